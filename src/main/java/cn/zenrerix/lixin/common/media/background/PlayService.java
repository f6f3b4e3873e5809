package cn.zenrerix.lixin.common.media.background;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import cn.zenrerix.lixin.common.manager.PlayNotificationManager;
import cn.zenrerix.lixin.common.media.background.control.PlaybackController;
import cn.zenrerix.lixin.common.media.background.control.PlaybackHost;
import cn.zenrerix.lixin.common.media.background.control.PlaybackListener;

/**
 * The bound service that keeps the background player alive, in the foreground with the playback
 * notification while play info is set.
 */
public class PlayService extends Service {

    private static final int NOTIFICATION_ID = 1;

    private final PlayBinder binder = new PlayBinder();
    private PlaybackHost host;

    public class PlayBinder extends Binder {
        public PlayService getService() {
            return PlayService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        host = new BackgroundPlayManager(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public PlaybackController getController() {
        return host.getController();
    }

    public void setPlaybackListener(PlaybackListener listener) {
        host.addListener(listener);
    }

    /**
     * null removes the notification and leaves the foreground.
     */
    public void setPlayInfo(PlayNotificationManager.PlayInfo playInfo) {
        if (playInfo == null) {
            stopForeground(true);
            return;
        }
        startForeground(NOTIFICATION_ID, PlayNotificationManager.buildNotification(this, playInfo));
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        host.getController().stop(-1);
        super.onDestroy();
    }
}
