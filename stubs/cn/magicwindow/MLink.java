// Stand-in for MagicWindow's MLink (deep link router), without the MagicWindow service.
// registerWithAnnotation reads the @MLinkRouter keys and the @MLinkDefaultRouter of the app's
// activities (from its manifest); router opens the activity registered for a link's key, with the
// link's query parameters as string extras. A link's key is its last path segment, or its host
// when it has no path. There are no deferred links, so checkYYB reports failure.
package cn.magicwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import cn.magicwindow.mlink.YYBCallback;
import cn.magicwindow.mlink.annotation.MLinkDefaultRouter;
import cn.magicwindow.mlink.annotation.MLinkRouter;

public class MLink {
    private static final MLink INSTANCE = new MLink();
    private final Map<String, Class<?>> routers = new HashMap<>();
    private Class<?> defaultRouter;

    static MLink getInstance() {
        return INSTANCE;
    }

    public void registerWithAnnotation(Context context) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (info.activities == null) return;
        for (ActivityInfo activity : info.activities) {
            Class<?> clazz;
            try {
                clazz = Class.forName(activity.name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            MLinkRouter router = clazz.getAnnotation(MLinkRouter.class);
            if (router != null) {
                for (String key : router.keys()) {
                    routers.put(key, clazz);
                }
            }
            if (clazz.isAnnotationPresent(MLinkDefaultRouter.class)) {
                defaultRouter = clazz;
            }
        }
    }

    public void router(Context context, Uri uri) {
        if (uri == null) return;
        String key = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : uri.getHost();
        Class<?> target = routers.get(key);
        if (target == null) target = defaultRouter;
        if (target == null) return;
        Intent intent = new Intent(context, target);
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                intent.putExtra(name, uri.getQueryParameter(name));
            }
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void checkYYB(Context context, YYBCallback callback) {
        if (callback != null) callback.onFailed(context);
    }
}
