package cn.zenrerix.lixin.live.player.inf;

/**
 * What the live player shows about one live: its state, stream, access and counts.
 */
public interface LiveStatusInf {

    enum LiveStatus {
        NotStarted,
        HasStarted,
        Over
    }

    int getId();

    String getTitle();

    String getCover();

    String getLiveUrl();

    LiveStatus getLiveStatus();

    String getStartTime();

    boolean isFree();

    boolean isPaid();

    boolean isBooked();

    boolean hasLookBack();

    int getClicks();

    int getOrderCount();

    int getBoughtCount();

    // Seconds a viewer who has not bought may watch.
    long getPayLimitTime();

    // Seconds this viewer has watched.
    long getPlayedTime();

    void setPlayedTime(long playedTime);
}
