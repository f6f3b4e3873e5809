/*
 * Makes a view draggable by moving its translation with the finger, through a touch listener set
 * in the constructor. ACTION_DOWN records the raw start point and the current translation, and
 * later moves offset from that snapshot once the finger has gone past the touch slop. Until a drag
 * starts each event returns false, so the view's own click handling still sees the touch.
 */
package cn.zenrerix.lixin.util;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Lets a floating view be dragged around by touch. A touch that does not move stays a click.
 */
public class FloatingViewHelper {

    private final View floatingView;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float startTranslationX;
    private float startTranslationY;
    private boolean dragging;

    public FloatingViewHelper(Activity activity, View floatingView) {
        this.floatingView = floatingView;
        // The slop in px for this display; smaller moves count as jitter.
        this.touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        floatingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onTouchEvent(event);
            }
        });
    }

    private boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates, because the view moves under the finger and coordinates
                // relative to it would shift with it.
                downX = event.getRawX();
                downY = event.getRawY();
                startTranslationX = floatingView.getTranslationX();
                startTranslationY = floatingView.getTranslationY();
                dragging = false;
                // false lets the view's own handler see the down, so a click stays possible.
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Example: slop 24 px, finger 15 px right and 20 px down; hypot is 25 > 24, so the
                // drag starts.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Offsets are taken from the down snapshot, not added per event, so errors
                    // don't build up.
                    floatingView.setTranslationX(startTranslationX + dx);
                    floatingView.setTranslationY(startTranslationY + dy);
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Consuming the up after a drag keeps the view from treating it as a click.
                return dragging;
            default:
                return false;
        }
    }
}
