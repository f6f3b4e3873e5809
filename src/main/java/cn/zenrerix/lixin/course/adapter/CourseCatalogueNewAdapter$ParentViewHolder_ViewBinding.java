/*
 * Looks up the four child views of a chapter row (dashed line, title, arrow and nested
 * RecyclerView) by id, stores them in the ParentViewHolder, and clears them in unbind. A missing
 * id or wrong view type throws with the field name.
 */
package cn.zenrerix.lixin.course.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class CourseCatalogueNewAdapter$ParentViewHolder_ViewBinding implements Unbinder {
    private CourseCatalogueNewAdapter.ParentViewHolder target;

    public CourseCatalogueNewAdapter$ParentViewHolder_ViewBinding(CourseCatalogueNewAdapter.ParentViewHolder target,
            View view) {
        this.target = target;
        target.view_dashed = Utils.findRequiredView(view, R.id.view_dashed, "field 'view_dashed'");
        target.tv_title = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.iv_unfold = Utils.findRequiredViewAsType(view, R.id.iv_unfold, "field 'iv_unfold'", ImageView.class);
        target.rv_unfold = Utils.findRequiredViewAsType(view, R.id.rv_unfold, "field 'rv_unfold'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CourseCatalogueNewAdapter.ParentViewHolder target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping target first means later calls fail fast instead of clearing a holder twice.
        this.target = null;
        target.view_dashed = null;
        target.tv_title = null;
        target.iv_unfold = null;
        target.rv_unfold = null;
    }
}
