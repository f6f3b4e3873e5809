/*
 * Butter Knife binding for MyDownloadActivity: the constructor looks up tabStripView and viewPager
 * by id in the given view and casts each to its type, and unbind sets both fields back to null.
 */
package cn.zenrerix.lixin.download.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.ui.view.PagerSlidingTabStrip;

public class MyDownloadActivity_ViewBinding implements Unbinder {
    private MyDownloadActivity target;

    public MyDownloadActivity_ViewBinding(MyDownloadActivity target, View source) {
        this.target = target;

        target.tabStripView = Utils.findRequiredViewAsType(source, R.id.tabStripView, "field 'tabStripView'", PagerSlidingTabStrip.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        MyDownloadActivity target = this.target;
        // A second unbind call throws, since the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabStripView = null;
        target.viewPager = null;
    }
}
