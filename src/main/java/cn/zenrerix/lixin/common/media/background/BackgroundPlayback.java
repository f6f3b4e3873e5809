package cn.zenrerix.lixin.common.media.background;

/**
 * The quick controls' close button: the same as BackgroundMediaManager.stop.
 */
public class BackgroundPlayback {

    public static void stop() {
        BackgroundMediaManager.stop();
    }
}
