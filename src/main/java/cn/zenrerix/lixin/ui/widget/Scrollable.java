package cn.zenrerix.lixin.ui.widget;

/**
 * A view that tells a pager whether it can scroll itself in a direction (negative = towards the
 * start).
 */
public interface Scrollable {
    boolean canScroll(int direction);
}
