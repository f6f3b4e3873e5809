/*
 * Binds the pager and tab strip fields of BaseTabFragment to views found by id under the given
 * root, failing if either is missing or of the wrong type. unbind clears both fields and may run
 * only once; a second call throws IllegalStateException.
 */
package cn.zenrerix.lixin.common.base;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.ui.view.PagerSlidingTabStrip;

public class BaseTabFragment_ViewBinding implements Unbinder {
    private BaseTabFragment target;

    public BaseTabFragment_ViewBinding(BaseTabFragment target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        target.mTabStrip = Utils.findRequiredViewAsType(source, R.id.tabStripView, "field 'mTabStrip'", PagerSlidingTabStrip.class);
    }

    @Override
    public void unbind() {
        BaseTabFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mTabStrip = null;
    }
}
