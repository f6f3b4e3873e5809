/*
 * Looks up the six child views of a CourseCatalogueSubAdapter.ItemViewHolder row by id and stores
 * them in the holder's fields, then clears those fields again in unbind. Each lookup throws an
 * error naming the field if the id is missing or the view has the wrong type.
 */
package cn.zenrerix.lixin.course.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class CourseCatalogueSubAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private CourseCatalogueSubAdapter.ItemViewHolder target;

    public CourseCatalogueSubAdapter$ItemViewHolder_ViewBinding(CourseCatalogueSubAdapter.ItemViewHolder target, View view) {
        this.target = target;
        target.view_dashed = Utils.findRequiredView(view, R.id.view_dashed, "field 'view_dashed'");
        target.view_doc = Utils.findRequiredView(view, R.id.view_doc, "field 'view_doc'");
        target.tv_period = Utils.findRequiredViewAsType(view, R.id.tv_period, "field 'tv_period'", TextView.class);
        target.tv_state = Utils.findRequiredViewAsType(view, R.id.tv_state, "field 'tv_state'", TextView.class);
        target.tv_content = Utils.findRequiredViewAsType(view, R.id.tv_content, "field 'tv_content'", TextView.class);
        target.iv_read = Utils.findRequiredViewAsType(view, R.id.iv_read, "field 'iv_read'", ImageView.class);
    }

    @Override
    public void unbind() {
        CourseCatalogueSubAdapter.ItemViewHolder target = this.target;
        // Unbinding works only once: a second call finds target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Target is cleared before the fields, so this binding stops holding the holder even
        // though the holder keeps its own reference.
        this.target = null;
        target.view_dashed = null;
        target.view_doc = null;
        target.tv_period = null;
        target.tv_state = null;
        target.tv_content = null;
        target.iv_read = null;
    }
}
