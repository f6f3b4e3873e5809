/*
 * Wraps, in its nested ListBean, one invited friend's nick name, avatar URL, integer reward and
 * the time it was given, each read back through a getter.
 */
package cn.zenrerix.lixin.course.bean;

/**
 * Rewards for invited friends.
 */
public class InviteDetailBean {

    public static class ListBean {
        private String nick_name;
        private String avatar_url;
        private int reward;
        private String rewarded_at;

        public String getNick_name() {
            return nick_name;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public int getReward() {
            return reward;
        }

        public String getRewarded_at() {
            return rewarded_at;
        }
    }
}
