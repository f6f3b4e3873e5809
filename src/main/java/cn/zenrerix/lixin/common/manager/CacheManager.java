package cn.zenrerix.lixin.common.manager;

import android.content.Context;

import cn.zenrerix.lixin.event.cache.CacheClearedEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's internal and external cache folders.
 */
public class CacheManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    /**
     * Posts CacheClearedEvent when done.
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
        EventBus.getDefault().post(new CacheClearedEvent());
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (!file.isDirectory()) return file.length();
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += folderSize(f);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) return;
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            deleteContents(f);
            f.delete();
        }
    }

    /**
     * Less than 1 KB reads "0K", the value MineSettingActivity treats as nothing to clear.
     */
    private static String formatSize(long size) {
        double kb = size / 1024d;
        if (kb < 1) return "0K";
        if (kb < 1024) return String.format(Locale.US, "%.2fK", kb);
        double mb = kb / 1024d;
        if (mb < 1024) return String.format(Locale.US, "%.2fM", mb);
        return String.format(Locale.US, "%.2fG", mb / 1024d);
    }
}
