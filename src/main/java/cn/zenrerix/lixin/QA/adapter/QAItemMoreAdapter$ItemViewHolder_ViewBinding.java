/*
 * Fills the ten view fields of a comment row holder from the inflated row and nulls them again on
 * unbind. A missing id, or a view of another class than the field expects, makes the constructor
 * fail.
 */
package cn.zenrerix.lixin.QA.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

import pl.droidsonroids.gif.GifImageView;

public class QAItemMoreAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Set once in the constructor. unbind clears it, and throws if it is already null.
   */
  private QAItemMoreAdapter.ItemViewHolder target;

  public QAItemMoreAdapter$ItemViewHolder_ViewBinding(QAItemMoreAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.iv_head_portrait = Utils.findRequiredViewAsType(source, R.id.iv_head_portrait, "field 'iv_head_portrait'", ImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    // rv_picture must be a RelativeLayout in the row layout, or the lookup fails.
    target.rv_picture = Utils.findRequiredViewAsType(source, R.id.rv_picture, "field 'rv_picture'", RelativeLayout.class);
    target.iv_content = Utils.findRequiredViewAsType(source, R.id.iv_content, "field 'iv_content'", ImageView.class);
    target.gif_content = Utils.findRequiredViewAsType(source, R.id.gif_content, "field 'gif_content'", GifImageView.class);
    target.iv_detail = Utils.findRequiredViewAsType(source, R.id.iv_detail, "field 'iv_detail'", ImageView.class);
    target.iv_level = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'iv_level'", ImageView.class);
    // view_line is found as a plain View, so any view class is accepted at this id.
    target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
  }

  @Override
  public void unbind() {
    QAItemMoreAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_head_portrait = null;
    target.tv_nickname = null;
    target.tv_content = null;
    target.tv_time = null;
    target.rv_picture = null;
    target.iv_content = null;
    target.gif_content = null;
    target.iv_detail = null;
    target.iv_level = null;
    target.view_line = null;
  }
}
