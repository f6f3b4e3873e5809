package cn.zenrerix.lixin.subscription.player.inf;

import cn.zenrerix.lixin.subscription.player.AudioPlayerManager;

/**
 * Player events. Every hook is empty, so a listener overrides only what it needs; the player
 * calls each name of an event (for example onPlayStart, onPlay and onStarted for a start).
 */
public abstract class AudioPlayListener {

    public static AudioItem getCurrentItem() {
        return AudioPlayerManager.getInstance().getController().getCurrentItem();
    }

    // A new entry became current.
    public void onAudioChanged(AudioItem item) {
    }

    public void onItemChanged(AudioItem item) {
    }

    public void onAudioItemChanged(AudioItem item) {
    }

    public void updateAudio(AudioItem item) {
    }

    // The current entry is loading.
    public void onPrepared() {
    }

    public void onPreparing() {
    }

    public void onBuffering() {
    }

    public void onPlayPrepared(AudioItem item) {
    }

    public void onPlayStart() {
    }

    public void onPlay() {
    }

    public void onStarted() {
    }

    public void onPlayPause() {
    }

    public void onPause() {
    }

    public void onPaused() {
    }

    public void onPlayStop() {
    }

    public void onStop() {
    }

    public void onStopped() {
    }

    public void onComplete() {
    }

    public void onPlayComplete() {
    }

    public void onCompleted() {
    }

    public void onPlayError() {
    }

    public void onError() {
    }

    // Position and duration in ms, about every 500 ms while playing.
    public void onProgress(long position, long duration) {
    }

    public void onProgressChanged(long position, long duration) {
    }

    public void onPlayProgress(long position, long duration) {
    }
}
