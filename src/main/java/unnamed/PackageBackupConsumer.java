/*
 * Backs up one installed package per accept call on behalf of a BackupWorker. When the "pr" flag
 * is enabled it writes into a document tree whose URI is read from the "pbdsfs" setting. In that
 * tree it saves the icon and inspects the newest existing backup of the package to decide which
 * parts to save. It then creates a new backup directory, fills it through AppBackupHelper and
 * NetworkUtils.copyTree, and either removes it on failure or prunes old backups and rewrites the
 * ".appdash" marker; with the flag off it delegates to AppBackupHelper.backupApp.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;

import flar2.appdashboard.backups.worker.BackupWorker;

import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.Consumer;

/**
 * Consumes package names passed as raw Objects; both fields are set once in the constructor and
 * read on each accept.
 */
public final class PackageBackupConsumer implements Consumer {
   public final BackupWorker worker;
   public final PackageManager packageManager;

   public PackageBackupConsumer(BackupWorker worker, PackageManager packageManager) {
      this.worker = worker;
      this.packageManager = packageManager;
   }

   @Override
   public final void accept(Object item) {
      PackageManager packageManager = this.packageManager;
      String packageName = (String)item;
      BackupWorker worker = this.worker;
      Context context = worker.getApplicationContext();
      // The app's own package is skipped, and so is every package once the worker has been
      // stopped; neither case increments the work counter.
      if (!packageName.equals("flar2.appdashboard") && !worker.isStopped()) {
         ApplicationInfo applicationInfo;
         try {
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            if (applicationInfo == null) {
               return;
            }
         } catch (PackageManager.NameNotFoundException e) {
            // Packages that cannot be looked up are skipped without being counted.
            return;
         }

         String label = AppUtils.getAppLabel(context, packageName);
         // The label is posted as a progress update before any work starts, but only while the
         // worker shows a notification.
         if (worker.notification != null) {
            worker.handler.post(new ProgressUpdate(worker, label, (byte)0));
         }

         if (FeatureFlags.isEnabled("pr")) {
            PackageInfo packageInfo;
            try {
               packageInfo = packageManager.getPackageInfo(applicationInfo.packageName, 0);
               if (packageInfo == null) {
                  return;
               }
            } catch (PackageManager.NameNotFoundException | NullPointerException e) {
               return;
            }

            // Each call re-reads the tree URI and finds or creates a directory named after the
            // package, so repeated backups of one package share that directory.
            String backupRoot = FeatureFlags.getString("pbdsfs");
            TreeDocumentFile rootDir = DocumentFile.fromTreeUri(context, Uri.parse(backupRoot));
            DocumentFile appDir = rootDir.findFile(applicationInfo.packageName);
            if (appDir == null) {
               appDir = rootDir.createDirectory(applicationInfo.packageName);
            }

            if (appDir == null) {
               return;
            }

            try {
               // The icon is rewritten on every backup, reusing an existing "icon" document; PNG
               // is lossless, so the quality argument 80 does not change the output.
               Bitmap icon = ColorUtils2.drawableToBitmap(ArrayUtil.loadIcon(context, applicationInfo.packageName));
               DocumentFile existingIcon = appDir.findFile("icon");
               DocumentFile iconFile = existingIcon == null ? appDir.createFile("icon") : existingIcon;
               OutputStream stream = context.getContentResolver().openOutputStream(iconFile.getUri());
               icon.compress(Bitmap.CompressFormat.PNG, 80, stream);
               stream.flush();
               stream.close();
            } catch (IOException e) {
               e.printStackTrace();
            }

            // The package directory is looked up a second time through a DocumentsContract child
            // query, matching a directory whose display name equals the package name, to get a
            // children URI the later queries can list.
            Uri treeUri = Uri.parse(backupRoot);
            ContentResolver resolver = context.getContentResolver();
            Cursor rootCursor = resolver.query(
               DocumentsContract.buildChildDocumentsUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri)),
               new String[]{"document_id", "_display_name", "mime_type"}, null, null, null
            );
            if (rootCursor == null) {
               return;
            }

            // Locate the directory of this package inside the backup tree.
            Uri packageDirUri = null;
            try {
               while (rootCursor.moveToNext()) {
                  String documentId = rootCursor.getString(0);
                  String displayName = rootCursor.getString(1);
                  if ("vnd.android.document/directory".equals(rootCursor.getString(2))
                     && displayName.equals(applicationInfo.packageName)) {
                     packageDirUri = DocumentsContract.buildChildDocumentsUriUsingTree(treeUri, documentId);
                     break;
                  }
               }
            } finally {
               NetworkUtils.closeQuietly(rootCursor);
            }

            if (packageDirUri == null) {
               return;
            }

            ArrayList backups = new ArrayList<>();
            Cursor backupCursor = resolver.query(
               packageDirUri, new String[]{"document_id", "_display_name", "mime_type"}, null, null, null
            );
            if (backupCursor == null) {
               return;
            }

            try {
               while (backupCursor.moveToNext()) {
                  String documentId = backupCursor.getString(0);
                  String displayName = backupCursor.getString(1);
                  // Only directories whose names pass NetworkUtils.isValidName count as earlier
                  // backups; this list drives both the part detection and the pruning below.
                  if ("vnd.android.document/directory".equals(backupCursor.getString(2))
                     && NetworkUtils.isValidName(displayName)) {
                     Uri backupUri = DocumentsContract.buildChildDocumentsUriUsingTree(packageDirUri, documentId);
                     backups.add(new UriHolder(backupUri, displayName));
                  }
               }
            } finally {
               NetworkUtils.closeQuietly(backupCursor);
            }

            // After sorting and reversing, the code treats index 0 as the latest backup and higher
            // indexes as older ones.
            backups.sort(new SizeComparator((byte)19));
            Collections.reverse(backups);

            // Find out which parts the most recent backup contained.
            boolean includeApk = false;
            boolean hasData = false;
            boolean hasExt = false;
            boolean hasObb = false;
            if (backups.size() > 0) {
               try {
                  Cursor latestCursor = resolver.query(
                     ((UriHolder)backups.get(0)).getUri(),
                     new String[]{"document_id", "_display_name", "mime_type"}, null, null, null
                  );
                  try {
                     while (latestCursor.moveToNext()) {
                        String name = latestCursor.getString(1);
                        // Each name in the latest backup switches on one part: an .apk or .apks
                        // file selects the APK, and entries named data, ext or obb select those
                        // archives, so the new backup repeats the previous selection.
                        if (name.endsWith(".apk") || name.endsWith(".apks")) {
                           includeApk = true;
                        }

                        if (name.equals("data")) {
                           hasData = true;
                        }

                        if (name.equals("ext")) {
                           hasExt = true;
                        }

                        if (name.equals("obb")) {
                           hasObb = true;
                        }
                     }
                  } finally {
                     NetworkUtils.closeQuietly(latestCursor);
                  }
               } catch (Exception e) {
                  // A failed listing leaves all four flags false, which then falls back to an
                  // APK-only backup.
                  e.printStackTrace();
               }
            }

            // With no earlier backup, or one holding none of the known parts, only the APK is
            // saved.
            if (!includeApk && !hasData && !hasExt && !hasObb) {
               includeApk = true;
            }

            long currentTimeMillis = System.currentTimeMillis();
            // The directory name is the version code followed by the current time in milliseconds,
            // so versionCode 12 at time 345 gives "12345"; the same stamp is reused in the marker
            // name.
            DocumentFile backupDir = appDir.createDirectory(String.valueOf(packageInfo.versionCode) + currentTimeMillis);
            if (backupDir == null) {
               return;
            }

            // Any non-zero result from saveAppBackup marks the whole backup as failed, but the
            // remaining parts are still attempted.
            boolean failed = new AppBackupHelper(context, (byte)0).saveAppBackup(applicationInfo, backupDir, includeApk) != 0;

            // Reuses an existing "data" document in the new directory or creates one, then
            // archives applicationInfo.dataDir into it through a writable file descriptor.
            if (hasData) {
               DocumentFile existingData = backupDir.findFile("data");
               DocumentFile dataFile = existingData == null ? backupDir.createFile("data") : existingData;
               try {
                  ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(dataFile.getUri(), "w");
                  // copyTree reports a failed archive by returning false.
                  if (!NetworkUtils.copyTree(context, applicationInfo.dataDir, descriptor, true, applicationInfo.packageName)) failed = true;
                  descriptor.close();
               } catch (IOException e) {
                  e.printStackTrace();
                  failed = true;
               }
            }

            // The data flag also covers the device-protected data directory, stored as a separate
            // "pdata" archive.
            if (hasData) {
               DocumentFile existingProtected = backupDir.findFile("pdata");
               DocumentFile protectedFile = existingProtected == null ? backupDir.createFile("pdata") : existingProtected;
               try {
                  ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(protectedFile.getUri(), "w");
                  if (!NetworkUtils.copyTree(
                     context, applicationInfo.deviceProtectedDataDir, descriptor, true, applicationInfo.packageName
                  )) failed = true;
                  descriptor.close();
               } catch (IOException e) {
                  e.printStackTrace();
                  failed = true;
               }
            }

            if (hasExt) {
               try {
                  // The external path is this app's own external files directory taken two levels
                  // up, plus the target package name; any exception here, including a null
                  // directory, marks the backup failed.
                  String extPath = context.getExternalFilesDir(null).getParentFile().getParentFile().getAbsolutePath()
                     + "/" + packageName;
                  DocumentFile existingExt = backupDir.findFile("ext");
                  DocumentFile extFile = existingExt == null ? backupDir.createFile("ext") : existingExt;
                  ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(extFile.getUri(), "w");
                  if (!NetworkUtils.copyTree(context, extPath, descriptor, true, applicationInfo.packageName)) failed = true;
                  descriptor.close();
               } catch (Exception e) {
                  e.printStackTrace();
                  failed = true;
               }
            }

            if (hasObb) {
               try {
                  // The OBB path is the parent of this app's OBB directory plus the package name;
                  // unlike the other archives, copyTree gets false as its fourth argument here.
                  String obbPath = context.getObbDir().getParentFile().getAbsolutePath() + "/" + packageName;
                  DocumentFile existingObb = backupDir.findFile("obb");
                  DocumentFile obbFile = existingObb == null ? backupDir.createFile("obb") : existingObb;
                  ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(obbFile.getUri(), "w");
                  if (!NetworkUtils.copyTree(context, obbPath, descriptor, false, applicationInfo.packageName)) failed = true;
                  descriptor.close();
               } catch (Exception e) {
                  e.printStackTrace();
                  failed = true;
               }
            }

            // A failed backup deletes only the new directory, leaving earlier backups and the old
            // marker in place; delete errors are ignored.
            if (failed) {
               try {
                  backupDir.delete();
               } catch (Exception e) {
               }
            } else {
               // Remove the oldest backups so that the new one stays within the configured maximum.
               int maxBackups = FeatureFlags.getInt("pbm");
               // Pruning runs only for a positive maximum that the existing count already reaches,
               // deleting from the oldest end down to index max−1: with a maximum of 3 and 5
               // earlier backups it removes indexes 4, 3 and 2, leaving 2 old plus the new one.
               if (maxBackups > 0 && backups.size() >= maxBackups) {
                  for (int index = backups.size() - 1; index >= maxBackups - 1; index--) {
                     try {
                        DocumentFile.fromSingleUri(context, ((UriHolder)backups.get(index)).getUri()).delete();
                     } catch (Exception e) {
                     }
                  }
               }

               // Replace the old marker with one describing the new backup.
               for (DocumentFile file : appDir.listFiles()) {
                  String name = file.getName();
                  if (name != null && name.endsWith(".appdash")) {
                     file.delete();
                  }
               }

               // The marker carries the label, version name and the same version-plus-time stamp
               // as the directory, for example ".Label-vn-1.0-vc-12345.appdash".
               String versionStamp = String.valueOf(packageInfo.versionCode) + currentTimeMillis;
               appDir.createFile(
                  new StringBuilder(".").append(label).append("-vn-")
                     .append(packageInfo.versionName)
                     .append("-vc-")
                     .append(versionStamp)
                     .append(".appdash")
                     .toString()
               );
            }
         } else {
            try {
               // Exceptions from this path are printed and the package still counts as done.
               new AppBackupHelper(context, (byte)0).backupApp(applicationInfo);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

         // Only packages reaching this point are counted; early returns above, such as a missing
         // tree directory or a null cursor, skip both the count and the counter update.
         int count = worker.workCounter.incrementAndGet();
         if (worker.notification != null) {
            worker.handler.post(new CounterUpdate(worker, count, (byte)0));
         }
      }
   }
}
