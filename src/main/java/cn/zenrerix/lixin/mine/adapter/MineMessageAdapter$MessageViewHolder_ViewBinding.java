/*
 * Wires a MineMessageAdapter.MessageViewHolder's title, time and detail text views by id, and
 * clears them again on unbind.
 */
package cn.zenrerix.lixin.mine.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class MineMessageAdapter$MessageViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind throws IllegalStateException.
   */
  private MineMessageAdapter.MessageViewHolder target;

  public MineMessageAdapter$MessageViewHolder_ViewBinding(MineMessageAdapter.MessageViewHolder target,
      View source) {
    this.target = target;

    // Field names differ from the layout ids (title fills mTitle), so the description names the
    // field for the missing-view error.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mDetail = Utils.findRequiredViewAsType(source, R.id.detail, "field 'mDetail'", TextView.class);
  }

  @Override
  public void unbind() {
    MineMessageAdapter.MessageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mTime = null;
    target.mDetail = null;
  }
}
