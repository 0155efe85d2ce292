/*
 * Static helpers that turn raw values into display text, pick theme-aware colors, measure storage
 * and disk usage, build picker and browser intents, and create confirmation dialogs. Most methods
 * are independent and keep no state between calls. The shared state is the volatile
 * cachedFormatter, which formatDuration fills and resetCache clears, plus one spannable factory
 * and one palette filter reused by every call. Several methods read FeatureFlags for a theme
 * preference, flags and shell commands. The static initializer loads the native library that backs
 * the native method c; a failed load is ignored.
 */
package flar2.appdashboard.utils;

import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.icu.text.CompactDecimalFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.text.style.BackgroundColorSpan;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import flar2.appdashboard.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import androidx.fragment.app.FragmentActivity;
import unnamed.PathFile;
import unnamed.AppUtils;
import unnamed.ThemeAttrs2;
import unnamed.ColorPalette;
import com.google.android.material.shape.MaterialShapeDrawable;
import unnamed.FeatureFlags;
import unnamed.CountdownUnit;
import unnamed.ColorMap;
import unnamed.DurationFormat;
import unnamed.ColorScheme;
import unnamed.DialogClickListener;
import unnamed.ParcelWriter;
import unnamed.ColorBlender;
import unnamed.TreeDocumentFile;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;
import unnamed.AlertParams;
import unnamed.ColorUtils2;
import unnamed.AppExecutors;
import unnamed.DataRequest;
import android.util.Pair;
import unnamed.PaletteFilter;
import com.google.android.material.shape.ShapeAppearanceModel;
import unnamed.PaletteSwatch;
import androidx.appcompat.app.AlertDialog;
import unnamed.AlertDialogBuilder;
import unnamed.DocumentFile;
import unnamed.AppUtilityHelper;
import unnamed.Utils;

public class Tools {
    public static final byte[] emptyBytes = {};
    /**
     * Shared by highlightText and highlightThemedText so each call reuses one factory instead of
     * looking it up.
     */
    public static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();
    /**
     * Built once and installed by getDominantColor as the only filter of each palette build.
     */
    public static final PaletteFilter paletteFilter = new PaletteFilter((byte) 1);
    /**
     * Volatile so a formatter written by formatDuration, or a null written by resetCache, on one
     * thread is seen by other threads; formatDuration also checks its locale before reusing it.
     */
    public static volatile DurationFormat cachedFormatter;

    /**
     * Drops the cached duration formatter after the storage summary is rebuilt (AppInfoTask kind 6),
     * so the next formatting uses the current locale.
     */
    public static void resetCache(android.content.Context context) {
        // Clearing the field is enough: formatDuration sees null on its next call and builds a new
        // formatter for the current default locale.
        cachedFormatter = null;
    }
    static {
        try {
            // Runs once when the class initializes. If the library is missing the error is
            // swallowed, so the other helpers still work and only a call to c would then throw
            // UnsatisfiedLinkError.
            java.lang.System.loadLibrary("native-lib");
        } catch (UnsatisfiedLinkError ignored) {
        }
    }
    /**
     * Rescales a byte count so each 1024-based unit becomes the same number of 1000-based units,
     * e.g. 1536 bytes (1.5 × 1024) becomes 1500, which a 1000-based formatter shows as 1.5 kB.
     * When isSDStorage is true the count is returned unchanged; counts of 1024^6 or more give 0.
     */
    public static long toDecimalSize(long bytes, boolean isSDStorage) {
        if (isSDStorage) {
            return bytes;
        }
        if (bytes < 1024)
            return bytes;
        else if (bytes < 1024 * 1024)
            return (long) (1000 * ((double) bytes / 1024d));
        else if (bytes < 1024 * 1024 * 1024)
            return (long) (1000 * 1000 * ((double) bytes / (1024d * 1024d)));
        else if (bytes < 1024L * 1024 * 1024 * 1024)
            return (long) (1000 * 1000 * 1000 * ((double) bytes / (1024d * 1024d * 1024D)));
        else if (bytes < 1024L * 1024 * 1024 * 1024 * 1024)
            return (long) (1000D * 1000 * 1000 * 1000 * ((double) bytes / (1024D * 1024D * 1024D * 1024d)));
        else if (bytes < 1024L * 1024 * 1024 * 1024 * 1024 * 1024)
            return (long) (1000D * 1000 * 1000 * 1000 * 1000 * ((double) bytes / (1024D * 1024D * 1024D * 1024D * 1024d)));
        else
            return 0;
    }


    /**
     * Parses saleEndDate with Instant.parse and picks a countdown string by the time left. Null,
     * empty or unparseable input all give null, so callers cannot tell them apart.
     */
    public static String getSaleEndText(Context context, String saleEndDate) {
        if (saleEndDate == null || saleEndDate.isEmpty()) return null;

        try {
            Instant endInstant = Instant.parse(saleEndDate);
            long endMillis = endInstant.toEpochMilli();
            long nowMillis = System.currentTimeMillis();

            if (endMillis <= nowMillis) {
                return context.getString(R.string.sale_ended);
            }

            long diff = endMillis - nowMillis;
            // Integer division truncates, e.g. 59 minutes left gives 0 hours and 47 h 59 m gives
            // 47 hours.
            long hours = diff / (1000 * 60 * 60);

            // Under one full hour left, the vague "ends soon" text is used rather than "0 hours".
            if (hours < 1) {
                return context.getString(R.string.sale_ends_soon);
            } else if (hours < 24) {
                return context.getString(R.string.sale_ends_hours, (int) hours);
            } else {
                long days = hours / 24;
                // days is also truncated, so anything from 24 up to 47 h 59 m left counts as 1 day
                // and shows the "tomorrow" text; 50 hours gives 2 days.
                if (days == 1) {
                    return context.getString(R.string.sale_ends_tomorrow);
                }
                return context.getString(R.string.sale_ends_days, (int) days);
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Implemented in the library loaded by the static block; nothing in this class calls it.
     */
    public static native String c(Context context);

    /**
     * Chooses the unit by age: under 60000 ms (one minute) "just now", under 3600000 ms (one hour)
     * minutes, under 57600000 ms (16 hours) hours, then days. The early-timestamp check is reached
     * only for ages of 16 hours or more. A future installedTime gives a negative age and so "just
     * now"; each test reads the clock again.
     */
    public static String getInstalledText(Context context, long installedTime) {
       //  install ago
        if (System.currentTimeMillis() - installedTime < 60000) {
            // The "just now" text is lowercased with the default locale because it follows the
            // "installed" word mid-sentence.
            return context.getString(R.string.installed) + " " +
                    context.getString(R.string.just_now).toLowerCase();
        } else if (System.currentTimeMillis() - installedTime < 3600000) {
            return context.getString(R.string.installed) + " " + DateUtils.getRelativeTimeSpanString(
                    installedTime, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
        }  else if
                (System.currentTimeMillis() - installedTime < 57600000) {
            return context.getString(R.string.installed) + " " + DateUtils.getRelativeTimeSpanString(
                    installedTime, System.currentTimeMillis(), DateUtils.HOUR_IN_MILLIS);
        } else if (installedTime < 1451538000000L ) {
            // Install times before 2016 are treated as system apps
            return context.getString(R.string.system_app);
        } else {
            return context.getString(R.string.installed) + " " + DateUtils.getRelativeTimeSpanString(
                    installedTime, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS);

        }

    }

    /** The date of a timestamp in the device's date format, e.g. for update and uninstall times. */
    public static String formatDate(Context context, long time) {
        return android.text.format.DateUtils.formatDateTime(context, time,
                android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_SHOW_YEAR);
    }

    /**
     * Same ladder as getInstalledText, but the texts stand alone, so "just now" keeps its case and
     * no prefix is added. A lastTimeUsed of 0 is older than 16 hours and below the cutoff, so it
     * reaches the "never" branch.
     */
    public static String getLastUsedText(Context context, long lastTimeUsed) {
        //  used ago
        if (System.currentTimeMillis() - lastTimeUsed < 60000) {
            return context.getString(R.string.just_now);
        } else if (System.currentTimeMillis() - lastTimeUsed < 3600000) {
            return DateUtils.getRelativeTimeSpanString(lastTimeUsed, System.currentTimeMillis(),
                    DateUtils.MINUTE_IN_MILLIS).toString();
        } else if (System.currentTimeMillis() - lastTimeUsed < 57600000) {
            return DateUtils.getRelativeTimeSpanString(lastTimeUsed, System.currentTimeMillis(),
                    DateUtils.HOUR_IN_MILLIS).toString();
        } else if (lastTimeUsed < 1451538000000L ) {
            // Times before 2016 mean the app was never used
            return context.getString(R.string.never);
        } else {
            return DateUtils.getRelativeTimeSpanString(lastTimeUsed, System.currentTimeMillis(),
                    DateUtils.DAY_IN_MILLIS).toString();

        }

    }

    /** Tablet-sized screens: the smallest width is 600 dp or more. */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** The drawable drawn at its intrinsic size (1 px where it has none) into a new bitmap. */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable that already holds a bitmap has that bitmap returned as is, with
        // nothing drawn, so the caller and the drawable share it.
        if (drawable instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) drawable).getBitmap() != null) {
            return ((android.graphics.drawable.BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size, such as a ColorDrawable, report -1; clamping to 1
        // keeps Bitmap.createBitmap from throwing on a zero or negative size.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        // The old bounds are saved and restored so drawing here does not change where the drawable
        // is laid out elsewhere.
        android.graphics.Rect oldBounds = new android.graphics.Rect(drawable.getBounds());
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        drawable.setBounds(oldBounds);
        return bitmap;
    }

    public static boolean isDarkColor(int color) {
        // Weights channels by perceived brightness (0.299 R, 0.587 G, 0.114 B). Pure red gives
        // darkness 1 − 0.299 = 0.701 and counts as dark; pure green gives 0.413 and counts as
        // light. Exactly 0.5 counts as dark, and alpha is ignored.
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        if (darkness < 0.5) {
            return false; // It's a light color
        } else {
            return true; // It's a dark color
        }
    }


    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which the null check turns
        // into false.
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());

    }

    public static boolean isDarkTheme(Context context){
        // The stored preference is compared with the localized "light" and "dark" strings; any
        // other value, such as a follow-system setting, falls through to the configuration's night
        // mode.
        String theme = FeatureFlags.getString("pt");
        if (theme.equals(context.getString(R.string.light))) return false;
        if (theme.equals(context.getString(R.string.dark))) return true;

        // Only the night bits of uiMode are kept, so night mode counts as dark only when the
        // system reports UI_MODE_NIGHT_YES.
        return (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }


    /**
     * Unlike getSaleEndText, null, empty or unparseable input counts as not ended, so a bad date
     * never hides a sale.
     */
    public static boolean hasSaleEnded(String saleEndDate) {
        if (saleEndDate == null || saleEndDate.isEmpty()) return false;

        try {
            Instant endInstant = Instant.parse(saleEndDate);
            return endInstant.toEpochMilli() <= System.currentTimeMillis();
        } catch (Exception e) {
            return false;
        }
    }


    public static void openUrl(Context context, String url){
        Uri webpage = Uri.parse(
                url);
        Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
        // Starting an intent no activity can handle throws ActivityNotFoundException; the resolve
        // check makes that case do nothing instead.
        if (webIntent.resolveActivity(context.getPackageManager()) != null){
            context.startActivity(webIntent);
        }
    }

    public static Intent buildDocumentTreeIntent(Context context) {
        try {
            // When this flag is set the picker opens without an initial location.
            if (FeatureFlags.getBoolean("flar2.appdashboard.DOCUMENTS_FAIL")) return new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            if (FeatureFlags.contains("")) return new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
                StorageVolume storageVolume = storageManager.getPrimaryStorageVolume();
                Intent intent = storageVolume.createOpenDocumentTreeIntent();
                Uri uri = intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);

                String scheme = uri.toString();
                scheme = scheme.replace("/root/", "/document/");
                scheme += "%3ADocuments";
                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(scheme));
                intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
                return intent;
            } else {
                // Before Android Q there is no volume API for this, so the initial location is
                // built from the primary Download tree URI passed through
                // DocumentFile.fromTreeUri.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                Uri uri = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADownload");
                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, DocumentFile.fromTreeUri(context, uri).uri);
                intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
                return intent;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
    }

    /**
     * A document counts as present when a query for its document_id column returns at least one
     * row. Any query failure, including a SecurityException after the granted permission is gone
     * or a null cursor, is logged and gives false.
     */
    public static boolean documentExists(Context context, Uri uri) {
        TreeDocumentFile pathFile = DocumentFile.fromTreeUri(context, uri);
        ContentResolver resolver = pathFile.context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(pathFile.uri, new String[]{"document_id"}, null, null, null);
            return cursor.getCount() > 0;
        } catch (Exception e) {
            Log.w("DocumentFile", "Failed query: " + e);
            return false;
        } finally {
            // Runs on every path, including the early return, so the cursor is released even when
            // getCount succeeds.
            ParcelWriter.closeQuietly(cursor);
        }
    }

    /**
     * Only the first occurrence of query gets a span. The span indices come from the lowercased
     * copy but are applied to the original text.
     */
    public static Spannable highlightText(int color, String text, String query) {
        Spannable spannableString = spannableFactory.newSpannable(text);

        if (!TextUtils.isEmpty(query)) {
            // The query is matched as given against the lowercased text
            String lowerCaseQuery = query;
            String lowerCaseText = text.toLowerCase(Locale.ROOT);

            // Find the starting index of the query in the text
            int startIndex = lowerCaseText.indexOf(lowerCaseQuery);
            if (startIndex != -1) {
                // Calculate end index for the highlight
                int endIndex = startIndex + lowerCaseQuery.length();

                // Make sure endIndex does not exceed the length of the text
                if (endIndex <= text.length()) {
                    // SPAN_INCLUSIVE_EXCLUSIVE makes text later inserted at the start of the match
                    // join the highlight, while text inserted at its end does not.
                    spannableString.setSpan(
                            new BackgroundColorSpan(color),
                            startIndex,
                            endIndex,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    );
                }
            }
        }

        return spannableString;
    }

    public static Spannable highlightThemedText(Context context, String text, String query) {
        // The highlight color is resolved through the context MaterialThemeOverlay.wrap returns;
        // after that the matching is the same as in highlightText.
        int color = MaterialThemeOverlay.wrap(context, null, 0, 0).getColor(R.color.highlight);
        Spannable spannableString = spannableFactory.newSpannable(text);

        if (!TextUtils.isEmpty(query)) {
            // The query is matched as given against the lowercased text
            String lowerCaseQuery = query;
            String lowerCaseText = text.toLowerCase(Locale.ROOT);

            // Find the starting index of the query in the text
            int startIndex = lowerCaseText.indexOf(lowerCaseQuery);
            if (startIndex != -1) {
                // Calculate end index for the highlight
                int endIndex = startIndex + lowerCaseQuery.length();

                // Make sure endIndex does not exceed the length of the text
                if (endIndex <= text.length()) {
                    spannableString.setSpan(
                            new BackgroundColorSpan(color),
                            startIndex,
                            endIndex,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    );
                }
            }
        }

        return spannableString;
    }

    public static boolean hasUsageStatsAccess(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getApplicationContext().getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(), context.getApplicationContext().getPackageName());
        // MODE_DEFAULT means the app op was never set for this app, so the PACKAGE_USAGE_STATS
        // permission decides. Any other mode grants access only when it is MODE_ALLOWED;
        // MODE_IGNORED and MODE_ERRORED give false.
        if (mode == AppOpsManager.MODE_DEFAULT) {
            return (context.getApplicationContext().checkCallingOrSelfPermission(android.Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED);
        } else {
            return (mode == AppOpsManager.MODE_ALLOWED);
        }
    }

    /**
     * Rescales as toDecimalSize does, then formats. Example: 1,572,864 bytes (1.5 × 1024²) becomes
     * 1,500,000 and is shown as 1.5 MB. Sizes of 1024^6 or more leave convertedSize at 0 and
     * format as zero bytes.
     */
    public static String formatFileSize(Context context, long size) {
        long convertedSize = 0L;
        if (size < 1024) {
            // Dividing by 1D and casting back leaves the value unchanged, so counts under 1024,
            // negative ones included, pass through as is.
            convertedSize = (long) (size  / 1D); // in bytes
        } else {
            if (size < 1024 * 1024) { // size in kilobytes, e.g. 156.1 kB
                convertedSize = (long) (1000 * ((size / 1024D)));
            } else {
                if (size < 1024 * 1024 * 1024) {
                    convertedSize = (long) (1000 * 1000 * ((size / (1024D * 1024D)))); // in megabytes
                } else {
                    if (size < 1024L * 1024 * 1024 * 1024) {
                        convertedSize = (long) (1000 * 1000 * 1000 * ((double) size / (1024D * 1024D * 1024D))); // in gigabytes
                    } else {
                        if (size < 1024L * 1024 * 1024 * 1024 * 1024) {
                            convertedSize = (long) (1000D * 1000 * 1000 * 1000 * ((double) size / (1024D * 1024D * 1024D * 1024D))); // in terabytes
                        } else {
                            if (size < 1024L * 1024 * 1024 * 1024 * 1024 * 1024) {
                                convertedSize = (long) (1000D * 1000 * 1000 * 1000 * 1000 * ((double) size / (1024D * 1024D * 1024D * 1024D * 1024D))); // in petabytes
                            }
                        }
                    }
                }
            }
        }
        return Formatter.formatFileSize(context, convertedSize);
    }

    /**
     * Returns {total, used, free} in bytes, with used = total − available, so space reserved for
     * the system counts as used. An unusable path makes StatFs throw and the method return null,
     * which callers must check before reading the array.
     */
    public static Long[] getStorageStats(File path) {
        Long[] stats = new Long[3];
        try {
            final StatFs statFs = new StatFs(path.getAbsolutePath());
            stats[0] = statFs.getTotalBytes();
            stats[1] = statFs.getTotalBytes() - statFs.getAvailableBytes();
            stats[2] = statFs.getAvailableBytes();
        } catch (Exception e) {
            return null;
        }
        return stats;
    }

    /**
     * Opens this app's own APK, looks up an entry whose name comes from decodeString, and closes
     * the archive. It then loads a class and its public no-argument method, both named via
     * decodeString, and invokes that method on the entry, returning the Long result. Any failure
     * along the way, including a missing entry or method, gives 0.
     */
    public static long getApkBuildTime(Context context) {
        try {
            ZipFile zipFile = new ZipFile(context.getPackageCodePath());
            ZipEntry zipEntry = zipFile.getEntry(decodeString(""));
            // The archive can be closed early because the ZipEntry keeps its metadata in memory
            // and only that metadata is read afterwards.
            zipFile.close();

            Class<?> zipEntryClass = Class.forName(decodeString(""));
            Method getTimeMethod = zipEntryClass.getMethod(decodeString(""));
            return (Long) getTimeMethod.invoke(zipEntry);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Decodes Base64 (DEFAULT flags), then XORs each byte with the key byte at index i modulo (key
     * length − 1), so the key's last byte never takes part. The bytes become a String in the
     * platform default charset. Input that is not valid Base64 makes Base64.decode throw
     * IllegalArgumentException.
     */
    public static String decodeString(String encodedString) {
        byte[] encryptedBytes = Base64.decode(encodedString, Base64.DEFAULT);

        byte[] keyBytes = "".getBytes();
        byte[] decryptedBytes = new byte[encryptedBytes.length];

        for (int i = 0; i < encryptedBytes.length; i++) {
            decryptedBytes[i] = (byte) (encryptedBytes[i] ^ keyBytes[i % (keyBytes.length - 1)]);
        }

        return new String(decryptedBytes);
    }

    public static String capitalize(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }

        // The whole string is lowercased with the default locale before the first char is
        // uppercased, so "hELLO wORLD" becomes "Hello world". Null and empty input are returned
        // unchanged.
        value = value.toLowerCase();

        return value.substring(0, 1).toUpperCase() + value.substring(1);
    }

    public static boolean isWhichAvailable() {
        Process process = null;
        try {
            // Passes the argument array straight to exec, so no shell parses it. The result is
            // true only if the command prints at least one line.
            process = Runtime.getRuntime().exec(new String[]{"which", ""});
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String getWhich = in.readLine();

            return getWhich != null;

        }catch(Throwable t){
            return false;
        } finally {
            if (process != null) {
                // The process is destroyed on every path, so an early return never leaves it
                // running.
                process.destroy();
            }
        }
    }

    public static boolean isSuBinaryPresent() {
        String path;
        String[] paths = { "/sbin/su",
                "/system/bin/su",
                "/system/xbin/su",
                "/data/local/xbin/su",
                "/data/local/bin/su",
                "/system/sd/xbin/su",
                "/system/bin/failsafe/su",
                "/data/local/su",
                "/system/app/Superuser.apk" };
        // Returns true at the first listed path that exists, whether it is a binary or the APK; a
        // path the app cannot see counts as absent.
        for (String s : paths) {
            path = s;
            if (new File(path).exists()) return true;
    }
        return false;
}

    public static int getThemedTextColor(Context context, int actColor) {

        try {
            // In a dark theme white text is returned whatever actColor is; otherwise actColor is
            // returned unchanged.
            if (isDarkTheme(context)) {
                return context.getColor(R.color.white);
            } else {
                return actColor; // Use the passed or default color
            }
        }catch (Exception e) {
            // If any exception occurs, fall back to the resource id of the theme's primary text color
            e.printStackTrace();
            TypedArray attr = context.obtainStyledAttributes(new int[]{R.attr.textPrimary});
            int colorResId = attr.getResourceId(0, R.color.dark_neutral);
            // The TypedArray is recycled before returning so it goes back to the system pool.
            attr.recycle();
            return colorResId;
        }
    }

    /**
     * Builds a palette from the drawable's bitmap with only the shared filter, then picks a swatch
     * by theme and harmonizes it toward the theme's colorPrimary. The dark-theme branch tries to
     * end on a light color and uses black if it cannot. The light-theme branch keeps the result
     * only if it is dark and otherwise uses black, so light themes always get a dark color. Any
     * exception returns the theme's textColorPrimary.
     */
    public static int getDominantColor(Context context, Drawable drawable) {
        try {
            Bitmap artBitmap = drawableToBitmap(drawable);
            DataRequest paletteBuilder = new DataRequest(artBitmap);
            ArrayList filters = (ArrayList) paletteBuilder.filters;
            // Clearing the list removes whatever filters the builder started with, so generate
            // applies only Tools.paletteFilter.
            filters.clear();
            PaletteFilter filter = Tools.paletteFilter;
            if (filter != null) {
                filters.add(filter);
            }
            ColorPalette palette = paletteBuilder.generate();
            // selectedSwatches is looked up by ColorScheme target; a target with no swatch gives
            // null, and each branch falls back to black.
            ColorMap map = (ColorMap) palette.selectedSwatches;
            int dominantColor;

            if (isDarkTheme(context)) {
                // Dark mode handling
                int black = context.getColor(R.color.black);
                int white = context.getColor(R.color.white);
                PaletteSwatch darkMutedSwatch = (PaletteSwatch) map.get(ColorScheme.WARM);
                int darkMutedColor = darkMutedSwatch != null ? darkMutedSwatch.rgb : black;
                dominantColor = ColorBlender.harmonize(
                        darkMutedColor,
                        AppUtilityHelper.resolveColor(context, ThemeAttrs2.resolveTypedValueOrThrow(R.attr.colorPrimary, context, AppUtilityHelper.class.getCanonicalName()))
                );
                if (isDarkColor(dominantColor)) {
                    // Too dark: lighten the harmonized dominant swatch towards white
                    PaletteSwatch dominantSwatch = palette.dominantSwatch;
                    // The harmonized dominant swatch is passed to AppUtilityHelper.layer with 0.7
                    // and white. If the result is still dark by isDarkColor, the method gives up
                    // and returns black.
                    dominantColor = AppUtilityHelper.layer(0.7F,
                            ColorBlender.harmonize(
                                    dominantSwatch != null ? dominantSwatch.rgb : black,
                                    AppUtilityHelper.resolveColor(context, ThemeAttrs2.resolveTypedValueOrThrow(R.attr.colorPrimary, context, AppUtilityHelper.class.getCanonicalName()))),
                            white);
                    if (isDarkColor(dominantColor)) {
                        dominantColor = black;
                    }
                }
            } else {
                // Light mode handling
                int black = context.getColor(R.color.black);
                PaletteSwatch vibrantSwatch = (PaletteSwatch) map.get(ColorScheme.LIGHT);
                int vibrantColor = vibrantSwatch != null ? vibrantSwatch.rgb : black;
                dominantColor = ColorBlender.harmonize(
                        vibrantColor,
                        AppUtilityHelper.resolveColor(context, ThemeAttrs2.resolveTypedValueOrThrow(R.attr.colorPrimary, context, AppUtilityHelper.class.getCanonicalName()))
                );
                // Light-theme text needs a dark color, so a harmonized swatch that isDarkColor
                // rates light is replaced by black.
                if (!isDarkColor(dominantColor)) {

                    dominantColor = black;
                }
            }

            return dominantColor;

        } catch (Exception e) {
            // If any exception occurs (e.g., resource not found), return default color (textColorPrimary)
            TypedArray attr = context.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
            int defaultColor = attr.getColorStateList(0).getDefaultColor();
            attr.recycle();
            return defaultColor;
        }
    }

    public static void copyFile(File src, File dst) throws IOException {
        // Try-with-resources closes both streams even if read or write throws. FileOutputStream
        // truncates an existing dst, so a failure partway through leaves dst holding only part of
        // src.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream; with a non-empty buffer it never returns 0, so > 0
            // ends the loop exactly at the end.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
    }

    /**
     * Fits the key's UTF-8 bytes into exactly 32 bytes, padding with zeros or dropping bytes past
     * the 32nd, and returns Arrays.toString of them. For example, "ab" gives "[97, 98, 0, …, 0]"
     * with 32 entries.
     */
    public static String toPaddedKeyString(String key){
        byte[] rvvEkeretKenOske = key.getBytes(StandardCharsets.UTF_8);
        byte[] finalOske = new byte[32];
        for (int i = 0; i < 32; i++) {
            if (i < rvvEkeretKenOske.length) {
                finalOske[i] = rvvEkeretKenOske[i];
            } else {
                finalOske[i] = 0;
            }
        }

        return Arrays.toString(finalOske);
    }

    /**
     * Maps the installer package to a display name and, for each recognized store, an intent that
     * opens the app's page there. A null installer, as for sideloaded apps, keeps the
     * unknown-installer text and a null intent. An unknown packageName makes
     * getInstallerPackageName throw, which the catch turns into the same result.
     */
    public static Pair<String, Intent> getInstallerInfo(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            String sourcePackage = pm.getInstallerPackageName(packageName);
            String appName = context.getString(R.string.unknown_installer);
            Intent intent = null;

            if (sourcePackage != null) {
                switch (sourcePackage) {
                    case "com.android.vending":
                        appName = AppUtils.getAppLabel(context, sourcePackage);
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                        break;
                    case "com.amazon.venezia":
                        appName = AppUtils.getAppLabel(context, sourcePackage);
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + packageName));
                        break;
                    case "com.xiaomi.mipicks":
                        appName = AppUtils.getAppLabel(context, sourcePackage);
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://global.app.mi.com/details?id=" + packageName));
                        break;
                    case "com.sec.android.app.samsungapps":
                        appName = AppUtils.getAppLabel(context, sourcePackage);
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://galaxystore.samsung.com/detail/" + packageName));
                        break;
                    case "com.facebook.system":
                        // This installer gets a fixed name and no intent, since no store page is
                        // opened for it.
                        appName = "Facebook App Installer";
                        break;

                    case "fdroid":
                        appName = AppUtils.getAppLabel(context, sourcePackage);
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://f-droid.org/packages/" + packageName));
                        break;
                    default:
                        appName = AppUtils.getAppLabel(context, sourcePackage);
                        break;
                }

                // A label equal to the text "null" is treated as a failed lookup: the name reverts
                // to unknown and any store intent is dropped so nothing opens from it.
                if (appName.equals("null")) {
                    appName = context.getString(R.string.unknown_installer);
                    intent = null;
                }
            }
            return new Pair<>(appName, intent);
        } catch (Exception e) {
            return new Pair<>(context.getString(R.string.unknown_installer), null);
        }
    }

    public static Cipher createCipher(String key, boolean decode) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        // The key goes through toPaddedKeyString and then Utils.getRvvEkeretKenOske, and its
        // result's bytes become the AES key. If that is not 16 bytes, the key is derived the same
        // way from the fixed fallback string instead.
        byte[] ekeretKenOske = new Utils().getRvvEkeretKenOske(toPaddedKeyString(key)).getBytes();
        if (ekeretKenOske.length != 16) {
                ekeretKenOske = new Utils().getRvvEkeretKenOske(toPaddedKeyString("flar2.appdashboard")).getBytes();
        }

        SecretKeySpec key2 = new SecretKeySpec(ekeretKenOske, "AES");
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // For AES, getBlockSize is 16, so the IV is 16 bytes; the loop sets each of them to 0.
        byte[] iv = new byte[cipher.getBlockSize()];
        for (int i = 0; i < cipher.getBlockSize(); ++i) {
            iv[i] = 0;
        }

        IvParameterSpec spec = new IvParameterSpec(iv);
        // The literals are the Cipher mode constants: 2 is DECRYPT_MODE and 1 is ENCRYPT_MODE.
        if (decode) {
            cipher.init(2, key2, spec);
        } else {
            cipher.init(1, key2, spec);
        }
        return cipher;
    }

    public static long getDiskUsage(PathFile path, boolean excludeCache) {
        ExecutorService service = AppExecutors.executor;

        // The first tab-separated field of the first output line is read as a size in kilobytes
        List<String> output = (FeatureFlags.runCommand(true, "" + path.getAbsolutePath())).exec().getOut();

        // The fallback walk skips every cache and code_cache folder, so it excludes them even when
        // excludeCache is false.
        if (output.isEmpty()) {
            // Command failed for some reason, compute recursively instead.
            return computeFolderSize(path);
        }

        long size;
        try {
            size = Long.parseLong(output.get(0).split("\t")[0]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // The output could not be parsed, return a computed total instead
            return computeFolderSize(path);
        }

        // Example: a first field of 5000 gives 5000 × 1024 = 5,120,000 bytes.
        if (!excludeCache) {
            return size * 1024; // Output is in KB, multiply by 1024 to get Bytes
        }

        // Subtract the sizes of the cache and code_cache folders
        try {
            long cache = 0L;
            long codeCache = 0L;

            // Each subfolder is measured by its own command; empty output, as for a missing
            // folder, leaves its size at 0.
            List<String> output2 = (FeatureFlags.runCommand(true, "" + path.getAbsolutePath() + "/cache")).exec().getOut();

            if (!output2.isEmpty()) {
                cache = Long.parseLong(output2.get(0).split("\t")[0]);
            }

            List<String> output3 = (FeatureFlags.runCommand(true, "" + path.getAbsolutePath() + "/code_cache")).exec().getOut();

            if (!output3.isEmpty()) {
                codeCache = Long.parseLong(output3.get(0).split("\t")[0]);
            }

            // Example: 5000 KB total, 1200 KB cache and 300 KB code_cache give (5000 − 1200 − 300)
            // × 1024 = 3,584,000 bytes.
            return (size - cache - codeCache) * 1024; // Output is KB, * 1024 for bytes
        } catch (NumberFormatException e) {
            return size * 1024;
        }
    }

    /**
     * Sums the lengths of files in the tree by recursion. Folders named cache or code_cache are
     * skipped at every depth, not just the top level.
     */
    public static long computeFolderSize(File directory) {
        long length = 0;
        File[] files = directory.listFiles();

        // listFiles returns null for a path that is not a directory or cannot be read, so such a
        // path adds 0. Entries that are not regular files go to the recursive branch and add 0 for
        // the same reason.
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    length += file.length();
                } else {
                    // Exclude the "cache" and "code_cache" folders
                    if (!file.getName().equals("cache") && !file.getName().equals("code_cache"))
                        length += computeFolderSize(file);
                }
            }
        }

        return length;
    }

    public static String getMemInfo() {
        StringBuffer memInfo = new StringBuffer();
        try {
            Process pc = Runtime.getRuntime().exec("free -m");
            BufferedReader in = new BufferedReader(new InputStreamReader(pc.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                memInfo.append(line).append("\n");
                // waitFor runs after each line is read; once the process has exited, later calls
                // return at once and the remaining buffered lines are still read.
                pc.waitFor();
            }
        } catch (IOException | InterruptedException e) {
            // An I/O error or an interruption returns an empty string, so callers cannot tell it
            // from a command that printed nothing.
            return "";
        }
        return memInfo.toString();
    }

    public static AlertDialog createWipeDataDialog(final FragmentActivity context, final Runnable callback, int count) {
        // The alert icon variant is chosen to match the current theme.
        int data = isDarkTheme(context) ? R.drawable.ic_alert : R.drawable.ic_alert_light;
        String message = "";
        // With more than one app, the message starts with the wipe text, the count and the apps
        // text, then a blank line, before the standard warning. For one app or fewer only the
        // warning is shown.
        if (count > 1) message += context.getString(R.string.wipe_data) + " " + count + " " + context.getString(R.string.apps) + "\n\n";

        message += context.getString(R.string.wipe_data_msg);
        AlertDialogBuilder alertdialogbuilder = new AlertDialogBuilder(context, R.style.AppTheme_AlertDialogTheme);
        AlertParams params = alertdialogbuilder.params;
        params.title = context.getString(R.string.wipe_data);
        params.message = message;
        params.iconId = data;
        // The callback is wrapped with selector 0; the cache dialog wraps it with selector 1.
        alertdialogbuilder.setPositiveButton(context.getString(R.string.wipe_data), new DialogClickListener(callback, (byte) 0));
        alertdialogbuilder.setNegativeButton(context.getString(android.R.string.cancel), null);
        return alertdialogbuilder.create();
    }
    public static AlertDialog createWipeCacheDialog(final FragmentActivity context, final Runnable callback, int count) {
        String message = context.getString(R.string.wipe_cache);
        // Only the count is appended here, with no blank line, e.g. the wipe_cache text followed
        // by " 3 " and the apps text; the dialog has no title or icon.
        if (count > 1) message += " " + count + " " + context.getString(R.string.apps);

        AlertDialogBuilder alertdialogbuilder = new AlertDialogBuilder(context, R.style.AppTheme_AlertDialogTheme);
        alertdialogbuilder.params.message = message;
        alertdialogbuilder.setPositiveButton(context.getString(R.string.wipe_cache), new DialogClickListener(callback, (byte) 1));
        alertdialogbuilder.setNegativeButton(context.getString(android.R.string.cancel), null);
        return alertdialogbuilder.create();
    }

    /** The confirmation to clear the cache of count apps (the wipe-cache dialog); OK runs callback. */
    public static AlertDialog createClearCacheDialog(final FragmentActivity context, final Runnable callback, int count) {
        // Returns the same dialog as createWipeCacheDialog, with the same message, buttons and
        // selector.
        return createWipeCacheDialog(context, callback, count);
    }

    public static MaterialShapeDrawable createBottomSheetBackground(final FragmentActivity context, View view) {
        try {
            ShapeAppearanceModel shapeAppearance = ShapeAppearanceModel.builder(context, 0, R.style.CustomShapeAppearanceBottomSheetDialog).build();

            // The view's background must already be a MaterialShapeDrawable; the fill, tint,
            // elevation, interpolation and stroke color of the new drawable are copied from it.
            MaterialShapeDrawable bottomBackground = (MaterialShapeDrawable) view.getBackground();

            MaterialShapeDrawable materialShapeDrawable = new MaterialShapeDrawable(shapeAppearance);
            // The elevation overlay is set up before setElevation so the copied elevation can tint
            // the fill as an elevated surface.
            materialShapeDrawable.initializeElevationOverlay(context);
            materialShapeDrawable.setFillColor(bottomBackground.getFillColor());
            materialShapeDrawable.setTintList(bottomBackground.getTintList());
            materialShapeDrawable.setElevation(bottomBackground.getElevation());
            materialShapeDrawable.setInterpolation(bottomBackground.getInterpolation());
            materialShapeDrawable.invalidateSelf();
            materialShapeDrawable.setStrokeColor(bottomBackground.getStrokeColor());
            return materialShapeDrawable;
        } catch (IllegalStateException e) {
            return null;
        }
    }

    public static int dpToPx(Context context, float dp) {
        // The product is truncated, not rounded: 10.5 dp at density 2.0 gives 21 px, and 1 dp at
        // density 1.5 gives 1 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    public static String formatCount(String count, boolean longStyle) {
        // count must be a decimal integer string; anything else makes Long.parseLong throw
        // NumberFormatException to the caller.
        long value = Long.parseLong(count);
        // Long style is used only above one million; exactly 1,000,000 uses short style. In an
        // English locale 2,500,000 gives "2.5 million" in long style and "2.5M" in short style.
        if (longStyle && value > 1000000L) {
            return CompactDecimalFormat.getInstance(Locale.getDefault(), CompactDecimalFormat.CompactStyle.LONG)
                    .format(value);
        }
        return CompactDecimalFormat.getInstance(Locale.getDefault(), CompactDecimalFormat.CompactStyle.SHORT)
                .format(value);
    }

    public static boolean isRecentlyInstalled(Context context) {
        long period;
        // A null context sets the window to -1; the package lookup in the else branch then throws
        // and is caught, so the result is false.
        if (context != null) {
            period = 612621505L;
        } else {
            period = -1;
        }

        try {
            // When the flag store holds the checked key, its stored long is halved and subtracted
            // from the current time, so elapsed = now − stored/2.
            if (FeatureFlags.contains("")) {
                // With the first test ruling out elapsed > window, the return below is true only
                // for elapsed strictly less than the window; an elapsed equal to the window gives
                // false.
                if (java.lang.System.currentTimeMillis() - FeatureFlags.getLong("") / 2 > period) {
                    return false;
                }
                return java.lang.System.currentTimeMillis() - FeatureFlags.getLong("") / 2 < period;
            } else {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // Without the stored value, the age since this package's first install is compared
                // with the same window.
                return java.lang.System.currentTimeMillis() - packageInfo.firstInstallTime < period;
            }
        } catch (Exception ignored) {
        }

        return false;
    }

    public static long getInstallAgeMillis(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return System.currentTimeMillis() - packageInfo.firstInstallTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On a lookup failure the method returns the same constant isRecentlyInstalled uses as its
        // window, and that check's strict < would not count it as recent.
        return 612621505L;
    }

    public static String formatDuration(Context context, long duration) {
        if (duration < 0L) {
            return context.getString(R.string.never);
        }
        // Splits the milliseconds into whole hours and the leftover minutes, e.g. 5,400,000 ms
        // gives 1 hour and 30 minutes.
        long hours = duration / 3600000L;
        long minutes = (duration - TimeUnit.HOURS.toMillis(hours)) / 60000L;
        TimeUnit.MINUTES.toMillis(minutes);
        Locale locale = Locale.getDefault();
        DurationFormat formatter = cachedFormatter;
        // Recreate the cached formatter when the locale changes
        if (formatter == null || !locale.equals(formatter.locale)) {
            formatter = new DurationFormat(locale);
            cachedFormatter = formatter;
        }
        // Seconds precision applies only when hours ≤ 1 and the leftover minutes ≤ 5. So 1 h 03 m
        // (3,780,000 ms) shows seconds, while 30 minutes (1,800,000 ms) shows minutes because its
        // leftover minutes are 30.
        if (hours <= 1L && minutes <= 5L) {
            return formatter.format(duration, CountdownUnit.SECOND);
        }
        return formatter.format(duration, CountdownUnit.MINUTE);
    }

    /**
     * A duration in milliseconds as a short text: "2d 3h", "4h 5m", "6m", or "<1m" below one
     * minute (negative durations count as 0).
     */
    public static String formatTimeAgo(Context context, long durationMillis) {
        // Example: 93,780,000 ms is 1563 minutes, which is 26 hours, which is 1 day, giving "1d
        // 2h". At most two units are shown, so the minutes are dropped once days appear.
        long minutes = Math.max(0L, durationMillis) / 60000L;
        long hours = minutes / 60L;
        long days = hours / 24L;
        if (days > 0L) {
            return days + "d " + (hours % 24L) + "h";
        }
        if (hours > 0L) {
            return hours + "h " + (minutes % 60L) + "m";
        }
        if (minutes > 0L) {
            return minutes + "m";
        }
        return "<1m";
    }
}
