/*
 * A read-only news list entry with getters only. category_id is a String, and clicks and
 * published_at are returned raw, with no formatting done here.
 */
package cn.zenrerix.lixin.model;

/**
 * A news headline; it opens its subject (category_id) or its detail page.
 */
public class NewsBean {

    /**
     * Kept as text, not a number, unlike LiveEntity's int id.
     */
    private String category_id;
    private String title;
    private String image_url;
    private String detail_url;
    private String published_at;
    private int clicks;

    public String getCategory_id() {
        return category_id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public String getPublished_at() {
        return published_at;
    }

    public int getClicks() {
        return clicks;
    }
}
