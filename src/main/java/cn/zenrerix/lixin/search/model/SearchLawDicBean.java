package cn.zenrerix.lixin.search.model;

/**
 * A law dictionary search hit.
 */
public class SearchLawDicBean implements IJsonToObject {

    public int id;
    public String title;
    public String image_url;
    public int clicks;
}
