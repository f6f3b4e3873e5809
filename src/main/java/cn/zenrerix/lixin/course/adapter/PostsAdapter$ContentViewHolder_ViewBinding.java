/*
 * Connects the six annotated fields of PostsAdapter.ContentViewHolder to views in a post row.
 * ButterKnife.bind in that holder's constructor reaches this class, the constructor fills each
 * field by id, and unbind nulls them again.
 */
package cn.zenrerix.lixin.course.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class PostsAdapter$ContentViewHolder_ViewBinding implements Unbinder {
    private PostsAdapter.ContentViewHolder target;

    public PostsAdapter$ContentViewHolder_ViewBinding(PostsAdapter.ContentViewHolder target, View source) {
        this.target = target;

        // rl_content is looked up as a plain View because it only serves as the click target; the
        // other views are also checked against their declared types, and a missing one throws with
        // the quoted field name.
        target.rl_content = Utils.findRequiredView(source, R.id.rl_content, "field 'rl_content'");
        target.tv_title1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tv_title1'", TextView.class);
        target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.tv_reply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tv_reply'", TextView.class);
    }

    @Override
    public void unbind() {
        PostsAdapter.ContentViewHolder target = this.target;
        // Clearing target before the fields makes a second unbind throw instead of repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_content = null;
        target.tv_title1 = null;
        target.iv_head = null;
        target.tv_name = null;
        target.tv_time = null;
        target.tv_reply = null;
    }
}
