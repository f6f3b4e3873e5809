/*
 * Fills and clears the five view fields of InviteDetailCourseAdapter.InviteDetailHolder from the
 * item_invite_detail row. ButterKnife.bind in the holder's constructor creates this binding.
 * unbind nulls every field and throws on a second call.
 */
package cn.zenrerix.lixin.course.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class InviteDetailCourseAdapter$InviteDetailHolder_ViewBinding implements Unbinder {
  private InviteDetailCourseAdapter.InviteDetailHolder target;

  public InviteDetailCourseAdapter$InviteDetailHolder_ViewBinding(InviteDetailCourseAdapter.InviteDetailHolder target,
      View source) {
    this.target = target;

    // If an id is missing from the row or its view has another class, the lookup throws and names
    // the field from the quoted string.
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_make_money = Utils.findRequiredViewAsType(source, R.id.tv_make_money, "field 'tv_make_money'", TextView.class);
    target.tv_point_values = Utils.findRequiredViewAsType(source, R.id.tv_point_values, "field 'tv_point_values'", TextView.class);
  }

  @Override
  public void unbind() {
    InviteDetailCourseAdapter.InviteDetailHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that a later unbind sees null and throws.
    this.target = null;

    target.iv_head = null;
    target.tv_name = null;
    target.tv_date = null;
    target.tv_make_money = null;
    target.tv_point_values = null;
  }
}
