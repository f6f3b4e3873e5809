/*
 * Looks up each view HomePageFragment needs by id in the inflated layout, stores it in the
 * fragment's fields, and routes taps on the search bar, present icon and scan icon to the fragment
 * through debouncing listeners. unbind reverses this: it nulls those fields and detaches the three
 * listeners. It may run only once.
 */
package cn.zenrerix.lixin.home.fragment;

import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class HomePageFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is set to null by unbind, which marks the bindings as cleared.
   */
  private HomePageFragment target;

  private View viewSearchTitle;

  private View viewPresent;

  private View viewScan;

  /**
   * findRequiredView and findRequiredViewAsType fail when an id is missing from the layout, so
   * every id used here must exist in the fragment's layout.
   */
  public HomePageFragment_ViewBinding(final HomePageFragment target, View source) {
    this.target = target;

    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", RelativeLayout.class);
    target.rl_net_error = Utils.findRequiredViewAsType(source, R.id.rl_net_error, "field 'rl_net_error'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.search_title, "field 'search_title' and method 'onSearchEtClick'");
    target.search_title = view;
    viewSearchTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchEtClick();
      }
    });
    target.search_content_tv = Utils.findRequiredViewAsType(source, R.id.search_content_tv, "field 'search_content_tv'", TextView.class);
    target.iv_unread_msg = Utils.findRequiredView(source, R.id.iv_unread_msg, "field 'iv_unread_msg'");
    // iv_present only gets a click listener. The fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.iv_present, "method 'onPresentClick'");
    viewPresent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPresentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.scan, "method 'goToScan'");
    viewScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToScan(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomePageFragment target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollView = null;
    target.refreshLayout = null;
    target.ll_main = null;
    target.rl_net_error = null;
    target.search_title = null;
    target.search_content_tv = null;
    target.iv_unread_msg = null;

    // The listeners are detached so the views no longer call into the fragment once unbinding has
    // finished.
    viewSearchTitle.setOnClickListener(null);
    viewSearchTitle = null;
    viewPresent.setOnClickListener(null);
    viewPresent = null;
    viewScan.setOnClickListener(null);
    viewScan = null;
  }
}
