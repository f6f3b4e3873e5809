/*
 * ButterKnife binding for Course: the constructor assigns the recycler and its container from the
 * inflated layout, throwing if either id is missing or the recycler has the wrong type. unbind
 * clears both fields once, and a second unbind throws.
 */
package cn.zenrerix.lixin.home.factory.style;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class Course_ViewBinding implements Unbinder {
  private Course target;

  public Course_ViewBinding(Course target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_reading, "field 'mRecyclerView'", RecyclerView.class);
    target.mView = Utils.findRequiredView(source, R.id.rl_content_container, "field 'mView'");
  }

  @Override
  public void unbind() {
    Course target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mView = null;
  }
}
