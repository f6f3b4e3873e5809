package cn.zenrerix.lixin.model;

/**
 * The title and icon of a home section entry.
 */
public class IndexDataSubBean {

    private String title;
    private String icon;

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }
}
