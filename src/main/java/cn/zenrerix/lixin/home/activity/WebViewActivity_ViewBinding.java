/*
 * Butter Knife binding for WebViewActivity. The constructor finds the close icon and the progress
 * web view in source, assigns them to the target's fields and routes debounced clicks on the icon
 * to onClose. unbind clears all of these.
 */
package cn.zenrerix.lixin.home.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.ui.view.ProgressWebView;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  private View closeView;

  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails when the id is absent from source, so the layout must contain
    // title_close_iv.
    view = Utils.findRequiredView(source, R.id.title_close_iv, "field 'mIVClose' and method 'onClose'");
    target.mIVClose = Utils.castView(view, R.id.title_close_iv, "field 'mIVClose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose(p0);
      }
    });
    target.mProgressFrame = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mProgressFrame'", ProgressWebView.class);
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    // unbind may run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIVClose = null;
    target.mProgressFrame = null;

    // Removing the listener stops the view from keeping a reference to the activity.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
