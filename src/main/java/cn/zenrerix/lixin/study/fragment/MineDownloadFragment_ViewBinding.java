/*
 * Binds the fragment's list and empty view from the given root and clears them on unbind.
 * findRequiredViewAsType throws when a view is missing or of another type and names the field in
 * its message; unbind works once, and a second call throws IllegalStateException.
 */
package cn.zenrerix.lixin.study.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.QA.view.EmptyView;
import cn.zenrerix.lixin.R;

public class MineDownloadFragment_ViewBinding implements Unbinder {
  private MineDownloadFragment target;

  public MineDownloadFragment_ViewBinding(MineDownloadFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'recyclerView'", RecyclerView.class);
    target.empty_layout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'empty_layout'", EmptyView.class);
  }

  @Override
  public void unbind() {
    MineDownloadFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.empty_layout = null;
  }
}
