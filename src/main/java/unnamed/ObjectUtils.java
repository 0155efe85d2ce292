/*
 * Static helpers carried on an abstract activity-result contract base. The equality and
 * uninitialized-property helpers are thin wrappers, and trimStackTrace edits a throwable in place.
 * The tag helpers work from tag entries or from AppRepository2 lookups by tag name. contains and
 * pickColor read the entries' name and color. The HTML export and the share text both list each
 * package of a tag with its label from the package manager and a store page link.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;

import androidx.activity.result.contract.ActivityResultContract;

import flar2.appdashboard.R;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;

/**
 * Base of the app's activity-result contracts, and the static helpers the build merged into it:
 * equality and late-init checks, and the tag list exports (HTML file, share text).
 */
public abstract class ObjectUtils extends ActivityResultContract<Object, Object> {

    /**
     * Null-safe equality: two nulls are equal, and one null against a value is not.
     */
    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }

    /**
     * Always throws and never returns normally; the message names the property.
     */
    public static void throwUninitialized(String propertyName) {
        throw new IllegalStateException("lateinit property " + propertyName + " has not been initialized");
    }

    public static void throwUninitializedProperty(String propertyName) {
        throwUninitialized(propertyName);
    }

    /**
     * Drops the stack frames above the first frame of className, so the exception points at the
     * caller of that class.
     */
    public static Throwable trimStackTrace(Throwable throwable, String className) {
        // Finds the last frame whose class is className, then keeps only the frames after it.
        // Example: a trace of [A, B, A, C] with className A gives last = 2 and leaves [C]. When
        // className never appears, last stays -1 and the whole trace is kept.
        StackTraceElement[] trace = throwable.getStackTrace();
        int last = -1;
        for (int i = 0; i < trace.length; i++) {
            if (className.equals(trace[i].getClassName())) {
                last = i;
            }
        }
        // setStackTrace changes the given throwable, and the same object is returned so it can be
        // rethrown.
        throwable.setStackTrace(Arrays.copyOfRange(trace, last + 1, trace.length));
        return throwable;
    }

    /**
     * True when the collection holds a tag (or a string) with this name, ignoring case.
     */
    public static boolean contains(Collection items, String name) {
        // A null collection or a null name gives false rather than throwing.
        if (items == null || name == null) {
            return false;
        }
        for (Object item : items) {
            // Tag entries match by their name and any other item by its string form. Null items,
            // and entries with a null name, are skipped.
            String itemName = item instanceof AppEntry2 ? ((AppEntry2) item).name : (item == null ? null : String.valueOf(item));
            if (itemName != null && name.equalsIgnoreCase(itemName)) {
                return true;
            }
        }
        return false;
    }

    /** The tag colour palette, in the order new tags take it. */
    public static final int[] TAG_COLORS = {
            R.color.colorList1, R.color.colorList2, R.color.colorList3, R.color.colorList4,
            R.color.colorList5, R.color.colorList6, R.color.colorList7, R.color.colorList8,
            R.color.colorList9, R.color.colorList10, R.color.colorList11, R.color.colorList12,
            R.color.colorList13, R.color.colorList14, R.color.colorList15, R.color.colorList16,
            R.color.colorList17, R.color.colorList18, R.color.colorList19, R.color.colorList20,
            R.color.colorList21, R.color.colorList22, R.color.colorList23, R.color.colorList24,
            R.color.colorList25, R.color.colorList26, R.color.colorList27, R.color.colorList28,
            R.color.colorList29, R.color.colorList30};

    /**
     * Colour for a new tag: the first palette colour no existing tag uses; when all are taken,
     * the palette repeats by tag count.
     */
    public static ColorStateList pickColor(Context context, Collection tags) {
        // Collects the colour values already taken; items that are not tag entries are ignored.
        java.util.HashSet<Integer> used = new java.util.HashSet<>();
        if (tags != null) {
            for (Object tag : tags) {
                if (tag instanceof AppEntry2) {
                    used.add(((AppEntry2) tag).color);
                }
            }
        }
        for (int res : TAG_COLORS) {
            // Compares resolved colour ints with the tags' color values, so a tag matches a
            // palette entry only by its resolved colour, not by resource id.
            int color = context.getColor(res);
            if (!used.contains(color)) {
                return ColorStateList.valueOf(color);
            }
        }
        // Fallback when all 30 colours are used: cycles by tag count. Example: with 32 tags, 32 %
        // 30 = 2 picks colorList3.
        int count = tags == null ? 0 : tags.size();
        return ColorStateList.valueOf(context.getColor(TAG_COLORS[count % TAG_COLORS.length]));
    }

    /**
     * Writes the apps of tag tagName as an HTML page to uri. Returns uri when written, null on any
     * failure.
     */
    public static Uri loadFromUri(Application application, Uri uri, String tagName) {
        try {
            // Each package of the tag becomes one list item, in the order the repository returns
            // them.
            String[] packages = new AppRepository2(application).getStringArray(tagName);
            StringBuilder html = new StringBuilder();
            // Tag names and labels go through escapeHtml, so markup characters in them stay text.
            html.append("<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"utf-8\">\n<title>")
                    .append(escapeHtml(tagName)).append("</title>\n</head>\n<body>\n<h1>")
                    .append(escapeHtml(tagName)).append("</h1>\n<ul>\n");
            PackageManager pm = application.getPackageManager();
            for (String pkg : packages) {
                html.append("<li><a href=\"https://play.google.com/store/apps/details?id=")
                        .append(escapeHtml(pkg)).append("\">")
                        .append(escapeHtml(appLabel(pm, pkg))).append("</a></li>\n");
            }
            html.append("</ul>\n</body>\n</html>\n");
            // "wt" opens for writing and truncates, so a shorter export does not leave old bytes
            // at the end of an existing file.
            OutputStream out = application.getContentResolver().openOutputStream(uri, "wt");
            // A null stream is treated as failure, the same as an exception.
            if (out == null) {
                return null;
            }
            // Closing the writer also closes the underlying stream.
            try (Writer writer = new OutputStreamWriter(out, StandardCharsets.UTF_8)) {
                writer.write(html.toString());
            }
            return uri;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same export as loadFromUri, used by the tag details screen.
     */
    public static Uri resolveName(Application application, Uri uri, String tagName) {
        return loadFromUri(application, uri, tagName);
    }

    /**
     * Text for sharing the apps of tag tagName: the tag name, then one line per app with its
     * store link.
     */
    public static String lookup(Application application, String tagName) {
        // This method has no catch, so exceptions reach the caller, and nothing is escaped because
        // the result is plain text. Example: tag Work with one app labelled Mail gives "Work", a
        // blank line, "Mail", then its store link, each ending in a newline.
        String[] packages = new AppRepository2(application).getStringArray(tagName);
        PackageManager pm = application.getPackageManager();
        StringBuilder text = new StringBuilder();
        text.append(tagName).append('\n');
        for (String pkg : packages) {
            text.append('\n').append(appLabel(pm, pkg)).append('\n')
                    .append("https://play.google.com/store/apps/details?id=").append(pkg).append('\n');
        }
        return text.toString();
    }

    /**
     * Same share text as lookup, used by the tag details screen.
     */
    public static String resolve(Context context, String tagName) {
        // Takes the application context, so callers can pass any context.
        return lookup((Application) context.getApplicationContext(), tagName);
    }

    private static String appLabel(PackageManager pm, String pkg) {
        try {
            // Flags 0 are enough to read the label.
            ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
            return String.valueOf(pm.getApplicationLabel(info));
        } catch (Exception e) {
            // Uninstalled apps keep their package name as label.
            return pkg;
        }
    }

    /**
     * Null gives an empty string.
     */
    private static String escapeHtml(String s) {
        if (s == null) {
            return "";
        }
        // & is replaced first; doing it later would turn the &lt; produced for < into &amp;lt;.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
