/*
 * needleDown and needleUp set the flag at once and then animate the rotation from whatever angle
 * the view has reached. isNeedleDown therefore reports the target position, while isAnimating
 * reports whether a move is still in progress.
 */
package cn.zenrerix.lixin.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * The player's needle: it turns about its top left corner, from lifted (-30 degrees) onto the
 * record (0 degrees) and back. It starts lifted.
 */
public class NeedleImageView extends AppCompatImageView {

    private static final float ANGLE_UP = -30f;
    private static final float ANGLE_DOWN = 0f;
    private static final long DURATION = 300L;

    private boolean needleDown;
    private ObjectAnimator animator;

    public NeedleImageView(Context context) {
        this(context, null);
    }

    public NeedleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NeedleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setRotation(ANGLE_UP);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The pivot is set on every size change, so the needle turns about its top-left corner
        // rather than its centre.
        setPivotX(0);
        setPivotY(0);
    }

    public boolean isNeedleDown() {
        return needleDown;
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    public void needleDown() {
        needleDown = true;
        animateTo(ANGLE_DOWN);
    }

    public void needleUp() {
        needleDown = false;
        animateTo(ANGLE_UP);
    }

    private void animateTo(float angle) {
        if (animator != null) {
            // Cancelling fires the old listener's onAnimationEnd at once, which clears the field;
            // the new animator is assigned only after that, so it is not cleared.
            animator.cancel();
        }
        // Starting from the current rotation lets a reversal continue from where it is: a needle
        // stopped at -12 goes from -12 to 0 over 300 ms.
        animator = ObjectAnimator.ofFloat(this, "rotation", getRotation(), angle);
        animator.setDuration(DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
            }
        });
        animator.start();
    }
}
