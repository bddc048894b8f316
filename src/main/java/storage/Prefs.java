/*
 * Wraps the private SharedPreferences file named settings, fetched from the application instance
 * on each call; writes use apply, so they reach memory at once and disk asynchronously.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import org.welbenix.android.SpkApplication;

/**
 * Preferências do app (um único SharedPreferences, lido também por util.Utils).
 */
public class Prefs {
    public static final String NAME = "settings";

    /**
     * As preferências do app.
     */
    public static SharedPreferences get() {
        // Depends on SpkApplication.onCreate having set the instance; before that getInstance
        // returns null.
        return SpkApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return get().getString(key, def);
    }

    public static void putString(String key, String value) {
        get().edit().putString(key, value).apply();
    }

    public static void putInt(String key, int value) {
        get().edit().putInt(key, value).apply();
    }

    public static void remove(String key) {
        get().edit().remove(key).apply();
    }
}
