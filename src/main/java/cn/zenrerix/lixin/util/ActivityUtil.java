/*
 * Opens the main screen through MainActivity.startWithRoute for callers that hold only a Context.
 */
package cn.zenrerix.lixin.util;

import android.content.Context;

import cn.zenrerix.lixin.home.activity.MainActivity;

public class ActivityUtil {

    public static void openMain(Context context) {
        MainActivity.startWithRoute(context);
    }
}
