package cn.zenrerix.lixin.util;

import java.util.Locale;

public class TimeFormatUtil {

    // seconds as mm:ss, or h:mm:ss from one hour on
    public static String formatDuration(int seconds) {
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    // seconds left as HH:mm:ss
    public static String formatCountdown(int seconds) {
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    // milliseconds since the start as HH:mm:ss
    public static String formatElapsed(long millis) {
        return formatCountdown((int) (millis / 1000));
    }

    // milliseconds of playback as mm:ss
    public static String formatPlayTime(long millis) {
        return formatDuration((int) (millis / 1000));
    }

    public static String formatRemainingTime(long millis) {
        return formatDuration((int) (millis / 1000));
    }
}
