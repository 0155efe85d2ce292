/*
 * Serves app icons as PNG files to widget views through content URIs of the form icon/<package>,
 * with optional "mode" and "size" query parameters. openFile resolves the path
 * cacheDir/widget_updatable_icons/<mode>/<size>/<package>.png through getIconFile. It renders and
 * stores the icon only when that file is missing, then opens it read-only. The query, insert,
 * update and delete operations do nothing, and getType reports image/png for every URI.
 */
package flar2.appdashboard.widgets.updatable;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.TypedValue;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.AppIconLoader;

public class UpdateAvailableWidgetIconProvider extends ContentProvider {
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // The "*" matches exactly one path segment, so icon/com.example matches but a URI with
        // extra segments after the package does not.
        uriMatcher.addURI("flar2.appdashboard.widgets.updatable.iconprovider", "icon/*", 1);
    }

    public static File getIconFile(Context context, String packageName, String mode, int size) {
        File iconDir = new File(context.getCacheDir(), "widget_updatable_icons/" + mode);
        File sizeDir = new File(iconDir, String.valueOf(size));
        if (!sizeDir.exists()) {
            sizeDir.mkdirs();
        }
        // Characters outside letters, digits, dot, underscore and hyphen become "_" (for example,
        // "a/b" becomes "a_b"). A null package name is stored as "unknown.png".
        String safeName = packageName != null ? packageName.replaceAll("[^a-zA-Z0-9._-]", "_") : "unknown";
        return new File(sizeDir, safeName + ".png");
    }

    /**
     * Appending the separator makes a sibling such as "widget_updatable_icons2" fail the prefix
     * test. A child of "" or "." resolves to the base itself and also returns false.
     */
    private static boolean isInsideDir(File base, String child) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return new File(base, child).getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public final boolean onCreate() {
        return true;
    }

    @Override
    public final String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public final ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Context context = getContext();
        if (context == null) throw new FileNotFoundException("No context");

        if (uriMatcher.match(uri) == 1) {
            String packageName = uri.getLastPathSegment();
            String iconMode = uri.getQueryParameter("mode");
            String sizeStr = uri.getQueryParameter("size");
            // The default size is 56dp converted to pixels; a parseable "size" parameter replaces
            // it, and a value that fails to parse keeps the default.
            int sizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, context.getResources().getDisplayMetrics());
            try { if (sizeStr != null) sizePx = Integer.parseInt(sizeStr); } catch (Throwable ignored) {}

            if (iconMode == null || iconMode.isEmpty()) {
                iconMode = "stack";
            }

            // Rejects a mode that resolves outside the icon cache, such as "../x", before any
            // directory is created from it.
            if (!isInsideDir(new File(context.getCacheDir(), "widget_updatable_icons"), iconMode)) {
                throw new FileNotFoundException("Invalid mode: " + iconMode);
            }

            File iconFile = getIconFile(context, packageName, iconMode, sizePx);
            // An existing file is served as it is, so each icon is rendered once for each mode and
            // size.
            if (!iconFile.exists()) {
                try {
                    // The loader takes density-independent units, so the pixel size is divided
                    // back by density. For example, 168px at density 3 gives 56, with a minimum of
                    // 1.
                    Bitmap icon = AppIconLoader.loadIcon(Math.max(1, Math.round(sizePx / context.getResources().getDisplayMetrics().density)), context, packageName);
                    if (icon == null) throw new IllegalStateException("Bitmap was null for " + packageName);
                    File dir = iconFile.getParentFile();
                    if (dir != null && !dir.exists()) dir.mkdirs();
                    FileOutputStream fos = new FileOutputStream(iconFile);
                    icon.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();
                } catch (Throwable t) {
                    // Any render or write failure surfaces to the caller as FileNotFoundException,
                    // which is the only checked exception openFile declares.
                    throw new FileNotFoundException("Failed generating icon for " + packageName + ": " + t.getMessage());
                }
            }
            return ParcelFileDescriptor.open(iconFile, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        throw new IllegalArgumentException("Unsupported uri: " + uri);
    }
}
