/*
 * Persisted record of one replay download, saved and queried through LitePal because it extends
 * DataSupport; the replay tab finds a user's rows by the userId column. The full constructor sets
 * every field and the getters read them back; userId is the only field with a setter.
 */
package cn.zenrerix.lixin.download.bean;

import org.litepal.crud.DataSupport;

/**
 * One downloaded live replay of one user. status, fileSize, downloadedSize and path are written by
 * DownloadManager as the download runs.
 */
public class VideoDownload extends DataSupport {
    /**
     * Compared with the id from PrefsUtil when the replay tab loads, so each account sees only its
     * own rows.
     */
    private String userId;
    private String videoId;
    private int status;
    private String title;
    private String iconUrl;
    private int progress;
    private long fileSize;
    private long downloadedSize;
    private long duration;
    private String url;
    private String path;

    /**
     * Private, so app code has to supply every field, videoId and duration included, through the
     * public constructor.
     */
    private VideoDownload() {
    }

    public VideoDownload(String userId, String videoId, int status, String title, String iconUrl, int progress,
                         long fileSize, long downloadedSize, long duration, String url, String path) {
        this.userId = userId;
        this.videoId = videoId;
        this.status = status;
        this.title = title;
        this.iconUrl = iconUrl;
        this.progress = progress;
        this.fileSize = fileSize;
        this.downloadedSize = downloadedSize;
        this.duration = duration;
        this.url = url;
        this.path = path;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVideoId() {
        return videoId;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }
}
