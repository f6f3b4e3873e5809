/*
 * Binds the views of one MineCollectAdapter.ItemViewHolder for ButterKnife. The constructor finds
 * each view by id in the row and writes it into the holder, and unbind nulls those fields again.
 * unbind works once only: a second call sees target already cleared and throws.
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

public class MineCollectAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private MineCollectAdapter.ItemViewHolder target;

  public MineCollectAdapter$ItemViewHolder_ViewBinding(MineCollectAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws, naming the field, when the id is missing from the layout or the
    // view has a different class.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.tv_more = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tv_more'", TextView.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    target.iv_unfold = Utils.findRequiredViewAsType(source, R.id.iv_unfold, "field 'iv_unfold'", ImageView.class);
    target.rl_unfold = Utils.findRequiredViewAsType(source, R.id.rl_unfold, "field 'rl_unfold'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MineCollectAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first turns any repeated unbind into the exception above.
    this.target = null;

    target.tv_title = null;
    target.rv_list = null;
    target.tv_more = null;
    target.ll_content = null;
    target.iv_unfold = null;
    target.rl_unfold = null;
  }
}
