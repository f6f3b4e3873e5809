/*
 * Shows the user's favorites in four sections, or a login overlay when signed out. refreshData
 * checks login, resets the request counter and, after a short delay, requests all four favorite
 * types. Each response stores its section bean, and when the fourth request finishes,
 * refreshAdapter builds the section list. reloadSection later refreshes a single type, first
 * trying an in-place update in the adapter and falling back to a rebuild. Fold state carries over
 * from each old section bean to its replacement, and a fragment-wide expanded flag follows
 * toggleExpand.
 */
package cn.zenrerix.lixin.study.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.zenrerix.lixin.QA.view.EmptyView;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.LazyFragment;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.network.api.subscriber.error.ApiErrorHandler;
import cn.zenrerix.lixin.common.network.base.BaseListBeanImp;
import cn.zenrerix.lixin.event.collect.CollectEvent;
import cn.zenrerix.lixin.study.adapter.MineCollectAdapter;
import cn.zenrerix.lixin.study.bean.FavoriteBean;
import cn.zenrerix.lixin.study.bean.MineCollectBean;
import cn.zenrerix.lixin.util.LogUtil;
import cn.zenrerix.lixin.util.IntentHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 课堂收藏
 */

public class MineCollectFragment extends LazyFragment {
    @BindView(R.id.rv_list)
    RecyclerView recyclerView;
    @BindView(R.id.srl_load)
    SwipeRefreshLayout swipeLayout;
    /**
     * Overlay that covers the list while signed out. Its click handler only logs, so taps on it
     * are consumed.
     */
    @BindView(R.id.loginView)
    View loginView;
    @BindView(R.id.tv_login)
    TextView tv_login;
    @BindView(R.id.empty_layout)
    EmptyView empty_layout;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycle;
    }


    private MineCollectAdapter adapter;

    //已完成请求的个数
    private int loadCount = 0;

    /**
     * Latest bean per favorite type: column is 2, classroom 4, replay 6 and news 1. Each is
     * replaced, not mutated, on every response.
     */
    private MineCollectBean columnBean, classroomBean, replayBean,newsBean;

    /**
     * A compile-time constant, so it can stand as a case label in the switches below.
     */
    private final int lessonType = 4;


    /**
     * The first load starts when the base class calls lazyLoad, not in initData.
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        refreshData();
    }


    //展开状态
    private boolean expanded;

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        empty_layout.setHintText("暂时没有收藏内容");
        // Retry from the empty view runs the same refresh as pull-to-refresh.
        empty_layout.setRetryListener(new EmptyView.RetryListener() {
            @Override
            public void onRetry() {
                swipeLayout.setRefreshing(true);
                refreshData();
            }
        });
        // Both clicks are handled in onClick below.
        tv_login.setOnClickListener(this);
        loginView.setOnClickListener(this);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        swipeLayout.setColorSchemeColors(ContextCompat.getColor(activity, R.color.colorAccent));
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_login:
                IntentHelper.startLogin(activity);
                break;
            case R.id.loginView:
                LogUtil.debug("未登录 占用事件");
                break;

        }
    }

    /**
     * 切换展开状态
     */
    public void toggleExpand() {
        // Without an adapter there are no sections to fold, so the flag is also left unchanged and
        // stays in step with the list.
        if (adapter != null) {
            expanded = !expanded;
            adapter.setUnfoldAll(expanded);
        }

    }

    public void setExpanded(boolean expanded) {
        // Acts only while everything is unfolded and keeps the expanded flag in step.
        if (adapter != null && adapter.isUnfoldAll()) {
            this.expanded = expanded;
            adapter.setUnfoldAll(expanded);
        }
    }

    /**
     * 获取数据
     */
    public void refreshData() {
        // The view binding's unbind sets the views to null, so a call after that returns here.
        if (loginView == null) return;
        //登陆页
        loginView.setVisibility(LoginManager.isLoggedIn(activity) ? View.GONE : View.VISIBLE);

        // When signed out, no requests are made and the sections already shown stay as they are
        // behind the login overlay.
        if (!LoginManager.isLoggedIn(activity)) {
            swipeLayout.setRefreshing(false);
            return;
        }

        // Reset before the requests so that their four onFinish calls count from zero up to the
        // rebuild at 4.
        loadCount = 0;
        swipeLayout.setRefreshing(true);
        // The four requests start 400 ms after the spinner appears. Their order does not matter,
        // because refreshAdapter lays the sections out in a fixed order.
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchFavorites(2);
                fetchFavorites(4);
                fetchFavorites(6);
                fetchFavorites(1);
            }
        },400);
    }

    public void reloadSection(int type) {
        // Starting at 5 means this request's onFinish moves the count to 6 and never hits 4, so
        // onRequestDone does not rebuild. Meanwhile parseFavorites sees a count of at least 4 and
        // takes the update path.
        loadCount = 5;
        fetchFavorites(type);
    }

    //完成一次请求
    private void onRequestDone() {
        loadCount++;
        // Only the exact value 4 rebuilds, so finishes beyond the round, such as those from
        // reloadSection, never rebuild here.
        if (loadCount == 4) {
            refreshAdapter();
        }
    }


    private void refreshAdapter() {
        // A fresh list is built each time. Sections with null or empty lists are left out, and the
        // order is always column, classroom, replay, news.
        List<MineCollectBean> adapterData = new ArrayList<>();
        if (columnBean != null && columnBean.getList() != null && columnBean.getList().size() > 0) {
            adapterData.add(columnBean);
        }
        if (classroomBean != null && classroomBean.getList() != null && classroomBean.getList().size() > 0) {
            adapterData.add(classroomBean);
        }
        if (replayBean != null && replayBean.getList() != null && replayBean.getList().size() > 0) {
            adapterData.add(replayBean);
        }
        if (newsBean != null && newsBean.getList() != null && newsBean.getList().size() > 0) {
            adapterData.add(newsBean);
        }

        //设置Adapter
        if (adapter == null) {
            adapter = new MineCollectAdapter(activity, adapterData);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setBeans(adapterData);
        }
        // Ends the spinner for both full rounds and single-section rebuilds.
        swipeLayout.setRefreshing(false);

        //空视图
        empty_layout.setVisibility(adapterData.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 请求数据
     * type 搜藏 1资讯，2专栏 4我的课堂， 6直播回看
     */
    public void fetchFavorites(final int type) {
        RetrofitFactory.defaultService().getFavoriteList(type)
                .compose(RetrofitFactory.bindLifecycle(lifecycleProvider))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        parseFavorites((ObjBean) o);
                    }

                    public void parseFavorites(ObjBean<BaseListBeanImp<FavoriteBean>> bean) {
                        // Set only on the update path, so first-round responses just store their
                        // bean and leave the rebuild to onRequestDone.
                        boolean needRefreshAdapter = false;
                        //首轮请求完成后再次请求时，先尝试在适配器中直接更新
                        if (loadCount >= 4 && adapter != null) {
                            needRefreshAdapter = true;
                            // These titles are the same strings set on the section beans below,
                            // and they are what updateFavorites receives.
                            String title = "其他";
                            switch (type) {
                                case 1:
                                    title = "资讯";
                                    break;
                                case 2:
                                    title = "专栏订阅";
                                    break;
                                case lessonType:
                                    title = "我的课堂";
                                    break;
                                case 6:
                                    title = "直播回看";
                                    break;
                            }
                            // Returns early only when the adapter reports an update and the new
                            // list is non-empty. Otherwise it falls through to replace the bean
                            // and rebuild. For example, when the last favorite of a type is
                            // removed, the list size is 0, so the bean is replaced and
                            // refreshAdapter leaves that section out.
                            if (adapter.updateFavorites(title, bean.getData().getList())
                                    && bean.getData().getList().size() != 0) {
                                return;
                            }
                        }
                        MineCollectBean mineCollectBean = new MineCollectBean();
                        mineCollectBean.setType(type);
                        mineCollectBean.setList(bean.getData().getList());
                        switch (type) {
                            case 1:
                                mineCollectBean.setTitle("资讯");
                                mineCollectBean.setDraw(R.drawable.study_icon_template);
                                // Copying isUnfold from the bean being replaced keeps a section
                                // folded or unfolded across reloads; the other three cases do the
                                // same.
                                if (newsBean != null) {
                                    mineCollectBean.setUnfold(newsBean.isUnfold());
                                }
                                newsBean = mineCollectBean;
                                break;
                            case 2:
                                mineCollectBean.setTitle("专栏订阅");
                                mineCollectBean.setDraw(R.drawable.study_icon_order);
                                if (columnBean != null) {
                                    mineCollectBean.setUnfold(columnBean.isUnfold());
                                }
                                columnBean = mineCollectBean;
                                break;
                            case lessonType:
                                mineCollectBean.setTitle("我的课堂");
                                mineCollectBean.setDraw(R.drawable.study_icon_lessson);

                                if (classroomBean != null) {
                                    mineCollectBean.setUnfold(classroomBean.isUnfold());
                                }
                                classroomBean = mineCollectBean;
                                break;
                            case 6:
                                mineCollectBean.setTitle("直播回看");
                                mineCollectBean.setDraw(R.drawable.study_icon_video);

                                if (replayBean != null) {
                                    mineCollectBean.setUnfold(replayBean.isUnfold());
                                }
                                replayBean = mineCollectBean;
                                break;
                        }

                        // Reached only from the update path. First-round beans wait for the fourth
                        // onFinish.
                        if (needRefreshAdapter) {
                            refreshAdapter();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Each request is counted once its onFinish runs.
                        onRequestDone();
                    }

                    @Override
                    public void putErrorCallBack(ApiErrorHandler errorHandler) {
                        super.putErrorCallBack(errorHandler);
                        // Turns off showError on this request's error handler.
                        errorHandler.setShowError(false);
                    }
                });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every pause posts a CollectEvent to the default EventBus for its subscribers.
        EventBus.getDefault().post(new CollectEvent(5));
    }


    /**
     * Returns the list itself as this fragment's empty view.
     */
    @Override
    public View getEmptyView() {
        return recyclerView;
    }
}
