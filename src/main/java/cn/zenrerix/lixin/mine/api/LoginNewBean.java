package cn.zenrerix.lixin.mine.api;

/**
 * Answer of every login path. Without a token the account is not bound yet, and the third-party
 * profile (name is the open id) is carried on to binding a mobile.
 */
public class LoginNewBean {
    private String id;
    private String token;
    private String mobile;
    private String name;
    private String union_id;
    private String nick_name;
    private String avatar_url;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getUnion_id() {
        return union_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }
}
