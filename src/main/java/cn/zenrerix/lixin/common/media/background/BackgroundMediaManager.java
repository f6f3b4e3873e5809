package cn.zenrerix.lixin.common.media.background;

import cn.zenrerix.lixin.common.MyApplication;
import cn.zenrerix.lixin.common.manager.PlayNotificationManager;
import cn.zenrerix.lixin.subscription.player.AudioPlayerManager;
import cn.zenrerix.lixin.subscription.player.inf.AudioPlayController;

/**
 * Ends background audio for the whole app: on logout, from the notification's close button and
 * when the playing screen has nothing to show.
 */
public class BackgroundMediaManager {

    /**
     * Stops the audio player (its position is saved), empties it and removes the notification.
     */
    public static void stop() {
        AudioPlayController controller = AudioPlayerManager.getInstance().getController();
        controller.stop();
        controller.reset();
        MyApplication.clearNotificationListener();
    }

    /**
     * As stop, and also removes the notification channel.
     */
    public static void release() {
        stop();
        if (MyApplication.getInstance() != null) {
            PlayNotificationManager.removeNotificationChannel(MyApplication.getInstance());
        }
    }
}
