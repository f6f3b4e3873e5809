/*
 * Binds the headline title text and the new and hot badge images into the holder and releases all
 * three on unbind; calling unbind a second time throws.
 */
package cn.zenrerix.lixin.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class HomeHeadlinesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeHeadlinesAdapter.ViewHolder target;

  public HomeHeadlinesAdapter$ViewHolder_ViewBinding(HomeHeadlinesAdapter.ViewHolder target, View
      source) {
    this.target = target;

    // A missing id or a wrong view type in the row layout makes construction fail right here.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_new = Utils.findRequiredViewAsType(source, R.id.iv_new, "field 'iv_new'", ImageView.class);
    target.iv_hot = Utils.findRequiredViewAsType(source, R.id.iv_hot, "field 'iv_hot'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeHeadlinesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.iv_new = null;
    target.iv_hot = null;
  }
}
