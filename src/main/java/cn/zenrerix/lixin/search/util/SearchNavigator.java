package cn.zenrerix.lixin.search.util;

import android.content.Context;

import cn.zenrerix.lixin.search.activity.SearchActivity;

/**
 * Opens search: the hot words and history page for a search type (0 all, 2 Q&A), hosted by
 * SearchActivity.
 */
public class SearchNavigator {

    public static void start(Context context) {
        start(context, 0);
    }

    public static void start(Context context, int type) {
        SearchActivity.start(context, type, null);
    }

    // search over all sections for the keyword
    public static void toAllSearch(Context context, String keyword) {
        SearchActivity.start(context, 0, keyword);
    }
}
