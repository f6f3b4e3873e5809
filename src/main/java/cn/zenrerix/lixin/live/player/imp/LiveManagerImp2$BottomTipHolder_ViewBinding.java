/*
 * Binds the three bottom-tip views of a BottomTipHolder from a source view, and clears them again
 * on unbind. The constructor looks up each view by id and expected type. Unbind drops its own
 * target reference before nulling the fields, so the holder cannot be unbound twice.
 */
package cn.zenrerix.lixin.live.player.imp;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class LiveManagerImp2$BottomTipHolder_ViewBinding implements Unbinder {
    private LiveManagerImp2.BottomTipHolder target;

    public LiveManagerImp2$BottomTipHolder_ViewBinding(LiveManagerImp2.BottomTipHolder target, View source) {
        this.target = target;

        // ButterKnife's required lookup throws if no view with this id exists or it has another
        // type, so a layout change surfaces here at bind time.
        target.rl_bottom_tip = Utils.findRequiredViewAsType(source, R.id.rl_bottom_tip, "field 'rl_bottom_tip'", RelativeLayout.class);
        target.tv_bottom_tip = Utils.findRequiredViewAsType(source, R.id.tv_bottom_tip, "field 'tv_bottom_tip'", TextView.class);
        target.bt_bottom_order = Utils.findRequiredViewAsType(source, R.id.bt_bottom_order, "field 'bt_bottom_order'", TextView.class);
    }

    @Override
    public void unbind() {
        LiveManagerImp2.BottomTipHolder target = this.target;
        // A second unbind finds the target already null and fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_bottom_tip = null;
        target.tv_bottom_tip = null;
        target.bt_bottom_order = null;
    }
}
