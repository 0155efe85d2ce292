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

/**
 * sourceData gathers packages from the repositories, settings, installed state and tag tables.
 * filteredData is fed from sourceData, installedState and the auto-backup store.
 */
public class PackagesViewModel extends AppViewModel {
    /**
     * DateFormat is not thread-safe, so this holder gives each thread its own instance.
     */
    public static final ThreadLocal dateFormatHolder = ThreadLocal.withInitial(new ThreadLocalSupplier((byte) 0));


    public final BatchSink sourceData = new BatchSink((byte) 1);
    public final ArrayList packageList = new ArrayList<>();

    public final MutableData installedState = new MutableData();

    public final BatchSink filteredData = new BatchSink((byte) 1);

    public volatile Map tagMap = Collections.emptyMap();

    public final MutableData loadState = new MutableData(LoadState2.LOADING);

    public final MutableData hasBackup;

    public final BackupRepository tagRepository;

    public final DateFormat dateFormat;

    public final TagCursor tagObserver;
    public final BatchSink messageData = new BatchSink((byte) 2);
    public final BatchSink progressData = new BatchSink((byte) 1);
    public final ClosableThreadPool executor;
    public final AutoBackupStore appStore;
    public int sortMode;
    public boolean showBackups;
    public int filterMode;
    public boolean showAppMode;
    public final SelectionStore settingsData;


    public PackagesViewModel(Application application) {
        super(application);
        AppInfoRepository repository = AppInfoRepository.getInstance(app);

        executor = MainApp.threadPool;


        appStore = AutoBackupStore.getInstance();
        hasBackup = new MutableData(Boolean.FALSE);

        tagRepository = BackupRepository.getInstance(app);
        dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault());

        TagDao dao = TagDatabase.getInstance(app.getApplicationContext()).tagDao();
        tagObserver = dao.database.getTracker().createLiveData(new String[]{"tagdata"}, false, new TagQueryCallable((byte) 24));
        settingsData = SelectionStore.getInstance();
        sortMode = FeatureFlags.getInt("bsb");
        showBackups = FeatureFlags.getBoolean("brs");
        filterMode = FeatureFlags.getInt("bs");
        showAppMode = FeatureFlags.getBoolean("bam");

        sourceData.addSource(repository, new PackagesObserver(this, (byte) 2));


        sourceData.addSource(tagRepository, new PackagesObserver(this, (byte) 3));

        sourceData.addSource(settingsData, new PackagesObserver(this, (byte) 4));

        sourceData.addSource(installedState, new PackagesObserver(this, (byte) 5));

        ObservableData liveTags;
        // If the tag tables cannot be observed, an empty list takes their place so sourceData
        // still gets this source.
        try {
            liveTags = dao.observeAppTables();
        } catch (Exception e) {
            liveTags = new MutableData(new ArrayList<>());
        }
        sourceData.addSource(liveTags, new PackagesObserver(this, (byte) 6));



        filteredData.addSource(sourceData, new PackagesObserver(this, (byte) 7));

        filteredData.addSource(installedState, new PackagesObserver(this, (byte) 8));

        filteredData.addSource(AutoBackupStore.getInstance(), new PackagesObserver(this, (byte) 9));
    }

    public final void loadPackages(ArrayList source) {
        // Works on a copy, so the submitted task does not see later changes to the caller's list.
        ArrayList packages = new ArrayList(source);
        if (NetworkUtils.isDisconnected(app) || NetworkUtils.isConnectionLimited(app)) {
            messageData.post("CHECK_NETWORK");
            return;
        }
        String cloudProviderName = FeatureFlags.getString("pbl");
        // valueOf throws if the stored name matches no BackendType constant.
        BackendType selectedBackendType = BackendType.valueOf(cloudProviderName);


        // A registered provider gets task variant 2. Otherwise only the ordinal-0 backend runs
        // variant 1, and any other backend does nothing.
        if (BackupProviderRegistry.providers.containsKey(selectedBackendType)) {
            executor.submit(new BackupTask(this, packages, (byte) 2));
        } else if (selectedBackendType.ordinal() == 0) {
            executor.submit(new BackupTask(this, packages, (byte) 1));
        }
    }

    public final void updateList() {
        List temp;
        // Takes the same lock as updatePackageStatus, so filtering and sorting never see a
        // half-applied status update.
        synchronized (packageList) {
            temp = (List) packageList.stream().filter(new FilterPredicate(this, (byte) 3))
                    .sorted(new PackageComparator(this, (byte) 0)).collect(Collectors.toList());
        }
        // True when the bs setting is nonzero or at least one key is selected.
        hasBackup.post((FeatureFlags.getInt("bs") != 0 || !((ConcurrentHashMap.KeySetView) settingsData.selectedKeys).isEmpty()));
        sourceData.post(temp);
    }

    public final void refresh() {
        tagRepository.refresh();
    }

    // Status values: 1 up to date, 2 out of date, 3 not installed.
    public final void updatePackageStatus() {
        synchronized (packageList) {
            PackageManager pm = app.getPackageManager();

            for (Object entry : packageList) {
                BackupInfo pkg = (BackupInfo) entry;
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
            messageData.post("CHECK_NETWORK");
            return;
        }
        BackendType selectedBackendType = BackendType.valueOf(FeatureFlags.getString("pbl"));
        // Runs only for the ordinal-0 backend with no registered provider, the same case
        // loadPackages sends to variant 1.
        if (BackupProviderRegistry.providers.containsKey(selectedBackendType) || selectedBackendType.ordinal() != 0) {
            return;
        }
        executor.submit(new BackupTask(this, packages, (byte) 0));
    }

    public final ArrayList buildItems(List packages, String query) {
        // A null list gives null, not an empty list.
        if (packages == null) return null;
        String actualQuery = query != null ? query : "";
        ArrayList items = new ArrayList<>();
        if (!packages.isEmpty())
            if (((BackupInfo) packages.get(0)).isPlaceholder) {
                BackupItem placeholder = new BackupItem();
                placeholder.source = (BackupInfo) packages.get(0);
                items.add(placeholder);
                return items;
            }

        int versionStringResId = R.string.version;
        int upToDateStringResId = R.string.up_to_date;
        int outOfDateStringResId = R.string.out_of_date;
        int notInstalledStringResId = R.string.not_installed;
        int highlightColor = app.getColor(R.color.highlight);

        for (BackupInfo pkg : (List<BackupInfo>) packages) {
            String appName = pkg.getLabel();
            CharSequence nameChar = appName;
            if (!TextUtils.isEmpty(actualQuery)) {
                Locale locale = Locale.ROOT;
                // Locale.ROOT keeps case folding independent of the device locale. Only matching
                // titles are highlighted.
                if (appName.toLowerCase(locale).contains(actualQuery.toLowerCase(locale))) {
                    nameChar = Tools.highlightText(highlightColor, appName, actualQuery);
                }
            }

            boolean isPro = this.appStore.enabledPackages.contains(pkg.packageName);
            String version = app.getString(versionStringResId) + " " + pkg.versionName;
            String date = this.dateFormat.format((new Date(pkg.backupTime)));
            // Packages missing from tagMap get an empty list.
            List tags = (List) this.tagMap.getOrDefault(pkg.packageName, Collections.emptyList());
            String statusText;
            switch (StringUtils.toIndex(pkg.status)) {
                case 1:
                    statusText = app.getString(outOfDateStringResId);
                    break;
                case 2:
                    statusText = app.getString(notInstalledStringResId);
                    break;
                // Any index other than 1 or 2 shows as up to date.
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
            item.title = nameChar;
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
