/*
 * Wires a MineAdapter.MineViewHolder to the nine views of a menu-row layout by id, and clears
 * those fields again on unbind.
 */
package cn.zenrerix.lixin.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class MineAdapter$MineViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a repeated unbind is detected and throws.
   */
  private MineAdapter.MineViewHolder target;

  public MineAdapter$MineViewHolder_ViewBinding(MineAdapter.MineViewHolder target, View source) {
    this.target = target;

    target.rl_item = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rl_item'", RelativeLayout.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_angle = Utils.findRequiredViewAsType(source, R.id.tv_angle, "field 'tv_angle'", TextView.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.tv_prompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'tv_prompt'", TextView.class);
    // These three fields are declared as plain View, so no cast is needed and the untyped lookup
    // is used.
    target.thin_line = Utils.findRequiredView(source, R.id.thin_line, "field 'thin_line'");
    target.bold_line = Utils.findRequiredView(source, R.id.bold_line, "field 'bold_line'");
    target.ll_item = Utils.findRequiredView(source, R.id.ll_item, "field 'll_item'");
  }

  @Override
  public void unbind() {
    MineAdapter.MineViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This binding installs no click listeners, because the adapter sets the row listener on every
    // bind. Clearing the fields is therefore the whole teardown.
    target.rl_item = null;
    target.iv_icon = null;
    target.tv_title = null;
    target.tv_angle = null;
    target.tv_version = null;
    target.tv_prompt = null;
    target.thin_line = null;
    target.bold_line = null;
    target.ll_item = null;
  }
}
