// Stand-in for MagicWindow's MLinkAPIFactory: gives the one MLink router.
package cn.magicwindow;

import android.content.Context;

public class MLinkAPIFactory {

    public static MLink createAPI(Context context) {
        return MLink.getInstance();
    }
}
