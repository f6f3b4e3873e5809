/*
 * Builds the home screen as a vertical stack of section views chosen by the server's index layout,
 * and keeps a search hint, a sign-in dot and a network-error banner in step with app state. A
 * first load and each refresh run through refreshData, which reloads the index with its cache
 * cleared and re-queries the sign-in status. Pull-to-refresh, the HomeEvent and ReloadEvent
 * subscribers, and a resume after reconnecting all end up on that path. The top banner style's
 * autoplay is paused and resumed as the fragment's visibility changes.
 */
package cn.zenrerix.lixin.home.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.LazyFragment;
import cn.zenrerix.lixin.common.manager.ConfigManager;
import cn.zenrerix.lixin.common.manager.IndexManager;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.manager.StudyTimeTracker;
import cn.zenrerix.lixin.common.network.connectivity.NetworkChecker;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.base.error.ApiException;
import cn.zenrerix.lixin.event.main.HomeEvent;
import cn.zenrerix.lixin.event.sign.SignEvent;
import cn.zenrerix.lixin.event.reload.ReloadEvent;
import cn.zenrerix.lixin.home.activity.MainActivity;
import cn.zenrerix.lixin.home.factory.HomeStyle;
import cn.zenrerix.lixin.home.factory.StyleFactory;
import cn.zenrerix.lixin.home.factory.style.Topad;
import cn.zenrerix.lixin.mine.activity.LoginVerifyCodeActivity;
import cn.zenrerix.lixin.model.IndexDataBean;
import cn.zenrerix.lixin.search.util.SearchNavigator;
import cn.zenrerix.lixin.search.model.HotWordList;
import cn.zenrerix.lixin.util.NetworkUtils;
import cn.zenrerix.lixin.util.RxHelper;
import cn.zenrerix.lixin.util.ToastUtil;
import cn.zenrerix.lixin.util.ClickGuard;
import cn.zenrerix.lixin.util.StatisticsUtil;
import cn.zenrerix.lixin.util.LogUtil;
import cn.zenrerix.lixin.welfare.activity.WelfareCenterActivity;
import cn.zenrerix.lixin.welfare.bean.WelfareBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * 首页
 */
public class HomePageFragment extends LazyFragment {
    @BindView(R.id.scrollView)
    NestedScrollView mScrollView;

    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.ll_main)
    RelativeLayout ll_main;

    @BindView(R.id.rl_net_error)
    RelativeLayout rl_net_error;

    @BindView(R.id.search_title)
    View search_title;

    @BindView(R.id.search_content_tv)
    TextView search_content_tv;

    @BindView(R.id.iv_unread_msg)
    View iv_unread_msg;

    /**
     * Returns the current vertical scroll offset. Integer.MIN_VALUE stands for "no bound view" so
     * callers can tell it apart from a real offset, since 0 means scrolled to the top.
     */
    public int dispatchVisibility() {
        if (mScrollView == null) {
            return Integer.MIN_VALUE;
        }
        LogUtil.debug("mScrollView.getScrollY()=" + mScrollView.getScrollY());
        return mScrollView.getScrollY();
    }

    /**
     * Precondition: views must be bound, because mScrollView is used here without the null check
     * that dispatchVisibility does.
     */
    public void scrollToY(int y) {
        mScrollView.scrollTo(0, y);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Without global config the hot-word hint cannot be read, so a full load runs instead.
        // Otherwise the hint comes from config and only the sign-in dot is fetched.
        // loadIndexData(false) below runs in both cases, so with no config the index is requested
        // twice, once with the cache cleared.
        if (ConfigManager.globalConfig == null) {
            loadInitialData();
        } else {
            tryLoadHotWords();
            loadUnreadStatus();
        }
        initRefresh();
        loadIndexData(false);
    }

    /**
     * Last index data bound to the screen. It is replaced on each successful load.
     */
    IndexDataBean indexData;

    private void loadIndexData(boolean isClearCache) {
        IndexManager.getIndexData(isClearCache)
                .compose(RetrofitFactory.bindLifecycle(this))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        bindIndexData((IndexDataBean) o);
                    }

                    // Removes the previous sections first, so a refresh replaces the stack instead
                    // of appending to it.
                    public void bindIndexData(IndexDataBean o) {
                        if (ll_main != null)
                            ll_main.removeAllViews();
                        indexData = o;
                        List<IndexDataBean.IndexLayoutBean> index_layout = indexData.getIndex_layout();
                        StyleFactory.setIndexData(indexData);
                        // Null entries and styles for which StyleFactory returns no view are
                        // skipped. For layout [A, null, C], A gets id 1 and is pinned to the top,
                        // and C gets id 3 and is placed below view 1.
                        for (int i = 0; i < index_layout.size(); i++) {
                            IndexDataBean.IndexLayoutBean indexLayoutBean = index_layout.get(i);
                            if (indexLayoutBean == null)
                                continue;
                            View view = StyleFactory.createView(activity, indexLayoutBean.getIndex());
                            if (view != null) {
                                // Ids start at 1 because a RelativeLayout rule with anchor 0
                                // counts as unset, which would break the BELOW chain built in
                                // createLayoutParams.
                                view.setId(i + 1);
                                ll_main.addView(view, createLayoutParams(ll_main, "NAV".equalsIgnoreCase(indexLayoutBean.getIndex())));
                            }
                        }
                        // The spinner is stopped here on success and in onError on failure, so it
                        // never stays on after a load ends.
                        if (refreshLayout != null)
                            refreshLayout.setRefreshing(false);

                    }

                    @Override
                    public void onError() {
                        super.onError();
                        if (refreshLayout != null)
                            refreshLayout.setRefreshing(false);
                    }
                });
    }

    //每个添加的view排在上一个view的下面
    private RelativeLayout.LayoutParams createLayoutParams(RelativeLayout parentLayout, boolean isNav) {
        // Full width comes from aligning to both parent edges. The layout params must be built
        // before addView, because the child count read below must still exclude the new view. For
        // example, with children 1 and 2 already added, the new view is placed below id 2.
        RelativeLayout.LayoutParams ruleLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ruleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        ruleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        int childCount = parentLayout.getChildCount();
        if (childCount > 0) {
            ruleLayoutParams.addRule(RelativeLayout.BELOW, parentLayout.getChildAt(childCount - 1).getId());
        } else {
            ruleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        return ruleLayoutParams;
    }


    @Override
    public View getEmptyView() {
        return mScrollView;
    }

    /**
     * 初始化刷新控件
     */
    private void initRefresh() {
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        // The Handler is created on the thread that calls onRefresh (the UI thread), so
        // refreshData runs there after the 500 ms delay.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                /**延时半秒后加载数据**/
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshData(true);
                    }
                }, 500L);

            }
        });
    }

    /**
     * 下拉刷新 加载首页数据
     */
    private void refreshData(boolean needCheckNetWork) {
        // Only user pulls check the network. The spinner is stopped before returning so it does
        // not hang. The check uses the base class's activity field, and the update check below
        // uses getActivity().
        if (needCheckNetWork && !NetworkChecker.checkNetwork(activity)) {//非初始状态 下拉需要检测网络状态
            if (refreshLayout != null)
                refreshLayout.setRefreshing(false);
            return;
        }
        FragmentActivity activity = getActivity();
        // A manual update check runs only when the host is MainActivity.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).checkUpdateManually();
        }

        //首页数据
        loadIndexData(true);

        loadUnreadStatus();
    }

    /**
     * 加载初始数据
     */
    private void loadInitialData() {
        // Skips the network check because it is used for the first load and for event- or
        // reconnect-driven reloads.
        refreshData(false);
    }

    //消息未读状态
    private void loadUnreadStatus() {
        // The dot shows when is_sign is 0 and hides otherwise. A null response is ignored. Of the
        // failures, only an ApiException with code 1005 shows the dot; any other error leaves it
        // as it was.
        RetrofitFactory.defaultService().getWelfareHome()
                .compose(RetrofitFactory.bindLifecycle(lifecycleProvider))
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        bindUnreadStatus((ObjBean) o);
                    }

                    public void bindUnreadStatus(ObjBean<WelfareBean> bean) {
                        if (null == bean)
                            return;
                        if (bean.getData().is_sign == 0)
                            iv_unread_msg.setVisibility(View.VISIBLE);
                        else
                            iv_unread_msg.setVisibility(View.GONE);
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        handleUnreadError((Throwable) o);
                    }

                    public void handleUnreadError(Throwable throwable) {
                        if (throwable instanceof ApiException) {
                            if (((ApiException) throwable).getErrorCode() == 1005)
                                iv_unread_msg.setVisibility(View.VISIBLE);
                        }

                    }
                });
    }

    private void tryLoadHotWords() {
        // Guard needed because loadHotWords reads globalConfig without a null check.
        if (ConfigManager.globalConfig == null)
            return;
        loadHotWords();
    }

    @OnClick
    void onSearchEtClick() {
        trackEvent("首页-搜索框");
        SearchNavigator.start(getActivity());
    }

    /**
     * 热词
     */
    private void loadHotWords() {
        // With no hot-word list, the hint keeps whatever the layout set.
        HotWordList hotWordList = ConfigManager.globalConfig.getHotWordList();
        if (hotWordList == null) {
            return;
        }
        search_content_tv.setHint(hotWordList.default_word);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_page;
    }

    @Override
    protected void lazyLoad() {
        // Registration happens on lazy load, so events reach this fragment only after it has
        // loaded once. The isRegistered check matters because EventBus rejects a second register
        // of the same subscriber.
        super.lazyLoad();
        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeEvent event) {
        // Type 0 reloads everything and type 1 hides the sign-in dot. Other types are ignored.
        switch (event.type) {
            case 0:
                loadInitialData();
                break;
            case 1:
                iv_unread_msg.setVisibility(View.GONE);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SignEvent event) {
        // signed today: the sign-in dot goes
        iv_unread_msg.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReloadEvent event) {
        loadInitialData();
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any spinner left running when the user comes back.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }

        // Offline shows the error banner. On reconnect, a reload runs only if the banner was
        // showing, so a normal resume while online does not reload. The "进入首页" event is recorded
        // on every call, including calls made from setUserVisibleHint.
        if (!NetworkUtils.isConnected(activity)) {
            rl_net_error.setVisibility(View.VISIBLE);
        } else {
            if (rl_net_error.getVisibility() == View.VISIBLE) {
                rl_net_error.setVisibility(View.GONE);
                loadInitialData();
            }
        }
        trackEvent("进入首页");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Re-runs the resume checks and tracking when the fragment becomes visible while its host
        // is already resumed.
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        Topad topad = getTopad();
        if (topad != null)
            topad.resumeAutoPlay();
    }

    /**
     * Looks up the style registered as "topad". Returns null when it is absent or of another type,
     * and both visibility callbacks skip autoplay control in that case.
     */
    private Topad getTopad() {
        HomeStyle homeStyle = StyleFactory.getStyle("topad");
        if (homeStyle != null && homeStyle instanceof Topad)
            return (Topad) homeStyle;
        return null;
    }

    @Override
    protected void onInVisible() {
        super.onInVisible();
        Topad topad = getTopad();
        if (topad != null)
            topad.pauseAutoPlay();
    }

    @OnClick
    public void onPresentClick() {
        // Tracked before the ClickGuard check, so throttled taps are still counted.
        trackEvent("首页-签到");
        if (!ClickGuard.isClickable()) {
            return;
        }

        if (!LoginManager.checkLogin(getActivity())) {
            return;
        }
        // The upload result is only logged. The welfare center opens from onFinish, not onNext, so
        // navigation waits for the subscriber to finish.
        RxHelper.wrap(StudyTimeTracker.uploadStudyTime())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleUploadResult((Boolean) o);
                    }

                    public void handleUploadResult(Boolean aBoolean) {
                        LogUtil.debug("上传学习时间成功与否：" + aBoolean);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        //跳转福利中心
                        WelfareCenterActivity.start(getActivity());
                    }
                });
    }

    @OnClick
    public void goToScan(View view) {
        // Tracked before the login check. A logged-out user gets a toast and the login screen, and
        // the scanner opens only when the host is MainActivity.
        trackEvent("首页-扫一扫");
        if (!LoginManager.isLoggedIn(activity)) {
            ToastUtil.show("请先登录噢！");
            LoginVerifyCodeActivity.start(getActivity());
        } else if (activity instanceof MainActivity)
            ((MainActivity) activity).openScanner();
    }

    private void trackEvent(String name) {
        StatisticsUtil.onEvent(name);
    }
}
