/*
 * Connects the six view fields of a PlayListAdapter.ViewHolder to the child views of one row
 * layout, and later clears them. The constructor looks up each child of the source view by id and
 * required type and stores it in the holder. unbind drops those references and can succeed only
 * once per binding.
 */
package cn.zenrerix.lixin.subscription.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class PlayListAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound; set to null by unbind, which is how a repeated unbind is detected.
     */
    private PlayListAdapter.ViewHolder holder;

    public PlayListAdapter$ViewHolder_ViewBinding(PlayListAdapter.ViewHolder target, View source) {
        this.holder = target;

        // The quoted field name is used only in the library's error when the id is missing or the
        // view has another type.
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
        target.duration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'duration'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'name'", TextView.class);
        target.state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'state'", TextView.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.iv_audio_play, "field 'icon'", ImageView.class);
        target.download = Utils.findRequiredViewAsType(source, R.id.iv_audio_downloaded, "field 'download'", ImageView.class);
    }

    @Override
    public void unbind() {
        PlayListAdapter.ViewHolder target = this.holder;
        // A second call finds the holder already nulled and fails here rather than silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;

        target.title = null;
        target.duration = null;
        target.name = null;
        target.state = null;
        target.icon = null;
        target.download = null;
    }


}
