/*
 * Wires the five views of a BuyHistoryAdapter row holder to their ids in the row view, and later
 * clears them. The constructor looks up each view by id and class and stores it in the holder.
 * unbind then sets every field back to null and may succeed only once per binding.
 */
package cn.zenrerix.lixin.study.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class BuyHistoryAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private BuyHistoryAdapter.ItemViewHolder target;

    public BuyHistoryAdapter$ItemViewHolder_ViewBinding(BuyHistoryAdapter.ItemViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or the view is not of the stated
        // class, and the quoted field name goes into that error message.
        target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.ll_item = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'll_item'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        BuyHistoryAdapter.ItemViewHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding is released
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_image = null;
        target.tv_title = null;
        target.tv_price = null;
        target.tv_time = null;
        target.ll_item = null;
    }
}
