package cn.zenrerix.lixin.model;

/**
 * Fields every item of a home page section carries. Gson fills them by name.
 */
public class BaseIndexDataBean {

    private int category_id;
    private String title;
    private String image_url;

    public int getCategory_id() {
        return category_id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage_url() {
        return image_url;
    }
}
