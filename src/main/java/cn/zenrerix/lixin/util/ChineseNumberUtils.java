/*
 * Spells an int in Chinese numerals digit by digit, from left to right. Each nonzero digit is
 * written before its place unit, and a run of zeros becomes a single 零; the two other public
 * methods are aliases.
 */
package cn.zenrerix.lixin.util;

/**
 * Whole numbers in Chinese numerals, for lesson days: 1 -> 一, 10 -> 十, 21 -> 二十一,
 * 105 -> 一百零五. Numbers up to 9999.
 */
public class ChineseNumberUtils {

    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] UNITS = {"", "十", "百", "千"};

    public static String toChinese(int number) {
        if (number == 0) {
            return DIGITS[0];
        }
        // A negative number gets 负 in front of its magnitude.
        if (number < 0) {
            return "负" + toChinese(-number);
        }
        // Five or more digits fall back to Arabic digits, since UNITS only reaches 千.
        if (number >= 10000) {
            return String.valueOf(number);
        }
        String text = String.valueOf(number);
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        for (int i = 0; i < text.length(); i++) {
            int digit = text.charAt(i) - '0';
            // The place of the digit, counted from the right: for 105, i=0 gives unit 2 (百).
            int unit = text.length() - 1 - i;
            if (digit == 0) {
                // A zero is only remembered, so trailing zeros vanish and inner runs give one 零:
                // 1000 gives 一千, 1001 gives 一千零一.
                zero = true;
                continue;
            }
            if (zero) {
                sb.append(DIGITS[0]);
                zero = false;
            }
            // 10..19 read 十, 十一, not 一十
            if (!(digit == 1 && unit == 1 && sb.length() == 0)) {
                // The check on sb keeps the 一 when a higher place came first, so 110 reads 一百一十.
                sb.append(DIGITS[digit]);
            }
            sb.append(UNITS[unit]);
        }
        return sb.toString();
    }

    public static String numberToChinese(int number) {
        return toChinese(number);
    }

    public static String toChineseNumber(int number) {
        return toChinese(number);
    }
}
