/*
 * Connects the splash layout's default image, loading image and skip container to SplashActivity's
 * fields, and clears them on unbind.
 */
package cn.zenrerix.lixin.home.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  /**
   * Each lookup throws if its id is absent from the layout or the view has another type.
   */
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.ivDefault = Utils.findRequiredViewAsType(source, R.id.iv_default, "field 'ivDefault'", ImageView.class);
    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoading'", ImageView.class);
    target.fl_skip = Utils.findRequiredViewAsType(source, R.id.fl_skip, "field 'fl_skip'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // Nulling the target before clearing the views makes a repeated unbind throw instead of
    // running twice.
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDefault = null;
    target.ivLoading = null;
    target.fl_skip = null;
  }
}
