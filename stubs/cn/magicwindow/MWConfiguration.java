// Stand-in for MagicWindow's MWConfiguration: the SDK settings the app gives.
package cn.magicwindow;

import android.content.Context;

public class MWConfiguration {
    private final Context context;
    private boolean logEnable;

    public MWConfiguration(Context context) {
        this.context = context.getApplicationContext();
    }

    public MWConfiguration setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
        return this;
    }
}
