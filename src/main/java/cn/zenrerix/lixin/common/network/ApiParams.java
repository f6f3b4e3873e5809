/*
 * Collects device and app details into static fields once, and on each call builds from them the
 * parameter map that LoggingInterceptor signs into a request header. init must run first: it
 * caches the context that getParams later passes to the network-state, login and user-id lookups.
 * setResolution needs an Activity, so it runs on its own once a screen exists. If a lookup in init
 * throws, the error is printed and that field and the ones after it keep their previous values,
 * empty by default.
 */
package cn.zenrerix.lixin.common.network;

import android.app.Activity;
import android.content.Context;

import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.util.NetworkUtils;
import cn.zenrerix.lixin.util.PrefsUtil;
import cn.zenrerix.lixin.util.AppVersionUtils;
import cn.zenrerix.lixin.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class ApiParams {
    static String clientType = "2";
    static String deviceId = "";
    static String macAddress = "";
    static String deviceModel = "";
    static String osVersion = "";
    static String appChannel = "";
    static String systemVersion = "";
    static String networkType = "";
    static String imsi = "";
    static String resolution = "";

    private static Context appContext;

    public static void init(Context context) {
        try {
            deviceId = AppVersionUtils.getDeviceId();
            macAddress = AppVersionUtils.getMacAddress(context);
            deviceModel = AppVersionUtils.getDeviceModel();
            osVersion = AppVersionUtils.getOsVersion(context);
            systemVersion = AppVersionUtils.getSystemVersion();
            networkType = AppVersionUtils.getNetworkType();
            imsi = AppVersionUtils.getImsi(context);
            appChannel = AppVersionUtils.getAppChannel(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Assigned after the try block so the context is stored even when a lookup throws, since
        // getParams reads it on every call.
        appContext = context;
    }

    public static void setResolution(Activity activity) {
        resolution = AppVersionUtils.getResolution(activity);
        LogUtil.info("当前设备分辨率为:" + resolution);
    }

    public static Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("", clientType);
        map.put("", deviceId);
        map.put("", macAddress);
        map.put("", deviceModel);
        map.put("", osVersion);
        map.put("", appChannel);
        map.put("", systemVersion);
        map.put("", networkType);
        map.put("", "1");
        // Network state is read fresh on each call rather than cached by init, so a change of
        // connection shows up in the next request.
        map.put("", "" + NetworkUtils.getNetworkState(appContext));
        // Resolution starts empty and can only become null through getResolution; it is normalized
        // here so the map never receives a null value.
        if (resolution == null) resolution = "";
        map.put("", resolution);
        // The user id is looked up only while logged in; otherwise an empty value is added.
        map.put("", LoginManager.isLoggedIn(appContext) ? PrefsUtil.getUserId(appContext) : "");

        LogUtil.debug("************************map:" + map);
        return map;
    }
}
