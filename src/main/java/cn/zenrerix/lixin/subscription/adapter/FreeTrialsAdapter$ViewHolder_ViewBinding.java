/*
 * Binds the seven views of a free-trial row into the FreeTrialsAdapter.ViewHolder fields by id,
 * and releases them on unbind. The constructor fills the same seven fields that unbind nulls, so
 * the two lists must change together.
 */
package cn.zenrerix.lixin.subscription.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class FreeTrialsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings are already gone.
   */
  private FreeTrialsAdapter.ViewHolder target;

  public FreeTrialsAdapter$ViewHolder_ViewBinding(FreeTrialsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each id must exist in the row with the stated type, or the lookup fails with a message
    // naming the field.
    target.sub_iv = Utils.findRequiredViewAsType(source, R.id.sub_iv, "field 'sub_iv'", ImageView.class);
    target.sub_tag = Utils.findRequiredViewAsType(source, R.id.sub_tag, "field 'sub_tag'", ImageView.class);
    target.sub_photo = Utils.findRequiredViewAsType(source, R.id.sub_photo, "field 'sub_photo'", ImageView.class);
    target.sub_radio = Utils.findRequiredViewAsType(source, R.id.sub_radio, "field 'sub_radio'", ImageView.class);
    target.sub_title = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'sub_title'", TextView.class);
    target.sub_time = Utils.findRequiredViewAsType(source, R.id.sub_time, "field 'sub_time'", TextView.class);
    target.sub_num = Utils.findRequiredViewAsType(source, R.id.sub_num, "field 'sub_num'", TextView.class);
  }

  @Override
  public void unbind() {
    FreeTrialsAdapter.ViewHolder target = this.target;
    // Calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sub_iv = null;
    target.sub_tag = null;
    target.sub_photo = null;
    target.sub_radio = null;
    target.sub_title = null;
    target.sub_time = null;
    target.sub_num = null;
  }
}
