/*
 * Converts dp to pixels with the screen density; dp2px and dpToPx return the same value.
 */
package cn.zenrerix.lixin.util;

import android.content.Context;

public class DensityUtil {

    // dp to px, rounded
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds halves up for positive values: 10 dp at density 2.75
        // is 27.5, giving 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int dpToPx(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }
}
