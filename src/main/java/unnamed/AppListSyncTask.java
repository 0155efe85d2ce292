/*
 * Runs one of several app-list jobs against an AppRepository, chosen by taskType. Types 0, 2 and 5
 * call prepareEntries then publishEntries, and type 1 only publishes. Type 3 rebuilds
 * repository.entries from the stored records under a lock on that list, raising the loading flag
 * around the work, then prepares and publishes. Type 4 queues the package of each stored record
 * with a non-empty package name on PlayDataRepository. Any other type queues only packages with no
 * custom label, app name or icon URL, and calls ArrayUtil.syncPackage for every valid record.
 */
package unnamed;

import android.app.Application;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Both fields are final, so an instance does the same job each time run is called.
 */
public final class AppListSyncTask implements Runnable {
    public final AppRepository repository;
    public final byte taskType;

    public AppListSyncTask(AppRepository repository, byte taskType) {
        this.taskType = taskType;
        this.repository = repository;
    }

    /**
     * The switch picks the job; only type 3 takes a lock, so the other jobs run without holding
     * entries.
     */
    public final void run() {
        switch (this.taskType){
            case 0:
                repository.prepareEntries();
                repository.publishEntries();
                break;
            case 1:
                repository.publishEntries();
                break;
            case 2:
                repository.prepareEntries();
                repository.publishEntries();
                break;
            case 3:
                // Holding the lock on entries from clear through publishEntries keeps other code
                // that locks this list from seeing it half rebuilt. Loading is raised inside the
                // lock and lowered in finally, so it goes back to false even when the rebuild
                // throws.
                synchronized (this.repository.entries) {
                    // Indicate that processing has started
                    repository.loading.set(true);
                    try {
                        // Clear old cache contents
                        this.repository.entries.clear();

                        // 1. Load all stored records
                        List<AppRecord> cursor = repository.systemRepository.getRecords();
                        // A null result is treated as no records, so the cache ends up empty
                        // instead of the loop throwing.
                        if (cursor == null) cursor = new ArrayList<>();

                        // 2. Get installed apps
                        Application application = this.repository.application;

                        // The load result is cast unchecked; a null list is allowed and leaves
                        // both lookup sets empty.
                        List<AppInfo3> installedApps =
                                (List<AppInfo3>) AppInfoRepository.getInstance(application).load();

                        // 3. Build installed apps lookup sets
                        Set<String> flaggedInstalledApps = new HashSet<>();
                        // appList holds every non-null installed package name and supplies each
                        // entry's installed flag. For example, a stored record for a package that
                        // is no longer installed gets false.
                        Set<String> appList = new HashSet<>();

                        if (installedApps != null) {
                            for (AppInfo3 app : installedApps) {
                                if (app != null && app.packageName != null) {
                                    if (app.outdated) {
                                        flaggedInstalledApps.add(app.packageName);
                                    }
                                    appList.add(app.packageName);
                                }
                            }
                        }
                        
                        // 4. Build a cache entry for each stored record
                        for (AppRecord mergedRecord : cursor) {
                            // Null records, records without info and records with a null or empty
                            // package are skipped, so every cache entry has a package key.
                            if (mergedRecord == null) continue;

                            AppInfo appInfo = mergedRecord.info;
                            if (appInfo == null) continue;
                            String appPackage = appInfo.packageName;
                            if (appPackage == null || appPackage.isEmpty()) continue;

                            // Extract typed AppData fields
                            AppData data = mergedRecord.data;
                            String customLabel = null;
                            String source = null;
                            String category = null;
                            String groupName = null;
                            String installer = null;
                            String version = null;
                            // These defaults stay in place when the record has no data:
                            // installDate is -1, lastUsed is 0, and the flags are false.
                            long installDate = -1;
                            boolean isSystem = false;
                            String miscFlags = null;
                            boolean isIgnored = false;
                            boolean isFavorite = false;
                            long lastUsed = 0L;
                            boolean isCustomTag = false;
                            boolean isTagged = false;
                            Double introducedVersion = null;
                            Double minSdk = null;
                            Double targetSdk = null;
                            String tagList = null;
                            boolean hasBackups = false;
                            String notes = null;

                            if (data != null) {
                                customLabel = data.customLabel;
                                category = data.category;
                                installer = data.getInstaller();
                                version = data.latestVersionName;
                                installDate = data.installDate;
                                isSystem = data.systemApp;
                                isIgnored = data.ignored;
                                // Each optional field is read in its own try, so a failure in one
                                // leaves only that field at its default.
                                try { notes = data.notes; } catch (Exception ignored) {}
                                try { isFavorite = data.favorite; } catch (Exception ignored2) {}
                                try { lastUsed = data.lastUsed; } catch (Exception ignored2) {}
                                try { isTagged = data.tagged; } catch (Exception ignored2) {}
                                try { isCustomTag = data.customTag; } catch (Exception ignored2) {}
                                try { introducedVersion = data.introducedVersion; } catch (Exception ignored2) {}
                                try { minSdk = data.minSdk; } catch (Exception ignored2) {}
                                try { targetSdk = data.targetSdk; } catch (Exception ignored2) {}
                                try { tagList = data.tagList; } catch (Exception ignored2) {}
                                try { hasBackups = data.hasBackups(); } catch (Exception ignored2) {}
                                try { miscFlags = data.miscFlags; } catch (Exception ignored2) {}
                                // Resolve the group name; stays null when there is no group or the lookup fails
                                try {
                                    // A groupId of zero or less means no group, and getGroup is
                                    // not called. For example, groupId 3 whose group is named
                                    // "Work" yields "Work", while groupId 0 yields null.
                                    groupName = data.groupId > 0 && repository.systemRepository.getGroup(data.groupId) != null ?
                                            repository.systemRepository.getGroup(data.groupId).name : null;
                                } catch (Exception ignored2) {}

                                source = data.appName;
                            }
                            // Fallback: resolve label from system if not available
                            if (TextUtils.isEmpty(source)) {
                                Application app = this.repository.application;
                                source = AppUtils.getAppLabel(app, appPackage);
                            }
                            if (TextUtils.isEmpty(source)) {
                                source = appPackage;
                            }

                            // 5. Add to in-memory cache
                            this.repository.entries.add(new CacheEntry(
                                    appPackage,
                                    source,
                                    mergedRecord.info.addedAt,
                                    appList.contains(appPackage),
                                    customLabel,
                                    groupName,
                                    installer,
                                    version,
                                    notes,
                                    installDate,
                                    isSystem,
                                    isIgnored,
                                    isFavorite,
                                    lastUsed,
                                    isTagged,
                                    isCustomTag,
                                    introducedVersion,
                                    minSdk,
                                    targetSdk,
                                    tagList,
                                    category,
                                    hasBackups,
                                    miscFlags
                            ));
                            // The entry just appended is read back to set data and rating, which
                            // the constructor does not take. This relies on add appending at the
                            // end while the lock is held.
                            CacheEntry added = this.repository.entries.get(this.repository.entries.size() - 1);
                            added.data = data;
                            // The store rating, for the rating sort (ItemComparator kind 4 mode 4).
                            added.rating = data != null ? data.rating : null;
                        }

                        // Prepare and publish run only after the whole rebuild, and still inside
                        // the lock.
                        repository.prepareEntries();
                        repository.publishEntries();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Indicate that processing has finished
                        repository.loading.set(false);
                    }
                }

                break;
            // Any exception here ends the loop, so records after the failing one are not queued,
            // and nothing is logged.
            case 4:
                try {
                    PlayDataRepository dashRepo = PlayDataRepository.getInstance(this.repository.application);

                    List<AppRecord> records = this.repository.systemRepository.getRecords();
                    if (records != null) {
                        for (AppRecord record : records) {
                            if (record == null) continue;
                            AppInfo appInfo = record.info;
                            if (appInfo == null) continue;
                            String pkg = appInfo.packageName;
                            if (pkg != null && !pkg.isEmpty()) {
                                dashRepo.enqueue(pkg);
                            }
                        }
                    }
                } catch (Exception e) {
                }
                break;
            case 5:
                repository.prepareEntries();
                repository.publishEntries();
                break;
            // This covers every taskType outside 0 to 5.
            default:
                Application app = this.repository.application;
                try {
                    List<AppRecord> mergedRecords = this.repository.systemRepository.getRecords();
                    if (mergedRecords != null && !mergedRecords.isEmpty()) {
                        PlayDataRepository dashRepo = PlayDataRepository.getInstance(app);
                        
                        for (AppRecord record : mergedRecords) {
                            if (record == null) continue;
                            AppInfo appInfo = record.info;
                            if (appInfo == null) continue;
                            String pkg = appInfo.packageName;
                            if (pkg == null || pkg.isEmpty()) continue;
                            
                            // Queue the package when it has no custom label, APK label or icon data
                            boolean needsCacheAdd = false;
                            AppData data = record.data;
                            if (data == null) {
                                needsCacheAdd = true;
                            } else {
                                String customLabel = data.customLabel;
                                if (customLabel == null || customLabel.isEmpty()) {
                                    String apkLabel = record.data.appName;
                                    if (apkLabel == null || apkLabel.isEmpty()) {
                                        String blob = record.data.iconUrl;
                                        if (blob == null || blob.isEmpty()) {
                                            needsCacheAdd = true;
                                        }
                                    }
                                }
                            }
                            if (needsCacheAdd) {
                                dashRepo.enqueue(pkg);
                            }
                            // syncPackage runs for every valid record, whether or not it was
                            // queued.
                            ArrayUtil.syncPackage(app, pkg);
                        }
                    }
                } catch (Exception e) {
                    // A failure ends the loop for the remaining records and is printed, not
                    // rethrown.
                    e.printStackTrace();
                }
                break;
        }
    }
}
