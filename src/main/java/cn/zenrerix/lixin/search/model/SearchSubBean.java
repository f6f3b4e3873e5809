/*
 * Holds one column hit as bound by SubscriptionSection: id, HTML title and summary, cover URL,
 * subscriber count.
 */
package cn.zenrerix.lixin.search.model;

/**
 * A column search hit.
 */
public class SearchSubBean implements IJsonToObject {

    public int id;
    public String title;
    public String summary;
    public String image_url;
    public int subscribes;
}
