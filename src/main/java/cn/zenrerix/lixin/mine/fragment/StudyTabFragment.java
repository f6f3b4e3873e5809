/*
 * Builds a four-tab pager over the study package's FavoriteListFragment: tab 0 gets TYPE 2, tab 1
 * TYPE 4, tab 2 TYPE 6 and tab 3 TYPE 1. Each page is created once and cached in a field, so later
 * requests for the same position return that instance. The pager itself is set up only when
 * lazyLoad runs, with all four pages kept offscreen.
 */
package cn.zenrerix.lixin.mine.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import cn.zenrerix.lixin.common.base.BaseFragmentPagerAdapter;
import cn.zenrerix.lixin.common.base.BaseTabFragment;
import cn.zenrerix.lixin.study.fragment.FavoriteListFragment;

/**
 * Tab page listing the user's study items in four FavoriteListFragment pages. Each page learns its
 * list kind from the "TYPE" argument.
 */
public class StudyTabFragment extends BaseTabFragment {
    //资讯
    private FavoriteListFragment newsFragment;
    //专栏
    private FavoriteListFragment columnFragment;
    //课程
    private FavoriteListFragment courseFragment;
    //直播
    private FavoriteListFragment liveFragment;
    /**
     * Builds each page on its first request and returns the cached instance afterwards.
     */
    class StudyPagerAdapter extends BaseFragmentPagerAdapter {

        /**
         * Title order is the page order in getItem: 专栏订阅 is TYPE 2, 我的课程 is TYPE 4, 星河在线 is TYPE 6
         * and 资讯 is TYPE 1.
         */
        String[] titles = {"专栏订阅", "我的课程", "星河在线", "资讯"};

        StudyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle;
            switch (position) {
                case 0:
                    // Arguments are attached before the fragment is returned, so the page already
                    // has its TYPE when it is added.
                    if (columnFragment == null) {
                        bundle = new Bundle();
                        bundle.putInt("TYPE", 2);
                        columnFragment = new FavoriteListFragment();
                        columnFragment.setArguments(bundle);
                    }
                    return columnFragment;
                case 1:
                    if (courseFragment == null) {
                        bundle = new Bundle();
                        bundle.putInt("TYPE", 4);
                        courseFragment = new FavoriteListFragment();
                        courseFragment.setArguments(bundle);
                    }
                    return courseFragment;
                case 2:
                    if (liveFragment == null) {
                        liveFragment = new FavoriteListFragment();
                        bundle = new Bundle();
                        bundle.putInt("TYPE", 6);
                        liveFragment.setArguments(bundle);
                    }
                    return liveFragment;
                case 3:
                    if (newsFragment == null) {
                        bundle = new Bundle();
                        bundle.putInt("TYPE", 1);
                        newsFragment = new FavoriteListFragment();
                        newsFragment.setArguments(bundle);
                    }
                    return newsFragment;
                // Not reached for positions 0–3, which are the only positions getCount allows.
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    @Override
    protected BaseFragmentPagerAdapter dispatchVisibility() {
        return new StudyPagerAdapter(getChildFragmentManager());
    }

    @Override
    protected void setupViewPager() {
        super.setupViewPager();
        //设置离屏加载的个数
        mViewPager.setOffscreenPageLimit(3);
        // All three listener callbacks are empty, so page changes trigger nothing here.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        setupViewPager();
    }
}
