/*
 * Connects the views of one comment row to the fields of a QAItemDetailAdapter.ItemViewHolder and
 * releases them again. The constructor resolves each required id inside the inflated comment row
 * and stores it in the holder. unbind clears the stored holder first and then nulls the same
 * fields, so it may run only once.
 */
package cn.zenrerix.lixin.QA.adapter;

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
 * Implements ButterKnife's Unbinder for the comment row; it keeps only the holder reference, which
 * is set in the constructor and cleared by unbind.
 */
public class QAItemDetailAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private QAItemDetailAdapter.ItemViewHolder target;

  public QAItemDetailAdapter$ItemViewHolder_ViewBinding(QAItemDetailAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Required lookups throw IllegalStateException, naming the quoted field, when source lacks the
    // id or holds a view of another class. The comment layout must therefore supply all sixteen
    // ids.
    target.iv_head_portrait = Utils.findRequiredViewAsType(source, R.id.iv_head_portrait, "field 'iv_head_portrait'", ImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.iv_level = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'iv_level'", ImageView.class);
    target.iv_content = Utils.findRequiredViewAsType(source, R.id.iv_content, "field 'iv_content'", ImageView.class);
    target.gif_content = Utils.findRequiredViewAsType(source, R.id.gif_content, "field 'gif_content'", GifImageView.class);
    target.rv_picture = Utils.findRequiredViewAsType(source, R.id.rv_picture, "field 'rv_picture'", RelativeLayout.class);
    target.tv_create_time = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tv_create_time'", TextView.class);
    target.ll_praise = Utils.findRequiredViewAsType(source, R.id.ll_praise, "field 'll_praise'", LinearLayout.class);
    target.iv_praise = Utils.findRequiredViewAsType(source, R.id.iv_praise, "field 'iv_praise'", ImageView.class);
    target.tv_praise = Utils.findRequiredViewAsType(source, R.id.tv_praise, "field 'tv_praise'", TextView.class);
    target.iv_detail = Utils.findRequiredViewAsType(source, R.id.iv_detail, "field 'iv_detail'", ImageView.class);
    // rl_item is the whole-row click target the adapter uses to open a comment's replies; the
    // header binding has no field for it.
    target.rl_item = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rl_item'", RelativeLayout.class);
    target.ll_look_more = Utils.findRequiredViewAsType(source, R.id.ll_look_more, "field 'll_look_more'", LinearLayout.class);
    target.rv_more = Utils.findRequiredViewAsType(source, R.id.rv_more, "field 'rv_more'", UnfoldRecycleView.class);
    target.tv_look_all = Utils.findRequiredViewAsType(source, R.id.tv_look_all, "field 'tv_look_all'", TextView.class);
  }

  @Override
  public void unbind() {
    QAItemDetailAdapter.ItemViewHolder target = this.target;
    // A cleared target means unbind already ran; a repeat call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling covers the same sixteen fields set in the constructor, so the two lists must be kept
    // in step.
    target.iv_head_portrait = null;
    target.tv_nickname = null;
    target.tv_content = null;
    target.iv_level = null;
    target.iv_content = null;
    target.gif_content = null;
    target.rv_picture = null;
    target.tv_create_time = null;
    target.ll_praise = null;
    target.iv_praise = null;
    target.tv_praise = null;
    target.iv_detail = null;
    target.rl_item = null;
    target.ll_look_more = null;
    target.rv_more = null;
    target.tv_look_all = null;
  }
}
