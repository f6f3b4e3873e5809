/*
 * Binds CourseListActivity's pager and tab strip by id when constructed, and clears both fields in
 * unbind, which throws if called a second time.
 */
package cn.zenrerix.lixin.course.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.ui.view.LockedViewPager;
import cn.zenrerix.lixin.ui.view.PagerSlidingTabStrip;

public class CourseListActivity_ViewBinding implements Unbinder {

    private CourseListActivity target;

    public CourseListActivity_ViewBinding(CourseListActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the layout lacks the id or holds
        // a view of another type.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", LockedViewPager.class);
        target.mTabStrip = Utils.findRequiredViewAsType(source, R.id.tabStripView, "field 'mTabStrip'", PagerSlidingTabStrip.class);
    }

    @Override
    public void unbind() {
        CourseListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mViewPager = null;
        target.mTabStrip = null;
    }
}
