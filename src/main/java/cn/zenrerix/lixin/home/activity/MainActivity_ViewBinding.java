/*
 * Binds MainActivity's bottom-tab container and locked view pager from the inflated layout, and
 * clears both references on unbind. Each lookup throws if the id is missing or the view has
 * another type, and a second unbind call throws IllegalStateException.
 */
package cn.zenrerix.lixin.home.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.ui.view.LockedViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mFLBottomTab = Utils.findRequiredViewAsType(source, R.id.fl_bottom_container, "field 'mFLBottomTab'", FrameLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", LockedViewPager.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFLBottomTab = null;
    target.mViewPager = null;
  }
}
