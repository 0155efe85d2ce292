/*
 * Runs one tag or package action, chosen by the action byte, on a worker thread and reports back
 * through the TagsViewModel's LiveData fields. Most branches read the package array stored under
 * the tag named by target, then act on it through shell helpers, a service intent or the tag
 * database, and post a status string or the list itself. The hide and suspend branches first count
 * the current state of the tag's installed apps to choose a direction for the whole group, then
 * schedule a reload of those packages so cached app info catches up. Case 2 passes target to a
 * lookup, and case 6 treats target as a single package name.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import flar2.appdashboard.tags.TagDatabase;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class AppActionTask2 implements Runnable {
    /**
     * Selects the switch branch; values 0 to 11 have their own case and any other value runs the
     * default branch.
     */
    public final byte action;
    public final TagsViewModel owner;
    public final String target;

    public AppActionTask2(TagsViewModel tagsViewModel, String target, byte action) {
        this.action = action;
        this.owner = tagsViewModel;
        this.target = target;
    }

    @Override
    public final void run() {
        byte action = this.action;
        String target = this.target;
        TagsViewModel tagsViewModel = this.owner;
        // Counts apps already in the "off" state: private-flagged apps in case 0, disabled apps in
        // case 3.
        int i = 0;
        // Direction for the whole tag; true means hide (case 0) or suspend (case 3), and it stays
        // false unless the count test sets it.
        boolean state = false;
        switch (action) {
            case 0: {
                Collator collator = TagsViewModel.collator;
                String[] packages = tagsViewModel.database.getStringArray(target);
                // Indexes installed apps by package name, so each tag member is a single lookup;
                // tag entries with no installed app are skipped in the counts.
                HashMap hashMap = new HashMap<>();
                Application application = tagsViewModel.application;
                // getClass() throws NullPointerException here if the view model has no
                // application, before any work is done.
                application.getClass();
                List list = (List) AppInfoRepository.getInstance(application).getApps();
                // A null app list leaves both counts at 0, so 0 <= 0 sets state to true and the
                // tag's packages get hidden.
                if (list != null) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        AppInfo3 appInfo = (AppInfo3) it.next();
                        hashMap.put(appInfo.packageName, appInfo);
                    }
                }
                int visible = 0;
                for (String packageName : packages) {
                    AppInfo3 appInfo = (AppInfo3) hashMap.get(packageName);
                    if (appInfo != null) {
                        // An app whose private flags have the lowest bit set counts toward i;
                        // every other installed app counts as visible.
                        if ((AppUtils.getPrivateFlags(appInfo.applicationInfo) & 1) != 0) {
                            i++;
                        } else {
                            visible++;
                        }
                    }
                }
                // Majority vote, with ties going to hide: 2 flagged and 3 visible gives 2 <= 3, so
                // all five are hidden; 3 flagged and 2 visible unhides them.
                if (i <= visible) {
                    state = true;
                }
                // Applies to every package in the tag, including those missing from the installed
                // list.
                AppShellUtils.hideOrUnhideApps(Arrays.asList(packages), state);
                if (state) {
                    tagsViewModel.status.postValue("APPS_HIDDEN");
                } else {
                    tagsViewModel.status.postValue("APPS_UNHIDDEN");
                }
                // Reloads only the affected packages, so the repository's cached flags match the
                // new state.
                AppInfoRepository.getInstance(application).scheduleAppLoad(Arrays.asList(packages));
                return;
            }
            case 1: {
                Collator collator = TagsViewModel.collator;
                AppRepository2 appRepository = tagsViewModel.database;
                appRepository.getClass();
                // Queued on TagDatabase's single-thread executor, so it runs in order after other
                // database work already queued there.
                TagDatabase.singleThreadExecutor.execute(new PackageTask(appRepository, target, (byte) 1));
                return;
            }
            case 2: {
                Collator collator = TagsViewModel.collator;
                androidx.lifecycle.MutableLiveData baseRepository = tagsViewModel.lookupResult;
                Application application = tagsViewModel.application;
                application.getClass();
                // The lookup result reaches observers through lookupResult rather than through
                // status.
                baseRepository.postValue(ObjectUtils.lookup(application, target));
                return;
            }
            case 3: {
                Collator collator = TagsViewModel.collator;
                String[] packages = tagsViewModel.database.getStringArray(target);
                HashMap hashMap = new HashMap<>();
                Application application = tagsViewModel.application;
                application.getClass();
                List list = (List) AppInfoRepository.getInstance(application).getApps();
                if (list != null) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        AppInfo3 appInfo = (AppInfo3) it.next();
                        hashMap.put(appInfo.packageName, appInfo);
                    }
                }
                int enabledCount = 0;
                for (String packageName : packages) {
                    AppInfo3 appInfo = (AppInfo3) hashMap.get(packageName);
                    if (appInfo != null) {
                        // Counts enabled apps against disabled ones (i), using the same
                        // installed-app map as case 0.
                        if (appInfo.applicationInfo.enabled) {
                            enabledCount++;
                        } else {
                            i++;
                        }
                    }
                }
                // Ties go to suspending: 1 disabled and 1 enabled gives 1 <= 1, so state becomes
                // true and APPS_DISABLED is posted.
                if (i <= enabledCount) {
                    state = true;
                }
                AppShellUtils.setAppsSuspendedState(application, state, Arrays.asList(packages));
                if (state) {
                    tagsViewModel.status.postValue("APPS_DISABLED");
                } else {
                    tagsViewModel.status.postValue("APPS_ENABLED");
                }
                AppInfoRepository.getInstance(application).scheduleAppLoad(Arrays.asList(packages));
                return;
            }
            case 4: {
                Collator collator = TagsViewModel.collator;
                String[] packages = tagsViewModel.database.getStringArray(target);
                Context context = tagsViewModel.application;
                context.getClass();
                // The service receives the tag's whole package array in the "packages" extra; case
                // 6 sends a one-element array instead.
                Intent intent = NetworkUtils.createServiceIntent(context);
                intent.putExtra("packages", packages);
                context.startService(intent);
                return;
            }
            case 5: {
                Collator collator = TagsViewModel.collator;
                String[] packages = tagsViewModel.database.getStringArray(target);
                tagsViewModel.packageArray.postValue(packages);
                return;
            }
            case 6: {
                Collator collator = TagsViewModel.collator;
                // Wraps the single package name so the service gets the same extra shape as in
                // case 4.
                String[] packages = {target};
                Context context = tagsViewModel.application;
                context.getClass();
                Intent intent = NetworkUtils.createServiceIntent(context);
                intent.putExtra("packages", packages);
                context.startService(intent);
                return;
            }
            case 7: {
                Collator collator = TagsViewModel.collator;
                String[] packages = tagsViewModel.database.getStringArray(target);
                Application application = tagsViewModel.application;
                application.getClass();
                // The boolean result of the data wipe alone decides between DATA_DELETED and
                // ERROR.
                if (AppShellUtils.clearAppData(application, Arrays.asList(packages))) {
                    tagsViewModel.status.postValue("DATA_DELETED");
                    return;
                } else {
                    tagsViewModel.status.postValue("ERROR");
                    return;
                }
            }
            case 8: {
                Collator collator = TagsViewModel.collator;
                String[] packages = tagsViewModel.database.getStringArray(target);
                // Copies the array into a mutable ArrayList before posting, unlike case 5, which
                // posts the raw array.
                tagsViewModel.packageList.postValue(new ArrayList<>(Arrays.asList(packages)));
                return;
            }
            case 9: {
                Collator collator = TagsViewModel.collator;
                AppRepository2 appRepository = tagsViewModel.database;
                appRepository.getClass();
                // Same queueing as case 1, but PackageTask gets mode 3.
                TagDatabase.singleThreadExecutor.execute(new PackageTask(appRepository, target, (byte) 3));
                return;
            }
            case 10: {
                Collator collator = TagsViewModel.collator;
                tagsViewModel.database.clearPackage(target);
                return;
            }
            case 11: {
                Collator collator = TagsViewModel.collator;
                String[] packages = tagsViewModel.database.getStringArray(target);
                Application application = tagsViewModel.application;
                application.getClass();
                if (AppShellUtils.clearAppsCacheOnly(application, Arrays.asList(packages))) {
                    tagsViewModel.status.postValue("CACHE_DELETED");
                    return;
                } else {
                    tagsViewModel.status.postValue("ERROR");
                    return;
                }
            }
            default: {
                Collator collator = TagsViewModel.collator;
                Application application = tagsViewModel.application;
                String[] packages = tagsViewModel.database.getStringArray(target);
                // Flag "pr" is checked first and wins when both flags are set; with neither set,
                // the branch does nothing and posts no status.
                if (FeatureFlags.isEnabled("pr")) {
                    application.getClass();
                    ResourceUtils.handle(application, Arrays.asList(packages));
                    return;
                } else if (FeatureFlags.isEnabled("ps")) {
                    application.getClass();
                    // Force-stops each package in turn; the loop posts no status either way.
                    for (String packageName : packages) {
                        AppShellUtils.forceStopApp(application, packageName);
                    }
                    return;
                } else {
                    return;
                }
            }
        }
    }
}
