/*
 * Carries out one of ten app tasks chosen by taskType, each reading its inputs from target, intArg
 * and extra. Case 0 links a category to a tag id. Case 1 builds a seven-day foreground usage chart
 * for one package and publishes it. Cases 2 and 13 start an uninstall that reports a result, and
 * case 3 sends the user to the store or to app settings to unarchive. Case 8 starts an
 * asynchronous storage task, case 9 finishes an order restore on the paywall, and case 11 records
 * a client binder. Case 14 queues case 12 on the tag executor, and case 12 writes a tag hash
 * through the data access object.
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
import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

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

// SwitchTaskRunnable kinds 12 (built only by kind 14), 0, 1, 2, 3, 8, 9, 11, 13, 14, moved unchanged: no code builds these kinds (9 only from BackgroundTask5_ScreenParts). Out of the build.
final class SwitchTaskRunnable_ScreenParts {
    /**
     * Picks the case that run executes. A value outside the listed cases makes run do nothing.
     */
    public byte taskType;
    public Object target;
    /**
     * Depending on the case, holds a category id, a chart color, a request code, a pending count,
     * a list position, an HTTP code, a registry key or a tag hash.
     */
    public int intArg;
    /**
     * The case's object argument: a label, an ApplicationInfo, a package name, a view model, a
     * signature string, a binder or a tag key.
     */
    public Object extra;

    public final void run() {
        switch (taskType) {
            case 0:
                SearchAppsViewModel searchAppsViewModel = (SearchAppsViewModel) target;
                int categoryId = intArg;
                String label = (String) extra;
                // Throws NullPointerException here if target is null, before the repository is
                // read.
                searchAppsViewModel.getClass();
                AppRepository2 appRepository2 = searchAppsViewModel.repository;
                // getIntTag turns the label into a tag id first, and the resulting link is then
                // handed to submitTask.
                appRepository2.submitTask(new CategoryLink(categoryId, appRepository2.getIntTag(label)));
                break;
            case 1:
                CacheExecutorHolder cacheExecutorHolder = (CacheExecutorHolder) target;
                ApplicationInfo applicationInfo = (ApplicationInfo) extra;
                int color = intArg;
                // All system services and settings below are read through the application context.
                Context context = (Application) cacheExecutorHolder.application;
                // An exception anywhere while building the chart is printed, and nothing is
                // published to usageData.
                try {
                    int usageType;
                    long foregroundServiceTime;
                    HashMap eventsByPackage;
                    Calendar calendar;
                    long dayStart;
                    int todayOfWeek;
                    // usageType 0 means neither check below matched. foregroundServiceTime stays 0
                    // unless the foreground-service check matches, and it keeps that value even
                    // when type 2 later replaces type 1.
                    usageType = 0;
                    foregroundServiceTime = 0;
                    UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService("usagestats");

                    // getTotalTimeForegroundServiceUsed exists only from API 29, so the
                    // heavy-service check is skipped on older devices.
                    if (Build.VERSION.SDK_INT >= 29) {
                        long currentTimeMillis = System.currentTimeMillis();
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        // currentTimeMillis minus elapsedRealtime is the boot time, so the stats
                        // cover everything since boot.
                        Map<String, UsageStats> aggregateStats = usageStatsManager.queryAndAggregateUsageStats(currentTimeMillis - elapsedRealtime, currentTimeMillis);
                        // Counts as a heavy foreground-service user only above 5% of uptime. For
                        // example, 10 h since boot needs more than 30 min of foreground-service
                        // time.
                        if (aggregateStats != null && aggregateStats.size() > 0 && aggregateStats.get(applicationInfo.packageName) != null && aggregateStats.get(applicationInfo.packageName).getTotalTimeForegroundServiceUsed() > elapsedRealtime * 0.05) {
                            usageType = 1;
                            foregroundServiceTime = aggregateStats.get(applicationInfo.packageName).getTotalTimeForegroundServiceUsed();
                        }
                    }
                    String accessibilityServices = Settings.Secure.getString(context.getContentResolver(), "enabled_accessibility_services");
                    // A plain substring test on the whole setting, so any entry containing the
                    // package name matches. This check runs after the SDK 29 check, so type 2
                    // replaces type 1.
                    if (accessibilityServices != null && accessibilityServices.contains(applicationInfo.packageName)) {
                        usageType = 2;
                    }
                    eventsByPackage = new HashMap();
                    // Collects one DailyUsage per window, newest first, until the list is reversed
                    // for the chart.
                    ArrayList dailyUsageList = new ArrayList();
                    // rangeEnd starts as now and later becomes the end of each earlier daily
                    // window.
                    long rangeEnd = System.currentTimeMillis();
                    // Reads events for the last seven days (604800000 ms), ending now.
                    UsageEvents queryEvents = usageStatsManager.queryEvents(rangeEnd - 604800000, rangeEnd);
                    while (queryEvents.hasNextEvent()) {
                        // A new Event is needed on each pass because getNextEvent fills the given
                        // object and the list keeps references to every one.
                        UsageEvents.Event event = new UsageEvents.Event();
                        queryEvents.getNextEvent(event);
                        // Keeps only resume (1) and pause (2) events of this one package. The map
                        // therefore holds at most a single key.
                        if (event.getPackageName().equals(applicationInfo.packageName) && (event.getEventType() == 1 || event.getEventType() == 2)) {
                            String packageName = event.getPackageName();
                            if (eventsByPackage.get(packageName) == null) {
                                ArrayList packageEvents = new ArrayList<>();
                                packageEvents.add(event);
                                eventsByPackage.put(packageName, packageEvents);
                            } else {
                                ((List) eventsByPackage.get(packageName)).add(event);
                            }
                        }
                    }
                    // Calendar.getInstance uses the device's default time zone, so the day
                    // boundaries follow the local clock.
                    calendar = Calendar.getInstance();
                    // Calendar fields 11 to 14 are hour of day, minute, second and millisecond.
                    // Each day starts at the hour given by the "pfh" flag, not at midnight.
                    calendar.set(11, FeatureFlags.getInt("pfh"));
                    calendar.set(12, 0);
                    calendar.set(13, 0);
                    calendar.set(14, 0);
                    dayStart = calendar.getTimeInMillis();
                    // Day of week (1 to 7) of the first window. Both the full and the fallback
                    // chart entries receive it.
                    todayOfWeek = calendar.get(7);
                    // Foreground time and launch count per day, from today back over the last seven days
                    for (int day = 1; day <= 7; day++) {
                        Iterator entryIterator = eventsByPackage.entrySet().iterator();
                        long totalTime = 0;
                        long start = 0;
                        long end = 0;
                        long last = 0;
                        int launches = 0;
                        while (entryIterator.hasNext()) {
                            // Walks one package's events in the order they were collected. start
                            // and end carry an open session from one event to the next.
                            for (UsageEvents.Event event : (List<UsageEvents.Event>) ((Map.Entry) entryIterator.next()).getValue()) {
                                // Only events inside the current window count. The first window
                                // runs from today's start hour to now.
                                if (event.getTimeStamp() >= dayStart && event.getTimeStamp() <= rangeEnd) {
                                    if (event.getEventType() == 1) {
                                        start = event.getTimeStamp();
                                        // A resume less than 1 s after the previous event is not
                                        // counted as a new launch.
                                        if (event.getTimeStamp() - last > 1000) {
                                            launches++;
                                        }
                                    } else if (event.getEventType() == 2) {
                                        end = event.getTimeStamp();
                                    }
                                    last = event.getTimeStamp();
                                    if (start != 0 || end == 0) {
                                        if (start != 0 && end != 0) {
                                            // A pause after a resume closes a session. For
                                            // example, a resume at 9:00 followed by a pause at
                                            // 9:20 adds 20 minutes and clears both marks.
                                            totalTime += end - start;
                                            start = 0;
                                            end = 0;
                                        }
                                    }
                                    end = 0;
                                }
                            }
                            // A session still open at the end of the day is counted up to one
                            // second before rangeEnd, but only if it started within the last hour.
                            // For example, a start at 10:00 with rangeEnd at 10:30 adds 29 min 59
                            // s.
                            if (start != 0 && end == 0 && rangeEnd - start < 3600000) {
                                totalTime += (rangeEnd - 1000) - start;
                            }
                            // One DailyUsage is added per map entry per window, with the window's
                            // day of week and start time. With no events the map is empty and no
                            // day is added, which the later isEmpty check relies on.
                            dailyUsageList.add(new DailyUsage(applicationInfo.packageName, totalTime, launches, calendar.get(7), calendar.getTimeInMillis()));
                        }
                        // Steps back exactly one day. The first pass goes from now to yesterday.
                        // Later passes start from rangeEnd, which is already one day after
                        // dayStart, so they go back two days. Each window then spans [dayStart,
                        // dayStart + 1 day].
                        if (day > 1) {
                            calendar.setTimeInMillis(rangeEnd - 172800000);
                        } else {
                            calendar.setTimeInMillis(rangeEnd - 86400000);
                        }
                        calendar.set(11, FeatureFlags.getInt("pfh"));
                        calendar.set(12, 0);
                        calendar.set(13, 0);
                        calendar.set(14, 0);
                        dayStart = calendar.getTimeInMillis();
                        rangeEnd = dayStart + 86400000;
                    }
                    // Average daily foreground time over the whole week
                    Iterator averageIterator = eventsByPackage.entrySet().iterator();
                    long totalUsage = 0;
                    while (averageIterator.hasNext()) {
                        // Resets on each map entry. The map holds at most one package, so the week
                        // total survives the loop.
                        totalUsage = 0;
                        long resumeTime = 0;
                        long pauseTime = 0;
                        long lastTimestamp = 0;
                        boolean wasPaused = false;
                        // Pairs resumes and pauses the same way as the daily loop, but over every
                        // event of the week, with no window filter.
                        for (UsageEvents.Event usageEvent : (List<UsageEvents.Event>) ((Map.Entry) averageIterator.next()).getValue()) {
                            if (usageEvent.getEventType() == 1) {
                                resumeTime = usageEvent.getTimeStamp();
                                if (wasPaused) {
                                    wasPaused = usageEvent.getTimeStamp() - lastTimestamp > 1000;
                                }
                            } else if (usageEvent.getEventType() == 2) {
                                pauseTime = usageEvent.getTimeStamp();
                            }
                            lastTimestamp = usageEvent.getTimeStamp();
                            wasPaused = usageEvent.getEventType() == 2;
                            if (resumeTime != 0 || pauseTime == 0) {
                                if (resumeTime != 0 && pauseTime != 0) {
                                    totalUsage += pauseTime - resumeTime;
                                    resumeTime = 0;
                                    pauseTime = 0;
                                }
                            }
                            pauseTime = 0;
                        }
                    }
                    // Integer division over a fixed seven days. For example, 7 h of use gives 1 h
                    // per day, even if the events cover fewer days.
                    long averageUsage = totalUsage / 7;
                    ArrayList barEntries = new ArrayList();
                    ArrayList dayLabels = new ArrayList();
                    // Reversed so the oldest day comes first and gets chart index 0.
                    Collections.reverse(dailyUsageList);
                    Iterator usageIterator = dailyUsageList.iterator();
                    int index = 0;
                    while (usageIterator.hasNext()) {
                        DailyUsage dailyUsage = (DailyUsage) usageIterator.next();
                        // Bar height is whole minutes by integer division, so a day with 59 s of
                        // use shows 0.
                        barEntries.add(new BarEntry(index, dailyUsage.totalTime / 60000));
                        // getShortWeekdays() is indexed by Calendar day-of-week values 1 to 7,
                        // which matches what dayOfWeek holds.
                        dayLabels.add(DateFormatSymbols.getInstance(Locale.getDefault()).getShortWeekdays()[dailyUsage.dayOfWeek]);
                        index++;
                    }
                    BarDataSet barDataSet = new BarDataSet(barEntries, null);
                    // Bars use the chart color at alpha 180 of 255. The highlight color comes from
                    // adjustColor with 0.08 and is drawn fully opaque.
                    barDataSet.setColor(ColorMath.withAlpha(color, 180));
                    barDataSet.setHighLightColor(new TypedHelper((byte) 25).adjustColor(0.08f, color));
                    barDataSet.setHighLightAlpha(255);
                    barDataSet.setDrawValues(false);
                    BarData barData = new BarData(barDataSet);
                    ArrayList chartDataList = new ArrayList();
                    // averageUsage fills both of the first two fields of the full chart entry.
                    chartDataList.add(new UsageChartData(averageUsage, averageUsage, dailyUsageList, barData, dayLabels, todayOfWeek, color, usageType, foregroundServiceTime));
                    // With no days, or no day reaching one full minute, the chart is replaced by a
                    // single entry holding only the last-used time.
                    if (((UsageChartData) chartDataList.get(0)).items.isEmpty() || ((UsageChartData) chartDataList.get(0)).barData.getYMax() < 1.0f) {
                        chartDataList.clear();
                        UsageStatsManager usageStatsManager2 = (UsageStatsManager) context.getSystemService("usagestats");
                        // Interval 3 is the yearly bucket. When several buckets match this
                        // package, the last one in list order wins.
                        List<UsageStats> queryUsageStats = usageStatsManager2.queryUsageStats(3, 0, System.currentTimeMillis());
                        long lastTimeUsed = 0;
                        for (UsageStats usageStats : queryUsageStats) {
                            // Buckets with no recorded use report 0 and are skipped, so
                            // lastTimeUsed stays 0 if the package was never seen.
                            if (usageStats.getLastTimeUsed() > 0 && usageStats.getPackageName().equals(applicationInfo.packageName)) {
                                lastTimeUsed = usageStats.getLastTimeUsed();
                            }
                        }
                        // This entry carries lastTimeUsed where the full entry has the average,
                        // and it has no days, bars or labels.
                        chartDataList.add(new UsageChartData(lastTimeUsed, 0, null, null, null, todayOfWeek, color, usageType, foregroundServiceTime));
                    }

                    ((fk2) cacheExecutorHolder.usageData).i(chartDataList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                AppListFragment appListFragment = (AppListFragment) target;
                String uninstallPackage = (String) extra;
                int uninstallRequestCode = intArg;
                // Only fires the intent while i0() holds for the fragment.
                if (appListFragment.i0()) {
                    try {
                        // The package: URI names the package that the delete action removes.
                        Intent intent = new Intent("android.intent.action.DELETE", Uri.parse("package:" + uninstallPackage));
                        // Asks the uninstaller to return a result, so the outcome arrives under
                        // uninstallRequestCode.
                        intent.putExtra("android.intent.extra.RETURN_RESULT", true);
                        appListFragment.V0(intent, uninstallRequestCode);
                    } catch (ActivityNotFoundException e) {
                        // Only a missing uninstaller shows a message. Any other failure is dropped
                        // without notice.
                        Toast.makeText(appListFragment.L0(), R.string.activity_not_found, 0).show();
                    } catch (Exception e) {
                    }
                }
                break;
            case 3:
                Context launchContext = (Context) target;
                String archivedPackage = (String) extra;
                int pendingCount = intArg;
                boolean hasPlay = false;
                try {
                    // If the store package is missing or lookup fails, hasPlay stays false and the
                    // app details screen opens instead.
                    hasPlay = launchContext.getPackageManager().getApplicationInfo("com.android.vending", 0).enabled;
                } catch (Exception ignore) {
                }
                try {
                    Intent intent;
                    if (hasPlay) {
                        // Pinning the market URI to the Play Store package keeps other apps from
                        // handling it.
                        intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + archivedPackage));
                        intent.setPackage("com.android.vending");
                    } else {
                        intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + archivedPackage));
                    }
                    // New-task flag, needed because launchContext may not be an activity.
                    intent.addFlags(268435456);
                    launchContext.startActivity(intent);
                    // The hint depends on whether other unarchive requests are pending: a positive
                    // count shows the one-at-a-time message.
                    Toast.makeText(launchContext, pendingCount > 0 ? R.string.unarchive_one_at_a_time : R.string.unarchive_hint, 1).show();
                } catch (Exception e) {
                    // A failure to start either screen shows a short generic error instead of the
                    // long hint.
                    Toast.makeText(launchContext, R.string.unknown_error, 0).show();
                }
                break;
            case 8:
                AppStorageSheet fragment = (AppStorageSheet) this.target;
                StorageViewModel storageViewModel = (StorageViewModel) this.extra;
                // Both the supplier and the consumer receive the fragment. The view model and
                // position go only to the consumer.
                int listPosition = this.intArg;

                // The supplier runs on the common pool. The consumer gets its result together with
                // the list position.
                CompletableFuture.supplyAsync(new StorageTaskSupplier(fragment, (byte) 1))
                        .thenAccept(new DeleteResultConsumer(fragment, storageViewModel, listPosition, (byte) 1));
                break;
            case 9:
                RestoreOrderCallback restoreCallback = (RestoreOrderCallback) target;
                int httpCode = intArg;
                String safeSignature = (String) extra;
                PaywallActivity paywallActivity = restoreCallback.activity;
                String orderId = restoreCallback.orderId;
                long timestamp = restoreCallback.timestamp;
                ie dialog = restoreCallback.dialog;
                View restoreBtn = restoreCallback.restoreButton;
                TextView statusText = restoreCallback.statusText;
                int flag = PaywallActivity.flagNone;
                // Nothing is touched once the activity is finishing or destroyed.
                if (!paywallActivity.isFinishing() && !paywallActivity.isDestroyed()) {
                    // intArg holds the restore request's status code. The mapping below shows that
                    // -1 stands for a network failure.
                    if (httpCode == 200 && safeSignature != null) {
                        BillingManager billingManager = (BillingManager) paywallActivity.viewModel.billing.manager;
                        // Success needs HTTP 200, a signature that is a known product, and a
                        // non-null cache. Anything else falls through to the failure message.
                        if (billingManager.products.contains(safeSignature) && billingManager.cache != null) {
                            try {
                                // Record keys: o is the order id, p the product signature, a the
                                // device id, t the current time, and d the callback's timestamp.
                                JSONObject o = new JSONObject();
                                o.put("o", orderId);
                                o.put("p", safeSignature);
                                o.put("a", FeatureFlags.getDeviceId());
                                o.put("t", System.currentTimeMillis());
                                o.put("d", timestamp);
                                String payload = o.toString();
                                billingManager.cache.getClass();
                                // If building the JSON fails, nothing is stored, but the product
                                // is still marked restored below.
                                DigestFactory.putString("lcr", payload);
                                IndexValidator.store(payload);
                            } catch (JSONException ignored) {
                            }

                            billingManager.updateProduct(safeSignature, ProductKind.RESTORED);
                            Toast.makeText(paywallActivity, R.string.order_restore_success, Toast.LENGTH_LONG).show();
                            try {
                                // A failed dismiss is ignored, so the success toast and product
                                // update still stand.
                                dialog.dismiss();
                            } catch (Exception ignored) {
                            }
                            // Leaves the case so the failure message below is not shown.
                            break;
                        }
                    }

                    // The restore button is enabled again only on this failure path, so the user
                    // can retry.
                    restoreBtn.setEnabled(true);
                    // Maps the code to a message: 429 rate limited, 503 unavailable, -1 network
                    // check, anything else a generic failure.
                    int msgRes = httpCode == 429 ? R.string.order_restore_rate_limited :
                            httpCode == 503 ? R.string.order_restore_unavailable :
                                    httpCode == -1 ? R.string.check_network :
                                            R.string.order_restore_failed;
                    statusText.setText(msgRes);
                    statusText.setVisibility(View.VISIBLE);
                }
                break;
            case 11:
                ClientRegistry clientRegistry = (ClientRegistry) this.target;
                int registryVersion = this.intArg;
                IBinder binder = (IBinder) this.extra;
                // connections is keyed by the registry version passed in intArg.
                SparseArray<ClientConnection> sparseArray = clientRegistry.connections;
                ClientConnection clientConnection = sparseArray.get(registryVersion);
                // Only the first binder for a given key is kept. Later ones for the same key are
                // ignored.
                if (clientConnection == null) {
                    try {
                        // If the ClientConnection constructor throws RemoteException, nothing is
                        // stored and the callbacks stay queued.
                        sparseArray.put(registryVersion, new ClientConnection(clientRegistry, binder, registryVersion));
                        // The registry itself is the Runnable removed from the main handler, so
                        // any pending run of it is dropped once a connection exists.
                        MainThread.handler.removeCallbacks(clientRegistry);
                    } catch (RemoteException ignore) {
                    }
                }
                break;
            case 13:
                TagsDetailsFragment tagsDetailsFragment = (TagsDetailsFragment) target;
                String packageName = (String) extra;
                int deleteRequestCode = intArg;
                // Follows the same flow as case 2, for the tag details screen. The intent fires
                // only while i0() holds, and only a missing uninstaller shows a toast.
                if (tagsDetailsFragment.i0()) {
                    try {
                        Intent intent = new Intent("android.intent.action.DELETE", Uri.parse("package:" + packageName));
                        intent.putExtra("android.intent.extra.RETURN_RESULT", true);
                        tagsDetailsFragment.V0(intent, deleteRequestCode);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(tagsDetailsFragment.L0(), R.string.activity_not_found, 0).show();
                    } catch (Exception e) {
                    }
                }
                break;
            case 14:
                TagsViewModel tagsViewModel = (TagsViewModel) target;
                String tagKey = (String) extra;
                int tagHash = intArg;
                Collator collator = TagsViewModel.collator;
                AppRepository2 repository = tagsViewModel.database;
                // Throws NullPointerException here when the view model has no database, before
                // anything is queued.
                repository.getClass();
                // Queues case 12 on the single-thread tag executor, so these writes run off the
                // calling thread, one at a time in submission order.
                TagDatabase.singleThreadExecutor.execute(new SwitchTaskRunnable(repository, tagKey, tagHash, (byte) 12));
                break;
            case 12:
                AppRepository2 databaseHandle = (AppRepository2) this.target;
                String hashKey = (String) this.extra;
                int hashInt = this.intArg;
                try {
                    // delegate must be an AppDataDao, or the cast fails inside the try and is
                    // swallowed like any other error.
                    AppDataDao dao = (AppDataDao) databaseHandle.delegate;
                    // Exceptions from the database call are swallowed, so a failed write leaves no
                    // trace.
                    mw3.M(dao.database, false, true, new DaoStatementBlock(hashInt, hashKey, (byte) 1));
                } catch (Exception ignore) {
                }
                break;
        }
    }
}
