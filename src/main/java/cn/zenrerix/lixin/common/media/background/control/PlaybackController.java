package cn.zenrerix.lixin.common.media.background.control;

import android.view.SurfaceView;

/**
 * Commands for the background player. playType names who plays (2 is the audio player); a call
 * with -1 acts whatever the current type.
 */
public abstract class PlaybackController {

    public abstract void playUrl(String url, int playType);

    // position in ms; restored only when it lies well inside the stream.
    public abstract void playUrlAtPosition(String url, long position, int playType);

    public abstract void loadUrlFromStart(String url, int playType);

    public abstract void pause(int playType);

    public abstract void stop(int playType);

    public abstract void seek(long position, int playType);

    public abstract boolean seekForward();

    public abstract boolean seekBackward();

    public abstract void setDisplay(SurfaceView view);

    public abstract long getDuration();

    public abstract long getCurrentPosition();

    public abstract void reload(boolean flush);

    public abstract void switchType(int type);

    public abstract void setSpeed(float speed);

    /**
     * No command codes are defined for this player, so every code is ignored.
     */
    public void sendCommand(int command) {
    }
}
