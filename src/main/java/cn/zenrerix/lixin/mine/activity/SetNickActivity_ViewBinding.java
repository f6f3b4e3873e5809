/*
 * Binds SetNickActivity's nickname field and delete icon. The activity arrives as the parameter
 * named source and the view tree as target, so lookups run on target and the results are assigned
 * on source.
 */
package cn.zenrerix.lixin.mine.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class SetNickActivity_ViewBinding implements Unbinder {
    private SetNickActivity target;

    public SetNickActivity_ViewBinding(SetNickActivity source, View target) {
        this.target = source;

        source.et_nick = Utils.findRequiredViewAsType(target, R.id.et_nick, "field 'et_nick'", EditText.class);
        source.iv_delete = Utils.findRequiredViewAsType(target, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
    }

    @Override
    public void unbind() {
        SetNickActivity target = this.target;
        // Because the stored target is cleared on the first call, a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops this binding's hold on the views once the activity is done with
        // them.
        target.et_nick = null;
        target.iv_delete = null;
    }
}
