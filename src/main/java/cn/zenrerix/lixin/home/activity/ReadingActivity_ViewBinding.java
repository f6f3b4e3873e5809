/*
 * Connects a ReadingActivity's layout to its view fields and later releases them. The constructor
 * looks up each view by id under the given root view and casts it to the field's type. unbind
 * clears the same seven fields, and it can be called only once.
 */
package cn.zenrerix.lixin.home.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.ui.view.PagerSlidingTabStrip;

public class ReadingActivity_ViewBinding implements Unbinder {
  private ReadingActivity target;

  /**
   * Each lookup throws, naming the field, if the id is missing from the layout or the view has a
   * different type. So dropping or retyping any of these ids in the layout makes construction
   * fail.
   */
  public ReadingActivity_ViewBinding(ReadingActivity target, View source) {
    this.target = target;

    target.mTabStrip = Utils.findRequiredViewAsType(source, R.id.tabstrip, "field 'mTabStrip'", PagerSlidingTabStrip.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mCover'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'mAuthor'", TextView.class);
    target.mNumb = Utils.findRequiredViewAsType(source, R.id.tv_numb, "field 'mNumb'", TextView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    // Copying the target to a local and nulling the field before clearing the views makes a second
    // unbind call throw rather than quietly run again.
    ReadingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabStrip = null;
    target.mViewPager = null;
    target.mCover = null;
    target.mTitle = null;
    target.mAuthor = null;
    target.mNumb = null;
    target.mAppBarLayout = null;
  }
}
