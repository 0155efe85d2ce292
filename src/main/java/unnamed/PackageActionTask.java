/*
 * Performs one package operation, chosen by the action code given at construction, against the
 * holder view model's repository and application. Most codes first turn the argument into a
 * package array with getStringArray, then run a shell, service or data-clearing helper, and report
 * through one of the holder's LiveData fields, mostly crossRefsLive with a status string such as
 * APPS_HIDDEN or ERROR.
 */
package unnamed;

import android.app.Application;
import android.content.Intent;

import flar2.appdashboard.tags.TagDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public final class PackageActionTask implements Runnable {
    public final byte action;
    public final AppDataViewModel holder;
    public final String argument;

    public PackageActionTask(AppDataViewModel holder, String argument, byte action) {
        this.action = action;
        this.holder = holder;
        this.argument = argument;
    }

    @Override
    public final void run() {
        String[] packages;
        String[] packages2;
        String[] packages3;
        byte action = this.action;
        String arg = this.argument;
        AppDataViewModel holder = this.holder;
        switch (action) {
            case 0:
                AppRepository2 appRepository2 = holder.repository;
                // Codes 0 and 1 do no work here; they queue a PackageTask (code 3 or 1) with the
                // raw argument on TagDatabase.singleThreadExecutor.
                TagDatabase.singleThreadExecutor.execute(new PackageTask(appRepository2,arg, (byte) 3));
                break;
            case 1:
                AppRepository2 appRepository22 = holder.repository;
                TagDatabase.singleThreadExecutor.execute(new PackageTask(appRepository22,arg, (byte) 1));
                break;
            case 2:
                // Code 2 treats the argument as one package name, while code 4 sends every package
                // the argument resolves to in the same service intent extra.
                packages = new String[]{arg};
                Application application = holder.getApplication();
                Intent serviceIntent = NetworkUtils.createServiceIntent(application);
                serviceIntent.putExtra("packages", packages);
                application.startService(serviceIntent);
                break;
            case 3:
                String[] packageList = holder.repository.getStringArray(arg);
                // postValue may be called from any thread and delivers on the main thread; the
                // array is copied into an ArrayList first.
                holder.queryResults.postValue(new ArrayList<>(Arrays.asList(packageList)));
                break;
            case 4:
                packages2 = holder.repository.getStringArray(arg);
                Application appContext2 = holder.getApplication();
                Intent serviceIntent2 = NetworkUtils.createServiceIntent(appContext2);
                serviceIntent2.putExtra("packages", packages2);
                appContext2.startService(serviceIntent2);
                break;
            case 5:
                holder.repository.clearPackage(arg);
                break;
            case 6:
                String[] packages4 = holder.repository.getStringArray(arg);
                HashMap<String, AppInfo3> packageMap = holder.buildKeyedMap();
                int hiddenCount = 0;
                int visibleCount = 0;
                // Only packages found in the map from buildKeyedMap are counted; unknown names are
                // still passed on to the suspend call.
                for (String pkg : packages4) {
                    AppInfo3 appInfo3 = packageMap.get(pkg);
                    if (appInfo3 != null) {
                        // Bit 1 of the private flags marks an app as hidden for this count.
                        if ((AppUtils.getPrivateFlags(appInfo3.applicationInfo) & 1) != 0) {
                            hiddenCount++;
                        } else {
                            visibleCount++;
                        }
                    }
                }
                // Hides when hidden apps are not the majority, e.g. 2 hidden and 3 visible gives
                // true; with no matches 0 <= 0 also gives true.
                boolean shouldHide = hiddenCount <= visibleCount;
                AppShellUtils.setAppsSuspendedState(holder.getApplication(), shouldHide, Arrays.asList(packages4));
                androidx.lifecycle.MutableLiveData eventLog = holder.crossRefsLive;
                if (shouldHide) {
                    eventLog.postValue("APPS_HIDDEN");
                } else {
                    eventLog.postValue("APPS_UNHIDDEN");
                }
                break;
            case 7:
                packages3 = holder.repository.getStringArray(arg);
                HashMap<String, AppInfo3> packageMap2 = holder.buildKeyedMap();
                int disabledCount = 0;
                int enabledCount = 0;
                for (String pkg2 : packages3) {
                    AppInfo3 appInfo32 = packageMap2.get(pkg2);
                    if (appInfo32 != null) {
                        if (appInfo32.applicationInfo.enabled) {
                            enabledCount++;
                        } else {
                            disabledCount++;
                        }
                    }
                }
                // True when disabled apps are not the majority, e.g. 1 disabled and 2 enabled;
                // true is then passed to setAppsDisabled and APPS_DISABLED is posted.
                boolean shouldEnable = disabledCount <= enabledCount;
                Application appContext4 = holder.getApplication();
                AppShellUtils.setAppsDisabled(appContext4, shouldEnable, Arrays.asList(packages3));
                androidx.lifecycle.MutableLiveData eventLog2 = holder.crossRefsLive;
                if (shouldEnable) {
                    eventLog2.postValue("APPS_DISABLED");
                } else {
                    eventLog2.postValue("APPS_ENABLED");
                }
                break;
            case 8:
                androidx.lifecycle.MutableLiveData errorLog = holder.lookupResult;
                Application appContext8 = holder.getApplication();
                // Code 8 posts the result of resolving the argument against the application to
                // lookupResult.
                errorLog.postValue(ObjectUtils.resolve(appContext8, arg));
                break;
            case 9:
                Application appContext9 = holder.getApplication();
                packages3 = holder.repository.getStringArray(arg);
                // Flag pr is checked before ps, so at most one clearing path runs; DATA_DELETED is
                // posted even when neither flag is set.
                if (FeatureFlags.isEnabled("pr")) {
                    ResourceUtils.clearAppData(appContext9, Arrays.asList(packages3));
                } else if (FeatureFlags.isEnabled("ps")) {
                    AppShellUtils.clearAppData(appContext9, Arrays.asList(packages3));
                }
                holder.crossRefsLive.post("DATA_DELETED");
                break;
            case 10:
                packages2 = holder.repository.getStringArray(arg);
                Application appContext10 = holder.getApplication();
                // Code 10 reports CACHE_DELETED or ERROR from the helper's boolean, and code 11
                // does the same for app data with DATA_DELETED.
                boolean success = AppShellUtils.clearAppsCacheOnly(appContext10, Arrays.asList(packages2));
                androidx.lifecycle.MutableLiveData eventLog3 = holder.crossRefsLive;
                if (success) {
                    eventLog3.postValue("CACHE_DELETED");
                } else {
                    eventLog3.postValue("ERROR");
                }
                break;
            case 11:
                packages = holder.repository.getStringArray(arg);
                Application appContext11 = holder.getApplication();
                boolean success2 = AppShellUtils.clearAppData(appContext11, Arrays.asList(packages));
                androidx.lifecycle.MutableLiveData eventLog4 = holder.crossRefsLive;
                if (success2) {
                    eventLog4.postValue("DATA_DELETED");
                } else {
                    eventLog4.postValue("ERROR");
                }
                break;
            default:
                // Any other code, negative ones included, posts the resolved package array itself
                // to packageSelection.
                packages = holder.repository.getStringArray(arg);
                holder.packageSelection.postValue(packages);
                break;
        }
    }
}
