/*
 * Binds the twenty-one controller views of a ControllerHolder from the controller layout and nulls
 * them on unbind. Each lookup is required and typed, so every id must exist under the source view
 * with the matching class. The source handed in is the controller area rather than the whole root,
 * so all of these ids must sit inside that subtree. Unbind first takes and clears its own target,
 * then releases each field, so a second unbind throws instead of running on stale state.
 */
package cn.zenrerix.lixin.live.player.imp;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.ui.view.ListenerEditText;

public class LiveManagerImp2$ControllerHolder_ViewBinding implements Unbinder {
    private LiveManagerImp2.ControllerHolder target;

    /**
     * The holder's constructor relies on every field being non-null right after this runs, since
     * it attaches click listeners to most of them at once.
     */
    public LiveManagerImp2$ControllerHolder_ViewBinding(LiveManagerImp2.ControllerHolder target, View source) {
        this.target = target;

        // Buttons, ratio labels, source switches and the comment editor are looked up in the same
        // order they are declared in the holder.
        target.ib_back = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'ib_back'", ImageButton.class);
        target.ib_barrage = Utils.findRequiredViewAsType(source, R.id.ib_barrage, "field 'ib_barrage'", ImageButton.class);
        target.ib_share = Utils.findRequiredViewAsType(source, R.id.ib_share, "field 'ib_share'", ImageButton.class);
        target.ll_ratio = Utils.findRequiredViewAsType(source, R.id.ll_ratio, "field 'll_ratio'", LinearLayout.class);
        target.tv_ratio0 = Utils.findRequiredViewAsType(source, R.id.tv_ratio0, "field 'tv_ratio0'", TextView.class);
        target.tv_ratio1 = Utils.findRequiredViewAsType(source, R.id.tv_ratio1, "field 'tv_ratio1'", TextView.class);
        target.fl_ratio0 = Utils.findRequiredViewAsType(source, R.id.fl_ratio0, "field 'fl_ratio0'", FrameLayout.class);
        target.fl_ratio1 = Utils.findRequiredViewAsType(source, R.id.fl_ratio1, "field 'fl_ratio1'", FrameLayout.class);
        target.rl_source = Utils.findRequiredViewAsType(source, R.id.rl_source, "field 'rl_source'", RelativeLayout.class);
        target.fl_video = Utils.findRequiredViewAsType(source, R.id.fl_video, "field 'fl_video'", FrameLayout.class);
        target.fl_voice = Utils.findRequiredViewAsType(source, R.id.fl_voice, "field 'fl_voice'", FrameLayout.class);
        target.tv_video = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tv_video'", TextView.class);
        target.tv_voice = Utils.findRequiredViewAsType(source, R.id.tv_voice, "field 'tv_voice'", TextView.class);
        target.ib_video = Utils.findRequiredViewAsType(source, R.id.ib_video, "field 'ib_video'", ImageButton.class);
        target.ib_voice = Utils.findRequiredViewAsType(source, R.id.ib_voice, "field 'ib_voice'", ImageButton.class);
        target.ib_message = Utils.findRequiredViewAsType(source, R.id.ib_message, "field 'ib_message'", ImageButton.class);
        target.ib_spread = Utils.findRequiredViewAsType(source, R.id.ib_spread, "field 'ib_spread'", ImageButton.class);
        target.ib_close = Utils.findRequiredViewAsType(source, R.id.ib_close, "field 'ib_close'", ImageButton.class);
        target.ll_edit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'll_edit'", LinearLayout.class);
        // The editor is bound as the app's ListenerEditText, not a plain EditText, because the
        // holder sets a keyboard-hide listener that only that type offers.
        target.et_input = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'et_input'", ListenerEditText.class);
        target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    }

    @Override
    public void unbind() {
        LiveManagerImp2.ControllerHolder target = this.target;
        // The target is read into a local and the field cleared before any view is released, so
        // the check and the reset happen together.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments the holder's views are unreachable through it, and any call into
        // the holder that touches them would hit null.
        target.ib_back = null;
        target.ib_barrage = null;
        target.ib_share = null;
        target.ll_ratio = null;
        target.tv_ratio0 = null;
        target.tv_ratio1 = null;
        target.fl_ratio0 = null;
        target.fl_ratio1 = null;
        target.rl_source = null;
        target.fl_video = null;
        target.fl_voice = null;
        target.tv_video = null;
        target.tv_voice = null;
        target.ib_video = null;
        target.ib_voice = null;
        target.ib_message = null;
        target.ib_spread = null;
        target.ib_close = null;
        target.ll_edit = null;
        target.et_input = null;
        target.tv_count = null;
    }
}
