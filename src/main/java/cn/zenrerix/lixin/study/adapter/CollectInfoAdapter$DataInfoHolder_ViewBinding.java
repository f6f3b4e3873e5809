/*
 * Connects a CollectInfoAdapter.DataInfoHolder to the views of one inflated row and later detaches
 * them. The constructor finds six child views by id in the given source view and stores each one,
 * cast to its widget class, in the holder field of the same name. unbind clears the same six
 * fields.
 */
package cn.zenrerix.lixin.study.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class CollectInfoAdapter$DataInfoHolder_ViewBinding implements Unbinder {
  private CollectInfoAdapter.DataInfoHolder target;

  /**
   * A missing id, or a view of another class, makes Utils.findRequiredViewAsType throw, so binding
   * fails instead of leaving a field null.
   */
  public CollectInfoAdapter$DataInfoHolder_ViewBinding(CollectInfoAdapter.DataInfoHolder target,
      View source) {
    this.target = target;

    target.ll_all = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'll_all'", LinearLayout.class);
    target.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
    target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled before the views are cleared, so a
    // second unbind call finds null and throws.
    CollectInfoAdapter.DataInfoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_all = null;
    target.iv_delete = null;
    target.iv_cover = null;
    target.tv_title = null;
    target.tv_time = null;
    target.tv_num = null;
  }
}
