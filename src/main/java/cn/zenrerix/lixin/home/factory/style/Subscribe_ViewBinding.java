/*
 * Binds the subscription container and list to a Subscribe target and routes taps on the subTitle
 * view to subscriptionRenovate. unbind clears the fields and detaches that listener.
 */
package cn.zenrerix.lixin.home.factory.style;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class Subscribe_ViewBinding implements Unbinder {
  private Subscribe target;

  /**
   * Held only so unbind can remove the click listener.
   */
  private View subTitleView;

  public Subscribe_ViewBinding(final Subscribe target, View source) {
    this.target = target;

    target.rl_sub = Utils.findRequiredViewAsType(source, R.id.rl_sub, "field 'rl_sub'", RelativeLayout.class);
    target.rv_subscription = Utils.findRequiredViewAsType(source, R.id.rv_subscription, "field 'rv_subscription'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.subTitle, "method 'subscriptionRenovate'");
    subTitleView = view;
    // Butter Knife's debouncing listener ignores repeated clicks that arrive in quick succession,
    // so a burst of taps posts one event.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.subscriptionRenovate(clickedView);
      }
    });
  }

  /**
   * Throws on a second call, and the fields are nulled before the listener is detached.
   */
  @Override
  public void unbind() {
    Subscribe target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.rl_sub = null;
    target.rv_subscription = null;

    subTitleView.setOnClickListener(null);
    subTitleView = null;
  }
}
