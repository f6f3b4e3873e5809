/*
 * Binds MemberListFragment's tv_number to the view with id tv_number in the given root, and clears
 * it again in unbind.
 */
package cn.zenrerix.lixin.course.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class MemberListFragment_ViewBinding implements Unbinder {
    private MemberListFragment target;

    public MemberListFragment_ViewBinding(MemberListFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the layout lacks tv_number or that
        // view is not a TextView.
        target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    }

    @Override
    public void unbind() {
        MemberListFragment target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_number = null;
    }
}
