package cn.zenrerix.lixin.subscription.player.inf;

import java.util.ArrayList;

/**
 * A list of audio entries with the URL to start from. type: 1 subscription, 2 course, -1 reading,
 * 16 mixed (each entry is a CategoryAudioItem with its own category).
 */
public interface AudioPlaylist {

    ArrayList<? extends AudioItem> getPlayList();

    int getCategoryId();

    String getCategoryTitle();

    String getCoverImg();

    int getType();

    String getCurrentPlayUrl();

    void setCurrentPlayUrl(String url);

    boolean containUrl(String url);
}
