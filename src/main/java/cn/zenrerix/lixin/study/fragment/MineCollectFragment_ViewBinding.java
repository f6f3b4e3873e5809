/*
 * Butterknife view binding for MineCollectFragment. The constructor looks up the swipe layout,
 * list, empty view, login overlay and login text by id in the inflated view and assigns them to
 * the fragment's fields, and unbind sets all five back to null.
 */
package cn.zenrerix.lixin.study.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.QA.view.EmptyView;
import cn.zenrerix.lixin.R;

public class MineCollectFragment_ViewBinding implements Unbinder {
  private MineCollectFragment target;

  public MineCollectFragment_ViewBinding(MineCollectFragment target, View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.srl_load, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'recyclerView'", RecyclerView.class);
    // Cast to EmptyView, whose hint text and retry listener are set in initData.
    target.empty_layout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'empty_layout'", EmptyView.class);
    target.loginView = Utils.findRequiredView(source, R.id.loginView, "field 'loginView'");
    target.tv_login = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tv_login'", TextView.class);
  }

  @Override
  public void unbind() {
    MineCollectFragment target = this.target;
    // A second unbind throws, because the first has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.recyclerView = null;
    target.empty_layout = null;
    // With loginView null, refreshData returns at its first check, so a late or delayed call does
    // no UI work.
    target.loginView = null;
    target.tv_login = null;
  }
}
