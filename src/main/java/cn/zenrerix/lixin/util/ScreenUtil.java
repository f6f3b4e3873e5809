/*
 * Moves one view between parents. It either centres the view alone in a RelativeLayout, or
 * switches a video player between an inline container and a fullscreen container while changing
 * orientation and the window's fullscreen flag. enterFullscreen and exitFullscreen form a pair for
 * the same player. exitFullscreen finds the fullscreen container as the player's current parent,
 * so nothing else may have re-parented the player in between.
 */
package cn.zenrerix.lixin.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class ScreenUtil {

    /**
     * A view can have only one parent, and addView throws IllegalStateException when the child
     * still has one, so every move detaches first.
     */
    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    // puts the view into the container, centered, in place of what it held
    public static void addChildView(RelativeLayout container, View child) {
        // Detaching before removeAllViews handles a child already inside this container as well as
        // one from elsewhere.
        detach(child);
        container.removeAllViews();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(child, lp);
    }

    public static void addToContainer(RelativeLayout container, View child) {
        addChildView(container, child);
    }

    // landscape without system bars; the player fills the fullscreen container
    public static void enterFullscreen(Activity activity, View player, ViewGroup fullscreenContainer) {
        // The orientation is only requested, and the activity may be recreated unless it handles
        // configuration changes itself.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        detach(player);
        fullscreenContainer.addView(player, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fullscreenContainer.setVisibility(View.VISIBLE);
    }

    // back to portrait; the player goes into the container, which gets the given size
    public static void exitFullscreen(Activity activity, View player, ViewGroup container, int height, int width) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The parent has to be read before detach, because afterwards getParent returns null.
        ViewGroup fullscreenContainer = player.getParent() instanceof ViewGroup ? (ViewGroup) player.getParent() : null;
        detach(player);
        // When the player already sat in the inline container, that container is not hidden.
        if (fullscreenContainer != null && fullscreenContainer != container) {
            fullscreenContainer.setVisibility(View.GONE);
        }
        container.addView(player, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The container must already have layout params, as it does once inside a layout. The
        // height is passed before the width, so exitFullscreen(a, p, c, 600, MATCH_PARENT) gives a
        // 600px-high, full-width container.
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        lp.height = height;
        lp.width = width;
        container.setLayoutParams(lp);
    }
}
