/*
 * Binds the course section's container and list to a Lesson target and releases both on unbind.
 */
package cn.zenrerix.lixin.home.factory.style;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class Lesson_ViewBinding implements Unbinder {
  private Lesson target;

  /**
   * Each lookup is required, so a layout missing either id fails here instead of leaving a null
   * field.
   */
  public Lesson_ViewBinding(Lesson target, View source) {
    this.target = target;

    target.rl_home_course = Utils.findRequiredViewAsType(source, R.id.rl_home_course, "field 'rl_home_course'", RelativeLayout.class);
    target.rv_course = Utils.findRequiredViewAsType(source, R.id.rv_course, "field 'rv_course'", RecyclerView.class);
  }

  /**
   * A second call throws because target was nulled on the first.
   */
  @Override
  public void unbind() {
    Lesson target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.rl_home_course = null;
    target.rv_course = null;
  }
}
