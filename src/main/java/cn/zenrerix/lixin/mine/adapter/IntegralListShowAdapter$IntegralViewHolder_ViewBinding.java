/*
 * Looks up the five views of an integral list row by id inside a source view and assigns each to
 * the matching field of the given holder; a missing id or wrong view type makes the lookup fail at
 * construction. unbind later sets all those fields back to null and releases the holder.
 */
package cn.zenrerix.lixin.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class IntegralListShowAdapter$IntegralViewHolder_ViewBinding implements Unbinder {
    private IntegralListShowAdapter.IntegralViewHolder target;

    public IntegralListShowAdapter$IntegralViewHolder_ViewBinding(IntegralListShowAdapter.IntegralViewHolder target, View source) {
        this.target = target;

        target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
        target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    }

    @Override
    public void unbind() {
        IntegralListShowAdapter.IntegralViewHolder target = this.target;
        // The holder reference is cleared on the first unbind, so a second call finds it null and
        // throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_date = null;
        target.tv_time = null;
        target.iv_image = null;
        target.tv_price = null;
        target.tv_type = null;
    }
}
