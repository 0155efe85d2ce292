/*
 * Backs up installed apps in one of two ways: into a document tree the user granted through the
 * Storage Access Framework when the "pr" flag is on, or through AppBackupHelper when it is off.
 * startBackupTask takes the current package list and status, counts a job in activeJobs and
 * submits a BackupTask3 to the shared executor. backupPackage handles one package and reports
 * outcomes by appending BackupResult entries to the caller's list; on skip, not-installed and
 * success paths it also adds the package to seenNames. In the tree, each package gets a folder
 * named after the package, holding an icon file, a marker file ending in ".appdash" and one
 * subfolder per backup. onBackupProgress inspects the subfolder at the head of the sorted list and
 * removes it when it is incomplete; this class calls it when AppBackupHelper returns an
 * unrecognized status.
 */
package flar2.appdashboard.backups.service;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import flar2.appdashboard.R;
import flar2.appdashboard.utils.Tools;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import unnamed.AppBackupHelper;
import unnamed.AppUtils;
import unnamed.ArrayUtil;
import unnamed.BackupResult;
import unnamed.BackupService;
import unnamed.BackupTask3;
import unnamed.BackupType;
import unnamed.ColorUtils2;
import unnamed.DocumentFile;
import unnamed.FeatureFlags;
import unnamed.FileUtils;
import unnamed.NetworkUtils;
import unnamed.ParcelWriter;
import unnamed.PathFile;
import unnamed.SizeComparator;
import unnamed.TreeDocumentFile;
import unnamed.UriHolder;

public class BackupServiceStorage extends BackupService {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Checks the newest backup folder of the given package: empty files are deleted, and the
     * folder itself is deleted when it has no metadata or nothing usable is left in it.
     */
    @Override
    public final void onBackupProgress(String str) {
        // The tree URI string stored under this key is the backup root, so without it there is
        // nothing to inspect and the method returns silently.
        String string = FeatureFlags.getString("pbdsfs");
        if (string == null) {
            return;
        }
        Uri parse = Uri.parse(string);
        ContentResolver contentResolver = getApplication().getContentResolver();
        // Lists the root's direct children, reading only the document ID, display name and MIME
        // type columns, by index 0, 1 and 2 in that order.
        Cursor query = contentResolver.query(DocumentsContract.buildChildDocumentsUriUsingTree(parse, DocumentsContract.getTreeDocumentId(parse)), new String[]{"document_id", android.provider.OpenableColumns.DISPLAY_NAME, "mime_type"}, null, null, null);
        if (query == null) {
            return;
        }
        Uri buildDocumentUriUsingTree = null;
        try {
            while (query.moveToNext()) {
                String string2 = query.getString(0);
                String string3 = query.getString(1);
                String string4 = query.getString(2);
                // The package folder is the first directory child whose display name equals the
                // given package name, and the loop stops at that match.
                if ("vnd.android.document/directory".equals(string4) && string3.equals(str)) {
                    buildDocumentUriUsingTree = DocumentsContract.buildChildDocumentsUriUsingTree(parse, string2);
                    break;
                }
            }
        } finally {
            // The cursor is closed in finally, so an exception while reading rows does not leave
            // it open.
            NetworkUtils.closeQuietly(query);
        }
        ArrayList arrayList = new ArrayList();
        // With no package folder there are no backups for this package, so nothing is deleted.
        if (buildDocumentUriUsingTree == null) {
            return;
        }
        Cursor query2 = contentResolver.query(buildDocumentUriUsingTree, new String[]{"document_id", DocumentsContract.Document.COLUMN_DISPLAY_NAME, "mime_type"}, null, null, null);
        if (query2 == null) {
            return;
        }
        try {
            while (query2.moveToNext()) {
                String string5 = query2.getString(0);
                String string6 = query2.getString(1);
                String string7 = query2.getString(2);
                // Only directories whose names pass NetworkUtils.isValidName count as backup
                // folders. Plain files such as the icon or the marker already fail the directory
                // test.
                if ("vnd.android.document/directory".equals(string7) && NetworkUtils.isValidName(string6)) {
                    arrayList.add(new UriHolder(DocumentsContract.buildChildDocumentsUriUsingTree(buildDocumentUriUsingTree, string5), string6));
                }
            }
        } finally {
            NetworkUtils.closeQuietly(query2);
        }
        if (arrayList.isEmpty()) {
            return;
        }
        // After the SizeComparator sort and the reverse, only the entry at index 0 is examined,
        // and every other backup folder is left untouched.
        arrayList.sort(new SizeComparator((byte) 14));
        Collections.reverse(arrayList);
        // With the "pr" flag every part is tracked, while without it only meta.json and the APK
        // are looked for.
        if (FeatureFlags.isEnabled("pr")) {
            Uri uri7 = ((UriHolder) arrayList.get(0)).getUri();
            Cursor query3 = contentResolver.query(uri7, new String[]{"document_id", DocumentsContract.Document.COLUMN_DISPLAY_NAME, "mime_type"}, null, null, null);
            if (query3 == null) {
                return;
            }
            Uri metaUri = null;
            Uri apkUri = null;
            Uri dataUri = null;
            Uri pdataUri = null;
            Uri extUri = null;
            Uri obbUri = null;
            try {
                while (query3.moveToNext()) {
                    String string8 = query3.getString(0);
                    String string9 = query3.getString(1);
                    if (string9 != null) {
                        if (string9.equals("meta.json")) {
                            // Child document IDs are combined with the root tree URI, so each
                            // resulting Uri points inside the granted tree.
                            metaUri = DocumentsContract.buildDocumentUriUsingTree(parse, string8);
                        } else if (string9.endsWith(".apk") || string9.endsWith(".apks")) {
                            apkUri = DocumentsContract.buildDocumentUriUsingTree(parse, string8);
                        } else if (string9.equals("data")) {
                            dataUri = DocumentsContract.buildDocumentUriUsingTree(parse, string8);
                        } else if (string9.equals("pdata")) {
                            pdataUri = DocumentsContract.buildDocumentUriUsingTree(parse, string8);
                        } else if (string9.equals("ext")) {
                            extUri = DocumentsContract.buildDocumentUriUsingTree(parse, string8);
                        } else if (string9.equals("obb")) {
                            obbUri = DocumentsContract.buildDocumentUriUsingTree(parse, string8);
                        }
                    }
                }
            } finally {
                NetworkUtils.closeQuietly(query3);
            }
            // A folder without meta.json is deleted even if it holds parts, so the metadata file
            // is required for a backup to be kept.
            if (metaUri == null) {
                DocumentFile.fromSingleUri(getApplication(), uri7).delete();
                return;
            }
            // Metadata with no part at all is not a usable backup, so the folder is removed.
            if (apkUri == null && dataUri == null && pdataUri == null && extUri == null && obbUri == null) {
                DocumentFile.fromSingleUri(getApplication(), uri7).delete();
                return;
            }
            // These flags start as part present and are cleared below only when that part turns
            // out to be empty and gets deleted.
            boolean z2 = apkUri != null;
            boolean z3 = dataUri != null;
            boolean z4 = pdataUri != null;
            boolean z5 = extUri != null;
            boolean z6 = obbUri != null;
            // Empty files are removed and no longer count as backup content
            if (apkUri != null) {
                try {
                    // Only a stat size of exactly 0 deletes the file. If opening the descriptor
                    // throws an IOException, the part still counts as present.
                    ParcelFileDescriptor openFileDescriptor = getContentResolver().openFileDescriptor(apkUri, "r");
                    if (openFileDescriptor.getStatSize() == 0) {
                        openFileDescriptor.close();
                        DocumentFile.fromSingleUri(getApplication(), apkUri).delete();
                        z2 = false;
                    }
                    openFileDescriptor.close();
                } catch (IOException unused) {
                }
            }
            if (dataUri != null) {
                try {
                    ParcelFileDescriptor openFileDescriptor2 = getContentResolver().openFileDescriptor(dataUri, "r");
                    if (openFileDescriptor2.getStatSize() == 0) {
                        openFileDescriptor2.close();
                        DocumentFile.fromSingleUri(getApplication(), dataUri).delete();
                        z3 = false;
                    }
                    openFileDescriptor2.close();
                } catch (IOException unused2) {
                }
            }
            if (pdataUri != null) {
                try {
                    ParcelFileDescriptor openFileDescriptor3 = getContentResolver().openFileDescriptor(pdataUri, "r");
                    if (openFileDescriptor3.getStatSize() == 0) {
                        openFileDescriptor3.close();
                        DocumentFile.fromSingleUri(getApplication(), pdataUri).delete();
                        z4 = false;
                    }
                    openFileDescriptor3.close();
                } catch (IOException unused3) {
                }
            }
            if (extUri != null) {
                try {
                    ParcelFileDescriptor openFileDescriptor4 = getContentResolver().openFileDescriptor(extUri, "r");
                    if (openFileDescriptor4.getStatSize() == 0) {
                        openFileDescriptor4.close();
                        DocumentFile.fromSingleUri(getApplication(), extUri).delete();
                        z5 = false;
                    }
                    openFileDescriptor4.close();
                } catch (IOException unused4) {
                }
            }
            if (obbUri != null) {
                try {
                    ParcelFileDescriptor openFileDescriptor5 = getContentResolver().openFileDescriptor(obbUri, "r");
                    if (openFileDescriptor5.getStatSize() == 0) {
                        openFileDescriptor5.close();
                        DocumentFile.fromSingleUri(getApplication(), obbUri).delete();
                        z6 = false;
                    }
                    openFileDescriptor5.close();
                } catch (IOException unused5) {
                }
            }
            // The folder is deleted only when every part that was found proved empty; meta.json
            // alone does not keep it.
            if (!z2 && !z3 && !z4 && !z5 && !z6) {
                DocumentFile.fromSingleUri(getApplication(), uri7).delete();
            }
        } else {
            // In this branch only meta.json and an APK decide the folder's fate, and any other
            // children are ignored.
            Uri uri8 = ((UriHolder) arrayList.get(0)).getUri();
            Cursor query4 = contentResolver.query(uri8, new String[]{"document_id", DocumentsContract.Document.COLUMN_DISPLAY_NAME, "mime_type"}, null, null, null);
            if (query4 == null) {
                return;
            }
            Uri metaUri = null;
            Uri apkUri = null;
            try {
                while (query4.moveToNext()) {
                    String string10 = query4.getString(0);
                    String string11 = query4.getString(1);
                    if (string11 != null) {
                        if (string11.equals("meta.json")) {
                            metaUri = DocumentsContract.buildDocumentUriUsingTree(parse, string10);
                        } else if (string11.endsWith(".apk") || string11.endsWith(".apks")) {
                            apkUri = DocumentsContract.buildDocumentUriUsingTree(parse, string10);
                        }
                    }
                }
            } finally {
                NetworkUtils.closeQuietly(query4);
            }
            if (metaUri == null) {
                DocumentFile.fromSingleUri(getApplication(), uri8).delete();
                return;
            }
            // A folder that has metadata but no APK is deleted here.
            if (apkUri == null) {
                DocumentFile.fromSingleUri(getApplication(), uri8).delete();
            }
        }
    }

    /**
     * currentStatus and packageNames are copied into locals before queuing, so the task keeps the
     * array reference held at submit time. activeJobs is incremented before submit. The task also
     * receives the package count and the current time in milliseconds cast to an int, which keeps
     * only its low 32 bits.
     */
    @Override
    public final void startBackupTask() {
        final String str = this.currentStatus;
        final String[] strArr = this.packageNames;
        final int length = strArr.length;
        final int timeInMillis = (int) Calendar.getInstance().getTimeInMillis();
        activeJobs.incrementAndGet();
        executor.submit(new BackupTask3(this, strArr, timeInMillis, length, str, (byte) 1));
    }

    /**
     * Backs up one package and records the outcome in results. The last BackupResult argument here
     * is 0 for success, 1 for an existing backup, 2 for failure and 3 for no free space. The label
     * map is used only for the not-installed message and falls back to the raw package name. The
     * four part flags are copied from fields, so update and auto modes can override them for one
     * package without changing the shared settings.
     */
    public final void backupPackage(String packageName, PackageManager packageManager, HashMap<String, String> hashMap, List<BackupResult> results) {
        ApplicationInfo applicationInfo;
        // Every result this method creates uses the APK type.
        BackupType type = BackupType.APK;
        boolean canBackupData = this.backupData;
        boolean canBackupExt = this.backupExt;
        boolean canBackupObb = this.backupObb;
        boolean canBackupApk = this.backupApk;

        // The app's own package is marked seen and skipped without any result entry.
        if (packageName.equals("flar2.appdashboard")) {
            seenNames.add(packageName);
            return;
        }

        try {
            // GET_UNINSTALLED_PACKAGES lets the lookup succeed for packages that were uninstalled
            // but whose data was kept.
            applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            // During auto backup a missing package is only marked seen; otherwise a not-installed
            // entry is reported.
            if (!this.autoBackup) {
                String label = hashMap.getOrDefault(packageName, packageName);
                results.add(new BackupResult(label, getString(R.string.not_installed), type, 2));
            }
            seenNames.add(packageName);
            return;
        }

        if (applicationInfo == null) {
            results.add(new BackupResult(AppUtils.getAppLabel(this, packageName), getString(R.string.unknown_error), type, 2));
            seenNames.add(packageName);
            return;
        }

        String appLabel = AppUtils.getAppLabel(this, packageName);
        // The "pr" branch writes into the document tree and returns at its end, so the code after
        // it is the helper-based APK backup.
        if (FeatureFlags.isEnabled("pr")) {
            PackageInfo packageInfo;
            try {
                packageInfo = packageManager.getPackageInfo(applicationInfo.packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            } catch (NullPointerException | PackageManager.NameNotFoundException e3) {
                e3.printStackTrace();
                results.add(new BackupResult(appLabel, getString(R.string.unknown_error), type, 2));
                return;
            }

            if (packageInfo == null) {
                results.add(new BackupResult(appLabel, getString(R.string.unknown_error), type, 2));
                return;
            }

            String safUri = FeatureFlags.getString("pbdsfs");
            if (safUri == null) {
                results.add(new BackupResult(appLabel, getString(R.string.unknown_error), type, 2));
                return;
            }

            // The tree file's context and uri fields are read directly to run the permission check
            // and the flags query below.
            TreeDocumentFile treeDocumentFile = DocumentFile.fromTreeUri(this, Uri.parse(safUri));
            Context context = treeDocumentFile.context;
            Uri fileUri = treeDocumentFile.uri;
            // Same test as DocumentFile.canWrite() on the backup folder
            if (context.checkCallingOrSelfUriPermission(fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
                results.add(new BackupResult(appLabel, getString(R.string.backup_failed), type, 2));
                return;
            }
            String mimeType = ParcelWriter.queryColumn(context, fileUri, DocumentsContract.Document.COLUMN_MIME_TYPE);
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor2 = null;
            // j stays 0 when the query throws or the column is null, and then every flag test
            // below fails.
            long j = 0;
            try {
                cursor2 = contentResolver.query(fileUri, new String[]{DocumentsContract.Document.COLUMN_FLAGS}, null, null, null);
                if (cursor2.moveToFirst() && !cursor2.isNull(0)) {
                    j = cursor2.getLong(0);
                }
            } catch (Exception e) {
                Log.w("DocumentFile", "Failed query: " + e);
            } finally {
                ParcelWriter.closeCursor(cursor2);
            }
            int flags = (int) j;
            // Passes when the root can be deleted, accepts new children as a directory, or can be
            // written. An empty MIME type fails all three tests. Example: a directory with only
            // FLAG_DIR_SUPPORTS_CREATE passes.
            if (!(!TextUtils.isEmpty(mimeType) && ((flags & DocumentsContract.Document.FLAG_SUPPORTS_DELETE) != 0
                    || "vnd.android.document/directory".equals(mimeType) && (flags & DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE) != 0
                    || !TextUtils.isEmpty(mimeType) && (flags & DocumentsContract.Document.FLAG_SUPPORTS_WRITE) != 0))) {
                results.add(new BackupResult(appLabel, getString(R.string.backup_failed), type, 2));
                return;
            }

            // The package folder is reused when found by exact name and is created on the
            // package's first backup.
            DocumentFile treeDocumentFile2 = treeDocumentFile.findFile(applicationInfo.packageName);
            if (treeDocumentFile2 == null) {
                treeDocumentFile2 = treeDocumentFile.createDirectory(applicationInfo.packageName);
            }
            if (treeDocumentFile2 == null) {
                results.add(new BackupResult(appLabel, getString(R.string.backup_failed), type, 2));
                return;
            }
            try {
                // The icon is rewritten on every backup as a PNG named "icon". Any error here is
                // only logged, so the backup goes on without an icon.
                Bitmap bitmap = ColorUtils2.toBitmap(ArrayUtil.getAppIcon(this, applicationInfo.packageName));
                DocumentFile treeDocumentFile3 = treeDocumentFile2.findFile("icon");
                if (treeDocumentFile3 == null) {
                    treeDocumentFile3 = treeDocumentFile2.createFile("icon");
                }
                OutputStream openOutputStream = getContentResolver().openOutputStream(treeDocumentFile3.getUri());
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, openOutputStream);
                openOutputStream.flush();
                openOutputStream.close();
            } catch (Exception e5) {
                e5.printStackTrace();
            }
            Uri parse2 = Uri.parse(safUri);
            ContentResolver contentResolver2 = getApplication().getContentResolver();
            // The package folder is found again through raw DocumentsContract queries, which gives
            // a children URI that can list its backup folders.
            Cursor query2 = contentResolver2.query(DocumentsContract.buildChildDocumentsUriUsingTree(parse2, DocumentsContract.getTreeDocumentId(parse2)), new String[]{"document_id", android.provider.OpenableColumns.DISPLAY_NAME, "mime_type"}, null, null, null);
            if (query2 == null) {
                results.add(new BackupResult(appLabel, getString(R.string.backup_failed), type, 2));
                return;
            }
            Uri buildDocumentUriUsingTree = null;
            try {
                while (query2.moveToNext()) {
                    String string2 = query2.getString(0);
                    String string3 = query2.getString(1);
                    String string4 = query2.getString(2);
                    if ("vnd.android.document/directory".equals(string4) && string3.equals(applicationInfo.packageName)) {
                        buildDocumentUriUsingTree = DocumentsContract.buildChildDocumentsUriUsingTree(parse2, string2);
                        break;
                    }
                }
            } finally {
                NetworkUtils.closeQuietly(query2);
            }
            // arrayList collects the existing backup folders. It feeds both the part detection and
            // the pruning done after the new backup is written.
            ArrayList arrayList = new ArrayList();
            if (buildDocumentUriUsingTree == null) {
                results.add(new BackupResult(appLabel, getString(R.string.backup_failed), type, 2));
                return;
            }
            Cursor query4 = contentResolver2.query(buildDocumentUriUsingTree, new String[]{"document_id", android.provider.OpenableColumns.DISPLAY_NAME, "mime_type"}, null, null, null);
            if (query4 == null) {
                results.add(new BackupResult(appLabel, getString(R.string.backup_failed), type, 2));
                return;
            }
            try {
                while (query4.moveToNext()) {
                    String string5 = query4.getString(0);
                    String string6 = query4.getString(1);
                    if ("vnd.android.document/directory".equals(query4.getString(2)) && NetworkUtils.isValidName(string6)) {
                        arrayList.add(new UriHolder(DocumentsContract.buildChildDocumentsUriUsingTree(buildDocumentUriUsingTree, string5), string6));
                    }
                }
            } finally {
                NetworkUtils.closeQuietly(query4);
            }
            // Sorted and reversed as in onBackupProgress, with a different comparator argument.
            // Index 0 is the folder whose parts are copied below, and pruning removes entries from
            // the end of the list.
            arrayList.sort(new SizeComparator((byte) 15));
            Collections.reverse(arrayList);
            // Back up the same parts that the newest existing backup contains
            if (this.updateAllBackups || this.autoBackup) {
                // With no existing backup all four flags are cleared, and the fallback below turns
                // that into an APK-only backup.
                if (arrayList.size() > 0) {
                    Cursor query5 = contentResolver2.query(((UriHolder) arrayList.get(0)).getUri(), new String[]{"document_id", android.provider.OpenableColumns.DISPLAY_NAME, "mime_type"}, null, null, null);
                    if (query5 == null) {
                        results.add(new BackupResult(appLabel, getString(R.string.backup_failed), type, 2));
                        return;
                    }
                    canBackupData = false;
                    canBackupExt = false;
                    canBackupObb = false;
                    canBackupApk = false;
                    try {
                        while (query5.moveToNext()) {
                            // Only the display name is read. "pdata" is not among the checked
                            // names, and an APK with either extension enables the APK part.
                            String string = query5.getString(1);
                            if (string != null) {
                                if (string.equals("data")) {
                                    canBackupData = true;
                                }
                                if (string.equals("ext")) {
                                    canBackupExt = true;
                                }
                                if (string.equals("obb")) {
                                    canBackupObb = true;
                                }
                                if (string.endsWith(".apk") || string.endsWith(".apks")) {
                                    canBackupApk = true;
                                }
                            }
                        }
                    } finally {
                        NetworkUtils.closeQuietly(query5);
                    }
                } else {
                    canBackupData = false;
                    canBackupExt = false;
                    canBackupObb = false;
                    canBackupApk = false;
                }
            }
            if (this.autoBackup || this.updateAllBackups) {
                // The estimate adds every split APK, the base APK and, when data is included, the
                // disk usage of the device-protected and credential data directories; ext and obb
                // sizes are not counted. Example: a 30 MB base, a 5 MB split and 40 MB of data
                // need 75 MB.
                long freeSpace = NetworkUtils.getFreeSpace(this);
                long newSize = 0;
                if (applicationInfo.splitPublicSourceDirs != null) {
                    for (String splitDir : applicationInfo.splitPublicSourceDirs) {
                        newSize += FileUtils.getPathFile(splitDir).length();
                    }
                }
                long basePkgSize = FileUtils.getPathFile(applicationInfo.publicSourceDir).length();
                newSize += basePkgSize;
                if (canBackupData) {
                    PathFile deviceDataFile = FileUtils.getPathFile(applicationInfo.deviceProtectedDataDir);
                    if (deviceDataFile.exists()) {
                        newSize += Tools.getDiskUsage(deviceDataFile, true);
                    }
                    PathFile dataFile = FileUtils.getPathFile(applicationInfo.dataDir);
                    if (dataFile.exists()) {
                        newSize += Tools.getDiskUsage(dataFile, true);
                    }
                }
                // A shortfall adds a type 3 result with the required and available sizes formatted
                // by Formatter. It also clears donotNotify and stops before any backup folder is
                // created.
                if (newSize > freeSpace) {
                    String message = getString(R.string.required) + "\n" + Formatter.formatFileSize(this, newSize) + "\n\n" + getString(R.string.available) + "\n " + Formatter.formatFileSize(this, freeSpace);
                    results.add(new BackupResult(getString(R.string.no_free_space), message, type, 3));
                    donotNotify = false;
                    return;
                }
            }
            // With nothing selected, at least the APK is backed up
            boolean backupApkFile = !canBackupApk && !canBackupData && !canBackupExt && !canBackupObb ? true : canBackupApk;
            // The folder name is the versionCode followed directly by the millisecond timestamp,
            // so versionCode 42 and timestamp 5000 give "425000". The same string is passed again
            // when the marker file name is built.
            long timestamp = System.currentTimeMillis();
            DocumentFile backupFile = treeDocumentFile2.createDirectory(String.valueOf(packageInfo.versionCode) + timestamp);
            if (backupFile == null) {
                results.add(new BackupResult(appLabel, getString(R.string.backup_failed), type, 2));
                return;
            }
            // This calls the overload that takes ApplicationInfo to write the parts. On false, the
            // partly written folder is deleted, any error is ignored, and the method returns
            // before pruning.
            if (!backupPackage(applicationInfo, backupFile, backupApkFile, canBackupData, canBackupExt, canBackupObb, packageName, results, appLabel)) {
                try {
                    backupFile.delete();
                } catch (Exception ignored) {
                }
                return;
            }
            // A limit of 0 or below turns pruning off. With limit 1 and 2 existing backups,
            // indices 1 and 0 are both deleted, so only the new backup is left.
            int profilesLimit = FeatureFlags.getBackupLimit(packageName);
            // Pruning leaves limit - 1 old backups so the new one brings the count to the limit.
            // Example: limit 3 with 5 backups deletes indices 4, 3 and 2 and keeps 0 and 1.
            // Deletion runs once the new backup is written, so a failed write leaves the old
            // backups. Deletion errors are ignored.
            if (profilesLimit > 0 && arrayList.size() >= profilesLimit) {
                for (int i3 = arrayList.size() - 1; i3 >= profilesLimit - 1; i3--) {
                    try {
                        DocumentFile oldDoc = DocumentFile.fromSingleUri(this, ((UriHolder) arrayList.get(i3)).getUri());
                        oldDoc.delete();
                    } catch (Exception ignored) {
                    }
                }
            }
            // Every marker ending in ".appdash" in the package folder is removed before the new
            // one is created from the label, the version name and the folder name.
            for (DocumentFile dirFile : treeDocumentFile2.listFiles()) {
                String dirName = dirFile.getName();
                if (dirName != null && dirName.endsWith(".appdash")) {
                    dirFile.delete();
                }
            }
            String newDirName = BackupService.buildBackupFileName(appLabel, packageInfo.versionName, String.valueOf(packageInfo.versionCode) + timestamp);
            // The result of createFile is not checked, so a failed marker does not change the
            // outcome.
            treeDocumentFile2.createFile(newDirName);
            // This branch adds no success entry of its own before marking the package seen.
            seenNames.add(packageName);
            return;
        }
        // In helper mode only the APK part is backed up. When the APK part is disabled nothing
        // happens, and the package is not added to seenNames.
        if (canBackupApk) {
            int status;
            try {
                // The status from backupApp chooses the result: 0 is success, 1 is an existing
                // backup, 3 is no free space, and any other value is an unknown error.
                status = new AppBackupHelper(getApplication(), (byte) 0).backupApp(applicationInfo);
            } catch (Exception e2) {
                e2.printStackTrace();
                results.add(new BackupResult(appLabel, getString(R.string.unknown_error), type, 2));
                return;
            }
            if (status == 0) {
                results.add(new BackupResult(appLabel, getString(R.string.success), type, 0));
                seenNames.add(packageName);
            } else if (status == 1) {
                // As in the not-installed case, an existing backup is reported only outside auto
                // backup, but the package is marked seen either way.
                if (!this.autoBackup) {
                    results.add(new BackupResult(appLabel, getString(R.string.backup_exists), type, 1));
                }
                seenNames.add(packageName);
            } else if (status == 3) {
                // The no-space and unknown-error statuses leave the package out of seenNames.
                results.add(new BackupResult(appLabel, getString(R.string.no_free_space), type, 2));
            } else {
                // Before the error is reported, the package's backup folder at the head of the
                // sorted list in the tree is checked and deleted if it lacks metadata or an APK.
                onBackupProgress(applicationInfo.packageName);
                results.add(new BackupResult(appLabel, getString(R.string.unknown_error), type, 2));
            }
        }
    }
}
