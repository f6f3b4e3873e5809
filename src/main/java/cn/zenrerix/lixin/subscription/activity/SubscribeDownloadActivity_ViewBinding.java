/*
 * Generated view binding that assigns the activity's RecyclerView field from the inflated layout
 * and clears it again on unbind.
 */
package cn.zenrerix.lixin.subscription.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class SubscribeDownloadActivity_ViewBinding implements Unbinder {
  private SubscribeDownloadActivity target;

  public SubscribeDownloadActivity_ViewBinding(SubscribeDownloadActivity target, View source) {
    this.target = target;

    // Fails if the layout has no view with this id or if it is not a RecyclerView.
    target.rl_down_list = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'rl_down_list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SubscribeDownloadActivity target = this.target;
    // A second unbind throws, because the target reference is dropped after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_down_list = null;
  }
}
