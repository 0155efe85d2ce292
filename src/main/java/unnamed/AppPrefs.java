/*
 * Thin wrapper over the default SharedPreferences of the application context; reads return a
 * default for a missing key, and writes are applied asynchronously.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * The app's default shared preferences. The static field is what FeatureFlags reads and writes
 * (set by ArrayUtil.init or by the first instance made); an instance reads the same file.
 */
public final class AppPrefs {
    public static volatile SharedPreferences preferences;

    public final SharedPreferences prefs;

    public AppPrefs(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Only the first instance fills the static field; later instances leave it as it is but
        // read the same file.
        if (preferences == null) {
            preferences = this.prefs;
        }
    }

    public boolean has(String key) {
        return prefs.contains(key);
    }

    /**
     * By type, a missing key reads as false, null, 0 or 0L.
     */
    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public void putBoolean(String key, boolean value) {
        // apply() updates memory at once and writes the file in the background, so no result or
        // error comes back.
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
