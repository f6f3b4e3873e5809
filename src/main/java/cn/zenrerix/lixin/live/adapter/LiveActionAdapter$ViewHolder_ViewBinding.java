/*
 * Binds each view field of LiveActionAdapter.ViewHolder to its child in an item view, and clears
 * those fields again on unbind. The constructor looks up every id in the source view through
 * ButterKnife's required-view helpers, which fail when an id is missing or the view has another
 * type. unbind drops the target reference first, so a second call is caught, and then nulls every
 * field.
 */
package cn.zenrerix.lixin.live.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.ui.widget.TweetTextView;

import com.makeramen.roundedimageview.RoundedImageView;

public class LiveActionAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled; it becomes null once unbind has run, which is how a repeated unbind is
     * detected.
     */
    private LiveActionAdapter.ViewHolder target;

    public LiveActionAdapter$ViewHolder_ViewBinding(LiveActionAdapter.ViewHolder target, View source) {
        this.target = target;

        target.time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'time'", TextView.class);
        target.face = Utils.findRequiredViewAsType(source, R.id.iv_face, "field 'face'", RoundedImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'name'", TextView.class);
        target.message = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'message'", TweetTextView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'image'", ImageView.class);
        target.gif = Utils.findRequiredViewAsType(source, R.id.iv_gif, "field 'gif'", ImageView.class);
        // Looked up without a type check because the container field is declared as a plain View.
        target.container = Utils.findRequiredView(source, R.id.rl_container, "field 'container'");
        target.llClap = Utils.findRequiredViewAsType(source, R.id.ll_clap, "field 'llClap'", LinearLayout.class);
        target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Copying the field to a local lets the fields below still be reset after this.target is
        // cleared.
        LiveActionAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.time = null;
        target.face = null;
        target.name = null;
        target.message = null;
        target.image = null;
        target.gif = null;
        target.container = null;
        target.llClap = null;
        target.llTime = null;
    }
}
