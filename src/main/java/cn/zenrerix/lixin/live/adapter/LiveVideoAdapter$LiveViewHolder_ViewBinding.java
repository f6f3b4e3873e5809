/*
 * Binds each view field of LiveVideoAdapter.LiveViewHolder to its child in the item view, and
 * clears those fields on unbind. Lookups use ButterKnife's required-view helpers, which fail on a
 * missing id or a wrong type. unbind nulls the target reference before the fields, so a second
 * call throws.
 */
package cn.zenrerix.lixin.live.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

public class LiveVideoAdapter$LiveViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled; null after unbind.
     */
    private LiveVideoAdapter.LiveViewHolder target;

    public LiveVideoAdapter$LiveViewHolder_ViewBinding(LiveVideoAdapter.LiveViewHolder target, View source) {
        this.target = target;

        // The cover is bound as PorterShapeImageView, so the layout's view must be of that type.
        target.live_lv_iv = Utils.findRequiredViewAsType(source, R.id.live_lv_iv, "field 'live_lv_iv'", PorterShapeImageView.class);
        target.play_iv = Utils.findRequiredViewAsType(source, R.id.play_iv, "field 'play_iv'", ImageView.class);
        target.look_num = Utils.findRequiredViewAsType(source, R.id.look_num, "field 'look_num'", TextView.class);
        target.live_lv_title = Utils.findRequiredViewAsType(source, R.id.live_lv_title, "field 'live_lv_title'", TextView.class);
        target.live_lv_name = Utils.findRequiredViewAsType(source, R.id.live_lv_name, "field 'live_lv_name'", TextView.class);
    }

    @Override
    public void unbind() {
        LiveVideoAdapter.LiveViewHolder target = this.target;
        // Throws on the second unbind because the reference was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.live_lv_iv = null;
        target.play_iv = null;
        target.look_num = null;
        target.live_lv_title = null;
        target.live_lv_name = null;
    }
}
