/*
 * Puts the seven views of one favorites-list row into the MineCollectMoreAdapter.ItemViewHolder
 * fields, and clears them again. The constructor looks up each view by resource id inside the row
 * view and casts it to the field's type. unbind nulls the same seven fields. The target field also
 * marks whether the holder is still bound, so unbind may run only once for each binding.
 */
package cn.zenrerix.lixin.study.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.ui.view.CustomPorterShapeImageView;
import cn.zenrerix.lixin.ui.widget.CheckBoxView;

public class MineCollectMoreAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private MineCollectMoreAdapter.ItemViewHolder target;

    public MineCollectMoreAdapter$ItemViewHolder_ViewBinding(MineCollectMoreAdapter.ItemViewHolder target, View source) {
        this.target = target;

        // Each lookup throws an exception that names the quoted field if the row layout lacks the
        // id or holds a view of another type. The layout must therefore keep all seven ids.
        target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", CustomPorterShapeImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.ll_item = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'll_item'", LinearLayout.class);
        target.tv_read = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tv_read'", TextView.class);
        target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBoxView.class);
        target.iv_checkbox = Utils.findRequiredViewAsType(source, R.id.iv_checkbox, "field 'iv_checkbox'", ImageView.class);
    }

    @Override
    public void unbind() {
        MineCollectMoreAdapter.ItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // This is cleared before the fields, so a second call fails the check above instead of
        // nulling the fields again.
        this.target = null;

        target.iv_image = null;
        target.tv_title = null;
        target.tv_time = null;
        target.ll_item = null;
        target.tv_read = null;
        target.checkbox = null;
        target.iv_checkbox = null;
    }
}
