/*
 * A LitePal row for one course period that one user has downloaded. DownloadManager.add saves it
 * only when the user has no row of that url yet. The download's status callbacks later overwrite
 * status, fileSize, downloadedSize and path in every row that shares the url.
 * CourseDownloadActivity reads rows by userId and lessonId, and LessonDisplay groups them by
 * lessonId.
 */
package cn.zenrerix.lixin.download.bean;

import org.litepal.crud.DataSupport;

/**
 * One downloaded course period of one user: contentsId is the period, lessonId, lessonTitle and
 * lessonIconUrl its course. status, fileSize, downloadedSize and path are written by DownloadManager
 * as the download runs.
 */
public class LessonDownload extends DataSupport {
    /**
     * Stored as text; deleteDownloads matches it against the number it is given, turned into a
     * string.
     */
    private String userId;
    /**
     * Holds the FileDownloader status code last written for this url.
     */
    private int status;
    private String title;
    private int progress;
    private long fileSize;
    private long downloadedSize;
    /**
     * This is the key shared by every user's row of the same file, and FileDownloader tracks the
     * download under it.
     */
    private String url;
    private String path;
    private String contentsId;
    private String brandName;
    private String lessonIconUrl;
    private String lessonId;
    private String courseCode;
    private String lessonTitle;
    private int day;
    private String resource_type;

    /**
     * LitePal builds the rows it reads from the database through this no-argument constructor.
     */
    private LessonDownload() {
    }

    public LessonDownload(String userId, int status, String title, int progress, long fileSize, long downloadedSize,
                          String url, String path, String contentsId, String brandName, String lessonIconUrl,
                          String lessonId, String courseCode, String lessonTitle, int day, String resource_type) {
        this.userId = userId;
        this.status = status;
        this.title = title;
        this.progress = progress;
        this.fileSize = fileSize;
        this.downloadedSize = downloadedSize;
        this.url = url;
        this.path = path;
        this.contentsId = contentsId;
        this.brandName = brandName;
        this.lessonIconUrl = lessonIconUrl;
        this.lessonId = lessonId;
        this.courseCode = courseCode;
        this.lessonTitle = lessonTitle;
        this.day = day;
        this.resource_type = resource_type;
    }

    public String getUserId() {
        return userId;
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

    public String getLessonIconUrl() {
        return lessonIconUrl;
    }

    public String getLessonId() {
        return lessonId;
    }

    public String getLessonTitle() {
        return lessonTitle;
    }

    public String getResource_type() {
        return resource_type;
    }
}
