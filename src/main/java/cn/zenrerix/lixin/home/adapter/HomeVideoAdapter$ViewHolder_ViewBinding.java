/*
 * Connects HomeVideoAdapter.ViewHolder fields to their views by id and clears them again on
 * unbind.
 */
package cn.zenrerix.lixin.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class HomeVideoAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; that null makes a second unbind throw.
     */
    private HomeVideoAdapter.ViewHolder target;

    public HomeVideoAdapter$ViewHolder_ViewBinding(HomeVideoAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or the view has the wrong type; the
        // quoted text only labels the field in that error.
        target.iv_home_video = Utils.findRequiredViewAsType(source, R.id.iv_home_video, "field 'iv_home_video'", ImageView.class);
        target.tv_video_time = Utils.findRequiredViewAsType(source, R.id.tv_video_time, "field 'tv_video_time'", TextView.class);
        target.tv_video_title = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'tv_video_title'", TextView.class);
        target.tv_video_author = Utils.findRequiredViewAsType(source, R.id.tv_video_author, "field 'tv_video_author'", TextView.class);
        target.live_gv_jf = Utils.findRequiredViewAsType(source, R.id.live_gv_jf, "field 'live_gv_jf'", TextView.class);
        target.iv_play = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'iv_play'", ImageView.class);
    }

    @Override
    public void unbind() {
        HomeVideoAdapter.ViewHolder target = this.target;
        // A repeated unbind fails here instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the view references keeps the holder from retaining views after unbinding.
        target.iv_home_video = null;
        target.tv_video_time = null;
        target.tv_video_title = null;
        target.tv_video_author = null;
        target.live_gv_jf = null;
        target.iv_play = null;
    }
}
