/*
 * Shows the price breakdown for a purchase: original price, discount, a coupon row and a coin or
 * point deduction, all read from a PayInfoBean. The constructors build nothing; the child views
 * are looked up in onFinishInflate, so the view must come from an XML layout holding those ids,
 * and setPayInfo must be called after inflation. setPayInfo stores the bean and refreshes every
 * row, while setCouponInfo writes a chosen coupon into that same bean and refreshes only the
 * coupon and deduction rows.
 */
package cn.zenrerix.lixin.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.model.CouponEntity;
import cn.zenrerix.lixin.model.PayInfoBean;
import cn.zenrerix.lixin.util.StringUtils;

public class RedEnvelopeBuyView extends LinearLayout {
    private LinearLayout originalPriceLayout;
    private LinearLayout discountLayout;
    private LinearLayout envelopeLayout;
    private LinearLayout contentLayout;

    private TextView originalPriceText;
    private TextView discountText;
    private TextView infoText;
    private TextView envelopeText;
    private TextView envelopeValueText;
    private TextView coinUseText;
    private TextView coinUseTitleText;

    private PayInfoBean payInfo;

    public RedEnvelopeBuyView(Context context) {
        this(context, null);
    }

    public RedEnvelopeBuyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedEnvelopeBuyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RedEnvelopeBuyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Writes into the bean given to setPayInfo, so setPayInfo must have been called first.
     */
    public void setCouponInfo(CouponEntity couponInfo) {
        payInfo.setCouponEntity(couponInfo);
        updateEnvelope();
        updateCoinUse();
    }

    public void setPayInfo(PayInfoBean payInfo) {
        this.payInfo = payInfo;
        // Both price rows share the one hidePriceView flag.
        this.originalPriceLayout.setVisibility(payInfo.hidePriceView() ? GONE : VISIBLE);
        this.discountLayout.setVisibility(payInfo.hidePriceView() ? GONE : VISIBLE);
        this.originalPriceText.setText(StringUtils.formatNumber(payInfo.getOriginal_price()));
        this.discountText.setText(StringUtils.formatNumber(payInfo.getDiscount_price()));
        updateEnvelope();
        updateCoinUse();
    }

    private void updateEnvelope() {
        // Nothing to show until setPayInfo has stored a bean.
        if (payInfo == null) {
            return;
        }
        // The coupon row is hidden when getRealCoin is 0, but the texts inside it are still
        // updated below.
        this.envelopeLayout.setVisibility(payInfo.getRealCoin() == 0 ? GONE : VISIBLE);

        // No coupon chosen: with zero available coupons only the info text shows, otherwise the
        // count text, e.g. 3 coupons fills available_coupon_size with 3.
        if (payInfo.getCouponEntity() == null) {
            this.envelopeValueText.setVisibility(GONE);
            this.infoText.setVisibility(payInfo.getCouponSize() == 0 ? VISIBLE : GONE);
            this.envelopeText.setVisibility(payInfo.getCouponSize() == 0 ? GONE : VISIBLE);
            this.envelopeText.setText(getContext().getResources().getString(R.string.available_coupon_size, payInfo.getCouponSize()));
        } else {
            this.infoText.setVisibility(GONE);
            this.envelopeText.setVisibility(GONE);
            this.envelopeValueText.setVisibility(VISIBLE);
            // Chosen coupon: its coins appear after a minus sign without number formatting, so 20
            // shows as -20.
            this.envelopeValueText.setText(new StringBuilder("-").append(payInfo.getCouponEntity().getCoins()));
        }
    }

    //更新法商支付信息
    private void updateCoinUse() {
        // hideCoinUseView decides whether the whole deduction block shows.
        if (payInfo.hideCoinUseView()) {
            contentLayout.setVisibility(GONE);
        } else {
            contentLayout.setVisibility(VISIBLE);
            // discount_type 1 picks the coin title; every other value picks the point title.
            coinUseTitleText.setText(payInfo.getDiscount_type() == 1 ?
                    R.string.law_quotient_coin_use :
                    R.string.law_quotient_point_use);
            // The deduction is formatted by StringUtils and then prefixed with a minus sign.
            coinUseText.setText(new StringBuffer("-").append(StringUtils.formatNumber(payInfo.getRealCoinUse())));
        }
    }

    /**
     * Checks only the price, discount and coupon rows; the deduction block is not counted.
     */
    public boolean hasVisibleItems() {
        return originalPriceLayout.getVisibility() == VISIBLE ||
                discountLayout.getVisibility() == VISIBLE ||
                envelopeLayout.getVisibility() == VISIBLE;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        envelopeLayout.setOnClickListener(l);
    }

    @Override
    protected void onFinishInflate() {
        // Children are bound here, once the layout's views exist; before this every view field is
        // null.
        super.onFinishInflate();
        this.originalPriceLayout = (LinearLayout) findViewById(R.id.ll_original_price);
        this.discountLayout = (LinearLayout) findViewById(R.id.ll_discount);
        this.envelopeLayout = (LinearLayout) findViewById(R.id.ll_envelope);
        this.contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        this.originalPriceText = (TextView) findViewById(R.id.tv_original_price);
        this.discountText = (TextView) findViewById(R.id.tv_discount);
        this.infoText = (TextView) findViewById(R.id.tv_info);
        this.infoText = (TextView) findViewById(R.id.tv_info);
        this.envelopeText = (TextView) findViewById(R.id.tv_envelope);
        this.envelopeValueText = (TextView) findViewById(R.id.tv_envelope_value);
        this.coinUseText = (TextView) findViewById(R.id.tv_coin_use);
        this.coinUseTitleText = (TextView) findViewById(R.id.tv_coin_use_text);
    }
}
