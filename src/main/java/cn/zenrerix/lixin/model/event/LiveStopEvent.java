package cn.zenrerix.lixin.model.event;

/**
 * Asks the live player to pause (pause true) or stop.
 */
public class LiveStopEvent {
    public boolean pause;

    public LiveStopEvent(boolean pause) {
        this.pause = pause;
    }
}
