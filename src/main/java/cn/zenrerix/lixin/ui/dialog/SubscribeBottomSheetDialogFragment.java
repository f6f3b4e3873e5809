/*
 * Bottom-sheet payment dialog. onCreate reads the pay channel, product ID, product type and a
 * PayInfoBean from the arguments and registers with EventBus; initViews binds and fills the views,
 * and refreshPriceView chooses between a cash price and a coin price. A CouponEvent updates the
 * chosen coupon and the price. The button either opens the host's pay window or posts an order
 * itself, dismissing when done, and payCallback hears the result.
 */
package cn.zenrerix.lixin.ui.dialog;

import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.event.mine.CouponEvent;
import cn.zenrerix.lixin.common.base.BaseActivity4;
import cn.zenrerix.lixin.common.base.SimpleBackActivity;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.network.api.subscriber.error.ApiErrorHandler;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.model.IUserInfo;
import cn.zenrerix.lixin.model.PayInfoBean;
import cn.zenrerix.lixin.model.PayParamsBean;
import cn.zenrerix.lixin.model.PayRequestBean;
import cn.zenrerix.lixin.model.SimpleBackPage;
import cn.zenrerix.lixin.ui.view.RedEnvelopeBuyView;
import cn.zenrerix.lixin.util.EventBusUtils;
import cn.zenrerix.lixin.util.StringUtils;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class SubscribeBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {

    @BindView(R.id.tv_product)
    protected TextView mTVTitle;

    @BindView(R.id.tv_price)
    protected TextView mTVPrice;

    @BindView(R.id.tv_coins)
    protected TextView mTVCoins;

    @BindView(R.id.ll_container)
    protected RedEnvelopeBuyView mLLContainer;

    @BindView(R.id.button)
    protected Button mButton;

    @BindView(R.id.divider)
    protected View mDivider;

    @BindView(R.id.rl_coins)
    protected RelativeLayout mRLCoins;

    /**
     * Kept from initViews so onStart can reach the sheet's parent view.
     */
    protected View rootView;
    private PayInfoBean payInfo;
    private String productId;
    private String productType;
    /**
     * Channel used for cash orders of "mall" products; other product types use channel 6.
     */
    private int payChannel;
    /**
     * Optional; when it is null, order results are not reported.
     */
    private IUserInfo.IPayCallback payCallback;


    public void setPayCallback(IUserInfo.IPayCallback callback) {
        payCallback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so coupon events arrive for the
        // fragment's whole lifetime.
        EventBusUtils.register(this);
        Bundle arg = getArguments();
        if (arg != null) {
            payChannel = arg.getInt("PAY");
            productId = arg.getString("ID");
            productType = arg.getString("TYPE");
            payInfo = (PayInfoBean) arg.getSerializable("OBJ");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The parent is the sheet frame the BottomSheetDialog wraps the layout in; its
        // BottomSheetBehavior is set to expanded so the sheet opens fully. When there is no
        // parent, nothing changes.
        if (rootView != null && rootView.getParent() != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from((View) rootView.getParent());
            if (behavior != null) behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void initViews(View view) {
        ButterKnife.bind(this, view);
        rootView = view;
        // The button and the container get this fragment as their listener here, since the binding
        // class wires only iv_close.
        mButton.setOnClickListener(this);
        mLLContainer.setOnClickListener(this);

        // Without pay info, the views keep their layout defaults.
        if (payInfo == null) return;
        mTVTitle.setText(payInfo.getTitle());
        mLLContainer.setPayInfo(payInfo);
        mDivider.setVisibility(mLLContainer.hasVisibleItems() ? View.VISIBLE : View.GONE);
        refreshPriceView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCouponEvent(CouponEvent event) {
        mLLContainer.setCouponInfo(event.coupon);
        refreshPriceView();
    }

    /**
     * There are three cases. With coin use hidden and type "mall", it shows a cash price with the
     * char_rmb prefix and no coin row. With coin use hidden and any other type, it shows a coin
     * price with the currency icon and the coin row. With coin use shown, it shows the cash price
     * again without the coin row.
     */
    private void refreshPriceView() {
        if (payInfo == null) return;
        mTVCoins.setText(StringUtils.formatNumber(payInfo.getCoins()));
        if (payInfo.hideCoinUseView()) {
            if (productType.equals("mall")) { // 商品直接是现金支付
                mTVPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mTVPrice.setText(new StringBuffer(getResources().getString(R.string.char_rmb)).append(" ").append(StringUtils
                        .formatNumber(payInfo.getPayCoins())));
                mRLCoins.setVisibility(View.GONE);
            } else {
                mTVPrice.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_currency, 0, 0, 0);
                mTVPrice.setText(StringUtils.formatNumber(payInfo.getPayCoins()));
                mRLCoins.setVisibility(View.VISIBLE);
            }
        } else {
            mTVPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mTVPrice.setText(new StringBuffer(getResources().getString(R.string.char_rmb)).append(" ").append(StringUtils
                    .formatNumber(payInfo.getPayCoins())));
            mRLCoins.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // With coin use hidden, a "mall" product opens the pay window when getPayCoins() is above
        // 0 and otherwise orders on payChannel; other types order on channel 6 with no coins. With
        // coin use shown, getRealCoinUse() goes into the coin slot when getDiscount_type() is 1
        // and into the coupon slot otherwise: 5.0 with type 1 gives (5.0, 0.0), and with type 2
        // gives (0.0, 5.0). That pair is ordered directly when getPayCoins() is 0, or else passed
        // to the pay window.
        switch (view.getId()) {
            case R.id.button:
                if (payInfo.hideCoinUseView()) {
                    if (productType.equals("mall")) { // 商品直接是现金支付
                        if (payInfo.getPayCoins() > 0) openPayWindow(0.0F, 0.0F);
                        else payDirect(payChannel);
                    } else {
                        payDirect(6);
                    }
                } else {
                    if (payInfo.getPayCoins() == 0) {
                        if (productType.equals("mall")) { // 商品直接是现金支付
                            if (payInfo.getDiscount_type() == 1)
                                createPayOrder(payChannel, payInfo.getRealCoinUse(), 0.0F);
                            else
                                createPayOrder(payChannel, 0.0F, payInfo.getRealCoinUse());
                        } else {
                            if (payInfo.getDiscount_type() == 1)
                                createPayOrder(6, payInfo.getRealCoinUse(), 0.0F);
                            else
                                createPayOrder(6, 0.0F, payInfo.getRealCoinUse());
                        }
                    } else {
                        if (payInfo.getDiscount_type() == 1)
                            openPayWindow(payInfo.getRealCoinUse(), 0.0F);
                        else openPayWindow(0.0F, payInfo.getRealCoinUse());
                    }
                }
                break;
            case R.id.ll_envelope:
                // Opens the coupon page with the product type, the getRealCoin() sum and, if
                // present, the current coupon.
                Bundle arg = new Bundle();
                arg.putString("TYPE", productType);
                arg.putFloat("SUM", payInfo.getRealCoin());
                if (payInfo != null && payInfo.getCouponEntity() != null)
                    arg.putSerializable("OBJ", payInfo.getCouponEntity());
                SimpleBackActivity.startPage(getActivity(), SimpleBackPage.RED_ENVELOPE_CONSUMER, arg);
                break;
        }
    }

    private int getCouponId() {
        // Returns 0 when there is no pay info.
        return payInfo == null ? 0 : payInfo.getCouponId();
    }

    private void openPayWindow(float coin, float coupon) {
        android.support.v4.app.FragmentActivity activity = getActivity();
        // The dialog is dismissed only when a BaseActivity4 host shows the pay window; otherwise
        // it stays open.
        if (activity != null && activity instanceof BaseActivity4) {
            ((BaseActivity4) activity).showPayWindow(productId, productType, getCouponId(), coin, coupon);
            dismiss();
        }
    }

    /**
     * Bound to iv_close through the binding class.
     */
    @OnClick
    public void onDismiss(View v) {
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * Orders with neither coins nor a coupon applied.
     */
    private void payDirect(int payChannel) {
        createPayOrder(payChannel, 0.0F, 0.0F);
    }

    private void createPayOrder(int channel, final float coins, final float coupons) {
        // The request holds the channel, type, product ID, coupon ID and the two amounts, and is
        // sent as a JSON body.
        PayParamsBean request = new PayParamsBean(channel, productType, productId, getCouponId(), coins, coupons);
        // bindLifecycle ties the request to lifecycleProvider, which is set in the base class's
        // onCreateDialog.
        RetrofitFactory.defaultService().createPayOrder(RetrofitFactory.toJsonBody(request))
                .compose(RetrofitFactory.bindLifecycle(lifecycleProvider))
                .subscribe(new ApiSubscriber<ObjBean<PayRequestBean>>() {
                    @Override
                    public void onNext(ObjBean<PayRequestBean> response) {
                        if (payCallback != null) {
                            // The envelope's code and message are copied onto the data before it
                            // goes to payCallback.
                            PayRequestBean data = response.getData();
                            data.setCode(response.getCode());
                            data.setMsg(response.getMsg());
                            payCallback.paySucceed(data);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The outer class is named because this, inside the subscriber, refers to
                        // the subscriber.
                        SubscribeBottomSheetDialogFragment.this.dismiss();
                    }

                    @Override
                    public void putErrorCallBack(ApiErrorHandler apiError) {
                        super.putErrorCallBack(apiError);
                        apiError.setType(productType);
                        if (payCallback != null) payCallback.payFailed();
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_subscribe_v2;
    }
}
