/*
 * Fills the view fields of one LecturesAdapter row holder from its item view and clears them on
 * unbind. ButterKnife.bind, called in the holder's constructor, runs this binding, so every field
 * is set before the adapter binds a message to the row.
 */
package cn.zenrerix.lixin.live.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.ui.widget.TweetTextView;

import com.makeramen.roundedimageview.RoundedImageView;

public class LecturesAdapter$ReceiverViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled. It is null after unbind, which turns a repeated unbind into an
     * exception.
     */
    private LecturesAdapter.ReceiverViewHolder target;

    /**
     * All twelve fields are required lookups under the row's root view. container is a plain View,
     * so it is taken without a type check. face must be a RoundedImageView and message a
     * TweetTextView, or binding throws with the quoted field name.
     */
    public LecturesAdapter$ReceiverViewHolder_ViewBinding(LecturesAdapter.ReceiverViewHolder target, View source) {
        this.target = target;
        target.name = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'name'", TextView.class);
        target.face = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_face, "field 'face'", RoundedImageView.class);
        target.time = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'time'", TextView.class);
        target.message = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'message'", TweetTextView.class);
        target.image = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'image'", ImageView.class);
        target.gif = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_gif, "field 'gif'", ImageView.class);
        target.container = butterknife.internal.Utils.findRequiredView(source, R.id.rl_container, "field 'container'");
        target.llClap = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_clap, "field 'llClap'", LinearLayout.class);
        target.llTime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
        target.rlBox = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rl_multi_box, "field 'rlBox'", RelativeLayout.class);
        target.title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
        target.content = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'content'", TextView.class);
    }

    @Override
    public void unbind() {
        // Nulling this.target first makes a repeated call throw. The fields reset here match the
        // constructor's list. The holder's imageTarget is not a bound view and is left alone.
        LecturesAdapter.ReceiverViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.name = null;
        target.face = null;
        target.time = null;
        target.message = null;
        target.image = null;
        target.gif = null;
        target.container = null;
        target.llClap = null;
        target.llTime = null;
        target.rlBox = null;
        target.title = null;
        target.content = null;
    }
}
