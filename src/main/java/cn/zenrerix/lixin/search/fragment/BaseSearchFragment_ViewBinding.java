/*
 * Binds BaseSearchFragment's views from its inflated layout and wires the empty-action view's
 * click to enterAllSearch; unbind reverses every assignment and removes that listener.
 */
package cn.zenrerix.lixin.search.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class BaseSearchFragment_ViewBinding implements Unbinder {
  private BaseSearchFragment target;

  private View emptyActionView;

  /**
   * Each lookup is required, so a missing id or wrong view type throws with the quoted field name
   * in the message.
   */
  public BaseSearchFragment_ViewBinding(final BaseSearchFragment target, View source) {
    this.target = target;

    View view;
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRcView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRcView'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_layout, "field 'mEmptyView'");
    target.mLoadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'mLoadingView'");
    view = Utils.findRequiredView(source, R.id.tv_empty_action, "field 'mEmptyActionView' and method 'enterAllSearch'");
    target.mEmptyActionView = view;
    emptyActionView = view;
    // The debouncing listener drops rapid repeat clicks before calling enterAllSearch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterAllSearch();
      }
    });
  }

  @Override
  public void unbind() {
    BaseSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind hit the check above and throw.
    this.target = null;

    // The fragment's mLoadingView checks see these nulls, so late presenter callbacks do nothing
    // after unbind.
    target.mRefreshLayout = null;
    target.mRcView = null;
    target.mEmptyView = null;
    target.mLoadingView = null;
    target.mEmptyActionView = null;

    emptyActionView.setOnClickListener(null);
    emptyActionView = null;
  }
}
