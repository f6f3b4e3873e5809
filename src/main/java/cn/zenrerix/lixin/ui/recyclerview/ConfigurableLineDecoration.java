/*
 * Draws a one-pixel divider after items in a RecyclerView. The same hasLine test decides both the
 * pixel reserved in getItemOffsets and the line painted in onDraw, so the space and the line stay
 * in step. In vertical lists the line runs under the item, from the left padding plus
 * dividerPadding to the right padding. In other lists it runs down the item's right edge, from the
 * top padding plus dividerPadding to the bottom padding. Its color comes from the divider_line
 * resource.
 */
package cn.zenrerix.lixin.ui.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zenrerix.lixin.R;

/**
 * One pixel line after each item, inset at the start by the divider padding. The last item gets
 * a line only when drawLast is set. Orientation is that of the list (1 = vertical).
 */
public class ConfigurableLineDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int orientation;
    private final boolean drawLast;
    /**
     * Extra start inset in pixels; it is 0 until setDividerPadding is called, and it applies from
     * the next draw.
     */
    private int dividerPadding;

    public ConfigurableLineDecoration(Context context, int orientation) {
        this(context, orientation, false);
    }

    public ConfigurableLineDecoration(Context context, int orientation, boolean drawLast) {
        this.orientation = orientation;
        this.drawLast = drawLast;
        paint.setColor(context.getResources().getColor(R.color.divider_line));
    }

    public void setDividerPadding(int dividerPadding) {
        this.dividerPadding = dividerPadding;
    }

    private boolean hasLine(View child, RecyclerView parent) {
        // A child that is being removed reports NO_POSITION (-1). That is below count - 1 unless
        // the adapter is empty, so such a child still gets a line.
        int position = parent.getChildAdapterPosition(child);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // Example: with 5 items, positions 0 to 3 get a line, and position 4 gets one only when
        // drawLast is true.
        return drawLast || position < count - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasLine(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == RecyclerView.VERTICAL) {
            // One pixel at the bottom for vertical lists and at the right otherwise, matching the
            // thickness of the rect onDraw paints.
            outRect.set(0, 0, 0, 1);
        } else {
            outRect.set(0, 0, 1, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasLine(child, parent)) {
                continue;
            }
            if (orientation == RecyclerView.VERTICAL) {
                // The line fills the pixel reserved below the child, from its bottom edge to one
                // pixel lower.
                int top = child.getBottom();
                c.drawRect(parent.getPaddingLeft() + dividerPadding, top,
                        parent.getWidth() - parent.getPaddingRight(), top + 1, paint);
            } else {
                int left = child.getRight();
                c.drawRect(left, parent.getPaddingTop() + dividerPadding, left + 1,
                        parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
