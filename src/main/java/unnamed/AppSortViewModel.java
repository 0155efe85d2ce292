/*
 * Keeps a screen's list of apps sorted and filtered by settings stored in FeatureFlags under
 * "nisb", "nirs", "nis" and "niam". Changes in the search results, the installed-app repository or
 * the shared FilterState reach onSourceChanged through displayedApps, which queues work on the
 * shared thread pool. setSortMode and resetFilters queue the same kinds of tasks. applyFilters
 * sorts appEntries in place, copies it and drops entries by the flag bits and the selected tags.
 * It then posts the surviving entries to the main thread through FilterResultRunnable, reading
 * hiddenSets only once per pass.
 */
package unnamed;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import android.app.Application;
import android.os.Handler;

import flar2.appdashboard.MainApp;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class AppSortViewModel extends AndroidViewModel implements SourceObserver.Owner {
   public final AppRepository2 prefs;
   public final MutableLiveData queryInput;
   public final androidx.lifecycle.LiveData repository;
   public final ClosableThreadPool executor;
   public final FilterState filterState;
   public final androidx.lifecycle.LiveData filteredApps;
   public final MediatorLiveData displayedApps;
   /**
    * Sort key read from "nisb"; setSortMode keeps this field and the stored value in step.
    */
   public int sortMode;
   public boolean reverseOrder;
   public boolean showAllApps;
   /**
    * Bit mask read from "nis"; applyFilters tests bits 1, 2, 4, 8, 16, 32 and 64.
    */
   public int filterFlags;
   public MutableLiveData pendingSelection;
   /** Made by NotInstalledFragment on first use (TRUE) and observed there; null until then. */
   public MutableLiveData<Boolean> lastItem;
   public final MutableLiveData emptyState;
   public final Handler mainHandler;
   public final ArrayList appEntries;
   public final MutableLiveData updatesMediator;
   public final MutableLiveData launchMediator;
   public final MutableLiveData statusMediator;
   /**
    * volatile, so a worker thread sees a value set on another thread; applyFilters posts the
    * empty-list task only once this is true.
    */
   public volatile boolean loaded;
   /**
    * Maps an integer tag id to a set of package names; applyFilters copies the reference into a
    * local once per pass, so the whole pass uses one map.
    */
   public volatile Map hiddenSets;
   public static final Collator COLLATOR = Collator.getInstance();

   public AppSortViewModel(Application app) {
      super(app);
      this.appEntries = new ArrayList();
      this.loaded = false;
      this.queryInput = new MutableLiveData();
      this.updatesMediator = new MutableLiveData();
      this.launchMediator = new MutableLiveData();
      this.statusMediator = new MutableLiveData();
      this.hiddenSets = Collections.EMPTY_MAP;
      this.executor = MainApp.threadPool;
      this.prefs = new AppRepository2(Objects.requireNonNull(getApplication()));
      this.emptyState = new MutableLiveData(false);
      this.mainHandler = new Handler(app.getMainLooper());
      // FilterState.instance is created on first use with the argument 1 and reused by every later
      // view model, so tag selections outlive this object.
      FilterState state = FilterState.instance;
      if (state == null) {
         state = new FilterState((byte)1);
         FilterState.instance = state;
      }

      this.filterState = state;
      this.repository = this.prefs.getTagCursor();
      Application application = getApplication();
      application.getClass();
      AppInfoRepository appInfoRepository = AppInfoRepository.getInstance(application);
      this.sortMode = FeatureFlags.getInt("nisb");
      this.reverseOrder = FeatureFlags.getBoolean("nirs");
      this.filterFlags = FeatureFlags.getInt("nis");
      this.showAllApps = FeatureFlags.getBoolean("niam");
      // DispatchFunction kind 7 maps each new value of queryInput to a LiveData, and filteredApps
      // follows whichever LiveData was produced last.
      this.filteredApps = androidx.lifecycle.Transformations.switchMap(this.queryInput, (kotlin.jvm.functions.Function1) new DispatchFunction(this, (byte)7)::invoke);
      this.displayedApps = new MediatorLiveData();
      // Each SourceObserver passes its kind (2, 3 or 4) back to onSourceChanged; the mediator
      // observes these sources only while displayedApps itself has an active observer.
      this.displayedApps.addSource(this.filteredApps, new SourceObserver(this, (byte)2));
      this.displayedApps.addSource(appInfoRepository, new SourceObserver(this, (byte)3));
      this.displayedApps.addSource(this.filterState, new SourceObserver(this, (byte)4));
   }

   /**
    * The displayed list's sources (SourceObserver kinds): 3 the installed apps changed, so the
    * entries are rebuilt from them (DispatchRunnable 8, which then filters); 2 the search results
    * and 4 the tag filter changed, so the entries are filtered again (AppSortTask 2). Work runs on
    * executor.
    */
   @Override
   public final void onSourceChanged(byte kind, Object value) {
      if (kind == 3) {
         this.executor.submit(new DispatchRunnable(this, AppInfoRepository.getInstance(getApplication()), (byte) 8));
      } else {
         this.executor.submit(new AppSortTask(this, (byte) 2));
      }
   }

   /**
    * Each setting is set and persisted before its task is queued: setSortMode queues a re-sort
    * only if the mode was not already 0, then two kind 3 tasks and one kind 2 task follow on the
    * executor.
    */
   public final void resetFilters() {
      this.setSortMode(0);
      this.reverseOrder = false;
      FeatureFlags.setBoolean("nirs", false);
      this.executor.submit(new AppSortTask(this, (byte)3));
      this.showAllApps = false;
      FeatureFlags.setBoolean("niam", false);
      this.executor.submit(new AppSortTask(this, (byte)3));
      this.filterFlags = 0;
      FeatureFlags.setInt(0, "nis");
      this.executor.submit(new AppSortTask(this, (byte)2));
   }

   public final void setSortMode(int mode) {
      // The mode is always persisted, but a re-sort is queued only on a change: with sortMode 2,
      // setSortMode(2) writes "nisb" again and submits nothing.
      boolean changed = this.sortMode != mode;
      this.sortMode = mode;
      FeatureFlags.setInt(mode, "nisb");
      if (changed) {
         this.executor.submit(new AppSortTask(this, (byte)3));
      }

   }

   public final void applyFilters() {
      // With no entries nothing is sorted; AppSortTask kind 4 is posted to the main thread only
      // once loaded is true, so a list that is still loading posts nothing.
      if (this.appEntries.isEmpty()) {
         if (this.loaded) {
            this.mainHandler.post(new AppSortTask(this, (byte)4));
         }

      } else {
         // Passed to ItemComparator; it becomes -1 when reverseOrder is set.
         int direction = 1;
         if (this.reverseOrder) {
            direction = -1;
         }

         ArrayList selection = this.appEntries;
         // Sorting changes appEntries itself, so the order carries over to the next pass; the
         // filter loop then walks a copy.
         selection.sort(new ItemComparator(this, direction, (byte)1));
         // emptyState is posted as true whenever the stored "nis" mask is nonzero or any tag is
         // selected, even if entries survive; postValue allows this to run off the main thread.
         if (FeatureFlags.getInt("nis") == 0 && this.filterState.selectedTagIds.isEmpty()) {
            this.emptyState.postValue(false);
         } else {
            this.emptyState.postValue(true);
         }

         ArrayList ordered = new ArrayList((Collection)this.appEntries);
         ArrayList filtered = new ArrayList();
         Map snapshotHiddenSets = this.hiddenSets;
         List archivedPackages = null;
         // The backup list is fetched only when bit 8 or 16 is set, and only those two checks read
         // archivedPackages.
         if ((this.filterFlags & 8) != 0 || (this.filterFlags & 16) != 0) {
            Application application = getApplication();
            application.getClass();
            archivedPackages = BackupRepository.getInstance(application).items;
         }

         Iterator entries = ordered.iterator();

         nextEntry:
         while (entries.hasNext()) {
            SortEntry entry = (SortEntry)entries.next();
            // Entries whose info.lastUsed is zero or negative are never shown, whatever the flags.
            if (entry.info.lastUsed <= 0L) {
               continue;
            }

            Application application = getApplication();
            application.getClass();
            // The icon is preloaded before the flag checks, so entries dropped below still have
            // their icon loaded.
            IconLoader.preloadIcon(application, entry.info.packageName);
            int flags = this.filterFlags;
            // Bit 1 drops updated entries, bit 2 drops the rest, bit 64 drops non-system apps and
            // bit 32 drops hidden ones; with flags 3, every entry fails one of the first two
            // tests.
            if ((flags & 1) != 0 && entry.updated || (flags & 2) != 0 && !entry.updated
                  || (flags & 64) != 0 && !entry.info.isSystem() || (flags & 32) != 0 && entry.info.hidden) {
               continue;
            }

            // flag 4: drop apps that carry any tag
            if ((flags & 4) != 0) {
               String packageName = entry.info.packageName;
               Iterator tagSets = snapshotHiddenSets.values().iterator();
               while (tagSets.hasNext()) {
                  Set tagSet = (Set)tagSets.next();
                  if (tagSet.contains(packageName)) {
                     continue nextEntry;
                  }
               }
            }

            // Bit 8 keeps only packages in the backup list and bit 16 drops them; with flags 24,
            // no entry passes.
            if ((this.filterFlags & 8) != 0 && !archivedPackages.contains(entry.info.packageName)
                  || (this.filterFlags & 16) != 0 && archivedPackages.contains(entry.info.packageName)) {
               continue;
            }

            // Tag ids are stored as strings and parsed to the integer keys of hiddenSets; a tag
            // missing from the map counts as not containing the app.
            if (!this.filterState.selectedTagIds.isEmpty()) {
               String packageName = entry.info.packageName;
               if (this.showAllApps) {
                  // keep the app only if every selected tag contains it
                  Iterator tagIds = this.filterState.selectedTagIds.iterator();
                  while (tagIds.hasNext()) {
                     // For example, if tags "3" and "5" are selected, set 3 holds the package and
                     // set 5 is absent, the loop reaches tag 5 and drops the entry.
                     Set tagged = (Set)snapshotHiddenSets.get(Integer.parseInt((String)tagIds.next()));
                     if (tagged != null && tagged.contains(packageName)) {
                        continue;
                     }
                     continue nextEntry;
                  }
               } else {
                  // keep the app if any selected tag contains it
                  Iterator tagIds = this.filterState.selectedTagIds.iterator();
                  Set tagged;
                  do {
                     if (!tagIds.hasNext()) {
                        continue nextEntry;
                     }

                     tagged = (Set)snapshotHiddenSets.get(Integer.parseInt((String)tagIds.next()));
                  } while (tagged == null || !tagged.contains(packageName));
               }
            }

            filtered.add(entry);
         }

         // The surviving entries go back to the main thread in one FilterResultRunnable.
         this.mainHandler.post(new FilterResultRunnable(this, filtered, (byte)0));
      }
   }
}
