/*
 * A RecyclerView that keeps running totals of its scroll offsets from the deltas passed to
 * onScrolled. It reports each update and each scroll state change to optional listeners. scrollTo
 * turns an absolute target into a relative scrollBy using those totals.
 */
package cn.zenrerix.lixin.QA.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class ScrollToRecycleView extends RecyclerView {
    /**
     * These are sums of every reported delta since creation. They stay accurate only as long as
     * every scroll passes through onScrolled.
     */
    private int totalScrollX = 0;
    private int totalScrollY = 0;
    private ScrollListener scrollListener = null;
    private ScrollStateListener scrollStateListener = null;
    int lastScrollX;

    public ScrollToRecycleView(Context context) {
        super(context);
        setupScrollTracking();
    }

    public ScrollToRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupScrollTracking();
    }

    public ScrollToRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupScrollTracking();
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        // The target is turned into a relative scroll. At totalScrollY 500, scrollTo(0, 200)
        // scrolls by -300.
        scrollBy(x - totalScrollX, y - totalScrollY);
    }

    private void setupScrollTracking() {
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                totalScrollX = totalScrollX + dx;
                totalScrollY = totalScrollY + dy;
                super.onScrolled(recyclerView, dx, dy);
                // lastScrollX mirrors totalScrollX after each scroll and is read through
                // getLastScrollX.
                lastScrollX = totalScrollX;
                if (scrollListener != null) {
                    scrollListener.onScrolled(totalScrollX, totalScrollY);
                }
            }
        });
    }

    public int getLastScrollX() {
        return lastScrollX;
    }

    public void setRecyclerScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Forwards the scroll state to the listener, if one is set, after the base class handles
        // it.
        if (scrollStateListener != null) scrollStateListener.onStateChanged(state);
    }

    public void setScrollStateChanged(ScrollStateListener onScrollStateChanged) {
        this.scrollStateListener = onScrollStateChanged;
    }

    public interface ScrollListener {
        void onScrolled(int x, int y);
    }

    public interface ScrollStateListener {
        void onStateChanged(int state);
    }
}
