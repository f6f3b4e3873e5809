/*
 * Binds the title text, switch checkbox and prompt text of a push-setting row holder to views
 * looked up by id in the row layout, each required and cast to its type. Unbind nulls the three
 * fields and the stored target.
 */
package cn.zenrerix.lixin.mine.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class PushSettingsAdapter$PushSettingsHolder_ViewBinding implements Unbinder {
    private PushSettingsAdapter.PushSettingsHolder target;

    public PushSettingsAdapter$PushSettingsHolder_ViewBinding(PushSettingsAdapter.PushSettingsHolder target,
            View source) {
        this.target = target;

        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.chk_switch = Utils.findRequiredViewAsType(source, R.id.chk_switch, "field 'chk_switch'", CheckBox.class);
        target.tv_prompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'tv_prompt'", TextView.class);
    }

    @Override
    public void unbind() {
        PushSettingsAdapter.PushSettingsHolder target = this.target;
        // The first unbind clears the target, so a repeated call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.chk_switch = null;
        target.tv_prompt = null;
    }
}
