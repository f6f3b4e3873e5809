/*
 * Binds ResolveActivity's recyclerView field to the R.id.recyclerView view found under the given
 * root view as a RecyclerView, and clears that field again when unbind is called.
 */
package cn.zenrerix.lixin.course.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class ResolveActivity_ViewBinding implements Unbinder {
  private ResolveActivity target;

  public ResolveActivity_ViewBinding(ResolveActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ResolveActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
