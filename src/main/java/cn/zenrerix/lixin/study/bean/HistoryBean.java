/*
 * Holds one purchase log as a list of rows, each carrying a content id, title, cover URL, coin
 * amount and creation time behind read-only getters.
 */
package cn.zenrerix.lixin.study.bean;

import java.util.List;

/**
 * The purchase log (购买记录) of one type (lesson or sub).
 */
public class HistoryBean {

    private List<ListBean> list;

    /**
     * Returns the stored list itself, not a copy, with no null check.
     */
    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int content_id;
        private String title;
        private String cover_url;
        private int coins;
        private String created_at;

        public int getContent_id() {
            return content_id;
        }

        public String getTitle() {
            return title;
        }

        public String getCover_url() {
            return cover_url;
        }

        public int getCoins() {
            return coins;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
