package cn.zenrerix.lixin.util;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;
import android.view.animation.Interpolator;

public class AnimationUtil {

    public static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();

    // fades the view in from transparent and makes it visible
    public static void fadeIn(View view, long duration) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(duration).setListener(null).start();
    }

    // fades the view out, then removes it from the layout
    public static void fadeOut(final View view, long duration) {
        view.animate().alpha(0f).setDuration(duration).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
            }
        }).start();
    }

    public static void show(View view, long duration) {
        fadeIn(view, duration);
    }

    public static void hide(View view, long duration) {
        fadeOut(view, duration);
    }

    // hides after the given delay, without a fade
    public static void hideDelayed(final View view, long delay) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        }, delay);
    }

    // a short hint that the view goes: it fades out over the duration and is hidden
    public static void blink(View view, int duration) {
        fadeOut(view, duration);
    }

    // slides the view out to the right by its width
    public static void animateOut(View view, ViewPropertyAnimatorListener listener) {
        ViewCompat.animate(view).translationX(view.getWidth()).setDuration(500).setInterpolator(INTERPOLATOR).setListener(listener).start();
    }

    // slides the view back to its place
    public static void animateIn(View view, ViewPropertyAnimatorListener listener) {
        ViewCompat.animate(view).translationX(0).setDuration(500).setInterpolator(INTERPOLATOR).setListener(listener).start();
    }

    public static void animateClick(View view, ViewPropertyAnimatorListener listener) {
        animateOut(view, listener);
    }

    public static void animateShow(View view, ViewPropertyAnimatorListener listener) {
        animateIn(view, listener);
    }
}
