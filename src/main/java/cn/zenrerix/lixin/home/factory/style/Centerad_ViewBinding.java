/*
 * ButterKnife binding for Centerad: it finds the container and the image in the inflated layout,
 * assigns them to the target, and sends debounced clicks on the image to goToAdtHead.
 */
package cn.zenrerix.lixin.home.factory.style;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class Centerad_ViewBinding implements Unbinder {
  private Centerad target;

  private View adtView;

  public Centerad_ViewBinding(final Centerad target, View source) {
    this.target = target;

    View view;
    // Throws if adt_rl is missing or is not a RelativeLayout.
    target.adt_rl = Utils.findRequiredViewAsType(source, R.id.adt_rl, "field 'adt_rl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.adt_iv, "field 'adt_iv' and method 'goToAdtHead'");
    target.adt_iv = Utils.castView(view, R.id.adt_iv, "field 'adt_iv'", ImageView.class);
    // Kept so unbind can detach the listener after the target's fields are cleared.
    adtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToAdtHead(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Centerad target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adt_rl = null;
    target.adt_iv = null;

    adtView.setOnClickListener(null);
    adtView = null;
  }
}
