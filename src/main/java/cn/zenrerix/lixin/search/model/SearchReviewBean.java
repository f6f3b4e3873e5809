package cn.zenrerix.lixin.search.model;

/**
 * A replay video search hit.
 */
public class SearchReviewBean implements IJsonToObject {

    public int id;
    public String title;
    public String author;
    public String image_url;
    public int clicks;
}
