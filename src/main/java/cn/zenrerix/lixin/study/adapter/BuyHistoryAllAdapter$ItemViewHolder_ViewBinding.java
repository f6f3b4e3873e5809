/*
 * Wires the title, inner list, more link and card container of a BuyHistoryAllAdapter card holder
 * to their ids, and later clears them. The constructor looks up each view by id and class and
 * throws if one is missing. unbind nulls every field and throws if it is called a second time.
 */
package cn.zenrerix.lixin.study.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class BuyHistoryAllAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private BuyHistoryAllAdapter.ItemViewHolder target;

    public BuyHistoryAllAdapter$ItemViewHolder_ViewBinding(BuyHistoryAllAdapter.ItemViewHolder target, View source) {
        this.target = target;

        target.tv_course = Utils.findRequiredViewAsType(source, R.id.tv_course, "field 'tv_course'", TextView.class);
        target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
        target.tv_more = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tv_more'", TextView.class);
        target.rl_item = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rl_item'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // The target is copied locally and the field is cleared first, so a repeated call hits the
        // null check and throws.
        BuyHistoryAllAdapter.ItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_course = null;
        target.rv_list = null;
        target.tv_more = null;
        target.rl_item = null;
    }
}
