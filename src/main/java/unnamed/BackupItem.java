/*
 * Carries one backup entry between the scanners, view models and adapters of the backup screens as
 * a mutable bag of public fields. Each constructor fills only what its screen uses and leaves the
 * rest at their defaults. setName copies the app name into three alias fields, and the row
 * constructors copy timestamp, icon and count into their aliases the same way. The one-string
 * constructor builds the loading placeholder, and statusRow builds the lone entry a list shows
 * when it cannot load. In both cases packageName holds that text, not a real package.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * An app backup as the backup screens show it: a row of the backup list (package, backed-up
 * version, time, icon, install status, how many backups), or one backup with the uris of its parts
 * for the detail screen; and the list's "loading" placeholder. Aliases (name, title, appIcon,
 * backupTime, uri, versionCount, count) hold the same values as the fields they name.
 */
public class BackupItem {
    public String packageName;
    public String versionName;
    public long versionCode;
    public String appName;
    public String name;
    public String title;
    public long timestamp;
    public long backupTime;
    public Drawable icon;
    public Drawable appIcon;
    /**
     * BackupScanTask sets 1 (installed version equal or older), 2 (installed version newer) or 3
     * (not installed); the other constructors take the value from the caller.
     */
    public int status;
    public long installedVersionCode;
    public int backupCount;
    public int versionCount;
    public int count;
    /**
     * The session-key row constructor always leaves this at 0.
     */
    public int disabledState;
    /** The version of the backup, and (versionName) the version installed now. */
    public String backupVersionName;
    public String date;
    public String dateText;
    public Uri apkUri;
    public Uri dataUri;
    public Uri extUri;
    public Uri obbUri;
    public Uri folderUri;
    /** The backup's folder at a remote location (BackupScanTask), used to delete it. */
    public DocumentNode folder;
    public Uri uri;
    /** The device-protected data part. */
    public Uri pdataUri;
    public boolean hasData;
    public boolean hasExtData;
    public boolean hasObb;
    public boolean loading;
    /** Row kind in the backup-details list: 2 is an APK backup row. */
    public byte viewType;
    /** The backup is on this device. */
    public boolean local;
    /** Size in bytes. */
    public long size;
    public Drawable statusIcon;
    public String note;
    /** Model of the device that made the backup. */
    public String device;
    public boolean splitApks;
    /** A status row (BackupRepository.postStatus): statusText says why there is no list. */
    public boolean isStatus;
    public String statusText;
    /** The backup location's session key the row was read under (PackageUtils.getSessionKey()). */
    public String sessionKey;
    /** Where this backup version is stored (set for backup details rows). */
    public BackendType backendType;
    /** The backup's note file, if any. */
    public BackupItem2 noteItem;

    /* A row of the backups list (PackagesViewModel.buildItems), shown by MainListAdapter list 1. */
    /** The backed-up app this row shows. */
    public BackupItem source;
    /** The app name, highlighted where it matches the search. */
    public CharSequence displayName;
    public String versionText;
    public boolean autoBackup;
    /** The app's tags (AppEntry2). */
    public java.util.List tags = java.util.Collections.emptyList();
    /** Whether the row can be selected. */
    public boolean enabled;

    public BackupItem() {
    }

    /** The list's placeholder row while backups load. */
    public BackupItem(String placeholder) {
        // The placeholder text is stored as packageName so the row still has a key; loading is
        // what tells it apart from a real app.
        this.packageName = placeholder;
        this.loading = true;
    }

    /** A row of the backup list (backupCount -1: not counted). */
    public BackupItem(String packageName, String versionName, long versionCode, String appName, long timestamp,
                      Drawable icon, int status, long installedVersionCode, int backupCount, int disabledState) {
        this.packageName = packageName;
        this.versionName = versionName;
        this.versionCode = versionCode;
        // setName fills appName, name and title together.
        setName(appName);
        this.timestamp = timestamp;
        this.backupTime = timestamp;
        this.icon = icon;
        this.appIcon = icon;
        this.status = status;
        this.installedVersionCode = installedVersionCode;
        this.backupCount = backupCount;
        // All three count fields receive the same number; a value of -1 stays -1 in each.
        this.versionCount = backupCount;
        this.count = backupCount;
        this.disabledState = disabledState;
    }

    /** A row of the backup list read under a location's session key (backupCount -1: not counted). */
    public BackupItem(String packageName, String versionName, long versionCode, String appName, long timestamp,
                      Drawable icon, int status, long installedVersionCode, int backupCount, String sessionKey) {
        // Chains to the first row constructor with disabledState 0 and then adds the key, so rows
        // built this way never carry a disabled state.
        this(packageName, versionName, versionCode, appName, timestamp, icon, status, installedVersionCode, backupCount, 0);
        this.sessionKey = sessionKey;
    }

    /** The list's single status row, e.g. "no_internet" or "smb_connection_error". */
    public static BackupItem statusRow(String statusText, String sessionKey) {
        BackupItem item = new BackupItem();
        // The status text doubles as packageName, so a no_internet row has packageName no_internet
        // and still has a non-null key.
        item.packageName = statusText;
        item.isStatus = true;
        item.statusText = statusText;
        item.sessionKey = sessionKey;
        return item;
    }

    /** One backup for the detail screen: its parts' uris and the folder holding them. */
    public BackupItem(Drawable icon, String appName, String packageName, String backupVersionName, String versionName,
                      String date, int status, Uri apkUri, Uri dataUri, Uri extUri, Uri obbUri, Uri folderUri) {
        this.icon = icon;
        this.appIcon = icon;
        setName(appName);
        this.packageName = packageName;
        this.backupVersionName = backupVersionName;
        this.versionName = versionName;
        this.date = date;
        this.dateText = date;
        this.status = status;
        this.apkUri = apkUri;
        this.dataUri = dataUri;
        this.extUri = extUri;
        this.obbUri = obbUri;
        this.folderUri = folderUri;
        // uri points at the folder, so code that reads uri reaches the backup folder, not one of
        // its parts.
        this.uri = folderUri;
        // Each has flag is derived from whether its uri was passed in. apkUri does not set hasApk
        // here, so callers set it themselves, as BackupScanTask does.
        this.hasData = dataUri != null;
        this.hasExtData = extUri != null;
        this.hasObb = obbUri != null;
    }

    /** The backup's meta.json, when it was read from one. */
    public Uri metaUri;
    /** The backup holds the app's APK (one or more .apk/.apks files). */
    public boolean hasApk;

    /**
     * A backup folder read from a document tree: which parts it holds (data, APK, OBB, external
     * data), its note and device, the status against the installed version, and its folder and
     * meta.json uris.
     */
    public BackupItem(String packageName, String versionName, long versionCode, String appName, boolean hasData,
                      boolean hasApk, boolean hasObb, boolean hasExtData, String note, String device, long timestamp,
                      Drawable statusIcon, int status, long installedVersionCode, Uri apkUri, Uri folderUri, Uri metaUri,
                      long size, boolean splitApks) {
        this.packageName = packageName;
        this.versionName = versionName;
        // One version name fills both fields, since this constructor takes no separate installed
        // version name.
        this.backupVersionName = versionName;
        this.versionCode = versionCode;
        setName(appName);
        this.hasData = hasData;
        this.hasApk = hasApk;
        this.hasObb = hasObb;
        this.hasExtData = hasExtData;
        this.note = note;
        this.device = device;
        this.timestamp = timestamp;
        this.backupTime = timestamp;
        this.statusIcon = statusIcon;
        this.status = status;
        this.installedVersionCode = installedVersionCode;
        this.apkUri = apkUri;
        // dataUri, extUri and obbUri stay null here; the passed-in has flags are the only record
        // of those parts.
        this.folderUri = folderUri;
        this.uri = folderUri;
        this.metaUri = metaUri;
        this.size = size;
        this.splitApks = splitApks;
    }

    /**
     * Keeps appName, name and title equal; every constructor that takes an app name goes through
     * here.
     */
    private void setName(String appName) {
        this.appName = appName;
        this.name = appName;
        this.title = appName;
    }

    /**
     * Both getters return appName, not the highlighted displayName.
     */
    public String getLabel() {
        return appName;
    }

    public String getDisplayName() {
        return appName;
    }
}
