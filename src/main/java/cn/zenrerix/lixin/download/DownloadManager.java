package cn.zenrerix.lixin.download;

import android.content.ContentValues;
import android.content.Context;

import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.download.bean.LessonDownload;
import cn.zenrerix.lixin.download.bean.SubscriptionDownload;
import cn.zenrerix.lixin.download.bean.TemplateDownload;
import cn.zenrerix.lixin.download.bean.VideoDownload;
import cn.zenrerix.lixin.event.collect.CollectEvent;
import cn.zenrerix.lixin.event.deletion.DownloadDeleteEvent;
import cn.zenrerix.lixin.event.update.DownloadUpdateEvent;

import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;
import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.base.Status;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

/**
 * The app's downloads. FileDownloader downloads each url once; the records (SubscriptionDownload,
 * VideoDownload, TemplateDownload, LessonDownload) say whose download it is, one per user and url,
 * so several users' records of a url share its file. Every status callback writes the download's
 * status, sizes and file path into all records of its url. CollectEvent(4) tells the download
 * lists to reload when records come or go.
 */
public class DownloadManager implements OnFileDownloadStatusListener {
    private static final DownloadManager instance = new DownloadManager();
    private static final Class<?>[] RECORD_TYPES = {
            SubscriptionDownload.class, VideoDownload.class, TemplateDownload.class, LessonDownload.class};

    private Context context;

    public static DownloadManager getInstance() {
        return instance;
    }

    /**
     * Needs FileDownloader initialized. Records left downloading when the process ended get the
     * state FileDownloader restored (paused).
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        FileDownloader.registerDownloadStatusListener(this);
        for (DownloadFileInfo info : FileDownloader.getDownloadFiles()) {
            updateRecords(info);
        }
    }

    public void release() {
        FileDownloader.unregisterDownloadStatusListener(this);
    }

    /**
     * On logout the running downloads are paused.
     */
    public void reset() {
        for (DownloadFileInfo info : FileDownloader.getDownloadFiles()) {
            FileDownloader.pause(info.getUrl());
        }
    }

    /**
     * Starts a paused or failed download again.
     */
    public void resume(String url) {
        FileDownloader.start(url);
    }

    public void pause(String url) {
        FileDownloader.pause(url);
    }

    /**
     * Pauses the download while it waits or runs, otherwise resumes it.
     */
    public void toggle(String url) {
        DownloadFileInfo info = FileDownloader.getDownloadFile(url);
        int status = info == null ? Status.DOWNLOAD_STATUS_UNKNOWN : info.getStatus();
        if (status >= Status.DOWNLOAD_STATUS_WAITING && status <= Status.DOWNLOAD_STATUS_DOWNLOADING
                || status == Status.DOWNLOAD_STATUS_RETRYING) {
            pause(url);
        } else {
            resume(url);
        }
    }

    /**
     * Saves the record unless its user has one of this url already, and starts the download.
     */
    public void add(SubscriptionDownload download) {
        add(download, SubscriptionDownload.class, download.getUserId(), download.getUrl());
    }

    public void add(VideoDownload download) {
        add(download, VideoDownload.class, download.getUserId(), download.getUrl());
    }

    public void add(TemplateDownload download) {
        add(download, TemplateDownload.class, download.getUserId(), download.getUrl());
    }

    public void add(LessonDownload download) {
        add(download, LessonDownload.class, download.getUserId(), download.getUrl());
    }

    private void add(DataSupport download, Class<?> type, String userId, String url) {
        if (DataSupport.where("userId = ? and url = ?", userId, url).find(type).isEmpty()) {
            download.save();
            EventBus.getDefault().post(new CollectEvent(4));
        }
        FileDownloader.start(url);
    }

    /**
     * Gives another user's record of a file already on the device to userId.
     */
    public void bindToUser(SubscriptionDownload download, String userId) {
        download.setUserId(userId);
        bound(download);
    }

    public void bindToUser(VideoDownload download, String userId) {
        download.setUserId(userId);
        bound(download);
    }

    public void bindToUser(TemplateDownload download, String userId) {
        download.setUserId(userId);
        bound(download);
    }

    private void bound(DataSupport download) {
        download.save();
        DownloadChecker.reset();
        EventBus.getDefault().post(new CollectEvent(4));
    }

    /**
     * All users' records of this url.
     */
    public <T> List<T> findByUrl(Class<T> type, String url) {
        return DataSupport.where("url = ?", url).find(type);
    }

    /**
     * The current user's column download of this url, or null.
     */
    public SubscriptionDownload findDownload(String url) {
        return DataSupport.where("userId = ? and url = ?", LoginManager.getUserIdOrDefault(context, "-1"), url)
                .findFirst(SubscriptionDownload.class);
    }

    /**
     * Deletes userId's records of these urls; a url with no record left is removed from
     * FileDownloader with its file.
     */
    public void deleteDownloads(Set<String> urls, int userId) {
        for (String url : urls) {
            boolean kept = false;
            for (Class<?> type : RECORD_TYPES) {
                DataSupport.deleteAll(type, "url = ? and userId = ?", url, String.valueOf(userId));
                kept |= !findByUrl(type, url).isEmpty();
            }
            if (!kept) {
                FileDownloader.delete(url, true, null);
            }
            EventBus.getDefault().post(new DownloadDeleteEvent(url));
        }
        DownloadChecker.reset();
        EventBus.getDefault().post(new CollectEvent(4));
    }

    /**
     * Tells the batch-download lists that the current user's column download of this url changed.
     */
    public static void notifyUpdated(String url) {
        SubscriptionDownload download = getInstance().findDownload(url);
        if (download != null) {
            EventBus.getDefault().post(new DownloadUpdateEvent(download));
        }
    }

    private void updateRecords(DownloadFileInfo info) {
        if (info == null) return;
        ContentValues values = new ContentValues();
        values.put("status", info.getStatus());
        values.put("fileSize", info.getFileSizeLong());
        values.put("downloadedSize", info.getDownloadedSizeLong());
        values.put("path", info.getFilePath());
        for (Class<?> type : RECORD_TYPES) {
            DataSupport.updateAll(type, values, "url = ?", info.getUrl());
        }
    }

    @Override
    public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo) {
        updateRecords(downloadFileInfo);
    }

    @Override
    public void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo) {
        updateRecords(downloadFileInfo);
    }

    @Override
    public void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo) {
        updateRecords(downloadFileInfo);
    }

    @Override
    public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime) {
        updateRecords(downloadFileInfo);
    }

    @Override
    public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {
        updateRecords(downloadFileInfo);
    }

    @Override
    public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
        updateRecords(downloadFileInfo);
        DownloadChecker.reset();
        EventBus.getDefault().post(new CollectEvent(4));
    }

    @Override
    public void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo, FileDownloadStatusFailReason failReason) {
        updateRecords(downloadFileInfo);
    }
}
