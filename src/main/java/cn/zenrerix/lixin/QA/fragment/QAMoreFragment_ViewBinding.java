/*
 * Copies the rl_info view from the source view into QAMoreFragment's field and clears that field
 * again on unbind.
 */
package cn.zenrerix.lixin.QA.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class QAMoreFragment_ViewBinding implements Unbinder {
    private QAMoreFragment target;

    public QAMoreFragment_ViewBinding(QAMoreFragment target, View source) {
        this.target = target;

        // The source view must contain R.id.rl_info as a RelativeLayout.
        target.rl_info = Utils.findRequiredViewAsType(source, R.id.rl_info, "field 'rl_info'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        QAMoreFragment target = this.target;
        // A second unbind throws, because the first one has already dropped the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_info = null;
    }
}
