/*
 * Connects the header row's fields in PostsAdapter.HeadViewHolder: the background, the group icon
 * and name, a count text and the empty-list tip container. ButterKnife.bind in the holder's
 * constructor reaches this class, the constructor looks up each view by id, and unbind releases
 * them.
 */
package cn.zenrerix.lixin.course.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class PostsAdapter$HeadViewHolder_ViewBinding implements Unbinder {
    private PostsAdapter.HeadViewHolder target;

    public PostsAdapter$HeadViewHolder_ViewBinding(PostsAdapter.HeadViewHolder target, View source) {
        this.target = target;

        // rl_head needs no cast; the other views are checked against their declared types, and a
        // missing or mismatched view raises an exception that names the field.
        target.rl_head = Utils.findRequiredView(source, R.id.rl_head, "field 'rl_head'");
        target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
        target.tv_team = Utils.findRequiredViewAsType(source, R.id.tv_team, "field 'tv_team'", TextView.class);
        target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
        target.rl_tip = Utils.findRequiredViewAsType(source, R.id.rl_tip, "field 'rl_tip'", RelativeLayout.class);
        target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
    }

    @Override
    public void unbind() {
        PostsAdapter.HeadViewHolder target = this.target;
        // The target is cleared first, so calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_head = null;
        target.iv_icon = null;
        target.tv_team = null;
        target.tv_number = null;
        target.rl_tip = null;
        target.iv_bg = null;
    }
}
