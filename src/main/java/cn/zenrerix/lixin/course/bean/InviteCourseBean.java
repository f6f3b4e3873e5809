package cn.zenrerix.lixin.course.bean;

/**
 * A friend who bought through the user's invitation, and the reward it gave.
 */
public class InviteCourseBean {

    private String nick_name;
    private String avatar_url;
    private String created_at;
    private String reward;

    public String getNick_name() {
        return nick_name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getReward() {
        return reward;
    }
}
