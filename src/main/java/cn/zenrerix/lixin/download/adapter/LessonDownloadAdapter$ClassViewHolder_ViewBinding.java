/*
 * Looks up each view of a lesson row by resource id inside the given root view and stores it in
 * the matching field of a LessonDownloadAdapter.ClassViewHolder. The constructor runs the lookups
 * once per holder, and unbind later nulls those fields. Unbind can run only once, because it
 * clears the stored target.
 */
package cn.zenrerix.lixin.download.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.ui.widget.CheckBoxView;

public class LessonDownloadAdapter$ClassViewHolder_ViewBinding implements Unbinder {
    private cn.zenrerix.lixin.download.adapter.LessonDownloadAdapter.ClassViewHolder target;

    /**
     * Each lookup throws if the id is missing from source or the view is not of the stated class,
     * and the quoted field name appears in the error message.
     */
    public LessonDownloadAdapter$ClassViewHolder_ViewBinding(cn.zenrerix.lixin.download.adapter.LessonDownloadAdapter.ClassViewHolder target, View source) {
        this.target = target;

        target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_schedule = Utils.findRequiredViewAsType(source, R.id.tv_schedule, "field 'tv_schedule'", TextView.class);
        target.rl_info = Utils.findRequiredViewAsType(source, R.id.rl_info, "field 'rl_info'", RelativeLayout.class);
        target.iv_checkbox = Utils.findRequiredViewAsType(source, R.id.iv_checkbox, "field 'iv_checkbox'", ImageView.class);
        target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBoxView.class);
    }

    /**
     * A second call throws IllegalStateException because target is already null; clearing target
     * before the fields means this binding no longer reaches the holder.
     */
    @Override
    public void unbind() {
        cn.zenrerix.lixin.download.adapter.LessonDownloadAdapter.ClassViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_icon = null;
        target.tv_name = null;
        target.tv_schedule = null;
        target.rl_info = null;
        target.iv_checkbox = null;
        target.checkbox = null;
    }
}
