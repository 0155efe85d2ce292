package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.activity.result.contract.ActivityResultContract;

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

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }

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
        StackTraceElement[] trace = throwable.getStackTrace();
        int last = -1;
        for (int i = 0; i < trace.length; i++) {
            if (className.equals(trace[i].getClassName())) {
                last = i;
            }
        }
        throwable.setStackTrace(Arrays.copyOfRange(trace, last + 1, trace.length));
        return throwable;
    }

    /**
     * True when the collection holds a string equal to name, ignoring case.
     */
    public static boolean contains(Collection items, String name) {
        if (items == null || name == null) {
            return false;
        }
        for (Object item : items) {
            if (item != null && name.equalsIgnoreCase(String.valueOf(item))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the apps of tag tagName as an HTML page to uri. Returns uri when written, null on any
     * failure.
     */
    public static Uri loadFromUri(Application application, Uri uri, String tagName) {
        try {
            String[] packages = new AppRepository2((Application) application).getStringArray(tagName);
            StringBuilder html = new StringBuilder();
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
            OutputStream out = application.getContentResolver().openOutputStream(uri, "wt");
            if (out == null) {
                return null;
            }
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
        String[] packages = new AppRepository2((Application) application).getStringArray(tagName);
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
        return lookup((Application) context.getApplicationContext(), tagName);
    }

    private static String appLabel(PackageManager pm, String pkg) {
        try {
            ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
            return String.valueOf(pm.getApplicationLabel(info));
        } catch (Exception e) {
            // Uninstalled apps keep their package name as label.
            return pkg;
        }
    }

    private static String escapeHtml(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
