/*
 * Looks up the tip container and its three text lines for a CenterTipHolder, and releases them on
 * unbind. The lookups are required and typed, so the layout must contain all four ids. The target
 * reference is cleared before the fields, so a repeated unbind throws.
 */
package cn.zenrerix.lixin.live.player.imp;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class LiveManagerImp2$CenterTipHolder_ViewBinding implements Unbinder {
    private LiveManagerImp2.CenterTipHolder target;

    public LiveManagerImp2$CenterTipHolder_ViewBinding(LiveManagerImp2.CenterTipHolder target, View source) {
        this.target = target;

        // The container is bound alongside its children because setTips toggles it separately from
        // each line.
        target.fl_tip = Utils.findRequiredViewAsType(source, R.id.fl_tip, "field 'fl_tip'", FrameLayout.class);
        target.tv_tip0 = Utils.findRequiredViewAsType(source, R.id.tv_tip0, "field 'tv_tip0'", TextView.class);
        target.tv_tip1 = Utils.findRequiredViewAsType(source, R.id.tv_tip1, "field 'tv_tip1'", TextView.class);
        target.tv_tip2 = Utils.findRequiredViewAsType(source, R.id.tv_tip2, "field 'tv_tip2'", TextView.class);
    }

    @Override
    public void unbind() {
        LiveManagerImp2.CenterTipHolder target = this.target;
        // Guards against a double unbind; after the first call this.target is null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fl_tip = null;
        target.tv_tip0 = null;
        target.tv_tip1 = null;
        target.tv_tip2 = null;
    }
}
