package cn.zenrerix.lixin.QA.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import cn.zenrerix.lixin.common.MyApplication;

/**
 * Shared by the whole app, so all toasts go through one Toast instance.
 */
public enum CustomToast {

    INSTANCE;

    private Toast mToast;

    public void showToast(Context context, String msg, int time) {
        // The toast is reused, so rapid calls replace the text instead of queueing. Gravity is
        // set only when it is first created; the duration is applied on every call.
        if (mToast == null) {
            mToast = Toast.makeText(context, msg, time);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.setDuration(time);
        } else {
            mToast.setText(msg);
            mToast.setDuration(time);
        }
        mToast.show();
    }

    public void showToast(String msg) {
        showToast(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT);
    }

    public void showToast(String msg, int time) {
        showToast(MyApplication.getInstance(), msg, time);
    }
}
