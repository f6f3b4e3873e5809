/*
 * Sets an activity window's status bar color, whether content is laid out beneath the bar, and
 * whether its icons are dark. Each method returns early or does nothing below its minimum API
 * level. fitToolbar goes with initStatusBar or makeTranslucent: once content runs under the bar,
 * it pushes the toolbar's content down by the bar's height.
 */
package cn.zenrerix.lixin.util;

import android.app.Activity;
import android.os.Build;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar color and mode, from Lollipop on.
 */
public class StatusBarUtils {

    // a white status bar with dark icons (icons need M)
    public static void applyStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            // The status bar color only takes effect while the window draws system bar
            // backgrounds, so the flag is added before setting it.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0xFFFFFFFF);
            // This replaces all system UI flags with the light-bar flag alone, clearing any
            // layout-fullscreen flags set earlier by initStatusBar or makeTranslucent.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    // content drawn under the status bar, dark icons on M and later
    public static void initStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // LAYOUT_FULLSCREEN lets content extend under the status bar, and LAYOUT_STABLE keeps
            // the insets fixed when bars show or hide.
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(flags);
        }
    }

    public static void setTranslucentStatus(Activity activity) {
        initStatusBar(activity);
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // colorRes is a color resource id, not a color value; ContextCompat resolves it
            // against the activity's theme.
            window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
    }

    // a transparent status bar over the content
    public static void makeTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // These flags replace the current set, so a dark-icon flag from an earlier call is
            // cleared and the icons turn light.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    // moves the toolbar below the status bar and makes it that much taller
    public static void fitToolbar(Activity activity, Toolbar toolbar) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        int statusBarHeight = 0;
        // The height comes from the system dimen; if the id is not found it stays 0 and the
        // toolbar is left as it was.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resId);
        }
        ViewGroup.LayoutParams lp = toolbar.getLayoutParams();
        // Only a fixed height is grown, because WRAP_CONTENT (-2) and MATCH_PARENT (-1) are
        // negative. A 56dp toolbar under a 24dp bar becomes 80dp with 24dp more top padding.
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight;
            toolbar.setLayoutParams(lp);
        }
        // The height is added to the current top padding, so each call shifts the content down by
        // another bar height.
        toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop() + statusBarHeight,
                toolbar.getPaddingRight(), toolbar.getPaddingBottom());
    }
}
