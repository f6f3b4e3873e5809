package cn.zenrerix.lixin.subscription.player.inf;

/**
 * The shared audio player: one playlist, one current entry. Positions and durations are in ms.
 */
public interface AudioPlayController {

    enum PlayStatus {
        idle,
        preparing,
        playing,
        paused,
        stopped,
        completed
    }

    enum PlayMode {
        originOrder,
        singleCycle
    }

    // The current entry, or null when none is loaded.
    AudioItem getCurrentItem();

    AudioPlaylist getPlaylist();

    // Replaces the playlist without starting it.
    void setPlaylist(AudioPlaylist playlist);

    // Plays the playlist from its current play URL.
    void play(AudioPlaylist playlist);

    // Starts or resumes the current entry.
    void play();

    void pause();

    void stop();

    // Drops the playlist and the current entry.
    void reset();

    void next();

    void previous();

    PlayStatus getPlayStatus();

    float getSpeed();

    void setSpeed(float speed);

    PlayMode getPlayMode();

    void setPlayMode(PlayMode mode);

    boolean isPositiveOrder();

    void setPositiveOrder(boolean positiveOrder);

    long getPosition();

    long getDuration();

    void seekTo(long position);

    void fastForward();

    void rewind();

    /**
     * More than 0: pause after that many ms; -2: stop when the current entry ends; -1: cancel.
     */
    void setSleepTimer(int timer);

    int getSleepTimerType();

    long getSleepRemaining();
}
