/*
 * Formats milliseconds as play time by delegating to TimeFormatUtil.
 */
package cn.zenrerix.lixin.util;

public class TimeUtil {

    // milliseconds as mm:ss
    public static String formatDuration(long millis) {
        return TimeFormatUtil.formatPlayTime(millis);
    }
}
