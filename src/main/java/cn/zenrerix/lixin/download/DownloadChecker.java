package cn.zenrerix.lixin.download;

import android.content.Context;

import cn.zenrerix.lixin.download.bean.SubscriptionDownload;
import cn.zenrerix.lixin.util.PrefsUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.litepal.crud.DataSupport;

/**
 * Whether a column audio is downloaded for the current user. The user's completed urls are read
 * once and kept until the user changes or reset, which DownloadManager calls when a download
 * completes, is deleted or changes hands, and logout calls.
 */
public class DownloadChecker {
    private static Set<String> downloadedUrls;
    private static String downloadedUserId;

    public static synchronized boolean isDownloaded(Context context, String url) {
        String userId = PrefsUtil.getUserId(context);
        if (downloadedUrls == null || !userId.equals(downloadedUserId)) {
            downloadedUrls = new HashSet<>();
            downloadedUserId = userId;
            List<SubscriptionDownload> downloads = DataSupport.where("userId = ? and status = ?", userId, "5")
                    .find(SubscriptionDownload.class);
            for (SubscriptionDownload download : downloads) {
                downloadedUrls.add(download.getUrl());
            }
        }
        return downloadedUrls.contains(url);
    }

    public static synchronized void reset() {
        downloadedUrls = null;
    }
}
