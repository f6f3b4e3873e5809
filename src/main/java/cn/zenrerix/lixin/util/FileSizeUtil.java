package cn.zenrerix.lixin.util;

import java.text.DecimalFormat;

public class FileSizeUtil {

    // bytes as B, KB, MB or GB with up to two decimals
    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("0.##");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    public static String format(long size) {
        return formatSize(size);
    }

    // bytes per second; the caller adds "/s"
    public static String formatSpeed(long bytesPerSecond) {
        return formatSize(bytesPerSecond);
    }

    // 0..100; 0 when the total is unknown
    public static int getPercent(long done, long total) {
        if (total <= 0) {
            return 0;
        }
        return (int) (done * 100 / total);
    }
}
