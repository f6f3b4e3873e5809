package cn.zenrerix.lixin.model;

import java.io.Serializable;

/**
 * A member (lecturer) of a live lecture, with the URL he pushes his stream to.
 */
public class MemberEntity implements Serializable {

    private int memberId;
    private String nickName;
    private String pushUrl;

    public int getMemberId() {
        return memberId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPushUrl() {
        return pushUrl;
    }
}
