/*
 * Binds the image, title, description and sales-count views of a mall result row into
 * ShopSection.ItemViewHolder and releases them in unbind. Each lookup requires the id to exist in
 * the row layout with the expected widget type. unbind clears target first, so calling it twice
 * throws IllegalStateException.
 */
package cn.zenrerix.lixin.search.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

/**
 * 商城项布局
 */
public class ShopSection$ItemViewHolder_ViewBinding implements Unbinder {
  private ShopSection.ItemViewHolder target;

  public ShopSection$ItemViewHolder_ViewBinding(ShopSection.ItemViewHolder target, View source) {
    this.target = target;

    target.iv_course = Utils.findRequiredViewAsType(source, R.id.iv_course, "field 'iv_course'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_des = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tv_des'", TextView.class);
    target.tv_registration_number = Utils.findRequiredViewAsType(source, R.id.tv_registration_number, "field 'tv_registration_number'", TextView.class);
  }

  @Override
  public void unbind() {
    ShopSection.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeated unbind throws at the check above instead
    // of running again.
    this.target = null;

    target.iv_course = null;
    target.tv_title = null;
    target.tv_des = null;
    target.tv_registration_number = null;
  }
}
