/*
 * Holds the replay categories as a list of DataBean, each with a string id and title. getData
 * returns the stored list itself, or null if none was set.
 */
package cn.zenrerix.lixin.live.model;

import java.util.List;

/**
 * The replay (回看) categories, one tab each.
 */
public class LiveBackBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
