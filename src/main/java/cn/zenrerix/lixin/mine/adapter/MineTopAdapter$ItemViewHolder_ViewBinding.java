/*
 * Binds the five view fields of a ranked row holder (rank image, rank text, avatar, nickname and
 * score) to views looked up by id in the row layout, each required and cast to its field's type.
 * Unbind nulls every field and the target, and a second unbind throws.
 */
package cn.zenrerix.lixin.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.ui.widget.CircleImageView;

public class MineTopAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private MineTopAdapter.ItemViewHolder target;

    public MineTopAdapter$ItemViewHolder_ViewBinding(MineTopAdapter.ItemViewHolder target, View source) {
        this.target = target;

        target.iv_rank = Utils.findRequiredViewAsType(source, R.id.iv_rank, "field 'iv_rank'", ImageView.class);
        target.tv_rank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tv_rank'", TextView.class);
        // The avatar is looked up as the app's CircleImageView, so the row layout must use that
        // widget under this id.
        target.iv_portrait = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'iv_portrait'", CircleImageView.class);
        target.tv_nick_name = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tv_nick_name'", TextView.class);
        target.tv_quantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tv_quantity'", TextView.class);
    }

    @Override
    public void unbind() {
        MineTopAdapter.ItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_rank = null;
        target.tv_rank = null;
        target.iv_portrait = null;
        target.tv_nick_name = null;
        target.tv_quantity = null;
    }
}
