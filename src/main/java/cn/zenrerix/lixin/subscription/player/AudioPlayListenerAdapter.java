/*
 * Funnels the four state callbacks into onPlayChanged so a subclass overrides one method; the
 * other AudioPlayListener callbacks keep the base class behaviour.
 */
package cn.zenrerix.lixin.subscription.player;

import cn.zenrerix.lixin.subscription.player.inf.AudioPlayListener;

/**
 * Turns start, pause, stop and completion into one onPlayChanged call.
 */
public class AudioPlayListenerAdapter extends AudioPlayListener {

    /**
     * Does nothing unless overridden.
     */
    public void onPlayChanged() {
    }

    @Override
    public void onPlayStart() {
        onPlayChanged();
    }

    @Override
    public void onPlayPause() {
        onPlayChanged();
    }

    @Override
    public void onPlayStop() {
        onPlayChanged();
    }

    @Override
    public void onPlayComplete() {
        onPlayChanged();
    }
}
