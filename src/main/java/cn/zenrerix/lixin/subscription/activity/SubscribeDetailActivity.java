/*
 * Shows a column's introduction from a CategoryEntity that may arrive with the intent and is
 * always fetched again, rebinding the views when the response comes. The category field is shared
 * by binding, the buy click and the payment callback. The buy button sends an owned column to
 * SubscribedActivity, a paid one to getProductInfo and a free one to buyProduct, both inherited.
 * On paySucceed the copy is marked owned, SubscriptionChangedEvent is posted and the subscribed
 * screen replaces this one.
 */
package cn.zenrerix.lixin.subscription.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseActivity3;
import cn.zenrerix.lixin.common.glide.ImageLoader;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.event.subscribe.SubscriptionChangedEvent;
import cn.zenrerix.lixin.model.CategoryEntity;
import cn.zenrerix.lixin.model.PayRequestBean;
import cn.zenrerix.lixin.util.ClickGuard;
import cn.zenrerix.lixin.util.IntentHelper;
import cn.zenrerix.lixin.util.StatisticsUtil;
import cn.zenrerix.lixin.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 专栏介绍：封面、作者、订阅人数、价格和最近更新；未订阅时可订阅（购买），已订阅时进入专栏。
 */
public class SubscribeDetailActivity extends BaseActivity3 {

    /**
     * id comes from the intent and feeds both the request and tracking; category stays null until
     * it is passed in or loaded.
     */
    private String id;
    private CategoryEntity category;

    private ImageView mIVCover;
    private TextView mTVName;
    private TextView mTVTitle;
    private TextView mTVAuthor;
    private TextView mTVNum;
    private TextView mTVPrice;
    private TextView mTVUpdate;
    private FrameLayout mFLBuy;
    private TextView mTVBuy;

    public static void start(Context context, String id) {
        start(context, id, null);
    }

    /**
     * The category, when given, is shown at once; the detail is fetched again either way.
     */
    public static void start(Context context, String id, CategoryEntity category) {
        Intent intent = new Intent(context, SubscribeDetailActivity.class);
        intent.putExtra("ID", id);
        // A null category is allowed; getSerializableExtra then returns null and initViews skips
        // the early bind.
        intent.putExtra("OBJ", category);
        IntentHelper.prepare(context, intent);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subscribe_detail;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle("专栏介绍");
        mIVCover = (ImageView) findViewById(R.id.iv_cover);
        mTVName = (TextView) findViewById(R.id.tv_name);
        mTVTitle = (TextView) findViewById(R.id.tv_title);
        mTVAuthor = (TextView) findViewById(R.id.tv_author);
        mTVNum = (TextView) findViewById(R.id.tv_num);
        mTVPrice = (TextView) findViewById(R.id.tv_price);
        mTVUpdate = (TextView) findViewById(R.id.tv_update);
        mFLBuy = (FrameLayout) findViewById(R.id.fl_buy);
        mTVBuy = (TextView) findViewById(R.id.tv_buy);
        mFLBuy.setOnClickListener(this);

        id = getIntent().getStringExtra("ID");
        category = (CategoryEntity) getIntent().getSerializableExtra("OBJ");
        if (category != null) {
            bindCategory();
        }
        // Runs whether or not a category was passed in.
        loadCategory();
    }

    private void loadCategory() {
        RetrofitFactory.defaultService().getSubscriptionDetail(id)
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber<ObjBean<CategoryEntity>>() {
                    @Override
                    public void onNext(ObjBean<CategoryEntity> response) {
                        // The server copy replaces the one from the intent, so ownership, price
                        // and the latest update come from it.
                        category = response.getData();
                        StatisticsUtil.trackEvent(new String[]{"专栏-介绍", "ID", id, "标题", category.getName()});
                        bindCategory();
                    }

                    @Override
                    public void onError() {
                        // When a category came with the intent, the page stays open and keeps
                        // showing that copy.
                        super.onError();
                        // Without a category there is nothing to show or buy.
                        if (category == null) {
                            finish();
                        }
                    }
                });
    }

    private void bindCategory() {
        // Expects category to be set; both callers set or check it first.
        ImageLoader.loadImage(mContext, category.getImage_url(), mIVCover);
        mTVName.setText(category.getName());
        mTVTitle.setText(category.getTitle());
        mTVAuthor.setText(category.getAuthor());
        mTVNum.setText(category.displaySubscribes());
        // A positive price shows the formatted amount over per and unit, e.g. if formatPrice gives
        // 99, per is 1 and unit is 年, the text is ¥99/1年; zero or less shows 免费.
        mTVPrice.setText(category.getPrice() > 0
                ? "¥" + ClickGuard.formatPrice(category.getPrice()) + "/" + category.getPer() + category.getUnit() : "免费");
        // With no latest update the line is cleared.
        mTVUpdate.setText(category.getLast() != null ? "最近更新：" + category.getLast().getTitle() : "");
        // A subscribed column offers the way in instead of the purchase.
        mTVBuy.setText(category.getOwn() == 1 ? "进入专栏" : category.getPrice() > 0 ? "立即订阅" : "免费订阅");
        mFLBuy.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the buy button acts, and only once a category exists and ClickGuard.isValidClick
        // accepts the click.
        if (v.getId() != R.id.fl_buy || category == null || !ClickGuard.isValidClick()) {
            return;
        }
        // Ownership is checked before login, so an owned column opens without the login check;
        // finish removes this page from the back stack.
        if (category.getOwn() == 1) {
            SubscribedActivity.start(mContext, category.getId());
            finish();
            return;
        }
        if (!LoginManager.checkLogin(mContext)) {
            return;
        }
        StatisticsUtil.trackEvent(new String[]{"专栏-介绍-订阅", "ID", id, "标题", category.getName()});
        // A paid column opens the pay window; a free one is ordered at once.
        if (category.getPrice() > 0) {
            // Both branches send the id as a string with product type "sub"; the free order passes
            // 0 as its amount.
            getProductInfo(String.valueOf(category.getId()), "sub", null);
        } else {
            buyProduct(String.valueOf(category.getId()), "sub", 0);
        }
    }

    @Override
    public void paySucceed(PayRequestBean bean) {
        super.paySucceed(bean);
        ToastUtil.show("订阅成功");
        // The local copy is marked owned before the event is posted.
        category.setOwn(1);
        EventBus.getDefault().post(new SubscriptionChangedEvent());
        SubscribedActivity.start(mContext, category.getId());
        // finish runs after the subscribed screen is started, so back leads past this
        // introduction.
        finish();
    }
}
