/*
 * Posts and removes one ongoing notification with a fixed ID. The showing flag makes repeated
 * start or stop calls no-ops until the state changes. start creates the channel on API 26 and up,
 * sets a tap that opens the launch activity, and posts; stop cancels; release stops and drops the
 * context, after which both do nothing.
 */
package cn.zenrerix.lixin.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.manager.PlayNotificationManager;

/**
 * An ongoing notification while a live or video stream plays, so the user can get back to the
 * app. The audio player has its own notification (PlayNotificationManager).
 */
public class MediaNotifier {

    /**
     * Any other notification from this app posted with ID 2 would replace this one.
     */
    static final int NOTIFICATION_ID = 2;

    private Context context;
    private boolean showing;

    public MediaNotifier(Context context) {
        // The application context is kept, so the notifier holds no reference to the screen that
        // created it.
        this.context = context.getApplicationContext();
    }

    public void start() {
        if (context == null || showing) {
            return;
        }
        // Channels exist only from API 26; the builder below posts to channel "1", so on those
        // versions that channel must exist before notify.
        if (Build.VERSION.SDK_INT >= 26) {
            PlayNotificationManager.createNotificationChannel(context);
        }
        // null when the app has no launcher activity; the notification then has no tap action.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PendingIntent contentIntent = intent == null ? null
                : PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "1")
                .setSmallIcon(R.drawable.jpush_notification_icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText("正在播放")
                .setOngoing(true)
                .setContentIntent(contentIntent);
        manager().notify(NOTIFICATION_ID, builder.build());
        showing = true;
    }

    public void show() {
        start();
    }

    public void stop() {
        if (context == null || !showing) {
            return;
        }
        manager().cancel(NOTIFICATION_ID);
        showing = false;
    }

    /**
     * After release the context is null, so start and stop return at once; a new notifier is
     * needed to post again.
     */
    public void release() {
        stop();
        context = null;
    }

    private NotificationManager manager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
