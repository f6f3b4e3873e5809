/*
 * Binds the three view fields of a recharge row holder to views looked up by id in the row layout,
 * each required and cast to its field's type, so a missing id or wrong view class fails at
 * construction. Unbind nulls those fields and the stored target.
 */
package cn.zenrerix.lixin.mine.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class MineRechargeAdapter$RechargeViewHolder_ViewBinding implements Unbinder {
    private MineRechargeAdapter.RechargeViewHolder target;

    public MineRechargeAdapter$RechargeViewHolder_ViewBinding(MineRechargeAdapter.RechargeViewHolder target, View source) {
        this.target = target;

        target.tv_bey_money = Utils.findRequiredViewAsType(source, R.id.tv_bey_money, "field 'tv_bey_money'", TextView.class);
        target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
        target.ll_line = Utils.findRequiredViewAsType(source, R.id.ll_line, "field 'll_line'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MineRechargeAdapter.RechargeViewHolder target = this.target;
        // The first unbind clears the target, so a repeated call is caught here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_bey_money = null;
        target.tv_money = null;
        target.ll_line = null;
    }
}
