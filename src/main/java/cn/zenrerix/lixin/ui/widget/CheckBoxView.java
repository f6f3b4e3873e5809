/*
 * Switches between two children by laying them out side by side and shifting the pair
 * horizontally. The first child is the left view, hidden off the left edge in status 0; status 1
 * slides both children right by the left view's width to reveal it. Because onLayout reapplies the
 * status, the chosen position survives every layout pass.
 */
package cn.zenrerix.lixin.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class CheckBoxView extends FrameLayout {
    /**
     * 缓存滑动左视图的宽度
     */
    int slideDistance;
    /**
     * 控件宽度;
     */
    int viewWidth;
    /**
     * 控件高度
     */
    int viewHeight;
    /**
     * 状态  0 向左移动 ，1 向右移动
     */
    int status;
    /**
     * 左视图
     */
    View leftView;
    /**
     * 右视图
     */
    View rightView;

    public CheckBoxView(Context context) {
        super(context);
    }

    public CheckBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Super lays the children out normally, then the move overrides their positions; any
        // nonzero status counts as right.
        super.onLayout(changed, left, top, right, bottom);
        if (status == 0) {
            moveToLeft();
        } else {
            moveToRight();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The slide distance is the left child's measured width, cached for both move methods.
        slideDistance = leftView.getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Needs at least two children declared in XML.
        leftView = getChildAt(0);
        rightView = getChildAt(1);
    }

    /**
     * 整体右移，露出左视图
     */

    public void moveToRight() {
        // With the left view 60 px wide in a 300 px view, left spans 0 to 60 and right spans 60 to
        // 360, running 60 px past the edge.
        leftView.layout(0, 0, slideDistance, viewHeight);
        rightView.layout(slideDistance, 0, viewWidth + slideDistance, viewHeight);
        status = 1;
    }

    /**
     * 整体左移，隐藏左视图
     */
    public void moveToLeft() {
        leftView.layout(-slideDistance, 0, 0, viewHeight);
        rightView.layout(0, 0, viewWidth, viewHeight);
        status = 0;
    }
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        // Only stores the value; positions change on the next layout pass.
        this.status = status;
    }
}
