/*
 * Hosts the course tab as a three-page ViewPager whose pages are all CourseListFragment instances
 * told apart only by the MARK string in their arguments. dispatchVisibility builds the inner pager
 * adapter on the child fragment manager and keeps it in pageAdapter, and lazyLoad then sets the
 * offscreen limit and calls setupViewPager. While the view exists the fragment is subscribed to
 * the event bus, and the position carried by a LoginEvent or RouteEvent switches the visible page.
 * lazyLoad and every page selection call AnalyticsHelper.record, and selections also report a page
 * name to StatisticsUtil.
 */
package cn.zenrerix.lixin.course.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.event.common.AnalyticsHelper;
import cn.zenrerix.lixin.event.main.LoginEvent;
import cn.zenrerix.lixin.core.event.RouteEvent;
import cn.zenrerix.lixin.common.base.BaseFragmentPagerAdapter;
import cn.zenrerix.lixin.common.base.BaseTabFragment;
import cn.zenrerix.lixin.util.StatisticsUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 课程
 */

public class CourseTabFragment extends cn.zenrerix.lixin.common.base.BaseTabFragment {

    private class CoursePagerAdapter extends cn.zenrerix.lixin.common.base.BaseFragmentPagerAdapter {
        private CoursePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Page titles in pager order; getCount is this array's length, so a title added here also
         * needs a matching case in getItem, which returns null for any position it has no case
         * for.
         */
        String[] titles = {"大师课", "精品课", "我的课程"};

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            // A new fragment is built on every call; positions 0, 1 and 2 follow the title order.
            switch (position) {
                case 0:
                    CourseListFragment courseFragment = new CourseListFragment();
                    Bundle bundle0 = new Bundle();
                    bundle0.putString("MARK", "大师课程");
                    courseFragment.setArguments(bundle0);
                    return courseFragment;

                case 1:
                    CourseListFragment packageFragment = new CourseListFragment();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("MARK", "精品课程");
                    packageFragment.setArguments(bundle1);
                    return packageFragment;
                case 2:
                    CourseListFragment myCourseFragment = new CourseListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("MARK", "我的课程");
                    myCourseFragment.setArguments(bundle);
                    return myCourseFragment;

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
            // Indexes titles directly, so position must lie between 0 and 2.
            return titles[position];
        }


    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_course;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    protected BaseFragmentPagerAdapter dispatchVisibility() {
        // The child fragment manager is used because the pages are nested in this fragment;
        // keeping the adapter in pageAdapter lets onRoute read its page count.
        pageAdapter = new CoursePagerAdapter(getChildFragmentManager());
        return pageAdapter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Subscribing here and unsubscribing in onDestroyView limits event delivery to the time
        // the view and mViewPager exist.
        registerEventBus();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        unregisterEventBus();
        super.onDestroyView();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMore(LoginEvent event) {
        // Events that arrive before mViewPager is set are ignored.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(event.getPosition());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoute(RouteEvent event){
        if(pageAdapter!=null&&mViewPager!=null){
            int index = event.getPosition();
            // Positions outside 0 to getCount() - 1, such as -1 or 3 with three pages, are dropped
            // instead of being passed to the pager.
            if(index>=0&&index<pageAdapter.getCount()){
                mViewPager.setCurrentItem(index);
            }
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // With three pages a limit of 2 keeps every page within range of whichever one is
        // selected, so each stays alive once created.
        mViewPager.setOffscreenPageLimit(2);
        setupViewPager();
        AnalyticsHelper.record();
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        AnalyticsHelper.record();
        // Position 2 and any other value fall to the default case and are reported under the third
        // page's name.
        switch (position) {
            case 0:
                StatisticsUtil.trackPage("课程-大师课");
                break;
            case 1:
                StatisticsUtil.trackPage("课程-精品课");
                break;
            default:
                StatisticsUtil.trackPage("课程-我的课程");
                break;
        }
    }
}
