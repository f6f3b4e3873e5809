/*
 * Adds news-item fields to the shared index data from BaseIndexDataBean: category alias, click
 * count, publish time and a detail page URL, each mapped by its field name.
 */
package cn.zenrerix.lixin.model;

public class HomeNewsBean extends BaseIndexDataBean {

    private String category_alias;
    /**
     * A long, so large click counts fit without int overflow.
     */
    private long clicks;
    private String published_at;
    private String detail_url;

    public String getCategory_alias() {
        return category_alias;
    }

    public void setCategory_alias(String category_alias) {
        this.category_alias = category_alias;
    }

    public long getClicks() {
        return clicks;
    }

    public void setClicks(long clicks) {
        this.clicks = clicks;
    }

    public String getPublished_at() {
        return published_at;
    }

    public void setPublished_at(String published_at) {
        this.published_at = published_at;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }
}
