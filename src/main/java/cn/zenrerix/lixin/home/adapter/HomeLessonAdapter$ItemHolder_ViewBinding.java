/*
 * Binds the ten views of a course row into the holder: title, subtitle, description, cover image,
 * free label, price block with current and original price, applicant count and tag image. All ten
 * are nulled on unbind.
 */
package cn.zenrerix.lixin.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class HomeLessonAdapter$ItemHolder_ViewBinding implements Unbinder {
  private HomeLessonAdapter.ItemHolder target;

  public HomeLessonAdapter$ItemHolder_ViewBinding(HomeLessonAdapter.ItemHolder target, View source) {
    // Holding target lets unbind clear the same holder later; it is null after unbind.
    this.target = target;

    // Every lookup is required, so the course row layout must contain each id with a matching view
    // type, else binding fails here.
    target.tv_course_title = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'tv_course_title'", TextView.class);
    target.tv_course_description = Utils.findRequiredViewAsType(source, R.id.tv_course_description, "field 'tv_course_description'", TextView.class);
    target.tv_course_sub_title = Utils.findRequiredViewAsType(source, R.id.tv_course_sub_title, "field 'tv_course_sub_title'", TextView.class);
    target.iv_course_main = Utils.findRequiredViewAsType(source, R.id.iv_course_main, "field 'iv_course_main'", ImageView.class);
    target.tv_free = Utils.findRequiredViewAsType(source, R.id.tv_free, "field 'tv_free'", TextView.class);
    target.ll_price = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'll_price'", LinearLayout.class);
    target.tv_apply_count = Utils.findRequiredViewAsType(source, R.id.tv_apply_count, "field 'tv_apply_count'", TextView.class);
    target.tv_course_price = Utils.findRequiredViewAsType(source, R.id.tv_course_price, "field 'tv_course_price'", TextView.class);
    target.tv_course_origin_price = Utils.findRequiredViewAsType(source, R.id.tv_course_origin_price, "field 'tv_course_origin_price'", TextView.class);
    target.iv_tag = Utils.findRequiredViewAsType(source, R.id.iv_tag, "field 'iv_tag'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeLessonAdapter.ItemHolder target = this.target;
    // Guards against a second unbind, which would otherwise pass silently over a holder already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_course_title = null;
    target.tv_course_description = null;
    target.tv_course_sub_title = null;
    target.iv_course_main = null;
    target.tv_free = null;
    target.ll_price = null;
    target.tv_apply_count = null;
    target.tv_course_price = null;
    target.tv_course_origin_price = null;
    target.iv_tag = null;
  }
}
