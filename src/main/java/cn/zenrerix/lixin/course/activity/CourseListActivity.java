/*
 * Shows the course catalogue as three swipeable tabs, each a CourseListFragment told which list to
 * show through its "MARK" argument. initViews builds the adapter, links the tab strip to the pager
 * and subscribes to the event bus, and onDestroy drops that subscription. Each time the screen
 * resumes it checks for a stored login token; when there is none it sends the user to the login
 * screen and closes itself. getContentView hands the base class the visible tab's empty view when
 * that tab's fragment provides one.
 */
package cn.zenrerix.lixin.course.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseActivity3;
import cn.zenrerix.lixin.common.base.BaseFragmentPagerAdapter;
import cn.zenrerix.lixin.common.base.ViewProvider;
import cn.zenrerix.lixin.course.fragment.CourseListFragment;
import cn.zenrerix.lixin.mine.activity.LoginVerifyCodeActivity;
import cn.zenrerix.lixin.event.common.AnalyticsHelper;
import cn.zenrerix.lixin.ui.view.LockedViewPager;
import cn.zenrerix.lixin.ui.view.PagerSlidingTabStrip;
import cn.zenrerix.lixin.util.PrefsUtil;
import cn.zenrerix.lixin.util.ToastUtil;

public class CourseListActivity extends BaseActivity3 {

    @BindView(R.id.viewPager)
    LockedViewPager mViewPager;
    @BindView(R.id.tabStripView)
    PagerSlidingTabStrip mTabStrip;
    private CoursePagerAdapter pagerAdapter;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setTitle("立心课堂");
        registerEventBus();
        pagerAdapter = new CoursePagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // With three tabs, an offscreen limit of 2 keeps every tab's fragment alive, so switching
        // tabs does not rebuild a list's views.
        mViewPager.setOffscreenPageLimit(2);
        mTabStrip.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                AnalyticsHelper.a();
            }
        });


    }

    @Override
    public View getContentView() {
        // Falls back to the base class's content view when the current tab's fragment is missing
        // or does not implement ViewProvider.
        Fragment fragment = pagerAdapter.getFragment(mViewPager.getCurrentItem());
        if (fragment != null && fragment instanceof ViewProvider) {
            return ((ViewProvider) fragment).getEmptyView();
        }
        return super.getContentView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs in onResume rather than once at start, so a token cleared while the
        // screen was in the background also sends the user back to log in; the toast asks the user
        // to log in again.
        if (TextUtils.isEmpty(PrefsUtil.getToken(this))) {
            ToastUtil.show("请重新登录");
            LoginVerifyCodeActivity.start(this);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerEventBus() in initViews.
        unregisterEventBus();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_tabstrip_viewpager;
    }

    private class CoursePagerAdapter extends BaseFragmentPagerAdapter {
        /**
         * The tab count comes from this array, so a tab added here also needs a case in
         * getItem.
         */
        String[] titles = new String[]{"可报名课程", "我的课程", "全部课程"};

        private CoursePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0, 1 and 2 each build a fresh CourseListFragment whose only argument is
            // the "MARK" string; the activity passes nothing else to tell the three lists apart.
            switch (position) {
                case 0:
                    CourseListFragment fragment = new CourseListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("MARK", "精品课程");
                    fragment.setArguments(bundle);
                    return fragment;
                case 1:
                    CourseListFragment fragment2 = new CourseListFragment();
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("MARK", "我的课程");
                    fragment2.setArguments(bundle2);
                    return fragment2;
                case 2:
                    CourseListFragment fragment1 = new CourseListFragment();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("MARK", "大师课程");
                    fragment1.setArguments(bundle1);
                    return fragment1;
                // Any position outside 0–2 yields null; getCount keeps the pager from asking for
                // one as long as the titles array holds three entries.
                default:
                    break;
            }
            return null;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes the titles array directly, so a position at or past titles.length throws
            // ArrayIndexOutOfBoundsException.
            return titles[position];
        }

    }

}
