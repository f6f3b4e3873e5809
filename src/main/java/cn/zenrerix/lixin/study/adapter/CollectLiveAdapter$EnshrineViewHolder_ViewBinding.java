/*
 * Connects a CollectLiveAdapter.EnshrineViewHolder to one inflated live row and later detaches it.
 * The constructor finds six child views by id in source and assigns each, checked against its
 * widget class, to the holder field of the same name. unbind sets the same six fields back to null
 * and drops its own reference to the holder.
 */
package cn.zenrerix.lixin.study.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class CollectLiveAdapter$EnshrineViewHolder_ViewBinding implements Unbinder {
  private CollectLiveAdapter.EnshrineViewHolder target;

  public CollectLiveAdapter$EnshrineViewHolder_ViewBinding(CollectLiveAdapter.EnshrineViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when its id is absent or the view has another class, so a layout without
    // these ids fails at bind time.
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    target.live_gv_title = Utils.findRequiredViewAsType(source, R.id.live_gv_title, "field 'live_gv_title'", TextView.class);
    target.live_gv_time = Utils.findRequiredViewAsType(source, R.id.live_gv_time, "field 'live_gv_time'", TextView.class);
    target.live_gv_author = Utils.findRequiredViewAsType(source, R.id.live_gv_author, "field 'live_gv_author'", TextView.class);
    target.gv_item_iv = Utils.findRequiredViewAsType(source, R.id.gv_item_iv, "field 'gv_item_iv'", ImageView.class);
    target.img_delete = Utils.findRequiredViewAsType(source, R.id.img_delete, "field 'img_delete'", ImageView.class);
  }

  @Override
  public void unbind() {
    // this.target is cleared before the fields, so a repeated unbind finds null and throws instead
    // of clearing the fields twice.
    CollectLiveAdapter.EnshrineViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relativeLayout = null;
    target.live_gv_title = null;
    target.live_gv_time = null;
    target.live_gv_author = null;
    target.gv_item_iv = null;
    target.img_delete = null;
  }
}
