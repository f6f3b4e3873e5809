/*
 * Shows an unpurchased course in two tabs, intro and outline, and handles buying it. loadCourse
 * fetches the course, fills courseInfo and the tracking bean, and builds the pager on the first
 * answer. Later answers only push fresh data into the outline fragment. A failed load closes the
 * screen. Buying requires login, a guarded click and a loaded course. paySucceed broadcasts
 * refresh events, opens the success screen and closes this one.
 */
package cn.zenrerix.lixin.course.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseActivity3;
import cn.zenrerix.lixin.common.base.BaseFragmentPagerAdapter;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.course.bean.CourseListApiBean;
import cn.zenrerix.lixin.course.bean.TrackCourseDetailInfoBean;
import cn.zenrerix.lixin.course.fragment.CourseCatalogueFragment;
import cn.zenrerix.lixin.course.fragment.CourseIntroFragment;
import cn.zenrerix.lixin.event.collect.CollectEvent;
import cn.zenrerix.lixin.event.course.CourseDelayedUpdateEvent;
import cn.zenrerix.lixin.event.course.CourseListRefreshEvent;
import cn.zenrerix.lixin.model.PayRequestBean;
import cn.zenrerix.lixin.ui.view.LockedViewPager;
import cn.zenrerix.lixin.ui.view.PagerSlidingTabStrip;
import cn.zenrerix.lixin.util.ClickGuard;
import cn.zenrerix.lixin.util.IntentHelper;
import cn.zenrerix.lixin.util.StatisticsUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 课程首页（未购）：课程介绍、课程大纲，可购买
 */
public class CourseHomeActivity extends BaseActivity3 {

    private int classId = -1;
    private int classType = -1;
    private CourseListApiBean courseInfo;
    private TrackCourseDetailInfoBean courseDetailInfo;

    private LockedViewPager mViewPager;
    private PagerSlidingTabStrip mTabStrip;
    private FrameLayout mFLBuy;
    private CourseCatalogueFragment catalogueFragment;

    /**
     * Unlike startWithType, this runs IntentHelper.prepare and leaves classType to be filled by
     * the load.
     */
    public static void start(Context context, int classId) {
        Intent intent = new Intent(context, CourseHomeActivity.class);
        intent.putExtra("mClassID", classId);
        IntentHelper.prepare(context, intent);
        context.startActivity(intent);
    }

    public static void startWithType(Context context, int classId, int classType) {
        Intent intent = new Intent(context, CourseHomeActivity.class);
        intent.putExtra("mClassID", classId);
        intent.putExtra("mClassType", classType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_home;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        classId = getIntent().getIntExtra("mClassID", -1);
        // Only a starting value, because every loaded answer overwrites classType with the
        // course's own type.
        classType = getIntent().getIntExtra("mClassType", -1);
        mViewPager = (LockedViewPager) findViewById(R.id.viewPager);
        mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabStripView);
        mFLBuy = (FrameLayout) findViewById(R.id.fl_buy);
        mFLBuy.setOnClickListener(this);
        loadCourse();
    }

    /**
     * 加载课程；报名截止时由倒计时再次调用
     */
    public void loadCourse() {
        RetrofitFactory.defaultService().getCourseDetail(classId)
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber<ObjBean<CourseListApiBean>>() {
                    @Override
                    public void onNext(ObjBean<CourseListApiBean> result) {
                        courseInfo = result.getData();
                        classType = courseInfo.getType();
                        courseDetailInfo = new TrackCourseDetailInfoBean(courseInfo.getId(), courseInfo.getTitle());
                        setTitle(courseInfo.getTitle());
                        // Both conditions must hold. For example, a buyable course with pay_type 2
                        // keeps the buy button hidden.
                        mFLBuy.setVisibility(courseInfo.canBuy() && courseInfo.getPay_type() == 1 ? View.VISIBLE : View.GONE);
                        // The pager is built once. Later reloads update only catalogueFragment,
                        // and the intro tab keeps the course it was created with.
                        if (mViewPager.getAdapter() == null) {
                            mViewPager.setAdapter(new CoursePagerAdapter(getSupportFragmentManager()));
                            mTabStrip.setViewPager(mViewPager);
                        } else if (catalogueFragment != null) {
                            catalogueFragment.setCourseData(courseInfo, courseDetailInfo);
                        }
                    }

                    @Override
                    public void onError() {
                        // The base handling, such as the toast from ApiErrorHandler, runs before
                        // the screen closes.
                        super.onError();
                        finish();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_buy) {
            onBuy();
        }
    }

    private void onBuy() {
        // The checks short-circuit in order, so the click guard and the course are only consulted
        // after the login check passes.
        if (!LoginManager.checkLogin(mContext) || !ClickGuard.isValidClick() || courseInfo == null) {
            return;
        }
        StatisticsUtil.trackCourse(String.valueOf(classId), courseInfo.getTitle(), "课程-去购买（未购）");
        // 付费课先取支付信息弹出支付窗口，免费课直接下单
        if (courseInfo.getPrice() > 0) {
            getProductInfo(String.valueOf(courseInfo.getId()), "lesson", null);
        } else {
            buyProduct(String.valueOf(courseInfo.getId()), "lesson", 0);
        }
    }

    @Override
    public void paySucceed(PayRequestBean payBean) {
        super.paySucceed(payBean);
        EventBus.getDefault().post(new CourseDelayedUpdateEvent());
        EventBus.getDefault().post(new CourseListRefreshEvent());
        EventBus.getDefault().post(new CollectEvent(22));
        // The last argument tells the success screen whether the course was paid, using the same
        // price test as onBuy.
        PurchaseSucceedActivity.start3(mContext, courseInfo.getId(), 0, courseInfo.getWechat(), courseInfo.getPrice() > 0);
        finish();
    }

    private class CoursePagerAdapter extends BaseFragmentPagerAdapter {
        /**
         * The order of titles must match the positions that getItem serves: 0 is intro and 1 is
         * outline.
         */
        String[] titles = new String[]{"课程介绍", "课程大纲"};

        private CoursePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each fragment receives the courseInfo held at creation time, so it must not be
            // created before the first load.
            Bundle bundle = new Bundle();
            bundle.putSerializable("Course", courseInfo);
            if (position == 0) {
                CourseIntroFragment fragment = new CourseIntroFragment();
                fragment.setArguments(bundle);
                return fragment;
            }
            // Only the outline fragment gets the id and the tracking bean.
            bundle.putInt("ID", classId);
            bundle.putSerializable("Track", courseDetailInfo);
            // Keeps the most recently created outline fragment so that loadCourse can push
            // reloaded data into it.
            catalogueFragment = new CourseCatalogueFragment();
            catalogueFragment.setArguments(bundle);
            return catalogueFragment;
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
}
