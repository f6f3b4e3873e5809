/*
 * Checks strings for emptiness, blankness or a URL prefix, parses integers leniently, and formats
 * prices and amounts with DecimalFormat. Several methods only forward to another under a second
 * name.
 */
package cn.zenrerix.lixin.util;

import android.text.TextUtils;

import java.text.DecimalFormat;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    // empty or only whitespace
    public static boolean isBlank(String str) {
        // Unlike isEmpty, a string such as "   " counts as blank.
        return str == null || str.trim().length() == 0;
    }

    public static boolean hasText(String str) {
        return !isBlank(str);
    }

    /**
     * Returns true at the first null or empty argument; a call with no arguments gives false.
     */
    public static boolean isAnyEmpty(String... strs) {
        for (String str : strs) {
            if (TextUtils.isEmpty(str)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isUrl(String str) {
        return str != null && (str.startsWith("http://") || str.startsWith("https://"));
    }

    // a string that is not a number gives 0
    public static int toInt(String str) {
        try {
            // A null string, overflow like "3000000000" and decimals like "12.5" all throw and
            // give 0, while " 12 " gives 12 after trimming.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int parseInt(String str) {
        return toInt(str);
    }

    // at most two decimals, trailing zeros dropped: 9.90 -> "9.9", 10.0 -> "10"
    public static String formatPrice(double price) {
        // The pattern has no grouping, so 12345.6 gives "12345.6", and the decimal separator
        // follows the default locale.
        return new DecimalFormat("0.##").format(price);
    }

    public static String formatOriginalPrice(double price) {
        return formatPrice(price);
    }

    public static String formatNumber(double number) {
        return new DecimalFormat("0.##").format(number);
    }

    // always two decimals: 9.9 -> "9.90"
    public static String formatAmount(double amount) {
        return new DecimalFormat("0.00").format(amount);
    }

    public static String formatDecimal(double number) {
        return formatAmount(number);
    }

    // the free text for no price, else the price after "￥"
    public static String priceText(String freeText, double price) {
        // Zero and negative prices both give freeText; 19.5 gives "￥19.5".
        return price <= 0 ? freeText : "￥" + formatPrice(price);
    }
}
