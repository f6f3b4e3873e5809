/*
 * Fills the view fields of a SubscribedAdapter.ViewHolder from its row view and clears them again.
 * The constructor looks up each view by id under the source view and assigns it to the holder's
 * package-private fields. unbind then sets every one of those fields back to null, and it can run
 * only once per binding.
 */
package cn.zenrerix.lixin.subscription.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

public class SubscribedAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SubscribedAdapter.ViewHolder target;

  public SubscribedAdapter$ViewHolder_ViewBinding(SubscribedAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each typed lookup throws if the id is not found under source or the view has another type,
    // and the quoted field name appears in that error.
    target.iv_subscription = Utils.findRequiredViewAsType(source, R.id.iv_subscription, "field 'iv_subscription'", PorterShapeImageView.class);
    target.tv_subscription_title = Utils.findRequiredViewAsType(source, R.id.tv_subscription_title, "field 'tv_subscription_title'", TextView.class);
    target.tv_subscription_description = Utils.findRequiredViewAsType(source, R.id.tv_subscription_description, "field 'tv_subscription_description'", TextView.class);
    target.tv_subscription_time = Utils.findRequiredViewAsType(source, R.id.tv_subscription_time, "field 'tv_subscription_time'", TextView.class);
    target.tv_subscription_theme = Utils.findRequiredViewAsType(source, R.id.tv_subscription_theme, "field 'tv_subscription_theme'", TextView.class);
    target.tv_subscription_price = Utils.findRequiredViewAsType(source, R.id.tv_subscription_price, "field 'tv_subscription_price'", TextView.class);
    target.tv_subscription_original_price = Utils.findRequiredViewAsType(source, R.id.tv_subscription_original_price, "field 'tv_subscription_original_price'", TextView.class);
    // view_doc is looked up as a plain View, so any view type with this id is accepted.
    target.view_doc = Utils.findRequiredView(source, R.id.view_doc, "field 'view_doc'");
  }

  @Override
  public void unbind() {
    SubscribedAdapter.ViewHolder target = this.target;
    // The target is cleared just below on the first call, so a second unbind finds null here and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_subscription = null;
    target.tv_subscription_title = null;
    target.tv_subscription_description = null;
    target.tv_subscription_time = null;
    target.tv_subscription_theme = null;
    target.tv_subscription_price = null;
    target.tv_subscription_original_price = null;
    target.view_doc = null;
  }
}
