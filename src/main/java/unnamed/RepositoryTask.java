/*
 * Runs one of several app-list jobs on a background thread, picked by which constructor was used
 * and by kind. With a tag repository, run deletes stored rows for packages outside the given
 * installed list. Otherwise kind selects a label load, a full refresh, a last-used update or a
 * merge of stored store data into the app list. Every path except the first reads and writes the
 * repository's shared lists (pendingInstalls, usageStats, lastUsedStats, updatedPackages), and
 * each list is locked on itself. A full refresh also holds the static initLock, so only one
 * refresh runs at a time.
 */
package unnamed;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import flar2.appdashboard.backups.worker.BackupWorker;
import flar2.appdashboard.utils.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public final class RepositoryTask implements Runnable {

    /**
     * 0 starts the label load, 1 runs refreshAll, 2 runs updateLastUsed, and any other value runs
     * updateLabels; ignored when tagRepository is set.
     */
    public final byte kind;

    public final AppInfoRepository repository;

    /** Set only by the second constructor: the tag database repository and installed packages. */
    public final AppRepository2 tagRepository;
    public final List installedPackages;

    public RepositoryTask(AppInfoRepository repo, byte taskKind) {
        kind = taskKind;
        repository = repo;
        tagRepository = null;
        installedPackages = null;
    }

    /**
     * The daily clean-up (AppDashWorker): kind 1 deletes the stored app rows of packages that are no
     * longer installed and are used nowhere else (AppDataDao.deleteUnusedApps).
     */
    public RepositoryTask(AppRepository2 tagRepository, List installedPackages, byte taskKind) {
        kind = taskKind;
        repository = null;
        this.tagRepository = tagRepository;
        this.installedPackages = installedPackages;
    }

    private void refreshAll() {
        final var repo = repository;
        // tryLock does not wait: a refresh started while another holds the lock returns at once.
        // This return comes before the try, so the finally below unlocks only a lock this call
        // acquired.
        if (!AppInfoRepository.initLock.tryLock())
            return;

        try {
            if (repo.context == null)
                repo.retryLoad();

            // Emptied under its own lock before the per-app loaders start; the list is published
            // only after every loader has finished.
            synchronized (repo.pendingInstalls) {
                repo.pendingInstalls.clear();
            }

            var apps = repo.packageManager.getInstalledApplications(8192);

            if (apps.isEmpty()) ;

            repo.showSystemApps = Prefs.getBoolean("psnl");

            // Without usage access both usage lists are left as they were, not cleared.
            if (Tools.hasUsageStatsAccess(repo.context)) {

                var usm = (UsageStatsManager) repo.context.getSystemService(Context.USAGE_STATS_SERVICE);

                // usageStats
                ArrayList<UsageStats> rawUsage = repo.queryUsageStats(repo.context);
                if (!rawUsage.isEmpty()) {
                    final List<UsageStats> sortedList = new ArrayList<>(rawUsage);
                    // Sorted by foreground time, in ascending time order. Stats with equal times
                    // keep their original order.
                    sortedList.sort(Comparator.comparingLong(UsageStats::getTotalTimeInForeground));
                    // Cleared and refilled inside one synchronized block, so no other locked
                    // reader sees a half-built list.
                    synchronized (repo.usageStats) {
                        repo.usageStats.clear();
                        repo.usageStats.addAll(sortedList.stream()
                                .filter(new UsageStatsFilter(repo, (byte) 1))
                                .collect(Collectors.toList()));
                    }
                }

                // lastUsedStats
                synchronized (repo.lastUsedStats) {
                    repo.lastUsedStats.clear();
                    // The window is 90 days: 1000L*60*60*24*90 = 7,776,000,000 ms. The long
                    // literal keeps the product from overflowing int, whose limit is about 2.1e9.
                    repo.lastUsedStats.addAll(usm.queryUsageStats(
                            UsageStatsManager.INTERVAL_YEARLY,
                            System.currentTimeMillis() - (1000L * 60 * 60 * 24 * 90),
                            System.currentTimeMillis()));
                }
            }

            final List<AppData> tags = repo.appDatabase.getTags();
            // Keyed by package name, so a later tag with the same package replaces an earlier one.
            // The map is concurrent because the mappers below may use it from several threads at
            // once.
            final var tagsMap = new ConcurrentHashMap<String, AppData>();

            for (var tag : tags)
                tagsMap.put(tag.packageName, tag);


            System.currentTimeMillis();

            // labels
            repo.loadSavedLabels();
            // One future per installed app. allOf().join() blocks until all of them finish. If any
            // fails, join throws, and the outer catch calls retryLoad.
            var futures = apps.stream()
                    .map(new AppLoadMapper(repo, tagsMap, (byte) 0))
                    .toArray(CompletableFuture[]::new);

            CompletableFuture.allOf(futures).join();
            repo.saveLabels();

            synchronized (repo.pendingInstalls) {
                // A copy is taken while the lock is held, so publishApps gets a snapshot that
                // later changes to pendingInstalls do not affect.
                final var all = new ArrayList<>(repo.pendingInstalls);
                repo.publishApps(all);
            }

            if (!repo.updatedPackages.isEmpty()) {
                List<String> updated;
                // Copying and clearing happen in one locked block, so each queued package is
                // handed to the store data repository once.
                synchronized (repo.updatedPackages) {
                    updated = new ArrayList<>(repo.updatedPackages);
                    repo.updatedPackages.clear();
                }
                // The store data of updated apps is read again (queued, then fetched here).
                PlayDataRepository storeData = PlayDataRepository.getInstance(repo.context);
                for (String updatedPackage : updated) {
                    storeData.addEntry(updatedPackage);
                }
                storeData.refresh();
            }

            // These two steps run only when nothing above threw; on failure, retryCount keeps its
            // value and "lct" is not updated.
            Prefs.putLong("lct", System.currentTimeMillis());
            repo.retryCount = 0;

            try {
                var db = repo.appDatabase;
                String packageName = repo.context.getPackageName();
                List<TagRecord> installed;
                try {
                    // Any failure of the query gives an empty list, which leaves "pfi" unchanged.
                    installed = (List<TagRecord>) AppHelpers.performSuspending(((AppDataDao) db.delegate).database, true, false,
                            new StoreQueries(packageName, (byte) 12));
                } catch (Exception e) {
                    installed = Collections.emptyList();
                }
                if (installed != null && !installed.isEmpty()) {
                    // Sorting by ascending timestamp puts the earliest record first. A first
                    // timestamp of 1000 stores 2000.
                    installed.sort(Comparator.comparingLong(record -> record.timestamp));
                    long pfi = installed.get(0).timestamp * 2L;
                    Prefs.putLong("pfi", pfi);
                }
            } catch (Exception ignored) {
            }

            if (repo.backupQueue != null && !repo.backupQueue.isEmpty()) {
                // Default constraints: no network type, no charging/idle/battery/storage
                // requirement, no content-URI triggers.
                final Constraints constraints = new Constraints.Builder().build();

                final LinkedHashMap<String, Object> values = new LinkedHashMap<>();
                // toArray with a zero-length array returns a new String[] sized to the queue.
                String[] packages = (String[]) repo.backupQueue.toArray(new String[0]);
                values.put("packages", packages);
                values.put("onetime", Boolean.TRUE);
                // build() checks the serialized size of the input data.
                final Data input = new Data.Builder().putAll(values).build();

                final OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(BackupWorker.class)
                        .setConstraints(constraints)
                        .addTag("flar2.appdashboard.AUTOBACKUP")
                        .setInputData(input)
                        .build();

                WorkManager.getInstance(repo.context).enqueue(request);
            }
        } catch (Exception e) {
            // Any failure in the steps above ends here. The finally still releases initLock.
            repo.retryLoad();
        } finally {
            AppInfoRepository.initLock.unlock();
        }
    }

    /**
     * Copies stored tag values onto each pending app, then publishes a snapshot. Each field has
     * its own try, so a bad value skips only that field and the rest of the app still updates.
     */
    private void updateLabels() {
        var repo = repository;
        List<AppData> list = repo.appDatabase.getTags();
        var map = new ConcurrentHashMap<String, AppData>(list.size() * 2);

        for (var tag : list)
            map.put(tag.packageName, tag);

        synchronized (repo.pendingInstalls) {
            for (AppInfo3 app : (List<AppInfo3>) repo.pendingInstalls) {
                var tag = map.get(app.packageName);
                if (tag == null)
                    continue;

                try {
                    // Rounded to one decimal place: "4.26" becomes 42.6, which rounds to 43 and
                    // gives 4.3. A null or unparsable rating leaves the old value.
                    double rawRating = Float.parseFloat(tag.rating);
                    double scale = (int) Math.pow(10, 1);
                    app.rating = Math.round(rawRating * scale) / scale;
                } catch (Exception ignored) {
                }

                try {
                    app.hasAds = tag.hasAds;
                } catch (Exception ignored) {
                }

                try {
                    app.isPremium = tag.paid;
                } catch (Exception ignored) {
                }

                try {
                    String sizeStr = tag.downloads;
                    // A null string gives -1. Non-numeric text throws, so downloadCount keeps its
                    // previous value.
                    app.downloadCount = (sizeStr != null) ? Long.parseLong(sizeStr) : -1L;
                } catch (Exception ignored) {
                }

                try {
                    app.outdated = tag.isOutdated(app.versionName);
                    app.updateAvailable = app.outdated;
                } catch (Exception ignored) {
                }

            }

            final var all = new ArrayList<>(repo.pendingInstalls);
            repo.publishApps(all);
        }

        // Runs the same earliest-record query as refreshAll, but only while "pfi" has never been
        // stored.
        if (!Prefs.contains("pfi")) {
            try {
                var db = repo.appDatabase;
                String packageName = repo.context.getPackageName();
                List<TagRecord> installed;
                try {
                    installed = (List<TagRecord>) AppHelpers.performSuspending(((AppDataDao) db.delegate).database, true, false,
                            new StoreQueries(packageName, (byte) 12));
                } catch (Exception e) {
                    installed = Collections.emptyList();
                }
                if (installed != null && !installed.isEmpty()) {
                    installed.sort(Comparator.comparingLong(record -> record.timestamp));
                    long pfi = installed.get(0).timestamp * 2L;
                    Prefs.putLong("pfi", pfi);
                }
            } catch (Exception e3) {
            }
        }
    }

    /**
     * Sets each pending app's lastUsed from usage stats over the last 90 days. It returns quietly
     * if there is no context, no manager or no stats, and it swallows any exception.
     */
    private void updateLastUsed() {
        var repo = repository;
        if (repo.context == null)
            return;

        final var usageStatsManager = (UsageStatsManager) repo.context.getSystemService(Context.USAGE_STATS_SERVICE);

        if (usageStatsManager == null)
            return;

        long endTime = System.currentTimeMillis();
        long beginTime = endTime - (1000L * 60 * 60 * 24 * 90);

        try {
            var stats = usageStatsManager.queryUsageStats(
                    UsageStatsManager.INTERVAL_YEARLY,
                    beginTime,
                    endTime);

            if (stats == null || stats.isEmpty())
                return;

            Map<String, Long> lastUsedMap = new HashMap<>();
            // A package that appears in several stats entries keeps the value from the last entry
            // iterated.
            for (var us : stats) {
                lastUsedMap.put(us.getPackageName(), us.getLastTimeUsed());
            }

            synchronized (repo.pendingInstalls) {
                for (AppInfo3 app : (List<AppInfo3>) repo.pendingInstalls) {
                    Long lastUsed = lastUsedMap.get(app.packageName);
                    // Only positive times are applied; a zero or missing entry keeps the app's
                    // current value.
                    if (lastUsed != null && lastUsed > 0) {
                        app.lastUsed = lastUsed;
                    }
                }
                repo.publishApps(new ArrayList<>(repo.pendingInstalls));
            }

        } catch (Exception ex) {
        }
    }

    @Override
    public void run() {
        // The tag-repository mode takes priority over kind. The installed list is copied before it
        // is passed on.
        if (tagRepository != null) {
            ((AppDataDao) tagRepository.delegate).deleteUnusedApps(new ArrayList(installedPackages));
            return;
        }
        switch (kind) {
            case 0 -> repository.startLabelLoad();
            case 1 -> refreshAll();
            case 2 -> updateLastUsed();
            default -> updateLabels();
        }
    }
}
