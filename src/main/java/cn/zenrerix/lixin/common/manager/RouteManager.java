package cn.zenrerix.lixin.common.manager;

import android.content.Context;

import cn.zenrerix.lixin.common.route.RouteBean;
import cn.zenrerix.lixin.common.route.RouteInf;
import cn.zenrerix.lixin.home.activity.MainActivity;
import cn.zenrerix.lixin.home.activity.SplashActivity;
import cn.zenrerix.lixin.home.activity.WelcomeGuideActivity;

/**
 * Leaves the splash or the welcome guide for MainActivity, and hands push routes to
 * RouteNavigator.
 */
public class RouteManager {

    /**
     * Kept until the splash leaves; MainActivity gets it as its "route" extra and dispatches it.
     */
    private static RouteInf pendingRoute;

    public static void route(RouteInf route) {
        pendingRoute = route;
    }

    public static void route(SplashActivity activity, boolean fromClick) {
        RouteInf route = pendingRoute;
        pendingRoute = null;
        MainActivity.startWithRoute(activity, route);
        activity.finish();
    }

    public static void enterApp(WelcomeGuideActivity activity) {
        MainActivity.startWithRoute(activity);
        activity.finish();
    }

    /**
     * A push route: dispatched at once when MainActivity is alive, else the app starts with it.
     */
    public static void handle(Context context, RouteBean bean) {
        RouteNavigator.navigate(context, bean);
    }
}
