/*
 * Implements SharedPreferences.Editor on the editor of EncryptedPrefs.store. Every key goes
 * through prefs.hashName, so puts and removes reach the same stored name. Every non-null value is
 * passed with its type tag to prefs.encrypt and stored as a string. All edits collect in the one
 * underlying editor opened in the constructor and take effect only on commit or apply.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/** Editor of EncryptedPrefs: names are hashed and values encrypted as they are put. */
public final class PrefsEditor implements SharedPreferences.Editor {
    public final EncryptedPrefs prefs;
    public final SharedPreferences.Editor editor;

    public PrefsEditor(EncryptedPrefs prefs) {
        this.prefs = prefs;
        this.editor = prefs.store.edit();
    }

    private PrefsEditor put(String key, byte type, Object value) {
        // The key is hashed before the null check, so a removal targets the hashed name that an
        // encrypted value would have been stored under.
        String hashed = prefs.hashName(key);
        // A null value removes the entry, as SharedPreferences does.
        if (value == null) editor.remove(hashed);
        else editor.putString(hashed, prefs.encrypt(hashed, type, value));
        return this;
    }

    @Override
    public PrefsEditor putString(String key, String value) {
        return put(key, EncryptedPrefs.TYPE_STRING, value);
    }

    @Override
    public PrefsEditor putStringSet(String key, Set<String> values) {
        // A null set is passed on as null, which removes the entry.
        return put(key, EncryptedPrefs.TYPE_STRING_SET, values == null ? null : new HashSet<>(values));
    }

    @Override
    public PrefsEditor putInt(String key, int value) {
        return put(key, EncryptedPrefs.TYPE_INT, value);
    }

    @Override
    public PrefsEditor putLong(String key, long value) {
        return put(key, EncryptedPrefs.TYPE_LONG, value);
    }

    @Override
    public PrefsEditor putFloat(String key, float value) {
        return put(key, EncryptedPrefs.TYPE_FLOAT, value);
    }

    @Override
    public PrefsEditor putBoolean(String key, boolean value) {
        return put(key, EncryptedPrefs.TYPE_BOOLEAN, value);
    }

    @Override
    public PrefsEditor remove(String key) {
        editor.remove(prefs.hashName(key));
        return this;
    }

    @Override
    public PrefsEditor clear() {
        // Clears the whole underlying store, not only the entries this editor wrote.
        editor.clear();
        return this;
    }

    @Override
    public boolean commit() {
        // commit writes synchronously and reports success; apply below queues the write and
        // returns at once.
        return editor.commit();
    }

    @Override
    public void apply() {
        editor.apply();
    }
}
