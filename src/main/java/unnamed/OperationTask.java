/*
 * Runs one ExploreViewModel operation chosen by the operation byte, usually off the main thread.
 * Most operations turn the argument into package names through repository.getStringArray, call a
 * shell helper and post a status string to resultsData. Others start a service with a "packages"
 * extra, queue a PackageTask on the single-thread tag executor, or post to summaryData. postValue
 * is used throughout so results can be posted from a worker thread; observers get them later on
 * the main thread.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import flar2.appdashboard.tags.TagDatabase;

import java.util.ArrayList;
import java.util.Arrays;

public final class OperationTask implements Runnable {

  public final byte operation;
  public final ExploreViewModel host;
  public final String argument;

  public OperationTask(ExploreViewModel host, String argument, byte operation) {

    this.operation = operation;
    this.host = host;
    this.argument = argument;

  }

  @Override
  public void run() {
    String[] packages;
    Application application;
    Context context;
    Intent intent;
    AppRepository2 repository;

    switch (operation) {
      case 0:
        packages = this.host.repository.getStringArray(this.argument);
        application = this.host.application;

        // The helper's boolean decides between DATA_DELETED and ERROR.
        if (AppShellUtils.clearAppData(application, Arrays.asList(packages))) {
          this.host.resultsData.postValue("DATA_DELETED");
        } else {
          this.host.resultsData.postValue("ERROR");
        }
        return;
      case 3:
        // The argument is taken as one package name here, whereas case 11 resolves it to a list;
        // both start the same service.
        packages = new String[]{this.argument};
        context = this.host.application;
        intent = NetworkUtils.createServiceIntent(context);
        intent.putExtra("packages", packages);
        context.startService(intent);
        return;
      case 4:
        repository = this.host.repository;
        // Case 4 queues PackageTask kind 1; the default case queues kind 3.
        TagDatabase.singleThreadExecutor.execute(new PackageTask(repository, this.argument, (byte) 1));
        return;
      case 5:
        this.host.repository.clearPackage(this.argument);
        return;
      case 6:
        application = this.host.application;
        String[] stringArray = this.host.repository.getStringArray(argument);
        // "pr" is checked first and "ps" only when "pr" is not set. DATA_DELETED is posted even
        // when neither flag is set and nothing ran.
        if (FeatureFlags.isFlagSet("pr")) {
          ResourceUtils.removeResources(application, Arrays.asList(stringArray));
        } else if (FeatureFlags.isFlagSet("ps")) {
          AppShellUtils.clearAppData(application, Arrays.asList(stringArray));
        }

        this.host.resultsData.postValue("DATA_DELETED");
        return;
      case 7: {
        packages = this.host.repository.getStringArray(this.argument);
        application = this.host.application;
        PackageManager manager = application.getPackageManager();
        int disabledCount = 0;
        int enabledCount = 0;
        for (String packageName : packages) {
          try {
            // Packages that cannot be looked up are left out of both counts.
            if (manager.getApplicationInfo(packageName, 8192).enabled) {
              enabledCount++;
            } else {
              disabledCount++;
            }
          } catch (Exception e) {
          }
        }

        // Disable the apps unless most of them are already disabled
        boolean value = disabledCount <= enabledCount;

        // A tie disables: 2 enabled and 2 disabled gives true. A list where no package could be
        // looked up counts 0 to 0 and also disables.
        AppShellUtils.setAppsDisabled(application, value, Arrays.asList(packages));
        if (value) {
          host.resultsData.postValue("APPS_DISABLED");
        } else {
          host.resultsData.postValue("APPS_ENABLED");
        }
        return;
      }
      case 8: {
        packages = this.host.repository.getStringArray(this.argument);
        context = this.host.application;
        PackageManager pm = context.getPackageManager();
        int hiddenCount = 0;
        int visibleCount = 0;

        for (String pkgName : packages) {
          try {
            int pflags = AppUtils.getPrivateFlags(pm.getApplicationInfo(pkgName, 8192));
            // A set lowest bit in the private flags is counted as hidden.
            if ((pflags & 1) != 0) {
              ++hiddenCount;
            } else {
              ++visibleCount;
            }
          } catch (Exception e) {
          }
        }

        // Hide the apps unless most of them are already hidden
        boolean hide = hiddenCount <= visibleCount;
        // As with the counts in case 7, a tie or an empty count hides every package.
        AppShellUtils.hideOrUnhideApps(Arrays.asList(packages), hide);
        if (hide) {
          this.host.resultsData.postValue("APPS_HIDDEN");
          return;
        }

        this.host.resultsData.postValue("APPS_UNHIDDEN");
        return;
      }
      case 9:
        packages = this.host.repository.getStringArray(this.argument);
        application = this.host.application;
        boolean isClear = AppShellUtils.clearAppsCacheOnly(application, Arrays.asList(packages));

        if (isClear) {
          host.resultsData.postValue("CACHE_DELETED");
        } else {
          host.resultsData.postValue("ERROR");
        }
        return;
      case 10:
        androidx.lifecycle.MutableLiveData resultLog = this.host.summaryData;
        application = host.application;
        // The resolved value goes to summaryData, not resultsData.
        resultLog.postValue(ObjectUtils.resolve(application, this.argument));
        return;
      case 11:
        packages = this.host.repository.getStringArray(this.argument);
        context = this.host.application;
        Intent elevatedIntent = NetworkUtils.createServiceIntent(context);
        elevatedIntent.putExtra("packages", packages);
        context.startService(elevatedIntent);
        return;
      default:
        repository = this.host.repository;
        // Reached by any operation not listed above, including 1 and 2.
        TagDatabase.singleThreadExecutor.execute(new PackageTask(repository, this.argument, (byte) 3));
        return;
    }
  }

}
