/*
 * Static wrappers that open one private preferences file by name on each call and read, write or
 * remove long values in it. Writes use commit, so they reach storage before the call returns.
 */
package com.alsavex.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Private preferences for the update download.
 */
public class VersionPrefs {

    public static final String PREFS_NAME = "version_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).commit();
    }

    /**
     * -1 when the key is not stored.
     */
    public static long getLong(Context context, String key) {
        // Because -1 is the default, a stored -1 cannot be told apart from a missing key.
        return prefs(context).getLong(key, -1);
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).commit();
    }
}
