/*
 * Connects every view of the question-detail header row to the matching field of a
 * QAItemDetailAdapter.HeadViewHolder, and later releases those views. The constructor looks up
 * each id inside the given row view and writes the result straight into the holder's fields.
 * unbind copies the holder out, clears the stored reference, then sets the same fields back to
 * null. Each instance is meant for one use: construct it with the inflated header row, then call
 * unbind at most once, because a second call throws.
 */
package cn.zenrerix.lixin.QA.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.QA.view.UnfoldRecycleView;
import cn.zenrerix.lixin.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * Implements ButterKnife's Unbinder, so whoever keeps the instance returned by ButterKnife.bind
 * can drop all header view references with one unbind call.
 */
public class QAItemDetailAdapter$HeadViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled; a null value is how unbind knows the bindings were already
   * cleared.
   */
  private QAItemDetailAdapter.HeadViewHolder target;

  /**
   * Every lookup here is required, so source must contain all the ids below; the header layout and
   * the holder's fields have to change together.
   */
  public QAItemDetailAdapter$HeadViewHolder_ViewBinding(QAItemDetailAdapter.HeadViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent from source or the
    // view is not of the requested class; the quoted description names the field in that message,
    // so the failing binding can be found.
    target.ll_detail_head = Utils.findRequiredViewAsType(source, R.id.ll_detail_head, "field 'll_detail_head'", LinearLayout.class);
    target.ll_head = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'll_head'", LinearLayout.class);
    target.iv_content_head_portrait = Utils.findRequiredViewAsType(source, R.id.iv_content_head_portrait, "field 'iv_content_head_portrait'", ImageView.class);
    target.iv_content_level = Utils.findRequiredViewAsType(source, R.id.iv_content_level, "field 'iv_content_level'", ImageView.class);
    target.tv_content_nickname = Utils.findRequiredViewAsType(source, R.id.tv_content_nickname, "field 'tv_content_nickname'", TextView.class);
    target.iv_content_more = Utils.findRequiredViewAsType(source, R.id.iv_content_more, "field 'iv_content_more'", ImageView.class);
    target.tv_content_essence = Utils.findRequiredViewAsType(source, R.id.tv_content_essence, "field 'tv_content_essence'", TextView.class);
    target.tv_content_top = Utils.findRequiredViewAsType(source, R.id.tv_content_top, "field 'tv_content_top'", TextView.class);
    target.tv_content_private = Utils.findRequiredViewAsType(source, R.id.tv_content_private, "field 'tv_content_private'", TextView.class);
    target.rl_content_state = Utils.findRequiredViewAsType(source, R.id.rl_content_state, "field 'rl_content_state'", RelativeLayout.class);
    target.tv_content_to_whom = Utils.findRequiredViewAsType(source, R.id.tv_content_to_whom, "field 'tv_content_to_whom'", TextView.class);
    target.tv_content_state = Utils.findRequiredViewAsType(source, R.id.tv_content_state, "field 'tv_content_state'", TextView.class);
    target.tv_content_is_overdue = Utils.findRequiredViewAsType(source, R.id.tv_content_is_overdue, "field 'tv_content_is_overdue'", TextView.class);
    target.tv_content_info = Utils.findRequiredViewAsType(source, R.id.tv_content_info, "field 'tv_content_info'", TextView.class);
    // Bound as a plain RecyclerView; on each header bind the adapter gives it a three-column grid
    // of the question's images.
    target.rv_content_images = Utils.findRequiredViewAsType(source, R.id.rv_content_images, "field 'rv_content_images'", RecyclerView.class);
    target.tv_content_time = Utils.findRequiredViewAsType(source, R.id.tv_content_time, "field 'tv_content_time'", TextView.class);
    target.tv_content_read = Utils.findRequiredViewAsType(source, R.id.tv_content_read, "field 'tv_content_read'", TextView.class);
    target.ll_content_praise = Utils.findRequiredViewAsType(source, R.id.ll_content_praise, "field 'll_content_praise'", LinearLayout.class);
    target.iv_content_praise = Utils.findRequiredViewAsType(source, R.id.iv_content_praise, "field 'iv_content_praise'", ImageView.class);
    target.tv_content_praise = Utils.findRequiredViewAsType(source, R.id.tv_content_praise, "field 'tv_content_praise'", TextView.class);
    target.ll_content_read = Utils.findRequiredViewAsType(source, R.id.ll_content_read, "field 'll_content_read'", LinearLayout.class);
    // rl_reply_info is hidden by the adapter when the question has no reply, yet it and the reply
    // views after it are still required, so they must stay in the layout even when hidden.
    target.rl_reply_info = Utils.findRequiredViewAsType(source, R.id.rl_reply_info, "field 'rl_reply_info'", RelativeLayout.class);
    target.iv_head_portrait = Utils.findRequiredViewAsType(source, R.id.iv_head_portrait, "field 'iv_head_portrait'", ImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.rl_reply = Utils.findRequiredViewAsType(source, R.id.rl_reply, "field 'rl_reply'", RelativeLayout.class);
    target.iv_reply = Utils.findRequiredViewAsType(source, R.id.iv_reply, "field 'iv_reply'", ImageView.class);
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
    target.tv_look_count = Utils.findRequiredViewAsType(source, R.id.tv_look_count, "field 'tv_look_count'", TextView.class);
    target.ll_praise = Utils.findRequiredViewAsType(source, R.id.ll_praise, "field 'll_praise'", LinearLayout.class);
    target.iv_praise = Utils.findRequiredViewAsType(source, R.id.iv_praise, "field 'iv_praise'", ImageView.class);
    target.tv_praise = Utils.findRequiredViewAsType(source, R.id.tv_praise, "field 'tv_praise'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.rl_assign = Utils.findRequiredViewAsType(source, R.id.rl_assign, "field 'rl_assign'", RelativeLayout.class);
    target.iv_detail = Utils.findRequiredViewAsType(source, R.id.iv_detail, "field 'iv_detail'", ImageView.class);
    target.iv_level = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'iv_level'", ImageView.class);
    target.iv_content = Utils.findRequiredViewAsType(source, R.id.iv_content, "field 'iv_content'", ImageView.class);
    // Typed as GifImageView from the pl.droidsonroids.gif package, so the layout element for this
    // id must be of that class.
    target.gif_content = Utils.findRequiredViewAsType(source, R.id.gif_content, "field 'gif_content'", GifImageView.class);
    target.rv_picture = Utils.findRequiredViewAsType(source, R.id.rv_picture, "field 'rv_picture'", RelativeLayout.class);
    target.tv_create_time = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tv_create_time'", TextView.class);
    target.tv_anew_voice = Utils.findRequiredViewAsType(source, R.id.tv_anew_voice, "field 'tv_anew_voice'", TextView.class);
    target.ll_look_more = Utils.findRequiredViewAsType(source, R.id.ll_look_more, "field 'll_look_more'", LinearLayout.class);
    target.rv_more = Utils.findRequiredViewAsType(source, R.id.rv_more, "field 'rv_more'", UnfoldRecycleView.class);
    target.tv_look_all = Utils.findRequiredViewAsType(source, R.id.tv_look_all, "field 'tv_look_all'", TextView.class);
    // The field is a plain View, so the untyped findRequiredView is enough; it still throws when
    // the id is missing.
    target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
  }

  @Override
  public void unbind() {
    // Reading the field into a local and nulling it before clearing the views makes any later
    // unbind call hit the guard below.
    QAItemDetailAdapter.HeadViewHolder target = this.target;
    // A second call fails fast instead of running over an already released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the holder's references to the row's views; this list matches the
    // constructor one for one, so a field added there must be cleared here too.
    target.ll_detail_head = null;
    target.ll_head = null;
    target.iv_content_head_portrait = null;
    target.iv_content_level = null;
    target.tv_content_nickname = null;
    target.iv_content_more = null;
    target.tv_content_essence = null;
    target.tv_content_top = null;
    target.tv_content_private = null;
    target.rl_content_state = null;
    target.tv_content_to_whom = null;
    target.tv_content_state = null;
    target.tv_content_is_overdue = null;
    target.tv_content_info = null;
    target.rv_content_images = null;
    target.tv_content_time = null;
    target.tv_content_read = null;
    target.ll_content_praise = null;
    target.iv_content_praise = null;
    target.tv_content_praise = null;
    target.ll_content_read = null;
    target.rl_reply_info = null;
    target.iv_head_portrait = null;
    target.tv_nickname = null;
    target.rl_reply = null;
    target.iv_reply = null;
    target.tv_state = null;
    target.tv_look_count = null;
    target.ll_praise = null;
    target.iv_praise = null;
    target.tv_praise = null;
    target.tv_content = null;
    target.rl_assign = null;
    target.iv_detail = null;
    target.iv_level = null;
    target.iv_content = null;
    target.gif_content = null;
    target.rv_picture = null;
    target.tv_create_time = null;
    target.tv_anew_voice = null;
    target.ll_look_more = null;
    target.rv_more = null;
    target.tv_look_all = null;
    target.view_line = null;
  }
}
