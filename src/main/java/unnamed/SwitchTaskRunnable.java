/*
 * Runs one of three small jobs, chosen by taskType, on objects handed in as target and extra. Type
 * 4 updates a backup progress notification. Type 7 queries explore results and posts them to
 * LiveData only if the request is still the latest. Type 10 fills a permission-summary TextView
 * with an app count. Any other taskType does nothing, and the two constructors store the same
 * fields in a different argument order.
 */
package unnamed;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ApplicationInfo;
import android.icu.text.DateFormatSymbols;
import android.icu.util.Calendar;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import flar2.appdashboard.PaywallActivity;
import flar2.appdashboard.R;
import flar2.appdashboard.applist.View.AppListFragment;
import flar2.appdashboard.permissionsSummary.PermissionsSummaryFragment;
import flar2.appdashboard.tagDetails.TagsDetailsFragment;
import flar2.appdashboard.tags.TagDatabase;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

// Runnable that performs one of several small tasks, selected by the task type tag.
public final class SwitchTaskRunnable implements Runnable {
    /**
     * Only the values 4, 7 and 10 match a case in run.
     */
    public final byte taskType;
    public final Object target;
    public final int intArg;
    public final Object extra;

    public SwitchTaskRunnable(Object target, int value, Object extra, byte taskType) {
        this.taskType = taskType;
        this.target = target;
        this.intArg = value;
        this.extra = extra;
    }

    public SwitchTaskRunnable(Object target, Object extra, int value, byte taskType) {
        this.taskType = taskType;
        this.target = target;
        this.extra = extra;
        this.intArg = value;
    }

    @Override
    public final void run() {
        // Each case casts target and extra to its own types, so pairing a taskType with the wrong
        // objects throws ClassCastException.
        switch (taskType) {
            case 4:
                BackupService backupService = (BackupService) target;
                String progressTitle = (String) extra;
                int currentBackupNum = intArg;

                // The notification is only updated while the service's stopped flag is false.
                if (!backupService.stopped) {
                    backupService.progressBuilder.setContentTitle(progressTitle);
                    // For example, currentBackupNum 3 and totalBackupCount 10 give the text "3 /
                    // 10" and a determinate bar at 3 of 10.
                    backupService.progressBuilder.setContentText(currentBackupNum + " / " + backupService.totalBackupCount);
                    backupService.progressBuilder.setProgress(backupService.totalBackupCount, currentBackupNum, false);
                    // Every update uses notification id 88, so it replaces the same notification
                    // instead of adding a new one.
                    backupService.notificationManager.notify(88, backupService.progressBuilder.build());
                }
                break;
            case 7:
                ExploreManager exploreManager = (ExploreManager) target;
                List images = (List) extra;
                int requestId = intArg;
                androidx.lifecycle.MediatorLiveData mBrowseExploreData = exploreManager.results;
                AtomicInteger mRequestCounter = exploreManager.requestCounter;

                try {
                    Application application = exploreManager.application;
                    // A null application throws NullPointerException here, which the catch block
                    // below turns into an empty result.
                    application.getClass();
                    List results = ExploreState.query(application, images);
                    // When the counter no longer equals this request's id, the results are dropped
                    // without setting loaded, so only the latest request posts.
                    if (requestId != mRequestCounter.get()) {
                        break;
                    }
                    exploreManager.loaded = true;
                    // A null query result is posted as an empty list, so observers never receive
                    // null from this path.
                    if (results == null) {
                        results = Collections.EMPTY_LIST;
                    }
                    // postValue, unlike setValue, may be called from a background thread.
                    mBrowseExploreData.postValue(results);
                }
                catch (Exception ignored) {
                    // A failed query still marks loaded and posts an empty list, unless the
                    // request is already stale.
                    if (requestId != mRequestCounter.get()) {
                        break;
                    }

                    exploreManager.loaded = true;
                    mBrowseExploreData.postValue(Collections.EMPTY_LIST);
                }
                break;
            case 10:
                PermissionsSummaryFragment permissionsFragment = (PermissionsSummaryFragment) this.target;
                TextView permVal = (TextView) this.extra;
                int summaryCount = this.intArg;

                // getString needs the fragment to be attached, so the text is only set while
                // isAdded is true. A count of 0 shows the "none" string, and 5 shows "5 " followed
                // by the "apps" string.
                if (permissionsFragment.isAdded()) {
                    permVal.setText(summaryCount == 0 ?
                            permissionsFragment.getString(R.string.none) :
                            summaryCount + " " + permissionsFragment.getString(R.string.apps));
                }
                break;
        }
    }
}
