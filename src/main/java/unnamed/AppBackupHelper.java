/*
 * Saves installed apps as a single APK or a zipped split-APK ".apks" archive, together with a
 * meta.json holding the version, label, a device string and a timestamp. Three backup paths share
 * this layout: a Storage Access Framework tree read from FeatureFlags, a caller-supplied
 * DocumentFile directory, and a BackupProvider session that is filled from a local cache folder.
 * The tree and provider paths first skip any version already saved, then name a new folder from
 * the version code and the current millisecond time, write the files, prune old backups, refresh
 * the icon and replace the ".appdash" marker. The same APK-gathering logic also builds share files
 * in the cache, and small static helpers serve the widget preferences and icon URIs.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;

import flar2.appdashboard.utils.Tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Backs up installed apps as APK or split-APK archives with JSON metadata,
 * creates share files and builds widget preference and icon lookups.
 */
public final class AppBackupHelper {

    /**
     * Set once in the constructor; the instance methods use it for content resolvers, the cache
     * directory and app icons, except backupAppToStorage, which uses its own context parameter.
     */
    public final Context context;
    public final PackageManager packageManager;

    // ── Constructor ──

    /**
     * @param mode 1 = use the application context, anything else = use the given context
     */
    public AppBackupHelper(Context context, byte mode) {
        // Only mode 1 switches to the application context; packageManager always comes from the
        // same context that is stored, so the two fields stay consistent.
        switch (mode) {
            case 1:
                this.context = context.getApplicationContext();
                this.packageManager = this.context.getPackageManager();
                break;
            default:
                this.context = context;
                this.packageManager = context.getPackageManager();
                break;
        }
    }

    // ─── Copy / Zip to SAF URI ───

    /**
     * Copies a single APK file to a SAF document URI.
     *
     * @return display path on success, {@code null} on failure
     */
    public static String copyFileToUri(Context context, File source, Uri dest) {
        String displayPath = null;
        try {
            // Mode "w" opens the destination document for writing; an unopenable URI surfaces as
            // an IOException and the method returns null.
            ParcelFileDescriptor pfd = context.getContentResolver()
                    .openFileDescriptor(dest, "w");
            // The try-with-resources closes both streams before the descriptor itself is closed
            // below.
            try (FileOutputStream out = new FileOutputStream(pfd.getFileDescriptor());
                 FileInputStream in = new FileInputStream(source)) {
                byte[] buf = new byte[1024];
                int len;
                // Copies in 1024-byte chunks until read returns -1 at end of file.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
            pfd.close();
            // The result comes from NetworkUtils.getDisplayPath for dest, so a successful copy
            // returns whatever that call yields.
            displayPath = NetworkUtils.getDisplayPath(context, dest);
        } catch (IOException e) {
            // Any I/O failure is printed and displayPath stays null, which callers treat as a copy
            // failure.
            e.printStackTrace();
        }
        return displayPath;
    }

    /**
     * Zips a list of file paths into a SAF document URI.
     *
     * @param paths    list of file path strings to include
     * @param compress false = compression level 0, true = default compression
     * @return display path on success, {@code null} on failure
     */
    public static String zipFilesToUri(Context context,
                                       ArrayList<String> paths,
                                       Uri dest,
                                       boolean compress) {
        String displayPath = null;
        try {
            ParcelFileDescriptor pfd = context.getContentResolver()
                    .openFileDescriptor(dest, "w");
            try (FileOutputStream out = new FileOutputStream(pfd.getFileDescriptor())) {
                byte[] buf = new byte[1024];
                try (ZipOutputStream zos = new ZipOutputStream(out)) {
                    if (!compress) {
                        // Level 0 stores the entries without compressing them; when compress is
                        // true the ZipOutputStream default level applies.
                        zos.setLevel(0);
                    }
                    // Entries are written in list order, and one shared buffer is reused for every
                    // file.
                    for (String path : paths) {
                        File file = new File(path);
                        FileInputStream in = new FileInputStream(file);
                        // Each entry is named by the file's base name only, so two paths ending in
                        // the same file name give a duplicate entry, which ZipOutputStream rejects
                        // with a ZipException and the method returns null.
                        ZipEntry entry = new ZipEntry(file.getName());
                        zos.putNextEntry(entry);
                        int len;
                        while ((len = in.read(buf)) > 0) {
                            zos.write(buf, 0, len);
                        }
                        zos.closeEntry();
                        in.close();
                    }
                }
            }
            pfd.close();
            displayPath = NetworkUtils.getDisplayPath(context, dest);
        } catch (IOException e) {
            // Unlike copyFileToUri, a failure here returns null straight away without printing the
            // stack trace.
            return null;
        }
        return displayPath;
    }

    // ── SharedPreferences / Filter Prefs ──

    public static SharedPreferences getPrefs(Context context) {
        Context appCtx = context.getApplicationContext();
        // Always resolves through the application context, so every caller reads the same private
        // "update_available_widget_prefs" file.
        return appCtx.getSharedPreferences("update_available_widget_prefs",
                Context.MODE_PRIVATE);
    }

    public static int getFilterPref(Context context, int appWidgetId) {
        SharedPreferences prefs = getPrefs(context);
        // Keys are per widget, e.g. widget 7 reads "filter_7"; a widget with no stored value gets
        // 3.
        return prefs.getInt("filter_" + appWidgetId, 0x03);
    }

    public static Uri buildIconUri(String pkg, long versionCode) {
        return new Uri.Builder()
                .scheme("content")
                .authority("flar2.appdashboard.widgets.updatable.iconprovider")
                .appendPath("icon")
                .appendPath(pkg)
                .appendQueryParameter("mode", "stack")
                .appendQueryParameter("size", String.valueOf(56))
                .appendQueryParameter("v", String.valueOf(versionCode))
                .build();
    }

    // ── Backup to the configured SAF tree ──

    /**
     * Backs up a single app to the configured backup directory.
     *
     * @return 0=success, 1=version exists, 2=copy failure, 3=could not create a file or directory
     */
    public int backupApp(ApplicationInfo info) {
        PackageInfo pi;
        try {
            // A missing package maps to result 2, the same code as a copy failure.
            pi = packageManager.getPackageInfo(info.packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 2;
        }

        // The tree URI string is read from FeatureFlags under the "pbdsfs" key and parsed again
        // below to list that tree's children.
        final String pbd = FeatureFlags.getString("pbdsfs");
        final Uri backupUri = Uri.parse(pbd);
        final Context context = this.context;

        // preNode is the root of the backup tree, and each app gets a child folder named by its
        // package name.
        DocumentFile preNode = DocumentFile.fromTreeUri(context, backupUri);

        String label = info.loadLabel(packageManager).toString();
        // An existing package folder is reused; result 3 is returned only if it is missing and
        // cannot be created.
        DocumentFile appNode = preNode.findFile(info.packageName);
        if (appNode == null) {
            appNode = preNode.createDirectory(info.packageName);
            if (appNode == null) {
                return 3;
            }
        }

        // ── Collect existing backups ──
        Uri buildChildren = Uri.parse(pbd);
        ContentResolver resolver = context.getContentResolver();
        // Lists the direct children of the tree root, looking for the package folder's document id
        // so its version folders can be queried.
        final String childId = DocumentsContract.getTreeDocumentId(buildChildren);
        Uri pkgDirsUri = DocumentsContract.buildChildDocumentsUriUsingTree(buildChildren, childId);
        Cursor cursor = resolver.query(pkgDirsUri,
                new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                        DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                        DocumentsContract.Document.COLUMN_MIME_TYPE}, null, null, null);
        Uri childrenUri = null;
        try {
            while (cursor.moveToNext()) {
                final String docId = cursor.getString(0);
                final String name = cursor.getString(1);
                final String mime = cursor.getString(2);
                // Only a directory whose display name equals the package name counts; the first
                // match ends the scan.
                if (DocumentsContract.Document.MIME_TYPE_DIR.equals(mime) && name.equals(info.packageName)) {
                    childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(buildChildren, docId);
                    break;
                }
            }
        } finally {
            ParcelWriter.closeQuietly(cursor);
        }

        // Holds one entry per existing version folder, used for the duplicate check and later for
        // pruning; it is filled before the new folder is created, so the new backup is never in
        // it.
        ArrayList<UriHolder> backups = new ArrayList<>();
        cursor = resolver.query(childrenUri,
                new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                        DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                        DocumentsContract.Document.COLUMN_MIME_TYPE}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                final String docId = cursor.getString(0);
                final String name = cursor.getString(1);
                final String mime = cursor.getString(2);
                if (DocumentsContract.Document.MIME_TYPE_DIR.equals(mime)) {
                    // Names with parentheses lose their spaces and brackets, e.g. "421234567890123
                    // (1)" becomes "4212345678901231", and that cleaned name is what
                    // matchesVersion compares.
                    backups.add(new UriHolder(
                            DocumentsContract.buildChildDocumentsUriUsingTree(childrenUri, docId),
                            name.contains("(")
                                    ? name.replace(" ", "").replace("(", "").replace(")", "")
                                    : name));
                }
            }
        } finally {
            ParcelWriter.closeQuietly(cursor);
        }

        // Sorted with SizeComparator mode 0 and then reversed; the prune step below removes
        // whichever entry ends up last in this order.
        backups.sort(new SizeComparator((byte) 0));
        Collections.reverse(backups);

        // ── Check duplicate version ──
        final String versionCode = String.valueOf(pi.versionCode);
        for (UriHolder uh : backups) {
            // Returns 1 before anything is written, so a version already backed up leaves the tree
            // unchanged.
            if (matchesVersion(uh.name, versionCode)) return 1;
        }

        final long mils = System.currentTimeMillis();
        // int plus String concatenates, e.g. version code 42 at time 1234567890123 gives folder
        // "421234567890123", the format matchesVersion expects.
        String dirName = pi.versionCode + String.valueOf(mils);
        DocumentFile versionDir = appNode.createDirectory(dirName);
        if (versionDir != null) {
            // A non-null splitNames marks a split install: the splits and the base APK go into one
            // ".apks" zip, otherwise the single sourceDir APK is copied.
            if (info.splitNames != null) {
                ArrayList<String> fps = new ArrayList<>(Arrays.asList(info.splitPublicSourceDirs));
                // The base APK is appended after the split paths, so it is the last zip entry.
                fps.add(info.publicSourceDir);
                DocumentFile splitFile = versionDir.createFile(info.packageName + "-" + pi.versionName + ".apks");
                if (splitFile == null) { versionDir.delete(); return 3; }
                // On either failure the half-built version folder is deleted so that no incomplete
                // backup remains to be listed later.
                if (AppBackupHelper.zipFilesToUri(context, fps, splitFile.getUri(), true) == null) { versionDir.delete(); return 2; }

                // Metadata errors are only printed; the backup still counts as successful and the
                // method continues to pruning.
                JSONObject json = new JSONObject();
                try {
                    json.put("versionname", pi.versionName);
                    json.put("versioncode", pi.versionCode);
                    json.put("name", label);
                    json.put("apks", true);
                    // The device value is whatever string FeatureFlags holds under "pbdn".
                    json.put("device", FeatureFlags.getString("pbdn"));
                    json.put("timestamp", mils);
                    // A meta.json already present in the folder is written over instead of a
                    // second one being created.
                    DocumentFile meta = versionDir.findFile("meta.json");
                    if (meta == null) meta = versionDir.createFile("meta.json");
                    OutputStream out = context.getContentResolver().openOutputStream(meta.getUri());
                    out.write(json.toString().getBytes());
                    out.flush();
                    out.close();
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }
            } else {
                // The single-APK branch copies the file at sourceDir without compression and names
                // it package-versionName.apk.
                File apkFile = new File(info.sourceDir);
                DocumentFile apk = versionDir.createFile(info.packageName + "-" + pi.versionName + ".apk");
                if (apk == null) { versionDir.delete(); return 3; }
                if (AppBackupHelper.copyFileToUri(context, apkFile, apk.getUri()) == null) { versionDir.delete(); return 2; }

                JSONObject json = new JSONObject();
                try {
                    json.put("versionname", pi.versionName);
                    json.put("versioncode", pi.versionCode);
                    json.put("name", label);
                    json.put("apks", false);
                    json.put("device", FeatureFlags.getString("pbdn"));
                    json.put("timestamp", mils);
                    DocumentFile meta = versionDir.findFile("meta.json");
                    if (meta == null) meta = versionDir.createFile("meta.json");
                    OutputStream out = context.getContentResolver().openOutputStream(meta.getUri());
                    out.write(json.toString().getBytes());
                    out.flush();
                    out.close();
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }
            }
            // ── Prune: drop the last backup when the limit is reached ──
            final int max = FeatureFlags.getBackupLimit(pi.packageName);
            // A limit of 0 or less turns pruning off. At most one backup is removed per call, and
            // this happens once the new one is written. With a limit of 3 and 3 backups, one is
            // added and one is deleted, leaving 3.
            if (max > 0 && backups.size() >= max) {
                // Removes the entry at the end of the sorted and reversed list, using the URI
                // built from its document id.
                DocumentFile.fromSingleUri(context, backups.get(backups.size() - 1).getUri()).delete();
            }
            try {
                // The icon is written next to the version folders as a file named "icon" and is
                // replaced on every successful backup.
                Bitmap appIcon = ColorUtils2.toBitmap(ArrayUtil.getAppIcon(context, info.packageName));
                DocumentFile iconFile = appNode.findFile("icon");
                if (iconFile == null) iconFile = appNode.createFile("icon");
                OutputStream stream = context.getContentResolver().openOutputStream(iconFile.getUri());
                // PNG is lossless, so Bitmap.compress ignores the quality value of 80 here.
                appIcon.compress(Bitmap.CompressFormat.PNG, 80, stream);
                stream.flush();
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Replace the .appdash marker
            for (DocumentFile df : appNode.listFiles()) {
                if (df.getName().endsWith(".appdash")) {
                    df.delete();
                }
            }
            // Example: label "Foo", versionName "1.2" and folder "421234567890123" give
            // ".Foo-vn-1.2-vc-421234567890123.appdash"; the result of createFile is not checked.
            appNode.createFile(new StringBuilder(".").append(label).append("-vn-")
                    .append(pi.versionName)
                    .append("-vc-")
                    .append(dirName)
                    .append(".appdash")
                    .toString());
            // Success is returned even if the icon or metadata writes failed, since those failures
            // are only printed.
            return 0;
        }
        // Reached only when the version folder could not be created.
        return 3;
    }

    // ── Backup into a given directory ──

    /**
     * Backs up an app directly to a DocumentFile directory.
     * Simpler than backupApp() — no duplicate check, no pruning, no marker file.
     *
     * @param backup whether to copy the APK(s); the metadata is always written
     */
    public int saveAppBackup(ApplicationInfo info, DocumentFile directory, boolean backup) {
        // Returns 2 when the package is not found or an APK copy fails, and 0 otherwise.
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(info.packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 2;
        }
        // Uses the same split check and ".apks" zip layout as backupApp, but writes straight into
        // the given directory.
        if (info.splitNames != null) {
            if (backup) {
                ArrayList<String> fps = new ArrayList<>(Arrays.asList(info.splitPublicSourceDirs));
                fps.add(info.publicSourceDir);
                DocumentFile file = directory.createFile(info.packageName + "-" + packageInfo.versionName + ".apks");
                if (zipFilesToUri(context, fps, file.getUri(), true) == null) return 2;
            }
            JSONObject json = new JSONObject();
            try {
                json.put("versionname", packageInfo.versionName);
                json.put("versioncode", packageInfo.versionCode);
                json.put("name", info.loadLabel(packageManager).toString());
                json.put("apks", true);
                json.put("device", FeatureFlags.getString("pbdn"));
                json.put("timestamp", System.currentTimeMillis());
                // An existing meta.json in the directory is written over, so calling this again
                // with backup false refreshes only the metadata.
                DocumentFile meta = directory.findFile("meta.json");
                if (meta == null) meta = directory.createFile("meta.json");
                OutputStream stream = context.getContentResolver().openOutputStream(meta.getUri());
                stream.write(json.toString().getBytes());
                stream.flush();
                stream.close();
            } catch (JSONException | IOException e) {
                e.printStackTrace();
            }
        } else {
            if (backup) {
                File apkFile = new File(info.sourceDir);
                DocumentFile file = directory.createFile(info.packageName + "-" + packageInfo.versionName + ".apk");
                if (AppBackupHelper.copyFileToUri(context, apkFile, file.getUri()) == null) return 2;
            }
            JSONObject json = new JSONObject();
            // Unlike the split branch, JSON and I/O errors here are dropped without printing, and
            // the method still returns 0.
            try {
                json.put("versionname", packageInfo.versionName);
                json.put("versioncode", packageInfo.versionCode);
                json.put("name", info.loadLabel(packageManager).toString());
                json.put("apks", false);
                json.put("device", FeatureFlags.getString("pbdn"));
                json.put("timestamp", System.currentTimeMillis());
                DocumentFile meta = directory.findFile("meta.json");
                if (meta == null) meta = directory.createFile("meta.json");
                OutputStream stream = context.getContentResolver().openOutputStream(meta.getUri());
                stream.write(json.toString().getBytes());
                stream.flush();
                stream.close();
            } catch (JSONException | IOException ignored) {
            }
        }
        // 0 means the APK copy, when requested, succeeded; it says nothing about whether meta.json
        // was written.
        return 0;
    }

    // ── Backup via BackupProviderRegistry ──

    /**
     * Backs up an app to the configured backup provider. The files are built in a
     * cache directory first and then uploaded, followed by the .appdash marker and icon.
     *
     * @return 0=success, 1=version exists, 2=failure, 3=could not create a file
     */
    public int backupAppToStorage(Context context, ApplicationInfo info) {
        PackageInfo pi;
        try {
            // MATCH_UNINSTALLED_PACKAGES also lets the lookup find packages that are uninstalled
            // but whose data was kept.
            pi = packageManager.getPackageInfo(info.packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            return 2;
        }
        // With no registered provider the method skips everything and falls through to result 2.
        BackupProvider provider = BackupProviderRegistry.getProvider();
        if (provider != null) {
            LocalDirectory uploadDir = null;
            RemoteSession session = null;
            try {
                // Each early return inside this block closes the session first, and the
                // IOException handler closes it as well.
                session = provider.openSession(context);
                DocumentNode pkgNode = BaseTask.findPackageNode(provider, session, pi.packageName);
                // Creates the package folder on the remote side if needed, so listBackups has a
                // folder to list for the app's first backup.
                pkgNode.mkdirs(); // the app's first backup there: its folder is listed below
                ArrayList<DocumentNode> existingBackups = BaseTask.listBackups(pkgNode);
                for (DocumentNode b : existingBackups) {
                    // A matching version ends the call with 1 before any local or remote file is
                    // created.
                    if (matchesVersion(b.getName(), String.valueOf(pi.versionCode))) { session.close(); return 1; }
                }
                long mils = System.currentTimeMillis();
                // Same naming as backupApp: version code 42 at time 1234567890123 gives
                // "421234567890123", used both for the cache folder and the remote folder.
                String dirId = pi.versionCode + String.valueOf(mils);

                // Build the backup in a local cache dir
                File cacheDir = new File(context.getCacheDir(), dirId);
                if (cacheDir.isDirectory() || cacheDir.mkdir()) {
                    uploadDir = new LocalDirectory(cacheDir);
                }
                if (uploadDir == null) { session.close(); return 2; }
                // The label comes from AppUtils.getAppLabel with the passed context, not from
                // ApplicationInfo.loadLabel as in the other backup methods.
                String label = AppUtils.getAppLabel(context, pi.packageName);

                if (info.splitNames != null) {
                    ArrayList<String> fps = new ArrayList<>(Arrays.asList(info.splitPublicSourceDirs));
                    fps.add(info.publicSourceDir);
                    // Files are created through the LocalDirectory wrapper, and its URIs are
                    // handed to the same zip and copy helpers used for SAF targets.
                    DocumentFile splitFile = uploadDir.createFile(info.packageName + "-" + pi.versionName + ".apks");
                    if (splitFile == null) { uploadDir.delete(); session.close(); return 3; }
                    if (AppBackupHelper.zipFilesToUri(context, fps, splitFile.getUri(), true) == null) {
                        uploadDir.delete();
                        session.close();
                        return 2;
                    }
                    JSONObject json = new JSONObject();
                    try {
                        json.put("versionname", pi.versionName);
                        json.put("versioncode", pi.versionCode);
                        json.put("name", label);
                        json.put("apks", true);
                        json.put("device", FeatureFlags.getString("pbdn"));
                        json.put("timestamp", mils);
                        DocumentFile meta = uploadDir.findFile("meta.json");
                        if (meta == null) meta = uploadDir.createFile("meta.json");
                        OutputStream out = context.getContentResolver().openOutputStream(meta.getUri());
                        out.write(json.toString().getBytes());
                        out.flush();
                        out.close();
                    } catch (JSONException | IOException e) { e.printStackTrace(); }
                } else {
                    File apkFile = new File(info.sourceDir);
                    DocumentFile apkDest = uploadDir.createFile(info.packageName + "-" + pi.versionName + ".apk");
                    if (apkDest == null) { uploadDir.delete(); session.close(); return 3; }
                    if (AppBackupHelper.copyFileToUri(context, apkFile, apkDest.getUri()) == null) {
                        uploadDir.delete(); session.close();
                        return 2;
                    }
                    JSONObject json = new JSONObject();
                    try {
                        json.put("versionname", pi.versionName);
                        json.put("versioncode", pi.versionCode);
                        json.put("name", label);
                        json.put("apks", false);
                        json.put("device", FeatureFlags.getString("pbdn"));
                        json.put("timestamp", mils);
                        DocumentFile meta = uploadDir.findFile("meta.json");
                        if (meta == null) meta = uploadDir.createFile("meta.json");
                        OutputStream out = context.getContentResolver().openOutputStream(meta.getUri());
                        out.write(json.toString().getBytes());
                        out.flush();
                        out.close();
                    } catch (JSONException | IOException e) { e.printStackTrace(); }
                }

                // Upload dir to storage
                DocumentNode versionDir = session.directory(pkgNode.getPath() + "/" + pi.versionCode + mils);
                versionDir.mkdirs();
                // Every file in the cache folder is uploaded flat into the remote version folder,
                // so that folder mirrors the APK or archive plus meta.json.
                for (File f : new File(context.getCacheDir(), dirId).listFiles()) {
                    BaseTask.copyFileToNode(session.getFile(versionDir.getPath() + "/" + f.getName()), f);
                }

                // Once the new backup is uploaded, the oldest go.
                int prunePref = FeatureFlags.getBackupLimit(pi.packageName);
                // existingBackups was listed before the upload, so the new folder is not among the
                // entries that can be deleted.
                if (prunePref > 0 && existingBackups.size() >= prunePref) {
                    // Deletes from the end down to index limit-1; with a limit of 3 and 5 existing
                    // backups, indices 4, 3 and 2 go, leaving 2 old ones plus the new one for a
                    // total of 3.
                    for (int k = existingBackups.size() - 1; k >= prunePref - 1; --k) {
                        existingBackups.get(k).delete();
                    }
                }

                // Replace the .appdash marker
                for (BackupItem2 child : (List<BackupItem2>) pkgNode.listFiles()) {
                    if (child.getName().endsWith(".appdash")) child.delete();
                }
                // Uses the same pattern as backupApp, e.g.
                // ".Foo-vn-1.2-vc-421234567890123.appdash", with the label from AppUtils.
                String markerName = "." + label + "-vn-" + pi.versionName + "-vc-" + dirId + ".appdash";
                session.getFile(pkgNode.getPath() + "/" + markerName).create();
                try {
                    Bitmap appIcon = ColorUtils2.toBitmap(ArrayUtil.getAppIcon(context, info.packageName));
                    // An icon write failure is only printed and does not change the result.
                    BaseTask.writeBitmap(session.getFile(pkgNode.getPath() + "/icon"), appIcon);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The session is closed before the local cache copy is removed through uploadDir.
                session.close();
                uploadDir.delete();
                return 0;
            } catch (IOException e) {
                e.printStackTrace();
                if (session != null) {
                    try { session.close(); } catch (IOException e1) { e1.printStackTrace(); }
                }
            }
        }
        return 2;
    }

    /**
     * Creates a cache file with the app's APK(s) for sharing.
     *
     * @return file path on success, {@code null} on failure
     */
    public String createShareFile(ApplicationInfo info) {
        // A null info or a missing sourceDir returns null before the package lookup.
        if (info == null || info.sourceDir == null) return null;
        PackageInfo pi;
        try {
            pi = packageManager.getPackageInfo(info.packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        // All share files go into the "share" subfolder of the cache directory, which is created
        // on first use.
        File parent = new File(context.getCacheDir() + "/share");
        if (!parent.isDirectory() && !parent.mkdirs()) return null;

        File file;
        if (info.splitNames != null) {
            ArrayList<String> fps = new ArrayList<>(Arrays.asList(info.splitPublicSourceDirs));
            fps.add(info.publicSourceDir);
            // Spaces are removed from the label, e.g. "My App" at version "1.2" gives
            // "MyApp-1.2.apks".
            String label = info.loadLabel(packageManager).toString().replace(" ", "");
            String fileName = new StringBuilder().append(label).append("-")
                    .append(pi.versionName).append(".apks").toString();
            file = new File(parent, fileName);
            try {
                byte[] buf = new byte[1024];
                // FileOutputStream overwrites a share file of the same name left by an earlier
                // call.
                FileOutputStream out = new FileOutputStream(file);
                ZipOutputStream zos = new ZipOutputStream(out);
                // Entries are stored uncompressed, as zipFilesToUri does when compress is false.
                zos.setLevel(0);
                for (String path : fps) {
                    File f = new File(path);
                    FileInputStream in = new FileInputStream(f);
                    ZipEntry entry = new ZipEntry(f.getName());
                    zos.putNextEntry(entry);
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        zos.write(buf, 0, len);
                    }
                    zos.closeEntry();
                    in.close();
                }
                zos.close();
            } catch (IOException e) {
                return null;
            }
        } else {
            File f = new File(info.sourceDir);
            String label = info.loadLabel(packageManager).toString().replace(" ", "");
            String fileName = new StringBuilder().append(label).append("-")
                    .append(pi.versionName).append(".apk").toString();
            file = new File(parent, fileName);
            try {
                // The single APK is copied with Tools.copyFile, and any IOException makes the
                // method return null.
                Tools.copyFile(f, file);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        // Returns the absolute cache path, not a content URI.
        return file.getPath();
    }

    /**
     * A backup folder is named by the version code followed by the 13-digit millisecond time of
     * the backup: true when the folder name belongs to versionCode.
     */
    private static boolean matchesVersion(String folderName, String versionCode) {
        // Example: "421234567890123" has 15 characters, so the first 2, "42", are compared with
        // versionCode; names of 13 characters or fewer never match.
        return folderName != null && folderName.length() > 13
                && folderName.substring(0, folderName.length() - 13).equals(versionCode);
    }
}
