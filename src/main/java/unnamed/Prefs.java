/*
 * Wraps AppPrefs.preferences in static getters and setters so callers need no SharedPreferences
 * handle and no null check. Every getter reads the shared field once and falls back to a fixed
 * default when it is null. Every setter goes through edit(), which gives null in the same case,
 * and then applies a one-key change. Several methods are aliases that run the same code: getFlag,
 * isMode and getBoolean; setBoolean and putBoolean; setString and putString; logEvent and putInt.
 * The anon id and shell job helpers only forward to getString, putString and ShellJob.create.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Static access to the app's settings (AppPrefs.preferences, the default SharedPreferences).
 * Reads give false, 0, 0L or null while a key is unset or the preferences are not loaded yet;
 * writes are applied asynchronously and dropped while the preferences are not loaded.
 */
public final class Prefs {
    /** Key of the anonymous id the app's server hands out. */
    public static final String ANON_ID_KEY = "anonId";

    private Prefs() {
    }

    public static boolean contains(String key) {
        // Read into a local once, so the null check and the call use the same instance even if
        // AppPrefs.preferences changes between them.
        SharedPreferences p = AppPrefs.preferences;
        return p != null && p.contains(key);
    }

    public static boolean getBoolean(String key) {
        SharedPreferences p = AppPrefs.preferences;
        return p != null && p.getBoolean(key, false);
    }

    public static boolean getFlag(String key) {
        return getBoolean(key);
    }

    /** "pr" is root mode, "ps" Shizuku mode. */
    public static boolean isMode(String key) {
        return getBoolean(key);
    }

    public static int getInt(String key) {
        SharedPreferences p = AppPrefs.preferences;
        return p == null ? 0 : p.getInt(key, 0);
    }

    public static long getLong(String key) {
        SharedPreferences p = AppPrefs.preferences;
        return p == null ? 0L : p.getLong(key, 0L);
    }

    public static String getString(String key) {
        SharedPreferences p = AppPrefs.preferences;
        return p == null ? null : p.getString(key, null);
    }

    public static HashSet<String> getStringSet(String key) {
        SharedPreferences p = AppPrefs.preferences;
        if (p == null) {
            // Not loaded: a new empty set rather than null, so callers can iterate over it or add
            // to it without checks.
            return new HashSet<>();
        }
        // The stored set is copied because the set SharedPreferences returns must not be modified.
        // The copy can be changed freely and is not written back until putStringSet is called.
        return new HashSet<>(p.getStringSet(key, new HashSet<>()));
    }

    /**
     * Null while the preferences are not loaded, which turns every put below into a no-op.
     */
    private static SharedPreferences.Editor edit() {
        SharedPreferences p = AppPrefs.preferences;
        return p == null ? null : p.edit();
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor e = edit();
        if (e != null) {
            // Each put opens its own editor and calls apply(), so two puts are two separate
            // asynchronous writes, not one batch.
            e.putBoolean(key, value).apply();
        }
    }

    public static void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor e = edit();
        if (e != null) {
            e.putString(key, value).apply();
        }
    }

    public static void setString(String key, String value) {
        putString(key, value);
    }

    /** Value first, then key. */
    public static void putInt(int value, String key) {
        SharedPreferences.Editor e = edit();
        if (e != null) {
            e.putInt(key, value).apply();
        }
    }

    /** Stores value under key (value first, like putInt). */
    public static void logEvent(int value, String key) {
        putInt(value, key);
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor e = edit();
        if (e != null) {
            e.putLong(key, value).apply();
        }
    }

    public static void putStringSet(String key, Set<String> value) {
        SharedPreferences.Editor e = edit();
        if (e != null) {
            e.putStringSet(key, value).apply();
        }
    }

    public static String getAnonId() {
        return getString(ANON_ID_KEY);
    }

    public static void setAnonId(String anonId) {
        putString(ANON_ID_KEY, anonId);
    }

    /**
     * Not a preference: forwards the root flag and the commands unchanged to ShellJob.create.
     */
    public static ShellJob shellJob(boolean root, String... commands) {
        return ShellJob.create(root, commands);
    }
}
