package cn.zenrerix.lixin.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.zenrerix.lixin.common.manager.RouteNavigator;
import cn.zenrerix.lixin.home.activity.MainActivity;
import cn.zenrerix.lixin.home.activity.WebViewActivity;
import cn.zenrerix.lixin.model.CouponEntity;

/**
 * Follows a coupon's redirect, and tells whether the status bar can be tinted.
 */
public class ActionRouter {

    /**
     * Status bar tinting needs API 19 (KitKat) or later.
     */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * A route url goes through RouteNavigator, any other url opens in WebViewActivity. Without a
     * url the home page opens, where the coupon can be used.
     */
    public static void route(Context context, CouponEntity.Redirect redirect) {
        String url = redirect.getUrl();
        if (TextUtils.isEmpty(url)) {
            MainActivity.startWithTab(context, 0);
        } else if (!RouteNavigator.openLink(context, url)) {
            WebViewActivity.start(context, url);
        }
    }
}
