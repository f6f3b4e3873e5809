/*
 * Looks up the four views of an item row inside the source view and stores them in the item
 * holder's fields. unbind drops the holder reference first, then nulls each field, so neither the
 * holder nor its views stay reachable through this object.
 */
package cn.zenrerix.lixin.study.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class StudyLookAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private StudyLookAdapter.ItemViewHolder holder;

    public StudyLookAdapter$ItemViewHolder_ViewBinding(StudyLookAdapter.ItemViewHolder holder, View source) {
        this.holder = holder;
        holder.rl_item = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rl_item'", RelativeLayout.class);
        holder.iv_look = Utils.findRequiredViewAsType(source, R.id.iv_look, "field 'iv_look'", ImageView.class);
        // view_doc is looked up without a type check because the holder field is a plain View.
        holder.view_doc = Utils.findRequiredView(source, R.id.view_doc, "field 'view_doc'");
        holder.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    }

    @Override
    public void unbind() {
        StudyLookAdapter.ItemViewHolder holder = this.holder;
        // A second unbind call throws here instead of silently doing nothing.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;
        holder.rl_item = null;
        holder.iv_look = null;
        holder.view_doc = null;
        holder.tv_title = null;
    }
}
