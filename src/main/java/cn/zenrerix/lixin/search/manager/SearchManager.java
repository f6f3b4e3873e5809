/*
 * Stores the search history list of each search type in shared preferences as a JSON array of
 * strings under a key of the form search_history_<type>. init must run before any read or write,
 * because both use the stored context. A read rebuilds a new list from JSON each time, and a save
 * overwrites the whole list for that type.
 */
package cn.zenrerix.lixin.search.manager;

import android.content.Context;

import cn.zenrerix.lixin.util.PrefsUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Keeps the search history of each search type (0 all, 2 Q&A), newest first, in the prefs.
 */
public class SearchManager {
    private static Context appContext;

    public static void init(Context context) {
        // Prefers the application context, so a static field does not keep an activity alive.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ArrayList<String> getRecords(int type) {
        // For example, type 2 reads the key search_history_2; each type has its own list.
        String json = PrefsUtil.getString(appContext, "search_history_" + type, null);
        if (json == null) {
            // A type that was never saved gives an empty list rather than null.
            return new ArrayList<>();
        }
        ArrayList<String> records = new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
        // Gson returns null for the JSON text null, which is also turned into an empty list.
        return records != null ? records : new ArrayList<String>();
    }

    public static void saveRecords(int type, ArrayList<String> records) {
        PrefsUtil.putString(appContext, "search_history_" + type, new Gson().toJson(records));
    }
}
