package cn.zenrerix.lixin.model;

import java.io.Serializable;

/**
 * The sender of a chat or lecture message.
 */
public class MessageUserEntity implements Serializable {

    private String uid;
    private String name;
    private String face;

    public MessageUserEntity(String uid, String name, String face) {
        this.uid = uid;
        this.name = name;
        this.face = face;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getFace() {
        return face;
    }

    /**
     * The name, with a mobile number masked as "123****8901".
     */
    public String displayName() {
        if (name != null && name.matches("1\\d{10}")) {
            return name.substring(0, 3) + "****" + name.substring(7);
        }
        return name;
    }
}
