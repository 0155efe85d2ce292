/*
 * Static helpers for the backup flow, grouped by concern. The location helpers read pref "pbl"
 * through AppPrefs.preferences and map it to a BackendType. Most yes/no checks are aliases over a
 * few real tests: whether the location is FOLDER, whether the "pbdsfs" tree still has a persisted
 * write grant, and what the active network offers. createBackupIntent picks the service class from
 * the same location. archive and extractArchive run tar through "su -c" and stream its stdout or
 * stdin, so they need root and block until the shell exits.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;

import androidx.work.NetworkType;

import flar2.appdashboard.backups.service.BackupServiceGDrive;
import flar2.appdashboard.backups.service.BackupServiceRemote;
import flar2.appdashboard.backups.service.BackupServiceSMB;
import flar2.appdashboard.backups.service.BackupServiceStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static helpers of the backup flow: the chosen backup location (pref "pbl", a BackendType name),
 * the network state it needs, the backup service to start, and the root tar archives of app data.
 */
public class NetworkUtils {

    /** Shared scratch buffer for reads whose content is discarded. */
    public static final byte[] readBuffer = new byte[8192];

    /**
     * The protected constructor keeps the class from being instantiated directly; everything in it
     * is static.
     */
    protected NetworkUtils() {
    }

    // ---- backup location ----

    /** The chosen location; FOLDER when none was chosen yet. */
    public static BackendType location() {
        // AppPrefs.preferences may still be null, and that case reads the same as no stored
        // choice.
        SharedPreferences prefs = AppPrefs.preferences;
        String name = prefs == null ? null : prefs.getString("pbl", null);
        if (name == null) {
            return BackendType.FOLDER;
        }
        // A stored name that matches no constant falls back to FOLDER, instead of letting valueOf
        // throw.
        try {
            return BackendType.valueOf(name);
        } catch (IllegalArgumentException e) {
            return BackendType.FOLDER;
        }
    }

    /**
     * True for FOLDER, including when nothing is stored, because location() defaults to FOLDER.
     */
    public static boolean isLocalBackupLocation() {
        return location() == BackendType.FOLDER;
    }

    /**
     * This and the aliases down to shouldShowBackupOptions all answer the same FOLDER test under
     * different names.
     */
    public static boolean isScopedStorage() {
        return isLocalBackupLocation();
    }

    public static boolean isSetupRequired() {
        return isLocalBackupLocation();
    }

    public static boolean usesDocumentTree() {
        return isLocalBackupLocation();
    }

    public static boolean isScopedBackupMode() {
        return isLocalBackupLocation();
    }

    public static boolean isSafSupported() {
        return isLocalBackupLocation();
    }

    public static boolean shouldShowBackupOptions() {
        return isLocalBackupLocation();
    }

    public static boolean isRemoteLocation() {
        BackendType type = location();
        // EMPTY counts as neither local nor remote here, while createBackupIntent handles it the
        // same way as FOLDER.
        return type != BackendType.FOLDER && type != BackendType.EMPTY;
    }

    public static boolean usesDriveBackend() {
        return location() == BackendType.GDRIVE;
    }

    public static boolean isDriveSignedIn(Context context) {
        SharedPreferences prefs = AppPrefs.preferences;
        String state = prefs == null ? null : prefs.getString("pgst", null);
        // Only checks that "pgst" holds a non-empty string; a missing preferences object counts as
        // not signed in.
        return state != null && !state.isEmpty();
    }

    /** The backup folder (pref "pbdsfs", a tree uri) is set and its write permission is still held. */
    public static boolean hasStoragePermission(Context context) {
        SharedPreferences prefs = AppPrefs.preferences;
        String tree = prefs == null ? null : prefs.getString("pbdsfs", null);
        // No stored tree means there is no folder, so there is no permission either.
        if (tree == null) {
            return false;
        }
        Uri treeUri = Uri.parse(tree);
        // Only grants that were persisted appear in this list, and a read-only grant on the same
        // uri does not count.
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            if (permission.getUri().equals(treeUri) && permission.isWritePermission()) {
                return true;
            }
        }
        return false;
    }

    /**
     * This and the aliases down to hasStorageAccess all return hasStoragePermission.
     */
    public static boolean hasBackupFolder(Context context) {
        return hasStoragePermission(context);
    }

    public static boolean hasFolderAccess(Context context) {
        return hasStoragePermission(context);
    }

    public static boolean hasBackupFolderAccess(Context context) {
        return hasStoragePermission(context);
    }

    public static boolean hasBackupOptions(Context context) {
        return hasStoragePermission(context);
    }

    public static boolean hasStorageAccess(Context context) {
        return hasStoragePermission(context);
    }

    // ---- network ----

    private static NetworkCapabilities capabilities(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null; every network check then sees no capabilities.
        if (manager == null) {
            return null;
        }
        Network network = manager.getActiveNetwork();
        // Only the active default network is looked at; no active network also gives null.
        return network == null ? null : manager.getNetworkCapabilities(network);
    }

    public static boolean isNetworkUnavailable(Context context) {
        NetworkCapabilities caps = capabilities(context);
        // No active network, or one without the INTERNET capability, both count as unavailable;
        // the capability does not prove the internet can actually be reached.
        return caps == null || !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /**
     * This and the three aliases after it return isNetworkUnavailable; isReachable returns its
     * negation.
     */
    public static boolean isOffline(Context context) {
        return isNetworkUnavailable(context);
    }

    public static boolean hasNoNetwork(Context context) {
        return isNetworkUnavailable(context);
    }

    public static boolean isDisconnected(Context context) {
        return isNetworkUnavailable(context);
    }

    public static boolean hasNetworkProblem(Context context) {
        return isNetworkUnavailable(context);
    }

    public static boolean isReachable(Context context) {
        return !isNetworkUnavailable(context);
    }

    public static boolean isWifiConnected(Context context) {
        NetworkCapabilities caps = capabilities(context);
        // A transport check only: a Wi-Fi network without internet still counts as connected.
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    public static boolean isCellularConnected(Context context) {
        NetworkCapabilities caps = capabilities(context);
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    }

    public static boolean isOnMetered(Context context) {
        NetworkCapabilities caps = capabilities(context);
        // Metered means the NOT_METERED capability is absent; with no network the answer is false,
        // not metered.
        return caps != null && !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
    }

    public static boolean isRoaming(Context context) {
        NetworkCapabilities caps = capabilities(context);
        // Roaming means NOT_ROAMING is absent; with no network the answer is false.
        return caps != null && !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING);
    }

    /** An SMB share is on the local network: it needs Wi-Fi (or Ethernet). */
    public static boolean isWifiUnavailable(Context context) {
        // Other locations never need Wi-Fi here. For example, GDRIVE on mobile data gives false,
        // SMB on mobile data gives true, and SMB with no network gives true.
        if (location() != BackendType.SMB) {
            return false;
        }
        NetworkCapabilities caps = capabilities(context);
        return caps == null || !(caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
    }

    /**
     * This and the aliases down to isConnectionLimited all return isWifiUnavailable.
     */
    public static boolean isWifiNotConnected(Context context) {
        return isWifiUnavailable(context);
    }

    public static boolean isWifiDisconnected(Context context) {
        return isWifiUnavailable(context);
    }

    public static boolean isWifiRequired(Context context) {
        return isWifiUnavailable(context);
    }

    public static boolean isWifiOnlyBlocked(Context context) {
        return isWifiUnavailable(context);
    }

    public static boolean isWifiRequiredButMissing(Context context) {
        return isWifiUnavailable(context);
    }

    public static boolean needsWifi(Context context) {
        return isWifiUnavailable(context);
    }

    public static boolean isNotOnWifi(Context context) {
        return isWifiUnavailable(context);
    }

    public static boolean isNetworkRestricted(Context context) {
        return isWifiUnavailable(context);
    }

    public static boolean isConnectionLimited(Context context) {
        return isWifiUnavailable(context);
    }

    public static NetworkType notRequired() {
        // A WorkManager constraint that lets the work run with no network at all.
        return NetworkType.NOT_REQUIRED;
    }

    // ---- backup service ----

    public static Intent createBackupIntent(Context context) {
        Class<?> service;
        // FOLDER and EMPTY both go to the storage service; any location not named here goes to
        // BackupServiceRemote.
        switch (location()) {
            case SMB:
                service = BackupServiceSMB.class;
                break;
            case GDRIVE:
                service = BackupServiceGDrive.class;
                break;
            case FOLDER:
            case EMPTY:
                service = BackupServiceStorage.class;
                break;
            default:
                service = BackupServiceRemote.class;
                break;
        }
        // An explicit intent for the chosen service class; starting the service is left to the
        // caller.
        return new Intent(context, service);
    }

    /**
     * This and the two aliases after it return createBackupIntent.
     */
    public static Intent getBackupServiceIntent(Context context) {
        return createBackupIntent(context);
    }

    public static Intent backupServiceIntent(Context context) {
        return createBackupIntent(context);
    }

    public static Intent createServiceIntent(Context context) {
        return createBackupIntent(context);
    }

    // ---- cursors, names, SQL ----

    public static void closeQuietly(AutoCloseable closeable) {
        // Null is allowed. Runtime exceptions from close are rethrown, while checked ones are
        // dropped.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
            }
        }
    }

    public static void closeCursor(Cursor cursor) {
        closeQuietly(cursor);
    }

    /** A backup folder name: the version code followed by the 13-digit backup time, digits only. */
    public static boolean isBackupName(String name) {
        // Accepts only digits, at least 14 of them: the 13-digit time plus at least one version
        // digit. For example, "31234567890123" passes, while a bare 13-digit time or any name
        // containing a letter fails, because matches needs the whole string to match.
        return name != null && name.length() >= 14 && name.matches("[0-9]+");
    }

    public static boolean isValidName(String name) {
        return isBackupName(name);
    }

    /**
     * Writes count question marks separated by commas, e.g. 3 gives "?,?,?", the form of an SQL IN
     * list; 0 or a negative count writes nothing.
     */
    public static void appendPlaceholders(int count, StringBuilder builder) {
        for (int i = 0; i < count; i++) {
            builder.append("?");
            if (i < count - 1) {
                builder.append(",");
            }
        }
    }

    // ---- paths and space ----

    private static File volumeRoot(String volume) {
        // Null or "primary" in any case means the primary external storage; any other volume id
        // becomes a folder under /storage, e.g. "1234-ABCD" becomes "/storage/1234-ABCD".
        if (volume == null || "primary".equalsIgnoreCase(volume)) {
            return Environment.getExternalStorageDirectory();
        }
        return new File("/storage/" + volume);
    }

    /** Readable form of a tree or document uri: "primary:Backups" -> "/storage/emulated/0/Backups". */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String id;
        try {
            // A document uri carries its own id, while a tree uri only has its root id. A uri of
            // neither kind makes getTreeDocumentId throw, and the raw uri path is returned
            // instead.
            id = DocumentsContract.isDocumentUri(context, uri) ? DocumentsContract.getDocumentId(uri) : DocumentsContract.getTreeDocumentId(uri);
        } catch (IllegalArgumentException e) {
            return uri.getPath();
        }
        // Ids have the form volume:relative path; with no colon the whole id is the volume, and
        // the result is just that volume's root.
        int colon = id.indexOf(':');
        String volume = colon < 0 ? id : id.substring(0, colon);
        String rest = colon < 0 ? "" : id.substring(colon + 1);
        File root = volumeRoot(volume);
        return rest.isEmpty() ? root.getPath() : new File(root, rest).getPath();
    }

    /**
     * This and the two aliases after it return getPath.
     */
    public static String resolveUriPath(Context context, Uri uri) {
        return getPath(context, uri);
    }

    public static String getDisplayPath(Context context, Uri uri) {
        return getPath(context, uri);
    }

    public static String getUriName(Context context, Uri uri) {
        return getPath(context, uri);
    }

    /** The device backup folder (pref "pbdsfs") as a path, or "" when none is set. */
    public static String describeDefaultLocation(Context context) {
        SharedPreferences prefs = AppPrefs.preferences;
        String tree = prefs == null ? null : prefs.getString("pbdsfs", null);
        if (tree == null) {
            return "";
        }
        String path = getPath(context, Uri.parse(tree));
        // A tree that cannot be resolved also gives "", so callers never receive null.
        return path == null ? "" : path;
    }

    public static long getFreeSpace(Context context) {
        SharedPreferences prefs = AppPrefs.preferences;
        String tree = prefs == null ? null : prefs.getString("pbdsfs", null);
        // Starts from the backup folder when one is set and resolves; otherwise it uses the
        // external storage root.
        File root = Environment.getExternalStorageDirectory();
        if (tree != null) {
            String path = getPath(context, Uri.parse(tree));
            if (path != null) {
                root = new File(path);
            }
        }
        // Walks up to the nearest folder that exists, so a backup folder not created yet reports
        // the free space of its parent's volume; if no ancestor exists the result is 0.
        while (root != null && !root.exists()) {
            root = root.getParentFile();
        }
        return root == null ? 0L : root.getUsableSpace();
    }

    public static long getFreeStorage(Context context) {
        return getFreeSpace(context);
    }

    public static int resolveColorAttr(Context context, int attr, int fallback) {
        // Reads one attribute from the context's theme; fallback is returned when the theme does
        // not define it.
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        try {
            return array.getColor(0, fallback);
        } finally {
            // A TypedArray must be recycled after use, and finally does this even when getColor
            // throws.
            array.recycle();
        }
    }

    // ---- archives (root shell) ----

    private static String quote(String s) {
        // Wraps the text in single quotes for the shell, and turns each inner quote into '\''
        // (close, escaped quote, reopen); for example, it's becomes 'it'\''s'.
        return "'" + s.replace("'", "'\\''") + "'";
    }

    private static Process su(String command) throws IOException {
        // The whole command is one argument to su -c; stderr is kept apart from stdout, so only
        // tar's output reaches the archive.
        return new ProcessBuilder("su", "-c", command).redirectErrorStream(false).start();
    }

    /**
     * Writes a tar of dir's contents to out through the root shell. Cache folders are left out of
     * data folders. Returns true when tar ended with 0.
     */
    public static boolean archive(Context context, String dir, ParcelFileDescriptor out, boolean isData, String packageName) {
        if (dir == null || out == null) {
            return false;
        }
        // With dir /data/data/x and isData, this gives: tar -cf - -C '/data/data/x'
        // --exclude=./cache --exclude=./code_cache . The "-" sends the archive to stdout, and "."
        // stores paths relative to dir.
        String command = "tar -cf - -C " + quote(dir)
                + (isData ? " --exclude=./cache --exclude=./code_cache" : "") + " .";
        // Closing this stream at the end of the block also closes the file descriptor taken from
        // out.
        try (OutputStream target = new FileOutputStream(out.getFileDescriptor())) {
            Process process = su(command);
            try (InputStream in = process.getInputStream()) {
                byte[] buffer = new byte[65536];
                int n;
                // read returns -1 at the end of stdout, which stops the loop; each pass copies at
                // most 64 KiB.
                while ((n = in.read(buffer)) > 0) {
                    target.write(buffer, 0, n);
                }
            }
            target.flush();
            // The exit status is checked only after all output has been copied; waiting first
            // could stall tar once its pipe buffer is full.
            return process.waitFor() == 0;
        } catch (IOException e) {
            return false;
        } catch (InterruptedException e) {
            // Restores the interrupt flag, so the calling thread still sees the interruption.
            Thread.currentThread().interrupt();
            return false;
        }
    }

    public static boolean writeArchive(Context context, String dir, ParcelFileDescriptor out, boolean isData, String packageName) {
        return archive(context, dir, out, isData, packageName);
    }

    public static boolean copyTree(Context context, String dir, ParcelFileDescriptor out, boolean isData, String packageName) {
        return archive(context, dir, out, isData, packageName);
    }

    /**
     * Unpacks a tar written by archive into targetDir through the root shell. For data folders the
     * files are then given to the package's uid and their SELinux labels restored.
     */
    public static boolean extractArchive(Context context, String targetDir, InputStream archive, String packageName, boolean isData) {
        if (targetDir == null || archive == null) {
            return false;
        }
        // mkdir -p lets the target folder be missing beforehand; each && stops at the first
        // failing step, which makes the exit status nonzero.
        StringBuilder command = new StringBuilder("mkdir -p ").append(quote(targetDir))
                .append(" && tar -xf - -C ").append(quote(targetDir));
        if (isData) {
            int uid;
            try {
                // MATCH_UNINSTALLED_PACKAGES also finds a package that was removed with its data
                // kept; if the package is not found at all, nothing is extracted.
                uid = context.getPackageManager().getApplicationInfo(packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES).uid;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
            // With uid 10123 this appends chown -R 10123:10123 and restorecon -RF, both on the
            // quoted target folder, so the restored files belong to the app and carry the labels
            // the policy gives that path.
            command.append(" && chown -R ").append(uid).append(':').append(uid).append(' ').append(quote(targetDir))
                    .append(" && restorecon -RF ").append(quote(targetDir));
        }
        try {
            Process process = su(command.toString());
            // Closing tar's stdin after the copy marks the end of the archive; without it tar
            // would keep waiting and waitFor would never return.
            try (OutputStream in = process.getOutputStream()) {
                byte[] buffer = new byte[65536];
                int n;
                while ((n = archive.read(buffer)) > 0) {
                    in.write(buffer, 0, n);
                }
            } finally {
                // The caller's archive stream is closed here, whether the copy succeeds or fails.
                archive.close();
            }
            return process.waitFor() == 0;
        } catch (IOException e) {
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
