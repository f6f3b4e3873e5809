package cn.zenrerix.lixin.common.media.background.control;

/**
 * Owns the background player.
 */
public interface PlaybackHost {

    PlaybackController getController();

    void addListener(PlaybackListener listener);
}
