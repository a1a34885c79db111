/*
 * Typed reads and writes on the edu_prefs file, reached through the application instance.
 */
package com.dalvalix.edu.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.selrero.iphptp.EduApplication;

/**
 * App-wide key/value settings, kept in one SharedPreferences file.
 */
public class PrefsUtils {

    private static SharedPreferences prefs() {
        // The platform caches one SharedPreferences per file name, so fetching it on every call is
        // cheap.
        return EduApplication.getInstance().getSharedPreferences("edu_prefs", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background.
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String getStringOrEmpty(String key) {
        // A missing key gives an empty string rather than null.
        return prefs().getString(key, "");
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
