/*
 * Connects the portrait image, level badge and portrait container of one teacher-avatar row holder
 * to their views by id. unbind clears those fields and the target once; a repeat call finds a null
 * target and throws IllegalStateException.
 */
package cn.zenrerix.lixin.QA.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class QATeacherListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private QATeacherListAdapter.ItemViewHolder target;

  public QATeacherListAdapter$ItemViewHolder_ViewBinding(QATeacherListAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.iv_portrait = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'iv_portrait'", ImageView.class);
    target.iv_level = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'iv_level'", ImageView.class);
    // rl_portrait must be a RelativeLayout. The adapter then reads its layout params as
    // LinearLayout params, so in the layout its parent has to be a LinearLayout.
    target.rl_portrait = Utils.findRequiredViewAsType(source, R.id.rl_portrait, "field 'rl_portrait'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    QATeacherListAdapter.ItemViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.iv_portrait = null;
    target.iv_level = null;
    target.rl_portrait = null;
  }
}
