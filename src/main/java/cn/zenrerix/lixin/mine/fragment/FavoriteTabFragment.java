/*
 * Three-tab favorites page whose pages are the list fragments for types 6, 4 and 7, supplied
 * through FavoritePagerAdapter.
 */
package cn.zenrerix.lixin.mine.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import cn.zenrerix.lixin.common.base.BaseFragmentPagerAdapter;
import cn.zenrerix.lixin.common.base.BaseTabFragment;

/**
 * 收藏
 */

public class FavoriteTabFragment extends BaseTabFragment {
    /**
     * Titles are matched to getItem by index, so their order must follow the cases there. Their
     * count also sets getCount.
     */
    private String[] tabTitles = new String[]{"回看", "课程", "读书会"};

    @Override
    protected BaseFragmentPagerAdapter dispatchVisibility() {
        return new FavoritePagerAdapter(getChildFragmentManager());
    }

    private class FavoritePagerAdapter extends BaseFragmentPagerAdapter {
        private FavoritePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside 0–2 return null; getCount of 3 keeps them from being requested.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new FavoriteListFragment();
                    break;
                case 1:
                    fragment = new FavoriteCourseFragment();
                    break;
                case 2:
                    fragment = new FavoriteReadingFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {

            return tabTitles.length;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // An offscreen limit of length − 1 (here 2) keeps all three tabs alive, so switching tabs
        // does not rebuild them.
        mViewPager.setOffscreenPageLimit(tabTitles.length - 1);
        super.initData(savedInstanceState);
    }

}
