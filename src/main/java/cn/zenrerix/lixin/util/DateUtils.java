/*
 * Date helpers built on SimpleDateFormat. They format a Date, a millisecond time or the current
 * time with a given pattern, convert a date string from one pattern to another, and parse a string
 * with a pattern. They also measure the gap between two dates in minutes, hours or days. The gap
 * methods chain: daysBetween divides hoursBetween by 24, which divides minutesBetween by 60. All
 * three return signed, fractional values, and 0 when either date is null. Parse errors are printed
 * and turned into fallback results instead of being thrown to the caller.
 */
package cn.zenrerix.lixin.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static String[] monthNames;
    public static String[] weekNames;

    /**
     * parseDate reads index 1, "yyyy-MM-dd".
     */
    public static final String[] datePatterns = {
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd",
            "",
            "yyyy/MM/dd HH:mm:ss",
            "yyyy/MM/dd",
            "",
            ""
    };

    static {

        monthNames = new String[]{"",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",};
        weekNames = new String[]{"",
                "",
                "",
                "",
                "",
                "",
                "",};
    }


    public static String formatNow(String pattern) {
        // A new formatter is made on each call because SimpleDateFormat instances are not
        // thread-safe. This one uses the default locale implicitly.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        return dateFormat.format(new Date());
    }

    public static String formatTime(long timestemp, String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        // DateFormat.format(Object) accepts a Number as epoch milliseconds, so this gives the same
        // result as formatMillis.
        return dateFormat.format(timestemp);
    }

    public static String formatDate(Date date, String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        return dateFormat.format(date);
    }

    public static String formatMillis(long millis, String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        return dateFormat.format(new Date(millis));
    }

    /**
     * If input does not match fromformat, the parse exception is printed and input is returned
     * unchanged instead of a reformatted string.
     */
    public static String convertDateFormat(String input, String fromformat, String targetformat) {
        SimpleDateFormat replyDate = new SimpleDateFormat(fromformat);
        SimpleDateFormat sdf = new SimpleDateFormat(targetformat);
        String ics_date = input;
        try {
            return sdf.format(replyDate.parse(input));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ics_date;
    }

    /**
     * parseWithPattern catches parse errors, so a string that does not match yyyy-MM-dd yields
     * null rather than an exception.
     */
    public static Date parseDate(String data) throws ParseException {
        return parseWithPattern(data, datePatterns[1]);
    }

    public static Date parseWithPattern(String dataPattern, String formatPattern) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat(formatPattern);
        Date date = null;
        try {
            date = dateFormat.parse(dataPattern);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


    public static double minutesBetween(Date startDate, Date endDate) {
        if (startDate == null || endDate == null) {
            return 0;
        }

        double mins = 0;
        try {
            // Subtracts epoch milliseconds, so the result is negative when endDate comes before
            // startDate. For example, 90,000 ms apart gives 1.5 minutes.
            double millis = Double.valueOf(endDate.getTime() - startDate.getTime());
            mins = millis / 1000d / 60d;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mins;
    }

    /**
     * <p>计算两个日期之间相差</p>
     *
     * @param startDate
     * @param endDate
     * @return 相差多少时
     */
    public static double hoursBetween(Date startDate, Date endDate) {
        if (startDate == null || endDate == null) {
            return 0;
        }

        double hours = 0;
        try {
            // Builds on minutesBetween, so 90 minutes apart gives 1.5 hours.
            double minits = minutesBetween(startDate, endDate);
            hours = minits / 60d;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hours;

    }


    /**
     * <p>计算两个日期之间相差</p>
     *
     * @param startDate
     * @param endDate
     * @return 相差多少天
     */
    public static double daysBetween(Date startDate, Date endDate) {
        if (startDate == null || endDate == null) {
            return 0;
        }
        double days = 0;
        try {
            // The result is fractional days, so 36 hours apart gives 1.5 rather than a whole count
            // of calendar days.
            double hours = hoursBetween(startDate, endDate);
            days = hours / 24d;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return days;
    }

    /**
     * Shared formatter for the yyyy-MM-dd strings read by daysBetweenStrings.
     */
    private final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * If either string fails to parse, the method returns 0, the same value it returns for two
     * equal dates.
     */
    public static double daysBetweenStrings(String startDate, String endDate) {
        try {

            Date sDate = dateFormat.parse(startDate);
            Date eDate = dateFormat.parse(endDate);
            return daysBetween(sDate, eDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Picks a pattern by comparing with the current time. A different calendar year gets a pattern
     * with year, month, day and HH:mm. Within the same year, the same day-of-year, a day-of-year
     * exactly 1 earlier, and every other case each get their own pattern. Because only day-of-year
     * is compared, a time late in the previous year falls into the other-year branch even when it
     * was yesterday. A later day in the same year gets the last pattern.
     */
    public static String formatRelativeTime(long timeMillis) {
        Calendar compareTime = Calendar.getInstance();
        compareTime.setTimeInMillis(timeMillis);
        Calendar today = Calendar.getInstance();
        String format;

        if (today.get(Calendar.YEAR) != compareTime.get(Calendar.YEAR)) {
            format = formatMillis(timeMillis, "yyyy\u5e74MM\u6708dd\u65e5 HH:mm");
        } else {
            if (today.get(Calendar.DAY_OF_YEAR) == compareTime.get(Calendar.DAY_OF_YEAR)) {
                format = formatMillis(timeMillis, "");
            } else if (today.get(Calendar.DAY_OF_YEAR) - compareTime.get(Calendar.DAY_OF_YEAR) == 1) {
                format = formatMillis(timeMillis, "");
            } else {
                format = formatMillis(timeMillis, "");
            }
        }
        return format;
    }

}
