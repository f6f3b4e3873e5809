// Stand-in for MagicWindow's YYBCallback: the outcome of looking for a deferred deep link.
package cn.magicwindow.mlink;

import android.content.Context;

public interface YYBCallback {
    void onSuccess();

    void onFailed(Context context);
}
