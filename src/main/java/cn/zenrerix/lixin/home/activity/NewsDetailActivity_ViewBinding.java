/*
 * Finds NewsDetailActivity's web view, progress bar, four bottom-bar buttons, comment-count label
 * and collect icon by their layout ids, and nulls every one of them on unbind. A lookup throws
 * when a required view is missing or has the wrong class, so the layout must contain all of these
 * ids.
 */
package cn.zenrerix.lixin.home.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.ui.view.CustomActionWebView;

public class NewsDetailActivity_ViewBinding implements Unbinder {
  private NewsDetailActivity target;

  public NewsDetailActivity_ViewBinding(NewsDetailActivity target, View source) {
    this.target = target;

    // The activity's click handling and web view setup rely on these fields staying non-null until
    // unbind.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", CustomActionWebView.class);
    target.bar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'bar'", ProgressBar.class);
    target.ll_comment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'll_comment'", LinearLayout.class);
    target.ll_collect = Utils.findRequiredViewAsType(source, R.id.ll_collect, "field 'll_collect'", LinearLayout.class);
    target.ll_share = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'll_share'", LinearLayout.class);
    target.del_num = Utils.findRequiredViewAsType(source, R.id.del_num, "field 'del_num'", TextView.class);
    target.del_bt_2 = Utils.findRequiredViewAsType(source, R.id.del_bt_2, "field 'del_bt_2'", ImageView.class);
    target.ll_size = Utils.findRequiredViewAsType(source, R.id.ll_size, "field 'll_size'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NewsDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the check above and throw, so the
    // bindings can be released only once.
    this.target = null;

    target.webView = null;
    target.bar = null;
    target.ll_comment = null;
    target.ll_collect = null;
    target.ll_share = null;
    target.del_num = null;
    target.del_bt_2 = null;
    target.ll_size = null;
  }
}
