/*
 * Shows four article categories as tabs, each a LawListFragment built from a category id placed
 * under the "alisa" key. The adapter supplies the pages, and their titles come from string
 * resources. setupViewPager keeps every page loaded, and selecting the last tab records a tracking
 * event.
 */
package cn.zenrerix.lixin.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseFragmentPagerAdapter;
import cn.zenrerix.lixin.common.base.BaseTabFragment;
import cn.zenrerix.lixin.util.StatisticsUtil;

public class LawTabFragment extends BaseTabFragment {

    @Override
    protected void setupViewPager() {
        super.setupViewPager();
        // With four pages, keeping three on either side of the current one means no page is
        // destroyed while the user switches tabs.
        mViewPager.setOffscreenPageLimit(3);
    }

    @Override
    protected BaseFragmentPagerAdapter dispatchVisibility() {
        return new LawTabPagerAdapter(getChildFragmentManager());
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        if (position == 3) {
            StatisticsUtil.track("进入立心模板");
        }
    }

    /**
     * 宝典各分类页面
     */
    private class LawTabPagerAdapter extends BaseFragmentPagerAdapter {
        private LawTabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The id placed in the bundle becomes the list's cat_id request parameter. A position
            // outside 0 to 3 leaves the bundle empty, so that list would get a null category.
            Bundle bundle = new Bundle();
            switch (position) {
                case 0:
                    bundle.putString("alisa", "8");
                    break;
                case 1:
                    bundle.putString("alisa", "13");
                    break;
                case 2:
                    bundle.putString("alisa", "7");
                    break;
                case 3:
                    bundle.putString("alisa", "10");
                    break;
            }
            return LawListFragment.newInstance(bundle);
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position outside 0 to 3 gets an empty title.
            String title = "";
            switch (position) {
                case 0:
                    title = LawTabFragment.this.getString(R.string.dictionary);
                    break;
                case 1:
                    title = LawTabFragment.this.getString(R.string.headline);
                    break;
                case 2:
                    title = LawTabFragment.this.getString(R.string.reference);
                    break;
                case 3:
                    title = LawTabFragment.this.getString(R.string.template);
                    break;
            }
            return title;
        }
    }
}
