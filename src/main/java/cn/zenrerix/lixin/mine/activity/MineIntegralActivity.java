/*
 * Shows the signed-in user's points (current, total earned and used), the first page of the points
 * log and an exchange notice. onCreate fires three independent requests. The log and overview
 * replies each set a loaded flag, and whichever arrives second calls showIntegralData, so the
 * screen fills only after both have answered. Pull-to-refresh repeats those two requests; the
 * flags stay true from the first round, so each refresh reply renders on its own. Any path that
 * finds the user logged out closes the activity, and a full first page adds a footer that opens
 * the full list page.
 */
package cn.zenrerix.lixin.mine.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseActivity4;
import cn.zenrerix.lixin.common.base.SimpleBackActivity;
import cn.zenrerix.lixin.common.manager.ConfigManager;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiErrorSubscriber;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.mine.adapter.IntegralListShowAdapter;
import cn.zenrerix.lixin.mine.api.GetPersonalDataBean;
import cn.zenrerix.lixin.mine.api.IntegralListBean;
import cn.zenrerix.lixin.model.GlobalConfigBean;
import cn.zenrerix.lixin.model.SimpleBackPage;
import cn.zenrerix.lixin.util.AnimationUtil;
import cn.zenrerix.lixin.util.DensityUtil;
import cn.zenrerix.lixin.util.StringUtils;

import java.text.DecimalFormat;
import java.util.List;

public class MineIntegralActivity extends BaseActivity4 {
    @BindView(R.id.tv_integral)
    TextView tv_integral;
    @BindView(R.id.tv_integral_all)
    TextView tv_integral_all;
    @BindView(R.id.tv_integral_consumption)
    TextView tv_integral_consumption;

    @BindView(R.id.ll_more)
    LinearLayout ll_more;
    @BindView(R.id.srl_Layout)
    SwipeRefreshLayout srl_Layout;
    @BindView(R.id.rv_record)
    RecyclerView rv_record;
    @BindView(R.id.tv_show_info)
    TextView tv_show_info;
    @BindView(R.id.fl_null)
    FrameLayout fl_null;
    @BindView(R.id.loadingView)
    View fl_load;

    /**
     * Only page 1 is ever requested here; further entries are reached through the full list page.
     */
    private int page = 1;
    /**
     * Also the threshold for the "查看更多" footer: a first page that comes back holding 10 or more
     * entries gets it.
     */
    private int pageSize = 10;

    private List<IntegralListBean.ListBean> integralList;
    private IntegralListShowAdapter adapter;

    private GetPersonalDataBean personalData;
    /**
     * Set when a reply arrives and never reset, so together they gate only the first render; later
     * replies render straight away.
     */
    private boolean personalDataLoaded;
    private boolean integralListLoaded;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_integral;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的晨光积分");
        setupViews();
        loadExchangeInfo();
        loadIntegralList();
        loadPersonalData();
    }

    private void setupViews() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        // Nested scrolling is turned off so the list does not handle nested scroll events itself
        // and moves with its parent layout instead.
        rv_record.setNestedScrollingEnabled(false);
        rv_record.setLayoutManager(manager);
        srl_Layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh by a logged-out user closes the screen instead of requesting data.
                if (!LoginManager.checkLogin(mContext)) {
                    finish();
                    return;
                }
                loadIntegralList();
                loadPersonalData();
            }
        });
        srl_Layout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.colorAccent));
    }

    /**
     * 需要同时  请求到 {@link #loadPersonalData}和{@link #loadIntegralList}才能显示，否则会出问题。
     */
    private void showIntegralData() {
        // The overview numbers need only personalData; the list part below returns early while
        // integralList is still null, and the loading view stays visible in that case.
        if (personalData == null) return;

        tv_integral.setText(personalData.getPoints());
        tv_integral_all.setText(personalData.getTotal_points());
        // Used points are formatted to two decimals, so 12.5 becomes "12.50"; the other two values
        // are shown as received.
        tv_integral_consumption.setText(new DecimalFormat("0.00").format(personalData.getUsed_points()));

        if (integralList == null) return;

        // An empty log shows the placeholder frame; the loading view still fades out after this
        // branch.
        if (integralList.size() == 0) {
            /**不显示 积分历史 */
            fl_null.setVisibility(View.VISIBLE);
        } else {
            fl_null.setVisibility(View.GONE);
            // A new adapter is built on every render, so a refresh replaces the list and its
            // footer rather than appending to them.
            adapter = new IntegralListShowAdapter(mContext, integralList);
            rv_record.setAdapter(adapter);
            // With pageSize 10, a reply of exactly 10 items gets the footer, while 9 items does
            // not.
            if (integralList.size() >= pageSize) {
                TextView view = new TextView(mContext);
                // A full-width row 45dp tall, converted to pixels for the current screen density.
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(mContext, 45.0F)));
                view.setText("查看更多");
                view.setBackgroundColor(Color.parseColor("#FFFFFF"));
                view.setTextColor(Color.parseColor("#FF8533"));
                view.setGravity(Gravity.CENTER);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toMore();
                    }
                });
                adapter.setFooterView(view);
            }
        }
        AnimationUtil.fadeOut(fl_load, 500L);
    }

    /**
     * The view binding also routes ll_more clicks here, so both that view and the footer open the
     * same full list page.
     */
    @OnClick
    public void toMore() {
        SimpleBackActivity.startPage(mContext, SimpleBackPage.INTEGRAL_LIST, null);
    }


    /**
     * 加载积分记录
     */
    private void loadIntegralList() {
        if (!LoginManager.checkLogin(mContext)) {
            finish();
            return;
        }

        RetrofitFactory.defaultService()
                .getPointLog(page, pageSize)
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleNext((ObjBean) o);
                    }

                    // Stores the list and renders only if the overview has already arrived;
                    // otherwise the overview reply triggers the render.
                    public void handleNext(ObjBean<IntegralListBean> obj) {
                        integralList = obj.getData().getList();
                        integralListLoaded = true;
                        if (integralListLoaded && personalDataLoaded) {
                            showIntegralData();
                        }
                    }
                });
    }


    /**
     * 加载积分总览
     */
    public void loadPersonalData() {
        if (!LoginManager.checkLogin(mContext)) {
            finish();
            return;
        }
        RetrofitFactory.defaultService()
                .getProfileOverview()
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleNext((ObjBean) o);
                    }

                    // Stores the overview and renders once the log has also arrived.
                    public void handleNext(ObjBean<GetPersonalDataBean> obj) {
                        personalData = obj.getData();
                        personalDataLoaded = true;
                        if (personalDataLoaded && integralListLoaded) {
                            showIntegralData();
                        }
                        // The refresh spinner is stopped only here, after the overview reply, and
                        // not after the log reply.
                        srl_Layout.setRefreshing(false);
                    }
                });
    }

    /**
     * Fills the notice line from the cached global config, using a fixed message when the
     * configured exchange text is empty.
     */
    private void loadExchangeInfo() {
        ConfigManager.loadGlobalConfigCached()
                .compose(bindToLifecycle())
                .subscribe(new ApiErrorSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleNext((GlobalConfigBean) o);
                    }

                    public void handleNext(GlobalConfigBean obj) {
                        String exchange = obj.getApp().getExchange();
                        tv_show_info.setText(StringUtils.isEmpty(exchange) ? "如遇积分兑换问题，请关注【晨光咨询】微信公众号" : exchange);
                    }
                });
    }
}
