/*
 * Keeps the app list screen's data: installed apps from AppInfoRepository are sorted under a lock
 * on apps, narrowed by the bits in filterFlags, the selected tags and the search query, and turned
 * into highlighted AppStatusItem rows posted to filtered. Changes from the repository, the query,
 * the tag selection, the tag tables and the auto-backup list reach onSourceChanged through
 * SourceObserver kinds, which hands the heavy work to the shared executor. Results return to the
 * main thread through mainHandler. Sort mode, reverse order, filter flags and the tag matching
 * mode are read from Prefs at construction and written back when changed.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.Formatter;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.R;
import flar2.appdashboard.tags.TagDatabase;
import flar2.appdashboard.utils.Tools;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class AppListViewModel extends AndroidViewModel implements SourceObserver.Owner {

    /**
     * Static, so every instance shares one Collator, built for the default locale when the class
     * loads.
     */
    public static final Collator collator = Collator.getInstance();
    /**
     * filtered observes this mediator as kind 6, so a change in any of its inputs leads to a new
     * row build.
     */
    public final MediatorLiveData sources = new MediatorLiveData();
    /**
     * filterApps and sortApps both hold this list's monitor, so a sort cannot run in the middle of
     * a filter pass.
     */
    public final ArrayList<AppInfo3> apps = new ArrayList<>();
    public final MediatorLiveData filtered = new MediatorLiveData();
    /**
     * Set to "" in the constructor before any source is added, so filterByQuery can call
     * toLowerCase on it.
     */
    public final MutableLiveData query = new MutableLiveData();
    public final MediatorLiveData tagsSource;
    public final MediatorLiveData scanSource;
    public final MediatorLiveData statusSource;
    public final MediatorLiveData changeSource;


    public final AppInfoRepository settings;
    public final ClosableThreadPool executor;
    /**
     * Starts false; filterApps posts true before a pass with active filters and false when no
     * filter applies.
     */
    public final MutableLiveData loading;
    /**
     * Bound to the application's main looper, so posted tasks run on the UI thread.
     */
    public final Handler mainHandler;
    public MutableLiveData liveData;
    /**
     * Recomputed through the DispatchCallable each time the "tagdata" table changes; kinds 0 and 1
     * copy its current value into changeSource.
     */
    public final LiveData tagsLiveData;
    /**
     * Created by the app list on first use, starting out true.
     */
    public MutableLiveData initialized;
    /**
     * Persisted under "sb"; values 0 to 8 pick the row description in buildItems, and sortApps
     * drops 1 or 2 to 0 when usage-stats access is missing.
     */
    public int sortMode;
    /**
     * Persisted under "rs"; when true, both comparators in sortApps get direction -1.
     */
    public boolean reverseSort;
    /**
     * Persisted under "fa"; each bit enables one test in filterApps, and 0 means none.
     */
    public int filterFlags;
    /**
     * Persisted under "aam"; in filterApps it decides whether an app needs every selected tag
     * (true) or any one of them (false).
     */
    public boolean hideAutoManaged;
    /**
     * Process-wide SelectionStore, so all instances filter on the same tag selection; its ids are
     * strings that filterApps parses as ints.
     */
    public final SelectionStore selectedTags;
    /**
     * Package name to its assigned tags. Volatile, so a map replaced on a worker thread is visible
     * to readers without locking. Lookups use getOrDefault with an empty list, so a package
     * missing from the map has no tags.
     */
    public volatile Map labelsByPackage;
    /**
     * Static and shared by all instances; filterApps returns at once while it is false, and each
     * new instance resets it.
     */
    public static boolean sorted;
    /** Set once the installed-app list first comes back non-empty (BackgroundTask3 kind 0); never reset. */
    public static boolean appsLoaded;

    public AppListViewModel(Application app) {
        super(app);
        new ArrayList<>();
        // Empty at first, so filtering and row building see no tags until the tag tables report.
        labelsByPackage = Collections.emptyMap();
        Transformations.switchMap(query, new DispatchFunction(this, (byte) 2));
        tagsSource = new MediatorLiveData();
        scanSource = new MediatorLiveData();
        statusSource = new MediatorLiveData();
        changeSource = new MediatorLiveData();
        settings = AppInfoRepository.getInstance(getApplication());
        executor = MainApp.threadPool;
        loading = new MutableLiveData(Boolean.FALSE);
        mainHandler = new Handler(app.getMainLooper());
        Context context = getApplication();
        Objects.requireNonNull(context);
        AppDataDao dao = TagDatabase.getInstance(context.getApplicationContext()).tagDao();
        // Room's invalidation tracker builds this LiveData; false means the callable's query does
        // not run inside a transaction.
        tagsLiveData = dao.database.getInvalidationTracker().createLiveData(new String[]{"tagdata"}, false, new DispatchCallable((byte) 24));
        query.setValue("");
        SelectionStore store = SelectionStore.instance;
        if (store == null) {
            store = new SelectionStore("paltfl");
            SelectionStore.instance = store;
        }

        selectedTags = store;
        // Preferences are read before any source is added, so the first callbacks use the stored
        // sort and filter settings.
        this.sortMode = Prefs.getInt("sb");
        this.reverseSort = Prefs.getBoolean("rs");
        this.filterFlags = Prefs.getInt("fa");
        this.hideAutoManaged = Prefs.getBoolean("aam");
        sorted = false;
        // The byte passed to each SourceObserver is the case label it reaches in onSourceChanged.
        this.sources.addSource(this.settings, new SourceObserver(this, (byte) 2));

        this.sources.addSource(this.query, new SourceObserver(this, (byte) 3));

        this.sources.addSource(this.selectedTags.selection, new SourceObserver(this, (byte) 4));

        LiveData tags;
        // If observeAppTables throws, a LiveData holding an empty list is observed instead, so
        // kind 5 still runs, with no tag rows.
        try {
            tags = dao.observeAppTables();
        } catch (Exception e) {
            tags = new MutableLiveData(new ArrayList());
        }

        this.sources.addSource(tags, new SourceObserver(this, (byte) 5));

        this.filtered.addSource(this.sources, new SourceObserver(this, (byte) 6));

        // A query change reaches this class twice: as kind 3 through sources, where it does
        // nothing, and as kind 7 here, where it runs the filter again.
        this.filtered.addSource(this.query, new SourceObserver(this, (byte) 7));

        this.filtered.addSource(AutoBackupList.getInstance(), new SourceObserver(this, (byte) 8));

    }

    /**
     * The app list's sources (SourceObserver kinds): 0 the tag filter selection and 1 the tags
     * (the filter sheet's sources of changeSource: it gets the tags, AppEntry2, for the sheet's
     * chips); 2 the installed apps arrived (reload, sort and filter: BackgroundTask3 0); 3 the
     * query as a source of sources (the filter runs for kind 7); 4 the tag filter selection and 8 the auto-backup list (filter again); 5 the tag tables (the
     * tags of each package, then filter: GroupingTask 0); 6 the filtered list posted to sources
     * is turned into the rows filtered holds (BackgroundTask5 6); 7 the query (filter again). Work runs on
     * executor.
     */
    @Override
    public final void onSourceChanged(byte kind, Object value) {
        // value is the new value of the source that fired; only kinds 2 and 5 read it.
        switch (kind) {
            case 0:
            case 1:
                changeSource.setValue(tagsLiveData.getValue());
                return;
            case 2:
                // A null value from the repository starts no reload; any non-null value, even an
                // empty list, does.
                if (value != null) {
                    executor.submit(new BackgroundTask3(this, (byte) 0));
                }
                return;
            case 3:
                // No work here; the same query change also arrives as kind 7.
                return;
            case 5:
                executor.submit(new GroupingTask(this, (java.util.List) value, (byte) 0));
                return;
            case 6:
                // The rows the list shows (AppStatusItem) are built from the filtered apps off the
                // main thread and posted to filtered (BackgroundTask5 kind 6).
                executor.submit(new BackgroundTask5(this, (String) query.getValue(), filtered, (byte) 6));
                return;
            case 7:
                executor.submit(new BackgroundTask3(this, (byte) 7));
                return;
            default:
                // Kinds 4 and 8 end up here, as does any kind without a case.
                executor.submit(new BackgroundTask3(this, (byte) 6));
        }
    }

    public final void filterApps() {
        // Until sorted is true, this method neither filters nor posts anything.
        if (sorted) {
            synchronized (this.apps) {
                try {
                    // The loop reads a copy, and filterByQuery receives either that copy or a new
                    // result list, never apps itself.
                    ArrayList snapshot = new ArrayList();
                    snapshot.addAll(this.apps);
                    // With no stored filter bits and no selected tags, only the query applies.
                    // This test reads the stored "fa" value, while the loop below reads the
                    // filterFlags field.
                    if (Prefs.getInt("fa") == 0 && ((ConcurrentHashMap.KeySetView) this.selectedTags.ids).isEmpty()) {
                        this.loading.postValue(Boolean.FALSE);
                        this.filterByQuery(snapshot);
                        return;
                    }

                    this.loading.postValue(Boolean.TRUE);
                    ArrayList result = new ArrayList();
                    List favorites = null;
                    List backups;
                    // The backup repository is only looked up when bit 128 or 256 is set. The test
                    // for those bits reads backups only when one of them is set, so the null here
                    // is never dereferenced.
                    if ((this.filterFlags & 128) == 0 && (this.filterFlags & 256) == 0) {
                        backups = null;
                    } else {
                        Application application = getApplication();
                        Objects.requireNonNull(application);
                        backups = BackupRepository.getInstance(application).items;
                    }

                    // The auto-backup packages are copied once per pass; favorites stays null
                    // unless bit 512 is set, and only that bit's test reads it.
                    if ((this.filterFlags & 512) != 0) {
                        favorites = new ArrayList(AutoBackupList.getInstance().packages);
                    }

                    int count = snapshot.size();
                    int index = 0;

                    while (index < count) {
                        AppInfo3 app = (AppInfo3) snapshot.get(index);
                        ++index;
                        // SelectionTracker is created on first use. Packages among its keys skip
                        // every flag and tag test, but the query still applies to them afterwards.
                        SelectionTracker tracker = SelectionTracker.instance;
                        if (tracker == null) {
                            tracker = new SelectionTracker((byte) 0);
                            SelectionTracker.instance = tracker;
                        }

                        if (((ConcurrentHashMap) tracker.keys).containsKey(app.packageName)) {
                            result.add(app);
                            continue;
                        }

                        // Bit 1 drops system apps and bit 2 drops all the others; with both set,
                        // every app is dropped.
                        if ((this.filterFlags & 1) != 0 && app.isSystem() || (this.filterFlags & 2) != 0 && !app.isSystem()) {
                            continue;
                        }

                        // 259200000 ms = three days
                        if ((this.filterFlags & 4) != 0) {
                            // Bit 4 keeps apps updated within the last three days. Equal install
                            // and update times mean the app was never updated, so it is dropped.
                            // Example: installed a month ago and updated yesterday, kept; updated
                            // five days ago, dropped.
                            if (app.installTime == app.updateTime || app.updateTime < System.currentTimeMillis() - 259200000L) {
                                continue;
                            }
                        }

                        // Bit 8 keeps apps installed within the last three days.
                        if ((this.filterFlags & 8) != 0 && app.installTime < System.currentTimeMillis() - 259200000L) {
                            continue;
                        }

                        // Bit 131072 drops apps whose launchable is false. Bits 16 and 32 keep
                        // apps whose installer is, or is not, "com.android.vending". A null
                        // installer with either bit set throws, which ends the pass in the catch
                        // below.
                        if ((this.filterFlags & 131072) != 0 && !app.launchable || (this.filterFlags & 16) != 0 && !app.installer.equals("com.android.vending") || (this.filterFlags & 32) != 0 && app.installer.equals("com.android.vending")) {
                            continue;
                        }

                        // Bit 1024 keeps disabled apps only; bit 2048 keeps paused apps only.
                        if ((this.filterFlags & 1024) != 0 && app.applicationInfo.enabled || (this.filterFlags & 2048) != 0 && !app.isInstalled()) {
                            continue;
                        }

                        // Bit 4096 keeps apps with hasBackup set, and bit 262144 keeps apps that
                        // ArchiveUtils reports as archived.
                        if ((this.filterFlags & 4096) != 0 && !app.hasBackup || (this.filterFlags & 262144) != 0 && !ArchiveUtils.isArchived(app.applicationInfo)) {
                            continue;
                        }

                        // Bit 65536 keeps paid apps, bit 32768 drops apps with ads, and bit
                        // 16384 keeps 32-bit ones (the filter sheet's labels for these bits).
                        if ((this.filterFlags & 65536) != 0 && !app.isPremium || (this.filterFlags & 32768) != 0 && app.hasAds || (this.filterFlags & 16384) != 0 && !app.is32Bit) {
                            continue;
                        }

                        // Bit 8192 keeps apps with two or more split names; null, zero or one
                        // split name drops the app.
                        if ((this.filterFlags & 8192) != 0) {
                            String[] splitNames = app.applicationInfo.splitNames;
                            if (splitNames == null || splitNames.length <= 1) {
                                continue;
                            }
                        }

                        // Bit 64 keeps only apps with no assigned tags.
                        if ((this.filterFlags & 64) != 0) {
                            String packageName = app.packageName;
                            if (!((List) this.labelsByPackage.getOrDefault(packageName, Collections.emptyList())).isEmpty()) {
                                continue;
                            }
                        }

                        // Bit 128 keeps apps in the backup list, bit 256 keeps apps not in it, and
                        // bit 512 keeps the apps in the auto-backup list.
                        if ((this.filterFlags & 128) != 0 && !backups.contains(app.packageName) || (this.filterFlags & 256) != 0 && backups.contains(app.packageName) || (this.filterFlags & 512) != 0 && !favorites.contains(app.packageName)) {
                            continue;
                        }

                        // A selected id that is not numeric makes Integer.parseInt throw, and the
                        // catch below then ends the whole pass.
                        if (!((ConcurrentHashMap.KeySetView) this.selectedTags.ids).isEmpty()) {
                            List tagsForApp = (List) this.labelsByPackage.getOrDefault(app.packageName, Collections.emptyList());

                            // Example: with tags 3 and 7 selected and an app tagged only 3, the
                            // app is dropped when hideAutoManaged is true and kept when it is
                            // false.
                            if (this.hideAutoManaged) {
                                // every selected tag has to be assigned to the app
                                boolean hasAllTags = true;
                                Iterator iterator = ((ConcurrentHashMap.KeySetView) this.selectedTags.ids).iterator();
                                while (iterator.hasNext()) {
                                    int tagId = Integer.parseInt((String) iterator.next());
                                    if (tagsForApp.stream().noneMatch(new TagIdPredicate(tagId))) {
                                        hasAllTags = false;
                                        break;
                                    }
                                }
                                if (!hasAllTags) {
                                    continue;
                                }
                            } else {
                                // one of the selected tags is enough
                                int[] tagIds = ((ConcurrentHashMap.KeySetView) this.selectedTags.ids).stream()
                                        .mapToInt(new StringToIntMapper((byte) 0)).toArray();
                                if (!tagsForApp.stream().anyMatch(new IntArrayPredicate(tagIds, (byte) 2))) {
                                    continue;
                                }
                            }
                        }
                        result.add(app);
                    }

                    // The apps that pass still go through the query filter, which hands its result
                    // to the main thread.
                    this.filterByQuery(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    // On any exception this pass posts no rows; instead BackgroundTask3 kind 2 is
                    // posted to the main thread.
                    this.mainHandler.post(new BackgroundTask3(this, (byte) 2));
                }
            }
        }
    }

    public final void filterByQuery(ArrayList arrayList) {
        // A null query would throw at toLowerCase, which is why the constructor sets "" first.
        // Trimming makes a query of only spaces match like an empty one.
        String charSequence = (String) this.query.getValue();
        String string = charSequence.toLowerCase().trim();
        List filtered;
        // QueryFilter kind 6 is used when rows show version text and the sort mode is not 0. Kind
        // 5 is used otherwise, that is when package names are shown or sort mode 0 is active.
        if (!Prefs.getBoolean("pals") && this.sortMode != 0) {
            filtered = (List) arrayList.stream().filter(new QueryFilter(string, (byte) 6)).collect(Collectors.toList());
        } else {
            filtered = (List) arrayList.stream().filter(new QueryFilter(string, (byte) 5)).collect(Collectors.toList());
        }

        GroupingTask task = new GroupingTask(this, filtered, (byte) 1);

        // Posted rather than run, so GroupingTask kind 1 runs on the main thread after this worker
        // step finishes.
        this.mainHandler.post(task);
    }

    /**
     * Returns text unchanged when query is empty or does not occur in text. Matching ignores case
     * under Locale.ROOT, so it does not depend on the device locale. Example: text "Maps" and
     * query "ma" go to Tools.highlightText with the highlight color.
     */
    public final CharSequence highlight(String text, String query) {
        if (TextUtils.isEmpty(query)) {
            return text;
        } else if (text.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))) {
            Context context = getApplication();
            Objects.requireNonNull(context);
            return Tools.highlightText(context.getColor(R.color.highlight), text, query);
        } else {
            return text;
        }
    }

    /**
     * Each step stores its value and submits its own BackgroundTask3 (kinds 3, 4 and 1).
     * setSortMode adds kind 5 only if the mode was not already 0. The tasks go to the pool, so
     * this method does not fix the order in which they finish.
     */
    public final void resetFilters() {
        setSortMode(0);
        reverseSort = false;
        Prefs.putBoolean("rs", false);
        BackgroundTask3 task = new BackgroundTask3(this, (byte) 3);
        AbstractExecutorService service = this.executor;
        service.submit(task);
        hideAutoManaged = false;
        Prefs.putBoolean("aam", false);
        service.submit(new BackgroundTask3(this, (byte) 4));
        filterFlags = 0;
        Prefs.putInt(0, "fa");
        service.submit(new BackgroundTask3(this, (byte) 1));
    }

    /**
     * The mode is always stored, but only a real change submits BackgroundTask3 kind 5; setting
     * the same mode again does no work.
     */
    public final void setSortMode(int mode) {
        boolean changed = this.sortMode != mode;
        this.sortMode = mode;
        Prefs.putInt(mode, "sb");
        if (changed){
            BackgroundTask3 background = new BackgroundTask3(this, (byte) 5);
            this.executor.submit(background);
        }
    }

    public final void sortApps() {
        synchronized (this.apps) {
            Application app = getApplication();
            Objects.requireNonNull(app);
            // Modes 1 and 2 need usage-stats access; without it the field drops to 0, while the
            // stored "sb" value stays as it was.
            if (!Tools.hasUsageStatsAccess(app) && (this.sortMode == 1 || this.sortMode == 2)) {
                this.sortMode = 0;
            }
            int direction = this.reverseSort ? -1 : 1;
            // List.sort is stable, so the second comparator sets the final order and the first
            // only decides ties. Example: apps that ItemComparator ranks equal keep the order
            // SortComparator gave them.
            this.apps.sort(new SortComparator((byte) 0, direction));
            this.apps.sort(new ItemComparator(this, direction, (byte) 0));
        }
    }

    public final ArrayList buildItems(List sourceList, String query) {

        // A null list returns null, while an empty list returns an empty one.
        if (sourceList == null) {
            return null;
        }

        if(query == null) {
            query = "";
        }
        ArrayList items = new ArrayList();
        AutoBackupList autoBackupList = AutoBackupList.getInstance();
        Iterator iterator = sourceList.iterator();

        while(iterator.hasNext()) {
            AppInfo3 appInfo3 = (AppInfo3) iterator.next();
            CharSequence highlightedName = this.highlight(appInfo3.getLabel(), query);
            if (appInfo3.applicationInfo.enabled && !appInfo3.isInstalled() && appInfo3.hasBackup) {
                ;
            }

            String packageName = appInfo3.packageName;
            boolean isFavorite = autoBackupList.contains(packageName);
            // The name line shows the package name when "pals" is set, otherwise the version text
            // from getDisplayName.
            CharSequence displayName = this.highlight(Prefs.getBoolean("pals") ? appInfo3.packageName : this.getDisplayName(appInfo3), query);
            int sortMode = this.sortMode;
            CharSequence description;
            boolean update;
            Context context;
            String detail;
            // Mode 0 shows whichever of package name and version text the name line does not.
            // Modes 1 to 8 show size, daily average use, last use, update time, install time,
            // target SDK, rating and download count.
            switch (sortMode) {
                case 0:
                    description = Prefs.getBoolean("pals") ? this.getDisplayName(appInfo3) : appInfo3.packageName;
                    update = false;
                    break;
                case 1:
                    context = getApplication();
                    Objects.requireNonNull(context);
                    description = Formatter.formatShortFileSize(context, appInfo3.appSize);
                    update = false;
                    break;
                case 2:
                    context = getApplication();
                    Objects.requireNonNull(context);
                    detail = context.getString(R.string.daily_avg);
                    context = getApplication();
                    Objects.requireNonNull(context);
                    description = detail + ": " + Tools.formatTimeAgo(context, appInfo3.averageDailyUsage);
                    update = false;
                    break;
                case 3:
                    context = getApplication();
                    Objects.requireNonNull(context);
                    description = Tools.getLastUsedText(context, appInfo3.lastUsed);
                    update = false;
                    break;
                case 4:
                    context = getApplication();
                    Objects.requireNonNull(context);
                    detail = context.getString(R.string.updated);
                    context = getApplication();
                    Objects.requireNonNull(context);
                    description = detail + " " + Tools.getLastUsedText(context, appInfo3.updateTime);
                    update = false;
                    break;
                case 5:
                    context = getApplication();
                    Objects.requireNonNull(context);
                    description = Tools.getInstalledText(context, appInfo3.installTime);
                    update = false;
                    break;
                case 6:
                    context = getApplication();
                    Objects.requireNonNull(context);
                    description = context.getString(R.string.target_sdk) + " " + appInfo3.applicationInfo.targetSdkVersion;
                    update = false;
                    break;
                case 7:
                    try {
                        // Only a positive rating sets update to true; for example, 4.5 becomes "
                        // 4.5". Zero, a negative rating or an exception shows the not-rated text.
                        if (appInfo3.rating > 0.0D) {
                            description = " " + appInfo3.rating;
                            update = true;
                        } else {
                            context = getApplication();
                            Objects.requireNonNull(context);
                            description = context.getString(R.string.not_rated);
                            update = false;
                        }
                    } catch (Exception e) {
                        context = getApplication();
                        description = Objects.requireNonNull(context).getString(R.string.not_rated);
                        update = false;
                    }
                    break;
                case 8:
                    try {
                        // A positive count is formatted by Tools.formatCount, zero shows the
                        // not-found text, and an exception leaves the description empty.
                        if (appInfo3.downloadCount > 0L) {
                            description = Tools.formatCount(appInfo3.downloadCount + "", true);
                            update = false;
                            break;
                        }

                        context = getApplication();
                        Objects.requireNonNull(context);
                        description = context.getString(R.string.not_found);
                        update = false;
                        break;
                    } catch (Exception e) {
                        description = "";
                        update = false;
                    }
                    break;
                default:
                    description = "";
                    update = false;
            }

            int flags = Prefs.getInt("fa");
            // When bit 16 or 32 of the stored flags is set, the installer text replaces whatever
            // the sort mode chose.
            if ((flags & 16) != 0 || (flags & 32) != 0) {
                context = getApplication();
                Objects.requireNonNull(context);
                description = Tools.getInstallerInfo(context, appInfo3.installer).first;
            }

            CharSequence finalDescribe = this.highlight((String) description, query);
            // The row's tags come from the same map filterApps used; a package with no entry gets
            // an empty list.
            List assignedTags = (List) this.labelsByPackage.getOrDefault(appInfo3.packageName, Collections.emptyList());
            if (appInfo3.installTime <= System.currentTimeMillis() - 259200000L) {
                System.currentTimeMillis();
            }
            items.add(new AppStatusItem(appInfo3, highlightedName, finalDescribe, displayName, isFavorite, update, assignedTags));
        }

        return items;
    }

    /**
     * Returns the package name when versionName is null; otherwise returns the R.string.version
     * text, ": " and the version name.
     */
    public final String getDisplayName(AppInfo3 appInfo3) {
        String appInfo3VersionName = appInfo3.versionName;
        if (appInfo3VersionName == null) {
            return appInfo3.packageName;
        } else {
            Context context = getApplication();
            Objects.requireNonNull(context);
            return context.getString(R.string.version) + ": " + appInfo3VersionName;
        }
    }


    }
