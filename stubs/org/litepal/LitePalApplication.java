// Stand-in for LitePal's LitePalApplication: an Application that hands its context to LitePal,
// whose crud.DataSupport stand-in keeps the models' rows in the app's SQLite database.
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        initialize(this);
    }

    public static void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("LitePal is not initialized: the application must extend LitePalApplication or call initialize(Context)");
        }
        return sContext;
    }
}
