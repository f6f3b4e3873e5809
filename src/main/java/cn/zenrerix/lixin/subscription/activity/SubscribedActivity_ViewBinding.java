/*
 * Generated view binding that fills the activity's seven annotated view fields from the inflated
 * layout and clears them on unbind. Each lookup fails at bind time if its id is missing or the
 * view has the wrong type. The target reference is dropped on the first unbind, so a second unbind
 * throws rather than clearing again. The activity has to bind before any of these fields is read,
 * since they stay null until then.
 */
package cn.zenrerix.lixin.subscription.activity;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.ui.view.LockedViewPager;
import cn.zenrerix.lixin.ui.view.PagerSlidingTabStrip;

public class SubscribedActivity_ViewBinding implements Unbinder {
  private SubscribedActivity target;

  public SubscribedActivity_ViewBinding(SubscribedActivity target, View source) {
    this.target = target;

    target.mIVCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIVCover'", ImageView.class);
    target.mTVName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTVName'", TextView.class);
    target.mTVNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTVNum'", TextView.class);
    target.mPagerSlidingTabStrip = Utils.findRequiredViewAsType(source, R.id.tabstrip, "field 'mPagerSlidingTabStrip'", PagerSlidingTabStrip.class);
    // LockedViewPager is cast here, which allows the activity to call setCanScroll on it.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", LockedViewPager.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
  }

  @Override
  public void unbind() {
    SubscribedActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind every bound field is null again, so code that runs later must not touch these
    // views.
    target.mIVCover = null;
    target.mTVName = null;
    target.mTVNum = null;
    target.mPagerSlidingTabStrip = null;
    target.mViewPager = null;
    target.mAppBarLayout = null;
    target.mCollapsingToolbarLayout = null;
  }
}
