/*
 * A ViewPager that pages only while slideEnabled is true; when it is false, both handlers return
 * false so the grid keeps the touches.
 */
package cn.zenrerix.lixin.input.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ScrollerViewPager extends ViewPager {
    /**
     * False until setIsSlide(true) is called, so a new pager does not swipe.
     */
    private boolean slideEnabled;

    public void setIsSlide(boolean slide) {
        this.slideEnabled = slide;
    }

    public ScrollerViewPager(Context context) {
        super(context);
    }

    public ScrollerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return slideEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return slideEnabled && super.onTouchEvent(ev);
    }
}
