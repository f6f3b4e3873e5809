/*
 * Binds the six views of a subscription row into the CategoryAdapter.ViewHolder fields by resource
 * id, and clears them on unbind. The constructor looks up each view in the row that is passed in,
 * and unbind nulls the same six fields. Any field added to the holder needs a matching line in
 * both places.
 */
package cn.zenrerix.lixin.subscription.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

public class CategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null while the binding is live; the first unbind sets it to null.
   */
  private CategoryAdapter.ViewHolder target;

  public CategoryAdapter$ViewHolder_ViewBinding(CategoryAdapter.ViewHolder target, View source) {
    this.target = target;

    // The cover is looked up as a PorterShapeImageView, so the view with this id in the layout
    // must be that type or the lookup fails.
    target.iv_subscription = Utils.findRequiredViewAsType(source, R.id.iv_subscription, "field 'iv_subscription'", PorterShapeImageView.class);
    target.tv_subscription_title = Utils.findRequiredViewAsType(source, R.id.tv_subscription_title, "field 'tv_subscription_title'", TextView.class);
    target.tv_subscription_description = Utils.findRequiredViewAsType(source, R.id.tv_subscription_description, "field 'tv_subscription_description'", TextView.class);
    target.tv_subscription_display = Utils.findRequiredViewAsType(source, R.id.tv_subscription_display, "field 'tv_subscription_display'", TextView.class);
    target.tv_subscription_price = Utils.findRequiredViewAsType(source, R.id.tv_subscription_price, "field 'tv_subscription_price'", TextView.class);
    target.tv_subscription_original_price = Utils.findRequiredViewAsType(source, R.id.tv_subscription_original_price, "field 'tv_subscription_original_price'", TextView.class);
  }

  @Override
  public void unbind() {
    CategoryAdapter.ViewHolder target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_subscription = null;
    target.tv_subscription_title = null;
    target.tv_subscription_description = null;
    target.tv_subscription_display = null;
    target.tv_subscription_price = null;
    target.tv_subscription_original_price = null;
  }
}
