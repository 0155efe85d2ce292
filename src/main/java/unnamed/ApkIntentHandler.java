/*
 * Installs one picked package file on a background queue. Constructing the handler is enough to
 * start the work, and run() chooses the root installer or the session path by the "pr" flag. The
 * session path first scans the zip to tell a split bundle from a single APK. It then reopens the
 * uri and streams each .apk entry, or the whole file as base.apk, into a PackageInstaller session
 * before committing it. Failures are printed and not reported to the caller.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.net.Uri;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.apkUtils.APKInstallService;
import flar2.appdashboard.apkUtils.BatchInstallService;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Installs an APK picked by the user. Creating the handler queues the install on
 * MainApp.singleThreadExecutor, so picked files install one after another. With root ("pr") the
 * shell installer is used; otherwise a PackageInstaller session is committed and its status goes
 * to BatchInstallService (several files picked) or APKInstallService (one file).
 */
public final class ApkIntentHandler implements Runnable {
    public final Context context;
    public final Uri uri;
    public final boolean batch;

    public ApkIntentHandler(Context context, Uri uri, boolean batch) {
        this.context = context;
        this.uri = uri;
        this.batch = batch;
        // The uri check comes before queueing, so a null uri throws on the caller's thread and
        // nothing is submitted.
        if (uri == null) {
            throw new IllegalStateException("No APK was picked");
        }
        // The handler is handed to the executor from inside its constructor. All fields are set
        // above this line, so run() sees them.
        MainApp.singleThreadExecutor.execute(this);
    }

    @Override
    public final void run() {
        try {
            if (FeatureFlags.getBoolean("pr")) {
                ApkInstaller.installFromUri(context, uri);
            } else {
                installWithSession();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** True when the file is a split bundle (.apks/.xapk): a zip that holds .apk entries. */
    public final boolean isSplitBundle() throws IOException {
        // A plain APK is a zip too, but its entries aren't .apk files, so it yields false. The
        // first .apk entry found ends the scan early.
        try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(context.getContentResolver().openInputStream(uri)))) {
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                if (!entry.isDirectory() && entry.getName().toLowerCase().endsWith(".apk")) {
                    return true;
                }
            }
        }
        return false;
    }

    public final void installWithSession() throws IOException {
        PackageInstaller installer = context.getPackageManager().getPackageInstaller();
        PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        int sessionId = installer.createSession(params);
        PackageInstaller.Session session = installer.openSession(sessionId);
        try {
            // isSplitBundle consumed its own stream, so the file is opened again here for the
            // copy.
            if (isSplitBundle()) {
                try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(context.getContentResolver().openInputStream(uri)))) {
                    ZipEntry entry;
                    while ((entry = zin.getNextEntry()) != null) {
                        String name = entry.getName();
                        if (entry.isDirectory() || !name.toLowerCase().endsWith(".apk")) {
                            continue;
                        }
                        // Only the file-name part of the entry becomes the split name. For
                        // example, splits/config.en.apk is written as config.en.apk.
                        String splitName = name.substring(name.lastIndexOf('/') + 1);
                        // ZipEntry.getSize() is -1 when the zip doesn't record the size, and -1 is
                        // passed on to openWrite as the length.
                        writeToSession(session, splitName, zin, entry.getSize());
                    }
                }
            } else {
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    writeToSession(session, "base.apk", in, -1L);
                }
            }
            // The session id doubles as the pending intent's request code. Each session therefore
            // gets its own pending intent rather than one shared through the update-current flag.
            Class<?> receiver = batch ? BatchInstallService.class : APKInstallService.class;
            Intent statusIntent = new Intent(context, receiver);
            // 167772160 is FLAG_UPDATE_CURRENT | FLAG_MUTABLE: the installer fills in the status
            // extras.
            PendingIntent pendingIntent = PendingIntent.getService(context, sessionId, statusIntent, 167772160);
            session.commit(pendingIntent.getIntentSender());
        } catch (IOException | RuntimeException e) {
            // On failure the session is abandoned so its partial writes are discarded, and the
            // error is then rethrown to run().
            session.abandon();
            throw e;
        } finally {
            // close() runs on success too. After commit the install goes on without this handle.
            session.close();
        }
    }

    /** Copies one APK into the session; the stream itself is left open for the caller. */
    public static void writeToSession(PackageInstaller.Session session, String name, InputStream in, long size) throws IOException {
        // The caller passes -1 for a single file, whose length is not known in advance.
        try (OutputStream out = session.openWrite(name, 0L, size)) {
            byte[] buf = new byte[65536];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // fsync flushes the written bytes to storage before the stream closes and the session
            // is committed.
            session.fsync(out);
        }
    }
}
