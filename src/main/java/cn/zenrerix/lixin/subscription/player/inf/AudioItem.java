package cn.zenrerix.lixin.subscription.player.inf;

/**
 * One entry of a playlist. getUri is what the player plays; getTotalLength is in seconds.
 */
public interface AudioItem {

    int getId();

    String getTitle();

    String getSubTitle();

    String getUri();

    long getTotalLength();

    void setTotalLength(long totalLength);
}
