/*
 * Persisted record of one template download, saved and queried through LitePal because it extends
 * DataSupport; the template tab finds a user's rows by the userId column. Values come in through
 * the full constructor and are read back through getters, and userId is the only field that also
 * has a setter.
 */
package cn.zenrerix.lixin.download.bean;

import org.litepal.crud.DataSupport;

/**
 * One downloaded template file of one user; contentsId is the template article's id. status,
 * fileSize, downloadedSize and path are written by DownloadManager as the download runs.
 */
public class TemplateDownload extends DataSupport {
    /**
     * Compared with the id from PrefsUtil when the template tab loads, so each account sees only
     * its own rows.
     */
    private String userId;
    private int status;
    private String title;
    private String iconUrl;
    private int progress;
    private long fileSize;
    private long downloadedSize;
    private String url;
    private String path;
    private String contentsId;

    /**
     * Private, so app code has to supply every field through the public constructor.
     */
    private TemplateDownload() {
    }

    public TemplateDownload(String userId, int status, String title, String iconUrl, int progress, long fileSize,
                            long downloadedSize, String url, String path, String contentsId) {
        this.userId = userId;
        this.status = status;
        this.title = title;
        this.iconUrl = iconUrl;
        this.progress = progress;
        this.fileSize = fileSize;
        this.downloadedSize = downloadedSize;
        this.url = url;
        this.path = path;
        this.contentsId = contentsId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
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

    public String getContentsId() {
        return contentsId;
    }
}
