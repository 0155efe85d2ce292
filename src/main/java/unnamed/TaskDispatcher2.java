/*
 * Runs one of many small jobs, chosen by a kind byte and fed two untyped arguments; run() switches
 * on the kind and casts each argument to whatever type that case expects. The jobs include
 * resetting the backup sign-in screens after errors, pushing search text into view models,
 * building the freeze, storage and history lists, sharing an extracted package, and handling
 * navigation and notification intents. The caller must pair the kind with arguments of the
 * matching types, or the casts throw ClassCastException. Some cases chain work by posting another
 * TaskDispatcher2 or BackgroundTask5 with a new kind to a handler or the UI thread; for example,
 * 13 posts 14 or 15, and 17 posts 18. Cases that query packages, storage stats or the database
 * return their results through LiveData postValue rather than setValue.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.lifecycle.AndroidViewModel;

import com.google.android.material.textfield.TextInputLayout;

import flar2.appdashboard.MainActivity;
import flar2.appdashboard.R;
import flar2.appdashboard.backups.dropbox.DropboxActivity;
import flar2.appdashboard.backups.gdrive.GDriveActivity;
import flar2.appdashboard.devs.DevListFragment;
import flar2.appdashboard.explore.ExploreFragment;
import flar2.appdashboard.freeze.FreezeFragment;
import flar2.appdashboard.history.HistoryFragment;
import flar2.appdashboard.utils.Tools;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

public final class TaskDispatcher2 implements Runnable {
    /**
     * Selects the switch branch in run(); any value without its own case falls to the default
     * branch, which treats the arguments as a MainActivity and a list of URIs.
     */
    public final byte taskKind;
    /**
     * Untyped payload whose type depends on taskKind; each case casts it and does not check it
     * first.
     */
    public final Object firstArg;
    public final Object secondArg;

    /**
     * General constructor; the argument order here is firstArg, secondArg, then kind.
     */
    public TaskDispatcher2(Object firstArg, Object secondArg, byte kind) {
        this.taskKind = kind;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    public TaskDispatcher2(AndroidViewModel owner, Object secondArg, int index, byte kind) {
        this.taskKind = kind;
        this.firstArg = owner;
        this.secondArg = secondArg;
    }

    /**
     * Stores the arguments crosswise: the list goes into firstArg and the owner into secondArg.
     * This matches cases 12, 23 and 24, which read the list from firstArg and the view model from
     * secondArg.
     */
    public TaskDispatcher2(AndroidViewModel owner, List items, byte kind) {
        this.taskKind = kind;
        this.secondArg = owner;
        this.firstArg = items;
    }

    /**
     * Always builds kind 3; the view becomes firstArg and the rect becomes secondArg, the order
     * case 3 reads them in.
     */
    public TaskDispatcher2(TransitionImpl transition, View view, Rect rect) {
        this.taskKind = 3;
        this.firstArg = view;
        this.secondArg = rect;
    }

    @Override
    public final void run() {
        // Copies the fields into locals once so every branch reads the same three values.
        byte taskKind = this.taskKind;
        Object secondArg = this.secondArg;
        Object firstArg = this.firstArg;
        switch (taskKind) {
            case 3: {
                View view = (View) firstArg;
                // Passes the rect first and the view second, the reverse of the order in which
                // they are stored.
                TransitionImpl.calculateViewBounds((Rect) secondArg, view);
                break;
            }
            case 5: {
                // The developer's apps list (AppListAdapter2 mode 1), which holds its activity in contextRef.
                AppListAdapter2 hostActivity = (AppListAdapter2) firstArg;
                ArrayList items = (ArrayList) secondArg;
                Activity activity = (BaseActivity) hostActivity.contextRef;
                // Collects the package names from the list that AppUtils reports as installed; a
                // package listed twice is stored once because this is a set.
                Set resultSet = new HashSet();
                Iterator<AppData> detailRows = items.iterator();
                while (detailRows.hasNext()) {
                    AppData appDetails2 = detailRows.next();
                    if (AppUtils.isPackageInstalled(activity, appDetails2.packageName)) {
                        resultSet.add(appDetails2.packageName);
                    }
                }
                // Sends both the installed-name set and the original list back to the adapter's
                // activity as BackgroundTask5 kind 15, so whatever uses the result runs on the UI
                // thread.
                activity.runOnUiThread(new BackgroundTask5(hostActivity, resultSet, items, (byte) 15));
                break;
            }
            case 6: {
                DevListFragment devListFragment = (DevListFragment) ((SearchTextWatcher) firstArg).target;
                // Trims the typed text and wraps it in percent signs, e.g. " foo " becomes
                // "%foo%", before setting it on the dev list's searchQuery LiveData; setValue
                // requires the main thread.
                devListFragment.devViewModel.searchQuery.setValue("%" + ((CharSequence) secondArg).toString().trim() + "%");
                break;
            }
            case 7: {
                TaskQueue taskQueue = (TaskQueue) firstArg;
                Runnable task = (Runnable) secondArg;
                // offer returns false when the queue refuses the task; only an accepted task
                // triggers drain, and a refused one goes to throwIllegalState with the "cannot
                // enqueue" message.
                if (taskQueue.queue.offer(task)) {
                    taskQueue.drain();
                } else {
                    KeyFactory2.throwIllegalState("cannot enqueue any more runnables");
                }
                break;
            }
            case 8: {
                DropboxActivity dropboxActivity = (DropboxActivity) firstArg;
                Exception exception = (Exception) secondArg;
                // Clears the status text, hides the status row and re-enables the connect button,
                // so the user can try connecting again after the failure.
                dropboxActivity.statusText.setText("");
                dropboxActivity.statusRow.setVisibility(View.GONE);
                dropboxActivity.connectButton.setEnabled(true);
                String simpleName = exception.getClass().getSimpleName();
                // Shows the exception's simple class name and message, e.g. "IOException:
                // timeout", as a long toast (duration 1 is Toast.LENGTH_LONG).
                Toast.makeText(dropboxActivity, new StringBuilder(simpleName).append(": ").append(exception.getMessage()).toString(), 1).show();
                break;
            }
            case 9: {
                ExploreFragment exploreFragment = (ExploreFragment) firstArg;
                String query = (String) secondArg;
                ExploreViewModel exploreViewModel = exploreFragment.exploreViewModel;
                // Hands the query to the explore view model's executor as OperationTask kind 0, so
                // the lookup runs off the caller's thread.
                exploreViewModel.executor.submit(new OperationTask(exploreViewModel, query, (byte) 0));
                break;
            }
            case 10: {
                ExploreViewModel exploreViewModel2 = (ExploreViewModel) firstArg;
                ApplicationInfo appInfo = (ApplicationInfo) secondArg;
                Application application = exploreViewModel2.application;
                application.getClass();
                // Builds a share file for the given app and posts its path to summaryData, which
                // observers receive on the main thread.
                String filePath = new AppBackupHelper(application, (byte) 0).createShareFile(appInfo);
                exploreViewModel2.summaryData.postValue(filePath);
                break;
            }
            case 11: {
                FreezeFragment freezeFragment = (FreezeFragment) firstArg;
                ArrayList codes = (ArrayList) secondArg;
                QueryManager manager = freezeFragment.sharedStateModel;
                ConcurrentHashMap map = manager.selectedItems;
                // Does nothing when the list is empty or none of the codes were selected;
                // otherwise removes those keys from the shared selection map.
                if (!codes.isEmpty() && map.keySet().removeAll(codes)) {
                    try {
                        // When that removal empties the selection, emptyState is posted false; any
                        // exception from the post is ignored, and notifyChanged still runs.
                        if (map.isEmpty()) {
                            manager.emptyState.postValue(Boolean.FALSE);
                        }
                    } catch (Exception e) {
                    }
                    manager.notifyChanged();
                }
                break;
            }
            case 12: {
                FreezeViewModel appSorter = (FreezeViewModel) secondArg;
                List appList = (List) firstArg;

                Context context2 = appSorter.context;
                ArrayList appliedList = new ArrayList();
                ArrayList excludedList = new ArrayList();

                try {
                    // The "pfm" flag chooses the mode: "stop" turns on stopped-app handling,
                    // "archive" turns on Play-installed filtering, and any other value uses
                    // neither.
                    String mode = FeatureFlags.getString("pfm");
                    boolean pfmFreeze = "stop".equals(mode);
                    boolean pfmArchive = "archive".equals(mode);

                    Set<String> rawKnown = FeatureFlags.getStringSet("psbf");
                    // updatedKnown starts as a copy of the stored "psbf" set and only ever loses
                    // names, so it is rewritten at the end only when at least one name was
                    // removed.
                    Set<String> updatedKnown = new HashSet<>(rawKnown);

                    Set<String> granularExceptions = null;
                    // The granular set is built only in "stop" mode and only with usage-stats
                    // access. Without that access granularExceptions stays null, and the loop
                    // below takes its non-granular branches.
                    if (pfmFreeze) {
                        Objects.requireNonNull(context2);
                        if (Tools.hasUsageStatsAccess(context2)) {
                            granularExceptions = appSorter.collectSet(appList);
                        }
                    }

                    Map<String, Long> lastUsedMap = new HashMap<>();

                    List<AppInfo3> appInfos = new ArrayList<>(appList);
                    int count = appInfos.size();

                    // Walks a copy of appList, so the caller's list is read but never changed by
                    // this loop.
                    for (int i = 0; i < count; i++) {
                        AppInfo3 appInfo = appInfos.get(i);

                        // Excluded apps are skipped entirely: they appear in neither result list
                        // and do not affect the psbf set.
                        if (appInfo.isExcluded()) continue;

                        String pkgName = appInfo.packageName;
                        boolean isSystem;

                        // ApplicationInfo.FLAG_STOPPED
                        if (appInfo.appInfo != null && (appInfo.appInfo.flags & 0x00200000) != 0) {
                            // isSystem is true only when the stopped bit is set in the flags;
                            // every later check on isSystem is therefore a check on the stopped
                            // state.
                            isSystem = true;
                        } else {
                            isSystem = false;
                        }

                        if (!isSystem) {
                            // Any app that is not stopped any more is dropped from the
                            // known-stopped set. For example, with psbf {a, b} and a now running,
                            // updatedKnown becomes {b}.
                            updatedKnown.remove(pkgName);
                        }

                        boolean isStateChanged = false;
                        byte stateCode = 0;

                        // The states are checked in priority order, so only the first match
                        // counts: archived 5, disabled 1, private-flag bit 1 set 2, suspended 3.
                        // An archived app that is also disabled is therefore coded 5.
                        if (appInfo.appInfo != null) {
                            if (ArchiveHelper.isArchived(appInfo.appInfo)) {
                                isStateChanged = true;
                                stateCode = 5;
                            } else if (!appInfo.appInfo.enabled) {
                                isStateChanged = true;
                                stateCode = 1;
                            } else if ((AppUtils.getPrivateFlags(appInfo.appInfo) & 1) != 0) {
                                isStateChanged = true;
                                stateCode = 2;
                            } else if ((appInfo.appInfo.flags & ApplicationInfo.FLAG_SUSPENDED) != 0) {
                                isStateChanged = true;
                                stateCode = 3;
                            }
                        }

                        // Code 4 applies only in "stop" mode, to an app with no other state that
                        // is stopped now and was already in the stored psbf set before this run.
                        if (!isStateChanged && pfmFreeze && isSystem && rawKnown.contains(pkgName)) {
                            isStateChanged = true;
                            stateCode = 4;
                        }

                        // Items with no state that have no launcher entry (launchable false) are skipped entirely.
                        if (isStateChanged || appInfo.launchable) {

                            String status = null;

                            // Maps each state code to its label string; code 0 (no state) leaves
                            // status null.
                            switch (stateCode) {
                                case 1:
                                    context2.getClass();
                                    status = context2.getString(R.string.disabled);
                                    break;
                                case 2:
                                    context2.getClass();
                                    status = context2.getString(R.string.hidden);
                                    break;
                                case 3:
                                    context2.getClass();
                                    status = context2.getString(R.string.suspended);
                                    break;
                                case 4:
                                    context2.getClass();
                                    status = context2.getString(R.string.stopped);
                                    break;
                                case 5:
                                    context2.getClass();
                                    status = context2.getString(R.string.archived);
                                    break;
                                default:
                                    break;
                            }
                            context2.getClass();
                            // The size and last-used text are copied from AppInfo3; the same item
                            // object can end up in both result lists below.
                            FreezeItem item3 = new FreezeItem(stateCode,
                                    status,
                                    appInfo.packageName,
                                    appInfo.getLabel(),
                                    appInfo.sizeBytes,
                                    Tools.getLastUsedText(context2, appInfo.lastUsed));


                            // With a granular set, only apps with no state that are not stopped
                            // and are in that set become active, and their last-used time is
                            // recorded for sorting.
                            if (granularExceptions != null) {
                                if (!isStateChanged && !isSystem && granularExceptions.contains(pkgName)) {
                                    appliedList.add(item3);
                                    lastUsedMap.put(pkgName, appInfo.lastUsed);
                                }
                            } else {
                                // In "archive" mode, only apps with no state whose installer is
                                // "com.android.vending" become active. In the remaining mode every
                                // listed item becomes active, including those with a state.
                                if (pfmArchive) {
                                    if (!isStateChanged && "com.android.vending".equals(appInfo.installer)) {
                                        appliedList.add(item3);
                                    }
                                } else {
                                    appliedList.add(item3);
                                }
                            }

                            // Every item with a state also goes into the frozen list, whichever
                            // branch above handled it.
                            if (isStateChanged) excludedList.add(item3);
                        }
                    }

                    // Granular results are ordered by ComparatorByMap over the recorded last-used
                    // times; otherwise SizeComparator kind 26 is used. The frozen list always uses
                    // kind 27.
                    if (granularExceptions != null) {
                        appliedList.sort(new ComparatorByMap((Object) lastUsedMap, (byte) 1));
                    } else {
                        appliedList.sort(new SizeComparator((byte) 26));
                    }

                    excludedList.sort(new SizeComparator((byte) 27));
                    appSorter.activeAppsData.postValue(appliedList);
                    appSorter.frozenAppsData.postValue(excludedList);

                    // Since updatedKnown only shrinks, a difference in size means some stored name
                    // was removed. For example, sizes 2 and 1 trigger a write of the smaller set.
                    if (updatedKnown.size() != rawKnown.size()) {
                        FeatureFlags.putStringSet("psbf", updatedKnown);
                    }
                } catch (Exception e3) {
                    // Any exception aborts the whole pass: it is printed, and neither list nor the
                    // psbf set is updated.
                    e3.printStackTrace();
                }
                break;
            }
            case 13: {
                GDriveActivity gDriveActivity = (GDriveActivity) firstArg;
                String accountName = (String) secondArg;
                Handler handler = gDriveActivity.mainHandler;
                try {
                    // Fetches a Drive token for the account before opening storage; a
                    // ConsentRequiredException from this step or the ones below is routed to kind
                    // 14.
                    AppUtilityHelper.fetchDriveToken(gDriveActivity, accountName);
                    GoogleDriveStorage driveStorage = new GoogleDriveStorage(gDriveActivity, accountName);
                    ((CloudPath) driveStorage.directory("AppDash")).createDirectories();
                    driveStorage.close();
                    Intent result = new Intent();
                    result.putExtra("GDRIVE_ACCOUNT", accountName);
                    result.putExtra("GDRIVE_PATH", "AppDash");
                    // Packs the account and the fixed "AppDash" path into an intent URI string;
                    // BackgroundTask5 kind 21 receives it on the activity's mainHandler.
                    String uri = result.toUri(0);
                    handler.post(new BackgroundTask5(gDriveActivity, uri, accountName, (byte) 21));

                } catch (ConsentRequiredException consent) {
                    // Consent and other failures are each re-posted to the same handler as a new
                    // dispatcher, kind 14 or 15, so the activity's UI is updated on that handler's
                    // thread.
                    handler.post(new TaskDispatcher2(gDriveActivity, consent, (byte) 14));
                } catch (Exception e2) {
                    e2.printStackTrace();
                    handler.post(new TaskDispatcher2(gDriveActivity, e2, (byte) 15));
                }
                break;
            }
            case 14: {
                GDriveActivity gDriveActivity1 = (GDriveActivity) firstArg;
                ConsentRequiredException exception1 = (ConsentRequiredException) secondArg;
                try {
                    // Launches the consent screen from the exception's pending intent; the reply
                    // comes back under GDriveActivity.REQUEST_CONSENT.
                    gDriveActivity1.startIntentSenderForResult(exception1.pendingIntent.getIntentSender(), GDriveActivity.REQUEST_CONSENT, null, 0, 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the launch fails, the connect UI is reset and a generic unknown-error
                    // toast is shown instead of the exception text.
                    gDriveActivity1.statusRow.setVisibility(View.GONE);
                    gDriveActivity1.connectButton.setEnabled(true);
                    Toast.makeText(gDriveActivity1, gDriveActivity1.getString(R.string.unknown_error), 1).show();
                }
                break;
            }
            case 15: {
                GDriveActivity gDriveActivity2 = (GDriveActivity) firstArg;
                Exception exception2 = (Exception) secondArg;
                // Passes 8, which is View.GONE, to hide the status row. Unlike case 8, there is no
                // status text to clear here.
                gDriveActivity2.statusRow.setVisibility(8);
                gDriveActivity2.connectButton.setEnabled(true);
                String simpleName2 = exception2.getClass().getSimpleName();
                Toast.makeText(gDriveActivity2, new StringBuilder(simpleName2).append(": ").append(exception2.getMessage()).toString(), 1).show();
                break;
            }
            case 17: {
                Context ctx = (Context) firstArg;
                ApplicationInfo info = (ApplicationInfo) secondArg;

                // Builds the share file on the calling thread; when the result is null nothing
                // more happens and no message is shown.
                String path = new AppBackupHelper(ctx, (byte) 0).createShareFile(info);

                if (path != null) {
                    // Kind 18 starts an activity and shows toasts, so it is posted to the main
                    // looper rather than run here.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new TaskDispatcher2(ctx, path, (byte) 18));
                }
                break;
            }
            case 18: {
                Context ctx2 = (Context) firstArg;
                String path2 = (String) secondArg;

                try {
                    // Turns the file path into a content URI through the app's FileProvider
                    // authority; a path outside the provider's configured roots throws and ends in
                    // the extraction-failed toast.
                    Uri uri = FileProvider.getUriForFile(ctx2, "flar2.appdashboard.fileprovider", new File(path2));

                    Intent newIntent = new Intent(Intent.ACTION_SEND);

                    newIntent.setType("*/*");
                    newIntent.putExtra(Intent.EXTRA_STREAM, uri);

                    Intent shareIntent = Intent.createChooser(newIntent, ctx2.getString(R.string.choose));
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when ctx2 is not an
                    // Activity context.
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    List<ResolveInfo> resInfoList = ctx2.getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        // Grants read and write access on the URI to the package of every activity
                        // that resolves the chooser intent, before the chooser is started.
                        ctx2.grantUriPermission(resolveInfo.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    ctx2.startActivity(shareIntent);

                } catch (Exception e) {
                    Toast.makeText(ctx2, ctx2.getString(R.string.extraction_failed), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 19: {
                AppInfoViewModel appInfoViewModel = (AppInfoViewModel) firstArg;
                String packageName = (String) secondArg;
                Context context = appInfoViewModel.getApplication();
                ArrayList items2 = new ArrayList();
                AppRepository2 appRepository2 = appInfoViewModel.repository;
                appRepository2.getClass();
                List history;
                try {
                    // Loads this package's history records through StoreQueries kind 12; a failure
                    // is treated as an empty history, not as an error.
                    history = (List) AppHelpers.performSuspending(((AppDataDao) appRepository2.delegate).database, true, false, new StoreQueries(packageName, (byte) 12));
                } catch (Exception e3) {
                    history = Collections.EMPTY_LIST;
                }
                if (history != null && !history.isEmpty()) {
                    // Sorts with SizeComparator kind 29, then adds a header item of type 40 with
                    // empty strings ahead of the rows.
                    history.sort(new SizeComparator((byte) 29));
                    items2.add(new NamedItem(40, "", ""));
                    int itemCount = 0;
                    while (itemCount < history.size()) {
                        TagRecord entity = (TagRecord) history.get(itemCount);
                        // only records newer than the end of 2015
                        if (entity.timestamp > 1451538000000L) {
                            int icon;
                            Drawable icon2;
                            // The icon follows the first set flag, in the order uninstalled 2,
                            // updated 3, reinstalled 4, downgraded 5; a record with none of these
                            // flags gets install 1.
                            if (entity.uninstalled) {
                                context.getClass();
                                icon2 = context.getDrawable(R.drawable.ic_uninstall2);
                                icon = 2;
                            } else if (entity.updated) {
                                context.getClass();
                                icon2 = context.getDrawable(R.drawable.ic_update);
                                icon = 3;
                            } else if (entity.reinstalled) {
                                context.getClass();
                                icon2 = context.getDrawable(R.drawable.ic_reinstall);
                                icon = 4;
                            } else if (entity.downgraded) {
                                context.getClass();
                                icon2 = context.getDrawable(R.drawable.ic_downgrade);
                                icon = 5;
                            } else {
                                context.getClass();
                                icon2 = context.getDrawable(R.drawable.ic_install);
                                icon = 1;
                            }
                            String string = entity.versionName;
                            if (string == null) {
                                string = null;
                            }
                            // isLastRecord is measured against the whole sorted history, so when
                            // the last record fails the timestamp check, no row is marked last.
                            boolean isLastRecord = itemCount == history.size() - 1;
                            items2.add(new NamedItem(icon2, icon, string, appInfoViewModel.dateFormat.format(entity.timestamp), isLastRecord));
                        }
                        itemCount++;
                    }
                    // Both branches post items2. An empty history posts an empty list without the
                    // header, so observers always receive a value.
                    appInfoViewModel.uiState.postValue(items2);
                } else {
                    appInfoViewModel.uiState.postValue(items2);
                }
                break;
            }
            case 20: {
                HistoryFragment historyFragment = (HistoryFragment) ((SearchTextWatcher) firstArg).target;
                // Sets the raw typed text on the history query, with no trimming or wildcards,
                // unlike case 6.
                historyFragment.historyViewModel.query.setValue(((CharSequence) secondArg).toString());
                break;
            }
            case 21:
                ((HistoryViewModel) firstArg).mergedSources.setValue((ArrayList) secondArg);
                break;
            case 22:
                ((HistoryViewModel) firstArg).query.setValue((String) secondArg);
                break;
            case 23: {
                StorageViewModelX statsHolder = (StorageViewModelX) secondArg;
                List list2 = (List) firstArg;
                ArrayList arrayList2 = new ArrayList(list2);
                Application application2 = statsHolder.application;
                application2.getClass();
                LoadResult result2 = null;
                if (Tools.hasUsageStatsAccess(application2)) {
                    ArrayList arrayList3 = new ArrayList();
                    ArrayList arrayList4 = new ArrayList();

                    for (int i5 = 0, list2Size = arrayList2.size(); i5 < list2Size; i5++) {
                        AppInfo3 info = (AppInfo3) arrayList2.get(i5);
                        // Each app is included unless it is excluded and the "pssla" flag is on;
                        // with the flag off, excluded apps are counted too.
                        if (!info.isExcluded() || !FeatureFlags.getBoolean("pssla")) {
                            String label = info.getLabel();
                            String pkg = info.packageName;
                            long bytesSize = info.sizeBytes;
                            StatsItem entry = new StatsItem();
                            entry.label = label;
                            entry.packageName = pkg;
                            entry.sizeBytes = bytesSize;
                            arrayList4.add(entry);
                        }
                    }
                    // Sorts with ComparatorByType kind 2 and then reverses; the entry at index 0
                    // afterwards is used as the 100 percent reference.
                    arrayList4.sort(new ComparatorByType((byte) 2));
                    Collections.reverse(arrayList4);

                    // With no entries, break leaves the whole switch, so nothing is posted to
                    // resultData.
                    if (arrayList4.isEmpty()) break;
                    long maxSize = ((StatsItem) arrayList4.get(0)).sizeBytes;

                    // A reference of zero leaves result2 null, and that null is what gets posted.
                    // At most the first five entries are turned into AppItems.
                    if (maxSize != 0){
                        for (int i6 = 0; i6 < Math.min(5, arrayList4.size()); i6++) {
                            String sizeText = ((StatsItem) arrayList4.get(i6)).label;
                            String sizeText2 = ((StatsItem) arrayList4.get(i6)).packageName;
                            long sizeBytes = ((StatsItem) arrayList4.get(i6)).sizeBytes;
                            // Scales each size against the reference with integer division. For
                            // example, a reference of 400 and a size of 100 gives 100 * 100 / 400
                            // = 25.
                            int sizeInt = (int) ((((StatsItem) arrayList4.get(i6)).sizeBytes * 100) / maxSize);
                            arrayList3.add(new AppItem(sizeText, sizeText2, sizeBytes, sizeInt, true));
                        }
                        result2 = new LoadResult(arrayList3, 8, 11);
                    }
                } else {
                    ArrayList arrayList5 = new ArrayList();
                    // Without usage-stats access, the only item is one carrying the
                    // PACKAGE_USAGE_STATS permission name, wrapped with codes 8 and 6 instead of 8
                    // and 11.
                    arrayList5.add(new AppItem("android.permission.PACKAGE_USAGE_STATS"));
                    result2 = new LoadResult(arrayList5, 8, 6);
                }
                statsHolder.resultData.postValue(result2);
                break;
            }
            case 24: {
                StorageViewModel storageViewModel = (StorageViewModel) secondArg;
                List list3 = (List) firstArg;
                Application application3 = storageViewModel.application;
                application3.getClass();

                if (Tools.hasUsageStatsAccess(application3)) {
                    ArrayList statsEntries = new ArrayList();
                    ArrayList appInfos2 = new ArrayList(list3);
                    // Sorts by SortKeyFunction kind 4 and then reverses. minSize starts as the
                    // first element's size and is then replaced by the size of the first app that
                    // passes the filter.
                    appInfos2.sort(Comparator.comparingLong(new SortKeyFunction((byte) 4)));
                    Collections.reverse(appInfos2);
                    HashSet GSet = FeatureFlags.getStringSet("ppia");
                    long minSize = ((AppInfo3) appInfos2.get(0)).sizeBytes;
                    Iterator<AppInfo3> sortedIterator = appInfos2.iterator();
                    while (sortedIterator.hasNext()) {
                        AppInfo3 appInfo3 = sortedIterator.next();
                        // The filter drops packages in the "ppia" flag set, and also drops
                        // excluded apps when "pssla" is on; the same test is repeated in the loop
                        // below.
                        if (!GSet.contains(appInfo3.packageName) && (!appInfo3.isExcluded() || !FeatureFlags.getBoolean("pssla"))) {
                            minSize = appInfo3.sizeBytes;
                            break;
                        }
                    }
                    Iterator<AppInfo3> finalIterator = appInfos2.iterator();
                    while (finalIterator.hasNext()) {
                        AppInfo3 appInfo4 = finalIterator.next();
                        String packageName2 = appInfo4.packageName;
                        long packageSize = appInfo4.sizeBytes;
                        if (!GSet.contains(packageName2) && (!appInfo4.isExcluded() || !FeatureFlags.getBoolean("pssla"))) {
                            // Only apps above 100,000,000 bytes produce entries. Their percent is
                            // size * 100 / minSize; for example, 500,000,000 against 2,000,000,000
                            // gives 25.
                            if (packageSize > 100000000) {
                                ThreadLocalRandom.current().nextLong();
                                String appName = appInfo4.getLabel();
                                String packageName3 = appInfo4.packageName;
                                int percentage = (int) ((packageSize * 100) / minSize);
                                StatsEntry entry = new StatsEntry();
                                entry.label = appName;
                                entry.packageName = packageName3;
                                entry.percent = percentage;
                                entry.sizeBytes = packageSize;
                                statsEntries.add(entry);
                            }
                        }
                    }
                    // Posts only when usage-stats access is present; without access, resultData is
                    // left unchanged.
                    storageViewModel.resultData.postValue(statsEntries);
                }
                break;
            }
            case 25: {
                StorageViewModel storageViewModel1 = (StorageViewModel) firstArg;
                ApplicationInfo appInfo = (ApplicationInfo) secondArg;
                Context context1 = storageViewModel1.application;
                context1.getClass();

                if (Tools.hasUsageStatsAccess(context1)){
                    ArrayList result3 = new ArrayList();
                    // "storagestats" is the service name for StorageStatsManager; if the service
                    // is null, sizeData is not posted.
                    StorageStatsManager statsManager = (StorageStatsManager) context1.getSystemService("storagestats");
                    if (statsManager != null){
                        UserHandle userHandle = android.os.Process.myUserHandle();
                        try {
                            StorageStats stats = statsManager.queryStatsForPackage(appInfo.storageUuid, appInfo.packageName, userHandle);
                            // The total counts app and data bytes; the cache is treated as part of
                            // the data bytes and is split out below.
                            long appSize = stats.getAppBytes() + stats.getDataBytes();
                            double appPercentage = stats.getAppBytes() / ((double) appSize) * 100;
                            // The data percentage is cumulative, meaning app share plus non-cache
                            // data share. For example, app 60, data 40 and cache 10 give 60 and 60
                            // + 30 = 90, which round up to 60 and 90.
                            double dataPercentage = appPercentage + ((stats.getDataBytes() - stats.getCacheBytes()) / ((double) appSize) * 100);
                            long totalStorage = stats.getAppBytes() + stats.getDataBytes();
                            long appStorage = stats.getAppBytes();
                            long dataStorage = stats.getDataBytes() - stats.getCacheBytes();
                            long cacheStorage = stats.getCacheBytes();
                            int appPercent = (int) Math.ceil(appPercentage);
                            int dataPercent = (int) Math.ceil(dataPercentage);
                            result3.add(new NamedItem(totalStorage, appStorage, dataStorage, cacheStorage, appPercent, dataPercent, true));
                        } catch (Exception e) {
                        }
                        // If the stats query throws, the exception is ignored and an empty list is
                        // still posted.
                        storageViewModel1.sizeData.postValue(result3);
                    }
                }
                break;
            }
            case 26: {
                MainActivity mainActivity = (MainActivity) firstArg;
                ApplicationInfo appInfo1 = (ApplicationInfo) secondArg;
                try {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("appinfo", appInfo1);

                    // Passes the ApplicationInfo under "appinfo" to the global app-detail action;
                    // any navigation failure is printed and otherwise ignored.
                    mainActivity.navHostController.getValue().navigate(R.id.action_global_to_appDetail, bundle, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 27: {
                MainActivity mainActivity1 = (MainActivity) firstArg;
                Intent intent = (Intent) secondArg;
                try {
                    Uri localUri = intent.getData();
                    // Navigates straight to the intent's data URI; a null or unknown URI makes
                    // navigate throw, and that failure is silently dropped.
                    mainActivity1.navHostController.getValue().navigate(localUri);
                } catch (Exception e) {
                }
                break;
            }
            case 28: {
                MainActivity mainActivity2 = (MainActivity) firstArg;
                Bundle bundle = (Bundle) secondArg;
                int notificationId = bundle.getInt("notification");
                NotificationManager notificationManager = (NotificationManager) mainActivity2.getSystemService("notification");
                // Cancels the fixed id 77 and the id stored under "notification"; getInt returns 0
                // when that key is missing.
                notificationManager.cancel(77);
                notificationManager.cancel(notificationId);
                break;
            }
            default: {
                MainActivity mainActivity3 = (MainActivity) firstArg;
                ArrayList localUriList = (ArrayList) secondArg;
                // Each URI is checked on its own, so a rejected entry does not stop later entries
                // from opening.
                for (int index = 0; index < localUriList.size(); index++) {
                    Uri localUri1 = (Uri) localUriList.get(index);
                    boolean isLocalUri = false;
                    // only file URIs inside the app's cache directory are accepted
                    if (localUri1 != null && "file".equals(localUri1.getScheme()) && localUri1.getPath() != null) {
                        try {
                            String path3 = localUri1.getPath();
                            File file = new File(path3);
                            String path1 = file.getCanonicalPath();
                            // Both paths are made canonical, which resolves ".." and links, and a
                            // separator is appended to the cache path. So a file must sit under
                            // the cache directory itself, not in a sibling whose name only starts
                            // with the same text.
                            String path2 = mainActivity3.getCacheDir().getCanonicalPath() + File.separator;
                            isLocalUri = path1.startsWith(path2);
                        } catch (Exception e2) {
                        }
                    }
                    if (isLocalUri) {
                        AppShellUtils.openPackageUri(mainActivity3, (Uri) localUriList.get(index));
                    }
                }
                break;
            }
        }
    }
}
