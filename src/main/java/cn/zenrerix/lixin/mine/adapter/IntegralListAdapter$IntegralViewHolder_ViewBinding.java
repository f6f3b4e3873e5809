/*
 * Attaches the five views of an integral history row (date, time, icon, amount and type) to
 * IntegralListAdapter.IntegralViewHolder by id. Each lookup requires the view to exist with the
 * named type. unbind reads and nulls its own target first, so a repeated call throws
 * IllegalStateException instead of clearing twice. It then sets all five holder fields back to
 * null, so the holder no longer keeps the row's views.
 */
package cn.zenrerix.lixin.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class IntegralListAdapter$IntegralViewHolder_ViewBinding implements Unbinder {
    private IntegralListAdapter.IntegralViewHolder target;

    public IntegralListAdapter$IntegralViewHolder_ViewBinding(IntegralListAdapter.IntegralViewHolder target, View source) {
        this.target = target;

        target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
        target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    }

    @Override
    public void unbind() {
        IntegralListAdapter.IntegralViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_date = null;
        target.tv_time = null;
        target.iv_image = null;
        target.tv_price = null;
        target.tv_type = null;
    }
}
