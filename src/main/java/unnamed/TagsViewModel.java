/*
 * Android view model that builds the tag screen: each tag with the apps linked to it, filtered,
 * sorted, searched and turned into display rows. Changes to the tag list, the installed apps, the
 * search text or the tag selection in SettingsStore reach onSourceChanged through SourceObserver
 * objects added to tagsLiveData. onSourceChanged queues a CategoryAssignTask on the shared MainApp
 * thread pool. reloadList narrows the tags to the selected ids and filter bits, sorts apps and
 * preloads their icons, then hands the list to publishResults. publishResults sorts the tags,
 * applies the search query, builds TagSection rows and posts them to tagStateLiveData on the main
 * looper. The sort mode, reverse flag and filter bits come from FeatureFlags preferences.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.R;
import flar2.appdashboard.utils.Tools;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

public class TagsViewModel extends AndroidViewModel implements SourceObserver.Owner {
    /**
     * app and application hold the same Application; both names are used in the code.
     */
    public final Application app;

    public static final Collator collator = Collator.getInstance();
    public final MediatorLiveData tagsLiveData = new MediatorLiveData();
    public final MediatorLiveData appsLiveData = new MediatorLiveData();
    /**
     * reloadList synchronizes on this list, so two rebuilds never interleave.
     */
    public final ArrayList pendingList = new ArrayList<>();
    public final MediatorLiveData combinedLiveData = new MediatorLiveData();
    public final MutableLiveData searchQuery = new MutableLiveData();
    public final MutableLiveData sortLiveData = new MutableLiveData();
    public final MutableLiveData filterLiveData = new MutableLiveData();
    public final MutableLiveData selectionLiveData = new MutableLiveData();
    public final MutableLiveData countLiveData = new MutableLiveData();
    public final MutableLiveData errorLiveData = new MutableLiveData();
    public final MutableLiveData loadingLiveData = new MutableLiveData();
    /** A file path to share (null: extraction failed); TagsActionHandler kind 2. */
    public final MutableLiveData refreshLiveData = new MutableLiveData();
    /**
     * lookupResult is the same object as refreshLiveData, so a value posted under either name
     * reaches observers of both; status, exportLiveData and packageArray alias their fields the
     * same way.
     */
    public final MutableLiveData lookupResult = refreshLiveData;
    /** The tag rows shown (List of TagSection); ObserverTask kind 10. */
    public final MutableLiveData tagStateLiveData = new MutableLiveData();
    /** The tags with their apps as loaded (List of AppUsageInfo); TagsActionHandler kind 7. */
    public final androidx.lifecycle.LiveData backupLiveData;
    /** Status of a batch action ("APPS_HIDDEN", "DATA_DELETED", "ERROR" ...); TagsActionHandler kind 8. */
    public final MutableLiveData restoreLiveData = new MutableLiveData();
    public final MutableLiveData status = restoreLiveData;
    /** Result of a backup (0 done, 1 exists, 2 failed); TagsActionHandler kind 9. */
    public final MutableLiveData uninstallLiveData = new MutableLiveData();
    /** A file to share; TagsActionHandler kind 10. */
    public final MutableLiveData clearLiveData = new MutableLiveData();
    /** The Uri of a saved HTML export (PermissionScanTask kind 13 posts it); TagsActionHandler kind 0. */
    public final MutableLiveData exportLiveData = errorLiveData;
    /** Packages to uninstall (String[]); TagsActionHandler kind 1. */
    public final MutableLiveData deleteLiveData = new MutableLiveData();
    public final MutableLiveData packageArray = deleteLiveData;
    /** The packages of a tag asked for by loadAppsByName (the latest pendingResults). */
    public MutableLiveData packageList;
    /**
     * Starts false. reloadList posts false on its unfiltered path and true when it takes the
     * filtered path.
     */
    public final MutableLiveData loadingState;
    public final androidx.lifecycle.LiveData tagDao;
    public final androidx.lifecycle.LiveData tagsFlow;
    public final AppInfoRepository appRepository;
    public final AppRepository2 database;
    public final SettingsStore settings;
    public final Handler handler;
    /**
     * Replaced on every loadAppsByName call; packageList points at the same object.
     */
    public MutableLiveData pendingResults = new MutableLiveData();
    public final ClosableThreadPool executor;
    /**
     * Filter bits in filterFlags: 1 hides enabled apps, 2 hides apps that are not enabled, 4 hides
     * apps not in the installed list and 8 hides installed ones.
     */
    public int sortMode;
    public boolean sortReversed;
    public int filterFlags;

    public final Application application;

    public TagsViewModel(Application application) {
        super(application);
        app = application;
        this.application = application;
        database = new AppRepository2(application);
        executor = MainApp.threadPool;
        loadingState = new MutableLiveData(false);
        tagDao = database.getTagCursor();
        tagsFlow = database.getTagsFlow();
        backupLiveData = tagsFlow;
        // The handler runs on the main looper, so background work can call setValue through
        // handler.post.
        handler = new Handler(application.getMainLooper());
        Application app = this.app;
        app.getClass();
        appRepository = AppInfoRepository.getInstance(app);
        // These restore the values saved earlier; setSortMode writes the mode back under the same
        // key that is read here.
        sortMode = FeatureFlags.getInt("");
        sortReversed = FeatureFlags.getBoolean("trs");
        filterFlags = FeatureFlags.getInt("tf");
        // The first view model creates the SettingsStore and stores it in the static field, so
        // later view models share that same store.
        SettingsStore store = SettingsStore.instance;
        if (store == null) {
            store = new SettingsStore((byte) 2);
            SettingsStore.instance = store;
        }
        settings = store;

        // MediatorLiveData observes its sources only while it has an active observer. The whole
        // source chain behind tagsLiveData therefore runs only while combinedLiveData, or
        // tagsLiveData itself, is being observed.
        combinedLiveData.addSource(buildSourceLiveData(), new SourceObserver(this, (byte) 4));

        combinedLiveData.addSource(searchQuery, new SourceObserver(this, (byte) 7));
    }

    /**
     * The sources of tagsLiveData (2 tags, 3 installed apps, 5 search text, 6 tag filter) rebuild
     * the list; tagsLiveData then holds whether a filter is active (TagsActionHandler kind 3).
     * The sources of appsLiveData (0, 1: TagFilterBottomSheet) load all tags (AppEntry2) into it.
     * combinedLiveData's sources (4, 7) need nothing more.
     */
    @Override
    public final void onSourceChanged(byte kind, Object value) {
        switch (kind) {
            case 0:
            case 1:
                // getAllTags runs on the pool, so the result is delivered with postValue instead
                // of setValue.
                executor.submit(() -> appsLiveData.postValue(database.getAllTags()));
                return;
            case 2:
            case 3:
            case 5:
            case 6:
                // With filterFlags 0 and no selected tag ids this is false; any filter bit or any
                // selected id makes it true.
                tagsLiveData.setValue(filterFlags != 0 || !settings.getItems().isEmpty());
                executor.submit(new CategoryAssignTask(this, (byte) 0));
                return;
            default:
                return;
        }
    }

    /**
     * Reads the tags and inserts a new one on the calling thread.
     */
    public final void addTag(Context context, String name) {
        List<AppEntry2> tags = database.getAllTags();
        // A tag is created only when no existing tag satisfies the StringPredicate built from
        // name; otherwise the call does nothing.
        boolean isNew = tags.stream().noneMatch(new StringPredicate(name, (byte) 22));
        if (isNew) {
            // The new tag's colour is chosen from the existing tags. It is stored with 0 as the
            // third constructor argument.
            ColorStateList csl = ObjectUtils.pickColor(context, tags);
            AppEntry2 newTag = new AppEntry2(name, csl, 0);
            try {
                // A failure while inserting is swallowed, and the caller cannot tell that the tag
                // was not added.
                new TagRepositoryTask(database, newTag, (byte) 1).run();
            } catch (Exception ignored) {
            }
        }
    }

    public final void reloadList() {
        synchronized (pendingList) {
            // If tagsFlow has not delivered a value yet, nothing is published and the lock is
            // released.
            List<AppUsageInfo> raw = (List<AppUsageInfo>) tagsFlow.getValue();
            if (raw != null) {
                // Keeps a tag only if its id, as a string, is among the selected items, or keeps
                // every tag when nothing is selected. For example, items {"3"} keeps only tag 3.
                List<AppUsageInfo> filtered = raw.stream()
                        .filter(usage -> settings.getItems().isEmpty()
                                || settings.getItems().contains(String.valueOf(usage.tag.tagId)))
                        .collect(Collectors.toList());

                // This is the fast path: with no filter bits and no selected tags, the
                // installed-app lookup is skipped and apps are sorted with comparator kind 0.
                boolean shouldSkipCache = FeatureFlags.getInt("tf") != 0 || !settings.getItems().isEmpty();

                if (!shouldSkipCache) {
                    loadingState.postValue(false);
                    for (AppUsageInfo usage : filtered) {
                        usage.apps.sort(new TagAppComparator((byte) 0));
                        for (AppData app : (List<AppData>) usage.apps) {
                            Application application = this.app;
                            application.getClass();
                            IconLoader.preloadIcon(application, app.packageName);
                        }
                    }
                    publishResults(filtered);
                    return;
                }

                loadingState.postValue(true);

                Application app = this.app;
                app.getClass();
                // The installed list may not be loaded yet. It is then treated as empty, so bits 2
                // and 4 hide every app.
                List<AppInfo3> installed = (List<AppInfo3>) AppInfoRepository.getInstance(app).getValue();
                List<AppInfo3> installedItems = installed != null ? installed : new ArrayList<>();

                List<String> enabledPackages = new ArrayList<>();
                List<String> allPackages = new ArrayList<>();

                for (AppInfo3 info : installedItems) {
                    if (info.applicationInfo.enabled) enabledPackages.add(info.packageName);
                    allPackages.add(info.packageName);
                }

                List<AppUsageInfo> localFiltered = new ArrayList<>();

                for (AppUsageInfo usage : filtered) {
                    List<AppData> visible = new ArrayList<>();
                    for (AppData app1 : (List<AppData>) usage.apps) {
                        // Example with filterFlags 5: bit 1 drops enabled apps and bit 4 drops
                        // apps that are not installed. Only installed, disabled apps remain.
                        if ((filterFlags & 1) != 0 && enabledPackages.contains(app1.packageName)) continue;
                        if ((filterFlags & 2) != 0 && !enabledPackages.contains(app1.packageName)) continue;
                        if ((filterFlags & 4) != 0 && !allPackages.contains(app1.packageName)) continue;
                        if ((filterFlags & 8) != 0 && allPackages.contains(app1.packageName)) continue;
                        visible.add(app1);
                    }
                    localFiltered.add(new AppUsageInfo(usage.tag, visible));
                }

                List<AppUsageInfo> result = new ArrayList<>();
                for (AppUsageInfo usage : localFiltered) {
                    // When the stored "tf" value is 0, tags left with no apps are kept. Otherwise
                    // a tag appears only if it still has at least one app.
                    if (FeatureFlags.getInt("tf") == 0 && usage.apps.size() == 0) {
                        result.add(usage);
                    } else if (usage.apps.size() > 0) {
                        result.add(usage);
                    }
                }

                for (AppUsageInfo usage : result) {
                    // On the filtered path, apps within each tag are ordered with comparator kind
                    // 1 instead of kind 0.
                    usage.apps.sort(new TagAppComparator((byte) 1));
                    for (AppData app1 : (List<AppData>) usage.apps) {
                        Application appContext = this.app;
                        appContext.getClass();
                        IconLoader.preloadIcon(appContext, app1.packageName);
                    }
                }

                publishResults(result);
            }
        }
    }

    /**
     * Callers must observe the returned object, because the next call replaces pendingResults and
     * packageList with a fresh LiveData.
     */
    public final MutableLiveData loadAppsByName(String query) {
        pendingResults = new MutableLiveData();
        packageList = pendingResults;
        // AppActionTask2 kind 8 gets this view model and the query and runs on the pool.
        AppActionTask2 task = new AppActionTask2(this, query, (byte) 8);
        executor.submit(task);
        return pendingResults;
    }

    public final MediatorLiveData buildSourceLiveData() {
        // Sources are added only while tagsLiveData has no value, so later calls return the
        // mediator without adding them again. Any exception from addSource is ignored.
        if (tagsLiveData.getValue() == null) {
            try {
                tagsLiveData.addSource(tagsFlow, new SourceObserver(this, (byte) 2));
            } catch (Exception ignored) {
            }
            try {
                tagsLiveData.addSource(appRepository, new SourceObserver(this, (byte) 3));
            } catch (Exception ignored) {
            }
            try {
                tagsLiveData.addSource(searchQuery, new SourceObserver(this, (byte) 5));
            } catch (Exception ignored) {
            }
            try {
                tagsLiveData.addSource(settings, new SourceObserver(this, (byte) 6));
            } catch (Exception ignored) {
            }
            // Starts the first load right after the sources are attached.
            refreshData();
        }
        return tagsLiveData;
    }

    public final androidx.lifecycle.LiveData queryCrossRefs(final String queryString) {
        androidx.lifecycle.LiveData result;
        AppRepository2 db = this.database;
        db.getClass();
        try {
            // The repository's delegate is cast to AppDataDao, and its database drives the query
            // and the invalidation tracker.
            AppDataDao dao = (AppDataDao) db.delegate;
            DatabaseQueryTask queryTask = new DatabaseQueryTask(dao, queryString, (byte) 0);
            // Room 2.6.1 takes a Callable: the query runs on a connection over the writable database.
            result = dao.database.getInvalidationTracker().createLiveData(
                    new String[]{"crossRefs", "tagdata", "appdata"},
                    true,
                    () -> queryTask.map(new SupportDatabaseConnection(dao.database.getOpenHelper().getWritableDatabase()))
            );
        } catch (Exception ignored) {
            // If building the LiveData fails, callers get a LiveData holding an empty list, which
            // never updates.
            result = new MutableLiveData(new ArrayList());
        }
        return result;
    }

    /**
     * The stored app of this package with its tags (AppResult rows), updating when the apps,
     * tags or their links change.
     */
    public final androidx.lifecycle.LiveData getTagsForPackage(String packageName) {
        return queryCrossRefs(packageName);
    }

    public final CharSequence highlightMatch(String text, String query) {
        // A null or empty query returns the text unchanged. Otherwise the match is tested
        // case-insensitively with Locale.ROOT.
        if (TextUtils.isEmpty(query)) return text;
        String lowerText = text.toLowerCase(Locale.ROOT);
        String lowerQuery = query.toLowerCase(Locale.ROOT);
        if (lowerText.contains(lowerQuery)) {
            Context context = this.app;
            context.getClass();
            return Tools.highlightText(context.getColor(R.color.highlight), text, query);
        }
        return text;
    }

    public final void refreshData() {
        CategoryAssignTask task = new CategoryAssignTask(this, (byte) 3);
        executor.submit(task);
    }

    public final void setSortMode(int mode) {
        // The mode is always saved, but a rebuild is queued only when it changed. Calling
        // setSortMode(2) twice queues one task.
        boolean changed = this.sortMode != mode;
        this.sortMode = mode;
        FeatureFlags.putInt(mode, "");
        if (changed) {
            CategoryAssignTask task = new CategoryAssignTask(this, (byte) 6);
            executor.submit(task);
        }
    }

    public final void publishResults(List<AppUsageInfo> allAppsResult) {
        // Because List.sort is stable, this first pass decides the order among tags that
        // ItemComparator ranks equal. Sort mode 1 skips it.
        if (sortMode != 1) {
            allAppsResult.sort(new SortComparator((byte) 29));
        }

        // A dir of -1 flips ItemComparator's order when sortReversed is set.
        int dir = sortReversed ? -1 : 1;
        allAppsResult.sort(new ItemComparator(this, dir, (byte) 3));

        boolean hasQuery = !TextUtils.isEmpty((CharSequence) searchQuery.getValue());
        if (hasQuery) {
            // The query is lowercased with the default locale and trimmed for the predicates.
            // buildRows receives the raw query for highlighting.
            String query = ((String) searchQuery.getValue()).toLowerCase().trim();
            // Tags that pass predicate 19 keep only the apps that pass predicate 20. Tags that
            // pass predicate 21 are then appended with all of their apps.
            List<AppUsageInfo> filtered = (List<AppUsageInfo>) allAppsResult.stream()
                    .filter(new StringPredicate(query, (byte) 19))
                    .collect(Collectors.toList());

            List<AppUsageInfo> expanded = new ArrayList<>();
            for (AppUsageInfo usage : filtered) {
                List<AppData> apps = (List<AppData>) usage.apps.stream()
                        .filter(new StringPredicate(query, (byte) 20))
                        .collect(Collectors.toList());
                expanded.add(new AppUsageInfo(usage.tag, apps));
            }
            filtered.clear();

            expanded.addAll((List<AppUsageInfo>) allAppsResult.stream()
                    .filter(new StringPredicate(query, (byte) 21))
                    .collect(Collectors.toList()));

            ArrayList<TagSection> finalList = buildRows(new ArrayList<>(expanded), (String) searchQuery.getValue());
            // publishResults runs on a background thread, so the rows are set on the main thread
            // through the handler.
            handler.post(() -> tagStateLiveData.setValue(finalList));
        } else {
            ArrayList<TagSection> finalList = buildRows(new ArrayList<>(allAppsResult), (String) searchQuery.getValue());
            handler.post(() -> tagStateLiveData.setValue(finalList));
        }
    }

    public final ArrayList<TagSection> buildRows(List<AppUsageInfo> result, String searchTerm) {
        // A null input gives null rows; a null search term is treated as empty, which means no
        // highlighting.
        if (result == null) return null;
        if (searchTerm == null) searchTerm = "";
        String query = searchTerm;

        ArrayList<TagSection> returnList = new ArrayList<>();
        for (AppUsageInfo usage : result) {
            AppEntry2 tag = usage.tag;
            CharSequence highlightedTagName = highlightMatch(tag.name, query);
            ArrayList<AppRow> appList = new ArrayList<>();

            if (usage.apps.isEmpty()) {
                Context context = this.app;
                context.getClass();
                // A tag with no apps gets a single placeholder row with id "empty", so the tag
                // still appears.
                appList.add(new AppRow("empty", context.getString(R.string.empty), false, true));
            } else {
                for (AppData app : (List<AppData>) usage.apps) {
                    String appTitle = app.appName;
                    String pkg = app.packageName;
                    CharSequence highlightedTitle = highlightMatch(appTitle, query);
                    Application context = this.app;
                    context.getClass();
                    // Installation is checked per app while building the rows, so each app row's
                    // installed flag reflects the device as it is at that moment.
                    boolean isInstalled = AppUtils.isPackageInstalled(context, pkg);
                    AppRow item = new AppRow(pkg, highlightedTitle, isInstalled, false);
                    appList.add(item);
                }
            }

            // tag.color is an int colour wrapped in a single-colour ColorStateList.
            TagSection categorized = new TagSection(highlightedTagName.toString(), ColorStateList.valueOf(tag.color), tag.tagId, appList);
            returnList.add(categorized);
        }

        return returnList;
    }
}
