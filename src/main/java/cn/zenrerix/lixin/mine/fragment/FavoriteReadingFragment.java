/*
 * Reading-club favorites. Type 7 makes the base class request those items and open ReadingActivity
 * on click, and they are drawn by FavoriteReadingAdapter instead of FavoriteAdapter.
 */
package cn.zenrerix.lixin.mine.fragment;

import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.mine.adapter.FavoriteReadingAdapter;

/**
 * 收藏-读书会
 */

public class FavoriteReadingFragment extends FavoriteListFragment {

    @Override
    protected int getFavoriteType() {
        return 7;
    }

    @Override
    protected BaseRecyclerViewAdapter createAdapter() {
        return new FavoriteReadingAdapter(getActivity());
    }
}
