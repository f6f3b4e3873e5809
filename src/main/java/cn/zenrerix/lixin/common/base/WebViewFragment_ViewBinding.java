/*
 * Binds the fragment's mProgressWebView field to the R.id.webView view, throwing if that view is
 * missing or of another type. unbind clears both the field and the stored target, so a second
 * unbind throws IllegalStateException.
 */
package cn.zenrerix.lixin.common.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.ui.view.ProgressWebView;

public class WebViewFragment_ViewBinding implements Unbinder {
  private WebViewFragment target;

  public WebViewFragment_ViewBinding(WebViewFragment target, View source) {
    this.target = target;

    target.mProgressWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mProgressWebView'", ProgressWebView.class);
  }

  @Override
  public void unbind() {
    WebViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressWebView = null;
  }
}
