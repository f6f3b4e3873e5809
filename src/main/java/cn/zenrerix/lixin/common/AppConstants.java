/*
 * Holds one app-wide default value, the string "1", in a static field.
 */
package cn.zenrerix.lixin.common;

public class AppConstants {
    public static String DEFAULT_VALUE = "1";
}
