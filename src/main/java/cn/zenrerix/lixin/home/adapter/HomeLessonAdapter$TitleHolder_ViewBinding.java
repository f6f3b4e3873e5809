/*
 * Binds the header title text and icon of a lesson section into the holder and clears both on
 * unbind. The ids match the free-column header's, since the lesson adapter inflates that same
 * title layout.
 */
package cn.zenrerix.lixin.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class HomeLessonAdapter$TitleHolder_ViewBinding implements Unbinder {
  private HomeLessonAdapter.TitleHolder target;

  public HomeLessonAdapter$TitleHolder_ViewBinding(HomeLessonAdapter.TitleHolder target, View
      source) {
    this.target = target;

    target.tv_free_column_title0 = Utils.findRequiredViewAsType(source, R.id.tv_free_column_title0, "field 'tv_free_column_title0'", TextView.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeLessonAdapter.TitleHolder target = this.target;
    // Throws on a second call, because the target is already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_free_column_title0 = null;
    target.iv_icon = null;
  }
}
