/*
 * Login-state helpers built on UserManager's token: a non-empty token means the user is logged in,
 * and user fields are returned only then, with fallbacks otherwise. The check methods open a login
 * screen when the user is logged out and return whether the caller may proceed. logout clears
 * stored credentials, downloads, study tracking and WebView cookies, and saveLoginInfo persists a
 * new login and notifies listeners.
 */
package cn.zenrerix.lixin.common.manager;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cn.zenrerix.lixin.common.MyApplication;
import cn.zenrerix.lixin.common.media.background.BackgroundMediaManager;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.route.RouteInf;
import cn.zenrerix.lixin.download.DownloadChecker;
import cn.zenrerix.lixin.download.DownloadManager;
import cn.zenrerix.lixin.event.user.LogoutEvent;
import cn.zenrerix.lixin.event.user.UserStateNotifier;
import cn.zenrerix.lixin.home.activity.MainActivity;
import cn.zenrerix.lixin.mine.api.LoginNewBean;
import cn.zenrerix.lixin.util.IntentHelper;
import cn.zenrerix.lixin.util.PrefsUtil;

public class LoginManager {
    /**
     * The context argument is not used; only the token decides the result.
     */
    public static boolean isLoggedIn(Context context) {
        return !TextUtils.isEmpty(UserManager.getInstance().getToken());
    }

    public static boolean isLoggedIn() {
        return isLoggedIn(MyApplication.getContext());
    }

    public static String getToken(Context context) {
        return isLoggedIn(context) ? UserManager.getInstance().getToken() : "";
    }

    /**
     * Returns false after starting the login flow, so callers should stop their action when they
     * get false.
     */
    public static boolean checkLogin(Context context) {
        return checkLoginAndRoute(context, null);
    }

    public static boolean checkLoginAndRoute(Context context, RouteInf routeInfo) {
        if (!isLoggedIn(context)) {
            IntentHelper.startLogin(context, routeInfo);
            return false;
        } else return true;
    }

    public static boolean checkLoginAndGoLogin(Context context) {
        if (!isLoggedIn(context)) {
            IntentHelper.startLoginPage(context);
            return false;
        } else return true;
    }

    public static String getUserIdOrDefault(Context context, String defaultValue) {
        return isLoggedIn(context) ? UserManager.getInstance().getUserId() : defaultValue;
    }

    public static String getUserId(Context context) {
        // Logged-out callers get "0" rather than an empty string.
        return isLoggedIn(context) ? UserManager.getInstance().getUserId() : "0";
    }

    public static String getUserNick(Context context) {
        return isLoggedIn(context) ? UserManager.getInstance().getNick() : "";
    }

    public static String getUserMobile(Context context) {
        return isLoggedIn(context) ? UserManager.getInstance().getMobile() : "";
    }

    public static void logout() {
        // Read before clearing, because clearing the user removes the token this result depends
        // on.
        boolean loggedIn = isLoggedIn(MyApplication.getContext());
        PrefsUtil.remove(MyApplication.getContext(), "mqc_private", "RONG_TOKEN_KEY");
        UserManager.getInstance().clear(MyApplication.getContext());
        DownloadManager.getInstance().reset();
        // Listeners are notified and background playback is stopped only when a session actually
        // ended; the other resets run every time.
        if (loggedIn) {
            UserStateNotifier.notifyChanged();
            BackgroundMediaManager.stop();
        }
        DownloadChecker.reset();
        StudyTimeTracker.stop();
        clearWebCookies();
    }

    private static void clearWebCookies() {
        // createInstance must come before CookieSyncManager.getInstance, which throws
        // IllegalStateException if no instance exists.
        CookieSyncManager.createInstance(MyApplication.getContext());
        CookieManager.getInstance().removeAllCookie();
        CookieManager.getInstance().removeSessionCookie();
        CookieSyncManager.getInstance().sync();
    }

    public static void saveLoginInfo(Context context, ObjBean<LoginNewBean> bean) {
        PrefsUtil.saveLoginBean(context, bean, true);
        // bean.getData() must be non-null here.
        PrefsUtil.putValue(context, "SP_LOGIN_MOBILE", bean.getData().getMobile());
        UserStateNotifier.notifyChanged();
        org.greenrobot.eventbus.EventBus.getDefault().post(new LogoutEvent());
        // Study-time tracking starts only after the login has been saved and announced.
        StudyTimeTracker.start(context);
    }

    public static void logoutAndGoHome(Context context) {
        logout();
        // logout runs first, so the user is already cleared when MainActivity is started.
        MainActivity.startWithLoginCheck(context, true);
    }


}
