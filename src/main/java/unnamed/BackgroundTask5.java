/*
 * Runs one of many small jobs, chosen by the type byte given at construction, with the job's
 * inputs held in three untyped slots named first, second and third. run() switches on type. Some
 * cases are handled inline: APK detail and permission loading, receiver registration, list
 * filtering and document restore. The other cases go to private methods, and each one casts the
 * three slots to the classes its case expects. The jobs read and write state owned by other
 * objects: view-model LiveData and caches, string sets and values stored through FeatureFlags, and
 * AppInfoRepository's label cache and pending list. Nothing checks the casts, so a caller must
 * pair each type with slot values of the right classes; a type with no case does nothing.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.impl.WorkDatabase;

import flar2.appdashboard.R;
import flar2.appdashboard.apkUtils.APKDetails;
import flar2.appdashboard.backups.BackupFragment.BackupFragment;
import flar2.appdashboard.backups.gdrive.GDriveActivity;
import flar2.appdashboard.freeze.FreezeFragment;
import flar2.appdashboard.ignoredApps.IgnoredAppsFragment;
import flar2.appdashboard.tags.TagDatabase;
import flar2.appdashboard.utils.Tools;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class BackgroundTask5 implements Runnable {
    // Selects which task run() performs
    public final byte type;
    /**
     * Second input slot; what it holds depends on type, for example the Context for type 3, the
     * query for type 6 or the backup name for type 8.
     */
    public final Object second;
    /**
     * First input slot, usually the object that owns the job's output, such as a view model,
     * repository, fragment or activity.
     */
    public final Object first;
    /**
     * Third input slot, usually the target or extra input, such as a LiveData to post to, a
     * details map, a uri or a view.
     */
    public final Object third;

    /**
     * General constructor: the caller supplies the type and all three slots directly, so the slot
     * classes must match the casts in the case that type selects.
     */
    public BackgroundTask5(Object first, Object second, Object third, byte type) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Builds a type 3 task. The receiver goes into first and the context into second, which is the
     * order case 3 reads them back in.
     */
    public BackgroundTask5(Context context, CancelReceiver cancelReceiver, IntentFilter intentFilter) {
        this.type = (byte) 3;
        this.second = context;
        this.first = cancelReceiver;
        this.third = intentFilter;
    }

    /**
     * Builds a type 8 task, with the uri in third and the backup name in second, matching the
     * casts in case 8.
     */
    public BackgroundTask5(DocumentBackupLoader loader, Uri uri, String name) {
        this.type = (byte) 8;
        this.first = loader;
        this.third = uri;
        this.second = name;
    }

    /**
     * Type 4: builds one AppInfo3 row for an installed app and appends it to the repository's
     * pendingInstalls. The row combines PackageInfo, a cached or freshly loaded label, the
     * repository's usage, size and installer lookups, and the optional store details found in the
     * third slot's map under the package name. It returns early and adds nothing if the repository
     * has no context, if isVisible rejects the app, or if the package can't be looked up.
     */
    private final void collectAppInfo() {
        AppInfoRepository appInfoRepository = (AppInfoRepository) this.first;
        ApplicationInfo applicationInfo = (ApplicationInfo) this.second;
        ConcurrentHashMap detailsMap = (ConcurrentHashMap) this.third;
        ConcurrentHashMap labelCache = appInfoRepository.labelCache;
        PackageManager packageManager = appInfoRepository.packageManager;
        try {
            if (appInfoRepository.context == null) {
                return;
            }
            // An app counts as launchable when the package manager returns a launch intent for it;
            // the value is passed to isVisible and also stored in the row.
            boolean launchable = packageManager.getLaunchIntentForPackage(applicationInfo.packageName) != null;
            if (!appInfoRepository.isVisible(applicationInfo, launchable)) {
                return;
            }
            String packageName = applicationInfo.packageName;
            PackageInfo packageInfo = null;
            try {
                packageInfo = packageManager.getPackageInfo(packageName, 8192);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            if (packageInfo == null) {
                return;
            }
            long updateTime = packageInfo.lastUpdateTime;
            // Cached entries are stored as "<lastUpdateTime>|<label>"
            String cached = (String) labelCache.get(packageName);
            String cachedLabel = null;
            if (cached != null) {
                // Worked example: a cached value "123|Maps" has its pipe at index 3, so "123" is
                // compared with lastUpdateTime and "Maps" is reused only on a match. A missing
                // pipe, a pipe at index 0 or a non-numeric prefix leaves cachedLabel null, which
                // forces a fresh load.
                int pipeIndex = cached.indexOf('|');
                if (pipeIndex > 0) {
                    try {
                        if (Long.parseLong(cached.substring(0, pipeIndex)) == updateTime) {
                            cachedLabel = cached.substring(pipeIndex + 1);
                        }
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
            String label = cachedLabel;
            if (label == null) {
                // Label loading runs while holding a permit from the shared LabelSemaphore; the
                // release sits in finally, so a loadLabel that throws still returns its permit.
                LabelSemaphore.semaphore.acquireUninterruptibly();
                try {
                    label = applicationInfo.loadLabel(packageManager).toString();
                } finally {
                    LabelSemaphore.release();
                }
                // The fresh label is stored under the current update time, so it stays valid until
                // the app is updated; labelsDirty tells the repository that its cache has changed.
                labelCache.put(packageName, packageInfo.lastUpdateTime + "|" + label);
                appInfoRepository.labelsDirty.set(true);
            }
            String versionName = packageInfo.versionName;
            long firstInstallTime = packageInfo.firstInstallTime;
            long lastUpdateTime = packageInfo.lastUpdateTime;
            long versionCode = packageInfo.versionCode;
            // The map may have no entry for this package. In that case appDetails2 is null, and
            // each read from it below throws and is caught, leaving the default value.
            AppData appDetails2 = (AppData) detailsMap.get(packageName);
            appInfoRepository.updateAppEntry(appInfoRepository.context, appDetails2, packageName, label, firstInstallTime, lastUpdateTime, versionName, versionCode);
            long averageDailyUsage = appInfoRepository.getAverageDailyUsage(packageName);
            long lastTimeUsed = appInfoRepository.getLastTimeUsed(packageName);
            long appSize = appInfoRepository.getAppSize(applicationInfo);
            // The hidden flag is bit 1 of the private flags, the same test that the "hide" batch
            // action and the unfreeze sort use.
            boolean hidden = (AppUtils.getPrivateFlags(applicationInfo) & 1) != 0;
            String installerName = appInfoRepository.getInstallerName(packageName);
            double rating;
            // Rounds the rating to one decimal place: scale is 10, so "4.56" becomes round(45.6) =
            // 46, then 4.6. An unparsable rating or missing details gives -1.
            try {
                double parsedRating = Float.parseFloat(appDetails2.rating);
                double scale = (int) Math.pow(10.0d, 1.0d);
                rating = Math.round(parsedRating * scale) / scale;
            } catch (Exception ignored) {
                rating = -1.0d;
            }
            boolean hasAds = false;
            try {
                hasAds = appDetails2.hasAds;
            } catch (Exception ignored) {
            }
            boolean isPremium = false;
            try {
                isPremium = appDetails2.paid;
            } catch (Exception ignored) {
            }
            // The downloads text must be a plain integer; null gives -1, and text such as "1,000+"
            // throws and also leaves -1.
            long sizeValue = -1L;
            try {
                String sizeText = appDetails2.downloads;
                sizeValue = sizeText != null ? Long.parseLong(sizeText) : -1L;
            } catch (Exception ignored) {
            }
            boolean outdated = false;
            try {
                outdated = appDetails2.isOutdated(versionName);
            } catch (Exception ignored) {
            }
            String primaryCpuAbi = AppUtils.getPrimaryCpuAbi(applicationInfo);
            // Without a recorded primary ABI, the device's first supported ABI is used in its
            // place.
            if (primaryCpuAbi == null) {
                primaryCpuAbi = Build.SUPPORTED_ABIS[0];
            }
            // Any ABI name without "64" counts as 32-bit, so "armeabi-v7a" gives true and
            // "arm64-v8a" gives false.
            boolean is32Bit = !primaryCpuAbi.contains("64");
            appInfoRepository.pendingInstalls.add(new AppInfo3(label, packageName, versionName, firstInstallTime, lastUpdateTime, hidden, averageDailyUsage, lastTimeUsed, appSize, applicationInfo, is32Bit, hasAds, isPremium, rating, sizeValue, installerName, outdated, launchable));
        } catch (Exception ignored) {
        }
    }

    /**
     * Type 7: abandons install sessions from the given list that look stalled, that is, inactive
     * with progress at or below 0.8. On API 30 and later, sessions created less than 900000 ms (15
     * minutes) ago are skipped, because creation time can only be read from that level on; on
     * earlier levels every stalled session is abandoned. Example: an inactive session at 0.5
     * progress created 20 minutes ago is abandoned, while the same session created 5 minutes ago
     * is kept.
     */
    private final void abandonStaleSessions() {
        List list = (List) this.first;
        Application application = (Application) this.second;
        PackageInstaller packageInstaller = (PackageInstaller) this.third;
        Iterator it = list.iterator();
        while (it.hasNext()) {
            PackageInstaller.SessionInfo sessionInfo = (PackageInstaller.SessionInfo) it.next();
            if (!(sessionInfo.getProgress() > 0.8f) && !sessionInfo.isActive()) {
                if (Build.VERSION.SDK_INT >= 30 && System.currentTimeMillis() - sessionInfo.getCreatedMillis() < 900000L) {
                    continue;
                }
                try {
                    // The abandon goes through one of three paths: a shell command when flag "pr"
                    // is set, ShellCommandRunner with a 10-unit timeout when "ps" is set, and
                    // otherwise the PackageInstaller API.
                    if (FeatureFlags.isFlagSet("pr")) {
                        String[] commands = {"pm install-abandon " + sessionInfo.getSessionId()};
                        ExecutorService executorService = AppExecutors.ioExecutor;
                        FeatureFlags.execShell(true, commands).await();
                    } else if (FeatureFlags.isFlagSet("ps")) {
                        ShellCommandRunner.runCommand(application, "pm install-abandon " + sessionInfo.getSessionId(), 10L);
                    } else {
                        packageInstaller.abandonSession(sessionInfo.getSessionId());
                    }
                } catch (Exception e) {
                    // A failure on one session is only logged, and the loop moves on to the next
                    // session.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Type 15: gives the adapter a new filter set and a new item list.
     */
    private final void updateSelection() {
        AppListAdapter2 hostFragmentListener = (AppListAdapter2) this.first;
        HashSet hashSet = (HashSet) this.second;
        ArrayList arrayList = (ArrayList) this.third;
        // The set is replaced first; the list is then handed to the adapter's AsyncListDiffer,
        // which diffs it against the list it currently holds.
        hostFragmentListener.filterSet = hashSet;
        ((androidx.recyclerview.widget.AsyncListDiffer) hostFragmentListener.items).submitList(arrayList);
    }

    /**
     * Type 18: applies a batch action ("suspend", "archive", "hide", "stop", or any other string,
     * which means disable) to the packages that are not already in the target state, then asks the
     * repository to reload those packages. Example: for [a, b, c] with "suspend" where b is
     * already suspended, only a and c are suspended and reloaded.
     */
    private final void applyBatchAction() {
        androidx.fragment.app.FragmentActivity hostActivity = (androidx.fragment.app.FragmentActivity) this.first;
        ArrayList packages = (ArrayList) this.second;
        String action = (String) this.third;
        ArrayList pending = new ArrayList<>();
        PackageManager packageManager = hostActivity.getPackageManager();
        int size = packages.size();
        int index = 0;
        while (index < size) {
            String packageName = (String) packages.get(index);
            index++;
            try {
                // A package that can't be resolved throws here, and the catch drops it from the
                // batch without failing the others.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 8192);
                boolean alreadyApplied;
                switch (action) {
                    case "suspend":
                        alreadyApplied = (applicationInfo.flags & ApplicationInfo.FLAG_SUSPENDED) != 0;
                        break;
                    case "archive":
                        // Archiving counts as already done when the app is archived or can't be
                        // archived, so packages that can't be archived are never sent.
                        alreadyApplied = ArchiveUtils.isArchived(applicationInfo) || !ArchiveUtils.isArchivable(hostActivity, packageName);
                        break;
                    case "hide":
                        alreadyApplied = (AppUtils.getPrivateFlags(applicationInfo) & 1) != 0;
                        break;
                    case "stop":
                        alreadyApplied = (applicationInfo.flags & 0x200000) != 0;
                        break;
                    // Any action string not listed above is treated as disable, and the app counts
                    // as done when it is already disabled.
                    default:
                        alreadyApplied = !applicationInfo.enabled;
                        break;
                }
                if (!alreadyApplied) {
                    pending.add(packageName);
                }
            } catch (Exception ignored) {
            }
        }
        // When every package is already in the target state, no action runs and no reload is
        // scheduled.
        if (!pending.isEmpty()) {
            switch (action) {
                case "suspend":
                    AppShellUtils.setAppsSuspended(hostActivity.getApplication(), true, pending);
                    break;
                case "archive":
                    // Archiving uses ArchiveUtils.requestArchive when neither "pr" nor "ps" is
                    // set, and the shell-based AppShellUtils path when either one is.
                    if (!FeatureFlags.isFlagSet("pr") && !FeatureFlags.isFlagSet("ps")) {
                        ArchiveUtils.requestArchive(hostActivity, pending);
                    } else {
                        AppShellUtils.archiveWithShell(hostActivity.getApplication(), pending);
                    }
                    break;
                case "hide":
                    AppShellUtils.hideOrUnhideAppsBatch(hostActivity, pending);
                    break;
                case "stop":
                    // Each pending app is force-stopped one at a time, and the names are then
                    // added to the persisted "psbf" set; sortAndApplyPackages later removes them
                    // from that set.
                    int pendingSize = pending.size();
                    int stopIndex = 0;
                    while (stopIndex < pendingSize) {
                        String packageName = (String) pending.get(stopIndex);
                        stopIndex++;
                        AppShellUtils.forceStopApp(hostActivity.getApplication(), packageName);
                    }
                    Set stoppedSet = FeatureFlags.getStringSet("psbf");
                    stoppedSet.addAll(pending);
                    FeatureFlags.putStringSet("psbf", stoppedSet);
                    break;
                default:
                    AppShellUtils.setAppsEnabled(hostActivity, pending);
                    break;
            }
            // The reload covers only the packages that were changed, not the whole input list.
            AppInfoRepository.getInstance(hostActivity).scheduleAppLoad(pending);
        }
    }

    /**
     * Type 19: reverses frozen states for the given packages. Each package is put into the first
     * bucket it matches, checked in the order archived, disabled, hidden, suspended. Each
     * non-empty bucket is then restored, the remaining list goes to the fragment on the UI thread,
     * and the changed packages are reloaded. A package that is both disabled and hidden lands only
     * in the disabled bucket.
     */
    private final void sortAndApplyPackages() {
        FreezeFragment freezeFragment = (FreezeFragment) this.first;
        ArrayList packages = (ArrayList) this.second;
        androidx.fragment.app.FragmentActivity hostActivity = (androidx.fragment.app.FragmentActivity) this.third;
        // The packages are first removed from the "psbf" set, and the set is written back only
        // when something was actually removed; removedStopped also decides the fallback refresh at
        // the end.
        Set stoppedSet = FeatureFlags.getStringSet("psbf");
        boolean removedStopped = stoppedSet.removeAll(packages);
        if (removedStopped) {
            FeatureFlags.putStringSet("psbf", stoppedSet);
        }
        ArrayList disabled = new ArrayList<>();
        ArrayList hidden = new ArrayList<>();
        ArrayList suspended = new ArrayList<>();
        ArrayList archived = new ArrayList<>();
        PackageManager packageManager = hostActivity.getPackageManager();
        int size = packages.size();
        int index = 0;
        while (index < size) {
            String packageName = (String) packages.get(index);
            index++;
            try {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 8192);
                if (ArchiveUtils.isArchived(applicationInfo)) {
                    archived.add(packageName);
                    continue;
                }
                if (!applicationInfo.enabled) {
                    disabled.add(packageName);
                    continue;
                }
                if ((1 & AppUtils.getPrivateFlags(applicationInfo)) != 0) {
                    hidden.add(packageName);
                    continue;
                }
                if ((applicationInfo.flags & 0x40000000) != 0) {
                    suspended.add(packageName);
                }
            } catch (Exception ignored) {
            }
        }
        // When neither "pr" nor "ps" is set, no enable call is made, but the status intent below
        // is still sent.
        if (!disabled.isEmpty()) {
            if (FeatureFlags.isFlagSet("pr")) {
                AppShellUtils.setEnabledState(disabled, false);
            } else if (FeatureFlags.isFlagSet("ps")) {
                new PackageStateTask(hostActivity.getApplication(), disabled, false, (byte) 6).run();
            }
            // The status intent reports success (status 0) for the batch, with a package-name text
            // of the count and the word for enabled, for example "3 Enabled".
            Intent intent = new Intent();
            intent.putExtra("extra_batch", true);
            intent.putExtra("android.content.pm.extra.STATUS", 0);
            intent.putExtra("android.content.pm.extra.PACKAGE_NAME", disabled.size() + " " + hostActivity.getString(R.string.enabled));
            AppShellUtils.startDelayed(hostActivity, intent);
        }
        if (!hidden.isEmpty()) {
            hostActivity.getApplication();
            AppShellUtils.hideOrUnhideApps(hidden, false);
        }
        if (!suspended.isEmpty()) {
            AppShellUtils.setAppsSuspended(hostActivity.getApplication(), false, suspended);
        }
        if (!archived.isEmpty()) {
            ArchiveUtils.unarchive(hostActivity, archived);
        }
        List skipped;
        // When more than one app was archived and the manufacturer is not "Google", every archived
        // app after the first is left out of the list sent to the fragment. Example: archived [x,
        // y, z] gives skipped [y, z]. With one archived app or on such a device, nothing is
        // skipped.
        if (archived.size() > 1) {
            Object lock = ArchiveUtils.lock;
            if (!"Google".equalsIgnoreCase(Build.MANUFACTURER)) {
                skipped = new ArrayList<>(archived.subList(1, archived.size()));
            } else {
                skipped = Collections.EMPTY_LIST;
            }
        } else {
            skipped = Collections.EMPTY_LIST;
        }
        // remaining is a copy, so taking out the skipped names does not change the caller's list.
        ArrayList remaining = new ArrayList<>(packages);
        remaining.removeAll(skipped);
        // The fragment's view is updated through runOnUiThread, because this method may run on
        // another thread.
        hostActivity.runOnUiThread(new TaskDispatcher2(freezeFragment, remaining, (byte) 11));
        // Archived apps are not part of the reload list; only disabled, hidden and suspended ones
        // are.
        ArrayList changed = new ArrayList<>(disabled);
        changed.addAll(hidden);
        changed.addAll(suspended);
        if (!changed.isEmpty()) {
            AppInfoRepository.getInstance(hostActivity).scheduleAppLoad(changed);
        } else if (removedStopped) {
            FreezeViewModel viewModel = freezeFragment.freezeViewModel;
            List current = (List) viewModel.appList.getValue();
            if (current != null && !current.isEmpty()) {
                viewModel.executor.submit(new TaskDispatcher2(viewModel, current, (byte) 12));
            }
        }
    }

    /**
     * Type 20: adds up the memory use of the given packages and posts the total to totalMemory.
     * Values come from the view model's memoryCache or, on a miss, from "dumpsys meminfo -s" run
     * through the "pr" or "ps" path. The third slot is a request token, compared by reference with
     * viewModel.token.
     */
    private final void loadMemoryUsage() {
        FreezeViewModel viewModel = (FreezeViewModel) this.first;
        ArrayList packages = (ArrayList) this.second;
        Object token = this.third;
        int size = packages.size();
        long total = 0L;
        int index = 0;
        while (index < size) {
            String packageName = (String) packages.get(index);
            index++;
            // Cached results include zeros from failed lookups, so a package that gave no output
            // once is not queried again.
            Long usage = (Long) viewModel.memoryCache.get(packageName);
            if (usage == null) {
                Application application = viewModel.application;
                String output = null;
                try {
                    if (FeatureFlags.isFlagSet("pr")) {
                        String[] commands = {"dumpsys meminfo -s " + packageName};
                        ExecutorService executorService = AppExecutors.ioExecutor;
                        output = String.join("\n", FeatureFlags.execShell(false, commands).await().getOutput());
                    } else if (FeatureFlags.isFlagSet("ps")) {
                        // With "ps" set, the command goes to the service returned by
                        // PermissionChecker.getService, with a 4-unit timeout; a null service
                        // leaves output null.
                        IShizukuService session = PermissionChecker.getService(application);
                        if (session != null) {
                            output = session.run("dumpsys meminfo -s " + packageName, 4L);
                        }
                    }
                } catch (Exception ignored) {
                }
                long bytes;
                if (output != null) {
                    // Values reported by dumpsys are in KB
                    Matcher matcher = Pattern.compile("TOTAL PSS:\\s*(\\d+)").matcher(output);
                    // Worked example: "TOTAL PSS: 51234" gives 51234 * 1024 = 52463616 bytes.
                    if (matcher.find()) {
                        bytes = Long.parseLong(matcher.group(1)) * 1024L;
                    } else {
                        // Fallback for output without a "TOTAL PSS:" line: the first line that
                        // begins with TOTAL followed by a number; if neither form is found, the
                        // result is 0.
                        Matcher totalMatcher = Pattern.compile("(?m)^\\s*TOTAL\\s+(\\d+)").matcher(output);
                        if (!totalMatcher.find()) {
                            bytes = 0L;
                        } else {
                            bytes = Long.parseLong(totalMatcher.group(1)) * 1024L;
                        }
                    }
                } else {
                    bytes = 0L;
                }
                usage = bytes;
                // The value is cached before the token check, so work done for a replaced request
                // is still reused later.
                viewModel.memoryCache.put(packageName, usage);
            }
            total += usage;
            // A newer request replaced this one
            if (viewModel.token != token) {
                return;
            }
        }
        // The total is posted only if this request is still the current one, so a late result
        // never overwrites a newer one.
        if (viewModel.token == token) {
            viewModel.totalMemory.postValue(total);
        }
    }

    /**
     * Type 21: saves the chosen Drive folder and account, then refreshes the backup repository and
     * closes the activity.
     */
    private final void finishDriveBackup() {
        GDriveActivity activity = (GDriveActivity) this.first;
        String folderId = (String) this.second;
        String name = (String) this.third;
        Set<String> stringSet = FeatureFlags.getStringSet("pbdgdu2");
        // Entries that match the QueryFilter built from the name are removed before the folder id
        // is added, and the updated set is then saved under "pbdgdu2".
        stringSet.removeIf(new QueryFilter(name, (byte) 10));
        stringSet.add(folderId);
        FeatureFlags.putStringSet("pbdgdu2", stringSet);
        // The folder id is also stored on its own under "pbdgd2".
        FeatureFlags.putString("pbdgd2", folderId);
        FeatureFlags.putString("pgst", name); // the signed-in account, read by the Drive backup and restore services
        // When the activity has no Drive data, the backup location "pbl" is set to "GDRIVE" and
        // the "pbdgwo" flag is switched on if it is not already set.
        if (!activity.hasDriveData) {
            FeatureFlags.putString("pbl", "GDRIVE");
            if (!FeatureFlags.getBool("pbdgwo")) {
                FeatureFlags.putBool("pbdgwo", true);
            }
        }
        // The repository is refreshed after every preference above has been written, and only then
        // is the activity finished.
        BackupRepository.getInstance(activity).refresh();
        activity.finish();
    }

    /**
     * Type 23: the same action as case 5, hiding two views only while the bottom sheet fragment is
     * still added.
     */
    private final void hideViews() {
        androidx.fragment.app.Fragment fragment = (AppOptionsBottomSheet) this.first;
        View view = (View) this.second;
        View view2 = (View) this.third;
        // Does nothing once the fragment is detached.
        if (!fragment.isAdded()) {
            return;
        }
        view.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);
    }

    /**
     * Type 24: builds the list rows for the package names in the "ppia" set, sorts them, and hands
     * them to the fragment on the main thread.
     */
    private final void loadIgnoredApps() {
        IgnoredAppsFragment ignoredAppsFragment = (IgnoredAppsFragment) this.first;
        View view = (View) this.second;
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) this.third;
        Set<String> stringSet = FeatureFlags.getStringSet("ppia");
        ArrayList arrayList = new ArrayList<>();
        PackageManager packageManager = ignoredAppsFragment.requireContext().getPackageManager();
        // A package in the set that is no longer installed throws NameNotFoundException and is
        // left out of the list.
        for (String packageName : stringSet) {
            try {
                String label = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
                // A row of the list's adapter (AppListAdapter2 mode 0): kind 4, the trusted-app row.
                PermissionAppItem row = new PermissionAppItem();
                row.packageName = packageName;
                row.label = label;
                row.kind = 4;
                arrayList.add(row);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        // Rows are sorted by package name, not by label.
        arrayList.sort(Comparator.comparing(row -> ((PermissionAppItem) row).packageName));
        // The result is posted to the main looper, so the AppTaskRunnable updates the fragment,
        // the view and the refresh layout on the main thread whichever thread ran this.
        new Handler(Looper.getMainLooper()).post(new AppTaskRunnable(ignoredAppsFragment, arrayList, view, swipeRefreshLayout));
    }

    /**
     * Type 27: force-stops the app through the "pr" or "ps" path, shows a "stopping <label>"
     * snackbar, and dismisses the sheet.
     */
    private final void forceStopApp() {
        MemoryOptionsSheet memoryOptionsSheet = (MemoryOptionsSheet) this.first;
        ApplicationInfo applicationInfo = (ApplicationInfo) this.second;
        TextView textView = (TextView) this.third;
        // When neither flag is set, no stop command is sent, but the snackbar is still shown.
        if (FeatureFlags.isFlagSet("pr")) {
            String[] commands = {"am force-stop " + applicationInfo.packageName};
            ExecutorService executorService = AppExecutors.ioExecutor;
            FeatureFlags.execShell(true, commands).await();
        } else if (FeatureFlags.isFlagSet("ps")) {
            ShellCommandRunner.runCommand(memoryOptionsSheet.requireActivity().getApplication(), "am force-stop " + applicationInfo.packageName, 4L);
        }
        // The snackbar text is the stopping string followed by the label currently shown in the
        // TextView, and the snackbar is anchored to the bottom navigation view.
        com.google.android.material.snackbar.Snackbar messageBar = com.google.android.material.snackbar.Snackbar.make(memoryOptionsSheet.requireActivity().findViewById(android.R.id.content), memoryOptionsSheet.requireActivity().getString(R.string.stopping) + " " + textView.getText(), -1);
        messageBar.setAnchorView(memoryOptionsSheet.requireActivity().findViewById(R.id.bottom_navigation));
        messageBar.show();
        // The sheet is dismissed last, after requireActivity() has been used for the snackbar.
        memoryOptionsSheet.dismiss();
    }

    @Override // java.lang.Runnable
    public final void run() {
        byte taskType = this.type;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (taskType) {
            // Type 2: loads the details of an APK for AppDetailViewModel, then posts the parsed
            // details, a header list and a permission list. Each failure path posts TRUE to
            // statusLiveData.
            case 2: {
                AppDetailViewModel appDetailViewModel = (AppDetailViewModel) first;
                Intent intent = (Intent) second;
                String noneText = (String) third;
                androidx.lifecycle.MutableLiveData statusLiveData = appDetailViewModel.statusLiveData;
                Context context = appDetailViewModel.context;
                try {
                    if (intent != null) {
                        // An intent with the "empty" extra ends the job at once with TRUE on the
                        // status LiveData.
                        if (intent.getBooleanExtra("empty", false)) {
                            statusLiveData.postValue(Boolean.TRUE);
                            return;
                        }
                        // A non-null intent replaces the stored one; a null intent reuses the
                        // intent saved by an earlier run.
                        appDetailViewModel.intent = intent;
                    }
                    APKDetails apkDetails = appDetailViewModel.apkDetails;
                    // apkDetails is computed only once and kept on the view model. It comes from
                    // the path the data uri resolves to or, when there is no data uri, from the
                    // "apkdetails" parcelable extra.
                    if (apkDetails == null) {
                        Intent sourceIntent = appDetailViewModel.intent;
                        Uri data = sourceIntent.getData();
                        if (data != null) {
                            String resolvedPath = NetworkUtils.resolveUriPath(context.getApplicationContext(), sourceIntent.getData());
                            if (resolvedPath != null) {
                                apkDetails = PackageUtils.getApkDetails(context.getApplicationContext(), resolvedPath);
                            } else {
                                apkDetails = null;
                            }
                        } else {
                            Bundle extras = sourceIntent.getExtras();
                            if (extras != null) {
                                apkDetails = (APKDetails) extras.getParcelable("apkdetails");
                            } else {
                                apkDetails = null;
                            }
                        }
                        appDetailViewModel.apkDetails = apkDetails;
                    }
                    // Details without ApplicationInfo are treated like a missing APK: TRUE is
                    // posted to the status LiveData, and no header or permission lists are posted.
                    if (apkDetails == null || apkDetails.getApplicationInfo() == null) {
                        statusLiveData.postValue(Boolean.TRUE);
                        return;
                    }
                    appDetailViewModel.appInfo = appDetailViewModel.apkDetails.getApplicationInfo();
                    ApplicationInfo applicationInfo = appDetailViewModel.appInfo;
                    // The icon is wrapped by IconMaskUtils, cached under the package name, set on
                    // the details and posted before the header lists are built.
                    BitmapDrawable drawable = IconMaskUtils.createIconDrawable(context, applicationInfo.loadIcon(context.getPackageManager()), applicationInfo.packageName);
                    AppUtilityHelper.cacheDrawable(applicationInfo.packageName, drawable);
                    appDetailViewModel.apkDetails.setAppIcon(drawable);
                    appDetailViewModel.apkDetailsLiveData.postValue(appDetailViewModel.apkDetails);
                    NativeLibInfo nativeLibInfo = AppUtils.getNativeLibInfo(appDetailViewModel.appInfo);
                    // The architecture code starts at 3 and becomes 2 when the primary ABI lacks
                    // "64"; a null primary ABI throws inside the try, so the code stays 3.
                    int architecture = 3;
                    try {
                        if (!nativeLibInfo.primaryAbi.contains("64")) {
                            architecture = 2;
                        }
                    } catch (Exception ignored) {
                    }
                    ArrayList arrayList = new ArrayList<>();
                    String packageName = appDetailViewModel.appInfo.packageName;
                    PackageType packageType = appDetailViewModel.apkDetails.getPackageType();
                    // Any package type other than APK is treated as a bundle in the first header
                    // item.
                    boolean isBundle = packageType != PackageType.APK;
                    arrayList.add(new NamedItem(packageName, false, isBundle, false, true, architecture, appDetailViewModel.apkDetails.getApplicationInfo(), true));
                    // The installed version is shown only when the package is already installed; a
                    // lookup failure is logged and the row is left out.
                    if (AppUtils.isPackageInstalled(context, appDetailViewModel.appInfo.packageName)) {
                        try {
                            String installedVersion = appDetailViewModel.packageManager.getPackageInfo(appDetailViewModel.appInfo.packageName, 8192).versionName;
                            arrayList.add(new NamedItem(R.string.installed_version, installedVersion, false));
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    if ((appDetailViewModel.appInfo.flags & 2) != 0) {
                        arrayList.add(new NamedItem(R.string.debug_mode, "YES", false));
                    }
                    arrayList.add(new NamedItem(R.string.package_name, appDetailViewModel.appInfo.packageName, false));
                    ApplicationInfo categoryInfo = appDetailViewModel.appInfo;
                    // Only a category value of 0 or more gets a category row.
                    if (categoryInfo.category >= 0) {
                        String categoryName = AppUtils.getCategoryName(context, categoryInfo);
                        arrayList.add(new NamedItem(R.string.category, categoryName, false));
                    }
                    try {
                        String installerType = appDetailViewModel.apkDetails.getPackageType().toString();
                        arrayList.add(new NamedItem(R.string.installer_type, installerType, false));
                    } catch (Exception ignored) {
                    }
                    String targetSdk = AppUtils.getAndroidVersionName(appDetailViewModel.appInfo.targetSdkVersion);
                    arrayList.add(new NamedItem(R.string.target_sdk, targetSdk, false));
                    String minSdk = AppUtils.getAndroidVersionName(appDetailViewModel.appInfo.minSdkVersion);
                    arrayList.add(new NamedItem(R.string.min_sdk, minSdk, false));
                    String primaryAbi = nativeLibInfo.primaryAbi;
                    HashSet abis = nativeLibInfo.abis;
                    if (primaryAbi != null) {
                        String abiText;
                        if (primaryAbi.contains("64")) {
                            abiText = primaryAbi.concat(" (64-bit)");
                        } else {
                            abiText = primaryAbi.concat(" (32-bit)");
                        }
                        // Example: primary ABI "arm64-v8a" with hasFlag set gives "arm64-v8a
                        // (64-bit) MULTI_ARCH".
                        String abiLabel = nativeLibInfo.hasFlag ? abiText.concat(" MULTI_ARCH") : abiText;
                        arrayList.add(new NamedItem(R.string.primary_abi, abiLabel, false));
                    }
                    // A plain APK lists its ABIs one per line, unless any of them contains
                    // "NO_NATIVE_LIBS". Other package types build their language, ABI and density
                    // rows from split names that start with "config.".
                    if (appDetailViewModel.apkDetails.getPackageType().equals(PackageType.APK)) {
                        if (abis != null && !abis.isEmpty()) {
                            StringBuilder sb = new StringBuilder();
                            for (String abi : (HashSet<String>) abis) {
                                sb.append(abi);
                                sb.append("\n");
                            }
                            if (!sb.toString().contains("NO_NATIVE_LIBS")) {
                                arrayList.add(new NamedItem(R.string.supported_abis, sb.toString().trim(), false));
                            }
                        }
                    } else {
                        try {
                            StringBuilder languages = new StringBuilder();
                            StringBuilder splitAbis = new StringBuilder();
                            StringBuilder densities = new StringBuilder();
                            for (String splitName : appDetailViewModel.apkDetails.getApplicationInfo().splitNames) {
                                if (splitName.startsWith("config.")) {
                                    languages.append(AppUtils.getLocaleLabel(splitName));
                                    splitAbis.append(AppUtils.getAbiSuffix(splitName, true));
                                    densities.append(AppUtils.getDpiLabel(splitName));
                                }
                            }
                            // Each label ends with a two-character separator
                            if (!TextUtils.isEmpty(languages.toString()) && languages.toString().length() > 2) {
                                arrayList.add(new NamedItem(R.string.language, languages.substring(0, languages.length() - 2), false));
                            }
                            if (!TextUtils.isEmpty(splitAbis.toString()) && splitAbis.toString().length() > 2) {
                                arrayList.add(new NamedItem(R.string.supported_abis, splitAbis.substring(0, splitAbis.length() - 2), false));
                            }
                            if (!TextUtils.isEmpty(densities.toString()) && densities.toString().length() > 2) {
                                arrayList.add(new NamedItem(R.string.density, densities.substring(0, densities.length() - 2), false));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        // The version code is turned into text by string concatenation; any
                        // failure only leaves out the row.
                        String versionCode = "" + appDetailViewModel.apkDetails.getPackageInfo().versionCode;
                        arrayList.add(new NamedItem(R.string.version_code, versionCode, false));
                    } catch (Exception ignored) {
                    }
                    try {
                        String publicSourceDir = appDetailViewModel.appInfo.publicSourceDir;
                        // The size is the byte length of the file at publicSourceDir, formatted
                        // for display.
                        String formatFileSize = Formatter.formatFileSize(context, new File(publicSourceDir).length());
                        arrayList.add(new NamedItem(R.string.size, formatFileSize, false));
                    } catch (Exception ignored) {
                    }
                    if (appDetailViewModel.apkDetails == null) {
                        Intent sourceIntent = appDetailViewModel.intent;
                        if (sourceIntent != null && sourceIntent.getData() != null) {
                            String path = appDetailViewModel.intent.getData().getPath();
                            arrayList.add(new NamedItem(R.string.path, path, false));
                        }
                    }
                    // The header list is posted before the permission work starts, so the header
                    // can show while permissions are still being built.
                    appDetailViewModel.headerLiveData.postValue(arrayList);
                    List elevatedPermissions = PermissionUtils.getElevatedPermissions();
                    List ignoredPermissions = PermissionUtils.getIgnoredPermissions();
                    String greenColor;
                    String redColor;
                    String yellowColor;
                    // The colours have their alpha byte masked off before being turned into the
                    // hex text used in the HTML font tags, with separate colour resources for dark
                    // and light themes.
                    if (Tools.isDarkTheme(context)) {
                        greenColor = Integer.toHexString(context.getColor(R.color.green_text2) & 0xffffff);
                        redColor = Integer.toHexString(context.getColor(R.color.red_text2) & 0xffffff);
                        yellowColor = Integer.toHexString(0xffffff & context.getColor(R.color.yellow_text2));
                    } else {
                        greenColor = Integer.toHexString(context.getColor(R.color.green_text) & 0xffffff);
                        redColor = Integer.toHexString(context.getColor(R.color.red_text) & 0xffffff);
                        yellowColor = Integer.toHexString(0xffffff & context.getColor(R.color.yellow_text));
                    }
                    ArrayList arrayList2 = new ArrayList<>();
                    String[] requestedPermissions = appDetailViewModel.apkDetails.getPackageInfo().requestedPermissions;
                    StringBuilder shownPermissions = new StringBuilder();
                    StringBuilder otherPermissions = new StringBuilder();
                    if (requestedPermissions != null) {
                        List permissionEntries = PermissionUtils.getPermissionEntries(context, appDetailViewModel.apkDetails.getPackageInfo());
                        int size = permissionEntries.size();
                        for (int index = 0; index < size; index++) {
                            try {
                                String permissionName = ((PermissionEntry) permissionEntries.get(index)).permissionName;
                                // Permissions in the ignored list, and any name containing
                                // DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION, are left out
                                // completely.
                                if (ignoredPermissions.contains(permissionName) || permissionName.contains("DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION")) {
                                    continue;
                                }
                                // Protection level 1 marks the permission as dangerous, shown red;
                                // if not dangerous but in the elevated list, it is yellow;
                                // otherwise green.
                                boolean dangerous = ((PermissionEntry) permissionEntries.get(index)).protectionLevel == 1;
                                boolean elevated = elevatedPermissions.contains(permissionName);
                                String label = ((PermissionEntry) permissionEntries.get(index)).label;
                                Tools.isDarkTheme(context);
                                String color;
                                if (dangerous) {
                                    color = redColor;
                                } else if (elevated) {
                                    color = yellowColor;
                                } else {
                                    color = greenColor;
                                }
                                // A readable label, one that doesn't start with
                                // "android.permission." or "com." and has no underscore, always
                                // goes into the main list whatever its colour. Otherwise the label
                                // is looked up again through PermissionUtils.
                                if (label != null && !label.startsWith("android.permission.") && !label.startsWith("com.") && !label.contains("_")) {
                                    shownPermissions.append("\u2022 ");
                                    shownPermissions.append("<font color=#");
                                    shownPermissions.append(color);
                                    shownPermissions.append(">");
                                    shownPermissions.append(label);
                                    shownPermissions.append("</font>");
                                    shownPermissions.append("<br>");
                                    continue;
                                }
                                // For looked-up labels, plain green permissions go into the
                                // secondary list, while dangerous and elevated ones join the main
                                // list.
                                String permissionLabel = PermissionUtils.getPermissionLabel(context, permissionName);
                                if (!dangerous && !elevated) {
                                    otherPermissions.append("\u2022 ");
                                    otherPermissions.append("<font color=#");
                                    otherPermissions.append(color);
                                    otherPermissions.append(">");
                                    otherPermissions.append(permissionLabel);
                                    otherPermissions.append("</font>");
                                    otherPermissions.append("<br>");
                                    continue;
                                }
                                shownPermissions.append("\u2022 ");
                                shownPermissions.append("<font color=#");
                                shownPermissions.append(color);
                                shownPermissions.append(">");
                                shownPermissions.append(permissionLabel);
                                shownPermissions.append("</font>");
                                shownPermissions.append("<br>");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // When no permission reached the main list, it shows the given noneText
                    // followed by two line breaks.
                    if (shownPermissions.length() == 0) {
                        shownPermissions.append(noneText);
                        shownPermissions.append("<br><br>");
                    }
                    // The main block always comes first; the header item (33) and the secondary
                    // block (32) are added only when the secondary list has entries.
                    arrayList2.add(new NamedItem(15, null, shownPermissions.toString()));
                    if (otherPermissions.length() > 0) {
                        arrayList2.add(new NamedItem(null, false, 33));
                        arrayList2.add(new NamedItem(otherPermissions.toString(), true, 32));
                    }
                    appDetailViewModel.permissionsLiveData.postValue(arrayList2);
                    // After the permissions are posted, a follow-up ViewModelTask in mode 0 is
                    // queued on the view model's executor.
                    appDetailViewModel.executor.submit(new ViewModelTask(appDetailViewModel, (byte) 0));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            case 3: {
                Context context = (Context) second;
                CancelReceiver cancelReceiver = (CancelReceiver) first;
                IntentFilter intentFilter = (IntentFilter) third;
                try {
                    // From API 33 on, the receiver is registered with flag 4; earlier levels use
                    // the two-argument call. A failed registration is ignored.
                    if (Build.VERSION.SDK_INT >= 33) {
                        context.registerReceiver(cancelReceiver, intentFilter, 4);
                    } else {
                        context.registerReceiver(cancelReceiver, intentFilter);
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 4:
                collectAppInfo();
                return;
            case 5: {
                androidx.fragment.app.Fragment fragment = (AppOptionsBottomSheet) first;
                View view = (View) second;
                View view2 = (View) third;
                // Views are touched only while the sheet is attached.
                if (fragment.isAdded()) {
                    view.setVisibility(View.GONE);
                    view2.setVisibility(View.GONE);
                }
                return;
            }
            case 6: {
                AppListViewModel appListViewModel = (AppListViewModel) first;
                String query = (String) second;
                androidx.lifecycle.MutableLiveData result = (androidx.lifecycle.MutableLiveData) third;
                List list = (List) appListViewModel.sources.getValue();
                // With no source list yet, an empty list is posted, so observers still get a
                // result for the query.
                if (list != null) {
                    result.postValue(appListViewModel.buildItems(list, query));
                } else {
                    result.postValue(new ArrayList<>());
                }
                return;
            }
            case 7:
                abandonStaleSessions();
                return;
            case 8: {
                DocumentBackupLoader documentBackupLoader = (DocumentBackupLoader) first;
                Uri uri = (Uri) third;
                String name = (String) second;
                try {
                    Application application = documentBackupLoader.application;
                    // The document is deleted first; if that throws, the catch logs the error and
                    // no status is posted.
                    androidx.documentfile.provider.DocumentFile.fromSingleUri(application, uri).delete();
                    try {
                        // An IndexOutOfBoundsException from the restore is ignored, so the backup
                        // name is still posted as the status.
                        documentBackupLoader.restoreLatestBackup(name);
                    } catch (IndexOutOfBoundsException ignored) {
                    }
                    documentBackupLoader.statusLiveData.postValue(name);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            case 15:
                updateSelection();
                return;
            case 18:
                applyBatchAction();
                return;
            case 19:
                sortAndApplyPackages();
                return;
            case 20:
                loadMemoryUsage();
                return;
            case 21:
                finishDriveBackup();
                return;
            case 23:
                hideViews();
                return;
            case 24:
                loadIgnoredApps();
                return;
            case 27:
                forceStopApp();
                return;
            // Types 10 and 11 share one writer; the type only decides whether the JSON goes to a
            // device uri or to the backup item's stream.
            case 10:
            case 11:
                writeNote();
                return;
        }
    }

    /**
     * The note dialog's save (BackupNoteDialogFragment.saveNote): the note goes into the backup's meta
     * JSON (NoteViewModel.noteJson), written back to the device uri (kind 11) or the remote file (kind
     * 10); TRUE or FALSE is posted to the view model's result.
     */
    private void writeNote() {
        NoteViewModel viewModel = (NoteViewModel) first;
        try {
            // The note is put into the shared JSON object before the write, so the view model's
            // JSON keeps the new note even if writing fails.
            viewModel.noteJson.put("note", (String) second);
            // Mode "wt" truncates the document, so a shorter JSON leaves no old trailing bytes;
            // try-with-resources closes the stream before TRUE is posted.
            try (java.io.OutputStream out = type == 11 ? viewModel.context.getContentResolver().openOutputStream((Uri) third, "wt")
                    : ((BackupItem2) third).getOutputStream()) {
                out.write(viewModel.noteJson.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            // TRUE is posted only after the write and the close both succeed.
            viewModel.result.postValue(Boolean.TRUE);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, from the JSON put, opening the stream or writing, posts FALSE.
            viewModel.result.postValue(Boolean.FALSE);
        }
    }
}
