/*
 * Models message center entries: the outer class holds only the nested ListBean, whose id, type,
 * title and creation time describe one message.
 */
package cn.zenrerix.lixin.mine.api;

/**
 * 消息中心
 */
public class MessageCenterBean {

    public static class ListBean {
        private int id;
        private String type;
        private String title;
        private String created_at;

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
