/*
 * Builds the "mine" tab: a refreshable list of fixed menu rows whose header is filled from the
 * server, a floating coupon icon, and one-time guide overlays. Each time the tab becomes visible
 * (onVisible, or onResume while the user-visible hint is set), releaseResources clears logged-out
 * state and then calls loadData and loadCoupon. loadData passes the cached global config and the
 * home-page bean to the adapter, then calls showMineGuide; tapping that guide can lead on to
 * showGradeGuide. The visibleToUser flag gates the delayed guide, and preference keys are cleared
 * the first time a guide starts, so later calls skip it.
 */
package cn.zenrerix.lixin.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.event.main.PopupEvent;
import cn.zenrerix.lixin.common.base.LazyFragment;
import cn.zenrerix.lixin.common.base.SimpleBackActivity;
import cn.zenrerix.lixin.common.manager.ConfigManager;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiErrorSubscriber;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.network.api.subscriber.error.ApiErrorHandler;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.course.view.TrackMatteView;
import cn.zenrerix.lixin.mine.activity.MineSettingActivity;
import cn.zenrerix.lixin.mine.adapter.MineAdapter;
import cn.zenrerix.lixin.mine.api.MineHomePageBean;
import cn.zenrerix.lixin.mine.api.MineItemBean;
import cn.zenrerix.lixin.model.CouponEntity;
import cn.zenrerix.lixin.model.GlobalConfigBean;
import cn.zenrerix.lixin.model.SimpleBackPage;
import cn.zenrerix.lixin.ui.dialog.ShareRedEnvelopeDialogFragment;
import cn.zenrerix.lixin.util.AnimationUtil;
import cn.zenrerix.lixin.util.DensityUtil;
import cn.zenrerix.lixin.util.EventBusUtils;
import cn.zenrerix.lixin.util.PrefsUtil;
import cn.zenrerix.lixin.util.StatisticsUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhy.com.highlight.HighLight;

public class HomeMineFragment extends LazyFragment {

    @BindView(R.id.swipeLayout) SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.loadingView) View mLoadingView;
    @BindView(R.id.iv_message) ImageView mIVMessage;
    @BindView(R.id.iv_icon) ImageView mIVIcon;
    @BindView(R.id.tv_mine) TextView tv_mine;
    private MineAdapter adapter;
    private LinearLayoutManager layoutManager;
    private GlobalConfigBean globalConfig;
    private boolean visibleToUser; // Fragment 对用户是否可见
    /**
     * Makes the layout callback add and show the grade highlight only once, even if the callback
     * fires again.
     */
    boolean iconGuideShown;
    /**
     * Kept in a field so the click callback can move the same helper on with next().
     */
    HighLight highlightHelper;
    /**
     * Latest coupon from loadCoupon, read when the floating icon is tapped.
     */
    private CouponEntity coupon;

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        // Runs after the base initialisation so that the bound view fields are already set when
        // initViews uses them.
        initViews();
    }

    @Override
    public View getEmptyView() {
        return mRecyclerView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_mine;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Shows the spinner for a fixed 500 ms, whether or not a request is running.
        mRefreshLayout.setRefreshing(true);
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed runnable can fire after unbind has set the view fields to null, so
                // it checks first.
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
            }
        }, 500);

        // Registration for PopupEvent; onDestroy unregisters it.
        EventBusUtils.register(this);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        visibleToUser = true;
        // Reloads every time the tab becomes visible.
        releaseResources();
    }

    @Override
    protected void onInVisible() {
        super.onInVisible();
        visibleToUser = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the tab the user is looking at reloads on resume; hidden tabs wait for onVisible.
        if (getUserVisibleHint()) {
            releaseResources();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PopupEvent event) {
        // For a "popup" event, scrolls the list to the top and tells the adapter to show its head
        // prompt.
        if (event.getType().equals("popup")) {
            mRecyclerView.smoothScrollToPosition(0);
            adapter.setHeadPromptVisible(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    protected void releaseResources() {
        if (!LoginManager.isLoggedIn(getActivity())) {
            adapter.setMineHomePage(null);
            mIVMessage.setVisibility(View.GONE);
            hideLoading();
        }

        loadData();
        loadCoupon();
    }

    private void initViews() {
        mLoadingView.setVisibility(View.GONE);

        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        ((SimpleItemAnimator) mRecyclerView
                .getItemAnimator()).setSupportsChangeAnimations(false);

        // Rows are added in display order, and showMineGuide depends on that order because it
        // looks up the row at layout position 5.
        List<MineItemBean> items = new ArrayList<>();
        items.add(new MineItemBean(0, R.drawable.mine_img_angle, "推广大使", 0, 1, true));
        items.add(new MineItemBean(3, R.drawable.ic_advice, "我的咨询", 0, 0, true));
        items.add(new MineItemBean(9, R.drawable.mine_favorite, "我的收藏", 0, 0, true));
        items.add(new MineItemBean(1, R.drawable.mine_img_recharge, "我要充值", 0, 0, true));
        items.add(new MineItemBean(2, R.drawable.mine_img_red_packet, "我的红包", 0, 1, true));
        items.add(new MineItemBean(4, R.drawable.mine_img_rank, "排行榜", 0, 1, true));

        items.add(new MineItemBean(5, R.drawable.mine_img_help, "帮助中心", 0, 0, false));
        items.add(new MineItemBean(6, R.drawable.mine_img_suggestion, "意见反馈", 0, 0, false));
        items.add(new MineItemBean(7, R.drawable.mine_img_us, "关于我们", 0, 1, false));
        items.add(new MineItemBean(8, R.drawable.mine_img_versions, "版本信息", 0, 1, false));

        adapter = new MineAdapter(this, items);
        mRecyclerView.setAdapter(adapter);

        mRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // When logged out, clears the header and stops the spinner at once. loadData still runs,
        // and its onFinish stops the spinner for logged-in users.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!LoginManager.isLoggedIn(getActivity())) {
                    adapter.setMineHomePage(null);
                    mRefreshLayout.setRefreshing(false);
                }
                loadData();
            }
        });

        // Clicks on the coupon icon go to this fragment's onClick override.
        mIVIcon.setOnClickListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The floating title shows only while the list is scrolled away from the top (it
                // can still scroll up). It is rechecked on scroll-state changes, not on every
                // pixel.
                if (mRecyclerView.canScrollVertically(-1)) {
                    tv_mine.setVisibility(View.VISIBLE);
                } else {
                    tv_mine.setVisibility(View.GONE);
                }
            }
        });
    }

    public void showGradeGuide() {
        // The key defaults to true and is set false before the guide is built, so the guide starts
        // at most once.
        if (PrefsUtil.getBoolean(activity, "GUIDE_GRADE_KEY", true)) {
            PrefsUtil.putBoolean(activity, "GUIDE_GRADE_KEY", false);
            // Anchored on the window's decor view. Because autoRemove is false and enableNext is
            // on, the overlay stays until the click callback calls next().
            highlightHelper = new HighLight(activity).anchor(getActivity().getWindow().getDecorView()).autoRemove(false).enableNext()
                    .setOnLayoutCallback(new zhy.com.highlight.interfaces.HighLightInterface.OnLayoutCallback() {
                        @Override
                        public void onLayouted() {
                            if (!iconGuideShown) {
                                iconGuideShown = true;
                                // A 16 dp radius converted to pixels is passed as the last two
                                // shape arguments.
                                float radius = DensityUtil.dip2px(activity, 16.0F);
                                zhy.com.highlight.shape.RectLightShape shape = new zhy.com.highlight.shape.RectLightShape(0.0F, 0.0F, 0.0F, radius, radius);
                                // The offsets passed to the bottom-position callback are negative:
                                // 45 dp on x and 10 dp on y.
                                float offsetX = DensityUtil.dip2px(activity, 45.0F) * -1;
                                float offsetY = DensityUtil.dip2px(activity, 10.0F) * -1;
                                zhy.com.highlight.position.OnBottomPosCallback position = new zhy.com.highlight.position.OnBottomPosCallback(offsetX, offsetY);
                                highlightHelper.addHighLight(R.id.ll_grade, R.layout.guide_mine_grade, position, shape);
                                highlightHelper.show();
                            }
                        }
                    }).setClickCallback(new zhy.com.highlight.interfaces.HighLightInterface.OnClickCallback() {
                        @Override
                        public void onClick() {
                            highlightHelper.next();
                        }
                    });
        }
    }

    public void showMineGuide() {
        // Returns early when the user is logged out, when the views are not set up, or when the
        // guide key has already been cleared.
        if (!LoginManager.isLoggedIn(getActivity())) {
            return;
        }
        if (layoutManager == null || mRecyclerView == null) {
            return;
        }
        if(!PrefsUtil.getBoolean(activity, "GUIDE_MINE_KEY", true)) {
            return;
        }
        // The 100 ms delay lets the list lay out its new data before row 5 is looked up. The
        // visibility check inside drops the guide if the tab was left in the meantime.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!visibleToUser) {
                    return;
                }
                PrefsUtil.putBoolean(activity, "GUIDE_MINE_KEY", false);
                layoutManager.scrollToPosition(0);
                // findViewByPosition returns null when that row is not laid out, and the guide
                // then ends here.
                ViewGroup groupView = (ViewGroup) layoutManager.findViewByPosition(5);
                if (groupView == null) {
                    return;
                }
                View view = groupView.findViewById(R.id.rl_item)
                        .findViewById(R.id.ll_item);
                view.measure(0, 0);
                final ViewGroup decorView = (ViewGroup) getActivity().getWindow().getDecorView();
                View guideView = View.inflate(activity, R.layout.guide_mine_envelope, null);
                // Tapping the overlay removes it from the decor view. If the adapter reports a
                // grade, the grade guide follows.
                guideView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        decorView.removeView(v);
                        if(adapter.hasGrade()) {
                            showGradeGuide();
                        }
                    }
                });
                decorView.addView(guideView);
                TrackMatteView trackMatteView = (TrackMatteView) guideView.findViewById(R.id.trackMatteView);
                // A radius of half the row height gives rounded ends; for example, a 96 px row
                // gets a 48 px radius.
                trackMatteView.setRadius(view.getHeight() / 2);
                RelativeLayout introduceLayout = (RelativeLayout) guideView.findViewById(R.id.rl_introduce);
                trackMatteView.addTrackView(view, 0);
                // The intro layout is placed with offsets of 36 dp on x and minus 100 dp on y,
                // converted to pixels.
                trackMatteView.addIntroduceView(introduceLayout, DensityUtil.dip2px(activity, 36.0F), DensityUtil.dip2px(activity, 100.0F) * -1);
                trackMatteView.setDuration(1000);
                trackMatteView.start();
            }
        }, 100);
    }

    public void loadData() {
        // The config comes from a cached source and is not bound to the lifecycle. A null bean is
        // ignored, and the adapter is updated only if it exists.
        ConfigManager.loadGlobalConfigCached().subscribe(new ApiErrorSubscriber() {
            @Override
            public void onNext(Object object) {
                updateGlobalConfig((GlobalConfigBean) object);
            }

            public void updateGlobalConfig(GlobalConfigBean bean) {
                if (bean == null) return;
                HomeMineFragment.this.globalConfig = bean;
                if (adapter != null) {
                    adapter.setGlobalConfig(globalConfig);
                }
            }
        });

        // The home-page request is bound to the fragment lifecycle through lifecycleProvider.
        RetrofitFactory.defaultService().getMineHomePage()
                .compose(RetrofitFactory.bindLifecycle(lifecycleProvider))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object object) {
                        updateMineHomePage((ObjBean<MineHomePageBean>) object);
                    }

                    public void updateMineHomePage(ObjBean<MineHomePageBean> bean) {
                        adapter.setMineHomePage(bean.getData());
                        // The message badge shows only when the unread count is above zero.
                        if (bean.getData().getMessage_num() > 0) {
                            mIVMessage.setVisibility(View.VISIBLE);
                        } else {
                            mIVMessage.setVisibility(View.GONE);
                        }
                        // Called after every successful home-page load; the preference key inside
                        // showMineGuide keeps the guide from repeating.
                        showMineGuide();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        finishRefresh();
                    }
                });
    }

    @OnClick(R.id.iv_setting)
    public void onSetting() {
        activity.startActivity(new Intent(activity, MineSettingActivity.class));
        // Logs a statistics event each time settings is opened.
        StatisticsUtil.onEvent("我的-设置");
    }

    @OnClick(R.id.iv_news)
    public void onNews() {
        // The statistics event is logged before the login check, so taps are counted even when
        // login blocks the message page.
        StatisticsUtil.onEvent("我的-消息");
        if (LoginManager.checkLogin(activity)) {
            SimpleBackActivity.startPage(activity, SimpleBackPage.MESSAGE);
        }
    }

    private void finishRefresh() {
        mRefreshLayout.setRefreshing(false);
        hideLoading();
    }

    private void hideLoading() {
        // Only a visible loading view is faded out over 500 ms, so repeated calls do not start the
        // animation again.
        if (mLoadingView.getVisibility() == View.VISIBLE) {
            AnimationUtil.hide(mLoadingView, 500L);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.iv_icon) {
            // The dialog opens only when the click animation ends, and the icon then plays its
            // show animation again.
            AnimationUtil.animateClick(mIVIcon, new ViewPropertyAnimatorListener() {
                @Override
                public void onAnimationEnd(View view) {
                    showShareDialog(coupon);
                    AnimationUtil.animateShow(mIVIcon, null);
                }

                @Override public void onAnimationStart(View view) {}
                @Override public void onAnimationCancel(View view) {}
            });
        }
    }

    private void loadCoupon() {
        RetrofitFactory.defaultService().getReceivedShareCoupon()
                .compose(RetrofitFactory.bindLifecycle(lifecycleProvider))
                .subscribe(new ApiSubscriber() {

                    @Override
                    public void onNext(Object object) {
                        updateCoupon((ObjBean<CouponEntity>) object);
                    }

                    @Override
                    public void putErrorCallBack(ApiErrorHandler errorHandler) {
                        super.putErrorCallBack(errorHandler);
                        // Errors from the coupon request are not shown to the user; the icon is
                        // just hidden by onError.
                        errorHandler.setShowError(false);
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        mIVIcon.setVisibility(View.GONE);
                    }

                    public void updateCoupon(ObjBean<CouponEntity> bean) {

                        showCoupon(bean.getData());
                    }
                });
    }

    private void showCoupon(CouponEntity coupon) {
        this.coupon = coupon;
        // A null coupon or an id of 0 counts as "no coupon". For example, id 0 hides the icon and
        // leaves this.coupon set to that entity.
        boolean show = coupon != null && coupon.getId() != 0;
        if(show) {
            // An icon that is already on screen is not animated again. Otherwise it is made
            // visible and its show animation starts after 500 ms.
            if(!mIVIcon.isShown()) {
                mIVIcon.setVisibility(View.VISIBLE);
                mIVIcon.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AnimationUtil.animateShow(mIVIcon, null);
                    }
                }, 500);
            }

        } else {
            mIVIcon.setVisibility(View.GONE);
        }
    }

    private void showShareDialog(CouponEntity coupon) {
        // Uses the same "no coupon" test as showCoupon, so a tap without a valid coupon does
        // nothing.
        if(coupon == null || coupon.getId() == 0) {

            return;
        }
        ShareRedEnvelopeDialogFragment fragment = new ShareRedEnvelopeDialogFragment();
        Bundle args = new Bundle();
        // The coupon is passed to the dialog under the "OBJ" key. The dialog is shown in the child
        // fragment manager with the tag "DIALOG".
        args.putSerializable("OBJ", coupon);
        fragment.setArguments(args);
        fragment.show(getChildFragmentManager(), "DIALOG");
    }
}
