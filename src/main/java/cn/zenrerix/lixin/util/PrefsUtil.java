/*
 * Wraps SharedPreferences reads and writes with defaults for missing keys. Login data sits in the
 * default preferences under the UserManager keys, so getUserId and getToken read back what
 * saveLoginBean wrote. UI flags for popups, the login guide, the privacy notice and the last read
 * message live in the separate private file. Every write uses apply, so the in-memory value is
 * visible to the next read at once while the disk write happens later.
 */
package cn.zenrerix.lixin.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.zenrerix.lixin.common.manager.UserManager;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.mine.api.LoginNewBean;

/**
 * SharedPreferences access. Without a file name the app's default preferences are used.
 */
public class PrefsUtil {

    /**
     * Name of the file holding the one-time UI flags; renaming it makes every flag read as unset
     * again.
     */
    private static final String PRIVATE_FILE = "mqc_private";

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static SharedPreferences prefs(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static String getString(Context context, String fileName, String key, String defValue) {
        return prefs(context, fileName).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // Each put opens its own editor, so two separate calls are two separate applies rather
        // than one batch.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putString(Context context, String fileName, String key, String value) {
        prefs(context, fileName).edit().putString(key, value).apply();
    }

    public static void putValue(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static boolean getBoolean(Context context, String fileName, String key, boolean defValue) {
        return prefs(context, fileName).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putBoolean(Context context, String fileName, String key, boolean value) {
        prefs(context, fileName).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putInt(Context context, String fileName, String key, int value) {
        prefs(context, fileName).edit().putInt(key, value).apply();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    public static void remove(Context context, String fileName, String key) {
        prefs(context, fileName).edit().remove(key).apply();
    }

    public static String getUserId(Context context) {
        // Gives an empty string when no user id has been saved.
        return getString(context, UserManager.KEY_USER_ID, "");
    }

    public static String getUid(Context context) {
        return getUserId(context);
    }

    public static String getToken(Context context) {
        return getString(context, UserManager.KEY_TOKEN, "");
    }

    public static String getAccessToken(Context context) {
        return getToken(context);
    }

    // the login data under the keys UserManager reads; saveProfile also keeps nick and avatar
    public static void saveLoginBean(Context context, ObjBean<LoginNewBean> bean, boolean saveProfile) {
        // The response must carry data: a null getData() would throw on the first getter below.
        LoginNewBean data = bean.getData();
        // All keys go onto one editor and are applied together, so a reader never sees a new token
        // next to an old user id.
        SharedPreferences.Editor editor = prefs(context).edit()
                .putString(UserManager.KEY_TOKEN, data.getToken())
                .putString(UserManager.KEY_USER_ID, data.getId())
                .putString(UserManager.KEY_NAME, data.getName());
        // When saveProfile is false, the stored nick and avatar keep their earlier values.
        if (saveProfile) {
            editor.putString(UserManager.KEY_NICK, data.getNick_name())
                    .putString(UserManager.KEY_AVATAR, data.getAvatar_url());
        }
        editor.apply();
    }

    // id of the newest message read, kept per user by the message list
    public static String getLastMessageId(Context context) {
        // The key ends with the saved user id, so each account keeps its own value; for user "42"
        // the key is "MINE_MESSAGE_NEW42".
        return getString(context, PRIVATE_FILE, "MINE_MESSAGE_NEW" + getUserId(context), "");
    }

    public static boolean isPopupShown(Context context, String unique) {
        // One flag per unique value, e.g. "POPUP_SHOWN_home". It reads false until setPopupShown
        // runs, and nothing in this class clears it.
        return getBoolean(context, PRIVATE_FILE, "POPUP_SHOWN_" + unique, false);
    }

    public static void setPopupShown(Context context, String unique) {
        putBoolean(context, PRIVATE_FILE, "POPUP_SHOWN_" + unique, true);
    }

    public static boolean isLoginGuideShown(Context context, String userId) {
        // The key includes the user id, so a guide shown to one account still counts as unseen for
        // another on the same device.
        return getBoolean(context, PRIVATE_FILE, "LOGIN_GUIDE_SHOWN_" + userId, false);
    }

    public static void setLoginGuideShown(Context context, String userId) {
        putBoolean(context, PRIVATE_FILE, "LOGIN_GUIDE_SHOWN_" + userId, true);
    }

    public static boolean isPrivacyDialogShown(Context context) {
        // A single flag not tied to any user, so the notice is due once per install until the
        // app's data is cleared.
        return getBoolean(context, PRIVATE_FILE, "PRIVACY_DIALOG_SHOWN", false);
    }

    public static void setPrivacyDialogShown(Context context) {
        putBoolean(context, PRIVATE_FILE, "PRIVACY_DIALOG_SHOWN", true);
    }

    // the privacy notice is due until it has been shown once
    public static boolean shouldShowPrivacyDialog(Context context) {
        return !isPrivacyDialogShown(context);
    }
}
