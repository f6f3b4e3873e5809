/*
 * Connects HomeMineFragment's view fields and its settings and news click handlers to views found
 * under a root view, and undoes this in unbind. The constructor looks up each required view by id,
 * assigns it to the fragment, and wraps the two click handlers in debouncing listeners. unbind
 * works only once: it nulls target first and throws on a second call, then clears the fields and
 * listeners.
 */
package cn.zenrerix.lixin.home.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class HomeMineFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. That null is how a second unbind is detected.
   */
  private HomeMineFragment target;

  /**
   * Kept so unbind can detach the settings click listener.
   */
  private View viewSetting;

  /**
   * Kept so unbind can detach the news click listener.
   */
  private View viewNews;

  public HomeMineFragment_ViewBinding(final HomeMineFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or has the wrong type; the quoted text names the field in the
    // error.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'mLoadingView'");
    target.mIVMessage = Utils.findRequiredViewAsType(source, R.id.iv_message, "field 'mIVMessage'", ImageView.class);
    target.mIVIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIVIcon'", ImageView.class);
    target.tv_mine = Utils.findRequiredViewAsType(source, R.id.tv_mine, "field 'tv_mine'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_setting, "method 'onSetting'");
    viewSetting = view;
    // Ignores rapid repeat clicks before calling the fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_news, "method 'onNews'");
    viewNews = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNews();
      }
    });
  }

  @Override
  public void unbind() {
    HomeMineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the unbound views be released, and the fragment's null checks rely
    // on it.
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mLoadingView = null;
    target.mIVMessage = null;
    target.mIVIcon = null;
    target.tv_mine = null;

    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewNews.setOnClickListener(null);
    viewNews = null;
  }
}
