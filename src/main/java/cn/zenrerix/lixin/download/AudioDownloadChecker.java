package cn.zenrerix.lixin.download;

import android.content.Context;
import android.text.TextUtils;

import cn.zenrerix.lixin.download.bean.LessonDownload;
import cn.zenrerix.lixin.util.PrefsUtil;

import org.litepal.crud.DataSupport;

/**
 * Whether a course period's audio is downloaded (completed) for the current user.
 */
public class AudioDownloadChecker {

    public static boolean isDownloaded(Context context, String url) {
        return !TextUtils.isEmpty(url) && !DataSupport.where("userId = ? and url = ? and status = ?", PrefsUtil.getUserId(context), url, "5")
                .find(LessonDownload.class).isEmpty();
    }
}
