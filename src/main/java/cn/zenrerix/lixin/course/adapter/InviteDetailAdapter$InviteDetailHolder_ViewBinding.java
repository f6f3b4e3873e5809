/*
 * Fills and clears the five view fields of InviteDetailAdapter.InviteDetailHolder from the
 * item_invite_detail row: avatar, name, date, earned amount and point value. The holder's
 * ButterKnife.bind call constructs this binding. unbind nulls the fields and throws if called
 * again.
 */
package cn.zenrerix.lixin.course.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class InviteDetailAdapter$InviteDetailHolder_ViewBinding implements Unbinder {
  private InviteDetailAdapter.InviteDetailHolder target;

  public InviteDetailAdapter$InviteDetailHolder_ViewBinding(InviteDetailAdapter.InviteDetailHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws an exception that names the field from the
    // quoted string.
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_make_money = Utils.findRequiredViewAsType(source, R.id.tv_make_money, "field 'tv_make_money'", TextView.class);
    target.tv_point_values = Utils.findRequiredViewAsType(source, R.id.tv_point_values, "field 'tv_point_values'", TextView.class);
  }

  @Override
  public void unbind() {
    InviteDetailAdapter.InviteDetailHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what makes a repeated unbind fail.
    this.target = null;

    target.iv_head = null;
    target.tv_name = null;
    target.tv_date = null;
    target.tv_make_money = null;
    target.tv_point_values = null;
  }
}
