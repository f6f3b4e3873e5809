package cn.zenrerix.lixin.common.media.player;

/**
 * Lets the screen gate playback on payment.
 */
public interface PlayerCallbacks {

    // 0 when the video may be played; any other value means it has to be bought first.
    int getPayState();

    // Run instead of playing while getPayState is not 0.
    Runnable getPayAction();
}
