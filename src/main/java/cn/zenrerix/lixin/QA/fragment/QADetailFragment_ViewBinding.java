/*
 * Connects the fragment's six annotated view fields to views in the inflated layout and later
 * clears them. The constructor looks each id up under source and casts the view to the field's
 * type; unbind nulls every field.
 */
package cn.zenrerix.lixin.QA.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class QADetailFragment_ViewBinding implements Unbinder {
    private QADetailFragment target;

    public QADetailFragment_ViewBinding(QADetailFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view has another type, and
        // the quoted field name appears in that error.
        target.rl_info = Utils.findRequiredViewAsType(source, R.id.rl_info, "field 'rl_info'", RelativeLayout.class);
        target.fl_bar = Utils.findRequiredViewAsType(source, R.id.fl_bar, "field 'fl_bar'", FrameLayout.class);
        target.rl_refund = Utils.findRequiredViewAsType(source, R.id.rl_refund, "field 'rl_refund'", RelativeLayout.class);
        target.tv_refund_look = Utils.findRequiredViewAsType(source, R.id.tv_refund_look, "field 'tv_refund_look'", TextView.class);
        target.tv_refund_anew = Utils.findRequiredViewAsType(source, R.id.tv_refund_anew, "field 'tv_refund_anew'", TextView.class);
        target.tv_refund_delete = Utils.findRequiredViewAsType(source, R.id.tv_refund_delete, "field 'tv_refund_delete'", TextView.class);
    }

    @Override
    public void unbind() {
        QADetailFragment target = this.target;
        // A second unbind finds target already null and throws instead of clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_info = null;
        target.fl_bar = null;
        target.rl_refund = null;
        target.tv_refund_look = null;
        target.tv_refund_anew = null;
        target.tv_refund_delete = null;

    }
}
