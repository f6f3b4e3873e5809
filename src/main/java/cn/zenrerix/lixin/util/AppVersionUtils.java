/*
 * Static lookups of app and device facts from system settings, the package manager and the
 * telephony and wifi services. Where a lookup fails, most of them return "" (the version code
 * gives 0) instead of throwing.
 */
package cn.zenrerix.lixin.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import cn.zenrerix.lixin.common.MyApplication;

/**
 * Facts about the app and the device, sent with each request.
 */
public class AppVersionUtils {

    public static String getDeviceId() {
        // Uses the application instance, so no Context is needed; a missing id becomes "".
        String id = Settings.Secure.getString(MyApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Any exception, such as a missing permission, gives ""; otherwise the wifi service's
            // value is returned as it is.
            return wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    // the app's version name
    public static String getOsVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getNetworkType() {
        return NetworkUtils.getNetworkState(MyApplication.getInstance());
    }

    // needs the phone state permission; "" without it
    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    // the "CHANNEL" meta-data of the manifest, "" when absent
    public static String getAppChannel(Context context) {
        try {
            // GET_META_DATA is what fills metaData. String.valueOf turns a channel that the
            // manifest parsed as a number, such as 1001, into "1001".
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("CHANNEL") != null) {
                return String.valueOf(info.metaData.get("CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    // width*height in pixels
    public static String getResolution(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // Gives a string such as "1080*1920" for the default display.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * Returns 0 when the package info cannot be read, so any positive code passed to
     * isNewerVersion then counts as newer.
     */
    private static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    // true when the given version code is above the installed one
    public static boolean isNewerVersion(Context context, int versionCode) {
        // Strictly greater: with 12 installed, 12 gives false and 13 gives true.
        return versionCode > getVersionCode(context);
    }

    public static Boolean isUpdateAvailable(Context context, int versionCode) {
        return isNewerVersion(context, versionCode);
    }
}
