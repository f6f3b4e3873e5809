/*
 * Binds the nine views of a picture-text row into its ViewHolder, and nulls them on unbind. These
 * include the container and divider that PictureTextAdapter resizes or hides. The constructor and
 * unbind touch the same nine fields.
 */
package cn.zenrerix.lixin.subscription.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class PictureTextAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Becomes null after the first unbind.
   */
  private PictureTextAdapter.ViewHolder target;

  public PictureTextAdapter$ViewHolder_ViewBinding(PictureTextAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.sub_iv = Utils.findRequiredViewAsType(source, R.id.sub_iv, "field 'sub_iv'", ImageView.class);
    target.sub_tag = Utils.findRequiredViewAsType(source, R.id.sub_tag, "field 'sub_tag'", ImageView.class);
    target.sub_photo = Utils.findRequiredViewAsType(source, R.id.sub_photo, "field 'sub_photo'", ImageView.class);
    target.sub_radio = Utils.findRequiredViewAsType(source, R.id.sub_radio, "field 'sub_radio'", ImageView.class);
    target.sub_title = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'sub_title'", TextView.class);
    target.sub_time = Utils.findRequiredViewAsType(source, R.id.sub_time, "field 'sub_time'", TextView.class);
    target.sub_num = Utils.findRequiredViewAsType(source, R.id.sub_num, "field 'sub_num'", TextView.class);
    // The container and divider are looked up as plain View, because PictureTextAdapter only
    // changes their visibility and layout params.
    target.container = Utils.findRequiredView(source, R.id.rl_container, "field 'container'");
    target.divider = Utils.findRequiredView(source, R.id.view_divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    PictureTextAdapter.ViewHolder target = this.target;
    // Rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sub_iv = null;
    target.sub_tag = null;
    target.sub_photo = null;
    target.sub_radio = null;
    target.sub_title = null;
    target.sub_time = null;
    target.sub_num = null;
    target.container = null;
    target.divider = null;
  }
}
