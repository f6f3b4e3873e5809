/*
 * Defines two read-only entry types, headlines and videos, held side by side. Each field has a
 * getter only, with no setter or constructor, so the code shown here only reads these values.
 */
package cn.zenrerix.lixin.model;

/**
 * The index file from the config URL: headlines and videos.
 */
public class IndexBean {

    public static class HeadlineBean {
        private String title;
        /**
         * Kept as an int rather than a boolean, and returned raw, so each caller decides which
         * number counts as set.
         */
        private int is_hot;
        private int is_new;

        public String getTitle() {
            return title;
        }

        public int getIs_hot() {
            return is_hot;
        }

        public int getIs_new() {
            return is_new;
        }
    }

    public static class VodBean {
        private String title;
        private String image_url;
        private String members;//主讲人
        private String time;
        private int own;
        private int price;
        private int is_member_free;

        public String getTitle() {
            return title;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getMembers() {
            return members;
        }

        public String getTime() {
            return time;
        }

        public int getOwn() {
            return own;
        }

        public int getPrice() {
            return price;
        }

        public int getIs_member_free() {
            return is_member_free;
        }
    }
}
