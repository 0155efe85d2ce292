/*
 * Keeps the app-backup list as LiveData and refills it on demand. refresh works out the configured
 * backup location from feature flags and posts a lone loading row when the location or session
 * changed. It then either posts a status such as no internet or submits one scan task to the
 * shared pool, tagging each with a fresh request id. listBackupFolders lists the per-app folders
 * under a document tree. buildItemFromFolder and buildBackupItem turn a folder or a metadata name
 * into a BackupItem by parsing it with BACKUP_NAME_PATTERN and comparing its version code with the
 * installed package. One instance is shared through getInstance.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import flar2.appdashboard.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackupRepository extends MutableLiveData {
    /**
     * Group 1 runs from a dot to the last "-vn-", group 2 to the last "-vc-", then one digit run
     * is split so its final 13 digits are group 4 and the digits before them (at least one) are
     * group 3; e.g. ".Maps-vn-1.0-vc-421700000000000" yields Maps, 1.0, 42 and 1700000000000.
     */
    public static final Pattern BACKUP_NAME_PATTERN = Pattern.compile("\\.(.+)-vn-(.+)-vc-(\\d+)(\\d{13})");
    // Unbounded: a scan waits, holding its thread, for its per-folder tasks on this same pool, and
    // queued scans hold threads while they wait for the scan lock.
    public static final ExecutorService THREAD_POOL = Executors.newCachedThreadPool();
    /**
     * Set once by getInstance; volatile so a thread reading it outside the class lock sees a fully
     * built repository.
     */
    public static volatile BackupRepository instance;
    public final Context appContext;
    public final ReentrantLock lock = new ReentrantLock();
    /**
     * Bumped once per refresh; the new value is the request id carried by every status post or
     * scan task that refresh submits.
     */
    public final AtomicInteger requestCounter = new AtomicInteger();
    public final ArrayList items;
    public final ArrayList entries;
    public final PackageManager packageManager;
    public final ContentResolver resolver;
    public final ExecutorService executor;
    /**
     * The "type|path" key of the last refresh that saw a new location or session, compared on each
     * refresh to detect a change of backup location.
     */
    public volatile String lastState;

    /**
     * Keeps the application context rather than the one passed in, and ends by calling refresh, so
     * the first getInstance call already starts a scan or posts a status.
     */
    public BackupRepository(Context context) {
        appContext = context.getApplicationContext();
        executor = THREAD_POOL;
        packageManager = appContext.getPackageManager();
        items = new ArrayList<>();
        entries = new ArrayList<>();
        resolver = appContext.getContentResolver();
        refresh();
    }

    /**
     * The second null check inside the class lock stops two threads that both saw null from each
     * building a repository.
     */
    public static BackupRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (BackupRepository.class) {
                if (instance == null) {
                    instance = new BackupRepository(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns the four groups of the pattern's first match as strings under fixed keys; when
     * nothing matches the map is empty, so every get returns null and callers must check before
     * parsing numbers.
     */
    public static HashMap parseMetaName(String name) {
        Matcher matcher = BACKUP_NAME_PATTERN.matcher(name);
        HashMap result = new HashMap();
        if (matcher.find()) {
            result.put("appName", matcher.group(1));
            result.put("versionName", matcher.group(2));
            result.put("versionCode", matcher.group(3));
            result.put("timeStamp", matcher.group(4));
        }
        return result;
    }

    /**
     * Status outcomes go through the executor like scans do, as a BackupTask2 in mode 1 carrying
     * the request id from refresh and a status key such as "no_internet".
     */
    public final void postStatus(int requestId, String status) {
        executor.submit(new BackupTask2(this, requestId, status, (byte) 1));
    }

    /** A finished scan's rows (a copy), published to the observers of the backup list. */
    public final void publishEntries(ArrayList entries) {
        postValue(entries);
    }

    /**
     * Builds an item from a metadata name alone: appFolder is opened as the icon image and the
     * backup count is fixed at -1. Any failure ends in null, including a name that doesn't match
     * the pattern, because its null version fields make Long.parseLong throw.
     */
    public final BackupItem buildBackupItem(Uri appFolder, String appName, String packageName, String disabledState) {
        Context context = this.appContext;
        try {
            HashMap meta = parseMetaName(appName);
            String metaAppName = (String) meta.get("appName");
            String versionName = (String) meta.get("versionName");
            String versionCode = (String) meta.get("versionCode");
            String timeStampText = (String) meta.get("timeStamp");
            Drawable drawable = context.getDrawable(R.drawable.ic_check_circle_outline);
            long installedCode;
            int status;
            // Status 1 means the installed package has the backed-up version code, 2 that it is
            // installed at another code (alert icon), 3 that something here threw, such as
            // getPackageInfo for an absent package, with installedCode -1; e.g. backup code 42
            // against installed 43 gives status 2.
            try {
                installedCode = packageManager.getPackageInfo(packageName, 8192).versionCode;
                if (installedCode != Long.parseLong(versionCode)) {
                    drawable = context.getDrawable(R.drawable.ic_alert);
                    status = 2;
                } else {
                    status = 1;
                }
                ArrayUtil.loadIcon(context, packageName);
            } catch (Exception ignored) {
                drawable = context.getDrawable(R.drawable.ic_not_installed);
                // Without an installed package the icon comes from the backup: it is decoded, its
                // colors go into ArrayUtil.colorCache and the drawable is cached under the package
                // name; if any of that throws, the empty-icon lookup runs instead.
                try {
                    InputStream open = context.getContentResolver().openInputStream(appFolder);
                    Bitmap iconBmp = BitmapFactory.decodeStream(open);
                    open.close();
                    Resources resources = context.getResources();
                    BitmapDrawable iconDrawable = new BitmapDrawable(resources, iconBmp);
                    ColorUtils2.extractColors(iconDrawable, packageName, ArrayUtil.colorCache);
                    AppUtilityHelper.cacheDrawable(packageName, iconDrawable);
                } catch (Exception e2) {
                    FeatureFlags.getEmptyAppIcon(context);
                }
                installedCode = -1L;
                status = 3;
            }
            ThreadLocalRandom.current().nextLong();
            long longCode = Long.parseLong(versionCode);
            long timeStamp = Long.parseLong(timeStampText);
            return new BackupItem(packageName, versionName, longCode, metaAppName, timeStamp, drawable, status, installedCode, -1, disabledState);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds an item from one per-app backup folder: a file ending in .appdash gives the metadata
     * name (the last one listed wins), a file named icon gives the fallback icon, and each
     * subfolder with an all-digit name adds one to backupCount. Returns null when there is no
     * .appdash file or its name doesn't parse, or when anything else throws, after printing the
     * stack trace.
     */
    public final BackupItem buildItemFromFolder(UriHolder folder, String disabledState) {
        Context context = this.appContext;
        String packageName = folder.name;
        try {
            DocumentNode source = folder.source;
            Iterator iterator = source.listFiles().iterator();
            BackupItem2 metaEntry = null;
            BackupItem2 iconEntry = null;
            while (iterator.hasNext()) {
                BackupItem2 file = (BackupItem2) iterator.next();
                if (file.getName().endsWith(".appdash")) {
                    metaEntry = file;
                    continue;
                }
                if (file.getName().equals("icon")) {
                    iconEntry = file;
                }
            }
            Iterator childIterator = source.listDirectories().iterator();
            int backupCount = 0;
            while (childIterator.hasNext()) {
                // String.matches needs the whole name to be digits, so "12" counts while "12a" and
                // an empty name don't.
                if (((DocumentNode) childIterator.next()).getName().matches("\\d+")) {
                    backupCount++;
                }
            }
            if (metaEntry == null) {
                return null;
            }
            String metaName = metaEntry.getName();
            HashMap meta = parseMetaName(metaName);
            String metaAppName = (String) meta.get("appName");
            String versionName = (String) meta.get("versionName");
            String versionCode = (String) meta.get("versionCode");
            String timeStampText = (String) meta.get("timeStamp");
            // Checked before any package lookup, so an unparseable name is logged and returns at
            // once.
            if (versionCode == null || timeStampText == null) {
                Log.w("AppDash", "Unparseable meta name for " + packageName + ": " + metaName);
                return null;
            }
            Drawable drawable = context.getDrawable(R.drawable.ic_check_circle_outline);
            long installedCode;
            int status;
            // Same status rule as buildBackupItem: 1 for the same version installed, 2 for another
            // version installed, 3 for not installed with installedCode -1.
            try {
                installedCode = packageManager.getPackageInfo(packageName, 8192).versionCode;
                if (installedCode != Long.parseLong(versionCode)) {
                    drawable = context.getDrawable(R.drawable.ic_alert);
                    status = 2;
                } else {
                    status = 1;
                }
                ArrayUtil.loadIcon(context, packageName);
            } catch (Exception ignored) {
                drawable = context.getDrawable(R.drawable.ic_not_installed);
                try {
                    // When the folder had no icon file, iconEntry is null and this throws, which
                    // lands in the empty-icon fallback.
                    Bitmap iconBmp = BitmapFactory.decodeStream(iconEntry.getInputStream());
                    Resources resources = context.getResources();
                    BitmapDrawable iconDrawable = new BitmapDrawable(resources, iconBmp);
                    AppUtilityHelper.cacheDrawable(packageName, iconDrawable);
                    ColorUtils2.extractColors(iconDrawable, packageName, ArrayUtil.colorCache);
                } catch (Exception e2) {
                    FeatureFlags.getEmptyAppIcon(context);
                }
                installedCode = -1L;
                status = 3;
            }
            ThreadLocalRandom.current().nextLong();
            long longCode = Long.parseLong(versionCode);
            long timeStamp = Long.parseLong(timeStampText);
            return new BackupItem(packageName, versionName, longCode, metaAppName, timeStamp, drawable, status, installedCode, backupCount, disabledState);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Lists the direct children of the tree's root document and returns a UriHolder of
     * child-documents Uri and display name for each subdirectory, except the one fixed name
     * checked below. Returns null only when access is denied; other failures return whatever
     * holders were collected, possibly none.
     */
    public final ArrayList listBackupFolders(Uri treeUri) {
        ArrayList result = new ArrayList();
        Uri folderUri = DocumentsContract.buildChildDocumentsUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri));
        try {
            // The columns are read by position below: 0 is the document id, 1 the display name, 2
            // the MIME type.
            Cursor cursor = resolver.query(folderUri, new String[]{"document_id", "_display_name", "mime_type"}, null, null, null);
            if (cursor != null) {
                while (true) {
                    try {
                        if (!cursor.moveToNext()) {
                            break;
                        }
                        String child = cursor.getString(0);
                        String folder = cursor.getString(1);
                        // Only directory entries are kept; plain files at the root are skipped.
                        if ("vnd.android.document/directory".equals(cursor.getString(2))) {
                            boolean packageFolder = folder.equals("com.example.appdashboard");
                            if (packageFolder) {
                                continue;
                            }
                            Uri itemUri = DocumentsContract.buildChildDocumentsUriUsingTree(treeUri, child);
                            result.add(new UriHolder(itemUri, folder));
                        }
                    } catch (Throwable error) {
                        // Closes the cursor before rethrowing and keeps a close failure as a
                        // suppressed exception, as try-with-resources would.
                        try {
                            cursor.close();
                        } catch (Throwable closeError) {
                            error.addSuppressed(closeError);
                        }
                        throw error;
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (SecurityException denied) {
            // Losing permission on the tree also drops the stored "pbdsfs" location before the
            // null return.
            FeatureFlags.remove("pbdsfs");
            return null;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Each call takes a new request id, decides whether to reset the list to a single loading row,
     * then posts exactly one status or submits one scan, all tagged with that id.
     */
    public final void refresh() {
        int requestId = this.requestCounter.incrementAndGet();
        // The backend type name comes from the "pbl" flag; the path is the registered provider's
        // intent Uri, or for the ordinal-0 backend without a provider the "pbdsfs" flag. A missing
        // or unknown type leaves the path empty.
        String type = FeatureFlags.getString("pbl");
        String path = "";
        try {
            BackendType enumType = BackendType.valueOf(type);
            BackupProvider provider = BackupProviderRegistry.forType(enumType);
            if (provider != null) {
                path = provider.getIntentUri();
            } else if (enumType.ordinal() == 0) {
                path = FeatureFlags.getString("pbdsfs");
            }
        } catch (Exception ignored) {
        }

        String currentState = type + "|" + path;
        List cachedItems = (List) getValue();
        boolean changed = false;
        // The list also needs resetting when it holds real rows (first item not a status row) from
        // a session key other than the one PackageUtils now gives; a null or empty list, or a
        // status row first, never counts as changed.
        boolean sourceChanged = cachedItems != null && !cachedItems.isEmpty()
                && !((BackupItem) cachedItems.get(0)).isStatus;
        if (!sourceChanged) {
            changed = false;
        } else {
            changed = !PackageUtils.getSessionKey().equals(((BackupItem) cachedItems.get(0)).sessionKey);
        }

        // On a new location or session the key is saved and, unless the type is EMPTY, the value
        // becomes a single loading row; otherwise the current value is left as it is.
        if (!currentState.equals(lastState) || changed) {
            lastState = currentState;
            if (!currentState.startsWith("EMPTY|")) {
                BackupItem loadingItem = new BackupItem("loading");
                ArrayList<BackupItem> loadingList = new ArrayList<>();
                loadingList.add(loadingItem);
                postValue(loadingList);
            }
        }

        // Being offline is checked before the Wi-Fi rule; a scan starts only when neither applies.
        int i1 = NetworkUtils.isOffline(appContext) ? 1 : 0;
        if (i1 != 0) {
            postStatus(requestId, "no_internet");

        } else if (NetworkUtils.needsWifi(appContext)) {
            postStatus(requestId, "needs_wifi");

        } else {
            String finalUri = PackageUtils.getSessionKey();
            // Unlike the lookup above, this valueOf is not inside a try, so here "pbl" must hold a
            // BackendType name or refresh, and with it the constructor, throws.
            BackendType backend = BackendType.valueOf(FeatureFlags.getString("pbl"));
            // A backend with a registered provider scans through SmbScanRunnable; the ordinal-0
            // backend without one uses BackupTask2 in mode 0; any other type posts
            // "no_backup_location". Both scans get the current session key.
            if (BackupProviderRegistry.providers.containsKey(backend)) {
                BackupProvider netProvider = BackupProviderRegistry.forType(backend);
                executor.submit(new SmbScanRunnable(this, netProvider, requestId, finalUri, (byte) 0));

            } else if (backend.ordinal() == 0) {
                executor.submit(new BackupTask2(this, requestId, finalUri, (byte) 0));

            } else {
                postStatus(requestId, "no_backup_location");

            }

        }
    }
}
