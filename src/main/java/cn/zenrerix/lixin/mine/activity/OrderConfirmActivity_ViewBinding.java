/*
 * Fills OrderConfirmActivity's eight view fields by id and sends clicks on the pay button to
 * payAction. unbind clears the fields and removes that listener. The activity has no field for the
 * button, so the binding keeps its own reference, which unbind needs to detach the listener.
 */
package cn.zenrerix.lixin.mine.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class OrderConfirmActivity_ViewBinding implements Unbinder {
    private OrderConfirmActivity target;

    /**
     * This reference exists only so that unbind can remove the click listener it set.
     */
    private View payButton;

    public OrderConfirmActivity_ViewBinding(final OrderConfirmActivity target, View source) {
        this.target = target;

        target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
        target.tv_price_origin = Utils.findRequiredViewAsType(source, R.id.tv_price_origin, "field 'tv_price_origin'", TextView.class);
        target.tv_price_center = Utils.findRequiredViewAsType(source, R.id.tv_price_center, "field 'tv_price_center'", TextView.class);
        target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
        target.tv_price_bottom = Utils.findRequiredViewAsType(source, R.id.tv_price_bottom, "field 'tv_price_bottom'", TextView.class);

        // A plain lookup is enough here because only the listener is attached. The string names
        // the bound method in the error raised when the view is absent.
        View bt_pay = Utils.findRequiredView(source, R.id.bt_pay, "method 'payAction'");
        payButton = bt_pay;
        // DebouncingOnClickListener, from ButterKnife, drops extra clicks that arrive before the
        // posted reset has run, so rapid taps call payAction at most once in that window.
        bt_pay.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.payAction();
            }
        });
    }

    @Override
    public void unbind() {
        OrderConfirmActivity target = this.target;
        // target is cleared on the first call, so a second unbind fails here before any fields are
        // touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_img = null;
        target.tv_title = null;
        target.tv_tip = null;
        target.tv_price = null;
        target.tv_price_origin = null;
        target.tv_price_center = null;
        target.tv_balance = null;
        target.tv_price_bottom = null;

        // Removing the listener drops the anonymous class, which holds a reference to the
        // activity.
        payButton.setOnClickListener(null);
        payButton = null;
    }
}
