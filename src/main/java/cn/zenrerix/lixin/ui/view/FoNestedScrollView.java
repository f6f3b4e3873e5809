/*
 * Passes each scroll change to a list of listeners and to one OnFoScrollChangeListener. Once
 * startIdleCheck is called, it also detects when scrolling comes to rest. The first change after
 * rest sets scrolling and posts idleRunnable. Each run compares getScrollY with the saved Y and
 * either reports onScrollStop or saves the new Y and posts itself again. stopIdleCheck,
 * clearScrollListeners and detaching from the window each remove a pending run.
 */
package cn.zenrerix.lixin.ui.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * NestedScrollView that passes each scroll to several listeners and, while the idle check runs,
 * tells its own listener when a scroll has come to rest.
 */
public class FoNestedScrollView extends NestedScrollView {

    /**
     * A scroll counts as stopped when the position has not changed for this long.
     */
    private static final long IDLE_DELAY = 100L;

    /**
     * addOnScrollListener refuses duplicates, so each listener is called once per change.
     */
    private final List<OnScrollChangeListener> scrollListeners = new ArrayList<>();
    private OnFoScrollChangeListener foScrollChangeListener;
    /**
     * Off by default, so there is no stop detection until startIdleCheck is called.
     */
    private boolean idleCheck;
    /**
     * True while a check is pending, so further scroll changes do not post a second runnable.
     */
    private boolean scrolling;
    private int lastScrollY;

    private final Runnable idleRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: a change at Y 300 posts a check. If Y is 420 after 100 ms, the check saves
            // 420 and posts itself again. Once Y stays at 420 for a full 100 ms, the stop is
            // reported.
            if (getScrollY() == lastScrollY) {
                scrolling = false;
                if (foScrollChangeListener != null) {
                    foScrollChangeListener.onScrollStop(FoNestedScrollView.this);
                }
            } else {
                lastScrollY = getScrollY();
                postDelayed(this, IDLE_DELAY);
            }
        }
    };

    public FoNestedScrollView(Context context) {
        super(context);
    }

    public FoNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FoNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addOnScrollListener(OnScrollChangeListener listener) {
        if (!scrollListeners.contains(listener)) {
            scrollListeners.add(listener);
        }
    }

    public void setOnFoScrollChangeListener(OnFoScrollChangeListener listener) {
        this.foScrollChangeListener = listener;
    }

    public void clearScrollListeners() {
        stopIdleCheck();
        scrollListeners.clear();
        foScrollChangeListener = null;
    }

    public void startIdleCheck() {
        idleCheck = true;
    }

    public void stopIdleCheck() {
        idleCheck = false;
        scrolling = false;
        removeCallbacks(idleRunnable);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Iterates over a copy, so a listener can add listeners or clear them during its callback
        // without a ConcurrentModificationException.
        for (OnScrollChangeListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrollChange(this, l, t, oldl, oldt);
        }
        if (foScrollChangeListener != null) {
            foScrollChangeListener.onScrollChanged(this, l, t, oldl, oldt);
        }
        if (idleCheck && !scrolling) {
            scrolling = true;
            lastScrollY = t;
            postDelayed(idleRunnable, IDLE_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes a pending idle check so it does not run against a detached view.
        removeCallbacks(idleRunnable);
        super.onDetachedFromWindow();
    }

    public interface OnFoScrollChangeListener {
        void onScrollChanged(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY);

        void onScrollStop(NestedScrollView view);
    }

    /**
     * The same listener with the stop callback named onScrollIdle.
     */
    public abstract static class OnFoScrollListener implements OnFoScrollChangeListener {
        /**
         * Subclasses implement this in place of onScrollStop, and they still implement
         * onScrollChanged.
         */
        public abstract void onScrollIdle(NestedScrollView view);

        @Override
        public void onScrollStop(NestedScrollView view) {
            onScrollIdle(view);
        }
    }
}
