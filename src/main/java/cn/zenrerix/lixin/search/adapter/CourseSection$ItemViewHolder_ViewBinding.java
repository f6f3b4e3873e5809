/*
 * Binds the eight views of a course result row into a CourseSection.ItemViewHolder and clears them
 * again. The constructor looks up each id in the source view. Seven of the views are checked
 * against ImageView or TextView, while ll_content is taken as a plain View. unbind nulls every
 * field and throws IllegalStateException on a second call, because the first call has already
 * cleared target.
 */
package cn.zenrerix.lixin.search.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

/**
 * 课程项布局
 */
public class CourseSection$ItemViewHolder_ViewBinding implements Unbinder {
  private CourseSection.ItemViewHolder target;

  public CourseSection$ItemViewHolder_ViewBinding(CourseSection.ItemViewHolder target, View source) {
    this.target = target;

    target.iv_course = Utils.findRequiredViewAsType(source, R.id.iv_course, "field 'iv_course'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tv_subtitle'", TextView.class);
    target.tv_speaker = Utils.findRequiredViewAsType(source, R.id.tv_speaker, "field 'tv_speaker'", TextView.class);
    target.tv_registration_number = Utils.findRequiredViewAsType(source, R.id.tv_registration_number, "field 'tv_registration_number'", TextView.class);
    target.tv_content_title = Utils.findRequiredViewAsType(source, R.id.tv_content_title, "field 'tv_content_title'", TextView.class);
    target.tv_content_des = Utils.findRequiredViewAsType(source, R.id.tv_content_des, "field 'tv_content_des'", TextView.class);
    // ll_content is typed as a plain View because CourseSection only changes its visibility and
    // never calls widget-specific methods on it.
    target.ll_content = Utils.findRequiredView(source, R.id.ll_content, "field 'll_content'");
  }

  @Override
  public void unbind() {
    CourseSection.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_course = null;
    target.tv_title = null;
    target.tv_subtitle = null;
    target.tv_speaker = null;
    target.tv_registration_number = null;
    target.tv_content_title = null;
    target.tv_content_des = null;
    target.ll_content = null;
  }
}
