package cn.zenrerix.lixin.common.manager;

import android.content.Context;

import cn.zenrerix.lixin.common.MyApplication;
import cn.zenrerix.lixin.util.PrefsUtil;

/**
 * The logged-in user, read from the default preferences that login fills. The keys are shared
 * with PrefsUtil.saveLoginBean and the profile screens.
 */
public class UserManager {
    public static final String KEY_TOKEN = "SP_LOGIN_TOKEN";
    public static final String KEY_USER_ID = "SP_LOGIN_USER_ID";
    public static final String KEY_NAME = "SP_LOGIN_NAME";
    public static final String KEY_MOBILE = "SP_LOGIN_MOBILE";
    public static final String KEY_NICK = "nickname_keys";
    public static final String KEY_AVATAR = "thread_login_key_icons";

    private static UserManager instance;

    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public static String getToken(Context context) {
        return PrefsUtil.getString(context, KEY_TOKEN, "");
    }

    private String read(String key) {
        return PrefsUtil.getString(MyApplication.getContext(), key, "");
    }

    public String getToken() {
        return read(KEY_TOKEN);
    }

    public String getUserId() {
        return read(KEY_USER_ID);
    }

    public String getName() {
        return read(KEY_NAME);
    }

    public String getUserName() {
        return getName();
    }

    public String getNick() {
        return read(KEY_NICK);
    }

    public String getMobile() {
        return read(KEY_MOBILE);
    }

    public String getAvatarUrl() {
        return read(KEY_AVATAR);
    }

    public String getAvatar() {
        return getAvatarUrl();
    }

    public String getAvatarUri() {
        return getAvatarUrl();
    }

    /**
     * Login stores no member level, so every user counts as an ordinary member ("0").
     */
    public String getMemberLevel() {
        return "0";
    }

    public void clear(Context context) {
        PrefsUtil.remove(context, KEY_TOKEN);
        PrefsUtil.remove(context, KEY_USER_ID);
        PrefsUtil.remove(context, KEY_NAME);
        PrefsUtil.remove(context, KEY_NICK);
        PrefsUtil.remove(context, KEY_AVATAR);
    }
}
