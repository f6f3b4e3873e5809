/*
 * Static maps from string keys to tab lists and page configs, used to hand objects to fragments
 * that carry only the key in their arguments. Each map is created on its first put.
 */
package cn.zenrerix.lixin.common.list;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 按key存放tab项和列表配置
 */
public class PageRegistry {
    static HashMap<String, ArrayList<TabItem>> tabItemsByKey;

    public static void putTabItems(String key, ArrayList<TabItem> tabItems) {
        if (tabItemsByKey == null) {
            tabItemsByKey = new HashMap<>();
        }
        tabItemsByKey.put(key, tabItems);
    }


    public static ArrayList<TabItem> getTabItems(String key) {
        // Null when nothing has been stored yet or the key is unknown.
        if (tabItemsByKey == null || tabItemsByKey.size() == 0) {
            return null;
        }
        return tabItemsByKey.get(key);
    }


    static HashMap<String, PageConfig> configByKey;

    public static void putConfig(String key, PageConfig config) {
        if (configByKey == null) {
            configByKey = new HashMap<>();
        }
        configByKey.put(key, config);
    }

    public static PageConfig getConfig(String key) {
        if (configByKey == null || configByKey.size() == 0) {
            return null;
        }
        return configByKey.get(key);
    }

}
