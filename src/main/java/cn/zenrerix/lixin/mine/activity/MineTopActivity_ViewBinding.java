/*
 * Fills MineTopActivity's tab strip and pager fields with views looked up by id in the source
 * view, and sets those fields back to null on unbind.
 */
package cn.zenrerix.lixin.mine.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.ui.view.PagerSlidingTabStrip;

public class MineTopActivity_ViewBinding implements Unbinder {
    private MineTopActivity target;

    public MineTopActivity_ViewBinding(MineTopActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType looks up the id and casts the view to the given class. The string
        // names the field in the error raised when the view is absent.
        target.tab_top = Utils.findRequiredViewAsType(source, R.id.tab_top, "field 'tab_top'", PagerSlidingTabStrip.class);
        target.vp_top = Utils.findRequiredViewAsType(source, R.id.vp_top, "field 'vp_top'", ViewPager.class);
    }

    @Override
    public void unbind() {
        MineTopActivity target = this.target;
        // Because target is cleared on the first call, a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tab_top = null;
        target.vp_top = null;
    }
}
