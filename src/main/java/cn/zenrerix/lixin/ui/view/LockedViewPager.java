/*
 * Extends ViewPager so that touch paging can be switched off, all programmatic page changes use
 * one smooth-scroll setting, and children implementing Scrollable decide whether a horizontal drag
 * belongs to them. While scrollEnabled is false, both touch handlers return false, so the pager
 * neither intercepts nor consumes gestures and they pass to its children.
 */
package cn.zenrerix.lixin.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.zenrerix.lixin.ui.widget.Scrollable;
import cn.zenrerix.lixin.util.LogUtil;

/**
 * 自定义ViewPager控件，可锁定滑动
 */

public class LockedViewPager extends ViewPager {

    private static final String logTag = LockedViewPager.class.getSimpleName();
    private boolean scrollEnabled = true;
    private boolean smoothScrolling = true;

    public LockedViewPager(Context context) {
        super(context);
    }

    public LockedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.scrollEnabled = canScroll;
    }

    public void setSmoothScroll(boolean smoothScroll) {
        this.smoothScrolling = smoothScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (scrollEnabled){
            try {
                return super.onInterceptTouchEvent(event);
            } catch (IllegalArgumentException e){
                LogUtil.debug(logTag, e.getMessage());
                // An IllegalArgumentException from the base touch handling is logged, and the
                // event is then treated as not intercepted instead of propagating.
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollEnabled){
            try {
                return super.onTouchEvent(event);
            } catch (IllegalArgumentException e){
                LogUtil.debug(logTag, e.getMessage());
                return false;
            }
        }

        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, smoothScrolling);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // The smoothScroll argument is ignored; the smoothScrolling field, set through
        // setSmoothScroll, decides for both overloads.
        super.setCurrentItem(item, smoothScrolling);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof Scrollable) {
            // dx is negated before asking the child; a true result tells the pager that a child
            // can scroll, so the pager leaves that drag to the child.
            return ((Scrollable) v).canScroll(-dx);
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
