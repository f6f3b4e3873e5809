/*
 * Connects the four view fields of ChangePasswordActivity to views found by id under the given
 * root. Utils.findRequiredViewAsType fails when an id is absent or the view has the wrong type.
 * unbind nulls those fields again.
 */
package cn.zenrerix.lixin.mine.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
    private ChangePasswordActivity target;

    public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target, View view) {
        this.target = target;

        target.et_original_pwd = Utils.findRequiredViewAsType(view, R.id.et_original_pwd, "field 'et_original_pwd'", EditText.class);
        target.et_new_pwd = Utils.findRequiredViewAsType(view, R.id.et_new_pwd, "field 'et_new_pwd'", EditText.class);
        target.et_affirm_pwd = Utils.findRequiredViewAsType(view, R.id.et_affirm_pwd, "field 'et_affirm_pwd'", EditText.class);
        target.tv_save = Utils.findRequiredViewAsType(view, R.id.tv_save, "field 'tv_save'", TextView.class);
    }

    @Override
    public void unbind() {
        ChangePasswordActivity target = this.target;
        // unbind may run only once: the first call clears target, so a second call finds it null
        // and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_original_pwd = null;
        target.et_new_pwd = null;
        target.et_affirm_pwd = null;
        target.tv_save = null;
    }
}
