/*
 * Binds each view field of a CourseListLoadMoreAdapter.CourseHolder to its view in the item
 * layout, and clears them again on request. ButterKnife.bind in the holder's constructor
 * constructs this binding, which fills all nine fields at once. unbind nulls them and may be
 * called only once.
 */
package cn.zenrerix.lixin.course.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class CourseListLoadMoreAdapter$CourseHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here. unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private CourseListLoadMoreAdapter.CourseHolder target;

  public CourseListLoadMoreAdapter$CourseHolder_ViewBinding(CourseListLoadMoreAdapter.CourseHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing from the item view or the view is
    // not of the given class. The quoted string names the field in that error.
    target.rl_all_list_course = Utils.findRequiredViewAsType(source, R.id.rl_all_list_course, "field 'rl_all_list_course'", RelativeLayout.class);
    target.iv_course = Utils.findRequiredViewAsType(source, R.id.iv_course, "field 'iv_course'", ImageView.class);
    target.iv_tag = Utils.findRequiredViewAsType(source, R.id.iv_tag, "field 'iv_tag'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tv_subtitle'", TextView.class);
    target.tv_speaker = Utils.findRequiredViewAsType(source, R.id.tv_speaker, "field 'tv_speaker'", TextView.class);
    target.tv_course_price = Utils.findRequiredViewAsType(source, R.id.tv_course_price, "field 'tv_course_price'", TextView.class);
    target.tv_total_class = Utils.findRequiredViewAsType(source, R.id.tv_total_class, "field 'tv_total_class'", TextView.class);
    target.tv_registration_number = Utils.findRequiredViewAsType(source, R.id.tv_registration_number, "field 'tv_registration_number'", TextView.class);
  }

  @Override
  public void unbind() {
    CourseListLoadMoreAdapter.CourseHolder target = this.target;
    // Unbinding twice is an error rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_all_list_course = null;
    target.iv_course = null;
    target.iv_tag = null;
    target.tv_title = null;
    target.tv_subtitle = null;
    target.tv_speaker = null;
    target.tv_course_price = null;
    target.tv_total_class = null;
    target.tv_registration_number = null;
  }
}
