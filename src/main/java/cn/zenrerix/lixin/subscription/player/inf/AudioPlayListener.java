package cn.zenrerix.lixin.subscription.player.inf;

import cn.zenrerix.lixin.subscription.player.AudioPlayerManager;

/**
 * Player events. Every hook is empty, so a listener overrides only what it needs.
 */
public abstract class AudioPlayListener {

    public static AudioItem getCurrentItem() {
        return AudioPlayerManager.getInstance().getController().getCurrentItem();
    }

    // A new entry became current.
    public void onAudioChanged(AudioItem item) {
    }

    // The current entry is loading.
    public void onPrepared() {
    }

    public void onPlayStart() {
    }

    public void onPlayPause() {
    }

    public void onPlayStop() {
    }

    public void onPlayComplete() {
    }

    public void onPlayError() {
    }

    // Position and duration in ms, about every 500 ms while playing.
    public void onProgress(long position, long duration) {
    }
}
