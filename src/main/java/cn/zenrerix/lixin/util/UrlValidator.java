/*
 * Reports whether OkHttp's HttpUrl can parse a string as an http or https URL. A null result or
 * any thrown error counts as invalid.
 */
package cn.zenrerix.lixin.util;

import okhttp3.HttpUrl;

public class UrlValidator {

    public static boolean isValidUrl(String url) {

        boolean result = true;
        try {
            if (HttpUrl.parse(url) == null) {
                result = false;
            }
        } catch (Throwable e) {
            result = false;
        }

        return result;
    }

}
