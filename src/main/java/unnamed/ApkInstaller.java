/*
 * Installs an APK file or a split-APK archive by running package-manager shell commands that
 * create an install session, write each APK into it with its byte size, and commit it.
 * installFromUri reads the package's type and target SDK, picks the pm options, chooses the
 * single-file or archive path, and posts the outcome as a package-installer style intent to
 * InstallResultTask on the main looper after 500 ms. reinstallPackage stops an installed app,
 * archives its data directory, uninstalls it, installs from the uri by the same path choice, then
 * restores the data with the new uid and SELinux context before posting the same kind of intent.
 * Results are pm's commit line or a failure text, most often "Failed: unknown error".
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import androidx.work.impl.WorkDatabase;

import flar2.appdashboard.R;
import flar2.appdashboard.widgets.recentCarousel.RecentAppsCarouselWidget;
import flar2.appdashboard.widgets.updatable.UpdateAvailableWidgetProvider;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.xmlpull.v1.XmlPullParserException;

import sun.misc.Unsafe;

public final class ApkInstaller {
   public static final byte[] EMPTY_BYTES = new byte[0];

   /**
    * Hashes the certificate's DER encoding and writes each byte as two uppercase hex digits with
    * no separators, so a 32-byte SHA-256 hash gives a 64-character string; a byte of -1 formats as
    * "FF", not a signed value.
    */
   public static String sha256Fingerprint(X509Certificate certificate) throws NoSuchAlgorithmException, CertificateEncodingException {
      MessageDigest digest = MessageDigest.getInstance("SHA-256");
      byte[] hash = digest.digest(certificate.getEncoded());
      // Capacity is two characters per hash byte, so the builder never has to grow.
      StringBuilder builder = new StringBuilder(hash.length * 2);
      int i = 0;

      for(int length = hash.length; i < length; ++i) {
         String hex = String.format("%02X", hash[i]);
         builder.append(hex);
      }

      return builder.toString();
   }

   /** Installs the APK or split-APK archive at uri; returns "Success" or the failure text. */
   public static String install(Context context, Uri uri) throws IOException {
      return installFromUri(context, uri);
   }

   /** Downgrade on Android 9 and lower: reinstalls the package from uri, keeping its data. */
   public static String installLegacy(Context context, Uri uri, String packageName) throws PackageManager.NameNotFoundException, IOException {
      return reinstallPackage(context, uri, packageName);
   }

   public static String installFromUri(Context context, Uri uri) throws IOException {
      PackageResult packageInfo = PackageUtils.readPackageInfo(context, uri);
      String options;
      // From API 34 the platform blocks apps targeting below 23 unless the bypass flag is given;
      // -r replaces, -t allows test packages, -d allows downgrade, and -i takes the installer name
      // that the create command appends.
      if (Build.VERSION.SDK_INT >= 34 && packageInfo.targetSdk < 23) {
         options = "--bypass-low-target-sdk-block -r -t -d -i";
      } else {
         options = "-r -t -d -i";
      }

      String result;
      // A single APK is written as one session entry; any other type is read as a zip archive of
      // split APKs.
      if (packageInfo.type == PackageType.APK) {
         result = installViaSession(context, uri, options);
      } else {
         result = installViaStream(context, uri, options);
      }

      Intent intent = new Intent();
      intent.putExtra("android.content.pm.extra.PACKAGE_NAME", packageInfo.packageName);
      // Status 0 and 1 match the package installer's success and failure codes, and the extra
      // names match its status extras, so receivers can treat this like a platform result.
      if (result.equals("Success")) {
         intent.putExtra("android.content.pm.extra.STATUS", 0);
      } else {
         intent.putExtra("android.content.pm.extra.STATUS", 1);
      }

      intent.putExtra("android.content.pm.extra.STATUS_MESSAGE", result);
      (new Handler(Looper.getMainLooper())).postDelayed(new InstallResultTask((byte)3, context, intent), 500L);
      // The result is returned at once, while the task posted above runs on the main looper only
      // 500 ms later.
      return result;
   }

   /**
    * The session id is the digits of pm's first create line, e.g. "Success: created install
    * session [1234]" gives "1234". Any create or write line containing FAILED, and any exception,
    * such as empty create output making get(0) throw, ends in the generic failure text.
    */
   public static String installViaSession(Context context, Uri uri, String options) {
      try {
         String[] createCommand = new String[1];
         // The installer name goes through the same single-quote escaping as shellQuote.
         String installer = "'" + "flar2.appdashboard".replace("'", "'\\''") + "'";
         createCommand[0] = "pm install-create " + options + " " + installer;
         ExecutorService executor = AppExecutors.EXECUTOR;
         List createOutput = FeatureFlags.command(true, createCommand).exec().getOut();
         Iterator createIterator = createOutput.iterator();

         // Every create line is checked for FAILED before the session is used.
         do {
            if (!createIterator.hasNext()) {
               String[] writeCommand = new String[1];
               String sessionId = ((String)createOutput.get(0)).replaceAll("[^0-9]", "");
               ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(uri, "r");
               // pm install-write with -S needs the exact byte count, taken from the descriptor's
               // stat size before the data is streamed.
               String size = "" + descriptor.getStatSize();
               descriptor.close();
               writeCommand[0] = "pm install-write -S " + size + " " + sessionId + " package";
               ShellJob writeJob = FeatureFlags.command(true, writeCommand);
               // The uri's content is attached as the job's input, so install-write receives the
               // APK bytes under the entry name "package".
               writeJob.addInput(context.getContentResolver().openInputStream(uri));
               Iterator writeIterator = writeJob.exec().getOut().iterator();

               do {
                  if (!writeIterator.hasNext()) {
                     // The first commit line is returned unchanged, e.g. "Success" or pm's own
                     // failure message.
                     Iterator commitIterator = FeatureFlags.command(true, "pm install-commit " + sessionId).exec().getOut().iterator();
                     if (commitIterator.hasNext()) {
                        return (String)commitIterator.next();
                     }

                     return "Failed: unknown error";
                  }
               } while (!((String)writeIterator.next()).contains("FAILED"));

               return "Failed: unknown error";
            }
         } while (!((String)createIterator.next()).contains("FAILED"));
      } catch (Exception e) {
      }

      return "Failed: unknown error";
   }

   /**
    * Writes every non-directory zip entry whose name ends in ".apk", case-insensitively, into one
    * session under its own quoted name; other entries are skipped, and the session is committed
    * after the last entry.
    */
   public static String installViaStream(Context context, Uri uri, String options) throws IOException {
      String[] createCommand = new String[]{new StringBuilder("pm install-create ").append(options).append(" ").append("'" + "flar2.appdashboard".replace("'", "'\\''") + "'").toString()};
      ExecutorService executor = AppExecutors.EXECUTOR;
      List createOutput = FeatureFlags.command(true, createCommand).exec().getOut();

      for (String line : (List<String>)createOutput) {
         if (line.contains("FAILED")) {
            return "Failed: unknown error";
         }
      }

      // Empty create output skips straight to the generic failure text.
      if (!createOutput.isEmpty()) {
         String sessionId = ((String)createOutput.get(0)).replaceAll("[^0-9]", "");
         try (ZipInputStream stream = new ZipInputStream(new BufferedInputStream(context.getContentResolver().openInputStream(uri)))) {
            // Streams every .apk entry of the archive into the install session.
            entries:
            while(true) {
               ZipEntry entry = stream.getNextEntry();
               if (entry == null) {
                  break;
               }

               if (!entry.isDirectory() && entry.getName().toLowerCase().endsWith(".apk")) {
                  long size = entry.getSize();
                  // An entry whose size the zip header does not record reports -1, and since -S
                  // needs a size the whole install fails.
                  if (size < 0L) {
                     return "Failed: unknown error";
                  }

                  // ZipInputStream reads end at the close of the current entry, so the job is
                  // given only this entry's bytes while the stream stays positioned for the next
                  // one.
                  CloseTrackingInputStream entryStream = new CloseTrackingInputStream(stream, (byte)0);
                  String quotedName = "'" + entry.getName().replace("'", "'\\''") + "'";
                  ShellJob writeJob = FeatureFlags.command(true, "pm install-write -S " + size + " " + sessionId + " " + quotedName);
                  writeJob.addInput(entryStream);
                  Iterator writeIterator = writeJob.exec().getOut().iterator();

                  // A write with no FAILED line moves on to the next archive entry.
                  do {
                     if (!writeIterator.hasNext()) {
                        continue entries;
                     }
                  } while (!((String)writeIterator.next()).contains("FAILED"));

                  return "Failed: unknown error";
               }
            }
         }

         // An archive with no ".apk" entries still reaches commit with an empty session.
         Iterator commitIterator = FeatureFlags.command(true, "pm install-commit " + sessionId).exec().getOut().iterator();
         if (commitIterator.hasNext()) {
            return (String)commitIterator.next();
         }
      }

      return "Failed: unknown error";
   }

   public static String reinstallPackage(Context source, Uri uri, String packageName) throws PackageManager.NameNotFoundException, IOException {
      // Throws NameNotFoundException before any command runs if the package is not installed.
      ApplicationInfo applicationInfo = source.getPackageManager().getApplicationInfo(packageName, 8192);
      // The dashboard's own package is refused before it could be stopped or uninstalled.
      if (packageName.equals("flar2.appdashboard")) {
         return "Failed: unknown error";
      }

      if (!packageName.equals("flar2.appdashboard")) {
         // The app is stopped first so its data is not changing while tar archives it.
         String[] stopCommand = new String[]{"am force-stop " + shellQuote(packageName)};
         ExecutorService executor = AppExecutors.EXECUTOR;
         FeatureFlags.command(true, stopCommand).exec();
      }

      // Back up the app's data without caches before uninstalling it.
      String[] backupCommand = new String[]{"tar -C " + shellQuote(applicationInfo.dataDir) + " -czf " + shellQuote(source.getCacheDir() + "/" + packageName) + " --exclude='cache' --exclude='code_cache' ."};
      ExecutorService executor = AppExecutors.EXECUTOR;
      // The archive goes to the cache directory under the package name, e.g.
      // cache/com.example.app; if tar fails the partial file is removed and the app is left
      // installed.
      if (!FeatureFlags.command(true, backupCommand).exec().isSuccess()) {
         FeatureFlags.command(true, "rm -f " + shellQuote(source.getCacheDir() + "/" + packageName)).exec();
         return "Failed: unknown error";
      }

      // Uninstalling removes the app's data, which is why the archive must exist first; the
      // uninstall output is not checked.
      FeatureFlags.command(true, "pm uninstall " + shellQuote(packageName)).exec();
      // The new package's type is read again to choose the write path, and the fixed options here
      // never include the low-target-SDK bypass.
      PackageResult packageInfo = PackageUtils.readPackageInfo(source, uri);
      String result;
      if (packageInfo.type == PackageType.APK) {
         result = installViaSession(source, uri, "-r -t -d -i");
      } else {
         result = installViaStream(source, uri, "-r -t -d -i");
      }

      ApplicationInfo installedInfo = result.equals("Success") ? source.getPackageManager().getApplicationInfo(packageName, 8192) : null;
      if (installedInfo != null && !installedInfo.packageName.equals("flar2.appdashboard")) {
         // The new install gets a new uid, so a missing data directory is created and owned by it
         // before restoring.
         File dataDir = FileUtils.toPathFile(installedInfo.dataDir);
         int uid = installedInfo.uid;
         if (!dataDir.exists()) {
            FeatureFlags.command(true, "mkdir " + shellQuote(installedInfo.dataDir)).exec();
            FeatureFlags.command(true, "chown " + uid + ":" + uid + " " + shellQuote(installedInfo.dataDir)).exec();
         }

         // Restore the backed-up data and its ownership and SELinux context.
         FeatureFlags.command(true, "find " + shellQuote(installedInfo.dataDir) + "/* ! -name 'cache' ! -name 'code_cache' -exec rm -rf {} +").exec();
         // The archive was made with -C and ".", so its paths are relative and land directly
         // inside the data directory that the line above cleared, apart from cache and code_cache.
         FeatureFlags.command(true, "tar -xzf " + shellQuote(source.getCacheDir() + "/" + installedInfo.packageName) + " -C " + shellQuote(installedInfo.dataDir)).exec();
         // For uid 0 ownership is left as extracted; otherwise the data directory itself and every
         // restored entry are given the app's uid and gid.
         if (uid != 0) {
            FeatureFlags.command(true, "find " + shellQuote(installedInfo.dataDir) + "/* ! -name 'cache' ! -name 'code_cache' -exec chown " + uid + ":" + uid + " " + shellQuote(installedInfo.dataDir) + " {} +").exec();
         }

         // stat -c '%C' prints the directory's SELinux context, and lines shorter than three
         // characters are treated as no answer.
         List contextOutput = FeatureFlags.command(true, "stat -c '%C' " + shellQuote(installedInfo.dataDir)).exec().getOut();
         if (!contextOutput.isEmpty() && ((String)contextOutput.get(0)).length() >= 3) {
            FeatureFlags.command(true, "chcon -R " + shellQuote((String)contextOutput.get(0)) + " " + shellQuote(installedInfo.dataDir)).exec();
         } else {
            List listingOutput = FeatureFlags.command(true, "ls -Z " + shellQuote(installedInfo.dataDir)).exec().getOut();
            if (!listingOutput.isEmpty() && ((String)listingOutput.get(0)).length() >= 3) {
               String[] chconCommand = new String[1];
               String listing = (String)listingOutput.get(0);
               // In the ls -Z fallback the context is the text before the first space of the first
               // line, e.g. "ctx file" gives "ctx".
               chconCommand[0] = "chcon -R " + shellQuote(listing.substring(0, listing.indexOf(" "))) + " " + shellQuote(installedInfo.dataDir);
               FeatureFlags.command(true, chconCommand).exec();
            }
         }

         // After a successful install, the backup archive is removed only after the restore steps
         // have run.
         FeatureFlags.command(true, "rm -r " + shellQuote(source.getCacheDir() + "/" + installedInfo.packageName)).exec();
      }

      // The same delayed result intent as installFromUri, built from the package name read from
      // the uri.
      Intent intent = new Intent();
      intent.putExtra("android.content.pm.extra.PACKAGE_NAME", packageInfo.packageName);
      if (result.equals("Success")) {
         intent.putExtra("android.content.pm.extra.STATUS", 0);
      } else {
         intent.putExtra("android.content.pm.extra.STATUS", 1);
      }

      intent.putExtra("android.content.pm.extra.STATUS_MESSAGE", result);
      (new Handler(Looper.getMainLooper())).postDelayed(new InstallResultTask((byte)3, source, intent), 500L);
      return result;
   }

   /**
    * Wraps the value in single quotes and turns each embedded quote into '\'' (close, escaped
    * quote, reopen), so it's becomes 'it'\''s', which the shell reads as one word.
    */
   private static String shellQuote(String value) {
      return "'" + value.replace("'", "'\\''") + "'";
   }
}
