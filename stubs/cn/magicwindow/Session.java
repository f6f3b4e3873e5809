// Stand-in for MagicWindow's Session (usage statistics): no statistics are kept here.
package cn.magicwindow;

import android.app.Application;
import android.content.Context;

public class Session {

    public static void setAutoSession(Application application) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
