/*
 * Registers and unregisters objects on the default EventBus. Null is ignored, and the call is
 * skipped when the object is already in the requested state, so repeated calls do not reach
 * EventBus twice.
 */
package cn.zenrerix.lixin.util;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {

    public static void register(Object obj) {
        if (obj != null && !EventBus.getDefault().isRegistered(obj)) {
            EventBus.getDefault().register(obj);
        }
    }

    public static void unregister(Object obj) {
        if (obj != null && EventBus.getDefault().isRegistered(obj)) {
            EventBus.getDefault().unregister(obj);
        }
    }
}
