/*
 * One ObjectAnimator spins the view and is created on the first startRotation. Later calls resume
 * it after a pause or restart it if it is not running. It is dropped when the view leaves the
 * window.
 */
package cn.zenrerix.lixin.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

/**
 * The record cover: turns once every 20 seconds while playing; a pause keeps the angle it reached.
 */
public class RotateImageView extends AppCompatImageView {

    private ObjectAnimator rotation;

    public RotateImageView(Context context) {
        super(context);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startRotation() {
        if (rotation == null) {
            // Linear and endless from 0 to 360 degrees, which is 18 degrees per second.
            rotation = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
            rotation.setDuration(20000L);
            rotation.setInterpolator(new LinearInterpolator());
            rotation.setRepeatCount(ValueAnimator.INFINITE);
            rotation.start();
        } else if (rotation.isPaused()) {
            rotation.resume();
        } else if (!rotation.isStarted()) {
            rotation.start();
        }
    }

    public void pauseRotation() {
        if (rotation != null && rotation.isRunning()) {
            rotation.pause();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the animator means the next startRotation builds a new one, which starts again
        // from 0 degrees.
        if (rotation != null) {
            rotation.cancel();
            rotation = null;
        }
    }
}
