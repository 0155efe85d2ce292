/*
 * Runs one of many small jobs, chosen by a byte code: run switches on kind, casts the target and
 * payload fields to the types that branch expects, and acts on them. Most branches push a result
 * into LiveData held by a view model, fragment or activity. Others revoke app permissions,
 * uninstall packages, force-stop apps, or queue repository tasks. Branches that call setValue or
 * touch views must run on the main thread; those that only post values can run on any thread. Each
 * instance carries one job in its three final fields and holds no other state.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.DeadObjectException;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.material.button.MaterialButton;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.R;
import flar2.appdashboard.backups.onedrive.OneDriveActivity;
import flar2.appdashboard.newAndUpdated.NewAndUpdateFragment;
import flar2.appdashboard.notInstalled.NotInstalledFragment;
import flar2.appdashboard.notesSummary.NotesSummaryFragment;
import flar2.appdashboard.privacy.PrivacyFragment;
import flar2.appdashboard.tags.TagDatabase;
import flar2.appdashboard.utils.Tools;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as a tagged union: the meaning of target and payload depends wholly on kind, so a caller
 * must pair each code with objects of the exact types its branch casts to, or run throws
 * ClassCastException.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Any code without its own case, for example 2 or 18, falls into the default branch, which
     * expects an AppsViewModel target.
     */
    public final byte kind;
    public final Object target;
    public final Object payload;

    /**
     * Generic constructor; the caller must choose a kind whose branch matches the runtime types of
     * target and payload.
     */
    public DispatchRunnable(Object target, Object payload, byte kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Fixes kind to 21, the branch that publishes a process list to the sampler; the time argument
     * is not stored.
     */
    public DispatchRunnable(ProcessSampler sampler, ArrayList processes, long time) {
        this.kind = 21;
        this.target = sampler;
        this.payload = processes;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                AppListViewModel viewModel = (AppListViewModel) target;
                ArrayList items = (ArrayList) payload;
                viewModel.filtered.postValue(items);
                return;
            }
            case 3: {
                SearchTextWatcher watcher = (SearchTextWatcher) target;
                CharSequence charSequence = (CharSequence) payload;
                ((NewAndUpdateFragment) watcher.target).viewModel.searchQuery.setValue(charSequence.toString());
                return;
            }
            case 4: {
                RecentAppsViewModel viewModel = (RecentAppsViewModel) target;
                List<AppInfo3> freq = (List<AppInfo3>) payload;
                ArrayList sortedApps = new ArrayList(freq);
                // Sorts newest first by the key that SortKeyFunction 6 supplies; the window below
                // reads index 5 as the sixth entry of that order.
                sortedApps.sort(Comparator.comparingLong(new SortKeyFunction((byte) 6)).reversed());

                // show at least three days, or up to the sixth most recent app if that is older
                long window;
                // 259200000 ms is 3 days (3 × 24 × 3600 × 1000). Example: if the sixth entry's
                // lastUpdateTime is 5 days old, the window becomes 5 days; if it is 1 day old, or
                // there are only 4 apps, the window stays at 3 days.
                if (sortedApps.size() <= 5 || System.currentTimeMillis() - ((AppInfo3) sortedApps.get(5)).lastUpdateTime <= 259200000L) {
                    window = 259200000L;
                } else {
                    window = System.currentTimeMillis() - ((AppInfo3) sortedApps.get(5)).lastUpdateTime;
                }

                ArrayList<AppItem> list = new ArrayList<>();
                for (Iterator it = sortedApps.iterator(); it.hasNext(); ) {
                    AppInfo3 appInfo = (AppInfo3) it.next();
                    try {
                        // The clock is read again for each app, so an entry whose age equals the
                        // window, such as the sixth one, falls outside the strict less-than test.
                        if (System.currentTimeMillis() - appInfo.lastUpdateTime < window) {
                            // An app never updated since install has equal install and update
                            // times and is labelled as installed; any other app is labelled as
                            // updated.
                            int labelRes = appInfo.lastUpdateTime == appInfo.firstInstallTime ? R.string.installed : R.string.updated;
                            Application application = viewModel.getApplication();
                            application.getClass();
                            String lastUsedText = Tools.getLastUsedText(application, appInfo.lastUpdateTime);
                            String label = appInfo.getLabel();
                            String packageName = appInfo.packageName;
                            list.add(new AppItem(labelRes, 3, 1, lastUsedText, label, packageName));
                        }
                    } catch (NullPointerException ignored) {
                    }
                }
                viewModel.recentApps.postValue(new LoadResult(list, 3, 1));
                return;
            }
            case 5: {
                DataLoader loader = (DataLoader) target;
                List data = (List) payload;
                loader.data.postValue(data);
                return;
            }
            case 6: {
                SearchTextWatcher watcher = (SearchTextWatcher) target;
                CharSequence charSequence = (CharSequence) payload;
                ((NotInstalledFragment) watcher.target).notInstalledViewModel.queryInput.setValue("%" + charSequence.toString().trim() + "%");
                return;
            }
            case 7: {
                AppSortViewModel viewModel = (AppSortViewModel) target;
                String value = (String) payload;
                // Deletes the stored not-installed app and its tag links (AppRepository2.clearPackage).
                viewModel.prefs.clearPackage(value);
                return;
            }
            case 8: {
                AppSortViewModel viewModel = (AppSortViewModel) target;
                androidx.lifecycle.MutableLiveData bundleListLiveData = (androidx.lifecycle.MutableLiveData) payload;
                ArrayList<SortEntry> appEntries = viewModel.appEntries;
                // Clearing and refilling happen under the list's own lock, so any other code that
                // locks appEntries never sees it half rebuilt.
                synchronized (appEntries) {
                    viewModel.appEntries.clear();
                    List<AppInfo3> allApps = (List<AppInfo3>) bundleListLiveData.getValue();
                    // When the source LiveData has no value yet, the list stays empty, loaded
                    // stays unchanged, and no filters are applied.
                    if (allApps != null) {
                        for (AppInfo3 appDetails : allApps) {
                            try {
                                Context context = viewModel.getApplication();
                                context.getClass();
                                // 8192 asks for packages that are uninstalled but still known, and
                                // 8388608 is ApplicationInfo.FLAG_INSTALLED, so a clear bit means
                                // the package is not installed for this user and gets a true
                                // entry.
                                if ((context.getPackageManager().getApplicationInfo(appDetails.packageName, 8192).flags & 8388608) == 0) {
                                    viewModel.appEntries.add(new SortEntry(appDetails, true));
                                }
                            } catch (PackageManager.NameNotFoundException e) {
                                // A package the manager cannot resolve at all is still listed,
                                // marked with false.
                                viewModel.appEntries.add(new SortEntry(appDetails, false));
                            }
                        }
                        viewModel.loaded = true;
                        viewModel.applyFilters();
                    }
                }
                return;
            }
            case 9: {
                NotesSummaryFragment fragment = (NotesSummaryFragment) target;
                String message = (String) payload;
                Toast.makeText(fragment.requireActivity(), message, 0).show();
                return;
            }
            case 10: {
                SearchTextWatcher watcher = (SearchTextWatcher) target;
                CharSequence charSequence = (CharSequence) payload;
                ((NotesSummaryFragment) watcher.target).notesViewModel.searchQuery.setValue(charSequence.toString());
                return;
            }
            case 11: {
                SettingsState state = (SettingsState) target;
                ArrayList<String> imagePathsToDelete = (ArrayList<String>) payload;
                AppRepository2 repository = state.repository;
                // Iterates over a copy, so later changes to the caller's list do not disturb this
                // loop.
                Iterator<String> it = new ArrayList<>(imagePathsToDelete).iterator();
                while (it.hasNext()) {
                    String path = it.next();
                    repository.getClass();
                    // Both tasks go to one single-thread executor, so for each path the
                    // PackageTask runs before the PackageValueTask that writes -1.
                    TagDatabase.singleThreadExecutor.execute(new PackageTask(repository, path, (byte) 5));
                    TagDatabase.singleThreadExecutor.execute(new PackageValueTask(repository, path, -1.0f, (byte) 1));
                }
                return;
            }
            case 12: {
                SettingsState state = (SettingsState) target;
                ApplicationInfo selectedApp = (ApplicationInfo) payload;
                Application application = state.application;
                Objects.requireNonNull(application);
                String createShareFile = new AppBackupHelper(application, (byte) 0).createShareFile(selectedApp);
                // Building the share file is slow, so it runs here and the resulting path is
                // posted back for observers.
                state.pathLiveData.postValue(createShareFile);
                return;
            }
            case 13: {
                DashboardViewModel viewModel = (DashboardViewModel) target;
                ApplicationInfo selected = (ApplicationInfo) payload;
                Application application = viewModel.getApplication();
                String shareFile = new AppBackupHelper(Objects.requireNonNull(application), (byte) 0).createShareFile(selected);
                viewModel.messageLiveData.postValue(shareFile);
                return;
            }
            case 14: {
                OneDriveActivity activity = (OneDriveActivity) target;
                Exception exc = (Exception) payload;
                activity.statusText.setText("");
                // The controls are reset before the error toast is shown.
                activity.statusRow.setVisibility(View.GONE);
                activity.connectButton.setEnabled(true);
                // Length 1 is Toast.LENGTH_LONG; the text joins the exception's simple class name
                // and message, and the message may be null.
                Toast.makeText(activity, exc.getClass().getSimpleName() + ": " + exc.getMessage(), 1).show();
                return;
            }
            case 15: {
                SearchViewModel viewModel = (SearchViewModel) target;
                CharSequence charSequence = (CharSequence) payload;
                viewModel.query.setValue(charSequence.toString());
                return;
            }
            case 16: {
                SearchViewModel viewModel = (SearchViewModel) target;
                // postValue, unlike the setValue in the case above, can be called from a
                // background thread.
                viewModel.results.postValue((List) payload);
                return;
            }
            case 17: {
                PermissionRequest request = (PermissionRequest) target;
                String packageName = (String) payload;
                Application application = request.application;
                ArrayList<String> specialPermissions = PermissionUtils.getSpecialPermissions();
                ArrayList<String> extraPermissions = PermissionUtils.getExtraRevocablePermissions();
                try {
                    application.getClass();
                    // 12288 combines GET_PERMISSIONS with the flag for uninstalled packages, so
                    // requestedPermissions and their flags are filled in.
                    PackageInfo packageInfo = application.getPackageManager().getPackageInfo(packageName, 12288);
                    if (packageInfo.requestedPermissions != null && packageInfo.requestedPermissionsFlags != null) {
                        for (int i = 0; i < packageInfo.requestedPermissions.length; i++) {
                            // only permissions that are currently granted
                            if ((packageInfo.requestedPermissionsFlags[i] & 2) != 0) {
                                String permission = packageInfo.requestedPermissions[i];
                                try {
                                    // A granted permission is revoked if its protection level is 1
                                    // (dangerous) or it is in the extra revocable list; any other
                                    // permission is revoked only if it is in the special list.
                                    if (!(application.getPackageManager().getPermissionInfo(permission, 128).protectionLevel == 1 || extraPermissions.contains(permission))) {
                                        if (specialPermissions.contains(permission)) {
                                            AppShellUtils.setPermissionGranted(application, false, permission, packageName);
                                        }
                                    } else {
                                        AppShellUtils.setPermissionGranted(application, false, permission, packageName);
                                    }
                                } catch (PackageManager.NameNotFoundException ignored) {
                                }
                            }
                        }
                    }
                } catch (PackageManager.NameNotFoundException ignored) {
                }
                // Called even when the package was not found, so the request always refreshes once
                // the revocation attempts end.
                request.refresh();
                return;
            }
            case 20: {
                PrivacyFragment fragment = (PrivacyFragment) target;
                String value = (String) payload;
                try {
                    AppUtils.openPath(fragment.requireContext(), value);
                } catch (Exception ignored) {
                }
                return;
            }
            case 21: {
                ProcessSampler sampler = (ProcessSampler) target;
                ArrayList processes = (ArrayList) payload;
                // The list is dropped when nothing is observing, so a late sample does not change
                // LiveData after observing has been turned off.
                if (sampler.observing) {
                    sampler.processes.setValue(new ArrayListHolder(processes));
                    return;
                }
                return;
            }
            case 22: {
                ProcessSampler sampler = (ProcessSampler) target;
                int[] pids = (int[]) payload;
                List results = null;
                try {
                    Context context = sampler.context;
                    try {
                        IShizukuService service = PermissionChecker.getService(context);
                        if (service != null) {
                            results = service.getProcesses(pids);
                        }
                    } catch (DeadObjectException e) {
                        // A dead binder leaves results null and asks the app to reconnect, so the
                        // next sample can reach the service again.
                        PermissionChecker.reconnect((MainApp) context);
                    } catch (Throwable ignored) {
                    }
                    // Receives null when the service was unavailable or the call failed, together
                    // with the pids that were asked for.
                    sampler.handleResults(results, pids);
                } catch (Throwable ignored) {
                } finally {
                    // Clearing the flag in finally means a failed sample cannot leave sampling
                    // stuck at true and block later samples.
                    sampler.sampling.set(false);
                }
                return;
            }
            case 28: {
                Context context = (Context) target;
                List<String> packageNames = (List<String>) payload;
                for (String packageName : packageNames) {
                    try {
                        // system apps can only be removed for the current user
                        boolean systemApp = false;
                        try {
                            // Flag bit 1 is ApplicationInfo.FLAG_SYSTEM; a package the manager
                            // cannot find is treated as a normal app.
                            systemApp = (context.getPackageManager().getApplicationInfo(packageName, 0).flags & 1) != 0;
                        } catch (PackageManager.NameNotFoundException ignored) {
                        }
                        if (!systemApp) {
                            String[] commands = new String[1];
                            commands[0] = "pm uninstall " + packageName;
                            FeatureFlags.shell(false, commands).exec();
                        } else {
                            String[] commands = new String[1];
                            // For a system app, "--user 0" removes the package for user 0 only,
                            // because the system copy cannot be removed outright.
                            commands[0] = "pm uninstall --user 0 " + packageName;
                            FeatureFlags.shell(false, commands).exec();
                        }
                    } catch (Exception ignored) {
                    }
                }
                // Repository tasks are queued only after every uninstall command has returned, one
                // task per package name.
                for (String packageName : packageNames) {
                    AppInfoRepository repository = AppInfoRepository.getInstance(context);
                    repository.taskRunner.submit(new AppInfoTask(repository, packageName, (byte) 0));
                }
                return;
            }
            default: {
                AppsViewModel viewModel = (AppsViewModel) target;
                ArrayList<String> packageNames = (ArrayList<String>) payload;
                Context context = viewModel.getApplication();
                context.getClass();
                ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService("activity");
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
                long initialAvail = memoryInfo.availMem;
                long freed = 0;
                androidx.lifecycle.MutableLiveData messageState = viewModel.messageState;
                messageState.postValue(0L);
                // shorter pause per app for larger batches
                int delayMs = packageNames.size() > 20 ? 200 : packageNames.size() > 10 ? 250 : packageNames.size() > 5 ? 500 : 1000;
                Iterator<String> it = packageNames.iterator();
                long lastAvail = initialAvail;
                while (it.hasNext()) {
                    String value = it.next();
                    // These two package names are never stopped, but the loop still sleeps and
                    // samples memory for them.
                    if (!value.equals("flar2.appdashboard") && !value.equals("android")) {
                        if (FeatureFlags.getBoolean("pr")) {
                            String[] commands = {"am force-stop " + value};
                            FeatureFlags.shell(true, commands).exec();
                        } else if (FeatureFlags.getBoolean("ps")) {
                            String command = "am force-stop " + value;
                            IShizukuService service = PermissionChecker.getService(context);
                            try {
                                // A null service makes this call throw, and the catch skips the
                                // package.
                                service.runCommand(command, 4L);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    try {
                        // The pause gives the system time to reclaim memory before availMem is
                        // read again.
                        Thread.sleep(delayMs);
                    } catch (InterruptedException e3) {
                        e3.printStackTrace();
                    }
                    activityManager.getMemoryInfo(memoryInfo);
                    long currentAvail = memoryInfo.availMem;
                    // lastAvail moves only upward, so freed equals the highest available memory
                    // seen minus the start value. Example: from 1000 MB, readings of 900 and then
                    // 1100 add nothing and then 100.
                    long delta = currentAvail - lastAvail;
                    if (delta > 0) {
                        freed += delta;
                        lastAvail = currentAvail;
                    }
                    // Posting after each package lets observers show a running total, starting
                    // from the 0 posted before the loop.
                    messageState.postValue(freed);
                }
                viewModel.refreshSignal.postValue(Boolean.TRUE);
                // Null is posted after the refresh signal and marks the end of the run for
                // observers of messageState.
                messageState.postValue(null);
                return;
            }
        }
    }
}
