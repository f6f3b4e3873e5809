/*
 * Small helpers over org.json: wraps a Map in a JSONObject, and checks whether text parses as a
 * JSON object or array.
 */
package cn.zenrerix.lixin.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class JsonUtils {

    public static JSONObject toJson(Map map) {
        return new JSONObject(map);
    }

    // a JSON object or array
    public static boolean isJson(String text) {
        if (text == null) {
            return false;
        }
        try {
            // The object parse comes first; only when it fails is the array parse tried, so
            // "[1,2]" passes on the second try.
            new JSONObject(text);
            return true;
        } catch (JSONException e) {
            try {
                new JSONArray(text);
                return true;
            } catch (JSONException e1) {
                return false;
            }
        }
    }
}
