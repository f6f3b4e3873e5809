package cn.zenrerix.lixin.course.view;

import android.support.design.widget.AppBarLayout;

/**
 * 监听AppBar的拉伸状态的事件
 * 抽象类实现了AppBarLayout.OnOffsetChangedListener的onOffsetChanged，状态变化时回调使用者实现的抽象方法onStateChanged
 */
public abstract class AppBarStateChangeEvent implements AppBarLayout.OnOffsetChangedListener {
    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * This starts as IDLE, so the first expanded or collapsed offset fires a callback, while a
     * first in-between offset does not.
     */
    private State currentState = State.IDLE;

    /**
     * verticalOffset is the vertical offset. It is 0 when fully expanded and reaches minus the total scroll
     * range when collapsed. The callback fires only when one of the three states changes to
     * another.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {
            if (currentState != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED, verticalOffset);
            }
            currentState = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (currentState != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED, verticalOffset);
            }
            currentState = State.COLLAPSED;
        } else {
            if (currentState != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE, verticalOffset);
            }
            currentState = State.IDLE;
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state , int verticalOffset);
}
