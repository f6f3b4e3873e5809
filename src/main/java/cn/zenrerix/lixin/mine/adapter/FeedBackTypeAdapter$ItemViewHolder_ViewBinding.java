/*
 * Looks up the single tv_state label of a feedback type row and stores it in
 * FeedBackTypeAdapter.ItemViewHolder. unbind nulls its own target, then clears that field, and a
 * second call throws IllegalStateException.
 */
package cn.zenrerix.lixin.mine.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class FeedBackTypeAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private FeedBackTypeAdapter.ItemViewHolder target;

    public FeedBackTypeAdapter$ItemViewHolder_ViewBinding(FeedBackTypeAdapter.ItemViewHolder target, View source) {
        this.target = target;

        target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
    }

    @Override
    public void unbind() {
        FeedBackTypeAdapter.ItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_state = null;
    }
}
