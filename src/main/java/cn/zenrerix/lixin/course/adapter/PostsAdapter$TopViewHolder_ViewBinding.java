/*
 * Connects the pinned-post row of PostsAdapter.TopViewHolder: the clickable row, the highlight
 * icon, the title and a spacer view. The holder's ButterKnife.bind call reaches this constructor,
 * and unbind detaches all four fields.
 */
package cn.zenrerix.lixin.course.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class PostsAdapter$TopViewHolder_ViewBinding implements Unbinder {
    private PostsAdapter.TopViewHolder target;

    public PostsAdapter$TopViewHolder_ViewBinding(PostsAdapter.TopViewHolder target, View source) {
        this.target = target;

        target.ll_study_top = Utils.findRequiredView(source, R.id.ll_study_top, "field 'll_study_top'");
        target.iv_hot = Utils.findRequiredViewAsType(source, R.id.iv_hot, "field 'iv_hot'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        // blank stays a plain View because the bind step only toggles its visibility.
        target.blank = Utils.findRequiredView(source, R.id.blank, "field 'blank'");
    }

    @Override
    public void unbind() {
        PostsAdapter.TopViewHolder target = this.target;
        // A repeated unbind throws because the target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_study_top = null;
        target.iv_hot = null;
        target.tv_title = null;
        target.blank = null;
    }
}
