/*
 * Wires the seven views of a CollectCourseAdapter favorite row holder to their ids, including the
 * clickable container and the delete icon, and later clears them. The constructor looks up each
 * view by id and expected class, so a layout without one of these ids fails as soon as a holder is
 * built. unbind sets all seven fields to null and throws if called again.
 */
package cn.zenrerix.lixin.study.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class CollectCourseAdapter$CourseHolder_ViewBinding implements Unbinder {
  private CollectCourseAdapter.CourseHolder target;

  public CollectCourseAdapter$CourseHolder_ViewBinding(CollectCourseAdapter.CourseHolder target, View source) {
    this.target = target;

    // The container and the delete icon bound here are the two views that get click listeners in
    // the adapter.
    target.fl_all = Utils.findRequiredViewAsType(source, R.id.fl_all, "field 'fl_all'", FrameLayout.class);
    target.myImageView_delete = Utils.findRequiredViewAsType(source, R.id.myImageView_delete, "field 'myImageView_delete'", ImageView.class);
    target.img_type = Utils.findRequiredViewAsType(source, R.id.img_type, "field 'img_type'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_class_title = Utils.findRequiredViewAsType(source, R.id.tv_class_title, "field 'tv_class_title'", TextView.class);
    target.tv_lesson_title = Utils.findRequiredViewAsType(source, R.id.tv_lesson_title, "field 'tv_lesson_title'", TextView.class);
  }

  @Override
  public void unbind() {
    CollectCourseAdapter.CourseHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the holder's views are nulled, so the binding is marked released
    // even as the fields are being cleared.
    this.target = null;

    target.fl_all = null;
    target.myImageView_delete = null;
    target.img_type = null;
    target.tv_title = null;
    target.tv_time = null;
    target.tv_class_title = null;
    target.tv_lesson_title = null;
  }
}
