package unnamed;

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

/**
 * Sort mode, reverse order, filter bits and show-all are persisted under "nisb", "nirs", "nis" and
 * "niam".
 */
public class AppSortViewModel extends qb {
   public final AppRepository2 prefs;
   public final fk2 queryInput;
   public final TagCursor repository;
   public final ClosableThreadPool executor;
   public final FilterState filterState;
   public final BatchSink filteredApps;
   public final BatchSink displayedApps;
   public int sortMode;
   public boolean reverseOrder;
   public boolean showAllApps;
   public int filterFlags;
   public fk2 pendingSelection;
   public final fk2 emptyState;
   public final Handler mainHandler;
   public final ArrayList appEntries;
   public final BatchSink updatesMediator;
   public final BatchSink launchMediator;
   public final BatchSink statusMediator;
   public volatile boolean loaded;
   public volatile Map hiddenSets;
   public static final Collator COLLATOR = Collator.getInstance();

   public AppSortViewModel(Application app) {
      super(app);
      this.appEntries = new ArrayList();
      this.loaded = false;
      this.queryInput = new fk2();
      this.updatesMediator = new BatchSink((byte)2);
      this.launchMediator = new BatchSink((byte)2);
      this.statusMediator = new BatchSink((byte)1);
      this.hiddenSets = Collections.EMPTY_MAP;
      this.executor = MainApp.threadPool;
      this.prefs = new AppRepository2(Objects.requireNonNull(this.b));
      this.emptyState = new fk2(false);
      this.mainHandler = new Handler(app.getMainLooper());
      // One FilterState is shared process-wide and created on first use, so all instances see the
      // same selected tags.
      FilterState state = FilterState.instance;
      if (state == null) {
         state = new FilterState((byte)1);
         FilterState.instance = state;
      }

      this.filterState = state;
      this.repository = this.prefs.getTagCursor();
      Application application = this.b;
      application.getClass();
      AppInfoRepository appInfoRepository = AppInfoRepository.getInstance(application);
      this.sortMode = FeatureFlags.getInt("nisb");
      this.reverseOrder = FeatureFlags.getBoolean("nirs");
      this.filterFlags = FeatureFlags.getInt("nis");
      this.showAllApps = FeatureFlags.getBoolean("niam");
      this.filteredApps = ThemeAttrs2.map(this.queryInput, new DispatchFunction(this, (byte)7));
      this.displayedApps = new BatchSink((byte)1);
      // The displayed list recomputes when query results, app info or the tag filter change.
      this.displayedApps.addSource(this.filteredApps, new SourceObserver(this, (byte)2));
      this.displayedApps.addSource(appInfoRepository, new SourceObserver(this, (byte)3));
      this.displayedApps.addSource(this.filterState, new SourceObserver(this, (byte)4));
   }

   public final void resetFilters() {
      // setSortMode submits a re-sort only if the mode really changed.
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
      boolean changed = this.sortMode != mode;
      this.sortMode = mode;
      FeatureFlags.setInt(mode, "nisb");
      if (changed) {
         this.executor.submit(new AppSortTask(this, (byte)3));
      }

   }

   public final void applyFilters() {
      // An empty list posts the byte-4 task only once loading has finished; before that, nothing
      // is posted.
      if (this.appEntries.isEmpty()) {
         if (this.loaded) {
            this.mainHandler.post(new AppSortTask(this, (byte)4));
         }

      } else {
         int direction = 1;
         if (this.reverseOrder) {
            direction = -1;
         }

         ArrayList selection = this.appEntries;
         // Sorts appEntries in place, then filters a copy so the shared list is not iterated.
         selection.sort(new ItemComparator(this, direction, (byte)1));
         // Reads the persisted "nis" value, not this.filterFlags; true whenever a filter bit or a
         // tag is active.
         if (FeatureFlags.getInt("nis") == 0 && this.filterState.selectedTagIds.isEmpty()) {
            this.emptyState.i(false);
         } else {
            this.emptyState.i(true);
         }

         ArrayList ordered = new ArrayList((Collection)this.appEntries);
         ArrayList filtered = new ArrayList();
         // One snapshot of the volatile map is used for the whole pass.
         Map snapshotHiddenSets = this.hiddenSets;
         List archivedPackages = null;
         // Backup items are fetched only for bits 8 or 16, the only places that read them.
         if ((this.filterFlags & 8) != 0 || (this.filterFlags & 16) != 0) {
            Application application = this.b;
            application.getClass();
            archivedPackages = BackupRepository.getInstance(application).items;
         }

         Iterator entries = ordered.iterator();

         nextEntry:
         while (entries.hasNext()) {
            AppEntry entry = (AppEntry)entries.next();
            // Entries with no positive lastUsed are always excluded.
            if (entry.info.lastUsed <= 0L) {
               continue;
            }

            Application application = this.b;
            application.getClass();
            // Icons are preloaded for every entry reaching this point, including ones filtered out
            // below.
            IconLoader.preloadIcon(application, entry.info.packageName);
            int flags = this.filterFlags;
            // Bit 1 drops updated apps, 2 non-updated, 64 non-system, 32 hidden; bits 1 and 2
            // together drop everything.
            if ((flags & 1) != 0 && entry.updated || (flags & 2) != 0 && !entry.updated
                  || (flags & 64) != 0 && !entry.info.system || (flags & 32) != 0 && entry.info.hidden) {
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

            // Bit 8 keeps only packages in the backup list, 16 drops them; both together keep
            // none.
            if ((this.filterFlags & 8) != 0 && !archivedPackages.contains(entry.info.packageName)
                  || (this.filterFlags & 16) != 0 && archivedPackages.contains(entry.info.packageName)) {
               continue;
            }

            if (!this.filterState.selectedTagIds.isEmpty()) {
               String packageName = entry.info.packageName;
               if (this.showAllApps) {
                  // keep the app only if every selected tag contains it
                  Iterator tagIds = this.filterState.selectedTagIds.iterator();
                  while (tagIds.hasNext()) {
                     // Tag ids are strings parsed into Integer keys; a non-numeric id throws
                     // NumberFormatException, and a missing key counts as not containing the
                     // package.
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

         // The result is delivered on the main thread.
         this.mainHandler.post(new FilterResultRunnable(this, filtered, (byte)0));
      }
   }
}
