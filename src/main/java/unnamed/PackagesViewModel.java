/*
 * Holds the state of the backup list screen: backed-up packages from BackupRepository, with their
 * install status, tags and auto-backup marks, turned into display rows. Changes from the
 * installed-app repository, the tag selection, the installed state and the tag tables reach
 * onSourceChanged through SourceObserver kinds. That method recomputes statuses and the list on
 * executor. updateList filters and sorts packageList into sourceData, and each new sourceData
 * value makes filteredData rebuild its rows with buildItems. packageList is reached both from
 * executor threads and from the main thread, so every access here locks on it.
 */
package unnamed;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.R;
import flar2.appdashboard.tags.TagDatabase;
import flar2.appdashboard.utils.Tools;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class PackagesViewModel extends androidx.lifecycle.AndroidViewModel implements SourceObserver.Owner {
    public static final ThreadLocal dateFormatHolder = ThreadLocal.withInitial(new ThreadLocalSupplier((byte) 0));


    /**
     * updateList posts the filtered, sorted BackupItem list here; the sources added to it only
     * trigger that recomputation and never set a value directly.
     */
    public final androidx.lifecycle.MediatorLiveData sourceData = new androidx.lifecycle.MediatorLiveData();
    public final ArrayList packageList = new ArrayList<>();

    public final androidx.lifecycle.MutableLiveData installedState = new androidx.lifecycle.MutableLiveData();

    public final androidx.lifecycle.MediatorLiveData filteredData = new androidx.lifecycle.MediatorLiveData();

    /**
     * Package name mapped to its tags. Case 6 replaces the whole map instead of changing it in
     * place, and volatile makes the newest map visible to readers on other threads.
     */
    public volatile Map tagMap = Collections.emptyMap();

    /**
     * Starts as LoadState2.LOADING.
     */
    public final androidx.lifecycle.MutableLiveData loadState = new androidx.lifecycle.MutableLiveData(LoadState2.LOADING);

    /**
     * Starts false. updateList posts true when the "bs" setting is nonzero or any key is selected
     * in settingsData.
     */
    public final androidx.lifecycle.MutableLiveData hasBackup;

    public final BackupRepository tagRepository;

    public final DateFormat dateFormat;

    public final androidx.lifecycle.LiveData tagObserver;
    public final androidx.lifecycle.MutableLiveData messageData = new androidx.lifecycle.MutableLiveData();
    public final androidx.lifecycle.MutableLiveData progressData = new androidx.lifecycle.MutableLiveData();
    public final ClosableThreadPool executor;
    public final AutoBackupStore appStore;
    public int sortMode;
    public boolean showBackups;
    public int filterMode;
    public boolean showAppMode;
    public final SelectionStore settingsData;


    public final Application app;

    public PackagesViewModel(Application application) {
        super(application);
        app = application;
        AppInfoRepository repository = AppInfoRepository.getInstance(app);

        executor = MainApp.threadPool;


        appStore = AutoBackupStore.getInstance();
        hasBackup = new androidx.lifecycle.MutableLiveData(Boolean.FALSE);

        tagRepository = BackupRepository.getInstance(app);
        dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault());

        AppDataDao dao = TagDatabase.getInstance(app.getApplicationContext()).tagDao();
        // Room reruns TagQueryCallable kind 24 whenever the tagdata table is invalidated; false
        // means the query does not run inside a transaction.
        tagObserver = dao.database.getInvalidationTracker().createLiveData(new String[]{"tagdata"}, false, new TagQueryCallable((byte) 24));
        settingsData = SelectionStore.getInstance();
        // These sort, filter and display settings are read only once, here at construction.
        sortMode = FeatureFlags.getInt("bsb");
        showBackups = FeatureFlags.getBoolean("brs");
        filterMode = FeatureFlags.getInt("bs");
        showAppMode = FeatureFlags.getBoolean("bam");

        // installedState feeds both sourceData (kind 5) and filteredData (kind 8), so one change
        // both recomputes statuses and rebuilds the rows.
        sourceData.addSource(repository, new SourceObserver(this, (byte) 2));


        sourceData.addSource(tagRepository, new SourceObserver(this, (byte) 3));

        sourceData.addSource(settingsData.selection, new SourceObserver(this, (byte) 4));

        sourceData.addSource(installedState, new SourceObserver(this, (byte) 5));

        androidx.lifecycle.LiveData liveTags;
        try {
            // If the tag-table query cannot be set up, an empty list is observed instead, so kind
            // 6 still fires and tagMap ends up empty.
            liveTags = dao.observeAppTables();
        } catch (Exception e) {
            liveTags = new androidx.lifecycle.MutableLiveData(new ArrayList<>());
        }
        sourceData.addSource(liveTags, new SourceObserver(this, (byte) 6));



        // Each list that updateList posts to sourceData reaches kind 7 and rebuilds the rows
        // through the default branch.
        filteredData.addSource(sourceData, new SourceObserver(this, (byte) 7));

        filteredData.addSource(installedState, new SourceObserver(this, (byte) 8));

        filteredData.addSource(AutoBackupStore.getInstance(), new SourceObserver(this, (byte) 9));
    }

    /**
     * What each source of sourceData and filteredData brings (SourceObserver kind = this kind):
     * 2 installed apps changed and 5 the installed state: statuses and the list again; 3 the
     * backups found (BackupRepository): they become packageList; 4 the tag filter selection: the
     * list again; 6 the tag tables (AppUsageInfo rows): tagMap (package -> its tags) again;
     * 7 the sorted list, 8 the installed state and 9 the auto-backup set: the rows are built again.
     * Work that reads the package manager runs on executor.
     */
    @Override
    public void onSourceChanged(byte kind, Object value) {
        switch (kind) {
            case 3:
                // The new backup list replaces packageList under the lock, and its statuses are
                // refreshed before sorting, so the posted list carries statuses for the current
                // packages.
                executor.execute(() -> {
                    synchronized (packageList) {
                        packageList.clear();
                        if (value != null) {
                            packageList.addAll((java.util.Collection) value);
                        }
                    }
                    updatePackageStatus();
                    updateList();
                });
                return;
            case 2:
            case 5:
                executor.execute(() -> {
                    updatePackageStatus();
                    updateList();
                });
                return;
            case 4:
                executor.execute(this::updateList);
                return;
            case 6: {
                // Runs on the observer's thread. Example: rows {A: [p1, p2]} and {B: [p1]} give p1
                // -> [A, B] and p2 -> [A]; a row with null apps adds nothing.
                java.util.HashMap<String, java.util.List> tags = new java.util.HashMap<>();
                if (value != null) {
                    for (Object row : (java.util.List) value) {
                        AppUsageInfo info = (AppUsageInfo) row;
                        if (info.apps == null) continue;
                        for (Object app : info.apps) {
                            tags.computeIfAbsent(((AppData) app).packageName, k -> new ArrayList()).add(info.tag);
                        }
                    }
                }
                tagMap = tags;
                executor.execute(this::updateList);
                return;
            }
            default: {
                // Kinds 7, 8 and 9, and any unknown kind, end here. setValue needs the main
                // thread, where LiveData delivers these callbacks. Rows are built with an empty
                // query, so no name is highlighted.
                List current = (List) sourceData.getValue();
                if (current != null) {
                    filteredData.setValue(buildItems(current, ""));
                }
            }
        }
    }

    public final void loadPackages(ArrayList source) {
        // The task works on this copy, so later changes to source do not reach it.
        ArrayList packages = new ArrayList(source);
        // On a missing or limited connection nothing is queued; the UI gets "CHECK_NETWORK"
        // through messageData instead.
        if (NetworkUtils.isDisconnected(app) || NetworkUtils.isConnectionLimited(app)) {
            messageData.postValue("CHECK_NETWORK");
            return;
        }
        String cloudProviderName = FeatureFlags.getString("pbl");
        // The "pbl" setting must name a BackendType constant, because valueOf throws
        // IllegalArgumentException for any other string.
        BackendType selectedBackendType = BackendType.valueOf(cloudProviderName);


        // A registered provider gets BackupTask kind 2. Otherwise only the backend with ordinal 0
        // gets kind 1, and any other backend queues nothing.
        if (BackupProviderRegistry.providers.containsKey(selectedBackendType)) {
            executor.submit(new BackupTask(this, packages, (byte) 2));
        } else if (selectedBackendType.ordinal() == 0) {
            executor.submit(new BackupTask(this, packages, (byte) 1));
        }
    }

    public final void updateList() {
        List temp;
        // Filtering and sorting run under the lock so case 3 cannot replace packageList in the
        // middle of the stream. postValue lets this run on executor threads.
        synchronized (packageList) {
            temp = (List) packageList.stream().filter(new FilterPredicate(this, (byte) 3))
                    .sorted(new PackageComparator(this, (byte) 0)).collect(Collectors.toList());
        }
        hasBackup.postValue((FeatureFlags.getInt("bs") != 0 || !((ConcurrentHashMap.KeySetView) settingsData.selectedKeys).isEmpty()));
        sourceData.postValue(temp);
    }

    public final void refresh() {
        tagRepository.refresh();
    }

    // Status values: 1 up to date, 2 out of date, 3 not installed.
    public final void updatePackageStatus() {
        // The lock is held across every package manager lookup, so updateList never reads a
        // half-updated list. Example: a backup with versionCode 40 and an installed 41 becomes
        // status 2 with the alert icon; a lookup that throws gives status 3 and -1.
        synchronized (packageList) {
            PackageManager pm = app.getPackageManager();

            for (Object entry : packageList) {
                BackupItem pkg = (BackupItem) entry;
                // Every entry starts with the check icon, which statuses 2 and 3 replace.
                Drawable icon = app.getDrawable(R.drawable.ic_check_circle_outline);
                int s;
                long versionCode;
                try {
                    PackageInfo pi = pm.getPackageInfo(pkg.packageName, 8192);
                    versionCode = pi.versionCode;
                    if (versionCode != pkg.versionCode) {
                        s = 2;
                        icon = app.getDrawable(R.drawable.ic_alert);
                    } else {
                        s = 1;
                    }
                } catch (Exception e) {
                    s = 3;
                    versionCode = -1L;
                    icon = app.getDrawable(R.drawable.ic_not_installed);
                }


                pkg.status = s;
                pkg.installedVersionCode = versionCode;
                pkg.statusIcon = icon;
            }


        }
    }

    public final void startBuiltinBackup(ArrayList packages) {
        if (NetworkUtils.isDisconnected(app) || NetworkUtils.isConnectionLimited(app)) {
            messageData.postValue("CHECK_NETWORK");
            return;
        }
        BackendType selectedBackendType = BackendType.valueOf(FeatureFlags.getString("pbl"));
        // Runs only when no provider is registered and the backend has ordinal 0, the same case
        // that loadPackages sends to kind 1. Here kind 0 is used, and packages is handed over
        // without a copy.
        if (BackupProviderRegistry.providers.containsKey(selectedBackendType) || selectedBackendType.ordinal() != 0) {
            return;
        }
        executor.submit(new BackupTask(this, packages, (byte) 0));
    }

    public final ArrayList buildItems(List packages, String query) {
        // A null list passes through as null, and a null query counts as empty.
        if (packages == null) return null;
        String actualQuery = query != null ? query : "";
        ArrayList items = new ArrayList<>();
        // When the first element is a loading or status marker, the result is that single row and
        // the rest of packages is ignored.
        if (!packages.isEmpty())
            if (((BackupItem) packages.get(0)).loading || ((BackupItem) packages.get(0)).isStatus) {
                BackupItem placeholder = new BackupItem();
                placeholder.source = (BackupItem) packages.get(0);
                // The loading or status row stays one for the view (ViewBinder kind 1).
                placeholder.loading = placeholder.source.loading;
                placeholder.isStatus = placeholder.source.isStatus;
                placeholder.statusText = placeholder.source.statusText;
                items.add(placeholder);
                return items;
            }

        int versionStringResId = R.string.version;
        int upToDateStringResId = R.string.up_to_date;
        int outOfDateStringResId = R.string.out_of_date;
        int notInstalledStringResId = R.string.not_installed;
        int highlightColor = app.getColor(R.color.highlight);

        for (BackupItem pkg : (List<BackupItem>) packages) {
            String appName = pkg.getLabel();
            CharSequence nameChar = appName;
            // Matching ignores case through Locale.ROOT; for example, the query "cam" highlights
            // "Camera". A name that does not match keeps its plain label and its row is still
            // added.
            if (!TextUtils.isEmpty(actualQuery)) {
                Locale locale = Locale.ROOT;
                if (appName.toLowerCase(locale).contains(actualQuery.toLowerCase(locale))) {
                    nameChar = Tools.highlightText(highlightColor, appName, actualQuery);
                }
            }

            // Packages listed in appStore.enabledPackages are marked for auto-backup.
            boolean isPro = this.appStore.enabledPackages.contains(pkg.packageName);
            String version = app.getString(versionStringResId) + " " + pkg.versionName;
            // backupTime is read as epoch milliseconds and shown in the constructor's MEDIUM date,
            // SHORT time format.
            String date = this.dateFormat.format((new Date(pkg.backupTime)));
            List tags = (List) this.tagMap.getOrDefault(pkg.packageName, Collections.emptyList());
            String statusText;
            // Status 1 up to date, 2 out of date, 3 not installed (updatePackageStatus): index status - 1.
            switch (pkg.status - 1) {
                case 1:
                    statusText = app.getString(outOfDateStringResId);
                    break;
                case 2:
                    statusText = app.getString(notInstalledStringResId);
                    break;
                default:
                    statusText = app.getString(upToDateStringResId);
            }

            List icons = new ArrayList();
            if (isPro) {
                icons.add(R.drawable.ic_autobackup_icon);
            }

            BackupItem item = new BackupItem();
            item.source = pkg;
            item.packageName = pkg.packageName;
            item.title = appName;
            item.displayName = nameChar;
            item.versionText = version;
            item.dateText = date;
            item.autoBackup = isPro;
            item.appIcon = pkg.appIcon;
            item.statusIcon = pkg.statusIcon;
            item.statusText = statusText;
            item.tags = tags;
            item.enabled = true;

            items.add(item);
        }

        return items;
    }

}
