/*
 * Runs one of three tasks, chosen by taskType. The default branch schedules a transport job for
 * qs4: it posts an ms4 step to the scheduler's guard, then either runs the job at once when a
 * network is connected or hands it back to the guard through ns4. On an aa4 failure it passes the
 * job on with the attempt raised by one. Cases 5 and 6 work on a dc0 result registry. Case 5
 * delivers a result to the callback registered for a request code, or keeps the result when no
 * callback is registered. Case 6 turns a failed intent-sender launch into a result for its request
 * code.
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

// SwitchTaskRunnable kinds default (15: datatransport job scheduling, qs4/zn) and 5, 6 (ActivityResultRegistry internals, dc0), with the qs4 constructor, moved unchanged; no app code builds them. Out of the build.
final class SwitchTaskRunnable_LibraryParts {
    /**
     * Selects the branch of run. The constructor always sets 15, and any value other than 5 or 6
     * takes the default branch.
     */
    public byte taskType;
    public Object target;
    /**
     * Holds the attempt number in the default branch and the request code in cases 5 and 6.
     */
    public int intArg;
    /**
     * Holds the job for the default branch, an hi2 wrapper whose field a is the result for case 5,
     * and the send exception for case 6.
     */
    public Object extra;
    /**
     * Always uses task type 15, which reaches the default branch. The fourth parameter is never
     * read.
     */
    SwitchTaskRunnable_LibraryParts(qs4 target, zn job, int attempt, oa unused) {
        this.taskType = 15;
        this.target = target;
        this.extra = job;
        this.intArg = attempt;
    }


    public final void run() {
        switch (taskType) {
            default:
                qs4 scheduler = (qs4) target;
                zn job = (zn) extra;
                int attempt = intArg;
                // Both steps are posted through guard.p, so ms4 is always handed over before any
                // ns4 hand-off.
                lq3 guard = scheduler.f;
                try {
                    lq3 secondGuard = scheduler.c_2;
                    // Throws NullPointerException here if c_2 is null, before anything is posted
                    // to guard.
                    secondGuard.getClass();
                    guard.p(new ms4(secondGuard, (byte) 1));
                    ConnectivityManager connectivityManager = (ConnectivityManager) scheduler.a.getSystemService("connectivity");
                    // getActiveNetworkInfo returns null when no network is active, and the test
                    // below treats that as offline. Connectivity is read on every run, so the
                    // choice reflects the network at that moment.
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    // With a connected network the job runs right here. Otherwise it is handed to
                    // guard through ns4 with the same attempt number.
                    if (networkInfo != null && networkInfo.isConnected()) {
                        // Runs the job on the current thread with its attempt number unchanged.
                        scheduler.a(job, attempt);
                    } else {
                        guard.p(new ns4(scheduler, job, attempt));
                    }
                } catch (aa4 e) {
                    // On aa4 the job is passed on with the attempt count raised by one, so attempt
                    // 2 goes out as 3.
                    scheduler.d.G(job, attempt + 1, false);
                } finally {
                    int i = AlarmManagerSchedulerBroadcastReceiver.a;
                }
                break;
            case 5:
                dc0 registry = (dc0) target;
                int requestCode = intArg;
                Object result = ((hi2) extra).a;
                // Request codes map to string keys in registry.a. An unknown code makes this case
                // do nothing.
                String key = (String) registry.a.get(requestCode);
                if (key != null) {
                    // A missing entry in e is handled the same way as an entry without a callback.
                    s6 entry = (s6) registry.e.get(key);
                    n6 resultCallback = entry != null ? entry.a : null;
                    if (resultCallback != null) {
                        // The callback runs only if the key was still in d. Because removal
                        // succeeds once, each pending key delivers at most one result.
                        if (registry.d.remove(key)) {
                            resultCallback.g(result);
                        }
                    } else {
                        // With no callback registered, the result is kept in f under the key
                        // instead of being delivered.
                        registry.g.remove(key);
                        // A later result for the same key replaces the earlier one in f, because
                        // put overwrites.
                        registry.f.put(key, result);
                    }
                }
                break;
            case 6:
                dc0 resultRegistry = (dc0) target;
                // Result code 0 equals Activity.RESULT_CANCELED. The error reaches the registry
                // under the request code the caller supplied.
                int senderRequestCode = intArg;
                IntentSender.SendIntentException sendIntentException = (IntentSender.SendIntentException) extra;
                // Reports the failed send as result code 0 with the exception attached in the
                // intent, through the same path as a normal result.
                resultRegistry.a(senderRequestCode, 0, new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", sendIntentException));
                break;
        }
    }
}
