/*
 * Runs one of many small jobs chosen by a byte code, so that a single Runnable type can be handed
 * to executors, handlers and threads for unrelated screens. The constructor stores the code and
 * two untyped arguments, and run() switches on the code, casts both arguments to the types that
 * branch expects, and does its work. Most branches either show a Toast for a backup connection
 * error, query storage, usage stats or the app database and publish the result through a LiveData
 * with postValue, or push work onto another executor or the main looper. Nothing is shared between
 * runs beyond the objects passed in, so a task can be built once and run once.
 */
package unnamed;

import android.app.usage.StorageStatsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.icu.util.Calendar;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import flar2.appdashboard.R;
import flar2.appdashboard.backups.s3.S3Activity;
import flar2.appdashboard.backups.sftp.SFTPActivity;
import flar2.appdashboard.backups.smb.SMBActivity;
import flar2.appdashboard.backups.webdav.WebDAVActivity;
import flar2.appdashboard.tagDetails.TagsDetailsFragment;
import flar2.appdashboard.tags.TagDatabase;
import flar2.appdashboard.tags.TagFragment.TagsFragment;
import flar2.appdashboard.usage.UsageFragment;
import flar2.appdashboard.utils.Tools;
import flar2.appdashboard.wishlist.WishlistFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

/**
 * Each instance is immutable, and obj1 and obj2 are only meaningful together with switching_field.
 * Building a task with a mismatched pair does not fail until run(), where the cast in the chosen
 * branch throws ClassCastException.
 */
public final class AppInfoTask implements Runnable{
    /**
     * Selects the branch in run(); any value without its own case falls through to the default
     * branch, which treats obj1 as an AppRepository and obj2 as a list of strings.
     */
    public final byte switching_field;
    public final Object obj1;
    public final Object obj2;
    //Final fields
    public AppInfoTask(Object object1, Object object2, byte b){
        // The fields are stored as given with no checks, so a null obj1 or obj2 surfaces only as a
        // NullPointerException inside whichever branch dereferences it.
        this.switching_field = b;
        this.obj1 = object1;
        this.obj2 = object2;
    }

    @Override
    public final void run() {
        // Branches that call Toast.makeText or LiveData.setValue have to run on the main thread;
        // branches that use postValue may run on a background thread and hand the value to the
        // main thread.
        switch (switching_field){
            //S3Activity
            case 0:
                S3Activity parentS3 = (S3Activity) obj1;
                Exception exceptionS3 = (Exception) obj2;
                // The message is read once for the null test and again for each substring, so a
                // null message skips the access-denied check and goes straight to the generic
                // text. Any of the two HTTP status strings or the two error codes maps to the
                // localized access-denied message.
                if (exceptionS3.getMessage() != null &&
                        (exceptionS3.getMessage().contains("HTTP 403") ||
                                exceptionS3.getMessage().contains("SignatureDoesNotMatch") ||
                                exceptionS3.getMessage().contains("InvalidAccessKeyId") ||
                                exceptionS3.getMessage().contains("HTTP 401"))) {
                    Toast.makeText(parentS3, parentS3.getString(R.string.access_denied), Toast.LENGTH_LONG).show();
                } else {
                    // Generic text is the exception's simple class name and message, for example
                    // "IOException: timeout"; with a null message the Toast shows "IOException:
                    // null".
                    Toast.makeText(parentS3, exceptionS3.getClass().getSimpleName() + ": " + exceptionS3.getMessage(), Toast.LENGTH_LONG).show();
                }
                break;
            //SFTPActivity
            case 1:
                SFTPActivity parentSF = (SFTPActivity) obj1;
                Exception exceptionSF = (Exception) obj2;
                // The class-name test matches any exception type whose simple name contains
                // "UserAuth", and the message test uses "uthentication" so both "Authentication"
                // and "authentication" match; only a non-null message is searched.
                if (exceptionSF.getClass().getSimpleName().contains("UserAuth") || (exceptionSF.getMessage() != null && exceptionSF.getMessage().contains("uthentication"))) {
                    Toast.makeText(parentSF, parentSF.getString(R.string.access_denied), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(parentSF, exceptionSF.getClass().getSimpleName() + ": " + exceptionSF.getMessage(), Toast.LENGTH_LONG).show();
                }
                break;
            //SMBActivity
            case 2:
                SMBActivity parentSM = (SMBActivity) obj1;
                Exception exceptionSM = (Exception) obj2;
                // Focus moves to the path field before the Toast appears, whichever message is
                // shown.
                parentSM.pathLayout.requestFocus();
                if (exceptionSM.getMessage() != null && exceptionSM.getMessage().contains("reate failed")) {
                    Toast.makeText(parentSM, parentSM.getString(R.string.access_denied), Toast.LENGTH_LONG).show();
                } else {
                    // Class.toString() gives "class " plus the full name, so removing "class"
                    // leaves a leading space, e.g. " java.io.IOException" followed by the message.
                    Toast.makeText(parentSM, exceptionSM.getClass().toString().replace("class","") + " "+ exceptionSM.getMessage(), Toast.LENGTH_LONG).show();
                }
                break;
            // case 3: moved unchanged to AppInfoTask_ScreenParts.java (absent classes; no code builds this kind).
            case 4:
                AppListFragment2 instance = (AppListFragment2) obj1;
                List<SnapshotInfo> snapshotInfos = (List<SnapshotInfo>) obj2;
                // Returns before touching the shared list, so when the view is not ready the old
                // contents and the empty view stay as they were.
                if (!instance.isViewReady()) return;
                ListState listState = instance.listState;
                // The list inside listState is cleared and refilled in place, so anything else
                // holding listState.data sees the new groups after updateState().
                ArrayList mutableList = (ArrayList) listState.data;
                mutableList.clear();
                // An empty input still reaches the empty-view update below, which then shows the
                // empty view because the list was just cleared.
                if (snapshotInfos.isEmpty()) {
                    listState.updateState();
                } else {
                    HashMap<String, ArrayList<SnapshotInfo>> hashMap = new HashMap<>();
                    Iterator<SnapshotInfo> it = snapshotInfos.iterator();
                    while (it.hasNext()) {
                        SnapshotInfo snapshotInfo = it.next();
                        // Null entries and entries with a null title are skipped, so they count
                        // toward no group and are never shown.
                        if (!(snapshotInfo == null || snapshotInfo.title == null)) {
                            ArrayList<SnapshotInfo> arrayList = hashMap.get(snapshotInfo.title);
                            if (arrayList == null) {
                                arrayList = new ArrayList<>();
                                hashMap.put(snapshotInfo.title, arrayList);
                            }
                            arrayList.add(snapshotInfo);
                        }
                    }
                    for (String key : hashMap.keySet()) {
                        ArrayList<SnapshotInfo> arrayList2 = hashMap.get(key);
                        if (arrayList2 != null) {
                            // Sorting each group first decides which entry is index 0, which
                            // supplies the group's sourceType, and which entry of each duplicate
                            // flag value contributes its depth.
                            arrayList2.sort(new MultiComparator((byte) 19));
                            int size = arrayList2.size();
                            int i5 = 0;
                            HashSet<Integer> hashSet = new HashSet<>();
                            long j = Long.MAX_VALUE;
                            int j2 = 0;
                            for (SnapshotInfo snapshotInfo2 : arrayList2) {
                                if (snapshotInfo2.hidden) {
                                    i5++;
                                }
                                int j3 = snapshotInfo2.flags;
                                // Depth is summed once per distinct positive flags value, taking
                                // the first entry in sorted order. Example: flags 3, 3, 5 with
                                // depths 2, 4, 1 give 2 + 1 = 3; entries with flags 0 or less add
                                // nothing.
                                if (j3 > 0 && hashSet.add(j3)) {
                                    j2 += snapshotInfo2.depth;
                                }
                                long j4 = snapshotInfo2.lastModified;
                                // Keeps the smallest positive lastModified, so zero or negative
                                // timestamps never become the group's earliest time.
                                if (j4 > 0 && j4 < j) {
                                    j = j4;
                                }
                            }
                            // Long.MAX_VALUE means no entry had a positive timestamp, and 0 is
                            // stored in its place.
                            if (j == Long.MAX_VALUE) {
                                j = 0;
                            }
                            // Each group becomes one row holding its title, the first entry's
                            // sourceType, entry count, hidden count, depth sum, earliest timestamp
                            // and the sorted entries themselves.
                            mutableList.add(new ServiceGroup(key, !arrayList2.isEmpty() ? arrayList2.get(0).sourceType : -1, size, i5, j2, j, arrayList2));
                        }
                    }
                    // Groups come out of the HashMap in no fixed order, so this sort is what gives
                    // the list its display order before updateState() publishes it.
                    Collections.sort((ArrayList) listState.data, new GroupComparator(listState, (byte) 3));
                    listState.updateState();
                }
                // Visible only when no group was produced, whether the input was empty or every
                // entry was skipped.
                View view = instance.emptyView;
                if (view != null) {
                    view.setVisibility(((ArrayList) instance.listState.data).size() == 0 ? View.VISIBLE : View.GONE);
                }
                break;
            // case 5: moved unchanged to AppInfoTask_ScreenParts.java (absent classes; no code builds this kind).
            case 6:
                AppViewModel appViewModel = (AppViewModel) obj1;
                List<AppInfo3> list2 = (List<AppInfo3>) obj2;
                // Calling getClass() below on the context throws NullPointerException early if the
                // application is null.
                Context context2 = appViewModel.getApplication();
                long j10 = 0;
                // A fresh list replaces any earlier entries on every run, and a null input leaves
                // it empty rather than null.
                appViewModel.entries = new ArrayList<AppInfo3>();
                if (list2 != null) {
                    appViewModel.entries.addAll(list2);
                }
                ArrayList arrayList10 = new ArrayList();
                context2.getClass();
                File[] externalFilesDirs = context2.getExternalFilesDirs(null);
                Iterator it4 = appViewModel.entries.iterator();
                long totalSizeBytes = 0;
                while (it4.hasNext()) {
                    AppInfo3 appInfo = (AppInfo3) it4.next();
                    // App sizes are added only when usage-stats access is granted; without it
                    // totalSizeBytes stays 0 and the single-volume branch reports all used space
                    // as other space.
                    if (Tools.hasUsageStatsAccess(context2)) {
                        totalSizeBytes += appInfo.sizeBytes;
                    }
                }
                LoadResult loadResult;
                // More than one external files dir with a non-null second entry means a second
                // volume is available. Index 1 is read as that volume below.
                if (externalFilesDirs.length > 1 && externalFilesDirs[1] != null) {
                    // Both services are read from the context by name, and either may be null, in
                    // which case both totals are set to 0 below.
                    StorageStatsManager storageStatsManager = (StorageStatsManager) context2.getSystemService("storagestats");
                    StorageManager storageManager = (StorageManager) context2.getSystemService("storage");
                    long j;
                    // The totals come from StorageManager.UUID_DEFAULT, and a failing query is
                    // printed and leaves the earlier values in place, so if every query throws,
                    // j10 and j stay 0.
                    if (storageManager != null && storageStatsManager != null) {
                        j = 0;
                        for (StorageVolume next : storageManager.getStorageVolumes()) {
                            try {
                                UUID uuid = StorageManager.UUID_DEFAULT;
                                j10 = storageStatsManager.getTotalBytes(uuid);
                                j = storageStatsManager.getFreeBytes(uuid);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        j10 = 0;
                        j = 0;
                    }
                    long j11= j10-j; //Used space in bytes
                    // With a zero total, 0.0 / 0 is NaN, and Math.ceil(NaN) cast to int below
                    // gives 0 percent rather than an exception.
                    double d= ((double) j11/j10)*100;
                    // The boolean passed to toDecimalSize is true when the total, in whole units
                    // of 10^9 bytes, is a multiple of 16. Example: 128000000000 bytes gives 128,
                    // and 128 % 16 == 0; a zero total also gives true.
                    arrayList10.add(new StorageEntry(Tools.toDecimalSize(j10, (int) (j10 / 1000000000L) % 16 == 0), Tools.toDecimalSize(j, (int) (j10 / 1000000000L) % 16 == 0), Tools.toDecimalSize(j11, (int) (j10 / 1000000000L) % 16 == 0), -1, -1, (int) Math.ceil(d), -1));

                    // The second volume's figures come from the File's total and free space, not
                    // from StorageStatsManager, and its used space is their difference.
                    long j12 = externalFilesDirs[1].getTotalSpace();
                    long j13 = externalFilesDirs[1].getFreeSpace();
                    long j14= j12 - j13; //Used space in bytes
                    double d2 = ((double) j14 /j12)*100;
                    arrayList10.add(new StorageEntry(Tools.toDecimalSize(j12, (int) (j12 / 1000000000L) % 16 == 0), Tools.toDecimalSize(j13, (int) (j12 / 1000000000L) % 16 == 0), Tools.toDecimalSize(j14, (int) (j12 / 1000000000L) % 16 == 0), -1, -1, (int) Math.ceil(d2), -1));
                    // Two StorageEntry rows, internal then second volume, carry no app or other
                    // split and use -1 for those fields.
                    loadResult = new LoadResult(arrayList10, 7);
                } else {
                    StorageStatsManager storageStatsManager2 = (StorageStatsManager) context2.getSystemService("storagestats");
                    StorageManager storageManager2 = (StorageManager) context2.getSystemService("storage");
                    long j;
                    if (storageManager2 != null && storageStatsManager2 != null) {
                        j = 0;
                        for (StorageVolume next2 : storageManager2.getStorageVolumes()) {
                            //try catch for each volume
                            try {
                                UUID uuid2 = StorageManager.UUID_DEFAULT;
                                j10 = storageStatsManager2.getTotalBytes(uuid2);
                                j = storageStatsManager2.getFreeBytes(uuid2);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        j10 = 0;
                        j = 0;
                    }
                    // Example: total 128e9, free 28e9, apps 40e9 gives used 100e9 and other 60e9;
                    // app share 31.25 rounds up to 32 and other share 46.875 rounds up to 47.
                    long j11 = j10 - j; //Used space in bytes
                    long j12 = j11 - totalSizeBytes; //Other space (used space minus app space)
                    double d = ((0.0 + totalSizeBytes) / j10) * 100; //App space percentage
                    double d3 = (((double) j12 / j10) * 100); //Other space percentage
                    // The sixth argument is other plus app percent, each rounded up separately (47
                    // + 32 = 79 in the example), and the seventh is the app percent alone.
                    arrayList10.add(new StorageEntry(Tools.toDecimalSize(j10, (int) (j10 / 1000000000L) % 16 == 0), Tools.toDecimalSize(j, (int) (j10 / 1000000000L) % 16 == 0), Tools.toDecimalSize(j11, (int) (j10 / 1000000000L) % 16 == 0), Tools.toDecimalSize(j12, (int) (j10 / 1000000000L) % 16 == 0), Tools.toDecimalSize(totalSizeBytes, (int) (j10 / 1000000000L) % 16 == 0), (int) Math.ceil(d3) + (int) Math.ceil(d), (int) Math.ceil(d)));
                    loadResult = new LoadResult(arrayList10, 3);
                }
                // The cache is reset after the figures are computed and before they are published.
                Tools.resetCache(context2);
                // Post data
                appViewModel.liveData.postValue(loadResult);
                break;
            case 7:
                AppDataViewModel appDataViewModel7 = (AppDataViewModel) obj1;
                ApplicationInfo appInfo7 = (ApplicationInfo) obj2;
                // Builds the share file on this thread and publishes its returned string through
                // post on statusLive.
                String uri7 = new AppBackupHelper(appDataViewModel7.getApplication(), (byte) 0).createShareFile(appInfo7);
                appDataViewModel7.statusLive.post(uri7);
                break;
            case 8:
                AppRepository2 appRepository2 = (AppRepository2) obj1;
                AppEntryLinkDeveloper tagEntity = (AppEntryLinkDeveloper) obj2;
                try {
                    AppDataDao appDataDao = (AppDataDao) appRepository2.delegate;
                    // Runs the DAO action through performSuspending; any exception is discarded,
                    // so the caller gets no result or error signal either way.
                    AppHelpers.performSuspending(appDataDao.database, false, true, new DbActionFunction(appDataDao, tagEntity, (byte) 12));
                } catch (Exception e6) {
                }
                break;
            case 9:
                AppRepository2 appRepository22 = (AppRepository2) obj1;
                DeveloperEntity developerInfo = (DeveloperEntity) obj2;
                try {
                    AppDataDao appDataDao2 = (AppDataDao) appRepository22.delegate;
                    // Same pattern as the delete path above, inserting the developer record;
                    // failures are swallowed.
                    AppHelpers.performSuspending(appDataDao2.database, false, true, new InsertTask(appDataDao2, developerInfo, (byte) 1));
                } catch (Exception e5) {
                }
                break;
            case 10:
                AppRepository2 appRepository23 = (AppRepository2) obj1;
                TagRecord tagEntry = (TagRecord) obj2;
                try {
                    AppDataDao appDataDao3 = (AppDataDao) appRepository23.delegate;
                    // Same pattern with action code 11 for the tag record; failures are swallowed.
                    AppHelpers.performSuspending(appDataDao3.database, false, true, new DbActionFunction(appDataDao3, tagEntry, (byte) 11));
                } catch (Exception e4) {
                }
                break;
            case 11:
                AppRepository2 appRepository24 = (AppRepository2) obj1;
                AppData details = (AppData) obj2;
                try {
                    AppDataDao appDataDao4 = (AppDataDao) appRepository24.delegate;
                    // Same pattern with a FlowAction for the app data; failures are swallowed.
                    AppHelpers.performSuspending(appDataDao4.database, false, true, new FlowAction(appDataDao4, details, (byte) 1));
                } catch (Exception e3) {
                }
                break;
            case 12:
                AppViewModel4 viewModel4 = (AppViewModel4) obj1;
                String packageName5 = (String) obj2;
                List<String> quickTagNames = viewModel4.list;
                // The name is added to the view model's own list, so names pile up across runs and
                // every earlier one also stays excluded.
                quickTagNames.add(packageName5);
                AppRepository2 repository = viewModel4.repository;
                List<AppUsageInfo> tagList;
                try {
                    AppDataDao appDataDao5 = (AppDataDao) repository.delegate;
                    // Unlike the writes above, this call passes true as its first flag and its
                    // result is cast to the tag list.
                    Object suspended = AppHelpers.performSuspending(appDataDao5.database, true, true, new CursorMapper(appDataDao5, (byte) 4));
                    tagList = (List) suspended;
                } catch (Exception e2) {
                    // A failed query yields an empty list, so the sheet then shows only the
                    // trailing "New tag" row.
                    tagList = Collections.emptyList();
                }
                ArrayList<AppItem2> items = new ArrayList<>();
                for (AppUsageInfo tagInfo : tagList) {
                    // Tags whose name is already in the list are left out; each kept tag becomes a
                    // row with its id, color and the number of apps it holds.
                    if (!quickTagNames.contains(tagInfo.tag.name)) {
                        AppItem2 item = new AppItem2(tagInfo.tag.name, tagInfo.tag.tagId, ColorStateList.valueOf(tagInfo.tag.color), tagInfo.apps.size(), 2);
                        items.add(item);
                    }
                }
                // The "New tag" row is always appended last with id -1 and a grey tint, even when
                // no tags were found.
                items.add(new AppItem2("New tag", -1, ColorStateList.valueOf(Color.GRAY), 0, 10));
                LoadResult result12 = new LoadResult(items, 6, 2);
                viewModel4.liveData.postValue(result12);
                break;
            // case 13: moved unchanged to AppInfoTask_ScreenParts.java (absent tag widget classes, not in the manifest).
            // case 14: moved unchanged to AppInfoTask_ScreenParts.java (absent tag widget classes, not in the manifest).
            case 15:
                ErrorFieldHolder errorHolder = (ErrorFieldHolder) obj1;
                // Asks the input method to show the keyboard for the holder's input view;
                // SHOW_IMPLICIT marks the request as not explicitly made by the user.
                Context ctx = (Context) obj2;
                ((InputMethodManager) ctx.getSystemService("input_method")).showSoftInput(errorHolder.inputView, InputMethodManager.SHOW_IMPLICIT);
                break;
            case 16:
                TagsDetailsFragment detailsFragment = (TagsDetailsFragment) obj1;
                String tagName14 = (String) obj2;
                AppDataViewModel tagRepository14 = detailsFragment.viewModel;
                // The work is submitted to the view model's executor, so this run returns at once
                // and the tag action runs on that executor's thread.
                tagRepository14.executor.submit(new PackageActionTask(tagRepository14, tagName14, (byte) 11));
                break;
            case 17:
                TagsFragment tagsFragment = (TagsFragment) obj1;
                Bundle bundle = (Bundle) obj2;
                try {
                    // requireActivity() throws if the fragment is detached, and navigation can
                    // throw if the action is not valid from the current destination; both are
                    // caught and ignored so nothing happens.
                    NavigationHelper.findNavController(tagsFragment.requireActivity().findViewById(R.id.nav_host_fragment))
                            .navigate(R.id.action_explore_to_tagsDetailsFragment2, bundle, null, null);
                } catch (Exception e) {
                }

                break;
            case 18:
                SearchTextWatcher searchTextWatcher = (SearchTextWatcher) obj1;
                CharSequence query18 = (CharSequence) obj2;
                TagsFragment tagsFragment18 = (TagsFragment) searchTextWatcher.target;
                // LiveData.setValue must be called on the main thread, so this branch has to be
                // run there, for example through a Handler or a view post.
                tagsFragment18.tagsViewModel.searchQuery.setValue(query18.toString());
                break;
            case 19:
                TagsViewModel tagsViewModel19 = (TagsViewModel) obj1;
                ApplicationInfo appInfo19 = (ApplicationInfo) obj2;
                // Objects.requireNonNull fails fast with NullPointerException if the view model
                // has no application.
                String uri19 = new AppBackupHelper(Objects.requireNonNull(tagsViewModel19.getApplication()), (byte) 0).createShareFile(appInfo19);
                tagsViewModel19.refreshLiveData.postValue(uri19);
                break;
            case 20:
                TagsViewModel tagsViewModel = (TagsViewModel) obj1;
                AppEntry2 appEntry2 = (AppEntry2) obj2;
                tagsViewModel.database.getClass();
                // The getClass() call above acts as a null check on the database; the update
                // itself is queued on the shared single-thread executor, so it runs in order after
                // earlier database work.
                TagDatabase.singleThreadExecutor.execute(new ConditionalUpdateTask(tagsViewModel.database, appEntry2, (byte) 0));
                break;
            // case 21: moved unchanged to AppInfoTask_ScreenParts.java (absent classes; no code builds this kind).
            // case 22: moved unchanged to AppInfoTask_ScreenParts.java (absent classes; no code builds this kind).
            case 23:
                ItemHolder2 holder = (ItemHolder2) obj1;
                List collection = (List) obj2;
                Context context = holder.context;
                ArrayList<UnusedAppItem> resultList = new ArrayList<>();
                try {
                    // Throws NullPointerException for a null context, which is caught below and
                    // printed, and nothing is posted.
                    context.getClass();
                    if (Tools.hasUsageStatsAccess(context)) {
                        // Returns stats from time 0 to now; packages can appear in several
                        // entries.
                        List<UsageStats> usageStatsNew = ((UsageStatsManager) context.getSystemService("usagestats")).queryUsageStats(3, 0, System.currentTimeMillis());
                        HashMap<String, Long> lastTimeUsedMap = new HashMap<>();
                        Collection<UsageStats> statsCollection = usageStatsNew;
                        // A positive last-used time from an installed package is written and
                        // overwrites any earlier value; otherwise the entry is kept only if the
                        // package has no value yet. Example: entries 0 then 500 for an installed
                        // app end at 500, while 500 then 0 stay at 500.
                        for (UsageStats usageStats : statsCollection) {
                            if (usageStats.getLastTimeUsed() > 0) {
                                boolean isInstalled = false;
                                try {
                                    context.getPackageManager().getApplicationInfo(usageStats.getPackageName(), 8192);
                                    isInstalled = true;
                                } catch (PackageManager.NameNotFoundException e) {
                                }
                                if (isInstalled) {
                                    lastTimeUsedMap.put(usageStats.getPackageName(), usageStats.getLastTimeUsed());
                                }
                            }
                            if (!lastTimeUsedMap.containsKey(usageStats.getPackageName())) {
                                lastTimeUsedMap.put(usageStats.getPackageName(), usageStats.getLastTimeUsed());
                            }
                        }
                        // Keyed by package name, so duplicate AppInfo3 entries collapse and the
                        // last one in the list wins.
                        Map<String, AppInfo3> collectionMap = new HashMap<>();
                        if (collection != null) {
                            Iterator iterator = collection.iterator();
                            while (iterator.hasNext()) {
                                AppInfo3 appInfo = (AppInfo3) iterator.next();
                                collectionMap.put(appInfo.packageName, appInfo);
                            }
                        }

                        // Packages in the "ppia" string set are skipped regardless of how long
                        // they have been unused.
                        Set<String> excludedPackages = FeatureFlags.getStringSet("ppia");
                        // An app qualifies only if it has a map entry; a recorded last-used time
                        // of 0 always passes the age check because 0 is at or below the cutoff.
                        for (AppInfo3 appInfo : collectionMap.values()) {
                            String packageName = appInfo.packageName;
                            // only apps that have not been used for about three weeks are listed
                            if (!excludedPackages.contains(packageName) && !appInfo.isSystemApp() && !appInfo.hidden && lastTimeUsedMap.containsKey(packageName) && lastTimeUsedMap.get(packageName) <= System.currentTimeMillis() - 1814000000L) {
                                UnusedAppItem appEntry = new UnusedAppItem(packageName, appInfo.label,
                                        Tools.getLastUsedText(context, lastTimeUsedMap.get(packageName)));
                                appEntry.versionName = appInfo.getVersionName();
                                appEntry.lastUsed = lastTimeUsedMap.get(packageName);
                                appEntry.sizeBytes = appInfo.sizeBytes;
                                resultList.add(appEntry);
                            }
                        }
                        // Sorts ascending on the key chosen by SortKeyFunction 8, then keeps at
                        // most the first 15 rows.
                        resultList.sort(Comparator.comparingLong(new SortKeyFunction((byte) 8)));
                        if (resultList.size() > 15) {
                            resultList.subList(15, resultList.size()).clear();
                        }
                    }
                    // Posted even without usage-stats access, in which case the list is empty.
                    holder.liveData.postValue(resultList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 24:
                DeletePackagesViewModel packagesViewModel = (DeletePackagesViewModel) obj1;
                List<AppInfo3> infoList24 = (List<AppInfo3>) obj2;
                ArrayList<AppItem> itemList24 = new ArrayList<>();
                // A throw while reading one item skips only that item, and the rest of the list is
                // still checked.
                for (AppInfo3 appInfo : infoList24) {
                    try {
                        if (appInfo.updateAvailable) {
                            itemList24.add(new AppItem(R.string.update_available, 18, 1, appInfo.label, appInfo.getVersionName(), appInfo.packageName));
                        }
                    } catch (Exception e) {
                    }
                }

                // Contains only apps with an update flag, so an input with none gives an empty
                // result that is still posted.
                LoadResult result24 = new LoadResult(itemList24, 18, 1);
                packagesViewModel.resultLiveData.postValue(result24);
                break;
            case 25:
                UsageFragment usageFragment = (UsageFragment) obj1;
                AppRepository2 appRepository2_25 = (AppRepository2) obj2;
                // getAllTags() runs on this thread; only when there are no tags is the follow-up
                // task posted to the main looper.
                if (appRepository2_25.getAllTags().isEmpty()) {
                    Looper mainLooper=Looper.getMainLooper();
                    Handler handler=new Handler(mainLooper);
                    handler.post(new BackgroundTask2(usageFragment, (byte) 14));
                }
                break;
            case 26:
                UsageSheetViewModel usageSheetViewModel = (UsageSheetViewModel) obj1;
                String tag26 = (String) obj2;
                Context context26 = usageSheetViewModel.context;
                AppRepository2 appRepository2_26 = usageSheetViewModel.repository;
                // The first result supplies both the app list and the tag color; an empty result
                // makes get(0) throw IndexOutOfBoundsException, which nothing here catches.
                final List<AppUsageInfo> tagInfo = appRepository2_26.listTagsFor(tag26);

                List<String> appList26 = new ArrayList<>();
                for (AppData details2 : (List<AppData>) tagInfo.get(0).apps) {
                    appList26.add(details2.packageName);
                }

                context26.getClass();
                // Every row gets the same text color, derived from the tag's color.
                int textColor = Tools.getThemedTextColor(context26, tagInfo.get(0).tag.color);
                Map<String, List<UsageEvents.Event>> usageMap26 = new HashMap<>();
                PackageManager packageManager = context26.getPackageManager();
                ArrayList<AppUsageRow> usageList26 = new ArrayList<>();
                // j41 ends up as the range end: fixed start plus one day for modes 0 to 5, now for
                // mode 6 and the week default.
                long j41 = System.currentTimeMillis();
                long startTime;
                // Modes 0 to 5 cover one day, ending 6 down to 1 days back. Each starts at hour
                // "pfh" and runs 24 hours. With now at 14:30 and "pfh" at 4, mode 5 gives
                // yesterday 04:00 to today 04:00. Before hour "pfh" each of those days began a
                // day earlier.
                if (usageSheetViewModel.period < 6 && Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < FeatureFlags.getInt("pfh")) {
                    // Only modes 0 to 5 are shifted; mode 6 handles the early hours itself below,
                    // and the week default always ends at now.
                    j41 -= 86400000L;
                }
                switch (usageSheetViewModel.period){
                    case 0:
                        Calendar startCalendar0 = Calendar.getInstance();
                        // Subtracts 518400000 ms, six days. Example: now 02:00 with "pfh" at 4
                        // shifts now back one day first, so mode 0 runs from seven days ago 04:00
                        // to six days ago 04:00.
                        startCalendar0.setTimeInMillis(j41 -432000000-86400000);
                        startCalendar0.set(Calendar.HOUR_OF_DAY, FeatureFlags.getInt("pfh"));
                        startCalendar0.set(Calendar.MINUTE, 0);
                        startTime = CalendarHelper.timeWithFields(startCalendar0, Calendar.SECOND, 0, Calendar.MILLISECOND, 0);
                        j41 = startTime + 86400000L;
                        break;
                    case 1:
                        Calendar startCalendar = Calendar.getInstance();
                        startCalendar.setTimeInMillis(j41 -432000000);
                        startCalendar.set(Calendar.HOUR_OF_DAY, FeatureFlags.getInt("pfh"));
                        startCalendar.set(Calendar.MINUTE, 0);
                        startTime = CalendarHelper.timeWithFields(startCalendar, Calendar.SECOND, 0, Calendar.MILLISECOND, 0);
                        j41 = startTime + 86400000L;
                        break;
                    case 2:
                        Calendar startCalendar2 = Calendar.getInstance();
                        startCalendar2.setTimeInMillis(j41 - 345600000);
                        startCalendar2.set(Calendar.HOUR_OF_DAY, FeatureFlags.getInt("pfh"));
                        startCalendar2.set(Calendar.MINUTE, 0);
                        startTime = CalendarHelper.timeWithFields(startCalendar2, Calendar.SECOND, 0, Calendar.MILLISECOND, 0);
                        j41 = startTime + 86400000L;
                        break;
                    case 3:
                        Calendar startCalendar3 = Calendar.getInstance();
                        startCalendar3.setTimeInMillis(j41 - 259200000);
                        startCalendar3.set(Calendar.HOUR_OF_DAY, FeatureFlags.getInt("pfh"));
                        startCalendar3.set(Calendar.MINUTE, 0);
                        startTime = CalendarHelper.timeWithFields(startCalendar3, Calendar.SECOND, 0, Calendar.MILLISECOND, 0);
                        j41 = startTime + 86400000L;
                        break;
                    case 4:
                        Calendar startCalendar4 = Calendar.getInstance();
                        startCalendar4.setTimeInMillis(j41 -172800000);
                        startCalendar4.set(Calendar.HOUR_OF_DAY, FeatureFlags.getInt("pfh"));
                        startCalendar4.set(Calendar.MINUTE, 0);
                        startTime = CalendarHelper.timeWithFields(startCalendar4, Calendar.SECOND, 0, Calendar.MILLISECOND, 0);
                        j41 = startTime + 86400000L;
                        break;
                    case 5:
                        Calendar startCalendar5 = Calendar.getInstance();
                        startCalendar5.setTimeInMillis(j41 -86400000);
                        startCalendar5.set(Calendar.HOUR_OF_DAY, FeatureFlags.getInt("pfh"));
                        startCalendar5.set(Calendar.MINUTE, 0);
                        startTime = CalendarHelper.timeWithFields(startCalendar5, Calendar.SECOND, 0, Calendar.MILLISECOND, 0);
                        j41 = startTime + 86400000L;
                        break;
                    case 6:
                        Calendar startCalendar6 = Calendar.getInstance();
                        // Mode 6 runs from today's "pfh" hour to now. Before that hour it runs
                        // from yesterday's "pfh" hour instead.
                        startCalendar6.set(Calendar.HOUR_OF_DAY, FeatureFlags.getInt("pfh"));
                        startCalendar6.set(Calendar.MINUTE, 0);
                        startTime = CalendarHelper.timeWithFields(startCalendar6, Calendar.SECOND, 0, Calendar.MILLISECOND, 0);
                        // Example: "pfh" at 4 and now 02:00 gives today 04:00, which is in the
                        // future, so the start moves to yesterday 04:00.
                        if (startTime > j41) {
                            startTime -= 86400000L;
                        }
                        break;
                    default:
                        // Any period above 6, including 7, reads the last seven days up to now.
                        startTime = j41 - 604800000L; // Default 1 week
                        break;
                }
                UsageStatsManager mUsageStatsManager = (UsageStatsManager)
                        context26.getSystemService("usagestats");
                // Events are read in order within [startTime, j41), so the per-package lists below
                // stay in time order.
                UsageEvents stats = mUsageStatsManager.queryEvents(startTime, j41);
                while(stats.hasNextEvent()){
                    UsageEvents.Event event = new UsageEvents.Event();
                    stats.getNextEvent(event);
                    //Record events in map
                    if(!((HashSet) AppRepository2.getSafePackageSet(context26).delegate).contains(event.getPackageName()) && appList26.contains(event.getPackageName())) {
                        if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND || event.getEventType() == UsageEvents.Event.MOVE_TO_BACKGROUND) {
                            if (usageMap26.get(event.getPackageName()) == null) {
                                List<UsageEvents.Event> events1 = new ArrayList<>();
                                events1.add(event);
                                usageMap26.put(event.getPackageName(), events1);
                            } else {
                                usageMap26.get(event.getPackageName()).add(event);
                            }
                        }
                    }
                }

                long totalTime26 = 0;
                int totalLaunchCount26 = 0;
                // Each package's events are paired foreground-to-background to get its time and
                // count.
                for (Map.Entry<String, List<UsageEvents.Event>> entry : usageMap26.entrySet()) {
                    long start = 0;
                    long end = 0;
                    int launchCount = 0;
                    long lastEventTime = 0;
                    long totalDuration = 0;
                    for (UsageEvents.Event event : entry.getValue()) {
                        // A second foreground without a background in between replaces the earlier
                        // start, so the earlier span is not counted.
                        if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                            start = event.getTimeStamp();
                            // A foreground within 1000 ms of the package's previous event does not
                            // count as a new launch. Example: foreground 10:00:00, background
                            // 10:05:00, foreground 10:05:00.5, background 10:10:00 gives one
                            // launch and 9 min 59.5 s.
                            if (event.getTimeStamp() - lastEventTime > 1000) {
                                launchCount++;
                            }
                        } else if (event.getEventType() == UsageEvents.Event.MOVE_TO_BACKGROUND) {
                            end = event.getTimeStamp();
                        }
                        lastEventTime = event.getTimeStamp();

                        // A complete pair adds its span and both marks reset for the next pair.
                        if (start != 0 && end != 0) {
                            totalDuration += end - start;
                            start = 0;
                            end = 0;
                        } else if (start == 0 && end != 0) {
                            // a background event without a preceding foreground event is dropped
                            end = 0;
                        }
                    }
                    //if end is zero the app is still in the foreground, so count it until the end of the range
                    if (usageSheetViewModel.period != 7 && start != 0 && end == 0 && (j41 - start < 60*60*1000)) {
                        // Only a foreground that began less than an hour before the range end is
                        // extended, to one second before the end; older open spans add nothing.
                        long foregroundEndTime = j41 - 1000;
                        totalDuration += foregroundEndTime - start;
                    }

                    totalTime26 += totalDuration;
                    totalLaunchCount26 += launchCount;

                    // The weekly view shows per-day averages, and any app with events shows at
                    // least one launch per day after integer division.
                    if (usageSheetViewModel.period == 7) {
                        totalDuration = totalDuration / 7;
                        launchCount = launchCount / 7;
                        if (launchCount < 1) launchCount = 1;
                    }
                    if (appList26.contains(entry.getKey())) {
                        usageList26.add(new AppUsageRow(entry.getKey(), usageSheetViewModel.getAppLabel(entry.getKey()), ArrayUtil.getAppIcon(context26, entry.getKey()), totalDuration, launchCount, textColor, 0));
                    }
                }

                // Totals were summed before each row was divided, so they are divided here to stay
                // on the same per-day scale as the rows.
                if (usageSheetViewModel.period == 7) {
                    totalTime26 = totalTime26 / 7;
                    totalLaunchCount26 = totalLaunchCount26 / 7;
                }

                // Ascending sort on the key from SortKeyFunction 11, then reversed so the largest
                // values come first.
                usageList26.sort(Comparator.comparingLong(new SortKeyFunction((byte) 11)));
                Collections.reverse(usageList26);

                for (AppUsageRow usageRow : usageList26) {
                    // Shares are integer percentages that truncate. Example: 30, 60 and 10 minutes
                    // give 30, 60 and 10; 1 of 3 launches gives 33. A zero total gives 0 instead
                    // of dividing by zero.
                    usageRow.usagePercent = totalTime26 > 0 ? (int) ((usageRow.usage * 100) / totalTime26) : 0;
                    usageRow.launchPercent = totalLaunchCount26 > 0 ? (usageRow.launches * 100) / totalLaunchCount26 : 0;
                }
                usageSheetViewModel.appUsage.postValue(usageList26);
                break;
            case 27:
                WebDAVActivity webDAVActivity = (WebDAVActivity) obj1;
                Exception exception27 = (Exception) obj2;
                // Only HTTP 401 or 403 in a non-null message map to access denied; everything else
                // shows the class name and message.
                if (exception27.getMessage() != null &&
                        (exception27.getMessage().contains("HTTP 401") ||
                                exception27.getMessage().contains("HTTP 403"))) {
                    Toast.makeText(webDAVActivity, webDAVActivity.getString(R.string.access_denied), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(webDAVActivity, exception27.getClass().getSimpleName() + ": " + exception27.getMessage(), Toast.LENGTH_LONG).show();
                }
                break;
            case 28:
                SearchTextWatcher searchTextWatcher2 = (SearchTextWatcher) obj1;
                CharSequence s2 = (CharSequence) obj2;
                WishlistFragment wishlistFragment = (WishlistFragment) searchTextWatcher2.target;
                // LiveData.setValue needs the main thread, as in the tags search branch.
                wishlistFragment.viewModel.searchQuery.setValue(s2.toString());
                break;
            default:
                AppRepository nameListModel = (AppRepository) obj1;
                List<String> names = (List<String>) obj2;
                // Every name is appended in order with no duplicate check, so running the same
                // task twice stores each name twice.
                for (String name : names) {
                    nameListModel.store.add(name);
                }
                break;
        }
    }
}
