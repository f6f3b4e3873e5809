/*
 * Holds one subscription episode parsed from the API by Gson, with SerializedName mapping JSON
 * keys onto fields, and also serves as an AudioItem for the player. Several getters fall back to
 * another field when theirs is empty: the audio and video URLs to each other, the poster to the
 * cover, the share title and summary to the title. isAudio, based on the subscription name,
 * decides which URL getMidiaUrl returns, while getUri and equality use the raw audio URL alone.
 */
package cn.zenrerix.lixin.model;

import android.text.TextUtils;

import cn.zenrerix.lixin.common.network.api.bean.APIBean;
import cn.zenrerix.lixin.download.bean.DownloadBean;
import cn.zenrerix.lixin.subscription.player.inf.AudioItem;
import cn.zenrerix.lixin.util.StringUtils;
import cn.zenrerix.lixin.util.TimeFormatUtil;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubscriptionEntity extends APIBean implements AudioItem, Serializable {
    /**
     * True when either media URL is non-empty, checked on the raw fields rather than through the
     * fallback getters.
     */
    public boolean isExistFile() {
        return !TextUtils.isEmpty(audioUrl) || !TextUtils.isEmpty(videoUrl);
    }

    public int getVideo_duration() {
        return video_duration;
    }

    public void setVideo_duration(int video_duration) {
        this.video_duration = video_duration;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    /**
     * Falls back to sub_cover_url when the poster URL is null or empty.
     */
    public String getPlayer_poster_url() {
        return StringUtils.isNotEmpty(player_poster_url) ? player_poster_url : getSub_cover_url();
    }

    public void setPlayer_poster_url(String player_poster_url) {
        this.player_poster_url = player_poster_url;
    }

    public String getSub_cover_url() {
        return sub_cover_url;
    }

    public void setSub_cover_url(String sub_cover_url) {
        this.sub_cover_url = sub_cover_url;
    }

    private DownloadBean downloadBean;
    private int video_duration;
    private int id;
    @SerializedName("sub_id")
    private int subscribeId;
    @SerializedName("sub_name")
    private String subscribeName;
    private String title;

    @SerializedName("share_title")
    private String shareTitle;

    @SerializedName("share_summary")
    private String shareSummary;

    private String author; // 作者
    private String tags;//标签

    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("video_url")
    private String videoUrl;     //video URL
    @SerializedName("audio_url")
    private String audioUrl;     //audio URL
    /**
     * Feeds getTotalLength and displayDuration, and is overwritten by setTotalLength.
     */
    private int audio_duration;

    private String sub_cover_url;//专栏底图
    private String player_poster_url;//播放器页面底图
    private int clicks;
    private int comments;//评论数
    private int favorites;//收藏数
    private int likes;
    /**
     * Gson reads this from either the is_order or the own key; 1 means owned, as hasOwned and
     * canBuy test.
     */
    @SerializedName(value = "is_order", alternate = "own")
    private int own;//是否拥有

    @SerializedName("is_free_trial")
    private int isFreeTrial;//是否是可试听，0不是1是
    @SerializedName("published_at")
    private String published;          //发布时间

    private long audio_size;
    @SerializedName("is_collect")
    private boolean isFavorited;       // 是否被收藏

    @SerializedName("detail_url")
    private String detailUrl;         // 分享内容url
    @SerializedName("comment_url")
    private String commentUrl;       //评论链接

    @SerializedName("share_url")
    private String shareUrl;            //分享链接

    /**
     * Play flag set through setPlayed; it has no SerializedName, so Gson maps it under its field
     * name.
     */
    private boolean hasPlayed;

    public boolean hasOwned() {
        return own == 1;
    }

    public boolean isFavorited() {
        return isFavorited;
    }

    public void setFavorited(boolean favorited) {
        isFavorited = favorited;
    }

    /**
     * Any non-empty subscription name counts as audio unless it contains the text MEET FO; a null
     * or empty name means not audio.
     */
    public boolean isAudio() {
        return !TextUtils.isEmpty(getSubscribeName()) && !getSubscribeName().contains("MEET FO");
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getCommentUrl() {
        return commentUrl;
    }

    public void setCommentUrl(String commentUrl) {
        this.commentUrl = commentUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public int getOwn() {
        return own;
    }

    public void setOwn(int own) {
        this.own = own;
    }

    /**
     * True only for a free-trial item (isFreeTrial 1) that is not owned (own 0); own 1 or
     * isFreeTrial 0 both give false.
     */
    public boolean canBuy() {
        return getIsFreeTrial() == 1 && getOwn() == 0;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Because each URL getter falls back to the other, this returns a non-empty URL whenever
     * either field is set; isAudio only decides which one wins when both are.
     */
    public String getMidiaUrl() {
        return isAudio() ? getAudioUrl() : getVideoUrl();
    }

    public int getIsFreeTrial() {
        return isFreeTrial;
    }

    public void setIsFreeTrial(int isFreeTrial) {
        this.isFreeTrial = isFreeTrial;
    }

    public DownloadBean getDownloadBean() {
        return downloadBean;
    }

    public void setDownloadBean(DownloadBean downloadBean) {
        this.downloadBean = downloadBean;
    }

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSubscribeId() {
        return subscribeId;
    }

    public void setSubscribeId(int subscribeId) {
        this.subscribeId = subscribeId;
    }

    public String getSubscribeName() {
        return subscribeName;
    }

    public void setSubscribeName(String subscribeName) {
        this.subscribeName = subscribeName;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * A null or empty shareTitle falls back to title; getShareSummary below does the same with
     * shareSummary.
     */
    public String getShareTitle() {
        return StringUtils.isEmpty(shareTitle) ? title : shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareSummary() {
        return StringUtils.isEmpty(shareSummary) ? title : shareSummary;
    }

    public void setShareSummary(String shareSummary) {
        this.shareSummary = shareSummary;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * Returns audioUrl with no fallback to videoUrl, unlike getAudioUrl; getUri and equals rely on
     * this, so a video-only item has a null or empty path here.
     */
    public String getPath() {
        return audioUrl;
    }

    public int getAudio_duration() {
        return audio_duration;
    }

    public void setAudio_duration(int audio_duration) {
        this.audio_duration = audio_duration;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Video URL with fallback: with videoUrl empty and audioUrl "a.mp3", this returns "a.mp3".
     */
    public String getVideoUrl() {
        return StringUtils.isEmpty(videoUrl) ? audioUrl : videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getAudioUrl() {
        return StringUtils.isEmpty(audioUrl) ? videoUrl : audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public int getClicks() {
        return clicks;
    }

    public void setClicks(int clicks) {
        this.clicks = clicks;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public int getFavorites() {
        return favorites;
    }

    public void setFavorites(int favorites) {
        this.favorites = favorites;
    }

    public String getPublished() {
        return published;
    }

    public void setPublished(String published) {
        this.published = published;
    }

    /**
     * Builds the read-count label from the local clicks field, so an earlier addClickOnce shows up
     * without a refetch.
     */
    public String displayClicks() {
        return "阅读量 " + clicks;
    }

    /**
     * Bumps only the in-memory count; nothing here sends it anywhere.
     */
    public void addClickOnce() {
        clicks++;
    }

    @Override
    public String toString() {
        return "SubscriptionEntity{" +
                "id=" + id +
                ", subscribeId=" + subscribeId +
                ", subscribeName='" + subscribeName + '\'' +
                ", title='" + title + '\'' +
                ", shareTitle='" + shareTitle + '\'' +
                ", shareSummary='" + shareSummary + '\'' +
                ", author='" + author + '\'' +
                ", tags='" + tags + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", audioUrl='" + audioUrl + '\'' +
                ", clicks=" + clicks +
                ", comments=" + comments +
                ", favorites=" + favorites +
                ", published='" + published + '\'' +
                '}';
    }

    /**
     * Formats audio_duration through TimeFormatUtil behind the 时长 label; video_duration is not
     * used here.
     */
    public String displayDuration() {
        return "时长" + TimeFormatUtil.formatDuration(getAudio_duration());
    }

    @Override
    public String getUri() {
        return getPath();
    }

    @Override
    public String getSubTitle() {
        return getSubscribeName();
    }

    /**
     * Player length comes from audio_duration widened to long; setTotalLength writes the same
     * field back.
     */
    @Override
    public long getTotalLength() {
        return getAudio_duration();
    }

    public long getAudio_size() {
        return audio_size;
    }

    public void setAudio_size(long audio_size) {
        this.audio_size = audio_size;
    }

    /**
     * Overloads rather than overrides Object.equals, so it is chosen only when the argument's
     * static type is AudioItem or a subtype. Two entities match when this item's raw audioUrl
     * equals the other's getUri, which for a SubscriptionEntity is its raw audioUrl too.
     */
    public boolean equals(AudioItem item) {
        if (item == null || !(item instanceof SubscriptionEntity)) return false;
        return getPath().equals(item.getUri());
    }

    public boolean hasPlayed() {
        return hasPlayed;
    }

    public void setPlayed(boolean played) {
        hasPlayed = played;
    }

    /**
     * Stores into audio_duration as an int, replacing the API value; lengths past
     * Integer.MAX_VALUE wrap when narrowed.
     */
    @Override
    public void setTotalLength(long totalLength) {
        audio_duration = (int) totalLength;
    }
}
