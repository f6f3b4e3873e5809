/*
 * Binds the footer holder's tv_more field to the Button with id tv_more inside the row view, and
 * clears that field again when unbind is called.
 */
package cn.zenrerix.lixin.study.adapter;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class StudyLookAdapter$FooterViewHolder_ViewBinding implements Unbinder {
    private StudyLookAdapter.FooterViewHolder holder;

    public StudyLookAdapter$FooterViewHolder_ViewBinding(StudyLookAdapter.FooterViewHolder holder, View source) {
        this.holder = holder;
        holder.tv_more = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tv_more'", Button.class);
    }

    @Override
    public void unbind() {
        StudyLookAdapter.FooterViewHolder holder = this.holder;
        if (holder == null) {
            // unbind works only once, because the first call nulls the holder reference and any
            // later call fails here.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;
        holder.tv_more = null;
    }
}
