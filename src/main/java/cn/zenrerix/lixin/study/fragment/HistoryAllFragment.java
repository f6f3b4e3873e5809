/*
 * Loads the user's purchase history in two categories and shows them as one list. loadData starts
 * a new refresh batch, clears the shared list and fires both requests. Each response fills the
 * bean for its category, and onLoadFinished rebuilds the list once both requests have finished. A
 * generation number captured per request keeps responses from an earlier batch out of the count
 * and out of the beans. dispatchVisibility then toggles the empty view and hands the list to the
 * adapter.
 */
package cn.zenrerix.lixin.study.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.LazyFragment;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.study.adapter.BuyHistoryAllAdapter;
import cn.zenrerix.lixin.study.bean.BuyHistoryAllBean;
import cn.zenrerix.lixin.study.bean.BuyHistoryAllSubBean;
import cn.zenrerix.lixin.study.bean.HistoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Purchase history list with one row per non-empty category. The "lesson" and "sub" requests are
 * issued together, so a refresh completes after both responses.
 */
public class HistoryAllFragment extends LazyFragment {
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.srl_load)
    SwipeRefreshLayout srl_load;
    /**
     * Shown instead of the list whenever no category has any items.
     */
    @BindView(R.id.empty_layout)
    View empty_layout;
    private final int startPage = 1;
    private BuyHistoryAllAdapter adapter;
    /**
     * Passed to the adapter on the first display. It is emptied at the start of each refresh and
     * refilled only when both requests of the batch have finished.
     */
    private List<BuyHistoryAllBean> dataList=new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycle;
    }

    /**
     * Category rows reused across refreshes. Each response overwrites the type, icon, title and
     * list of its own bean rather than making a new one.
     */
    BuyHistoryAllBean subscriptionBean=new BuyHistoryAllBean();
    BuyHistoryAllBean lessonBean=new BuyHistoryAllBean();

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        rv_list.setLayoutManager(new LinearLayoutManager(activity));
        int color = ContextCompat.getColor(activity, R.color.colorAccent);
        srl_load.setColorSchemeColors(color);
        // Pull-to-refresh starts a new batch through the same path as the first load.
        srl_load.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
               loadData();
            }
        });
        loadData();
    }

    /**
     * 处理隐藏和显示
     */
    private void dispatchVisibility() {
        // The view binding's unbind sets these views to null, so a batch that finishes after that
        // returns here without touching the UI.
        if (empty_layout == null || rv_list == null) return;
        //空视图
        empty_layout.setVisibility(dataList == null || dataList.size() == 0 ? View.VISIBLE : View.GONE);
        // The adapter is created on the first finished batch and reused afterwards, fed the same
        // list.
        if (adapter == null) {
            adapter = new BuyHistoryAllAdapter(activity, dataList);
            rv_list.setAdapter(adapter);
        } else {
            adapter.setData(dataList);
        }
    }



    //已完成请求的个数
    private int loadCount;
    //当前刷新批次
    private int loadGeneration;
    private void loadData() {
        // Resets the counter and list together; a leftover count would keep onLoadFinished from
        // ever reaching 2 again.
        loadCount=0;
        // Bumping the generation makes callbacks still pending from an earlier batch stale. For
        // example, if a refresh starts while generation 1 requests are in flight, the generation
        // becomes 2 and their onNext and onFinish are ignored.
        loadGeneration++;
        dataList.clear();
        loadHistory("lesson");
        loadHistory("sub");
    }

    //完成一次请求
    private void onLoadFinished() {
        // Rebuilds only when the count reaches 2, matching the two requests made by loadData.
        loadCount++;
        if(loadCount==2){
        // Categories with a null or empty list get no row, so when both are empty the list stays
        // empty and the empty view shows. Lesson is added before sub, whatever order the responses
        // arrived in.
        if (lessonBean!=null&&lessonBean.getList()!=null&&lessonBean.getList().size()>0) {
            dataList.add(lessonBean);
        }
        if (subscriptionBean!=null&&subscriptionBean.getList()!=null&&subscriptionBean.getList().size()>0) {
            dataList.add(subscriptionBean);
        }
        // The spinner is stopped here, once per completed batch.
        if (srl_load != null)
            srl_load.setRefreshing(false);
        dispatchVisibility();
        }
    }



    private void loadHistory(final String type) {
        // Captured at call time so the callbacks can tell whether their batch is still current.
        final int generation = loadGeneration;
        RetrofitFactory.defaultService().getBuyLog(type)
                .compose(RetrofitFactory.bindLifecycle(lifecycleProvider))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        if (generation != loadGeneration) return;
                        parseHistory((ObjBean) o);
                    }

                    public void parseHistory(ObjBean<HistoryBean> bean) {
                        // Each purchase becomes a row holding its content id, cover, title, coin
                        // price and creation time, with the numbers turned into strings.
                        List<HistoryBean.ListBean> listBeans = bean.getData().getList();
                        List<BuyHistoryAllSubBean> list = new ArrayList<BuyHistoryAllSubBean>();
                        for (int i = 0; i < listBeans.size(); i++) {
                            HistoryBean.ListBean listBean = listBeans.get(i);
                            list.add(new BuyHistoryAllSubBean("1", String.valueOf(listBean.getContent_id()), listBean.getCover_url(), listBean.getTitle(), String.valueOf(listBean.getCoins()),listBean.getCreated_at()));
                        }
                        // The type string passed by loadData picks the bean. "sub" fills the
                        // subscription row with type 2, and "lesson" fills the course row with
                        // type 1.
                        switch (type){
                            case "sub":
                                subscriptionBean.setType(2);
                                subscriptionBean.setDraw(R.drawable.study_icon_order);
                                subscriptionBean.setTitle("我的订阅");
                                subscriptionBean.setList(list);
                                break;
                            case "lesson":
                                lessonBean.setType(1);
                                lessonBean.setDraw(R.drawable.study_icon_lessson);
                                lessonBean.setTitle("我的课程");
                                lessonBean.setList(list);
                                break;
                        }
                    }
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Counting happens in onFinish, so a batch completes on the second
                        // onFinish of the current generation.
                        if (generation == loadGeneration) onLoadFinished();
                    }
                });
    }
}
