/*
 * Parses a URL's query string into a key-to-value map. extractQuery takes the text after the first
 * '?'. splitParams then splits it on '&' and splits each pair on its first '='. Keys and values
 * are kept exactly as written, without percent-decoding.
 */
package cn.zenrerix.lixin.util;

import java.util.HashMap;
import java.util.Map;

public class UrlParams {

    private static String extractQuery(String loadingUrl) {
        loadingUrl = loadingUrl.trim();
        String query;
        // Only the piece between the first and second '?' is taken, so "a?x=1?y=2" yields "x=1".
        // Any '#fragment' stays attached, so "p?x=1#top" gives x the value "1#top".
        String[] strs = loadingUrl.split("[?]");
        if (loadingUrl.length() > 1 && strs.length > 1 && strs[1] != null)
            query = strs[1];
        else
            query = null;
        return query;
    }

    public static Map<String, String> parseQuery(String loadingUrl) {
        String query = extractQuery(loadingUrl);
        if (StringUtils.isEmpty(query))
            return new HashMap<>();
        else
            return splitParams(query);
    }

    public static Map<String, String> splitParams(String query) {
        Map<String, String> params = new HashMap<>();
        if (StringUtils.isBlank(query)) {
            return params;
        }
        String[] keyValues = query.split("[&]");
        for (String keyValueStr : keyValues) {
            // A limit of 2 keeps any further '=' in the value, so "t=a=b" maps t to "a=b". A bare
            // key such as "flag" maps to "". Empty pieces from "&&" are dropped, and when a key
            // appears twice the later value wins.
            String[] keyValue = keyValueStr.split("[=]", 2);
            if (keyValue.length > 1) {
                params.put(keyValue[0], keyValue[1]);
            } else if (!"".equals(keyValue[0])) {
                params.put(keyValue[0], "");
            }
        }
        return params;
    }
}
