/*
 * Static helpers around the shared SharedPreferences held in AppPrefs.preferences, plus Glide icon
 * loading, cached system-feature checks, exception builders that attach a cause, and ShellJob
 * factories. Most public methods are alternate names that forward to a small core of store, get
 * and contains helpers. The writers catch NullPointerException, so a write made while
 * AppPrefs.preferences is null is dropped silently, while the plain readers let it propagate. Icon
 * loads try AppUtilityHelper's drawable cache first and otherwise start a Glide request whose
 * placeholder and error image is one generated empty-app icon, built on first use and kept in
 * emptyAppIcon.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;

import flar2.appdashboard.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class FeatureFlags {
    /**
     * Built on the first getEmptyAppIcon call and then reused for every later call, whatever
     * Context is passed.
     */
    public static BitmapDrawable emptyAppIcon;
    /**
     * Null means the package manager has not been asked yet; isWatchWithCnGoogle fills this and
     * the next field once per process.
     */
    public static Boolean hasWatchFeature = null;
    public static Boolean hasCnGoogleFeature = null;
    public static Boolean thirdFeatureCache;
    public static Boolean fourthFeatureCache;

    /**
     * initCause returns Throwable, so the cast restores the concrete type and lets callers write
     * throw illegalArgument(msg, e) with the cause attached.
     */
    public static IllegalArgumentException illegalArgument(String message, Exception cause) {
        return (IllegalArgumentException)new IllegalArgumentException(message).initCause(cause);
    }

    public static IllegalStateException illegalState(String message, Exception cause) {
        return (IllegalStateException)new IllegalStateException(message).initCause(cause);
    }

    public static IOException ioException(String message, Exception cause) {
        return (IOException)new IOException(message).initCause(cause);
    }

    public static boolean isLargeFontScale(Context context) {
        // The threshold is inclusive: a font scale of 1.3 counts as large, 1.15 does not.
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }

    /**
     * Both feature lookups run at most once and are cached, but the result depends only on
     * cn.google and the API level. On API 29 it returns false even with cn.google present.
     */
    public static boolean isWatchWithCnGoogle(Context context) {
        PackageManager packageManager = context.getPackageManager();
        if (FeatureFlags.hasWatchFeature == null) {
            FeatureFlags.hasWatchFeature = packageManager.hasSystemFeature("android.hardware.type.watch");
        }
        if (FeatureFlags.hasCnGoogleFeature == null) {
            FeatureFlags.hasCnGoogleFeature = context.getPackageManager().hasSystemFeature("cn.google");
        }
        return FeatureFlags.hasCnGoogleFeature && Build.VERSION.SDK_INT >= 30;
    }

    /**
     * A null view or key returns without touching the view. A hit in AppUtilityHelper's cache is
     * shown at once with no Glide request. Otherwise disk caching is off, and the ObjectKey
     * signature keys Glide's cache entry by the string itself.
     */
    public static void loadIconInto(RequestManager iconLoader, ImageView view, String s) {
        if (view == null || s == null) {
            return;
        }
        Context context = view.getContext();
        Drawable cachedDrawable = AppUtilityHelper.getCachedDrawable(s);
        if (cachedDrawable != null) {
            view.setImageDrawable(cachedDrawable);
            return;
        }
        iconLoader.load(s)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(getEmptyAppIcon(context))
                .error(getEmptyAppIcon(context))
                .signature(new ObjectKey(s))
                .into(view);
    }

    /**
     * This and the next three methods only forward to loadIconInto.
     */
    public static void loadImage(RequestManager iconLoader, ImageView view, String packageName) {
        loadIconInto(iconLoader, view, packageName);
    }

    public static void loadAppIcon(RequestManager iconLoader, ImageView view, String packageName) {
        loadIconInto(iconLoader, view, packageName);
    }

    public static void loadIcon(RequestManager iconLoader, ImageView view, String packageName) {
        loadIconInto(iconLoader, view, packageName);
    }

    public static void load(RequestManager iconLoader, ImageView view, String packageName) {
        loadIconInto(iconLoader, view, packageName);
    }

    /** Shows the icon of a package on its detail screen (also one that is not installed). */
    public static void logAppView(RequestManager iconLoader, ImageView view, String packageName) {
        loadIconInto(iconLoader, view, packageName);
    }

    public static boolean isInAllowedList(String s) {
        try {
            // True whenever the key exists, whatever its value, unlike contains below, which also
            // rejects the "EMPTY" marker. An IllegalArgumentException from the lookup reads as
            // false.
            return AppPrefs.preferences.contains(s);
        }
        catch (IllegalArgumentException ex) {
            return false;
        }
    }

    /**
     * apply writes asynchronously. If AppPrefs.preferences is still null, edit() throws and the
     * value is discarded without notice. storeBooleanAlt behaves identically.
     */
    public static void storeBoolean(String s, boolean b) {
        try {
            final SharedPreferences.Editor edit = AppPrefs.preferences.edit();
            edit.putBoolean(s, b);
            edit.apply();
        }
        catch (NullPointerException ex) {}
    }

    public static void storeBooleanAlt(String s, boolean b) {
        try {
            final SharedPreferences.Editor edit = AppPrefs.preferences.edit();
            edit.putBoolean(s, b);
            edit.apply();
        }
        catch (NullPointerException ex) {}
    }

    /**
     * Takes the value before the key, the reverse of the other setters. putInt and setInt keep
     * that order.
     */
    public static void putIntPref(int n, String s) {
        try {
            final SharedPreferences.Editor edit = AppPrefs.preferences.edit();
            edit.putInt(s, n);
            edit.apply();
        }
        catch (NullPointerException ex) {}
    }

    public static void storeLong(String s, long n) {
        try {
            final SharedPreferences.Editor edit = AppPrefs.preferences.edit();
            edit.putLong(s, n);
            edit.apply();
        }
        catch (NullPointerException ex) {}
    }

    public static void storeString(String s, String s2) {
        try {
            final SharedPreferences.Editor edit = AppPrefs.preferences.edit();
            edit.putString(s, s2);
            edit.apply();
        }
        catch (NullPointerException ex) {}
    }

    public static void storeStringAlt(String s, String s2) {
        try {
            final SharedPreferences.Editor edit = AppPrefs.preferences.edit();
            edit.putString(s, s2);
            edit.apply();
        }
        catch (NullPointerException ex) {}
    }

    public static void storeStringSet(String s, Set set) {
        try {
            final SharedPreferences.Editor edit = AppPrefs.preferences.edit();
            // Stores a copy, so later changes to the caller's set do not reach the stored value. A
            // null set makes the HashSet constructor throw NullPointerException, which is caught,
            // so nothing is written.
            edit.putStringSet(s, new HashSet(set));
            edit.apply();
        }
        catch (NullPointerException ex) {}
    }

    /**
     * Equality is by equals, so a second equal element is ignored. With a null list a new one is
     * created, so callers must use the returned list.
     */
    public static ArrayList addIfAbsent(Object o, ArrayList list) {
        if (list == null) {
            list = new ArrayList();
        }
        if (!list.contains(o)) {
            list.add(o);
        }
        return list;
    }

    public static void storeAnonymousId(String anonymousId) {
        // anonymousId must be non-null. Empty ids and ids equal to the stored one are skipped, so
        // a write happens only on a real change.
        if (anonymousId.isEmpty() || anonymousId.equals(getPrefString("prefAnonymousId"))) {
            return;
        }
        try {
            final SharedPreferences.Editor edit = AppPrefs.preferences.edit();
            // commit rather than apply, so the id is on disk before the method returns.
            edit.putString("prefAnonymousId", anonymousId).commit();
        }
        catch (NullPointerException ex) {}
    }

    public static void removePref(String s) {
        try {
            final SharedPreferences.Editor edit = AppPrefs.preferences.edit();
            edit.remove(s);
            edit.apply();
        }
        catch (NullPointerException ex) {}
    }

    /**
     * The ic_empty_app drawable is masked to the squircle path in white, given a shadow and scaled
     * to the display density. The result is cached, so the steps run once.
     */
    public static Drawable getEmptyAppIcon(Context context) {
        if (emptyAppIcon != null) {
            return emptyAppIcon;
        }
        Path squirclePath = IconMaskUtils.squirclePath;
        Bitmap masked = IconMaskUtils.drawMaskedIcon(context.getDrawable(R.drawable.ic_empty_app),
                context.getColor(R.color.white),
                IconMaskUtils.squirclePath
        );
        Bitmap shadowed = IconMaskUtils.addShadow(masked);
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), IconMaskUtils.scaleToDensity(shadowed));
        emptyAppIcon = drawable;
        return drawable;
    }

    public static String getOrCreateAnonymousId() {
        String prefString = getPrefString("prefAnonymousId");
        // An empty stored id is treated like a missing one and replaced by a random UUID. Later
        // calls then read the same stored id back.
        if (prefString == null || prefString.isEmpty()) {
            prefString = UUID.randomUUID().toString();
            try {
                final SharedPreferences.Editor edit = AppPrefs.preferences.edit();
                edit.putString("prefAnonymousId", prefString).commit();
            }
            catch (NullPointerException ex) {}
        }
        return prefString;
    }

    /**
     * Missing keys yield false, 0, 0L and null from these four getters. The getInt default is what
     * makes an unset "pbm" read as 0 in getBackupLimit.
     */
    public static Boolean getPrefBoolean(String s) {
        return AppPrefs.preferences.getBoolean(s, false);
    }

    public static int getPrefInt(String s) {
        return AppPrefs.preferences.getInt(s, 0);
    }

    public static long getPrefLong(String s) {
        return AppPrefs.preferences.getLong(s, 0L);
    }

    public static String getPrefString(String s) {
        return AppPrefs.preferences.getString(s, (String)null);
    }

    public static List getPrefStringList(String s) {
        final String prefString = getPrefString(s);
        final ArrayList list = new ArrayList();
        if (prefString != null && !prefString.isEmpty()) {
            try {
                // Splits on ";". For example "a;b;;c" gives [a, b, "", c], and "a;b;" gives [a, b]
                // because String.split drops trailing empty strings.
                list.addAll(Arrays.asList(prefString.split(";")));
                return list;
            }
            catch (Exception ex) {
                return list;
            }
        }
        // A missing or empty value returns the immutable EMPTY_LIST, whereas a stored value
        // returns a fresh ArrayList. Only the latter can be added to.
        return Collections.EMPTY_LIST;
    }

    public static HashSet getPrefStringSet(String s) {
        // Copies the stored set, so callers may modify the result without changing the instance
        // SharedPreferences holds. A missing key gives an empty set.
        return new HashSet(AppPrefs.preferences.getStringSet(s, new HashSet()));
    }

    // Short names the callers use for the preference helpers above.

    public static boolean getBoolean(String key) {
        return getPrefBoolean(key);
    }

    public static boolean getFlag(String key) {
        return getPrefBoolean(key);
    }

    public static boolean isEnabled(String key) {
        return getPrefBoolean(key);
    }

    public static boolean isFlagSet(String key) {
        return getPrefBoolean(key);
    }

    public static String getString(String key) {
        return getPrefString(key);
    }

    public static int getInt(String key) {
        return getPrefInt(key);
    }

    /**
     * How many backups of the app are kept ("pbm"); the apps chosen in "pbmbl" keep every backup,
     * which reads as 0, no limit.
     */
    public static int getBackupLimit(String packageName) {
        // With "com.a" in "pbmbl" the result is 0. For any other package it is the "pbm" int, also
        // 0 when "pbm" was never stored.
        return getStringSet("pbmbl").contains(packageName) ? 0 : getInt("pbm");
    }

    public static long getLong(String key) {
        return getPrefLong(key);
    }

    public static HashSet getStringSet(String key) {
        return getPrefStringSet(key);
    }

    public static HashSet getSet(String key) {
        return getPrefStringSet(key);
    }

    /** "EMPTY" is what MainApp stores for a key that holds no value yet: such a key is not set. */
    public static boolean contains(String key) {
        // getAll copies the whole preference map on every call. A non-String value such as a
        // Boolean never equals "EMPTY" and so counts as set.
        return AppPrefs.preferences.contains(key) && !"EMPTY".equals(AppPrefs.preferences.getAll().get(key));
    }

    public static boolean isConfigured(String key) {
        return contains(key);
    }

    public static void putBoolean(String key, boolean value) {
        storeBoolean(key, value);
    }

    public static void setBoolean(String key, boolean value) {
        storeBoolean(key, value);
    }

    public static void setString(String key, String value) {
        storeString(key, value);
    }

    public static void setFlag(String key, boolean value) {
        storeBoolean(key, value);
    }

    /**
     * Value first, then key, matching putIntPref.
     */
    public static void putInt(int value, String key) {
        putIntPref(value, key);
    }

    public static void putLong(String key, long value) {
        storeLong(key, value);
    }

    public static void putString(String key, String value) {
        storeString(key, value);
    }

    public static void setValue(String key, String value) {
        storeString(key, value);
    }

    public static void putStringSet(String key, Set value) {
        storeStringSet(key, value);
    }

    public static void remove(String key) {
        removePref(key);
    }

    public static String getAnonId() {
        // Reads the id through Prefs, not through getOrCreateAnonymousId, so this path creates no
        // id here.
        return Prefs.getAnonId();
    }

    // More names the callers use for the same preference helpers.

    public static int getIntValue(String key) {
        return getPrefInt(key);
    }

    public static boolean isSet(String key) {
        return contains(key);
    }

    public static boolean hasFlag(String key) {
        return contains(key);
    }

    public static boolean isAllowed(String key) {
        return contains(key);
    }

    /**
     * Value first, then key, matching putIntPref.
     */
    public static void setInt(int value, String key) {
        putIntPref(value, key);
    }

    public static void putValue(String key, String value) {
        storeString(key, value);
    }

    public static void saveString(String key, String value) {
        storeString(key, value);
    }

    public static void commitString(String key, String value) {
        // Despite the name, this goes through storeString and therefore apply, not a synchronous
        // commit.
        storeString(key, value);
    }

    public static long getLongPref(String key) {
        return getPrefLong(key);
    }

    public static void setEnabled(String key, boolean value) {
        storeBoolean(key, value);
    }

    public static void putBool(String key, boolean value) {
        storeBoolean(key, value);
    }

    public static boolean getBool(String key) {
        return getPrefBoolean(key);
    }

    public static void saveStringSet(String key, Set value) {
        storeStringSet(key, value);
    }

    public static List getStringList(String key) {
        // Same split and empty-value rules as getPrefStringList, including the immutable empty
        // result.
        return getPrefStringList(key);
    }

    public static List getList(String key) {
        return getPrefStringList(key);
    }

    /** The anonymous id stands for the device. */
    public static String getDeviceId() {
        return getAnonId();
    }

    public static IllegalStateException wrapError(String message, Exception cause) {
        // Same result as illegalState: an IllegalStateException with the given cause attached.
        return illegalState(message, cause);
    }

    // Shell job factories the callers use under several names.

    public static ShellJob cmd(boolean root, String... commands) {
        // The varargs array goes to ShellJob.create unchanged, so a call with no commands passes
        // an empty array. The four methods below do the same.
        return ShellJob.create(root, commands);
    }

    public static ShellJob command(boolean root, String... commands) {
        return ShellJob.create(root, commands);
    }

    public static ShellJob runCommand(boolean root, String... commands) {
        return ShellJob.create(root, commands);
    }

    public static ShellJob shell(boolean root, String... commands) {
        return ShellJob.create(root, commands);
    }

    public static ShellJob execShell(boolean root, String... commands) {
        return ShellJob.create(root, commands);
    }
}
