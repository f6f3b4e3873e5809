/*
 * Wires the single title TextView of a free-column entry row into its holder and clears it again
 * on unbind; the constructor must run before unbind, and unbind can succeed only once.
 */
package cn.zenrerix.lixin.home.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class HomeFreeColumnAdapter$ItemHolder_ViewBinding implements Unbinder {
  private HomeFreeColumnAdapter.ItemHolder target;

  public HomeFreeColumnAdapter$ItemHolder_ViewBinding(HomeFreeColumnAdapter.ItemHolder target,
      View source) {
    this.target = target;

    target.tv_free_column_item_title = Utils.findRequiredViewAsType(source, R.id.tv_free_column_item_title, "field 'tv_free_column_item_title'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeFreeColumnAdapter.ItemHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_free_column_item_title = null;
  }
}
