/*
 * Looks up the section title text and the icon view of a free-column header row and stores them in
 * the holder's fields, then nulls both on unbind so the holder stops referencing the views.
 */
package cn.zenrerix.lixin.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class HomeFreeColumnAdapter$TitleHolder_ViewBinding implements Unbinder {
  private HomeFreeColumnAdapter.TitleHolder target;

  public HomeFreeColumnAdapter$TitleHolder_ViewBinding(HomeFreeColumnAdapter.TitleHolder target, View
      source) {
    this.target = target;

    // Each lookup fails if the inflated row lacks the id or the view has another type, so the
    // header layout must provide both views.
    target.tv_free_column_title0 = Utils.findRequiredViewAsType(source, R.id.tv_free_column_title0, "field 'tv_free_column_title0'", TextView.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeFreeColumnAdapter.TitleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_free_column_title0 = null;
    target.iv_icon = null;
  }
}
