package cn.zenrerix.lixin.search.util;

import android.content.Context;
import android.os.Bundle;

import cn.zenrerix.lixin.common.base.SimpleBackActivity;
import cn.zenrerix.lixin.search.fragment.RecordPageFragment;

/**
 * Opens search: the hot words and history page for a search type (0 all, 2 Q&A), hosted by
 * SimpleBackActivity.
 */
public class SearchNavigator {

    public static void start(Context context) {
        start(context, 0);
    }

    public static void start(Context context, int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        SimpleBackActivity.start(context, "", RecordPageFragment.class, args);
    }

    // search over all sections for the keyword
    public static void toAllSearch(Context context, String keyword) {
        Bundle args = new Bundle();
        args.putInt("type", 0);
        args.putString("key_word", keyword);
        SimpleBackActivity.start(context, "", RecordPageFragment.class, args);
    }
}
