/*
 * Holds one audio entry's fields as a plain bean that the player interfaces read through getters.
 * The nine-argument constructor delegates to the six-argument one and then adds the category
 * fields, so both share the same core assignments. Entries compare by URI through
 * equals(AudioItem), and makeTimeString turns the stored second count into display text through
 * TimeFormatUtil.
 */
package cn.zenrerix.lixin.subscription.player.bean;

import cn.zenrerix.lixin.subscription.player.inf.AudioItem;
import cn.zenrerix.lixin.subscription.player.inf.CategoryAudioItem;
import cn.zenrerix.lixin.util.TimeFormatUtil;

import java.io.Serializable;

/**
 * One playable audio. subTitle is the album line shown under the title, parentTitle the course or
 * column it belongs to; totalLength is in seconds.
 */
public class AudioEntity implements CategoryAudioItem, Serializable {

    private int id;
    private String uri;
    private String title;
    private String subTitle;
    private long totalLength;
    private String parentTitle;
    private int categoryId;
    private int categoryType;
    private String coverImg;

    /**
     * Leaves every field at its default (0 or null), for code that fills the entry through setters
     * afterwards.
     */
    public AudioEntity() {
    }

    /**
     * With this constructor the category fields stay 0 and coverImg stays null, so getCategoryId
     * and getCategoryType return 0 for such entries.
     */
    public AudioEntity(int id, String uri, String title, String subTitle, long totalLength, String parentTitle) {
        this.id = id;
        this.uri = uri;
        this.title = title;
        this.subTitle = subTitle;
        this.totalLength = totalLength;
        this.parentTitle = parentTitle;
    }

    public AudioEntity(int id, String uri, String title, String subTitle, long totalLength, int categoryId,
                       int categoryType, String coverImg, String parentTitle) {
        // Reuses the six-argument constructor so the shared fields are assigned in one place.
        this(id, uri, title, subTitle, totalLength, parentTitle);
        this.categoryId = categoryId;
        this.categoryType = categoryType;
        this.coverImg = coverImg;
    }

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    @Override
    public long getTotalLength() {
        return totalLength;
    }

    @Override
    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public String getParentTitle() {
        return parentTitle;
    }

    public void setParentTitle(String parentTitle) {
        this.parentTitle = parentTitle;
    }

    @Override
    public int getCategoryId() {
        return categoryId;
    }

    @Override
    public int getCategoryType() {
        return categoryType;
    }

    @Override
    public String getCoverImg() {
        return coverImg;
    }

    // mm:ss, or h:mm:ss from one hour on.
    public String makeTimeString() {
        // totalLength is narrowed to int for the formatter, which takes it as seconds.
        return TimeFormatUtil.formatDuration((int) totalLength);
    }

    /**
     * Same entry when the URIs match, so a copy from a bundle or from the saved list matches the
     * player's entry.
     */
    public boolean equals(AudioItem item) {
        // This is an overload, not an override of Object.equals, so collections and calls typed as
        // Object still compare by identity. An entry whose own URI is null never matches, not even
        // another entry with a null URI.
        return item != null && uri != null && uri.equals(item.getUri());
    }
}
