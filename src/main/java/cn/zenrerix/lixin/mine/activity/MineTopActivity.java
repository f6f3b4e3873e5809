/*
 * Shows a two-page ranking screen. onCreate builds a TopPagerAdapter over the support fragment
 * manager, sets it on the ViewPager, and then attaches the tab strip to that pager. Both pages are
 * RankingFragment instances that differ only in the "MARK" argument each one receives, and the tab
 * labels come from the adapter's titles array.
 */
package cn.zenrerix.lixin.mine.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseActivity4;
import cn.zenrerix.lixin.mine.fragment.RankingFragment;
import cn.zenrerix.lixin.ui.view.PagerSlidingTabStrip;

public class MineTopActivity extends BaseActivity4 {
    @BindView(R.id.tab_top)
    PagerSlidingTabStrip tab_top;
    @BindView(R.id.vp_top)
    ViewPager vp_top;
    /**
     * Each page's fragment is cached here, so getItem hands back the same instance whenever its
     * position is asked for again.
     */
    private RankingFragment angelFragment;
    private RankingFragment integralFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_top;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("排行榜");
        TopPagerAdapter topPagerAdapter = new TopPagerAdapter(getSupportFragmentManager());
        vp_top.setAdapter(topPagerAdapter);
        tab_top.setViewPager(vp_top);
    }

    private class TopPagerAdapter extends FragmentPagerAdapter {
        /**
         * This array sets the page count as well as the tab labels: a length of 2 gives positions
         * 0 and 1, so a new page needs a title here and a matching case in getItem.
         */
        String[] titles = {"积分排行", "推广大使排行"};

        private TopPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gets MARK "Integral" and position 1 gets MARK "Angel". A fresh argument
            // Bundle is set on every call, and any other position returns null.
            switch (position) {
                case 0:
                    if (integralFragment == null) {
                        integralFragment = new RankingFragment();
                    }
                    Bundle integralArgs = new Bundle();
                    integralArgs.putString("MARK", "Integral");
                    integralFragment.setArguments(integralArgs);
                    return integralFragment;

                case 1:
                    if (angelFragment == null) {
                        angelFragment = new RankingFragment();
                    }
                    Bundle angelArgs = new Bundle();
                    angelArgs.putString("MARK", "Angel");
                    angelFragment.setArguments(angelArgs);
                    return angelFragment;
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }
}
