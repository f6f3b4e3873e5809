/*
 * Wraps a list of entries, together with their category data and the URL playback should start
 * from, as the AudioPlaylist the player works with. containUrl scans the entries for a given URI,
 * so a caller can test a URL against the list.
 */
package cn.zenrerix.lixin.subscription.player.bean;

import cn.zenrerix.lixin.subscription.player.inf.AudioItem;
import cn.zenrerix.lixin.subscription.player.inf.AudioPlaylist;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A playlist of entries. Stored with Gson by PlaybackRecords and passed in bundles.
 */
public class AudioList<T extends AudioItem> implements AudioPlaylist, Serializable {

    /**
     * Kept by reference, not copied, so later changes a caller makes to the passed list show up
     * here.
     */
    private ArrayList<T> playList;
    private int categoryId;
    private String categoryTitle;
    private String coverImg;
    // Subscription unless a builder says otherwise.
    private int type = 1;
    /**
     * Starting URL for play(AudioPlaylist) under the controller's contract; null until it is set.
     */
    private String currentPlayUrl;

    public AudioList(ArrayList<T> playList) {
        this.playList = playList;
    }

    @Override
    public ArrayList<T> getPlayList() {
        return playList;
    }

    @Override
    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    @Override
    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    @Override
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getCurrentPlayUrl() {
        return currentPlayUrl;
    }

    @Override
    public void setCurrentPlayUrl(String url) {
        this.currentPlayUrl = url;
    }

    @Override
    public boolean containUrl(String url) {
        // A null list or a null URL counts as not found instead of throwing. Entries whose URI is
        // null never match, because url.equals(null) returns false.
        if (playList == null || url == null)
            return false;
        for (T item : playList) {
            if (url.equals(item.getUri()))
                return true;
        }
        return false;
    }
}
