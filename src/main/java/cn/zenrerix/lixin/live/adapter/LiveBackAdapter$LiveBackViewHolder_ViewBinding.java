/*
 * Binds each view field of LiveBackAdapter.LiveBackViewHolder to its child in the item view, and
 * clears those fields again on unbind. The constructor resolves every id with ButterKnife's
 * required-view helpers, which fail on a missing id or a wrong view type. unbind nulls the target
 * reference before the fields, so a second call throws.
 */
package cn.zenrerix.lixin.live.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class LiveBackAdapter$LiveBackViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled; null after unbind, which is what the repeated-unbind check tests.
     */
    private LiveBackAdapter.LiveBackViewHolder target;

    public LiveBackAdapter$LiveBackViewHolder_ViewBinding(LiveBackAdapter.LiveBackViewHolder target, View source) {
        this.target = target;

        target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
        target.iv_videoMark = Utils.findRequiredViewAsType(source, R.id.iv_videoMark, "field 'iv_videoMark'", ImageView.class);
        target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_speaker = Utils.findRequiredViewAsType(source, R.id.tv_speaker, "field 'tv_speaker'", TextView.class);
        target.tv_download = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tv_download'", TextView.class);
        // Fetched without a type check, matching the plain View type of the divider field.
        target.vertical_line = Utils.findRequiredView(source, R.id.vertical_line, "field 'vertical_line'");
        target.tv_look = Utils.findRequiredViewAsType(source, R.id.tv_look, "field 'tv_look'", TextView.class);
    }

    @Override
    public void unbind() {
        // The local copy lets the fields below be reset after the reference itself is cleared.
        LiveBackAdapter.LiveBackViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_cover = null;
        target.iv_videoMark = null;
        target.tv_tag = null;
        target.tv_title = null;
        target.tv_speaker = null;
        target.tv_download = null;
        target.vertical_line = null;
        target.tv_look = null;
    }
}
