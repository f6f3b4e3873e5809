/*
 * A read-only list entry with getters only. id is kept as a String rather than an int, and clicks
 * is returned as a raw count with no display text added.
 */
package cn.zenrerix.lixin.model;

/**
 * An entry of the law handbook (宝典) or template list.
 */
public class LawListBean {

    private String id;
    private String title;
    private String image_url;
    private String published_at;
    private int clicks;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getPublished_at() {
        return published_at;
    }

    public int getClicks() {
        return clicks;
    }
}
