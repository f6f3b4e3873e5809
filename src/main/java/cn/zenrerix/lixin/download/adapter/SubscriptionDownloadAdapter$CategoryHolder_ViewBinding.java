/*
 * Binds each view field of a CategoryHolder by looking up its id in the given root view and
 * casting it to the field's widget type, then clears the same fields on unbind. The constructor
 * must run first, and unbind works only once: a second call throws because the stored target has
 * already been nulled.
 */
package cn.zenrerix.lixin.download.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.ui.widget.CheckBoxView;

public class SubscriptionDownloadAdapter$CategoryHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder so unbind can clear its fields; null after unbind, which is how a
   * repeated unbind is detected.
   */
  private SubscriptionDownloadAdapter.CategoryHolder target;

  public SubscriptionDownloadAdapter$CategoryHolder_ViewBinding(
      SubscriptionDownloadAdapter.CategoryHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class, naming the
    // field from the description string.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_schedule = Utils.findRequiredViewAsType(source, R.id.tv_schedule, "field 'tv_schedule'", TextView.class);
    target.ll_category = Utils.findRequiredViewAsType(source, R.id.ll_category, "field 'll_category'", LinearLayout.class);
    target.iv_checkbox = Utils.findRequiredViewAsType(source, R.id.iv_checkbox, "field 'iv_checkbox'", ImageView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBoxView.class);
  }

  @Override
  public void unbind() {
    SubscriptionDownloadAdapter.CategoryHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared so that a second unbind fails at the check above.
    this.target = null;

    target.tv_name = null;
    target.tv_title = null;
    target.tv_schedule = null;
    target.ll_category = null;
    target.iv_checkbox = null;
    target.checkbox = null;
  }
}
