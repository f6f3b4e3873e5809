/*
 * Connects the views of one teacher-selection row holder to their views by id, casting each to its
 * declared type. unbind clears all of them and the target, and may run only once before it throws
 * IllegalStateException.
 */
package cn.zenrerix.lixin.QA.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class TeacherAdapter$ItemHolder_ViewBinding implements Unbinder {
  private TeacherAdapter.ItemHolder target;

  public TeacherAdapter$ItemHolder_ViewBinding(TeacherAdapter.ItemHolder target, View source) {
    this.target = target;

    target.ll_item = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'll_item'", LinearLayout.class);
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.iv_select = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'iv_select'", ImageView.class);
    target.iv_background = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'iv_background'", ImageView.class);
  }

  @Override
  public void unbind() {
    TeacherAdapter.ItemHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is dropped before the fields are nulled, so any later unbind call hits the null
    // check.
    this.target = null;

    target.ll_item = null;
    target.iv_image = null;
    target.tv_name = null;
    target.tv_price = null;
    target.iv_select = null;
    target.iv_background = null;
  }
}
