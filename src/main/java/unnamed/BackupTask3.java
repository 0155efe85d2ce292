/*
 * Runs one batch backup of installed packages, either to a remote session or to a storage
 * location, depending on the mode byte. Both paths can first compare the summed APK sizes with the
 * free space. They then build a package-to-label map, back up each package in turn while checking
 * the service's cancelled flag, and post progress and a final result runnable to the service's
 * handler. The results list is shared between the per-package backup calls and the posted result
 * runnable. Early aborts clear donotNotify and post with a final byte of 0, while finished or
 * exception-ended runs post with 1.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.format.Formatter;

import flar2.appdashboard.R;
import flar2.appdashboard.backups.service.BackupServiceRemote;
import flar2.appdashboard.backups.service.BackupServiceStorage;
import flar2.appdashboard.utils.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Captures the arguments of one backup request so it can be executed later as a Runnable; run()
 * chooses the path from mode and forwards every other field unchanged.
 */
public final class BackupTask3 implements Runnable {

    public final BackupService service;
    public final String[] packageNames;
    public final int startId;
    /**
     * 0 selects the remote path and requires service to be a BackupServiceRemote; any other value
     * selects the storage path and requires a BackupServiceStorage, otherwise the cast in run()
     * throws ClassCastException.
     */
    public final byte mode;
    public final int flags;
    public final String action;


    public BackupTask3(BackupService backupService, String[] packageNames, int startId, int flags, String action, byte mode) {

        this.mode = mode;
        this.service = backupService;
        this.packageNames = packageNames;
        this.startId = startId;
        this.flags = flags;
        this.action = action;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                BackupServiceRemote remoteService = (BackupServiceRemote) this.service;
                backupToRemote(remoteService, this.packageNames, this.startId, this.flags, this.action);
                return;
            default:
                BackupServiceStorage storageService = (BackupServiceStorage) this.service;
                backupToStorage(storageService, this.packageNames, this.startId, this.flags, this.action);
                return;
        }
    }

    /**
     * Backs up the given packages to the remote target, checking the free space first.
     * The result is always posted to the service handler.
     */
    static void backupToRemote(BackupServiceRemote remoteService, String[] packageNames, int startId, int flags, String action) {
        PackageManager packageManager;
        RemoteSession remoteSession;
        long freeSpace;
        BackupProvider provider;
        HashMap labels;

        // Every result entry added in either path is tagged with this type.
        final BackupType RESULT_TYPE = BackupType.APK;

        packageManager = remoteService.getApplicationContext().getPackageManager();
        // Wrapped in a synchronized list because the same list is filled by backupPackage and
        // later read by the result runnable on the handler's thread.
        final List results = Collections.synchronizedList(new ArrayList());
        // With no registered provider, or when opening the session throws, remoteSession stays
        // null and the run ends with the no-connection result below.
        provider = BackupProviderRegistry.getProvider();
        remoteSession = null;
        try {
            if (provider != null) {
                try {
                    remoteSession = provider.openSession(remoteService);
                } catch (Exception e) {
                    e.printStackTrace();
                    remoteSession = null;
                }
            }
            if (remoteSession == null) {
                // The final argument is 3 for the early aborts that happen before any package is
                // backed up; failures met inside the package loop use 2.
                results.add(new BackupResult(remoteService.getString(R.string.backups_failed), remoteService.getString(R.string.no_connection), RESULT_TYPE, 3));
                // Cleared before posting on every early abort, in this path and in the storage
                // path.
                remoteService.donotNotify = false;
                if (remoteSession != null) {
                    try {
                        remoteSession.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Handler handler = remoteService.handler;
                BackupResultRemote backupResultRemote = new BackupResultRemote(remoteService, results, startId, flags, action, (byte) 0);
                handler.post(backupResultRemote);
                return;
            }
            // The space check is skipped entirely when the boolean preference "pr" is true.
            if (!Prefs.getBoolean("pr")) {
                freeSpace = remoteSession.getFreeSpace();
                long requiredSpace = 0;
                // Packages that cannot be resolved, and the package flar2.appdashboard itself, add
                // nothing to the required total.
                for (String packageName : packageNames) {
                    ApplicationInfo applicationInfo = null;
                    try {
                        applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (applicationInfo != null && !packageName.equals("flar2.appdashboard")) {
                        // For a split app the base APK path is appended to the split paths so
                        // every file is counted; for example, a 30 MB base plus two 5 MB splits
                        // requires 40 MB.
                        if (applicationInfo.splitNames != null) {
                            ArrayList sourceDirs = new ArrayList(Arrays.asList(applicationInfo.splitPublicSourceDirs));
                            sourceDirs.add(applicationInfo.publicSourceDir);
                            Iterator it = sourceDirs.iterator();
                            while (true) {
                                if (!it.hasNext()) {
                                    break;
                                }
                                requiredSpace += new File((String) it.next()).length();
                            }
                        } else {
                            requiredSpace += new File(applicationInfo.publicSourceDir).length();
                        }
                    }
                }
                // The comparison is strict, so a required size equal to the free space still
                // proceeds; with 40 MB required and 35 MB free the run stops here.
                if (requiredSpace > freeSpace) {
                    Spannable.Factory spannableFactory = Tools.spannableFactory;
                    // Lists the required size, then the available size, each formatted by
                    // Formatter.formatFileSize with the service as context.
                    String message = remoteService.getString(R.string.required) + "\n" + Formatter.formatFileSize(remoteService, requiredSpace) + "\n\n" + remoteService.getString(R.string.available) + "\n " + Formatter.formatFileSize(remoteService, freeSpace);
                    results.add(new BackupResult(remoteService.getString(R.string.no_free_space), message, RESULT_TYPE, 3));
                    remoteService.donotNotify = false;
                    try {
                        remoteSession.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Handler handler = remoteService.handler;
                    BackupResultRemote backupResultRemote = new BackupResultRemote(remoteService, results, startId, flags, action, (byte) 0);
                    handler.post(backupResultRemote);
                    return;
                }
            }
            // Maps package name to app name so results and progress show labels; lookups fall back
            // to the package name for packages missing from the repository.
            labels = new HashMap();
            for (AppData appDetails : (List<AppData>) remoteService.getBackupRepository().loadAppDetails()) {
                labels.put(appDetails.packageName, appDetails.appName);
            }
            for (String packageName : packageNames) {
                // Cancellation is checked only before each package, so a package already in
                // progress finishes and its entries stay in the results.
                if (remoteService.cancelled) {
                    break;
                }
                try {
                    // Receives the shared results list plus the provider and the open session,
                    // which is reused for every package in the batch.
                    remoteService.backupPackage(packageName, packageManager, labels, results, provider, remoteSession);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A certificate error would fail every remaining package, so stop here
                    if (BackupServiceRemote.isCertificateError(e)) {
                        results.add(new BackupResult(remoteService.getString(R.string.backups_failed), remoteService.getString(R.string.backup_cert_error), RESULT_TYPE, 2));
                        break;
                    }
                    // Any other failure records one entry for this package and the loop moves on
                    // to the next one.
                    results.add(new BackupResult((String) labels.getOrDefault(packageName, packageName), remoteService.getString(R.string.unknown_error), RESULT_TYPE, 2));
                }
                // Runs for each attempted package, failed or not, except one that ends the loop
                // with a certificate error; the new count and the label go to the handler.
                remoteService.handler.post(new SwitchTaskRunnable(remoteService, remoteService.completedCount.incrementAndGet(), labels.getOrDefault(packageName, packageName), (byte) 4));
            }
            // The session is closed before the final result is posted; a failure to close is only
            // logged.
            if (remoteSession != null) {
                try {
                    remoteSession.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Handler handler = remoteService.handler;
            BackupResultRemote backupResultRemote = new BackupResultRemote(remoteService, results, startId, flags, action, (byte) 1);
            handler.post(backupResultRemote);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            if (remoteSession != null) {
                try {
                    remoteSession.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            Handler handler = remoteService.handler;
            BackupResultRemote backupResultRemote = new BackupResultRemote(remoteService, results, startId, flags, action, (byte) 1);
            handler.post(backupResultRemote);
        } catch (Throwable t) {
            if (remoteSession != null) {
                try {
                    remoteSession.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            remoteService.handler.post(new BackupResultRemote(remoteService, results, startId, flags, action, (byte) 1));
            throw t;
        }
    }

    /**
     * Backs up the given packages to the configured storage location, checking the free space first.
     * The result is always posted to the service handler.
     */
    static void backupToStorage(BackupServiceStorage storageService, String[] packageNames, int startId, int flags, String action) {
        PackageManager packageManager;
        long freeStorage;
        final BackupType RESULT_TYPE = BackupType.APK;

        packageManager = storageService.getApplicationContext().getPackageManager();
        final List results = Collections.synchronizedList(new ArrayList());
        try {
            // The preference "pbdsfs" holds the storage location as a Uri string; a null value or
            // a document that no longer exists skips to the storage-not-available result.
            String stringFlag = Prefs.getString("pbdsfs");
            if (stringFlag != null && Tools.documentExists(storageService, Uri.parse(stringFlag))) {
                if (!Prefs.getBoolean("pr")) {
                    // Free space comes from the storage location, not from a remote session.
                    freeStorage = NetworkUtils.getFreeStorage(storageService);
                    long requiredSpace = 0;
                    for (String packageName : packageNames) {
                        ApplicationInfo applicationInfo = null;
                        try {
                            applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        // The sizing rules match the remote path: unresolved packages and
                        // flar2.appdashboard are skipped, and split apps count the base plus every
                        // split.
                        if (applicationInfo != null && !packageName.equals("flar2.appdashboard")) {
                            if (applicationInfo.splitNames != null) {
                                ArrayList sourceDirs = new ArrayList(Arrays.asList(applicationInfo.splitPublicSourceDirs));
                                sourceDirs.add(applicationInfo.publicSourceDir);
                                Iterator it = sourceDirs.iterator();
                                while (true) {
                                    if (!it.hasNext()) {
                                        break;
                                    }
                                    requiredSpace += new File((String) it.next()).length();
                                }
                            } else {
                                requiredSpace += new File(applicationInfo.publicSourceDir).length();
                            }
                        }
                    }
                    // As in the remote path, only a required total strictly above the free space
                    // aborts the run.
                    if (requiredSpace > freeStorage) {
                        String message = storageService.getString(R.string.required) + "\n" + Formatter.formatFileSize(storageService, requiredSpace) + "\n\n" + storageService.getString(R.string.available) + "\n " + Formatter.formatFileSize(storageService, freeStorage);
                        results.add(new BackupResult(storageService.getString(R.string.no_free_space), message, RESULT_TYPE, 3));
                        storageService.donotNotify = false;
                        Handler handler = storageService.handler;
                        BackupResultStorage backupResultStorage = new BackupResultStorage(storageService, results, startId, flags, action, (byte) 0);
                        handler.post(backupResultStorage);
                        return;
                    }
                }
                // Built after the space check, so an aborted run never loads app details.
                HashMap labels = new HashMap();
                for (AppData appDetails : (List<AppData>) storageService.getBackupRepository().loadAppDetails()) {
                    labels.put(appDetails.packageName, appDetails.appName);
                }
                for (String packageName : packageNames) {
                    // The same per-package cancellation rule applies, so results already gathered
                    // are still posted.
                    if (storageService.cancelled) {
                        break;
                    }
                    try {
                        // Unlike the remote path there is no session or provider, and every
                        // exception is handled the same way without stopping the loop.
                        storageService.backupPackage(packageName, packageManager, labels, results);
                    } catch (Exception e) {
                        e.printStackTrace();
                        results.add(new BackupResult((String) labels.getOrDefault(packageName, packageName), storageService.getString(R.string.unknown_error), RESULT_TYPE, 2));
                        try {
                            // Still invoked for the failed package; anything it throws is
                            // swallowed so the loop and the counter update below continue.
                            storageService.onBackupProgress(packageName);
                        } catch (Exception ignored) {
                            // failures here are deliberately ignored
                        }
                    }
                    // The counter advances for every attempted package, including failed ones, and
                    // the label falls back to the package name.
                    storageService.handler.post(new SwitchTaskRunnable(storageService, storageService.completedCount.incrementAndGet(), labels.getOrDefault(packageName, packageName), (byte) 4));
                }
                Handler handler = storageService.handler;
                BackupResultStorage backupResultStorage = new BackupResultStorage(storageService, results, startId, flags, action, (byte) 1);
                handler.post(backupResultStorage);
                return;
            }
            // Reached only when the storage location is unset or missing; it posts a single entry
            // with final byte 0, as the other early aborts do.
            results.add(new BackupResult(storageService.getString(R.string.backups_failed), storageService.getString(R.string.storage_not_available), RESULT_TYPE, 3));
            storageService.donotNotify = false;
            Handler handler = storageService.handler;
            BackupResultStorage backupResultStorage = new BackupResultStorage(storageService, results, startId, flags, action, (byte) 0);
            handler.post(backupResultStorage);
        } catch (Exception e) {
            // An unexpected exception still posts the partial results with 1, so the service is
            // never left waiting for this run's result.
            e.printStackTrace();
            Handler handler = storageService.handler;
            BackupResultStorage backupResultStorage = new BackupResultStorage(storageService, results, startId, flags, action, (byte) 1);
            handler.post(backupResultStorage);
        } catch (Throwable t) {
            // Errors and other non-Exception throwables post the gathered results first and then
            // propagate to the thread that ran this task.
            storageService.handler.post(new BackupResultStorage(storageService, results, startId, flags, action, (byte) 1));
            throw t;
        }
    }


}
