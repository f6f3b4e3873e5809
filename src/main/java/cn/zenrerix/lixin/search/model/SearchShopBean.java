package cn.zenrerix.lixin.search.model;

/**
 * A shop item search hit, opened at its h5 detail page.
 */
public class SearchShopBean implements IJsonToObject {

    public String title;
    public String summary;
    public String image_url;
    public String h5_detail_url;
    public int sell_num;
}
