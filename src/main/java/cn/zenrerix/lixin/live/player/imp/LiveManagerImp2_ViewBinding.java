/*
 * Fills four view fields of a LiveManagerImp2 from the source view by id, using ButterKnife's
 * Utils; unbind sets the same four fields back to null.
 */
package cn.zenrerix.lixin.live.player.imp;

import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Binds the player root's controller containers, surface and danmaku view.
 */
public class LiveManagerImp2_ViewBinding implements Unbinder {
    private LiveManagerImp2 target;

    public LiveManagerImp2_ViewBinding(LiveManagerImp2 target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when an id is absent or has another
        // view type, so the layout must contain all four views.
        target.rl_controller = Utils.findRequiredViewAsType(source, R.id.rl_controller, "field 'rl_controller'", RelativeLayout.class);
        target.rl_controller_display = Utils.findRequiredViewAsType(source, R.id.rl_controller_display, "field 'rl_controller_display'", RelativeLayout.class);
        target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", SurfaceView.class);
        target.mDanmakuView = Utils.findRequiredViewAsType(source, R.id.danmakuView, "field 'mDanmakuView'", DanmakuView.class);
    }

    @Override
    public void unbind() {
        LiveManagerImp2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means a second unbind call hits the IllegalStateException above.
        this.target = null;

        target.rl_controller = null;
        target.rl_controller_display = null;
        target.surfaceView = null;
        target.mDanmakuView = null;
    }
}
