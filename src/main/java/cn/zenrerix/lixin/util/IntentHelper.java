package cn.zenrerix.lixin.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.zenrerix.lixin.common.route.RouteInf;
import cn.zenrerix.lixin.mine.activity.LoginVerifyCodeActivity;

/**
 * Intent flags for starting from any context, and the ways into the login screen.
 */
public class IntentHelper {

    /**
     * A context that is not an Activity has no task to start into, so the intent gets
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void prepare(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    public static void prepareIntent(Context context, Intent intent) {
        prepare(context, intent);
    }

    public static void attach(Context context, Intent intent) {
        prepare(context, intent);
    }

    public static void startLogin(Context context) {
        LoginVerifyCodeActivity.start(context);
    }

    /**
     * The route, when given, is dispatched after a successful login.
     */
    public static void startLogin(Context context, RouteInf route) {
        LoginVerifyCodeActivity.startWithRoute(context, route);
    }

    public static void goLogin(Context context) {
        startLogin(context);
    }

    public static void openLogin(Context context) {
        startLogin(context);
    }

    public static void startLoginPage(Context context) {
        startLogin(context);
    }
}
