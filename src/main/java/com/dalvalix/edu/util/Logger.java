/*
 * Writes error and debug lines under one tag, only after setEnabled(true); the flag is static and
 * shared by all callers.
 */
package com.dalvalix.edu.util;

import android.util.Log;

/**
 * App log, off unless enabled.
 */
public class Logger {
    private static final String TAG = "edu";
    private static boolean enabled;

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void logError(String msg) {
        if (enabled) {
            // String.valueOf turns a null message into the text null.
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void logDebug(String msg) {
        if (enabled) {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
