/*
 * Handles taps on push notifications. For the notification-opened action it parses the extra JSON
 * into a RouteBean and passes it to RouteManager. For event types listed in eventTypes it also
 * opens the main screen. Other actions, and intents without extras, are ignored.
 */
package cn.zenrerix.lixin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.zenrerix.lixin.common.manager.RouteManager;
import cn.zenrerix.lixin.common.route.RouteBean;
import cn.zenrerix.lixin.util.ActivityUtil;
import cn.zenrerix.lixin.util.LogUtil;

import com.google.gson.Gson;

public class JpushReceiver extends BroadcastReceiver {

    // event types that also open the home page
    int[] eventTypes = new int[]{202, 204, 103};

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                String message = bundle.getString("cn.jpush.android.EXTRA");
                // Gson returns null for a null or empty message, so bean is checked before
                // handleRoute, while RouteManager.handle receives it unchecked.
                RouteBean bean = new Gson().fromJson(message, RouteBean.class);
                LogUtil.debug("push", bean);
                RouteManager.handle(context, bean);
                if (bean != null) {
                    handleRoute(bean, context);
                }
            }
        }
    }

    private void handleRoute(RouteBean bean, Context context) {
        if (isJumpEvent(bean.getEvent_type())) {
            openHome(context);
        }
    }

    private boolean isJumpEvent(int type) {
        // Linear scan over the three listed types; an event type of 103, for example, matches the
        // last entry.
        for (int filterType : eventTypes)
            if (type == filterType)
                return true;
        return false;
    }

    private void openHome(Context context) {
        ActivityUtil.openMain(context);
    }
}
