/*
 * Shows short toasts through many alias names, and long ones through showLong or a duration of 1.
 * The context-free overloads take the context from MyApplication.getInstance().
 */
package cn.zenrerix.lixin.util;

import android.content.Context;
import android.widget.Toast;

import cn.zenrerix.lixin.common.MyApplication;

/**
 * Toasts shown with the application context unless a context is given.
 */
public class ToastUtil {

    public static void show(String msg) {
        show(MyApplication.getInstance(), msg);
    }

    public static void show(Context context, String msg) {
        // Toast.makeText needs a thread with a Looper, normally the main thread.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    // duration 1 = long, else short
    public static void show(String msg, int duration) {
        // Toast.LENGTH_LONG is 1 and LENGTH_SHORT is 0, so the Toast constants work here; any
        // other value gives a short toast.
        Toast.makeText(MyApplication.getInstance(), msg, duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String msg) {
        show(msg);
    }

    public static void showShort(String msg) {
        show(msg);
    }

    public static void showMessage(String msg) {
        show(msg);
    }

    public static void showTip(String msg) {
        show(msg);
    }

    public static void showResult(String msg) {
        show(msg);
    }

    public static void showWarning(String msg) {
        show(msg);
    }

    public static void showError(String msg) {
        show(msg);
    }

    public static void showLong(String msg) {
        show(msg, 1);
    }
}
