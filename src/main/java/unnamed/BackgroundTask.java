/*
 * Runs background jobs for many screens. The kind byte picks the job, and each job reads its
 * inputs from the object it casts the payload to. Most jobs do blocking work (package manager and
 * usage statistics queries, a database read, HTTP status checks, calls into a privileged service).
 * They hand results back through postValue on a LiveData, or by posting a follow-up Runnable to a
 * Handler or View. Several jobs replace lists or caches held in payload fields before posting
 * them, and the HTTP and detail-fetch jobs clear shared AtomicBoolean flags when they end. The
 * process sampler kind reposts a fresh task for itself every second while its running field is
 * true, and kinds 10 and 16 hand their work to the two private loaders at the end.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.icu.util.Calendar;
import android.os.Build;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Trace;
import android.provider.Settings;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.Formatter;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.PaywallActivity;
import flar2.appdashboard.R;
import flar2.appdashboard.history.HistoryFragment;
import flar2.appdashboard.permissionsSummary.search.PermissionsSearchFragment;
import flar2.appdashboard.tags.TagDatabase;
import flar2.appdashboard.utils.Tools;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs one of many unrelated jobs, picked by kind. The payload must be the type that kind's case
 * casts it to, or the cast throws ClassCastException. Any kind above 28, or a negative one, falls
 * to the default case, which expects a ComponentsViewModel.
 */
public final class BackgroundTask implements Runnable {
    /**
     * Selects the branch of run. Kinds without a case of their own, such as 0, 7, 11 or 19, land
     * in the default case just like out-of-range values, so they also need a ComponentsViewModel
     * payload.
     */
    public final byte kind;
    /**
     * The object the chosen case casts and works on. Many cases write results back into its
     * fields, such as components, recentApps, uidValues or appInfoCache, so the same instance
     * should not be reused by two tasks at once.
     */
    public final Object payload;

    /**
     * The payload comes first and the kind second. Nothing is checked here; a mismatched pair only
     * fails inside run, when the cast throws.
     */
    public BackgroundTask(Object payload, byte kind) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Returns nothing. Every case delivers its result by changing the payload, posting to a
     * LiveData, or posting another Runnable, and most cases swallow their own exceptions so the
     * calling thread sees no failure.
     */
    @Override
    public void run() {
        switch (kind) {
            case 3:
                HistoryFragment historyFragment = (HistoryFragment) payload;
                // The start offset is set before alpha and the animation, so the list begins one
                // full height below its resting place and slides up while fading in over 400 ms.
                // If the view has not been laid out yet, getHeight is 0 and only the fade is seen.
                historyFragment.recyclerView.setTranslationY(historyFragment.recyclerView.getHeight());
                historyFragment.recyclerView.setAlpha(0.0f);
                historyFragment.recyclerView.animate()
                        .translationY(0)
                        .setDuration(400)
                        .alpha(1.0f)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .start();
                break;
            // Turns the raw history records into a flat list of date headers (item type 0) and
            // rows (item type 1), filtered by event type and by the search text.
            case 4: {
                final HistoryViewModel vm = (HistoryViewModel) payload;
                // The LiveData may still be empty. The raw cast is unchecked, so a list of another
                // element type only fails later, when an entry is read as a TagRecord.
                List<TagRecord> rawList = (List) vm.entries.getValue();


                // With no records nothing is posted at all: the screen keeps its previous list and
                // filterActive is not updated.
                if (rawList == null || rawList.isEmpty()) {
                    break;
                }
                // Sorting a copy keeps the list held by the LiveData unchanged.
                List<TagRecord> list = new ArrayList<>(rawList);
                // The header logic below inserts a new header each time the date text differs from
                // the one before, so this sort decides whether records of one day end up under a
                // single header.
                list.sort(new ComparatorByType((byte) 0));

                // The mask keeps one bit per event type. A stored value of 0 or below means no
                // filter and becomes 31, which is all five bits (1+2+4+8+16).
                int typeBitMask = FeatureFlags.getInt("hfs");
                if (typeBitMask <= 0) {
                    typeBitMask = 31;
                }

                String queryFilter = (String) vm.query.getValue();
                // A null query behaves like an empty one. Trimming and lowercasing here lets the
                // label match below ignore case and surrounding spaces.
                String queryLower = (queryFilter == null ? "" : queryFilter).trim().toLowerCase();

                // A FULL date in the default locale serves as both the header text and the
                // grouping key, so two timestamps on the same calendar day share one header.
                DateFormat dateFmt = DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault());

                List<HistoryListItem> result = new ArrayList<>();
                String lastDateLabel = "";

                for (TagRecord entry : list) {
                    String appLabelRaw = entry.label;
                    long timestamp = entry.timestamp;

                    // Records whose timestamp is not above this fixed cutoff are skipped entirely
                    // and produce neither a header nor a row.
                    if (timestamp > 1451538000000L) {
                        int eventType;
                        // The flags are tested in a fixed order, so the first true one wins. For
                        // example, a record with both updated and uninstalled set counts as type
                        // 2. A record with none of the four flags set is type 1.
                        if (entry.updated) {
                            eventType = 2;
                        } else if (entry.uninstalled) {
                            eventType = 3;
                        } else if (entry.reinstalled) {
                            eventType = 4;
                        } else if (entry.downgraded) {
                            eventType = 5;
                        } else {
                            eventType = 1;
                        }

                        // Each event type has its own bit in the filter mask
                        int typeIndex = eventType - 1;
                        boolean passesTypeFilter;
                        // Type 1 maps to bit 1, type 2 to bit 2, type 3 to bit 4, type 4 to bit 8
                        // and type 5 to bit 16. With a mask of 5 (1|4), only types 1 and 3 pass.
                        // The default branch is reached only if eventType leaves the range 1 to 5.
                        switch (typeIndex) {
                            case 0:
                                passesTypeFilter = (typeBitMask & 1) == 1;
                                break;
                            case 1:
                                passesTypeFilter = (typeBitMask & 2) == 2;
                                break;
                            case 2:
                                passesTypeFilter = (typeBitMask & 4) == 4;
                                break;
                            case 3:
                                passesTypeFilter = (typeBitMask & 8) == 8;
                                break;
                            case 4:
                                passesTypeFilter = (typeBitMask & 0x10) == 16;
                                break;
                            default:
                                passesTypeFilter = false;
                        }

                        if (passesTypeFilter) {
                            String labelLower = appLabelRaw.toLowerCase();
                            // An empty query lets every label through; otherwise the lowercased
                            // query must appear somewhere in the lowercased label.
                            boolean passesQuery = queryLower.isEmpty() || labelLower.contains(queryLower);

                            if (passesQuery) {
                                String dateLabel = dateFmt.format(new Date(timestamp));

                                // A header is added only when the day changes from the previous
                                // kept row, so days whose rows were all filtered out get no
                                // header.
                                if (!dateLabel.equals(lastDateLabel)) {
                                    result.add(new HistoryListItem(0, dateLabel, null, null));
                                    lastDateLabel = dateLabel;
                                }

                                HistoryRow row = new HistoryRow();
                                row.dateLabel = dateLabel;
                                row.packageName = entry.packageName;
                                row.label = appLabelRaw;
                                row.timestamp = timestamp;
                                row.eventType = eventType;
                                row.versionName = entry.versionName;

                                // Highlighting is done only while searching. When the query is
                                // empty, highlightedLabel is set to null and the row shows its
                                // plain label.
                                if (!queryLower.isEmpty()) {
                                    if (labelLower.contains(queryLower)) {
                                        SpannableString highlighted = new SpannableString(appLabelRaw);
                                        String lowerLabel = appLabelRaw.toLowerCase();
                                        // The search resumes after the end of each match, so
                                        // matches never overlap. For the label "Papa" and the
                                        // query "pa", spans cover 0 to 2 and 2 to 4, and then
                                        // indexOf returns -1.
                                        int from = 0;
                                        while (true) {
                                            int indexOf = lowerLabel.indexOf(queryLower, from);
                                            if (indexOf == -1) {
                                                break;
                                            }
                                            int color = vm.context.getColor(R.color.highlight);
                                            // Each match gets its own span object, because a
                                            // single span instance can only be attached to one
                                            // range.
                                            highlighted.setSpan(new BackgroundColorSpan(color), indexOf,
                                                    queryLower.length() + indexOf, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            from = indexOf + queryLower.length();
                                        }
                                        row.highlightedLabel = highlighted;
                                    }
                                } else {
                                    row.highlightedLabel = null;
                                }

                                // Row items carry the query as well as the row, while header items
                                // carry only their date text.
                                result.add(new HistoryListItem(1, null, queryLower, row));
                            }
                        }
                    }
                }

                // The filter indicator is on whenever at least one of the five type bits is
                // cleared. It is posted even when the query alone removed every row.
                vm.filterActive.postValue(typeBitMask != 31);

                final List<HistoryListItem> finalResult = result;
                // The finished list is not posted from here. It goes to the view model's handler
                // through TaskDispatcher2 kind 21, which receives this list as its payload.
                vm.handler.post(new TaskDispatcher2(vm, (Object) finalResult, (byte) 21));
                break;
            }
            // Asks the remote status endpoint about this install and reports the answer through
            // the callback. The shared in-flight flag is cleared in finally whatever happens, so a
            // later check can start.
            case 5: {
                CallbackDispatcher cb = (CallbackDispatcher) payload;
                AtomicBoolean inFlight = AppConfig.legacyCheckInFlight;
                try {
                    String anonId = FeatureFlags.getAnonId();
                    ExecutorService networkPool = AppExecutors.EXECUTOR;
                    // Every character outside letters, digits, dot, underscore and hyphen becomes
                    // an underscore, so the version can go into the query string unescaped. The
                    // literal shown here has no such characters, so it passes through unchanged.
                    String appVersion = ("3.19"
                            + '-' + "319").replaceAll("[^A-Za-z0-9._-]", "_");
                    String url = "https://billing.vendor.example/v1/legacy/status"
                            + "?appId=" + "YOUR_APP_ID"
                            + "&anonId=" + anonId
                            + "&appVersion=" + appVersion;

                    okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
                    builder.url(url);
                    builder.get();
                    okhttp3.Request request = builder.build();
                    okhttp3.OkHttpClient httpClient = AppConfig.httpClient();
                    // Try-with-resources closes the response, and with it the body, on every path,
                    // including when JSON parsing throws.
                    try (okhttp3.Response response = httpClient.newCall(request).execute()) {
                        // Only status 200 is handled. Any other code leaves the last-check time
                        // unchanged and never calls the callback.
                        if (response.code() == 200) {
                            okhttp3.ResponseBody body = response.body();
                            // A missing body becomes an empty string. new JSONObject("") then
                            // throws, the catch below swallows the error, and neither the
                            // timestamp nor the callback is reached.
                            String bodyStr = body != null ? body.string() : "";
                            JSONObject json = new JSONObject(bodyStr);
                            // The last-check time is stored only after the body parsed as JSON, so
                            // a malformed reply does not count as a completed check.
                            FeatureFlags.putLong("legacy_status_last_check", System.currentTimeMillis());
                            // Missing fields fall back to false and empty strings, so the callback
                            // always receives non-null values. It runs on the thread executing
                            // this task, not on the main thread.
                            boolean showWarning = json.optBoolean("premium", false);
                            String description = json.optString("reason", "");
                            String purchase = json.optString("productId", "");
                            cb.onLegacyStatus(description, purchase, showWarning);
                        }
                    }
                } catch (Exception ignored) {
                } finally {
                    inFlight.set(false);
                }
                break;
            }

            case 6: {
                // A null payload is accepted and does nothing. Otherwise the job is cancelled with
                // no cause given.
                kotlinx.coroutines.Job job = (kotlinx.coroutines.Job) payload;
                if (job != null) {
                    job.cancel((java.util.concurrent.CancellationException) null);
                }
                break;
            }

            case 9: {
                // Builds one memory row for RAM and, when swap is present, a second row for swap,
                // then posts both together.
                AppViewModel2 vm = (AppViewModel2) payload;
                ArrayList<AppItem> items = new ArrayList<>();
                final ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                Context context = vm.getApplication();
                final ActivityManager activityManager = (ActivityManager) context.getSystemService(
                        Context.ACTIVITY_SERVICE
                );
                activityManager.getMemoryInfo(info);
                // The value is total memory minus available memory, that is, the amount in use,
                // even though the name says otherwise.
                final long availRam = info.totalMem - info.availMem;
                final double limit = 100.0d;
                // Used memory as a percentage of total. With 8 GiB total and 2 GiB available, 6
                // GiB is used, giving 75.0. Math.ceil then rounds any fraction up, so 74.2 becomes
                // 75.
                final double percent =((( (double) availRam) / ((double) info.totalMem))) * limit;
                final int percentRounded = (int) Math.ceil(percent);

                final String of = context.getString(R.string.of);
                final Spannable.Factory factory = Tools.spannableFactory;
                final String totalRamFormatted = Formatter.formatFileSize(context, info.totalMem);
                final String used = context.getString(R.string.used_lowercase);
                final String usedRamFormatted = Formatter.formatFileSize(context, availRam);
                final String freeRamFormatted = Formatter.formatFileSize(context, info.availMem);
                double percentAvailable = ( ( (double) info.availMem) / ((double)info.totalMem) ) * 100.0d;

                // The summary joins the rounded percentage, the "of" resource string, the
                // formatted total and the "used" resource string, with single spaces between them.
                final String ramInfoText = percentRounded +
                        "% " +
                        of +
                        ' ' +
                        totalRamFormatted +
                        ' ' +
                        used;
                // Arguments in order: the rounded percentage, the used amount, the free amount and
                // the summary text.
                items.add(
                        new AppItem(
                                (int) Math.ceil(percent),
                                usedRamFormatted,
                                freeRamFormatted,
                                ramInfoText
                                )
                          );
                Long[] swapInfo;
                try {
                    // A one-element array holding -1 means no swap. Every failure path produces
                    // that value, so the length check below is the only test that decides whether
                    // a swap row is added.
                    final String memInfo = Tools.getMemInfo();
                    try {
                        if (memInfo.contains("Swap")) {
                            // Keeps the text after the first "Swap:" label. If that text starts
                            // with whitespace, splitting on runs of whitespace gives an empty
                            // first element, and the first three numbers land at indexes 1, 2 and
                            // 3.
                            String swapLine = memInfo.split("Swap:")[1];
                            final String[] parts = swapLine.split("\\s+");
                            // A first figure of "0" means swap is absent, so no row is made. Any
                            // other figures are multiplied by 1024*1024; for example, "Swap: 2048
                            // 512 1536" gives a total of 2,147,483,648 bytes.
                            if (!parts[1].equals("0")) {
                                swapInfo = new Long[]{
                                        Long.parseLong(parts[1]) * (1024 * 1024),
                                        Long.parseLong(parts[2]) * (1024 * 1024),
                                        Long.parseLong(parts[3]) * (1024 * 1024)};
                            } else {
                                swapInfo = new Long[]{-1L};
                            }
                        } else {
                            swapInfo = new Long[]{-1L};
                        }
                    } catch (java.lang.Exception e) {
                        e.printStackTrace();
                        swapInfo = new Long[]{-1L};
                    }
                } catch (java.lang.Exception e) {
                    e.printStackTrace();
                    swapInfo = new Long[]{-1L};
                }
                // Proceeds only when the parse gave three real values rather than the -1 sentinel.
                if (swapInfo.length > 1) {
                    try {
                        // Element 1 over element 0, as a percentage. With 512 of 2048 this gives
                        // 25.0, and Math.ceil keeps it at 25.
                        final double swapPercent = ( (double) swapInfo[1] / ((double) swapInfo[0]) * 100.0);

                        final String ofSwap = context.getString(R.string.of);
                        final String totalSwapFormatted = Formatter.formatFileSize(context, swapInfo[0]);
                        final String usedSwap = context.getString(R.string.used_lowercase);
                        final String usedSwapFormatted = Formatter.formatFileSize(context,  swapInfo[1]);
                        final String freeSwapFormatted = Formatter.formatFileSize(context, swapInfo[2]);

                        final String swapInfoText = ((int) Math.ceil(swapPercent)) +
                                                    "% " +
                                                    ofSwap +
                                                    ' ' +
                                                    totalSwapFormatted +
                                                    ' ' +
                                                    usedSwap;
                        items.add(
                                new AppItem((int) Math.ceil(swapPercent),
                                usedSwapFormatted,
                                freeSwapFormatted,
                                swapInfoText)
                        );
                    } catch (java.lang.Exception e) {
                        e.printStackTrace();
                    }
                }

                LoadResult loadResult = new LoadResult(items, 12, 5);
                // postValue may be called from this background thread; the observer receives the
                // result on the main thread.
                vm.repository.postValue(loadResult);
                break;
            }

            case 10: {
                loadDataUsage((UsageQuery) payload);
                break;
            }

            // Rebuilds the list of recently installed or updated apps from the app list held in
            // the view model.
            case 12: {
                DataLoader vm = (DataLoader) payload;
                Context context = vm.context;
                // A new list replaces the old one before filling, so the result never mixes
                // entries from an earlier run.
                vm.recentApps = new CopyOnWriteArrayList<>();

                // If the app list is not loaded yet, nothing is posted and recentApps stays as the
                // new empty list.
                List allApps = (List) vm.apps.getValue();
                if (allApps != null) {
                    ArrayList<AppInfo3> sortedByLastUpdate = new ArrayList<>(allApps);
                    sortedByLastUpdate.sort(new ComparatorByType((byte) 3));
                    // The window logic below treats index 5 of this reversed order as the sixth
                    // entry.
                    Collections.reverse(sortedByLastUpdate);

                    // The default window is 7,776,000,000 ms, which is 90 days.
                    long cutoffMs = 7776000000L;
                    // If there are more than five apps and the sixth one was updated more than 90
                    // days ago, the window is widened to that app's age. For example, if it was
                    // updated 120 days ago, the window becomes 120 days, so at least the apps
                    // newer than it are listed.
                    if (sortedByLastUpdate.size() > 5
                            && System.currentTimeMillis() - sortedByLastUpdate.get(5).lastUpdateTime > cutoffMs) {
                        cutoffMs = System.currentTimeMillis() - sortedByLastUpdate.get(5).lastUpdateTime;
                    }

                    for (AppInfo3 obj : sortedByLastUpdate) {
                        try {
                            long lastUpdate = obj.lastUpdateTime;
                            String pkgName = obj.packageName;
                            // The clock is read again for each app, so the sixth app itself
                            // usually falls just outside a window that was widened to its exact
                            // age.
                            if (System.currentTimeMillis() - lastUpdate < cutoffMs) {
                                int updateType;
                                // When the last update time equals the first install time, the app
                                // was never updated, so it is labelled installed.
                                if (lastUpdate == obj.firstInstallTime) {
                                    updateType = R.string.installed;
                                } else {
                                    updateType = R.string.updated;
                                }

                                // getClass() is used here only to throw a NullPointerException on
                                // a null context. The catch at the end of the loop body turns that
                                // into skipping this app.
                                context.getClass();
                                TagDatabase db = TagDatabase.getInstance(context.getApplicationContext());
                                AppDataDao appDataDao = db.tagDao();
                                AppData model;
                                // A failed database lookup is printed and treated as having no
                                // stored entry, so the app gets no custom label.
                                try {
                                    model = appDataDao.findAppByPackageName(pkgName);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    model = null;
                                }
                                String labelOverride = model != null ? model.appName : null;

                                RecentAppItem item = new RecentAppItem();
                                item.packageName = pkgName;
                                item.status = updateType;
                                item.date = Tools.formatDate(context, obj.lastUpdateTime);
                                item.label = obj.getLabel();
                                item.versionName = obj.versionName;
                                item.customLabel = labelOverride;
                                vm.recentApps.add(item);
                            }
                        } catch (NullPointerException ignored) {
                        }
                    }
                    // Posted even when no app falls inside the window, so the observer then
                    // receives an empty list.
                    vm.postRecentApps(vm.recentApps);
                }
                break;
            }

            case 13: {
                AppStatusViewModel task = (AppStatusViewModel) payload;
                Context appContext = task.getApplication();
                appContext.getClass();
                NotificationManager notificationManager =(NotificationManager) appContext.getSystemService(
                        Context.NOTIFICATION_SERVICE);

                // The check applies only on Android 13 and later with notifications turned off. In
                // every other case nothing is posted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                        !notificationManager.areNotificationsEnabled()) {
                    // When the "phnc" preference is set, nothing is posted. Otherwise a result
                    // with an empty item list is posted.
                    if (!FeatureFlags.getBoolean("phnc")) {
                        ArrayList<AppItem> notChannelInfo = new ArrayList<>();
                        LoadResult loadResult = new LoadResult(notChannelInfo, 15, 20);
                        task.liveData.postValue(loadResult);
                    }
                }
                break;
            }

            // Runs on the activity's thread, because it creates views and shows a dialog. It
            // either reports a lockout or opens the access-code prompt.
            case 14: {
                PaywallActivity activity = (PaywallActivity) payload;
                if (!activity.isFinishing()) {
                    // The remaining lockout is the stored "rul" time minus now, never below zero.
                    // If "rul" is 30,000 ms in the future, locked is 30,000, so the toast appears
                    // and no dialog is shown.
                    long locked = Math.max(0L, FeatureFlags.getLong("rul") - System.currentTimeMillis());
                    if (locked > 0) {
                        Toast.makeText(activity,
                                "Entry error",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        final EditText editText = new EditText(activity);
                        // Capital letters and no suggestions, so the code is typed in upper case
                        // without the keyboard changing it.
                        editText.setInputType(
                                InputType.TYPE_CLASS_TEXT
                                        | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
                                        | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                        editText.setHint("Access code");

                        // Converts 20 dp to pixels. At density 2.0 this gives 40 px at the sides
                        // and 20 px at the top.
                        int pad = (int) (20 * activity.getResources().getDisplayMetrics().density);
                        FrameLayout container = new FrameLayout(activity);
                        container.setPadding(pad, pad / 2, pad, 0);
                        container.addView(editText);

                        AlertDialogBuilder builder = new AlertDialogBuilder(activity, R.style.AppTheme_AlertDialogTheme);
                        AlertParams params = builder.params;
                        params.title = "Enter access code";
                        params.view = container;
                        // The unlock listener gets the same EditText, so it can read whatever was
                        // typed when Unlock is pressed.
                        builder.setPositiveButton("Unlock", new UnlockListener(activity, editText, (byte) 10));
                        // Cancel closes the dialog without any other action.
                        builder.setNegativeButton(android.R.string.cancel);
                        builder.show();
                    }
                }
                break;
            }

            case 15: {
                PermissionsSearchFragment fragment = (PermissionsSearchFragment) payload;
                Context context = fragment.requireContext();
                InputMethodManager lm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_IMPLICIT asks for the keyboard as a soft request, which the system may
                // ignore.
                lm.showSoftInput(fragment.searchField, InputMethodManager.SHOW_IMPLICIT);
                break;
            }

            case 16: {
                loadPermissions((PermissionRequest) payload);
                break;
            }

            // Takes one sample of running processes from the privileged service, groups it by uid,
            // posts the grouped list to the main handler, and schedules the next sample.
            case 18: {
                ProcessSampler sampler = (ProcessSampler) payload;

                // The start time of this pass is handed to the main-thread dispatch together with
                // the results.
                long t1 = System.currentTimeMillis();

                List<CacheEntryParcel> list = null;
                try {
                    IShizukuService svc = PermissionChecker.getService(sampler.context);
                    if (svc != null) {
                        // DeadObjectException means the service process has died, so a reconnect
                        // is started. Any other failure is logged. In both cases list stays null
                        // and is turned into an empty list below.
                        list = svc.getCpuHogs(200);
                    }
                } catch (DeadObjectException e) {
                        PermissionChecker.reconnect((MainApp) sampler.context);
                } catch (Throwable e) {
                    Log.e("ProcSampler2", "getTopSnapshot threw", e);
                }
                if (list == null) {
                    list = new ArrayList<>();
                }
                // On the first pass, memory details are fetched inline so the first results can
                // already include them. compareAndSet lets only one detail fetch run at a time,
                // and an empty sample never claims the flag.
                if (sampler.needsInitialDetails) {
                    AtomicBoolean inFlight = sampler.detailInFlight;
                    boolean claimed = !list.isEmpty()
                            && inFlight.compareAndSet(false, true);
                    if (claimed) {
                        try {
                            int[] pids = ProcessSampler.collectPids(list);
                            if (pids.length != 0) {
                                Context ctx = sampler.context;
                                List stats;
                                try {
                                    IShizukuService svc = PermissionChecker.getService(ctx);
                                    stats = svc != null ? svc.getProcessMemoryInfos(pids) : null;
                                } catch (DeadObjectException e) {
                                    PermissionChecker.reconnect((MainApp) ctx);
                                    stats = null;
                                } catch (Throwable e) {
                                    stats = null;
                                }
                                // Called even when stats is null, so the sampler itself decides
                                // what a failed fetch means for its stored details.
                                sampler.applyMemoryStats(stats, pids);
                            }
                        } catch (Throwable ignored) {
                        } finally {
                            // The flag is released in finally, so a throw inside the fetch cannot
                            // leave it set and block the 30-second refresh.
                            inFlight.set(false);
                        }
                    }
                    // Cleared whether or not the fetch ran. If another fetch held the flag, or the
                    // sample was empty, later details come only from the periodic refresh below.
                    sampler.needsInitialDetails = false;
                }
                Context ctx = sampler.context;
                // The map is emptied on every pass. The service returns a flat array of uid and
                // value pairs; for example, {10123, 100, 1000, 300} stores 10123→100 and 1000→300.
                // A trailing odd element is ignored, and if the call fails the map stays empty.
                sampler.uidValues.clear();
                try {
                    IShizukuService svc = PermissionChecker.getService(ctx);
                    if (svc != null) {
                        int[] flat = svc.getImportanceByUid();
                        if (flat != null) {
                            int j = 0;
                            while (j + 1 < flat.length) {
                                sampler.uidValues.put(flat[j], flat[j + 1]);
                                j += 2;
                            }
                        }
                    }
                } catch (DeadObjectException e) {
                    PermissionChecker.reconnect((MainApp) ctx);
                } catch (Throwable ignored) {
                }
                // Per-uid accumulators keyed by uid, filled in one pass over the sample and read
                // back when the entries are built.
                SparseArray<List<ProcessStat>> keyedByUid = new SparseArray<>();
                SparseArray<Double> sumOfCvCPU = new SparseArray<>();
                SparseArray<Integer> numOfThreads = new SparseArray<>();
                SparseArray<Integer> sumOfMemoryRSS = new SparseArray<>();
                SparseArray<Integer> sumOfMemory = new SparseArray<>();
                SparseIntArray highOfPriorities = new SparseIntArray();
                SparseArray<Long> earliestStartTime = new SparseArray<>();
                SparseArray<Long> sumOfUserTimes = new SparseArray<>();
                SparseArray<Long> sumOfSystemTimes = new SparseArray<>();
                SparseIntArray sumOfNice = new SparseIntArray();
                SparseIntArray sumOfMajorFaults = new SparseIntArray();
                SparseArray<int[]> aggMem = new SparseArray<>();
                HashMap<Integer, HashMap<String, Double>> perUidCmdCpu = new HashMap<>();

                for (int si = 0; si < list.size(); si++) {
                    CacheEntryParcel s = list.get(si);
                    // Null entries and entries with a pid of 0 or below are skipped before
                    // anything is counted.
                    if (s == null || s.pid <= 0) continue;

                    int pid = s.pid;
                    int uid = s.uid;
                    // A NaN or negative CPU reading counts as 0, and the thread count is at least
                    // 1.
                    double cpu = (Float.isNaN(s.cpuPercent) || s.cpuPercent < 0) ? 0d : s.cpuPercent;
                    int threads = Math.max(1, s.threadCount);
                    char st = (char) s.state;
                    // Any state letter outside the six known ones is treated as 'S', so the
                    // default label branch below is never reached.
                    if (st != 'R' && st != 'S' && st != 'D' && st != 'T' && st != 'Z' && st != 'I') {
                        st = 'S';
                    }
                    String stateLabel;
                    switch (st) {
                        case 'R': stateLabel = "Running"; break;
                        case 'T': stateLabel = "Stopped"; break;
                        case 'Z': stateLabel = "Zombie"; break;
                        case 'D': stateLabel = "Uninterruptible"; break;
                        case 'I': stateLabel = "Idle"; break;
                        case 'S': stateLabel = "Sleeping"; break;
                        default: stateLabel = "" + st; break;
                    }
                    String rawName = (s.name != null && !s.name.isEmpty()) ? s.name : "(unknown)";
                    String name;
                    if (rawName == null) {
                        name = "(unknown)";
                    } else {
                        // Control characters and Unicode format characters are dropped, and curly
                        // double and single quotes become plain ones. For example, “foo” followed
                        // by a newline becomes "foo" in straight quotes. A name that is empty
                        // after trimming becomes "(unknown)".
                        StringBuilder sb = new StringBuilder(rawName.length());
                        for (int i = 0; i < rawName.length(); i++) {
                            char c = rawName.charAt(i);
                            if (c == 0 || c < 0x20) continue;
                            if (Character.getType(c) == Character.FORMAT) continue;
                            if (c == 0x201C || c == 0x201D || c == 0x201E || c == 0x201F) c = 0x22;
                            if (c == 0x2018 || c == 0x2019 || c == 0x201A || c == 0x201B) c = 0x27;
                            sb.append(c);
                        }
                        String cleaned = sb.toString().trim();
                        name = cleaned.isEmpty() ? "(unknown)" : cleaned;
                    }

                    // Idle processes of system uids are left out
                    if (uid >= 0 && uid < 10000 && cpu < 0.1) continue;

                    // rss is clamped at 0. PSS comes from the detail map when a positive value is
                    // stored for this pid; otherwise RSS is used in its place.
                    int totalRam = Math.max(0, s.rss);
                    ProcessMemoryInfo mm = (ProcessMemoryInfo) sampler.memoryDetails.get(pid);
                    int totalPss = (mm != null ? mm.pss : 0);
                    if (totalPss <= 0) totalPss = totalRam;
                    int majorFaults = (int) Math.max(0, s.majorFaults);
                    ProcessStat ps = new ProcessStat(pid, name, stateLabel, threads, cpu, totalRam, totalPss);

                    // Processes are bucketed by uid. A pid already in the bucket is not added a
                    // second time, but its figures are still added to the uid totals below.
                    List<ProcessStat> bucket = keyedByUid.get(uid);
                    if (bucket == null) {
                        bucket = new ArrayList<>();
                        keyedByUid.put(uid, bucket);
                    }
                    boolean found = false;
                    for (int bi = 0; bi < bucket.size(); bi++) {
                        if (bucket.get(bi).pid == pid) { found = true; break; }
                    }
                    if (!found) bucket.add(ps);
                    sumOfCvCPU.put(uid, (sumOfCvCPU.get(uid) == null ? 0d : sumOfCvCPU.get(uid)) + cpu);
                    numOfThreads.put(uid, (numOfThreads.get(uid) == null ? 0 : numOfThreads.get(uid)) + threads);
                    sumOfMemoryRSS.put(uid, (sumOfMemoryRSS.get(uid) == null ? 0 : sumOfMemoryRSS.get(uid)) + totalRam);
                    sumOfMemory.put(uid, (sumOfMemory.get(uid) == null ? 0 : sumOfMemory.get(uid)) + totalPss);
                    // Keeps the smallest priority value seen for the uid. Integer.MAX_VALUE stands
                    // for no value yet.
                    int prevHi = highOfPriorities.get(uid, Integer.MAX_VALUE);
                    if (s.priority < prevHi) {
                        highOfPriorities.put(uid, s.priority);
                    }

                    // Only positive start times count, so a uid whose processes all report 0 keeps
                    // no earliest time and gets 0 below.
                    if (s.startTime > 0) {
                        Long prevStart = earliestStartTime.get(uid);
                        if (prevStart == null || s.startTime < prevStart) {
                            earliestStartTime.put(uid, s.startTime);
                        }
                    }
                    long prevUser = sumOfUserTimes.get(uid) == null ? 0L : sumOfUserTimes.get(uid);
                    // Negative user, system and nice values are clamped to 0 before summing, so
                    // they never lower a uid's total.
                    sumOfUserTimes.put(uid, Math.max(0L, s.userTime) + prevUser);
                    long prevSystem = sumOfSystemTimes.get(uid) == null ? 0L : sumOfSystemTimes.get(uid);
                    sumOfSystemTimes.put(uid, Math.max(0L, s.systemTime) + prevSystem);
                    int prevNice = sumOfNice.get(uid, 0);
                    sumOfNice.put(uid, Math.max(0, s.nice) + prevNice);

                    sumOfMajorFaults.put(uid, sumOfMajorFaults.get(uid, 0) + majorFaults);

                    if (mm != null) {
                        // Slots 0 to 4 add up the per-process heap figures. Slot 5 is set to 1
                        // once any process of the uid had detail data, and a breakdown is built
                        // only in that case.
                        int[] ag = aggMem.get(uid);
                        if (ag == null) {
                            ag = new int[6];
                            aggMem.put(uid, ag);
                        }
                        // The service fills the heap summary (Java, native, graphics), which is
                        // what the detail screen shows.
                        ag[0] += Math.max(0, mm.javaHeap);
                        ag[1] += Math.max(0, mm.nativeHeap);
                        ag[2] += Math.max(0, mm.graphics);
                        ag[3] += Math.max(0, mm.privateOther);
                        ag[4] += Math.max(0, mm.totalSwap);
                        ag[5] = 1;
                    }
                    // CPU is summed per package name within each uid, so the package using the
                    // most CPU can name the uid's entry.
                    if (s.packageName != null && !s.packageName.isEmpty()) {
                        HashMap<String, Double> cmdMap = perUidCmdCpu.get(uid);
                        if (cmdMap == null) {
                            cmdMap = new HashMap<>();
                            perUidCmdCpu.put(uid, cmdMap);
                        }
                        Double prev = cmdMap.get(s.packageName);
                        cmdMap.put(s.packageName, (prev == null ? 0d : prev) + cpu);
                    }
                }
                ArrayList<ProcessEntry> appList = new ArrayList<>(keyedByUid.size());
                for (int i = 0; i < keyedByUid.size(); i++) {
                    int uid = keyedByUid.keyAt(i);
                    List<ProcessStat> list1 = keyedByUid.valueAt(i);
                    if (list1 == null || list1.isEmpty()) continue;

                    // Each uid's process list is sorted with SortKeyInt kind 3 before it is
                    // attached to the entry.
                    list1.sort(Comparator.comparingInt(new SortKeyInt((byte) 3)));

                    double totalCPU = sumOfCvCPU.get(uid) == null ? 0d : sumOfCvCPU.get(uid);
                    int threadCount = numOfThreads.get(uid) == null ? 0 : numOfThreads.get(uid);
                    int totalRSS = sumOfMemoryRSS.get(uid) == null ? 0 : sumOfMemoryRSS.get(uid);
                    int totalPSS = sumOfMemory.get(uid) == null ? 0 : sumOfMemory.get(uid);
                    HashMap<String, Double> cmdMap = perUidCmdCpu.get(uid);
                    String bestCmd = null;
                    // Picks the package with the highest summed CPU. Starting from -1 means a
                    // package with 0 CPU can still be chosen. Ties are settled by HashMap
                    // iteration order.
                    if (cmdMap != null && !cmdMap.isEmpty()) {
                        double bestCpu = -1.0;
                        for (Map.Entry<String, Double> e : cmdMap.entrySet()) {
                            if (e.getValue() > bestCpu) { bestCpu = e.getValue(); bestCmd = e.getKey(); }
                        }
                    }
                    // Integer.MAX_VALUE marks a uid the importance query did not report.
                    int uidValue = sampler.uidValues.get(uid, Integer.MAX_VALUE);
                    PackageManager pm = sampler.packageManager;
                    AppInfo4 appCache = (AppInfo4) sampler.appInfoCache.get(uid);

                    // Labels and icons are looked up again only when this uid has no cached entry,
                    // or when its top package has changed since the entry was cached.
                    if (appCache == null || (bestCmd != null && !bestCmd.equals(appCache.packageName))) {
                        String label = null;
                        Drawable icon = null;
                        ApplicationInfo appInfoLocal = null;
                        try {
                            if (bestCmd == null) {
                                // With no package name in the sample, the first package the
                                // package manager lists for the uid is used.
                                String[] pkgs = pm.getPackagesForUid(uid);
                                if (pkgs != null && pkgs.length > 0) bestCmd = pkgs[0];
                            }
                            if (bestCmd != null) {
                                appInfoLocal = pm.getApplicationInfo(bestCmd, 0);
                                CharSequence sysLabel = pm.getApplicationLabel(appInfoLocal);
                                label = (sysLabel != null) ? sysLabel.toString() : bestCmd;
                                icon = pm.getApplicationIcon(appInfoLocal);
                            }
                        } catch (Throwable ignore) {}
                        if (label == null) {
                            // Well-known system uids get fixed names; any other uid without a
                            // label shows as "uid:" followed by the number, for example
                            // "uid:10234".
                            if (uid == 0) label = "root";
                            else if (uid == 1000) label = "system";
                            else if (uid == 1001) label = "radio";
                            else if (uid == 1002) label = "bluetooth";
                            else if (uid == 1003) label = "graphics";
                            else if (uid == 1004) label = "input";
                            else if (uid == 1005) label = "audio";
                            else if (uid == 1006) label = "camera";
                            else if (uid == 1007) label = "log";
                            else if (uid == 1011) label = "adb";
                            else if (uid == 1013) label = "media";
                            else if (uid == 2000) label = "Shell";
                            else label = "uid:" + uid;
                        }
                        if (icon == null) icon = pm.getDefaultActivityIcon();
                        // The cached entry always has a non-null package string, so the comparison
                        // with bestCmd on later passes works.
                        if (bestCmd == null) bestCmd = "uid:" + uid;
                        appCache = new AppInfo4(uid, bestCmd, label, icon, appInfoLocal);
                        // The cache lives in the sampler and persists across passes, so icon and
                        // label lookups happen once per uid unless its top package changes.
                        sampler.appInfoCache.put(uid, appCache);
                    }
                    Long earliest = earliestStartTime.get(uid);
                    Long userTime = sumOfUserTimes.get(uid);
                    Long systemTime = sumOfSystemTimes.get(uid);

                    MemoryBreakdown memoryInfo = null;
                    int[] agg = aggMem.get(uid);
                    // Only slots 0 to 2 (Java heap, native heap, graphics) are passed on. Slots
                    // 3 and 4 are summed but not used here.
                    if (agg != null && agg[5] == 1) {
                        memoryInfo = new MemoryBreakdown(agg[0], agg[1], agg[2]);
                    }

                    appList.add(new ProcessEntry(appCache, totalCPU, threadCount, list1, totalRSS, totalPSS, uidValue,
                            highOfPriorities.get(uid, Integer.MAX_VALUE), earliest == null ? 0L : earliest,
                            userTime == null ? 0L : userTime,
                            sumOfNice.get(uid, 0), sumOfMajorFaults.get(uid, 0), memoryInfo)
                    );
                }

                // The whole list is sorted with ComparatorByType kind 8 before it is handed to the
                // main thread.
                appList.sort(new ComparatorByType((byte) 8));
                sampler.mainHandler.post(new DispatchRunnable(sampler, appList, t1));

                // Detail refresh runs at most every 30,000 ms and only when the sample was
                // non-empty. lastDetailRefresh is not updated here.
                boolean tick = !list.isEmpty() && (System.currentTimeMillis() - sampler.lastDetailRefresh) >= 30000L;
                if (tick) {
                    if (sampler.detailInFlight.compareAndSet(false, true)) {
                        int[] pids = ProcessSampler.collectPids(list);
                        // The flag claimed above is released on every path that does not hand work
                        // to the executor: no pids, executor shut down, or the submission
                        // rejected. When the job is accepted, the flag stays set for it.
                        if (pids.length == 0) {
                            sampler.detailInFlight.set(false);
                        } else if (sampler.detailExecutor.isShutdown()) {
                            sampler.detailInFlight.set(false);
                        } else {
                            try {
                                sampler.detailExecutor.execute(new DispatchRunnable(sampler, pids, (byte) 22));
                            } catch (RejectedExecutionException ignored) {
                                sampler.detailInFlight.set(false);
                            }
                        }
                    }
                }
                // Each pass posts a new task for the next one, 1 s later, on loopHandler. Clearing
                // running stops the cycle, but a pass already under way still completes and posts
                // its results.
                if (sampler.running) {
                    sampler.loopHandler.postDelayed(new BackgroundTask(sampler, (byte) 18), 1000L);
                }
                break;
            }

            // Lists the content providers of either an archive file or an installed package, then
            // posts the list sorted with ComponentComparator kind 6.
            case 20: {
                ComponentsViewModel vm = (ComponentsViewModel) payload;
                String archivePath = vm.archivePath;
                Context context = vm.context;
                // A fresh list is made before the lookup, so a missing package or archive still
                // posts an empty list instead of stale entries.
                vm.components = new ArrayList<>();
                try {
                    context.getClass();
                    PackageManager pm = context.getPackageManager();
                    PackageInfo packageInfo;
                    // With an archive path, the file is parsed instead of the installed package
                    // being read.
                    if (archivePath != null) {
                        packageInfo = context.getPackageManager().getPackageArchiveInfo(archivePath, PackageManager.GET_PROVIDERS);
                    } else {
                        packageInfo = pm.getPackageInfo(vm.appInfo.packageName, 8200);
                    }
                    if (packageInfo != null) {
                        ProviderInfo[] providerList = packageInfo.providers;

                        int i = 0;
                        if (providerList != null) {
                            int length = providerList.length;
                            while (i < length) {
                                ProviderInfo provider = providerList[i];
                                String flatName = provider.name;
                                // The short name is the text after the last dot; a name with no
                                // dot is kept whole. For example, "com.a.MyProvider" becomes
                                // "MyProvider". The provider's authority is stored alongside.
                                vm.components.add(new ComponentEntry(
                                        null,
                                        provider.name,
                                        flatName.substring(flatName.lastIndexOf(".") + 1),
                                        provider.grantUriPermissions,
                                        false,
                                        provider.authority,
                                        null, null, 4));
                                i++;
                            }
                            ComponentComparator comparator = new ComponentComparator((byte) 6);
                            Collections.sort(vm.components, comparator);
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // Posted on every path, including a missing package, so the observer always
                // receives a list.
                vm.result.postValue(vm.components);
                break;
            }
            // Fetches the purchase status, sorts each product into still valid or refunded, and
            // hands both sets to the callback. The in-flight flag is cleared in finally.
            case 21: {
                PurchaseCallback callback = (PurchaseCallback) payload;
                AtomicBoolean inFlight = PurchaseSyncHelper.inFlight;
                try {
                    String anonId = FeatureFlags.getAnonId();
                    ExecutorService networkPool = AppExecutors.EXECUTOR;
                    String url = "https://billing.vendor.example/v1/purchase/status?appId=YOUR_APP_ID&anonId=" + anonId
                            + "&appVersion=" + "3.19-319".replaceAll("[^A-Za-z0-9._-]", "_");
                    okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
                    builder.url(url);
                    builder.get();
                    okhttp3.Request request = builder.build();
                    okhttp3.OkHttpClient httpClient = PurchaseSyncHelper.httpClient();
                    try (okhttp3.Response response = httpClient.newCall(request).execute()) {
                        if (response.code() == 200) {
                            // Unlike the other status check, the time is stored before the body is
                            // parsed, so a 200 reply counts as checked even if the JSON turns out
                            // to be malformed.
                            FeatureFlags.putLong("purchase_status_last_check", System.currentTimeMillis());
                            okhttp3.ResponseBody body = response.body();
                            String bodyStr = body != null ? body.string() : "";
                            JSONObject json = new JSONObject(bodyStr);
                            JSONArray entitlements = json.optJSONArray("entitlements");
                            // break leaves the whole switch from inside try-with-resources. The
                            // response is still closed and the finally still clears the flag, but
                            // the callback is not called.
                            if (entitlements == null) {
                                break;
                            }
                            Set<String> refunded = new HashSet<>();
                            Set<String> alive = new HashSet<>();
                            Map<String, Long> aliveExpiries = new HashMap<>();
                            for (int i = 0; i < entitlements.length(); i++) {
                                JSONObject entry = entitlements.getJSONObject(i);
                                String purchase = entry.optString("productId", "");
                                if (purchase.isEmpty()) {
                                    continue;
                                }
                                // A subscription is valid when "premium" is true or absent, and
                                // refunded when it is false. Any other product is refunded only
                                // when its "refunded" field is true. Entries without a productId
                                // are skipped.
                                boolean isSubscription = "subscription".equals(entry.optString("kind", ""));
                                boolean premium = entry.optBoolean("premium", true);
                                if (isSubscription) {
                                    if (premium) {
                                        alive.add(purchase);
                                        // For valid subscriptions, the latest positive expiry per
                                        // product is kept; a product listed twice with expiries 5
                                        // and 9 ends with 9.
                                        long expiryMs = entry.optLong("expiryMs", 0);
                                        if (expiryMs > 0) {
                                            Long prev = aliveExpiries.get(purchase);
                                            if (prev == null || expiryMs > prev) {
                                                aliveExpiries.put(purchase, expiryMs);
                                            }
                                        }
                                    } else {
                                        refunded.add(purchase);
                                    }
                                } else {
                                    boolean pushedRefund = entry.optBoolean("refunded", false);
                                    if (pushedRefund) {
                                        refunded.add(purchase);
                                    } else {
                                        alive.add(purchase);
                                    }
                                }
                            }
                            // A product that is valid in any entry is removed from the refunded
                            // set. For example, one lapsed and one active entry for the same
                            // subscription leave it only among the valid ones.
                            refunded.removeAll(alive);
                            callback.onEntitlements(refunded, aliveExpiries);
                        }
                    }
                } catch (Exception ignored) {
                } finally {
                    inFlight.set(false);
                }
                break;
            }

            // Lists the broadcast receivers, marking as exported those whose class names appear in
            // the decoded manifest, then posts them sorted.
            case 22: {
                ComponentsViewModel task = (ComponentsViewModel) payload;
                String archivePath = task.archivePath;
                ApplicationInfo applicationInfo = task.appInfo;
                task.components = new ArrayList<>();
                String xmlStr = null;
                try {
                    // The manifest is always read from the installed package's publicSourceDir,
                    // even when an archive path is set.
                    FileInputStream apkStream = new FileInputStream(applicationInfo.publicSourceDir);
                    ZipInputStream apkFile = new ZipInputStream(apkStream);
                    ZipEntry zipEntry;
                    // Every zip entry is walked; only the one named AndroidManifest.xml is read
                    // fully into memory in 2048-byte chunks and decoded.
                    while ((zipEntry = apkFile.getNextEntry()) != null) {
                        if (zipEntry.getName().equals("AndroidManifest.xml")) {
                            byte[] buffer = new byte[2048];
                            ByteArrayOutputStream os = new ByteArrayOutputStream();
                            int sz;
                            while ((sz = apkFile.read(buffer, 0, 2048)) != -1) {
                                os.write(buffer, 0, sz);
                            }
                            xmlStr = ManifestDecoder.decodeManifest(os.toByteArray());
                            os.close();
                        }
                    }
                    apkFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                ArrayList<String[]> xmlComps = new ArrayList<>();
                if (xmlStr != null) {
                    // Each parsed entry is a String array: index 1 is matched against receiver
                    // class names, and index 0 is what gets collected for a match.
                    xmlComps = ZipEntryParser.parse(xmlStr);
                }

                Context ctx = task.context;
                try {
                    PackageInfo packageInfo;
                    if (archivePath != null) {
                        ctx.getClass();
                        packageInfo = ctx.getPackageManager().getPackageArchiveInfo(archivePath, PackageManager.GET_RECEIVERS);
                    } else {
                        ctx.getClass();
                        packageInfo = ctx.getPackageManager().getPackageInfo(applicationInfo.packageName, 8194);
                    }

                    if (packageInfo != null) {
                        ActivityInfo[] receiverList = packageInfo.receivers;
                        if (receiverList != null) {
                            for (ActivityInfo receiverActivity : receiverList) {
                                ArrayList<String> xmlSchemes = new ArrayList<>();
                                if (!xmlComps.isEmpty()) {
                                    for (String[] compval : xmlComps) {
                                        xmlSchemes.add(compval[1]);
                                    }
                                }

                                // The exported and custom flags are both true exactly when the
                                // receiver's name appears in the parsed manifest.
                                boolean isExported = xmlSchemes.contains(receiverActivity.name);
                                boolean isCustom = isExported;
                                String permission = receiverActivity.permission;

                                if (isCustom) {
                                    // In the exported branch the permission is trimmed; in the
                                    // other branch it is stored as is.
                                    String protectionLevel = permission != null ? permission.trim() : null;
                                    StringBuilder sb = new StringBuilder();
                                    // Collects index 0 of every manifest entry naming this
                                    // receiver, each followed by a newline. Two entries [a, R] and
                                    // [b, R] for receiver R give "a\nb\n".
                                    for (String[] compval : xmlComps) {
                                        if (compval[1].equals(receiverActivity.name)) {
                                            sb.append(compval[0]).append("\n");
                                        }
                                    }
                                    String fqdn = receiverActivity.name;
                                    task.components.add(new ComponentEntry(
                                            receiverActivity,
                                            fqdn,
                                            fqdn.substring(fqdn.lastIndexOf(".") + 1),
                                            true,
                                            true,
                                            protectionLevel,
                                            sb.toString(),
                                            null, 3));
                                } else {
                                    String protectionLevel = permission != null ? permission : null;
                                    String fullName = receiverActivity.name;
                                    task.components.add(new ComponentEntry(
                                            receiverActivity,
                                            fullName,
                                            fullName.substring(fullName.lastIndexOf(".") + 1),
                                            false,
                                            false,
                                            protectionLevel,
                                            null, null, 3));
                                }
                            }

                            ComponentComparator comparator = new ComponentComparator((byte) 6);
                            Collections.sort(task.components, comparator);
                            // Collections.sort is stable, so after the second sort, kind 8 order
                            // is primary and entries that tie under it keep their kind 6 order.
                            comparator = new ComponentComparator((byte) 8);
                            Collections.sort(task.components, comparator);
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // Posted on every path, so a missing package yields an empty list.
                task.result.postValue(task.components);
                break;
            }

            // Builds a list of apps uninstalled recently, taken from stored history records, and
            // posts it when at least one is found.
            case 23: {
                AppListAdapterX vm = (AppListAdapterX) payload;
                Application application = vm.getApplication();
                ArrayList<AppItem> appItems = new ArrayList<>();
                AppRepository2 ldao = new AppRepository2(application);
                ldao.getClass();
                List<TagRecord> records;
                try {
                    // A failing query is treated as no records. Both a null and an empty result
                    // end the task without posting.
                    records = (List) AppHelpers.performBlocking(((AppDataDao) ldao.delegate).database, true, false,
                            new DatabaseQueries((byte) 27));
                } catch (Exception e) {
                    records = Collections.EMPTY_LIST;
                }

                if (records == null) {
                    break;
                }
                if (records.isEmpty()) {
                    break;
                }

                records.sort(new ComparatorByType((byte) 12));
                // The records are sorted with ComparatorByType kind 12 and then reversed before
                // the loop below.
                Collections.reverse(records);
                for (TagRecord entry : records) {
                    application.getClass();
                    String packageName = entry.packageName;
                    long uninstallTime = entry.timestamp;
                    // A record qualifies when its package is no longer installed, and either it
                    // was removed within 259,200,000 ms (3 days) or fewer than 10 items have been
                    // collected so far. Recent removals are always listed; older ones only fill
                    // the list up to 10.
                    if (!AppUtils.isPackageInstalled(application, packageName)
                            && (System.currentTimeMillis() - uninstallTime < 259200000L || appItems.size() <= 9)) {
                        boolean existsAlready = false;
                        // A record is skipped when an item already in the list holds this package
                        // name in its versionName field.
                        for (AppItem appItem : appItems) {
                            if (appItem.versionName.equals(entry.packageName)) {
                                existsAlready = true;
                            }
                        }
                        if (!existsAlready) {
                            appItems.add(new AppItem(
                                    R.string.uninstalled,
                                    2,
                                    16,
                                    Tools.formatDate(application, uninstallTime),
                                    entry.label,
                                    entry.packageName));
                        }
                    }
                }
                // Nothing is posted when no record qualifies, so the observer keeps its earlier
                // state.
                if (appItems.isEmpty()) {
                    break;
                }
                LoadResult loadResult = new LoadResult(appItems, 2, 1);
                vm.liveData.postValue(loadResult);
                break;
            }

            case 26: {
                Iterator<?> iterator = (Iterator<?>) payload;
                // Removes the element most recently returned by next(). Per the Iterator contract,
                // this throws if next() was not called since the last removal, or if the iterator
                // does not support removal.
                iterator.remove();
                break;
            }

            // Builds the list of apps used in the last 6 hours, together with apps that ran
            // foreground services for a large share of the time since boot, and posts the combined
            // list.
            case 27: {
                AppsViewModel vm = (AppsViewModel) payload;
                Context context = vm.getApplication();
                ArrayList<HistoryEntry2> appItems = new ArrayList<>();
                try {
                    context.getClass();
                    UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService("usagestats");
                    long now = System.currentTimeMillis();


                    // If the app list is not loaded yet, an empty list is used, so nothing passes
                    // the whitelist and only usage entries that match it are kept.
                    List<AppInfo3> allAppsRaw = (List) AppInfoRepository.get(context).getValue();
                    List<AppInfo3> allApps;
                    if (allAppsRaw == null) {
                        allApps = new ArrayList<>();
                    } else {
                        allApps = allAppsRaw;
                    }

                    Set<String> usageWhitelist = new HashSet<>();
                    Map<String, Long> activeServices = new HashMap<>();

                    // The enabled accessibility services setting is a single string, and an app
                    // counts as active when its package name appears anywhere in it.
                    String string = Settings.Secure.getString(context.getContentResolver(), "enabled_accessibility_services");
                    Set<String> hiddenApps = FeatureFlags.getStringSet("ppia");
                    for (AppInfo3 app : allApps) {
                        String eligibleApp = app.packageName;
                        // Packages in the "ppia" set are left out completely.
                        if (hiddenApps.contains(eligibleApp)) {
                            continue;
                        }

                        // Non-system apps are always eligible. System apps are eligible only when
                        // "pssra" is not set and the app is user-facing. -99 marks an app listed
                        // because of an accessibility service rather than measured time.
                        if (!app.isSystemApp()) {
                            usageWhitelist.add(eligibleApp);
                            if (string != null && string.contains(eligibleApp)) {
                                activeServices.put(eligibleApp, -99L);
                            }
                        } else if (!FeatureFlags.getBoolean("pssra") && app.userFacing) {
                            usageWhitelist.add(eligibleApp);
                        }
                    }

                    long deviceUptime = SystemClock.elapsedRealtime();
                    long bootTime = now - deviceUptime;
                    // The threshold is 5% of the time since boot; with 10 hours of uptime, an app
                    // needs at least 30 minutes of foreground-service time.
                    double minForegroundTime = 0.05d * deviceUptime;
                    // The foreground-service totals need Android 10 or later. On older versions
                    // only the accessibility markers remain in the map, and a measured time
                    // overwrites an app's -99 marker.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Map<String, UsageStats> aggregateUsageStats = usageStatsManager.queryAndAggregateUsageStats(bootTime, now);
                        if (aggregateUsageStats != null && aggregateUsageStats.size() > 0) {
                            for (String uStat : aggregateUsageStats.keySet()) {
                                if (usageWhitelist.contains(uStat) &&
                                        (aggregateUsageStats.get(uStat).getTotalTimeForegroundServiceUsed() >= minForegroundTime)) {
                                    long timeActive = aggregateUsageStats.get(uStat).getTotalTimeForegroundServiceUsed();
                                    activeServices.put(uStat, timeActive);
                                }
                            }
                        }
                    }
                    // The entries are sorted with ComparatorByType kind 17 and collected into a
                    // map keyed by package name. The code below looks packages up in it and
                    // removes them once used.
                    HashMap sortedByTimeActive = (HashMap) activeServices.entrySet().stream().sorted(
                            new ComparatorByType((byte) 17))
                            .collect(Collectors.toMap(
                                    new ValueMapper((byte) 24),
                                    new ValueMapper((byte) 25),
                                    new MapMergeFunction((byte) 0),
                                    new ArrayListSupplier((byte) 6)));

                    // Daily-interval stats from 100,000,000 ms (about 27.8 hours) ago until now.
                    List<UsageStats> recent = usageStatsManager.queryUsageStats(0, now - 100000000L, now);
                    if (recent != null && recent.size() > 0) {
                        // The TreeMap orders the stats by last-used time, oldest first. Two
                        // packages with exactly the same last-used millisecond collapse into one,
                        // and entries with no last-used time are dropped.
                        TreeMap<Long, UsageStats> time_sorted = new TreeMap<>();
                        for (UsageStats stats : recent) {
                            if (stats.getLastTimeUsed() > 0) {
                                time_sorted.put(stats.getLastTimeUsed(), stats);
                            }
                        }
                        if (!time_sorted.isEmpty()) {
                            for (Long time : time_sorted.keySet()) {
                                UsageStats stats = time_sorted.get(time);
                                // Kept only when eligible, not the fixed package named here, and
                                // used within the last 21,600,000 ms (6 hours).
                                if (stats != null && usageWhitelist.contains(stats.getPackageName())
                                        && !stats.getPackageName().equals("com.example.appdashboard")
                                        && (stats.getLastTimeUsed() >= now - 21600000L)) {
                                    // An app that is also in the active map gets a type 1 entry
                                    // with its active time and is removed from the map so it is
                                    // not added again below. Other apps get a type 0 entry with
                                    // their last-used time.
                                    if (sortedByTimeActive.containsKey(stats.getPackageName())) {
                                        HistoryEntry2 entry = new HistoryEntry2(
                                                Tools.formatDate(context, stats.getLastTimeUsed()),
                                                stats.getPackageName(),
                                                AppUtils.getAppLabel(context, stats.getPackageName()),
                                                0L,
                                                ((Long) sortedByTimeActive.get(stats.getPackageName())).longValue(),
                                                1);
                                        appItems.add(entry);
                                        sortedByTimeActive.remove(stats.getPackageName());
                                    } else {
                                        HistoryEntry2 entry2 = new HistoryEntry2(
                                                Tools.formatDate(context, stats.getLastTimeUsed()),
                                                stats.getPackageName(),
                                                AppUtils.getAppLabel(context, stats.getPackageName()),
                                                stats.getLastTimeUsed(),
                                                0L,
                                                0);
                                        appItems.add(entry2);
                                    }
                                }
                            }
                        }
                        // Reversing gives newest first before DuplicateFilter is applied with a
                        // fresh seen set.
                        Collections.reverse(appItems);
                        Set<String> seen = new HashSet<>();
                        appItems.removeIf(new DuplicateFilter(seen, (byte) 1));
                        // Active apps not matched by a recent usage entry are appended last, with
                        // no date. This happens only when the usage query returned something.
                        for (String app : (Set<String>) sortedByTimeActive.keySet()) {
                            appItems.add(new HistoryEntry2(
                                    null,
                                    app,
                                    AppUtils.getAppLabel(context, app),
                                    0L,
                                    ((Long) sortedByTimeActive.get(app)).longValue(),
                                    1));
                        }
                    }
                    // Not reached if anything above throws, in which case the observer gets no new
                    // list.
                    vm.uiState.postValue(appItems);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            // Asks the privileged service for the running services and posts the list to the
            // fragment's root view, which hands it on to AppInfoTask kind 4.
            case 28: {
                AppListFragment2 fragment = (AppListFragment2) payload;
                List scanResult = new ArrayList<>();

                try {
                    // A detached fragment ends the task at once, and nothing is posted.
                    if (fragment.getActivity() == null) break;
                    IShizukuService svc = PermissionChecker.getService(fragment.requireActivity());
                    if (svc != null) {
                        List r = svc.getRunningServices();
                        // A null reply, an unavailable service, or any failure leaves the empty
                        // list, which is still posted below.
                        if (r != null) scanResult = r;
                    }
                } catch (DeadObjectException e) {
                    // Reconnects only while the fragment is still attached, because
                    // requireActivity would throw otherwise.
                    if (fragment.getActivity() != null) {
                        PermissionChecker.reconnect((MainApp) fragment.requireActivity().getApplication());
                    }

                } catch (Throwable ignored) {}
                View container = fragment.rootView;
                // With no root view the result is dropped; otherwise it is handled on the view's
                // thread.
                if (container != null) {
                    container.post(new AppInfoTask(fragment, scanResult, (byte) 4));
                }
                break;
            }

            // Lists the services of either an archive file or an installed package, naming each
            // one's foreground service type, then posts them sorted with ComponentComparator kind
            // 6.
            default: {
                ComponentsViewModel vm = (ComponentsViewModel) payload;
                String archivePath = vm.archivePath;
                Context context = vm.context;
                vm.components = new ArrayList<>();
                try {
                    context.getClass();
                    PackageManager pm = context.getPackageManager();
                    PackageInfo packageInfo;
                    if (archivePath != null) {
                        packageInfo = context.getPackageManager().getPackageArchiveInfo(archivePath, PackageManager.GET_SERVICES);
                    } else {
                        packageInfo = pm.getPackageInfo(vm.appInfo.packageName, 8196);
                    }
                    if (packageInfo != null) {
                        ServiceInfo[] serviceList = packageInfo.services;
                        if (serviceList != null) {
                            for (ServiceInfo service : serviceList) {
                                String serviceType;
                                try {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        // Only the exact values listed get a name, so a service
                                        // declaring two types, such as 8|64 = 72, gets null.
                                        // Before Android 10 the type is always null.
                                        switch (service.getForegroundServiceType()) {
                                            case -1:
                                                serviceType = "FOREGROUND_SERVICE_TYPE_MANIFEST";
                                                break;
                                            case 1:
                                                serviceType = "FOREGROUND_SERVICE_TYPE_DATA_SYNC";
                                                break;
                                            case 2:
                                                serviceType = "FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK";
                                                break;
                                            case 4:
                                                serviceType = "FOREGROUND_SERVICE_TYPE_PHONE_CALL";
                                                break;
                                            case 8:
                                                serviceType = "FOREGROUND_SERVICE_TYPE_LOCATION";
                                                break;
                                            case 16:
                                                serviceType = "FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE";
                                                break;
                                            case 32:
                                                serviceType = "FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION";
                                                break;
                                            case 64:
                                                serviceType = "FOREGROUND_SERVICE_TYPE_CAMERA";
                                                break;
                                            case 128:
                                                serviceType = "FOREGROUND_SERVICE_TYPE_MICROPHONE";
                                                break;
                                            case 256:
                                                serviceType = "FOREGROUND_SERVICE_TYPE_HEALTH";
                                                break;
                                            case 512:
                                                serviceType = "FOREGROUND_SERVICE_TYPE_REMOTE_MESSAGING";
                                                break;
                                            case 1024:
                                                serviceType = "FOREGROUND_SERVICE_TYPE_SYSTEM_EXEMPTED";
                                                break;
                                            case 2048:
                                                serviceType = "FOREGROUND_SERVICE_TYPE_SHORT_SERVICE";
                                                break;
                                            case 1073741824:
                                                serviceType = "FOREGROUND_SERVICE_TYPE_SPECIAL_USE";
                                                break;
                                            default:
                                                serviceType = null;
                                                break;
                                        }
                                    } else {
                                        serviceType = null;
                                    }
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                    serviceType = null;
                                }
                                String permission = service.permission;
                                String protectionLevel = permission != null ? permission : null;
                                String name = service.name;
                                // Services are stored with both flags false and with the type name
                                // computed above.
                                vm.components.add(new ComponentEntry(
                                        null,
                                        name,
                                        name.substring(name.lastIndexOf(".") + 1),
                                        false, false,
                                        protectionLevel,
                                        null,
                                        serviceType, 2));
                            }
                            ComponentComparator comparator = new ComponentComparator((byte) 6);
                            Collections.sort(vm.components, comparator);
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // Posted on every path, including a missing package, so the observer always
                // receives a list.
                vm.result.postValue(vm.components);
            }
        }
    }

    /**
     * Adds up Wi-Fi and mobile traffic per uid over the chosen period and posts up to five apps
     * with the most traffic.
     */
    private void loadDataUsage(UsageQuery query) {
        Context context = query.getApplication();
        LoadResult loadResult;
        // Without usage-stats access, a single item naming the needed permission is posted in
        // place of data.
        if (Tools.hasUsageStatsAccess(context)) {
            HashMap<Integer, List<TrafficBytes>> usageByUid = new HashMap<>();
            PackageManager packageManager = context.getPackageManager();
            ArrayList<AppItem> items = new ArrayList<>();
            ArrayList<UidUsage> uidUsages = new ArrayList<>();
            long currentTimeMillis = System.currentTimeMillis();
            long startTime;
            // The query "day" counts from 1 am, "past_seven_days" counts from 604,800,000 ms (7
            // days) back, and anything else counts from 2,592,000,000 ms (30 days) back.
            switch (query.query) {
                case "day": {
                    Calendar instance = Calendar.getInstance();
                    // The day is counted from 1 am
                    if (instance.get(Calendar.HOUR_OF_DAY) < 1) {
                        instance.set(Calendar.HOUR_OF_DAY, 1);
                        instance.set(Calendar.MINUTE, 0);
                        instance.set(Calendar.SECOND, 0);
                        instance.set(Calendar.MILLISECOND, 0);
                        currentTimeMillis = instance.getTimeInMillis();
                        startTime = currentTimeMillis - 86400000L;
                    } else {
                        instance.set(Calendar.HOUR_OF_DAY, 1);
                        instance.set(Calendar.MINUTE, 0);
                        startTime = CalendarHelper.timeWithFields(instance, Calendar.SECOND, 0,
                                Calendar.MILLISECOND, 0);
                    }
                    break;
                }
                case "past_seven_days":
                    startTime = currentTimeMillis - 604800000L;
                    break;
                default:
                    startTime = currentTimeMillis - 2592000000L;
                    break;
            }
            try {
                NetworkStatsManager statsManager = (NetworkStatsManager) context.getSystemService("netstats");
                // network type 1 is Wi-Fi, 0 is mobile
                NetworkStats wifiStats = statsManager.queryDetails(1, null, startTime, System.currentTimeMillis());
                NetworkStats.Bucket bucket = new NetworkStats.Bucket();
                // Each Wi-Fi bucket becomes a TrafficBytes with only its Wi-Fi fields set,
                // appended to the list for that bucket's uid.
                while (wifiStats.hasNextBucket()) {
                    wifiStats.getNextBucket(bucket);
                    TrafficBytes usage = new TrafficBytes();
                    usage.wifiTx = bucket.getTxBytes();
                    usage.wifiRx = bucket.getRxBytes();
                    int uid = bucket.getUid();
                    if (usageByUid.get(uid) == null) {
                        List<TrafficBytes> entries = new ArrayList<>();
                        entries.add(usage);
                        usageByUid.put(uid, entries);
                        continue;
                    }
                    usageByUid.get(uid).add(usage);
                }
                // Each NetworkStats is closed once its buckets have been read, before the next
                // query runs.
                wifiStats.close();
                NetworkStats mobileStats = statsManager.queryDetails(0, null, startTime, System.currentTimeMillis());
                NetworkStats.Bucket mobileBucket = new NetworkStats.Bucket();
                // Mobile buckets go into the same per-uid lists with only their mobile fields set,
                // so the sums below can add all four fields from every entry.
                while (mobileStats.hasNextBucket()) {
                    mobileStats.getNextBucket(mobileBucket);
                    TrafficBytes usage = new TrafficBytes();
                    usage.mobileTx = mobileBucket.getTxBytes();
                    usage.mobileRx = mobileBucket.getRxBytes();
                    int uid = mobileBucket.getUid();
                    if (usageByUid.get(uid) == null) {
                        List<TrafficBytes> entries = new ArrayList<>();
                        entries.add(usage);
                        usageByUid.put(uid, entries);
                        continue;
                    }
                    usageByUid.get(uid).add(usage);
                }
                mobileStats.close();
                for (Map.Entry<Integer, List<TrafficBytes>> entry : usageByUid.entrySet()) {
                    long wifiTx = 0L;
                    long wifiRx = 0L;
                    long mobileTx = 0L;
                    long mobileRx = 0L;
                    for (TrafficBytes usage : entry.getValue()) {
                        mobileRx += usage.mobileRx;
                        mobileTx += usage.mobileTx;
                        wifiRx += usage.wifiRx;
                        wifiTx += usage.wifiTx;
                    }
                    // Order of arguments: the four sums, then total sent, total received and the
                    // grand total. Wi-Fi 100 sent and 400 received plus mobile 50 sent and 200
                    // received give 150, 600 and 750.
                    TrafficBytes totals = new TrafficBytes(wifiTx, wifiRx, mobileTx, mobileRx, wifiTx + mobileTx,
                            mobileRx + wifiRx, wifiRx + wifiTx + (mobileRx + mobileTx));
                    UidUsage uidUsage = new UidUsage();
                    uidUsage.uid = entry.getKey();
                    uidUsage.usage = totals;
                    uidUsages.add(uidUsage);
                }
                // Sorted with LongKey kind 5 and then reversed, and the first entry's usedTotal
                // becomes the common reference passed to every item.
                uidUsages.sort(Comparator.comparingLong(new LongKey((byte) 5)));
                Collections.reverse(uidUsages);
                if (uidUsages.isEmpty()) {
                    // With no traffic at all the method returns without posting, unlike the
                    // exception path, which still posts.
                    return;
                }
                long maxTotal = uidUsages.get(0).usage.usedTotal;
                HashMap<String, AppInfo3> appsByPackage = new HashMap<>();
                List apps = (List) AppInfoRepository.get(context).getValue();
                if (apps != null) {
                    for (AppInfo3 app : (List<AppInfo3>) apps) {
                        appsByPackage.put(app.packageName, app);
                    }
                }
                int size = uidUsages.size();
                for (int i = 0; i < size; i++) {
                    if (uidUsages.get(i).usage.usedTotal > 0L) {
                        // Uids with no traffic are skipped. Only uids whose name matches a package
                        // in the app list appear, and system apps appear only when user-facing.
                        // The loop stops once five items are collected.
                        String nameForUid = packageManager.getNameForUid(uidUsages.get(i).uid);
                        if (nameForUid != null) {
                            AppInfo3 app = appsByPackage.get(nameForUid);
                            if (app != null) {
                                String label = app.getLabel();
                                if (!app.isSystemApp() || app.userFacing) {
                                    TrafficBytes usage = uidUsages.get(i).usage;
                                    items.add(new AppItem(label, null, nameForUid, usage, maxTotal, 0, 19));
                                    if (items.size() == 5) {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadResult = new LoadResult(14, items, 0L, query.query, 19);
        } else {
            ArrayList<AppItem> items = new ArrayList<>();
            items.add(new AppItem("android.permission.PACKAGE_USAGE_STATS"));
            loadResult = new LoadResult(items, 14, 6);
        }
        query.liveData.postValue(loadResult);
    }

    /**
     * Sorts a package's permissions into special, dangerous, normal and component-enforced groups,
     * each with a header, and posts the result.
     */
    private void loadPermissions(PermissionRequest request) {
        String packageName = request.packageName;
        Application application = request.application;
        PackageManager pm = request.packageManager;
        ArrayList specialPermissions = PermissionUtils.specialPermissions();
        ArrayList ignoredPermissions = PermissionUtils.ignoredPermissions();
        ArrayList<String> seen = new ArrayList<>();
        PackageInfo packageInfo;
        try {
            // If the package is not found, the method returns without posting anything.
            packageInfo = pm.getPackageInfo(packageName, 12288);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }
        ArrayList<PermissionEntry> dangerous = new ArrayList<>();
        ArrayList<PermissionEntry> special = new ArrayList<>();
        ArrayList<PermissionEntry> normal = new ArrayList<>();
        ArrayList<PermissionEntry> declared = new ArrayList<>();
        String[] requestedPermissions = packageInfo.requestedPermissions;
        if (requestedPermissions != null) {
            for (int i = 0; i < requestedPermissions.length; i++) {
                try {
                    String permission = requestedPermissions[i];
                    // Skipped: permissions on the ignore list, repeats, permissions whose name
                    // contains the package's own name, and the dynamic receiver permission. A
                    // permission is marked seen before its lookup, so an unknown one is skipped
                    // and not retried in the component pass.
                    if (ignoredPermissions.contains(permission) || seen.contains(permission)
                            || permission.contains(packageName)
                            || permission.contains("DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION")) {
                        continue;
                    }
                    seen.add(permission);
                    int protectionLevel;
                    try {
                        protectionLevel = pm.getPermissionInfo(permission, 128).protectionLevel;
                    } catch (PackageManager.NameNotFoundException e) {
                        continue;
                    }
                    // Dangerous when the protection level is exactly 1 or the permission is on the
                    // dangerous list. Dangerous wins over special when choosing the category.
                    boolean isDangerous = protectionLevel == 1
                            || PermissionUtils.dangerousPermissions().contains(permission);
                    boolean isSpecial = specialPermissions.contains(permission);
                    // The flags array is indexed the same way as requestedPermissions, and bit 2
                    // is set when the permission is granted.
                    boolean granted = (packageInfo.requestedPermissionsFlags[i] & 2) == 2;
                    int category = isDangerous ? 1 : isSpecial ? 2 : 3;
                    AccessState status;
                    if (isSpecial) {
                        status = AccessState.SPECIAL;
                    } else {
                        status = granted ? AccessState.ALLOWED : AccessState.NOT_ALLOWED;
                    }
                    // For permissions on the grant-flag list, the real grant state replaces the
                    // SPECIAL status.
                    if (PermissionUtils.grantFlagPermissions().contains(permission)) {
                        status = granted ? AccessState.ALLOWED : AccessState.NOT_ALLOWED;
                    }
                    String group = PermissionUtils.getGroup(permission);
                    Drawable icon = (isDangerous || isSpecial)
                            ? PermissionUtils.getIcon(application, permission, group) : null;

                    // Fall back to the label when there is no description
                    String description;
                    // loadDescription returns null when a permission has no description. Calling
                    // toString on that null throws, and the catch uses the label instead.
                    try {
                        description = pm.getPermissionInfo(permission, 128).loadDescription(pm).toString();
                    } catch (NullPointerException e) {
                        description = pm.getPermissionInfo(permission, 128).loadLabel(pm).toString();
                    }
                    String capitalized = null;
                    // Only descriptions that do not look like a raw permission name are
                    // capitalised, for example "read your contacts" becomes "Read your contacts".
                    // Otherwise the entry gets null. An empty description makes substring throw,
                    // which is caught and also leaves null.
                    if (!description.startsWith("android.permission.") && !description.startsWith("com.")
                            && !description.contains("_")) {
                        try {
                            capitalized = description.substring(0, 1).toUpperCase() + description.substring(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    String label = PermissionUtils.getLabel(application, permission);
                    PermissionEntry entry = new PermissionEntry(icon, label, permission, capitalized, status, category);
                    if (isDangerous) {
                        dangerous.add(entry);
                    } else if (isSpecial) {
                        special.add(entry);
                    } else {
                        normal.add(entry);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        // Second pass: permissions that the package's services and receivers require of callers,
        // without duplicates. A failure anywhere here drops this group but keeps the lists built
        // above.
        try {
            ServiceInfo[] services = pm.getPackageInfo(packageName, 8196).services;
            ActivityInfo[] receivers = pm.getPackageInfo(packageName, 8194).receivers;
            ArrayList<String> componentPermissions = new ArrayList<>();
            if (services != null) {
                for (ServiceInfo info : services) {
                    String permission = info.permission;
                    if (permission != null && !componentPermissions.contains(permission)) {
                        componentPermissions.add(info.permission);
                    }
                }
            }
            if (receivers != null) {
                for (ActivityInfo info : receivers) {
                    String permission = info.permission;
                    if (permission != null && !componentPermissions.contains(permission)) {
                        componentPermissions.add(info.permission);
                    }
                }
            }
            for (String permission : componentPermissions) {
                // Unlike the first pass, permissions containing the package's own name are kept
                // here.
                if (ignoredPermissions.contains(permission) || seen.contains(permission)
                        || permission.contains("DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION")) {
                    continue;
                }
                seen.add(permission);
                boolean isSpecial = specialPermissions.contains(permission);
                int category = isSpecial ? 2 : 3;
                // These are not requested by the package, so there is no grant state to report:
                // non-special ones are marked UNKNOWN and go into the declared group.
                AccessState status = isSpecial ? AccessState.SPECIAL : AccessState.UNKNOWN;
                Drawable icon = PermissionUtils.getIcon(application, permission, PermissionUtils.getGroup(permission));
                String label = PermissionUtils.getLabel(application, permission);
                String description = PermissionUtils.getDescription(application, permission);
                PermissionEntry entry = new PermissionEntry(icon, label, permission, description, status, category);
                if (isSpecial) {
                    special.add(entry);
                    continue;
                }
                declared.add(entry);
            }
        } catch (Exception ignored) {
        }
        // Group order is special, dangerous, normal, then declared. Each non-empty group is sorted
        // by the ValueMapper kind 21 key and preceded by a header entry carrying its category
        // number, and empty groups get no header.
        ArrayList<PermissionEntry> result = new ArrayList<>();
        if (!special.isEmpty()) {
            special.sort(Comparator.comparing((java.util.function.Function) new ValueMapper((byte) 21)));
            result.add(new PermissionEntry(2));
            result.addAll(special);
        }
        if (!dangerous.isEmpty()) {
            dangerous.sort(Comparator.comparing((java.util.function.Function) new ValueMapper((byte) 21)));
            result.add(new PermissionEntry(1));
            result.addAll(dangerous);
        }
        if (!normal.isEmpty()) {
            normal.sort(Comparator.comparing((java.util.function.Function) new ValueMapper((byte) 21)));
            result.add(new PermissionEntry(3));
            result.addAll(normal);
        }
        if (declared.size() > 0) {
            declared.sort(Comparator.comparing((java.util.function.Function) new ValueMapper((byte) 21)));
            result.add(new PermissionEntry(4));
            result.addAll(declared);
        }
        // Posted even when every group is empty, in which case the observer gets an empty list.
        request.result.postValue(result);
    }
}
