/*
 * Background WorkManager job that visits every installed application and every app record the
 * repository returns, sends a one-time tag refresh on the first run, and can queue a further task
 * when a preference is set. The steps run in order on the worker thread, and the queued task is
 * only submitted, never awaited.
 */
package flar2.appdashboard.psData;

import actions.WorkerAction;

import packages.PackageAction;

import tasks.ContextTask;

import runnables.TaskRunnable;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import flar2.appdashboard.MainApp;

import refresh.RefreshHelper;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import prefs.Prefs;

import repository.AppRepository;

import viewmodel.AppsViewModel;

public class PSDataWorker extends Worker {
    public PSDataWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public final Result doWork() {

        Context context = getApplicationContext();

        PackageManager pm = context.getPackageManager();
        // The flag also lists apps that were uninstalled but kept their data.
        final List<ApplicationInfo> appsData = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        appsData.forEach(new PackageAction(this, pm, 2));

        // The cast only works because the application context is the Application instance; the
        // view model is created here just to reach its repository.
        AppsViewModel viewModel = new AppsViewModel((Application) context);
        Collection allAppsInfo;
        // Any failure while reading the repository falls back to an empty list, so the next step
        // does nothing instead of failing the job.
        try {
            allAppsInfo = ((AppRepository) viewModel.repository).getAll();
        } catch (Exception e) {
            allAppsInfo = Collections.emptyList();
        }
        // With a parallel stream, the action can run on several threads at the same time.
        allAppsInfo.parallelStream().forEach(new WorkerAction(2, this));

        //Refresh tags for the first time only one time
        if (!Prefs.getFlag("pdi")) {
            // The flag is set before the broadcast, so later runs skip this block even if the
            // refresh fails.
            Prefs.setBoolean("pdi", true);
            LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(new Intent("REFRESH_TAGS"));
            RefreshHelper.getInstance(context).refresh();
        }

        if (Prefs.getBoolean("pat")) {
            ContextTask  task = new ContextTask(context);
            // The task runs on the shared executor after doWork has returned.
            MainApp.executor.submit(new TaskRunnable(25, task));
        }

        // Success is returned whatever happened above, so WorkManager never retries this job.
        return new Result.Success();
    }
}
