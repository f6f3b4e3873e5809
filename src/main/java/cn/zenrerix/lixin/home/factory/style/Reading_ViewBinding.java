/*
 * Binds the book list and its container to a Reading target and clears both on unbind.
 */
package cn.zenrerix.lixin.home.factory.style;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class Reading_ViewBinding implements Unbinder {
  private Reading target;

  public Reading_ViewBinding(Reading target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_reading, "field 'mRecyclerView'", RecyclerView.class);
    // Taken as a plain View because Reading only reads and sets its padding.
    target.mView = Utils.findRequiredView(source, R.id.rl_content_container, "field 'mView'");
  }

  /**
   * A second call throws, because the first nulls target.
   */
  @Override
  public void unbind() {
    Reading target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mRecyclerView = null;
    target.mView = null;
  }
}
