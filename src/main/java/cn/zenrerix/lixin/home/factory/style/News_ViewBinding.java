/*
 * Binds the news list to a News target and clears the field again on unbind.
 */
package cn.zenrerix.lixin.home.factory.style;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class News_ViewBinding implements Unbinder {
  private News target;

  public News_ViewBinding(News target, View source) {
    this.target = target;

    // This is a required lookup, so a layout without this id fails binding here.
    target.rv_reading = Utils.findRequiredViewAsType(source, R.id.rv_reading, "field 'rv_reading'", RecyclerView.class);
  }

  /**
   * Throws on a second call, since the first one nulls target.
   */
  @Override
  public void unbind() {
    News target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.rv_reading = null;
  }
}
