/*
 * Reads and writes string values in the "global_json" preferences file through PrefsUtil, always
 * using the application context.
 */
package cn.zenrerix.lixin.common.manager;

import android.content.Context;

import cn.zenrerix.lixin.common.MyApplication;
import cn.zenrerix.lixin.util.PrefsUtil;

public class GlobalSpStore {
    private static String spFileName = "global_json";

    private static Context getAppContext() {
        return MyApplication.getContext();
    }

    public static String getString(String key) {
        // An empty string is passed as the default for a missing key.
        return PrefsUtil.getString(getAppContext(), spFileName, key, "");
    }

    public static void putString(String key, String value) {
        PrefsUtil.putString(getAppContext(), spFileName, key, value);
    }
}
