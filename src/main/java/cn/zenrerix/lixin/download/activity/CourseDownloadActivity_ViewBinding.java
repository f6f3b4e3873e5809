/*
 * Puts CourseDownloadActivity's list and tip views, found by id in source, into its fields, and
 * clears those fields again on unbind. Each binding serves one unbind.
 */
package cn.zenrerix.lixin.download.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class CourseDownloadActivity_ViewBinding implements Unbinder {
    private CourseDownloadActivity target;

    public CourseDownloadActivity_ViewBinding(CourseDownloadActivity target, View source) {
        this.target = target;

        // Required lookups: a layout lacking either id fails here rather than later with a null
        // field.
        target.rv_info = Utils.findRequiredViewAsType(source, R.id.rv_info, "field 'rv_info'", RecyclerView.class);
        target.rl_tip = Utils.findRequiredViewAsType(source, R.id.rl_tip, "field 'rl_tip'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        CourseDownloadActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any second unbind throw above.
        this.target = null;

        target.rv_info = null;
        target.rl_tip = null;
    }
}
