/*
 * Binds TestsTodayActivity's viewPager field to the R.id.viewPager view found under the given root
 * as a LockedViewPager, and clears the field again on unbind.
 */
package cn.zenrerix.lixin.course.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.ui.view.LockedViewPager;

public class TestsTodayActivity_ViewBinding implements Unbinder {
  private TestsTodayActivity target;

  public TestsTodayActivity_ViewBinding(TestsTodayActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", LockedViewPager.class);
  }

  @Override
  public void unbind() {
    TestsTodayActivity target = this.target;
    // A second unbind finds target already null and throws, so the binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
