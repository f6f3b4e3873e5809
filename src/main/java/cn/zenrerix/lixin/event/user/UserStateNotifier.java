package cn.zenrerix.lixin.event.user;

import cn.zenrerix.lixin.event.login.LoginStateEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells subscribers that the login state changed.
 */
public class UserStateNotifier {

    public static void notifyChanged() {
        EventBus.getDefault().post(new LoginStateEvent());
    }
}
