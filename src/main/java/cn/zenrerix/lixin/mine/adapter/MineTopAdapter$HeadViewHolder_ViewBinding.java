/*
 * Binds the five view fields of the ranking header holder (background image, avatar, rank text,
 * top image and score text) to views looked up by id in the header layout. Each lookup is required
 * and typed, so a missing id or a wrong view class fails at construction. Unbind clears every
 * field and the stored target.
 */
package cn.zenrerix.lixin.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class MineTopAdapter$HeadViewHolder_ViewBinding implements Unbinder {
    private MineTopAdapter.HeadViewHolder target;

    public MineTopAdapter$HeadViewHolder_ViewBinding(MineTopAdapter.HeadViewHolder target, View source) {
        this.target = target;

        target.iv_tank_bg = Utils.findRequiredViewAsType(source, R.id.iv_tank_bg, "field 'iv_tank_bg'", ImageView.class);
        target.iv_portrait = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'iv_portrait'", ImageView.class);
        target.tv_rank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tv_rank'", TextView.class);
        target.iv_top = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'iv_top'", ImageView.class);
        target.tv_grade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tv_grade'", TextView.class);
    }

    @Override
    public void unbind() {
        MineTopAdapter.HeadViewHolder target = this.target;
        // The target is nulled on the first unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_tank_bg = null;
        target.iv_portrait = null;
        target.tv_rank = null;
        target.iv_top = null;
        target.tv_grade = null;
    }
}
