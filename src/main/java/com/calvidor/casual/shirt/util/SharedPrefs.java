package com.calvidor.casual.shirt.util;

import android.content.Context;

/**
 * The app's string preferences: cached server responses.
 */
public class SharedPrefs {
    private static final String PREFS_NAME = "app_prefs";

    public static void save(Context context, String key, String value) {
        // apply writes to disk later but updates memory at once, so a getString right after sees
        // the value.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** The saved value, or "" when nothing is saved under the key. */
    public static String getString(Context context, String key) {
        // A saved empty string and a missing key read the same.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
