/*
 * Binds StudyGroupFragment's iv_posted to the ImageView with id iv_posted in the given root, and
 * clears it in unbind.
 */
package cn.zenrerix.lixin.course.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class StudyGroupFragment_ViewBinding implements Unbinder {
    private StudyGroupFragment target;

    public StudyGroupFragment_ViewBinding(StudyGroupFragment target, View source) {
        this.target = target;

        // Throws if the layout lacks iv_posted or that view is not an ImageView. initData relies
        // on this field for the post button.
        target.iv_posted = Utils.findRequiredViewAsType(source, R.id.iv_posted, "field 'iv_posted'", ImageView.class);
    }

    @Override
    public void unbind() {
        StudyGroupFragment target = this.target;
        // Calling unbind twice throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_posted = null;
    }
}
