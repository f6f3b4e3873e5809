package cn.zenrerix.lixin.search.model;

/**
 * A question search hit; comments 0 = not answered yet.
 */
public class SearchQaBean implements IJsonToObject {

    public int id;
    public String content;
    public String replier_nick_name;
    public int comments;
}
