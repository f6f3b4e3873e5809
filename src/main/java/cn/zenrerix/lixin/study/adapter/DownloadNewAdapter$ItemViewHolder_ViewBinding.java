/*
 * Binds the views of one DownloadNewAdapter.ItemViewHolder for ButterKnife. The constructor looks
 * up each view by id in the inflated row and writes it into the matching holder field. unbind
 * later clears those same fields. The fields are filled only once the constructor has run, and
 * unbind may run only once, because a second call finds target already null and throws.
 */
package cn.zenrerix.lixin.study.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class DownloadNewAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private DownloadNewAdapter.ItemViewHolder target;

  public DownloadNewAdapter$ItemViewHolder_ViewBinding(DownloadNewAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent from the layout or the view is not
    // of the requested class; view_line is looked up as a plain View, so it gets no type check.
    target.ll_item = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'll_item'", LinearLayout.class);
    target.rl_top = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rl_top'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_unfold = Utils.findRequiredViewAsType(source, R.id.iv_unfold, "field 'iv_unfold'", ImageView.class);
    target.rv_unfold = Utils.findRequiredViewAsType(source, R.id.rv_unfold, "field 'rv_unfold'", RecyclerView.class);
    target.ll_layout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'll_layout'", LinearLayout.class);
    target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
  }

  @Override
  public void unbind() {
    DownloadNewAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeated unbind fails at the check above instead
    // of silently nulling the fields again.
    this.target = null;

    target.ll_item = null;
    target.rl_top = null;
    target.tv_title = null;
    target.iv_unfold = null;
    target.rv_unfold = null;
    target.ll_layout = null;
    target.view_line = null;
  }
}
