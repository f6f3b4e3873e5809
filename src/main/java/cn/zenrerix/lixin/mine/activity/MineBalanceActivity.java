/*
 * Shows the user's balance and lets them recharge by an amount picked from the global config's pay
 * list. initViews loads the balance and the help link through loadBalance, and fills a
 * three-column grid from the cached global config. A pick in the grid arrives as a
 * RechargeSelectEvent over EventBus and is kept in selectedPay, which toPayment needs before it
 * opens the pay window. After a successful payment, paySucceed reloads the balance. The EventBus
 * registration made in initViews is undone in onDestroy.
 */
package cn.zenrerix.lixin.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseActivity4;
import cn.zenrerix.lixin.common.manager.ConfigManager;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiErrorSubscriber;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.events.recharge.RechargeSelectEvent;
import cn.zenrerix.lixin.home.activity.WebViewActivity;
import cn.zenrerix.lixin.mine.adapter.MineRechargeAdapter;
import cn.zenrerix.lixin.mine.api.MineHomePageBean;
import cn.zenrerix.lixin.model.GlobalConfigBean;
import cn.zenrerix.lixin.model.PayRequestBean;
import cn.zenrerix.lixin.util.ClickGuard;
import cn.zenrerix.lixin.util.StatisticsUtil;
import cn.zenrerix.lixin.util.StringUtils;
import cn.zenrerix.lixin.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * My balance (立心值): the amount held, and a recharge by one of the amounts the global config
 * offers, paid by WeChat or Alipay.
 */
public class MineBalanceActivity extends BaseActivity4 {
    @BindView(R.id.tv_balance)
    TextView tv_balance;
    @BindView(R.id.rv_select)
    RecyclerView recyclerView;
    @BindView(R.id.tv_recharge_money)
    TextView tv_recharge_money;
    @BindView(R.id.tv_recharge)
    TextView tv_recharge;
    @BindView(R.id.tv_show_info)
    TextView tv_show_info;
    @BindView(R.id.loadingView)
    View mLoading;
    @BindView(R.id.tv_help)
    TextView tv_help;

    /**
     * Null until a RechargeSelectEvent arrives; toPayment refuses to go on while it is null.
     */
    private GlobalConfigBean.PayBean selectedPay;
    /**
     * Set from the home page response; until the balance has loaded it stays null, so the help
     * link does nothing.
     */
    private String helpUrl;

    /**
     * source names where the screen was opened from, for statistics.
     */
    public static void start(Context context, String source) {
        Intent intent = new Intent(context, MineBalanceActivity.class);
        // Read back in initViews as the statistics value for the source key.
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_balance;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setTitle(R.string.mine_balance);
        // Must be registered before the grid can post a selection; it is paired with the
        // unregister in onDestroy, without which the bus would keep a reference to a finished
        // activity.
        EventBus.getDefault().register(this);
        StatisticsUtil.onEventValues("进入立心值", "来源", getIntent().getStringExtra("source"));
        // Three pay options per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        tv_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores clicks made before loadBalance has delivered a help URL, or when the
                // response carried none.
                if (StringUtils.isNotEmpty(helpUrl)) {
                    WebViewActivity.start(mContext, helpUrl);
                }
            }
        });
        loadBalance();
        // If the config has no pay list, no adapter is set and the grid stays empty, so no amount
        // can be picked and toPayment keeps asking for a choice.
        ConfigManager.loadGlobalConfigCached().subscribe(new ApiErrorSubscriber<GlobalConfigBean>() {
            @Override
            public void onNext(GlobalConfigBean bean) {
                if (bean.getPay() != null) {
                    recyclerView.setAdapter(new MineRechargeAdapter(mContext, bean.getPay()));
                }
            }
        });
    }

    private void loadBalance() {
        // Shown on every load, including the reload after a payment; onFinish hides it again.
        mLoading.setVisibility(View.VISIBLE);
        RetrofitFactory.defaultService().getMineHomePage()
                .compose(RetrofitFactory.<ObjBean<MineHomePageBean>>bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber<ObjBean<MineHomePageBean>>() {
                    @Override
                    public void onNext(ObjBean<MineHomePageBean> bean) {
                        MineHomePageBean data = bean.getData();
                        // A response without data leaves the previous balance text and help URL as
                        // they were.
                        if (data == null) return;
                        // Coins are formatted by ClickGuard.formatPrice and inserted into the
                        // mine_balance_amount string.
                        tv_balance.setText(getString(R.string.mine_balance_amount, ClickGuard.formatPrice(data.getCoins())));
                        helpUrl = data.getHelp_url();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (mLoading != null) mLoading.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Delivered on the main thread because the handler writes to views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRechargeSelect(RechargeSelectEvent event) {
        selectedPay = event.getPayBean();
        // The price is a whole number, so ".00" is appended as a fixed decimal part: a price of 30
        // shows as "￥ 30.00".
        tv_recharge_money.setText("￥ " + selectedPay.getPrice() + ".00");
        tv_show_info.setText(selectedPay.getName());
    }

    void toPayment() {
        // Without a selection, a toast asks the user to choose, and neither the statistic nor the
        // payment is started.
        if (selectedPay == null) {
            ToastUtil.show(getString(R.string.mine_balance_choose));
            return;
        }
        StatisticsUtil.onEvent("立心值-充值");
        // The integer price is passed as the text argument and as both numeric amounts; for a
        // price of 30 the call becomes showPayWindow("30", "recharge", 0, 30, 30).
        showPayWindow(String.valueOf(selectedPay.getPrice()), "recharge", 0, selectedPay.getPrice(), selectedPay.getPrice());
    }

    @Override
    public void paySucceed(PayRequestBean payBean) {
        // The base handling runs first, then the balance is reloaded so that the new amount shows.
        super.paySucceed(payBean);
        loadBalance();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no RechargeSelectEvent reaches the activity
        // during or after teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
