/*
 * Background export for the app details screen. run checks the chosen document uri, writes the APK
 * or the icon to it, then posts the result to exportStatus for the screen to report. A missing
 * intent or uri posts null at once.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Pair;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Writes an export of the app details screen to the document the user picked (data.getData()):
 * kind 0 the APK (a zip of base and splits for a bundle), kind 1 the icon as PNG. Posts
 * Pair(display path, uri) to exportStatus, or null when it failed.
 */
public final class AppIconTask implements Runnable {
    public final AppDetailsState state;
    public final Intent data;
    public final byte kind;

    public AppIconTask(AppDetailsState state, Intent data, byte kind) {
        this.state = state;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            state.exportStatus.postValue(null);
            return;
        }
        String path = kind == 0 ? exportApk(uri) : exportIcon(uri);
        state.exportStatus.postValue(path == null ? null : new Pair(path, uri));
    }

    public final String exportApk(Uri uri) {
        // A single APK is copied as it is; a split app's base and splits go into one zip, base
        // first.
        if (state.appInfo.splitSourceDirs == null) {
            return AppBackupHelper.copyFileToUri(state.context, new File(state.appInfo.publicSourceDir), uri);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(state.appInfo.publicSourceDir);
        for (String split : state.appInfo.splitSourceDirs) {
            paths.add(split);
        }
        return AppBackupHelper.zipFilesToUri(state.context, paths, uri, true);
    }

    public final String exportIcon(Uri uri) {
        try {
            Drawable icon = state.packageManager.getApplicationIcon(state.appInfo.packageName);
            // Some drawables report -1 as intrinsic size; clamping to 1 keeps createBitmap from
            // throwing on a zero or negative size.
            int width = Math.max(1, icon.getIntrinsicWidth());
            int height = Math.max(1, icon.getIntrinsicHeight());
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The bounds must match the bitmap so the whole icon is drawn into it.
            icon.setBounds(0, 0, width, height);
            icon.draw(canvas);
            ParcelFileDescriptor pfd = state.context.getContentResolver().openFileDescriptor(uri, "w");
            try (FileOutputStream out = new FileOutputStream(pfd.getFileDescriptor())) {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            pfd.close();
            // The document's name, shown after "saved".
            androidx.documentfile.provider.DocumentFile document = androidx.documentfile.provider.DocumentFile.fromSingleUri(state.context, uri);
            // Falls back to the uri text when the provider gives no document name.
            return document != null && document.getName() != null ? document.getName() : uri.toString();
        } catch (Exception e) {
            // Any failure returns null, which run posts as a failed export.
            e.printStackTrace();
            return null;
        }
    }
}
