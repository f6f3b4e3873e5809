/*
 * Attaches seventeen views from TemplateActivity's layout to its fields and releases them again.
 * The constructor resolves each id under the given root view with a required, typed lookup. unbind
 * clears the same fields once and rejects a second call.
 */
package cn.zenrerix.lixin.home.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.download.view.MineProgressCircleView;
import cn.zenrerix.lixin.ui.view.CustomActionWebView;

public class TemplateActivity_ViewBinding implements Unbinder {
  private TemplateActivity target;

  /**
   * Every lookup is required: a missing id, or a view whose type differs from the one listed,
   * makes construction throw with a message naming the field. Layout edits to any of these ids
   * must keep their types in step. Custom classes such as MineProgressCircleView and
   * CustomActionWebView are checked exactly like the platform widgets.
   */
  public TemplateActivity_ViewBinding(TemplateActivity target, View source) {
    this.target = target;

    target.mine_template_tv_title = Utils.findRequiredViewAsType(source, R.id.mine_template_tv_title, "field 'mine_template_tv_title'", TextView.class);
    target.mine_template_tv_time = Utils.findRequiredViewAsType(source, R.id.mine_template_tv_time, "field 'mine_template_tv_time'", TextView.class);
    target.mine_template_tv_down_number = Utils.findRequiredViewAsType(source, R.id.mine_template_tv_down_number, "field 'mine_template_tv_down_number'", TextView.class);
    target.mine_template_tv_price = Utils.findRequiredViewAsType(source, R.id.mine_template_tv_price, "field 'mine_template_tv_price'", TextView.class);
    // The cast is to the app's own MineProgressCircleView, so the layout must declare that class
    // for this id, not a plain ProgressBar.
    target.mine_progress = Utils.findRequiredViewAsType(source, R.id.mine_progress, "field 'mine_progress'", MineProgressCircleView.class);
    target.mine_template_tv_buy_down = Utils.findRequiredViewAsType(source, R.id.mine_template_tv_buy_down, "field 'mine_template_tv_buy_down'", TextView.class);
    // The field name differs from its id here: bar binds R.id.progressBar.
    target.bar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'bar'", ProgressBar.class);
    // The web view must be a CustomActionWebView in the layout. A plain WebView fails the type
    // check.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", CustomActionWebView.class);
    target.ll_comment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'll_comment'", LinearLayout.class);
    target.ll_collect = Utils.findRequiredViewAsType(source, R.id.ll_collect, "field 'll_collect'", LinearLayout.class);
    target.ll_share = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'll_share'", LinearLayout.class);
    target.mine_toast_layout = Utils.findRequiredViewAsType(source, R.id.mine_toast_layout, "field 'mine_toast_layout'", LinearLayout.class);
    target.del_num = Utils.findRequiredViewAsType(source, R.id.del_num, "field 'del_num'", TextView.class);
    target.del_bt_2 = Utils.findRequiredViewAsType(source, R.id.del_bt_2, "field 'del_bt_2'", ImageView.class);
    target.mine_template_ll_down = Utils.findRequiredViewAsType(source, R.id.mine_template_ll_down, "field 'mine_template_ll_down'", LinearLayout.class);
    target.mine_template_rl_tip = Utils.findRequiredViewAsType(source, R.id.mine_template_rl_tip, "field 'mine_template_rl_tip'", RelativeLayout.class);
    target.ll_size = Utils.findRequiredViewAsType(source, R.id.ll_size, "field 'll_size'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is moved to a local and the field nulled before anything else, so a second unbind
    // throws IllegalStateException instead of running again.
    TemplateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point, the activity's view fields are null, and any code that still uses them,
    // such as delayed callbacks, would meet null references.
    target.mine_template_tv_title = null;
    target.mine_template_tv_time = null;
    target.mine_template_tv_down_number = null;
    target.mine_template_tv_price = null;
    target.mine_progress = null;
    target.mine_template_tv_buy_down = null;
    target.bar = null;
    target.webView = null;
    target.ll_comment = null;
    target.ll_collect = null;
    target.ll_share = null;
    target.mine_toast_layout = null;
    target.del_num = null;
    target.del_bt_2 = null;
    target.mine_template_ll_down = null;
    target.mine_template_rl_tip = null;
    target.ll_size = null;
  }
}
