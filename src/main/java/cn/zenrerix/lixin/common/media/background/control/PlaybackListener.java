package cn.zenrerix.lixin.common.media.background.control;

/**
 * Events of the background player. A listener hears only the play type it returns.
 */
public interface PlaybackListener {

    int getPlayType();

    void onPrepare();

    void onStart();

    void onPause();

    // Paused and rewound to the start.
    void onStop();

    // Reached the end, or stopped while preparing.
    void onEnd();

    void onDragFinish();

    // msg is null when no URL was given or it could not be loaded (code -1).
    void onError(String msg, int code);

    void onProgress(long position, long duration);
}
