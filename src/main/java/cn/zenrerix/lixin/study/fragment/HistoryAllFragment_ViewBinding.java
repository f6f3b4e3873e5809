/*
 * Butterknife view binding for HistoryAllFragment. The constructor looks up the swipe layout, list
 * and empty view by id in the inflated view and assigns them to the fragment's fields, and unbind
 * clears them again.
 */
package cn.zenrerix.lixin.study.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class HistoryAllFragment_ViewBinding implements Unbinder {
  private HistoryAllFragment target;

  public HistoryAllFragment_ViewBinding(HistoryAllFragment target, View source) {
    this.target = target;

    target.srl_load = Utils.findRequiredViewAsType(source, R.id.srl_load, "field 'srl_load'", SwipeRefreshLayout.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.empty_layout = Utils.findRequiredView(source, R.id.empty_layout, "field 'empty_layout'");
  }

  @Override
  public void unbind() {
    HistoryAllFragment target = this.target;
    // A second unbind throws, because the first has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, the fragment's null checks in dispatchVisibility and onLoadFinished
    // skip UI work for responses that arrive late.
    target.srl_load = null;
    target.rv_list = null;
    target.empty_layout = null;
  }
}
