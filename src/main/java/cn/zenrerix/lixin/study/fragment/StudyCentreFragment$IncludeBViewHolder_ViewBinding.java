/*
 * Binds the seven view fields of the fragment's commend-card holder to views under a root view,
 * and clears them on unbind. The constructor resolves every field by id and class and must run
 * before the holder's fields are used. After unbind all of them are null, and a second unbind
 * throws.
 */
package cn.zenrerix.lixin.study.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class StudyCentreFragment$IncludeBViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is the signal for a repeated unbind.
   */
  private StudyCentreFragment.IncludeBViewHolder target;

  public StudyCentreFragment$IncludeBViewHolder_ViewBinding(StudyCentreFragment.IncludeBViewHolder target,
      View source) {
    this.target = target;

    // Fails at construction if an id is missing under source or its view is not the listed class.
    // The quoted text names the field in the error.
    target.ll_commend_recent = Utils.findRequiredViewAsType(source, R.id.ll_commend_recent, "field 'll_commend_recent'", LinearLayout.class);
    target.tv_commend_title = Utils.findRequiredViewAsType(source, R.id.tv_commend_title, "field 'tv_commend_title'", TextView.class);
    target.tv_commend_content = Utils.findRequiredViewAsType(source, R.id.tv_commend_content, "field 'tv_commend_content'", TextView.class);
    target.tv_commend_residue = Utils.findRequiredViewAsType(source, R.id.tv_commend_residue, "field 'tv_commend_residue'", TextView.class);
    target.tv_commend_time = Utils.findRequiredViewAsType(source, R.id.tv_commend_time, "field 'tv_commend_time'", TextView.class);
    target.tv_commend_progress = Utils.findRequiredViewAsType(source, R.id.tv_commend_progress, "field 'tv_commend_progress'", TextView.class);
    target.iv_commend_image = Utils.findRequiredViewAsType(source, R.id.iv_commend_image, "field 'iv_commend_image'", ImageView.class);
  }

  @Override
  public void unbind() {
    StudyCentreFragment.IncludeBViewHolder target = this.target;
    // Guards against unbinding twice by throwing when the holder was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_commend_recent = null;
    target.tv_commend_title = null;
    target.tv_commend_content = null;
    target.tv_commend_residue = null;
    target.tv_commend_time = null;
    target.tv_commend_progress = null;
    target.iv_commend_image = null;
  }
}
