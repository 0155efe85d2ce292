/*
 * Static helpers that snapshot installed apps' requested permissions into the "perm_tracker"
 * preferences, keep a capped JSON log of permission changes and read that log back, fetch a Drive
 * access token, and do small color, theme, view and drawable-cache work. seedPermissionSnapshot
 * writes a one-time baseline under "s_" plus the package name, and savePermissionSnapshot
 * overwrites one package's entry. appendChangeLog adds records with keys p, t, a, r and v to
 * "changes", and getRecentChanges parses exactly those keys. PREFS_LOCK is the shared monitor for
 * the seeding, saving and reading of this store.
 */
package unnamed;

import android.accounts.Account;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.View;
import android.widget.EdgeEffect;

import com.google.android.gms.auth.api.identity.AuthorizationClient;
import com.google.android.gms.auth.api.identity.AuthorizationRequest;
import com.google.android.gms.auth.api.identity.AuthorizationResult;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.common.api.Scope;

import flar2.appdashboard.tags.TagDatabase;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ChunkedMapQueryRunner {

    /**
     * Shared icon cache that may be null; both cacheDrawable and getCachedDrawable check for null
     * before touching it.
     */
    public static LruCache<String, Drawable> drawableCache;

    /**
     * Monitor held while seeding, saving snapshots and reading the change log, so these steps on
     * "perm_tracker" do not interleave with each other.
     */
    public static final Object PREFS_LOCK = new Object();

    /**
     * Scales i2's alpha by f and rounds, then passes that color and i to
     * ColorMath.compositeColors; with alpha 255 and f 0.5, round(127.5) gives 128.
     */
    public static int scaleColorAlpha(float f, int i, int i2) {
        return ColorMath.compositeColors(ColorMath.withAlpha(i2, Math.round(Color.alpha(i2) * f)), i);
    }

    public static void cacheDrawable(String str, Drawable drawable) {
        // A null key is ignored, because LruCache does not accept null keys.
        if (str == null) {
            return;
        }
        LruCache<String, Drawable> lruCache = drawableCache;
        if (lruCache != null) {
            lruCache.put(str, drawable);
        }
    }

    public static TreeSet getRequestedPermissions(Context context, String str) {
        try {
            // Flag 4096 is PackageManager.GET_PERMISSIONS, which fills requestedPermissions; a
            // package that is not installed throws, and the catch turns that into null.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(str, 4096);
            // The TreeSet keeps the permissions sorted and unique, so the joined snapshot string
            // comes out the same for the same set.
            TreeSet treeSet = new TreeSet();
            String[] strArr = packageInfo.requestedPermissions;
            if (strArr != null) {
                treeSet.addAll(Arrays.asList(strArr));
            }
            return treeSet;
        } catch (Exception var3) {
            return null;
        }

    }

    public static int resolveColor(Context context, TypedValue typedValue) {
        int i = typedValue.resourceId;
        // A nonzero resourceId means the attribute points to a color resource; otherwise data
        // holds the literal color value.
        return i != 0 ? context.getColor(i) : typedValue.data;
    }

    public static void seedPermissionSnapshot(Context context, List list) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("perm_tracker", 0);
        // The check is done twice, once outside the lock and once inside it, so seeding happens
        // once and threads skip the lock after the flag is set.
        if (!sp.getBoolean("seeded", false)) {
            synchronized (PREFS_LOCK) {
                if (!sp.getBoolean("seeded", false)) {
                    SharedPreferences.Editor edit = sp.edit();
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        AppInfo3 appInfo3 = (AppInfo3) it.next();
                        // Excluded apps, and apps whose package lookup fails, get no "s_"
                        // baseline.
                        if (!appInfo3.isExcluded()) {
                            TreeSet set = getRequestedPermissions(context, appInfo3.packageName);
                            if (set != null) {
                                edit.putString("s_" + appInfo3.packageName, TextUtils.join(",", set));
                            }
                        }
                    }
                    // The flag is written in the same apply as the snapshots, so a later call
                    // never seeds again, even for apps added since.
                    edit.putBoolean("seeded", true).apply();
                }
            }
        }
    }

    public static void savePermissionSnapshot(Context context, String str) {
        // Nothing is saved when the package cannot be read, so any earlier snapshot stays in
        // place.
        TreeSet set = getRequestedPermissions(context, str);
        if (set == null) {
            return;
        }
        synchronized (PREFS_LOCK) {
            SharedPreferences sp = context.getApplicationContext().getSharedPreferences("perm_tracker", 0);
            sp.edit().putString("s_" + str, TextUtils.join(",", set)).apply();
        }
    }

    public static void appendChangeLog(SharedPreferences sp, String packageName, ArrayList added, ArrayList removed, String versionName) {
        try {
            // A missing history starts as an empty array; any parse or put failure is caught
            // below, and the log is then left unchanged.
            JSONArray ja = new JSONArray(sp.getString("changes", "[]"));
            JSONObject obj = new JSONObject();
            obj.put("p", packageName);
            obj.put("t", System.currentTimeMillis());
            obj.put("a", new JSONArray(added));
            obj.put("r", new JSONArray(removed));
            if (versionName != null) {
                obj.put("v", versionName);
            }
            ja.put(obj);
            // Keeps only the newest 100 records: with 101 entries, start is 1 and indices 1
            // through 100 are copied.
            if (ja.length() > 100) {
                JSONArray trimmed = new JSONArray();
                int start = ja.length() - 100;
                for (int i = start; i < ja.length(); i++) {
                    trimmed.put(ja.get(i));
                }
                ja = trimmed;
            }
            sp.edit().putString("changes", ja.toString()).apply();
        } catch (Exception var8) {
        }
    }

    public static int scaleAlpha(int color, int ratio) {
        int a = Color.alpha(color);
        // Integer math: alpha 200 with ratio 128 gives 25600 / 255 = 100; a ratio of 255 leaves
        // the alpha unchanged.
        return ColorMath.withAlpha(color, a * ratio / 255);
    }

    public static List jsonToStringList(JSONArray json) {
        if (json == null) {
            // A null array yields the shared immutable empty list, so callers must not add to the
            // result.
            return Collections.emptyList();
        } else {
            List list = new ArrayList(json.length());
            for (int i = 0; i < json.length(); i++) {
                list.add(json.optString(i));
            }
            return list;
        }
    }

    /**
     * Kotlin's padStart returns str unchanged when it is already at least length long.
     */
    public static String padString(int length, String str) {
        // Pads at the start with spaces up to length (kotlin padStart).
        return kotlin.text.StringsKt.padStart(str, length, ' ');
    }

    public static Drawable getCachedDrawable(String str) {
        // A null key gives null without touching either cache.
        if (str == null) {
            return null;
        } else {
            LruCache<String, Drawable> lruCache = drawableCache;
            // drawableCache is never set up; the app's icon cache is AppUtilityHelper's, which
            // ArrayUtil.getAppIcon fills, so that one is read instead.
            return lruCache != null ? lruCache.get(str) : AppUtilityHelper.getCachedDrawable(str);
        }
    }

    public static String fetchDriveToken(Context context, String str) throws IOException {
        List<Scope> requestedScopes = Collections.singletonList(new Scope("https://www.googleapis.com/auth/drive.file"));
        if (!(requestedScopes != null && !requestedScopes.isEmpty())) {
            throw new IllegalArgumentException("requestedScopes cannot be null or empty");
        }

        Account account;
        // A null or empty name leaves the account null, so the request names no particular Google
        // account.
        if (str != null && !str.isEmpty()) {
            account = new Account(str, "com.google");
        } else {
            account = null;
        }

        try {
            java.util.Objects.requireNonNull(context);
            AuthorizationClient authClient = Identity.getAuthorizationClient(context);

            AuthorizationRequest request = new AuthorizationRequest(
                    requestedScopes,
                    null,
                    false,
                    false,
                    account,
                    null,
                    null,
                    false,
                    null,
                    false,
                    0);

            // Tasks.await blocks until the authorization task finishes, and it throws if called on
            // the main thread.
            AuthorizationResult authorizationResult = Tasks.await(
                    authClient.authorize(request)
            );

            // A pending intent (the user must consent first) is thrown as ConsentRequiredException
            // carrying it.
            if (authorizationResult.getPendingIntent() != null) {
                throw new ConsentRequiredException(authorizationResult.getPendingIntent());
            }

            // Despite its name, this variable holds the access token; a result that has neither a
            // pending intent nor a token is reported as an IOException.
            String userEmail = authorizationResult.getAccessToken();
            if (userEmail == null) {
                throw new IOException("No Drive access token");
            }
            return userEmail;

        } catch (ExecutionException e) {
            android.util.Log.e("ChunkedMapQueryRunner", "Drive authorization failed", e.getCause());
            return null;
        } catch (InterruptedException e) {
            // Restores the interrupt flag that InterruptedException cleared, so code further up
            // can still see the interruption.
            Thread.currentThread().interrupt();
            android.util.Log.e("ChunkedMapQueryRunner", "Drive authorization interrupted", e);
            return null;
        }
    }

    public static ArrayList getRecentChanges(Context context, long sinceTimestamp) {
        ArrayList changes = new ArrayList();
        synchronized (PREFS_LOCK) {
            try {
                SharedPreferences sp = context.getApplicationContext().getSharedPreferences("perm_tracker", 0);
                JSONArray history = new JSONArray(sp.getString("changes", "[]"));
                // Because the exception is caught outside the loop, a malformed record ends the
                // scan, and the changes collected before it are still returned.
                for (int i = history.length() - 1; i >= 0; i--) {  // newest first
                    JSONObject obj = history.getJSONObject(i);
                    long t = obj.getLong("t");
                    // Only records with t at or after sinceTimestamp are kept; for example, since
                    // 1000 keeps t 1000 but skips t 999.
                    if (t < sinceTimestamp) {
                        continue;
                    }
                    changes.add(new PermissionChange(
                            obj.getString("p"),
                            t,
                            jsonToStringList(obj.optJSONArray("a")),
                            jsonToStringList(obj.optJSONArray("r")),
                            obj.has("v") ? obj.getString("v") : null
                    ));
                }
            } catch (Exception var9) {
            }
        }
        return changes;
    }

    /** The permission changes seen since the given time, newest first (getRecentChanges). */
    public static ArrayList queryEventsSince(Context context, long sinceTimestamp) {
        return getRecentChanges(context, sinceTimestamp);
    }

    public static Integer resolveThemeColor(Context context, int attr) {
        TypedValue tv = new TypedValue();
        // With resolveRefs set to true, references are followed; an unknown attribute yields null
        // instead of a color.
        if (!context.getTheme().resolveAttribute(attr, tv, true)) {
            tv = null;
        }
        return tv != null ? resolveColor(context, tv) : null;
    }

    public static final Point getLocationOnScreen(View view) {
        int[] location = new int[2];
        location[0] = 0;
        location[1] = 0;
        view.getLocationOnScreen(location);
        return new Point(location[0], location[1]);
    }

    /**
     * Only the exact value 0 is rejected early; any other color, including other fully transparent
     * ones, is judged by luminance alone, where above 0.5 counts as true.
     */
    public static boolean isMostlyVisible(int color) {
        if (color == 0x00000000) {
            return false;
        }
        double luminance = ColorMath.calculateLuminance(color);
        return luminance > 0.5d;
    }
}
