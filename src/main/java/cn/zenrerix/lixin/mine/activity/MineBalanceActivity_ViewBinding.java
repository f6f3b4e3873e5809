/*
 * Binds the balance screen's views to fields on a MineBalanceActivity, wires the recharge view's
 * taps to toPayment, and undoes both in unbind. The constructor looks up each view in source by
 * resource id and fails at bind time if an id is missing or the view has the wrong type. The
 * recharge view is also kept here so its listener can be removed later. unbind works once; a
 * second call throws because target is already null.
 */
package cn.zenrerix.lixin.mine.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class MineBalanceActivity_ViewBinding implements Unbinder {
    private MineBalanceActivity target;

    /**
     * Kept only so unbind can detach the click listener it set; the activity's tv_recharge field
     * is cleared separately.
     */
    private View rechargeView;

    public MineBalanceActivity_ViewBinding(MineBalanceActivity target, View
            source) {
        this.target = target;

        target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_select, "field 'recyclerView'", RecyclerView.class);
        target.tv_recharge_money = Utils.findRequiredViewAsType(source, R.id.tv_recharge_money, "field 'tv_recharge_money'", TextView.class);
        // One lookup serves both the field and the click handler, so the description names both
        // uses in the error if the id is missing.
        View view = Utils.findRequiredView(source, R.id.tv_recharge, "field 'tv_recharge' and method 'toPayment'");
        target.tv_recharge = Utils.castView(view, R.id.tv_recharge, "field 'tv_recharge'", TextView.class);
        rechargeView = view;
        // The debouncing listener drops near-simultaneous repeat taps, so one burst of taps starts
        // toPayment once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toPayment();
            }
        });
        target.tv_show_info = Utils.findRequiredViewAsType(source, R.id.tv_show_info, "field 'tv_show_info'", TextView.class);
        target.mLoading = Utils.findRequiredView(source, R.id.loadingView, "field 'mLoading'");
        target.tv_help = Utils.findRequiredViewAsType(source, R.id.tv_help, "field 'tv_help'", TextView.class);
    }

    @Override
    public void unbind() {
        MineBalanceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the fields are cleared, so a repeated unbind stops at the check above.
        this.target = null;

        target.tv_balance = null;
        target.recyclerView = null;
        target.tv_recharge_money = null;
        target.tv_recharge = null;
        target.tv_show_info = null;
        target.mLoading = null;
        target.tv_help = null;

        rechargeView.setOnClickListener(null);
        rechargeView = null;
    }
}
