/*
 * Binds the ten view fields of the fragment's recent-lesson holder to views found under a root
 * view, and clears them again on unbind. The constructor looks up every field by resource id and
 * expected class, so it must run before any holder field is read. Unbind may run only once;
 * afterwards every holder field is null.
 */
package cn.zenrerix.lixin.study.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class StudyCentreFragment$IncludeAViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can clear the same holder. It becomes null once unbind has run, which is
   * how a second unbind is detected.
   */
  private StudyCentreFragment.IncludeAViewHolder target;

  public StudyCentreFragment$IncludeAViewHolder_ViewBinding(StudyCentreFragment.IncludeAViewHolder target, View source) {
    this.target = target;

    // Each lookup fails right away if the id is missing under source or the view has another
    // class. The quoted text names the field in that failure message.
    target.ll_recent = Utils.findRequiredViewAsType(source, R.id.ll_recent, "field 'll_recent'", LinearLayout.class);
    target.iv_portrait = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'iv_portrait'", ImageView.class);
    target.tv_jump = Utils.findRequiredViewAsType(source, R.id.tv_jump, "field 'tv_jump'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_title_sub = Utils.findRequiredViewAsType(source, R.id.tv_title_sub, "field 'tv_title_sub'", TextView.class);
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_residue = Utils.findRequiredViewAsType(source, R.id.tv_residue, "field 'tv_residue'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_progress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tv_progress'", TextView.class);
  }

  @Override
  public void unbind() {
    StudyCentreFragment.IncludeAViewHolder target = this.target;
    // A repeated unbind finds the target already null and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so that the holder is released even though its
    // fields are nulled below.
    this.target = null;

    target.ll_recent = null;
    target.iv_portrait = null;
    target.tv_jump = null;
    target.tv_title = null;
    target.tv_title_sub = null;
    target.iv_image = null;
    target.tv_content = null;
    target.tv_residue = null;
    target.tv_time = null;
    target.tv_progress = null;
  }
}
