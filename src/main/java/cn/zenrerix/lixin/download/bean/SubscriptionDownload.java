/*
 * A LitePal row for one column download of one user. DownloadManager.add saves it, and bindToUser
 * reassigns it to another user. findDownload looks a row up by the current user and url, and
 * SubscriptionDisplay groups rows by categoryName. Every row of a url receives the same status and
 * sizes from the download callbacks.
 */
package cn.zenrerix.lixin.download.bean;

import org.litepal.crud.DataSupport;

/**
 * One downloaded column audio (or video) of one user. status (a FileDownloader Status code, 5 =
 * completed), fileSize, downloadedSize and path are written by DownloadManager as the download runs.
 */
public class SubscriptionDownload extends DataSupport {
    /**
     * Stored as text and matched together with url when checking for duplicates and when deleting.
     */
    private String userId;
    private String title;
    private String iconUrl;
    private int status;
    private String url;
    private String contentsId;
    private String author;
    private String published;
    private String categoryId;
    private String categoryName;
    private String categoryTitle;
    private String categoryIconUrl;
    private String path;
    private long fileSize;
    private long downloadedSize;

    /**
     * LitePal needs this constructor to build rows when reading them back.
     */
    private SubscriptionDownload() {
    }

    /**
     * The constructor takes no path or sizes; these stay null and 0 until the first status
     * callback for the url writes them.
     */
    public SubscriptionDownload(String userId, String title, String iconUrl, int status, String url, String contentsId,
                                String author, String published, String categoryId, String categoryName,
                                String categoryTitle, String categoryIconUrl) {
        this.userId = userId;
        this.title = title;
        this.iconUrl = iconUrl;
        this.status = status;
        this.url = url;
        this.contentsId = contentsId;
        this.author = author;
        this.published = published;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.categoryTitle = categoryTitle;
        this.categoryIconUrl = categoryIconUrl;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Used by bindToUser, which saves the row again under the new user and posts the reload event.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public String getContentsId() {
        return contentsId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public String getPath() {
        return path;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }
}
