/*
 * Builds the audio playback notification and receives its button presses. buildNotification lazily
 * creates notification channel "1" on Android O and later, then lays out a custom RemoteViews with
 * the title, subtitle, cover and a play or pause icon. Each button sends a broadcast to this
 * receiver carrying an ACTION code. onReceive maps the codes to the shared AudioPlayController: 1
 * toggles play and pause, 2 skips to next, 3 goes to previous and 4 stops background media.
 */
package cn.zenrerix.lixin.common.manager;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.media.background.BackgroundMediaManager;
import cn.zenrerix.lixin.subscription.activity.PlayingActivity;
import cn.zenrerix.lixin.subscription.player.AudioPlayerManager;
import cn.zenrerix.lixin.subscription.player.inf.AudioPlayController;

public class PlayNotificationManager extends BroadcastReceiver {

    @TargetApi(Build.VERSION_CODES.O)
    public static void createNotificationChannel(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id "1" must match the channel id passed to NotificationCompat.Builder in buildNotification.
        NotificationChannel channel1 = new NotificationChannel("1", "Channel1", NotificationManager.IMPORTANCE_DEFAULT);
        channel1.enableLights(true);
        channel1.setLightColor(Color.GREEN);
        channel1.setShowBadge(true);
        notificationManager.createNotificationChannel(channel1);
        channelCreated = true;
    }

    /**
     * A per-process flag that records whether this process has created the channel, so it resets
     * when the process restarts.
     */
    static boolean channelCreated = false;

    @TargetApi(Build.VERSION_CODES.O)
    public static void removeNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && !channelCreated) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.deleteNotificationChannel("1");
        channelCreated = false;
    }

    public static Notification buildNotification(Context context, PlayInfo playInfo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !channelCreated) {
            createNotificationChannel(context);
        }

        //通知栏intent，启动PlayingActivity
        Intent notificationIntent = new Intent(context, PlayingActivity.class);
        // With FLAG_UPDATE_CURRENT and request code 0, later calls reuse the same PendingIntent
        // and replace its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews remoteViews = buildRemoteViews(context, playInfo.title, playInfo.subtitle, playInfo.cover, playInfo.playing);
        // The channel id must match the one created above; before Android O the id is ignored.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "1");
        // The collapsed and expanded views share one RemoteViews, so both look the same.
        Notification notification = mBuilder.setSmallIcon(R.drawable.jpush_notification_icon)//设置小图标
                .setContent(remoteViews)//自定义显示
                .setCustomBigContentView(remoteViews)
                .setContentIntent(pendingIntent)//点击跳转
                .build();
        return notification;
    }

    private static RemoteViews buildRemoteViews(Context context, String title, String subtitle, Bitmap cover, boolean playing) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notify_play_widget);

        remoteViews.setTextViewText(R.id.textView_title, title);
        remoteViews.setTextViewText(R.id.textView_subtitle, subtitle);
        remoteViews.setImageViewBitmap(R.id.imageView_cover, cover);

        // Shows the pause icon while playing, so the button always displays the action a tap will
        // take.
        remoteViews.setImageViewResource(R.id.image_playpause, playing ? R.drawable.icon_notification_pause : R.drawable.icon_notification_play);
        //上一首
        Intent palyPrevMusicIntent = new Intent("cn.zenrerix.lixin.palyNotification");
        palyPrevMusicIntent.putExtra("ACTION", 3);
        //或者将intent转化为广播形式
        palyPrevMusicIntent.setComponent(new ComponentName("cn.zenrerix.lixin", PlayNotificationManager.class.getName()));
        // Each button uses its own request code, 1 to 5. The intents differ only in their extras,
        // which PendingIntent matching ignores, so a shared code would merge them into one
        // PendingIntent, and FLAG_UPDATE_CURRENT would give every button the last ACTION.
        PendingIntent prevIntent = PendingIntent.getBroadcast(context, 1, palyPrevMusicIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.image_prev, prevIntent);

        //播放/暂停
        Intent palyMusicIntent = new Intent("cn.zenrerix.lixin.palyNotification");
        palyMusicIntent.putExtra("ACTION", 1);
        //或者将intent转化为广播形式
        palyMusicIntent.setComponent(new ComponentName("cn.zenrerix.lixin", PlayNotificationManager.class.getName()));
        PendingIntent playPauseIntent = PendingIntent.getBroadcast(context, 2, palyMusicIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.image_playpause, playPauseIntent);

        //下一首
        Intent palyNextMusicIntent = new Intent("cn.zenrerix.lixin.palyNotification");
        palyNextMusicIntent.putExtra("ACTION", 2);
        //或者将intent转化为广播形式
        palyNextMusicIntent.setComponent(new ComponentName("cn.zenrerix.lixin", PlayNotificationManager.class.getName()));
        PendingIntent nextIntent = PendingIntent.getBroadcast(context, 3, palyNextMusicIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.image_next, nextIntent);

        Intent closeIntent = new Intent("cn.zenrerix.lixin.palyNotification");
        closeIntent.putExtra("ACTION", 4);
        //或者将intent转化为广播形式
        closeIntent.setComponent(new ComponentName("cn.zenrerix.lixin", PlayNotificationManager.class.getName()));
        PendingIntent closePendingIntent = PendingIntent.getBroadcast(context, 4, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.iv_close, closePendingIntent);

        // This intent carries no ACTION extra, so a tap on the controller area reaches onReceive
        // with -1, which matches no case and changes nothing.
        Intent controllerIntent = new Intent("cn.zenrerix.lixin.palyNotification");
        controllerIntent.setComponent(new ComponentName("cn.zenrerix.lixin", PlayNotificationManager.class.getName()));
        PendingIntent controllerPendingIntent = PendingIntent.getBroadcast(context, 5, controllerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.rl_controller, controllerPendingIntent);
        return remoteViews;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // -1 is the fallback for an intent that has no ACTION extra.
        int action = intent.getIntExtra("ACTION", -1);
        AudioPlayController player = AudioPlayerManager.getInstance().getController();
        // Without an active controller, every button press is ignored.
        if (player == null) return;
        switch (action) {
            case 1:
                // Any status other than playing leads to play.
                if (player.getPlayStatus() == AudioPlayController.PlayStatus.playing){
                    player.pause();
                }else{
                    player.play();
                }

                break;
            case 2:
                player.next();

                break;
            case 3:
                player.previous();

                break;
            case 4:
                // Stops playback through BackgroundMediaManager rather than through the
                // controller.
                BackgroundMediaManager.stop();

                break;
        }
        return;
    }

    /**
     * Values that buildNotification copies into the notification view: playing chooses the play or
     * pause icon, and cover is set as the image bitmap.
     */
    public static class PlayInfo {
        public String title;
        public String subtitle;
        public Bitmap cover;
        public boolean playing;

        public PlayInfo() {
        }
    }


}
