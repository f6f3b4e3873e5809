/*
 * Pairs a tab's title with the page config its list uses.
 */
package cn.zenrerix.lixin.common.list;

public class TabItem {
    String title;
    PageConfig config;

    public TabItem(String title, PageConfig config) {
        this.title = title;
        this.config = config;
    }
}
