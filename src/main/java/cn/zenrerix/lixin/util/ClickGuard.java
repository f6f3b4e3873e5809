/*
 * Throttles taps with one process-wide timestamp shared by every caller, so an allowed tap on one
 * view also blocks taps on any other view for 800 ms. Each of the other click methods returns
 * canClick. The class also holds a mobile-number check, price formatting and a WeChat install
 * check.
 */
package cn.zenrerix.lixin.util;

import android.content.Context;
import android.view.View;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * Refuses repeated taps: a click counts only when the last allowed one is at least
 * MIN_INTERVAL ms ago.
 */
public class ClickGuard {

    private static final long MIN_INTERVAL = 800;
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    /**
     * Starts at 0, so the first call passes.
     */
    private static long lastClickTime;

    /**
     * synchronized so two threads can't both read the old time and both pass.
     */
    public static synchronized boolean canClick() {
        long now = System.currentTimeMillis();
        // A refused tap does not move lastClickTime, so steady tapping still gets one click
        // through every 800 ms.
        if (now - lastClickTime < MIN_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /**
     * The view is ignored; the guard is global.
     */
    public static boolean canClick(View view) {
        return canClick();
    }

    public static boolean allow() {
        return canClick();
    }

    public static boolean allowClick() {
        return canClick();
    }

    public static boolean isAllowed() {
        return canClick();
    }

    public static boolean isClickAllowed() {
        return canClick();
    }

    public static boolean isClickAllowed(View view) {
        return canClick();
    }

    public static boolean isClickable() {
        return canClick();
    }

    public static boolean isValidClick() {
        return canClick();
    }

    // 11 digits starting with 1
    public static boolean isMobileNumber(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }

    public static boolean isPhoneNumber(String text) {
        return isMobileNumber(text);
    }

    public static String formatPrice(double price) {
        // Up to two decimals with no trailing zeros: 12.50 gives 12.5, 3.0 gives 3.
        return new DecimalFormat("0.##").format(price);
    }

    public static boolean isWechatSupported(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        return api.isWXAppInstalled();
    }
}
