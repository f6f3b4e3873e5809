package cn.zenrerix.lixin.download;

import cn.zenrerix.lixin.download.bean.LessonDownload;
import cn.zenrerix.lixin.download.bean.SubscriptionDownload;
import cn.zenrerix.lixin.download.bean.TemplateDownload;
import cn.zenrerix.lixin.download.bean.VideoDownload;
import cn.zenrerix.lixin.study.bean.DownloadNewBean;
import cn.zenrerix.lixin.subscription.player.AudioPlayerManager;
import cn.zenrerix.lixin.subscription.player.inf.AudioItem;

import java.io.File;
import java.util.Set;

import org.litepal.crud.DataSupport;

/**
 * The downloaded files: whether one is the audio being played, and deleting them.
 */
public class DownloadFileChecker {

    /**
     * True when the player's current item is this download, by its url or its local path.
     */
    public static boolean isCurrentAudio(String url, String path) {
        AudioItem item = AudioPlayerManager.getInstance().getController().getCurrentItem();
        return item != null && item.getUri() != null && (item.getUri().equals(url) || item.getUri().equals(path));
    }

    /**
     * Deletes the files of the downloads of these urls; type is the kind of download (a
     * DownloadNewBean TYPE_ code), which names the records holding the paths. Playback of a file
     * being deleted is paused first.
     */
    public static void deleteFiles(Set<String> urls, int type) {
        for (String url : urls) {
            String path = findPath(url, type);
            if (path == null) continue;
            if (isCurrentAudio(url, path)) {
                AudioPlayerManager.getInstance().getController().pause();
            }
            new File(path).delete();
        }
    }

    /**
     * Every record of a url has the same file, so the first one's path is taken.
     */
    private static String findPath(String url, int type) {
        switch (type) {
            case DownloadNewBean.TYPE_SUB:
                SubscriptionDownload subscription = DataSupport.where("url = ?", url).findFirst(SubscriptionDownload.class);
                return subscription == null ? null : subscription.getPath();
            case DownloadNewBean.TYPE_VIDEO:
                VideoDownload video = DataSupport.where("url = ?", url).findFirst(VideoDownload.class);
                return video == null ? null : video.getPath();
            case DownloadNewBean.TYPE_COURSE:
                LessonDownload lesson = DataSupport.where("url = ?", url).findFirst(LessonDownload.class);
                return lesson == null ? null : lesson.getPath();
            case DownloadNewBean.TYPE_TEMPLATE:
                TemplateDownload template = DataSupport.where("url = ?", url).findFirst(TemplateDownload.class);
                return template == null ? null : template.getPath();
        }
        return null;
    }
}
