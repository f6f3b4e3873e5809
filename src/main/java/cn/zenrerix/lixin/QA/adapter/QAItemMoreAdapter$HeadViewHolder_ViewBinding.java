/*
 * Connects a head row holder to its layout. The constructor looks up each of the eighteen views by
 * id under the given root and stores it in the matching holder field, and unbind releases them
 * again. Each lookup uses ButterKnife's required lookup, so a missing id or a view of another
 * class makes construction fail instead of leaving a null field. The constructor must run first;
 * unbind then drops the holder reference before it nulls the fields.
 */
package cn.zenrerix.lixin.QA.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

import pl.droidsonroids.gif.GifImageView;

public class QAItemMoreAdapter$HeadViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It becomes null after unbind, which is how a repeated unbind is detected.
   */
  private QAItemMoreAdapter.HeadViewHolder target;

  public QAItemMoreAdapter$HeadViewHolder_ViewBinding(QAItemMoreAdapter.HeadViewHolder target,
      View source) {
    this.target = target;

    target.iv_head_portrait = Utils.findRequiredViewAsType(source, R.id.iv_head_portrait, "field 'iv_head_portrait'", ImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.rl_reply = Utils.findRequiredViewAsType(source, R.id.rl_reply, "field 'rl_reply'", RelativeLayout.class);
    target.iv_reply = Utils.findRequiredViewAsType(source, R.id.iv_reply, "field 'iv_reply'", ImageView.class);
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
    target.tv_look_count = Utils.findRequiredViewAsType(source, R.id.tv_look_count, "field 'tv_look_count'", TextView.class);
    target.iv_praise = Utils.findRequiredViewAsType(source, R.id.iv_praise, "field 'iv_praise'", ImageView.class);
    target.tv_praise = Utils.findRequiredViewAsType(source, R.id.tv_praise, "field 'tv_praise'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.rl_assign = Utils.findRequiredViewAsType(source, R.id.rl_assign, "field 'rl_assign'", RelativeLayout.class);
    target.iv_detail = Utils.findRequiredViewAsType(source, R.id.iv_detail, "field 'iv_detail'", ImageView.class);
    target.iv_level = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'iv_level'", ImageView.class);
    target.iv_content = Utils.findRequiredViewAsType(source, R.id.iv_content, "field 'iv_content'", ImageView.class);
    // The view at gif_content must be a GifImageView from the android-gif-drawable library.
    target.gif_content = Utils.findRequiredViewAsType(source, R.id.gif_content, "field 'gif_content'", GifImageView.class);
    // rv_picture is looked up as a RelativeLayout, so the layout must use that class at this id.
    target.rv_picture = Utils.findRequiredViewAsType(source, R.id.rv_picture, "field 'rv_picture'", RelativeLayout.class);
    target.ll_praise = Utils.findRequiredViewAsType(source, R.id.ll_praise, "field 'll_praise'", LinearLayout.class);
    target.tv_create_time = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tv_create_time'", TextView.class);
    target.tv_anew_voice = Utils.findRequiredViewAsType(source, R.id.tv_anew_voice, "field 'tv_anew_voice'", TextView.class);
  }

  @Override
  public void unbind() {
    QAItemMoreAdapter.HeadViewHolder target = this.target;
    // A second unbind throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_head_portrait = null;
    target.tv_nickname = null;
    target.rl_reply = null;
    target.iv_reply = null;
    target.tv_state = null;
    target.tv_look_count = null;
    target.iv_praise = null;
    target.tv_praise = null;
    target.tv_content = null;
    target.rl_assign = null;
    target.iv_detail = null;
    target.iv_level = null;
    target.iv_content = null;
    target.gif_content = null;
    target.rv_picture = null;
    target.ll_praise = null;
    target.tv_create_time = null;
    target.tv_anew_voice = null;
  }
}
