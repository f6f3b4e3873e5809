package cn.zenrerix.lixin.download.bean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One column in the download lists: the column's downloads grouped by category name, with their
 * urls.
 */
public class SubscriptionDisplay {
    private String categoryId;
    private String name;
    private String title;
    private List<String> list = new ArrayList<>();

    /**
     * Groups downloads by category name, in the order each column first appears.
     */
    public static List<SubscriptionDisplay> group(List<SubscriptionDownload> downloads) {
        Map<String, SubscriptionDisplay> displays = new LinkedHashMap<>();
        for (SubscriptionDownload download : downloads) {
            SubscriptionDisplay display = displays.get(download.getCategoryName());
            if (display == null) {
                display = new SubscriptionDisplay();
                display.categoryId = download.getCategoryId();
                display.name = download.getCategoryName();
                display.title = download.getCategoryTitle();
                displays.put(download.getCategoryName(), display);
            }
            display.list.add(download.getUrl());
        }
        return new ArrayList<>(displays.values());
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public int getDownCountSum() {
        return list.size();
    }

    /**
     * The urls of the column's downloads.
     */
    public List<String> getList() {
        return list;
    }

    /**
     * The first download's url; status events of that download refresh the row.
     */
    public String getUrl() {
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * All rows share one view type.
     */
    public int getType() {
        return 0;
    }
}
