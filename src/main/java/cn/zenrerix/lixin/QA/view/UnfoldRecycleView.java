/*
 * A RecyclerView that lays out all of its items at full height and takes no part in nested
 * scrolling. An enclosing scroll container therefore scrolls the whole list as one block.
 */
package cn.zenrerix.lixin.QA.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class UnfoldRecycleView extends RecyclerView {

    public UnfoldRecycleView(Context context) {
        super(context);
        disableNestedScrolling(context);
    }

    public UnfoldRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableNestedScrolling(context);
    }

    public UnfoldRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        disableNestedScrolling(context);
    }

    private void disableNestedScrolling(Context context) {
        // With nested scrolling off, flings and drags are not shared with a nested scrolling
        // parent.
        setNestedScrollingEnabled(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measure all items at full height so the list is never scrolled internally
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is small enough to fit the size bits of a MeasureSpec, so the
        // AT_MOST mode is kept and the list reports its full content height.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
