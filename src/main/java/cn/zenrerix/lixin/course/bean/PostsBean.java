/*
 * Holds rows of a study group's post list in the nested ListBean. Each row has the post id, title,
 * tags, pin flag, author nick name and avatar, creation time and comments, all read back unchanged
 * through getters.
 */
package cn.zenrerix.lixin.course.bean;

/**
 * Posts of a study group; is_top 1 = pinned.
 */
public class PostsBean {

    public static class ListBean {
        private String id;
        private String title;
        private String tags;
        /**
         * Kept as the raw int from the API; the caller compares it with 1.
         */
        private int is_top;
        private String nick_name;
        private String avatar_url;
        private String created_at;
        /**
         * Held as a String exactly as received, not as a number.
         */
        private String comments;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTags() {
            return tags;
        }

        public int getIs_top() {
            return is_top;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getComments() {
            return comments;
        }
    }
}
