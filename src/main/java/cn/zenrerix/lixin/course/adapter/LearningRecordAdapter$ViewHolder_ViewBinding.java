/*
 * Connects the tv_content and iv_bg fields of LearningRecordAdapter.ViewHolder to views in a
 * record row. ButterKnife.bind in that holder's constructor finds this class by name, the
 * constructor looks up each required view by id, and unbind clears the fields.
 */
package cn.zenrerix.lixin.course.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class LearningRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
    private LearningRecordAdapter.ViewHolder target;

    public LearningRecordAdapter$ViewHolder_ViewBinding(LearningRecordAdapter.ViewHolder target, View source) {
        this.target = target;

        // A missing view, or one of the wrong type, throws an exception that names the quoted
        // field.
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
    }

    @Override
    public void unbind() {
        LearningRecordAdapter.ViewHolder target = this.target;
        // The target is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_content = null;
        target.iv_bg = null;
    }
}
