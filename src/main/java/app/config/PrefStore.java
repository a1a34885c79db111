/*
 * A process-wide wrapper over one private SharedPreferences file. init builds the only instance,
 * once, from the application context, so later init calls are ignored whatever context they pass.
 * Writes use apply: they show in memory at once and reach disk later.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's saved values, in its own SharedPreferences file. init must run before getInstance.
 */
public class PrefStore {
    private static PrefStore instance;
    private final SharedPreferences prefs;

    private PrefStore(Context context) {
        prefs = context.getSharedPreferences("cast_sdk", Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            // Holding the application context keeps the long-lived singleton from holding on to an
            // activity.
            instance = new PrefStore(context.getApplicationContext());
        }
    }

    public static synchronized PrefStore getInstance() {
        if (instance == null) {
            throw new NullPointerException("must call init method first");
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putString(String key, String value) {
        // A read right after this returns the new value, but the disk write may still be pending.
        prefs.edit().putString(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
