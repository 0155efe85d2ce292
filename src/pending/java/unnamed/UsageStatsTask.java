/*
 * Computes app-usage and network-traffic statistics from the platform's usage-stats and
 * network-stats services and hands each result to a callback on the host UsageSheetViewModel. The
 * taskType byte picks one of five jobs in run: a per-app or per-tag traffic list, a seven-day
 * foreground-time chart, a seven-day traffic chart, a seven-day launch chart, or a per-app or
 * per-tag usage list for one day. The usage jobs pair resume (type 1) and pause (type 2) events
 * per package into foreground spans, with days starting at the hour read from FeatureFlags under
 * "pfh". The traffic jobs sum NetworkStats buckets, with days starting at 01:00. Every value is
 * recomputed from the system services on each run; the only shared state is what the host supplies
 * (context, selected range, grouping flag, tag repository, labels and limits).
 */
package unnamed;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.icu.text.DateFormatSymbols;
import android.icu.util.Calendar;
import android.net.ConnectivityManager;
import android.text.format.Formatter;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import flar2.appdashboard.R;
import flar2.appdashboard.utils.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Holds only two final fields and no mutable state, so running an instance again simply recomputes
 * and republishes the same job against the current clock.
 */
public final class UsageStatsTask implements Runnable {
    /**
     * Fixed at construction and read only by the switch in run, so a given instance always
     * performs the same job.
     */
    public final byte taskType;
    /**
     * Supplies the context, range, groupByTag flag, tag repository, todayLabel, getLimits,
     * getAppLabel and the publish callbacks; the task changes nothing on the host except by
     * publishing through those callbacks.
     */
    public final UsageSheetViewModel host;

    /**
     * Stores the host and the job selector; nothing is queried until run is called.
     */
    public UsageStatsTask(UsageSheetViewModel fragment, byte b) {
        this.taskType = b;
        this.host = fragment;
    }

    /**
     * Builds the seven-day foreground-time bar chart: events from the last seven days are grouped
     * per package, paired into spans inside seven day windows walking back from today, summed
     * again over the whole week for the total, then turned into eight bars (seven days plus the
     * daily average) and published through weeklyUsageCallback.
     */
    private final void buildWeeklyUsageChart() {
        UsageSheetViewModel fr = host;
        // Indices 0 to 7 of this list are read below and cast to Integer, so it needs at least
        // eight Integer entries: one limit per day row plus one for the average row.
        ArrayList limits = fr.getLimits();
        HashMap<String, List<UsageEvents.Event>> map = new HashMap<>();
        ArrayList<DailyUsage> dailyUsages = new ArrayList<>();
        long currentTimeMillis = System.currentTimeMillis();
        Calendar.getInstance();
        Context context = fr.context;
        // The query covers the 604,800,000 ms (seven days) ending now, for all packages.
        UsageEvents usageEvents = ((UsageStatsManager) context.getSystemService("usagestats"))
                .queryEvents(currentTimeMillis - 604800000L, currentTimeMillis);
        while (usageEvents.hasNextEvent()) {
            UsageEvents.Event event = new UsageEvents.Event();
            usageEvents.getNextEvent(event);
            // Events from packages in the set returned by AppRepository2.getSafePackageSet are
            // dropped, as is every event type other than 1 and 2; the rest are appended to a
            // per-package list in the order queryEvents yields them.
            if (((HashSet) AppRepository2.getSafePackageSet(context).delegate).contains(event.getPackageName())
                    || event.getEventType() != 1 && event.getEventType() != 2) {
                continue;
            }
            String str = event.getPackageName();
            if (map.get(str) == null) {
                ArrayList<UsageEvents.Event> arrayList2 = new ArrayList<>();
                arrayList2.add(event);
                map.put(str, arrayList2);
            } else {
                map.get(str).add(event);
            }
        }
        Calendar calendar = Calendar.getInstance();
        // Today's window starts at the pfh hour with minutes cleared; DateUtil.normalize is handed
        // the second and millisecond fields with zeros, and its result becomes the window start.
        // When the current time is earlier than that hour, the start lies after now and the first
        // window matches no event.
        calendar.set(Calendar.HOUR_OF_DAY, FeatureFlags.getIntValue("pfh"));
        calendar.set(Calendar.MINUTE, 0);
        long dayStart = DateUtil.normalize(calendar, Calendar.SECOND, 0, Calendar.MILLISECOND, 0);
        // Walk back one day at a time, pairing resume (1) and pause (2) events into foreground time
        for (int day = 1; day <= 7; day++) {
            long startTime = 0L;
            long usageMillis = 0L;
            long endTime = 0L;
            for (Map.Entry<String, List<UsageEvents.Event>> entry : map.entrySet()) {
                for (UsageEvents.Event event : entry.getValue()) {
                    // Both ends of the window are inclusive, so an event exactly on a boundary is
                    // counted by the two adjacent windows.
                    if (event.getTimeStamp() >= dayStart && event.getTimeStamp() <= currentTimeMillis) {
                        if (event.getEventType() == 1) {
                            startTime = event.getTimeStamp();
                        } else if (event.getEventType() == 2) {
                            endTime = event.getTimeStamp();
                        }
                        // A pause with no stored resume is dropped; a resume waits through
                        // continue until a pause arrives, a later resume replacing the stored
                        // start; once both are set the span is added and both are cleared.
                        // Example: resume 10:00:00, pause 10:05:00 adds 300,000 ms.
                        if (startTime == 0L && endTime != 0L) {
                            startTime = 0L;
                        } else {
                            if (startTime == 0L || endTime == 0L) {
                                continue;
                            }
                            usageMillis = endTime - startTime + usageMillis;
                            startTime = 0L;
                        }
                        endTime = 0L;
                    }
                }
                // A resume still open after the package's last event in the window counts up to
                // one second before the window end, but only if it began less than 3,600,000 ms
                // (one hour) earlier: a resume at 14:30 with the window ending 15:00 adds
                // 1,799,000 ms, while one at 13:30 adds nothing.
                if (startTime != 0L && endTime == 0L && currentTimeMillis - startTime < 3600000L) {
                    usageMillis = currentTimeMillis - 1000L - startTime + usageMillis;
                }
                // Clearing the start here keeps an unpaired resume of one package from pairing
                // with the next package's pause.
                startTime = 0L;
            }
            // One row per window, newest first: the label and weekday come from the calendar's
            // DAY_OF_WEEK, the limit from index day - 1 of limits, and the timestamp from the
            // calendar as set for this window.
            dailyUsages.add(new DailyUsage("" + calendar.get(Calendar.DAY_OF_WEEK), usageMillis,
                    ((Integer) limits.get(day - 1)).intValue(), calendar.get(Calendar.DAY_OF_WEEK),
                    calendar.getTimeInMillis()));
            // The first step goes back one day from now; later steps go back two days from
            // currentTimeMillis, which by then equals the previous window's start plus a day. With
            // now Wednesday 15:00 and boundary 04:00 the windows are Wed 04:00–15:00, Tue
            // 04:00–Wed 04:00, Mon 04:00–Tue 04:00, and so on back to Thu 04:00–Fri 04:00.
            if (day > 1) {
                calendar.setTimeInMillis(currentTimeMillis - 172800000L);
            } else {
                calendar.setTimeInMillis(currentTimeMillis - 86400000L);
            }
            calendar.set(Calendar.HOUR_OF_DAY, FeatureFlags.getIntValue("pfh"));
            calendar.set(Calendar.MINUTE, 0);
            dayStart = DateUtil.normalize(calendar, Calendar.SECOND, 0, Calendar.MILLISECOND, 0);
            // Every window after the first spans exactly 86,400,000 ms from its boundary.
            currentTimeMillis = dayStart + 86400000L;
        }
        long totalUsage = 0L;
        // A second pass pairs each package's events over the whole seven-day query with no window
        // filter and no allowance for a still-open resume; its sum becomes the weekly total rather
        // than the sum of the day rows.
        for (Map.Entry<String, List<UsageEvents.Event>> entry : map.entrySet()) {
            long usageMillis = 0L;
            long startTime = 0L;
            long endTime = 0L;
            for (UsageEvents.Event event : entry.getValue()) {
                if (event.getEventType() == 1) {
                    startTime = event.getTimeStamp();
                } else if (event.getEventType() == 2) {
                    endTime = event.getTimeStamp();
                }
                // An orphan pause (no start, end set) falls through to the reset; a lone resume
                // takes the continue and keeps waiting for its pause.
                if (startTime != 0L || endTime == 0L) {
                    if (startTime == 0L || endTime == 0L) {
                        continue;
                    }
                    usageMillis = endTime - startTime + usageMillis;
                }
                startTime = 0L;
                endTime = 0L;
            }
            totalUsage += usageMillis;
        }
        // Integer division by seven: 50,400,000 ms (14 h) gives 7,200,000 ms (2 h) per day.
        long averageUsage = totalUsage / 7L;
        ArrayList<BarEntry> arrayList3 = new ArrayList<>();
        ArrayList<String> arrayList4 = new ArrayList<>();
        // Rows were added newest first; reversing puts the oldest day at bar index 0 and today at
        // index 6.
        Collections.reverse(dailyUsages);
        int index = 0;
        for (DailyUsage usage : dailyUsages) {
            // Bar heights are whole minutes, truncated: 5,430,000 ms gives 90.
            arrayList3.add(new BarEntry(index, usage.usageMillis / 60000L));
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 and indexes the short-weekday array directly,
            // whose slot 0 is empty.
            arrayList4.add(DateFormatSymbols.getInstance(Locale.getDefault()).getShortWeekdays()[usage.dayOfWeek]);
            index++;
        }
        // An eighth row at index 7 holds the daily average with todayLabel, the limit at index 7,
        // weekday value 8 and time 0; the matching eighth bar follows today's bar.
        dailyUsages.add(7, new DailyUsage(fr.todayLabel, averageUsage, ((Integer) limits.get(7)).intValue(), 8, 0L));
        arrayList3.add(new BarEntry(index, averageUsage / 60000L));
        arrayList4.add(fr.todayLabel);
        BarDataSet barDataSet = new BarDataSet(arrayList3, null);
        // The bar colour is TypedHelper's darken of colorPrimary by 0.09 and the highlight its
        // lighten by 0.08, highlighted at full alpha 0xFF and drawn without value labels.
        int color = context.getColor(R.color.colorPrimary);
        int highlightColor = new TypedHelper((byte) 25).lighten(0.08F, color);
        barDataSet.setColor(new TypedHelper((byte) 25).darken(0.09F, color));
        barDataSet.setHighLightColor(highlightColor);
        barDataSet.setHighLightAlpha(0xFF);
        barDataSet.setDrawValues(false);
        BarData barData = new BarData(barDataSet);
        ArrayList arrayList8 = new ArrayList();
        // Published as a one-element list holding the weekly total, the average, the eight rows,
        // the chart data, the eight labels, the host's range and the base colour.
        arrayList8.add(new UsageChartData(totalUsage, averageUsage, dailyUsages, barData, arrayList4, fr.range, color, false));
        fr.weeklyUsageCallback.publish(arrayList8);
    }

    /**
     * Repeats the event grouping, day windows and weekly-total pass of buildWeeklyUsageChart, but
     * the bars come from each row's launchCount, and the eighth bar and the chart's second value
     * come from limits at index 7; the result is published through weeklyLaunchCallback.
     */
    private final void buildWeeklyLaunchChart() {
        UsageSheetViewModel fr = host;
        ArrayList limits = fr.getLimits();
        HashMap<String, List<UsageEvents.Event>> hashMap = new HashMap<>();
        ArrayList<DailyUsage> dailyUsages = new ArrayList<>();
        long currentTimeMillis = System.currentTimeMillis();
        Calendar.getInstance();
        Context appContext = fr.context;
        UsageEvents usageEvents = ((UsageStatsManager) appContext.getSystemService("usagestats"))
                .queryEvents(currentTimeMillis - 604800000L, currentTimeMillis);
        while (usageEvents.hasNextEvent()) {
            UsageEvents.Event event = new UsageEvents.Event();
            usageEvents.getNextEvent(event);
            if (((HashSet) AppRepository2.getSafePackageSet(appContext).delegate).contains(event.getPackageName())
                    || event.getEventType() != 1 && event.getEventType() != 2) {
                continue;
            }
            String str = event.getPackageName();
            if (hashMap.get(str) == null) {
                ArrayList<UsageEvents.Event> arrayList2 = new ArrayList<>();
                arrayList2.add(event);
                hashMap.put(str, arrayList2);
            } else {
                hashMap.get(str).add(event);
            }
        }
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.HOUR_OF_DAY, FeatureFlags.getIntValue("pfh"));
        instance.set(Calendar.MINUTE, 0);
        long dayStart = DateUtil.normalize(instance, Calendar.SECOND, 0, Calendar.MILLISECOND, 0);
        // Walk back one day at a time, pairing resume (1) and pause (2) events into foreground time
        for (int day = 1; day <= 7; day++) {
            long startTime = 0L;
            long usageMillis = 0L;
            long endTime = 0L;
            for (Map.Entry<String, List<UsageEvents.Event>> entry : hashMap.entrySet()) {
                for (UsageEvents.Event event : entry.getValue()) {
                    if (event.getTimeStamp() >= dayStart && event.getTimeStamp() <= currentTimeMillis) {
                        if (event.getEventType() == 1) {
                            startTime = event.getTimeStamp();
                        } else if (event.getEventType() == 2) {
                            endTime = event.getTimeStamp();
                        }
                        if (startTime == 0L && endTime != 0L) {
                            startTime = 0L;
                        } else {
                            if (startTime == 0L || endTime == 0L) {
                                continue;
                            }
                            usageMillis = endTime - startTime + usageMillis;
                            startTime = 0L;
                        }
                        endTime = 0L;
                    }
                }
                if (startTime != 0L && endTime == 0L && currentTimeMillis - startTime < 3600000L) {
                    usageMillis = currentTimeMillis - 1000L - startTime + usageMillis;
                }
            }
            dailyUsages.add(new DailyUsage("" + instance.get(Calendar.DAY_OF_WEEK), usageMillis,
                    ((Integer) limits.get(day - 1)).intValue(), instance.get(Calendar.DAY_OF_WEEK),
                    instance.getTimeInMillis()));
            if (day > 1) {
                instance.setTimeInMillis(currentTimeMillis - 172800000L);
            } else {
                instance.setTimeInMillis(currentTimeMillis - 86400000L);
            }
            instance.set(Calendar.HOUR_OF_DAY, FeatureFlags.getIntValue("pfh"));
            instance.set(Calendar.MINUTE, 0);
            dayStart = DateUtil.normalize(instance, Calendar.SECOND, 0, Calendar.MILLISECOND, 0);
            currentTimeMillis = dayStart + 86400000L;
        }
        long totalUsage = 0L;
        for (Map.Entry<String, List<UsageEvents.Event>> entry : hashMap.entrySet()) {
            long usageMillis = 0L;
            long startTime = 0L;
            long endTime = 0L;
            for (UsageEvents.Event event : entry.getValue()) {
                if (event.getEventType() == 1) {
                    startTime = event.getTimeStamp();
                } else if (event.getEventType() == 2) {
                    endTime = event.getTimeStamp();
                }
                if (startTime != 0L || endTime == 0L) {
                    if (startTime == 0L || endTime == 0L) {
                        continue;
                    }
                    usageMillis = endTime - startTime + usageMillis;
                }
                startTime = 0L;
                endTime = 0L;
            }
            totalUsage += usageMillis;
        }
        // The value passed as the chart's second figure is read straight from limits at index 7,
        // not derived from events.
        long averageLaunches = ((Integer) limits.get(7)).intValue();
        ArrayList<BarEntry> arrayList3 = new ArrayList<>();
        ArrayList<String> arrayList4 = new ArrayList<>();
        Collections.reverse(dailyUsages);
        int index = 0;
        for (DailyUsage dailyUsage : dailyUsages) {
            // Bar heights read each DailyUsage row's launchCount field rather than its foreground
            // time.
            arrayList3.add(new BarEntry(index, dailyUsage.launchCount));
            arrayList4.add(DateFormatSymbols.getInstance(Locale.getDefault()).getShortWeekdays()[dailyUsage.dayOfWeek]);
            index++;
        }
        // The eighth row still carries totalUsage / 7, the average daily foreground time in
        // milliseconds from the second pass.
        dailyUsages.add(7, new DailyUsage(fr.todayLabel, totalUsage / 7L, ((Integer) limits.get(7)).intValue(), 8, 0L));
        // The eighth bar's height is the same limits value as averageLaunches.
        arrayList3.add(new BarEntry(index, ((Integer) limits.get(7)).intValue()));
        arrayList4.add(fr.todayLabel);
        BarDataSet barDs = new BarDataSet(arrayList3, null);
        int color = appContext.getColor(R.color.colorPrimary);
        int highlightColor = new TypedHelper((byte) 25).lighten(0.08F, color);
        barDs.setColor(new TypedHelper((byte) 25).darken(0.09F, color));
        barDs.setHighLightColor(highlightColor);
        barDs.setHighLightAlpha(0xFF);
        barDs.setDrawValues(false);
        BarData barData = new BarData(barDs);
        ArrayList arrayList8 = new ArrayList();
        arrayList8.add(new UsageChartData(totalUsage, averageLaunches, dailyUsages, barData, arrayList4, fr.range, color, false));
        fr.weeklyLaunchCallback.publish(arrayList8);
    }

    @Override
    public final void run() {
        // Dispatch on taskType: 0 builds the traffic list, 1 the weekly usage chart, 2 the weekly
        // traffic chart, 3 the weekly launch chart, and any other value the usage list; each
        // branch returns after its one publish.
        byte b = taskType;
        UsageSheetViewModel fr = host;
        switch (b) {
            // Per-app or per-tag network traffic for the day chosen by fr.range, published through
            // appListCallback.
            case 0:
                ArrayList<AppItem> listFinal = new ArrayList<AppItem>();
                Context context2 = fr.context;
                // Without usage-stats access nothing is queried and a single item naming the
                // permission is published.
                if (Tools.hasUsageStatsAccess(context2)) {
                    HashMap<Integer, List<TrafficBytes>> trafficByUid = new HashMap<>();
                    PackageManager packageManager = context2.getPackageManager();
                    ArrayList<UidTraffic> uidTrafficList = new ArrayList<>();
                    long currentTimeMillis = System.currentTimeMillis();
                    long startTimeMillis;
                    // fr.range picks the day: 0 is six days ago through 5 for yesterday, each a
                    // 24-hour window from 01:00; 6 runs from today's 01:00 to now; any other value
                    // covers the 604,800,000 ms up to now.
                    switch (fr.range) {
                        case 0:
                            Calendar calendar1 = Calendar.getInstance();
                            // 6 * 86400000 is evaluated in int and still fits (518,400,000).
                            calendar1.setTimeInMillis(currentTimeMillis - 6 * 86400000);
                            // Before 01:00 the window moves back a day, so such times count
                            // towards the previous day: range 4 at Friday 10:00 gives Wednesday
                            // 01:00 to Thursday 01:00, while at Friday 00:30 it gives Tuesday
                            // 01:00 to Wednesday 01:00.
                            if (calendar1.get(Calendar.HOUR_OF_DAY) < 1) {
                                calendar1.set(Calendar.HOUR_OF_DAY, 1);
                                calendar1.set(Calendar.MINUTE, 0);
                                calendar1.set(Calendar.SECOND, 0);
                                calendar1.set(Calendar.MILLISECOND, 0);
                                startTimeMillis = calendar1.getTimeInMillis() - 86400000;
                            } else {
                                calendar1.set(Calendar.HOUR_OF_DAY, 1);
                                calendar1.set(Calendar.MINUTE, 0);
                                startTimeMillis = DateUtil.normalize(calendar1, Calendar.SECOND, 0, Calendar.MILLISECOND, 0);
                            }
                            currentTimeMillis = startTimeMillis + 86400000;
                            break;
                        case 1:
                            Calendar calendar2 = Calendar.getInstance();
                            calendar2.setTimeInMillis(currentTimeMillis - 5 * 86400000);
                            if (calendar2.get(Calendar.HOUR_OF_DAY) < 1) {
                                calendar2.set(Calendar.HOUR_OF_DAY, 1);
                                calendar2.set(Calendar.MINUTE, 0);
                                calendar2.set(Calendar.SECOND, 0);
                                calendar2.set(Calendar.MILLISECOND, 0);
                                startTimeMillis = calendar2.getTimeInMillis() - 86400000;
                            } else {
                                calendar2.set(Calendar.HOUR_OF_DAY, 1);
                                calendar2.set(Calendar.MINUTE, 0);
                                startTimeMillis = DateUtil.normalize(calendar2, Calendar.SECOND, 0, Calendar.MILLISECOND, 0);
                            }
                            currentTimeMillis = startTimeMillis + 86400000;
                            break;
                        case 2:
                            Calendar calendar3 = Calendar.getInstance();
                            calendar3.setTimeInMillis(currentTimeMillis - 4 * 86400000);
                            if (calendar3.get(Calendar.HOUR_OF_DAY) < 1) {
                                calendar3.set(Calendar.HOUR_OF_DAY, 1);
                                calendar3.set(Calendar.MINUTE, 0);
                                calendar3.set(Calendar.SECOND, 0);
                                calendar3.set(Calendar.MILLISECOND, 0);
                                startTimeMillis = calendar3.getTimeInMillis() - 86400000;
                            } else {
                                calendar3.set(Calendar.HOUR_OF_DAY, 1);
                                calendar3.set(Calendar.MINUTE, 0);
                                startTimeMillis = DateUtil.normalize(calendar3, Calendar.SECOND, 0, Calendar.MILLISECOND, 0);
                            }
                            currentTimeMillis = startTimeMillis + 86400000;
                            break;
                        case 3:
                            Calendar calendar4 = Calendar.getInstance();
                            calendar4.setTimeInMillis(currentTimeMillis - 3 * 86400000);
                            if (calendar4.get(Calendar.HOUR_OF_DAY) < 1) {
                                calendar4.set(Calendar.HOUR_OF_DAY, 1);
                                calendar4.set(Calendar.MINUTE, 0);
                                calendar4.set(Calendar.SECOND, 0);
                                calendar4.set(Calendar.MILLISECOND, 0);
                                startTimeMillis = calendar4.getTimeInMillis() - 86400000;
                            } else {
                                calendar4.set(Calendar.HOUR_OF_DAY, 1);
                                calendar4.set(Calendar.MINUTE, 0);
                                startTimeMillis = DateUtil.normalize(calendar4, Calendar.SECOND, 0, Calendar.MILLISECOND, 0);
                            }
                            currentTimeMillis = startTimeMillis + 86400000;
                            break;
                        case 4:
                            Calendar calendar5 = Calendar.getInstance();
                            calendar5.setTimeInMillis(currentTimeMillis - 2 * 86400000);
                            if (calendar5.get(Calendar.HOUR_OF_DAY) < 1) {
                                calendar5.set(Calendar.HOUR_OF_DAY, 1);
                                calendar5.set(Calendar.MINUTE, 0);
                                calendar5.set(Calendar.SECOND, 0);
                                calendar5.set(Calendar.MILLISECOND, 0);
                                startTimeMillis = calendar5.getTimeInMillis() - 86400000;
                            } else {
                                calendar5.set(Calendar.HOUR_OF_DAY, 1);
                                calendar5.set(Calendar.MINUTE, 0);
                                startTimeMillis = DateUtil.normalize(calendar5, Calendar.SECOND, 0, Calendar.MILLISECOND, 0);
                            }
                            currentTimeMillis = startTimeMillis + 86400000;
                            break;
                        case 5:
                            Calendar calendar6 = Calendar.getInstance();
                            calendar6.setTimeInMillis(currentTimeMillis - 86400000);
                            if (calendar6.get(Calendar.HOUR_OF_DAY) < 1) {
                                calendar6.set(Calendar.HOUR_OF_DAY, 1);
                                calendar6.set(Calendar.MINUTE, 0);
                                calendar6.set(Calendar.SECOND, 0);
                                calendar6.set(Calendar.MILLISECOND, 0);
                                startTimeMillis = calendar6.getTimeInMillis() - 86400000;
                            } else {
                                calendar6.set(Calendar.HOUR_OF_DAY, 1);
                                calendar6.set(Calendar.MINUTE, 0);
                                startTimeMillis = DateUtil.normalize(calendar6, Calendar.SECOND, 0, Calendar.MILLISECOND, 0);
                            }
                            currentTimeMillis = startTimeMillis + 86400000;
                            break;
                        case 6:
                            // Today's window keeps currentTimeMillis as its end, so it runs up to
                            // now.
                            Calendar calendar7 = Calendar.getInstance();
                            if (calendar7.get(Calendar.HOUR_OF_DAY) < 1) {
                                calendar7.set(Calendar.HOUR_OF_DAY, 1);
                                calendar7.set(Calendar.MINUTE, 0);
                                calendar7.set(Calendar.SECOND, 0);
                                calendar7.set(Calendar.MILLISECOND, 0);
                                startTimeMillis = calendar7.getTimeInMillis() - 86400000;
                            } else {
                                calendar7.set(Calendar.HOUR_OF_DAY, 1);
                                calendar7.set(Calendar.MINUTE, 0);
                                startTimeMillis = DateUtil.normalize(calendar7, Calendar.SECOND, 0, Calendar.MILLISECOND, 0);
                            }
                            break;
                        default:
                            // A rolling seven days ending now, not aligned to the 01:00 boundary.
                            startTimeMillis = currentTimeMillis - (7 * 86400000);
                            break;
                    }
                    try {
                        NetworkStatsManager networkStatsManager = (NetworkStatsManager) context2.getSystemService(Context.NETWORK_STATS_SERVICE);
                        NetworkStats.Bucket bucket = new NetworkStats.Bucket();
                        // queryDetails yields per-UID buckets for Wi-Fi; each bucket becomes its
                        // own TrafficBytes with only the Wi-Fi fields set, appended to that UID's
                        // list.
                        NetworkStats networkStats = networkStatsManager.queryDetails(ConnectivityManager.TYPE_WIFI, null, startTimeMillis, currentTimeMillis);
                        while (networkStats.hasNextBucket()) {
                            networkStats.getNextBucket(bucket);
                            TrafficBytes trafficBytes = new TrafficBytes();
                            trafficBytes.wifiTx = (bucket.getTxBytes());
                            trafficBytes.wifiRx = (bucket.getRxBytes());
                            int uid = (bucket.getUid());
                            if (trafficByUid.get(Integer.valueOf(uid)) == null) {
                                ArrayList<TrafficBytes> trafficList = new ArrayList<>();
                                trafficList.add(trafficBytes);
                                trafficByUid.put(Integer.valueOf(uid), trafficList);
                            } else {
                                trafficByUid.get(Integer.valueOf(uid)).add(trafficBytes);
                            }
                        }
                        // Each NetworkStats is closed once fully iterated; an exception before a
                        // close jumps to the catch below.
                        networkStats.close();
                        // Mobile buckets are gathered the same way into the same per-UID lists, so
                        // a UID seen on both networks ends with entries of both kinds.
                        NetworkStats mobileStats = networkStatsManager.queryDetails(ConnectivityManager.TYPE_MOBILE, null, startTimeMillis, currentTimeMillis);
                        NetworkStats.Bucket mobileBucket = new NetworkStats.Bucket();
                        while (mobileStats.hasNextBucket()) {
                            mobileStats.getNextBucket(mobileBucket);
                            TrafficBytes trafficBytes = new TrafficBytes();
                            trafficBytes.mobileTx = (mobileBucket.getTxBytes());
                            trafficBytes.mobileRx = (mobileBucket.getRxBytes());
                            int uid = (mobileBucket.getUid());
                            if (trafficByUid.get(Integer.valueOf(uid)) == null) {
                                ArrayList<TrafficBytes> trafficList = new ArrayList<>();
                                trafficList.add(trafficBytes);
                                trafficByUid.put(Integer.valueOf(uid), trafficList);
                            } else {
                                trafficByUid.get(Integer.valueOf(uid)).add(trafficBytes);
                            }
                        }
                        mobileStats.close();
                        for (Map.Entry<Integer, List<TrafficBytes>> entry : trafficByUid.entrySet()) {
                            // Per UID the four directions are summed across all of its buckets,
                            // Wi-Fi and mobile alike.
                            long totalWifiTx = 0L, totalWifiRx = 0L, totalMobileTx = 0L, totalMobileRx = 0L;
                            for (TrafficBytes bytes : entry.getValue()) {
                                totalMobileRx = totalMobileRx + bytes.mobileRx;
                                totalMobileTx = totalMobileTx + bytes.mobileTx;
                                totalWifiRx = totalWifiRx + bytes.wifiRx;
                                totalWifiTx = totalWifiTx + bytes.wifiTx;
                            }
                            // Three derived totals: transmit on both networks, receive on both,
                            // and all four together. Example: Wi-Fi rx 10 MB, Wi-Fi tx 2 MB,
                            // mobile rx 5 MB, mobile tx 1 MB gives 3, 15 and 18 MB.
                            long finalWifiTx = totalWifiTx + totalMobileTx;
                            long finalWifiRx = totalMobileRx + totalWifiRx;
                            long finalMobileTx = totalWifiTx + totalMobileRx + totalWifiRx + totalMobileTx;
                            // For range 7 the three derived totals become daily averages by
                            // integer division, while the four per-network sums stay weekly.
                            if (fr.range == 7) {
                                finalWifiTx = finalWifiTx / 7;
                                finalWifiRx = finalWifiRx / 7;
                                finalMobileTx = finalMobileTx / 7;
                            }
                            TrafficBytes finalTraffic = new TrafficBytes(totalWifiTx, totalWifiRx, totalMobileTx, totalMobileRx, finalWifiTx, finalWifiRx, finalMobileTx);
                            int uid = entry.getKey();
                            uidTrafficList.add(new UidTraffic(uid, finalTraffic));
                        }
                        // When grouping by tag, traffic is summed per tag name instead of listed
                        // per app.
                        if (fr.groupByTag) {
                            HashMap<String, List<CategoryTotals>> categoryTotalsMap = new HashMap<>();
                            int trafficCount = uidTrafficList.size();
                            for (int i = 0; i < trafficCount; i++) {
                                // UIDs with a usedTotal of zero are skipped; getNameForUid gives
                                // the name looked up in the tag repository, and every entry of
                                // every returned AppFilter adds one CategoryTotals under its
                                // tagName, so an app carrying several tags counts towards each.
                                if (uidTrafficList.get(i).traffic.usedTotal > 0) {
                                    String appPackageName = packageManager.getNameForUid(uidTrafficList.get(i).uid);
                                    List<AppFilter> appFiltersList = fr.repository.findTags(appPackageName);
                                    for (AppFilter appFilter : appFiltersList) {
                                        ArrayList<AppEntry2> appEntries = appFilter.entries;
                                        for (AppEntry2 appEntry : appEntries) {
                                            String tagName = appEntry.tagName;
                                            if (categoryTotalsMap.get(tagName) == null) {
                                                ArrayList<CategoryTotals> categoryTotalsList = new ArrayList<>();
                                                long totalTx = uidTrafficList.get(i).traffic.totalTx;
                                                long totalRx = uidTrafficList.get(i).traffic.totalRx;
                                                long usedTotal = uidTrafficList.get(i).traffic.usedTotal;
                                                int color = appEntry.color;
                                                categoryTotalsList.add(new CategoryTotals(totalTx, totalRx, usedTotal, color));
                                                categoryTotalsMap.put(tagName, categoryTotalsList);
                                            } else {
                                                List<CategoryTotals> categoryTotalsList = categoryTotalsMap.get(tagName);
                                                long totalTx = uidTrafficList.get(i).traffic.totalTx;
                                                long totalRx = uidTrafficList.get(i).traffic.totalRx;
                                                long usedTotal = uidTrafficList.get(i).traffic.usedTotal;
                                                int color = appEntry.color;
                                                categoryTotalsList.add(new CategoryTotals(totalTx, totalRx, usedTotal, color));
                                            }
                                        }
                                    }
                                }
                            }
                            // Each tag's entries are summed; the colour kept is that of the last
                            // entry in its list.
                            for (Map.Entry<String, List<CategoryTotals>> entry : categoryTotalsMap.entrySet()) {
                                long finalWifiRx = 0L, finalMobileTx = 0L, finalMobileRx = 0L;
                                int categoryColor = 0;
                                for (CategoryTotals totals : entry.getValue()) {
                                    // The sums go into the three-argument TrafficBytes in this
                                    // order: the summed txBytes as finalWifiRx, rxBytes as
                                    // finalMobileRx and totalBytes as finalMobileTx.
                                    finalMobileRx = finalMobileRx + totals.rxBytes;
                                    finalMobileTx = finalMobileTx + totals.totalBytes;
                                    finalWifiRx = finalWifiRx + totals.txBytes;
                                    categoryColor = totals.color;
                                }
                                // Tag rows use the shared tag icon tinted with the tag colour, the
                                // tag name as both name and label, and 1 as the last argument,
                                // where app rows below pass 0.
                                Drawable categoryIcon = context2.getDrawable(R.drawable.ic_action_tags_solid);
                                categoryIcon.setTint(categoryColor);
                                String categoryName = entry.getKey();
                                String categoryLabel = entry.getKey();
                                TrafficBytes finalCategoryTraffic = new TrafficBytes(finalWifiRx, finalMobileRx, finalMobileTx);
                                listFinal.add(new AppItem(categoryName, categoryIcon, categoryLabel, finalCategoryTraffic, 0L, categoryColor, 1));
                            }
                            // Sorted ascending by the key SortKeyFunction 12 extracts, then
                            // reversed to descending.
                            listFinal.sort(Comparator.comparingLong(new SortKeyFunction((byte) 12)));
                            Collections.reverse(listFinal);
                            // The first item's usedTotal is stored in every item's installTime;
                            // with no tag rows get(0) throws IndexOutOfBoundsException, the catch
                            // reports it, and an empty list is published.
                            long largestTraffic = listFinal.get(0).sizeInfo.usedTotal;
                            for (AppItem item : listFinal) {
                                item.installTime = (largestTraffic);
                            }
                        } else {
                            // UIDs are ordered descending by the SortKeyFunction 9 key and the
                            // first one's usedTotal is passed to every AppItem; an empty list
                            // makes get(0) throw into the catch, so an empty list is published.
                            uidTrafficList.sort(Comparator.comparingLong(new SortKeyFunction((byte) 9)));
                            Collections.reverse(uidTrafficList);
                            long largestTraffic = uidTrafficList.get(0).traffic.usedTotal;
                            int trafficCount = uidTrafficList.size();
                            for (int i = 0; i < trafficCount; i++) {
                                if (uidTrafficList.get(i).traffic.usedTotal > 0) {
                                    String appPackageName = packageManager.getNameForUid(uidTrafficList.get(i).uid);
                                    // Only UIDs with traffic whose name getAppLabel resolves to a
                                    // non-null label are listed; all others are left out.
                                    String appLabel = fr.getAppLabel(appPackageName);
                                    if (appLabel != null) {
                                        Drawable appIcon = ArrayUtil.getAppIcon(context2, appPackageName);
                                        TrafficBytes appTraffic = uidTrafficList.get(i).traffic;
                                        listFinal.add(new AppItem(appLabel, appIcon, appPackageName, appTraffic, largestTraffic, 0, 0));
                                    }
                                }
                            }
                        }
                    } catch (Exception exception) {
                        // A failure anywhere in querying or building is printed, and whatever
                        // listFinal holds at that point is still published below.
                        exception.printStackTrace();
                    }
                } else {
                    ArrayList<AppItem> permissionList = new ArrayList<>();
                    // Without usage access the only item published is one built from the
                    // permission name, so the receiver gets no traffic data.
                    permissionList.add(new AppItem("android.permission.PACKAGE_USAGE_STATS"));
                    listFinal = permissionList;
                }
                fr.appListCallback.publish(listFinal);
                return;
            case 1:
                buildWeeklyUsageChart();
                return;
            case 2:
                // Seven days of device-wide traffic, walking back one day at a time like the usage
                // chart but with 01:00 as the day boundary.
                ArrayList<DailyUsageRow> dailyUsageEntries = new ArrayList<>();
                Context context3 = fr.context;
                NetworkStatsManager networkStatsManager = (NetworkStatsManager) context3.getSystemService(Context.NETWORK_STATS_SERVICE);
                long currentTime = System.currentTimeMillis();
                Calendar calendar = Calendar.getInstance();
                long startTime;
                // Before 01:00 the first window starts at yesterday's 01:00, otherwise at today's
                // 01:00; either way it ends now.
                if (calendar.get(Calendar.HOUR_OF_DAY) < 1) {
                    calendar.set(Calendar.HOUR_OF_DAY, 1);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    startTime = calendar.getTimeInMillis() - (1 * 86400000);
                } else {
                    calendar.set(Calendar.HOUR_OF_DAY, 1);
                    calendar.set(Calendar.MINUTE, 0);
                    startTime = DateUtil.normalize(calendar, Calendar.SECOND, 0, Calendar.MILLISECOND, 0);
                }
                long currentTime1 = currentTime;
                long startTime1 = startTime;
                long wifiRxSum = 0, wifiTxSum = 0, mobileRxSum = 0, mobileTxSum = 0, totalRxSum = 0, totalTxSum = 0;
                for (int i = 1; i <= 7; i++) {
                    long wifiRx = 0, wifiTx = 0, mobileRx = 0, mobileTx = 0;
                    // Each day sums every bucket of both networks regardless of UID; if a query
                    // throws, the exception is ignored and the sums reached so far stand for that
                    // day.
                    try {
                        NetworkStats wifiStats = networkStatsManager.queryDetails(ConnectivityManager.TYPE_WIFI, null, startTime1, currentTime1);
                        NetworkStats.Bucket wifiBucket = new NetworkStats.Bucket();
                        while (wifiStats.hasNextBucket()) {
                            wifiStats.getNextBucket(wifiBucket);
                            wifiRx = wifiRx + wifiBucket.getRxBytes();
                            wifiTx = wifiTx + wifiBucket.getTxBytes();
                        }
                        wifiStats.close();
                        NetworkStats mobileStats = networkStatsManager.queryDetails(ConnectivityManager.TYPE_MOBILE, null, startTime1, currentTime1);
                        NetworkStats.Bucket mobileBucket = new NetworkStats.Bucket();
                        while (mobileStats.hasNextBucket()) {
                            mobileStats.getNextBucket(mobileBucket);
                            mobileRx = mobileRx + mobileBucket.getRxBytes();
                            mobileTx = mobileTx + mobileBucket.getTxBytes();
                        }
                        mobileStats.close();
                    } catch (Exception ignored) {
                    }
                    long totalRx = wifiRx + mobileRx;
                    long totalTx = wifiTx + mobileTx;
                    // Weekly sums per direction and network feed the average row and the average
                    // bar after the loop.
                    totalRxSum += totalRx;
                    totalTxSum += totalTx;
                    mobileRxSum += mobileRx;
                    mobileTxSum += mobileTx;
                    wifiRxSum += wifiRx;
                    wifiTxSum += wifiTx;
                    calendar.get(Calendar.DAY_OF_WEEK);
                    // Wi-Fi and total strings go through Tools.formatFileSize, mobile strings
                    // through android.text.format.Formatter; the total string adds totalRx, wifiTx
                    // and mobileTx, which equals totalRx + totalTx.
                    String wifiTxStr = Tools.formatFileSize(context3, wifiTx);
                    String wifiRxStr = Tools.formatFileSize(context3, wifiRx);
                    String mobileTxStr = Formatter.formatFileSize(context3, mobileTx);
                    String mobileRxStr = Formatter.formatFileSize(context3, mobileRx);
                    String totalStr = Tools.formatFileSize(context3, totalRx + wifiTx + mobileTx);
                    // The row's weekday and time are read from calendar, which holds today's 01:00
                    // on the first pass and each window's start after that.
                    int dayOfWeekForRow = calendar.get(Calendar.DAY_OF_WEEK);
                    long timeMillis = calendar.getTimeInMillis();
                    dailyUsageEntries.add(new DailyUsageRow(wifiTxStr, wifiRxStr, mobileTxStr, mobileRxStr, totalStr, dayOfWeekForRow, timeMillis, totalTx, totalRx));
                    // Same stepping as the weekly usage chart: one day back from now first, then
                    // two days back from the previous window's end, which is the previous window's
                    // start plus a day; each window then spans 24 hours from 01:00.
                    if (i > 1) {
                        calendar.setTimeInMillis(currentTime1 - (2 * 86400000));
                    } else {
                        calendar.setTimeInMillis(currentTime1 - 86400000);
                    }
                    calendar.set(Calendar.HOUR_OF_DAY, 1);
                    calendar.set(Calendar.MINUTE, 0);
                    startTime1 = DateUtil.normalize(calendar, Calendar.SECOND, 0, Calendar.MILLISECOND, 0);
                    currentTime1 = startTime1 + 86400000;
                }
                ArrayList<BarEntry> barEntries = new ArrayList<>();
                ArrayList<String> weekDayLabels = new ArrayList<>();
                int index = 0;
                // Rows were built newest first; reversing puts the oldest day at bar index 0 and
                // today at index 6.
                Collections.reverse(dailyUsageEntries);
                for (DailyUsageRow usageRow : dailyUsageEntries) {
                    // Bar height is the day's received plus transmitted bytes as a float.
                    float totalUsage = usageRow.txBytes + usageRow.rxBytes;
                    barEntries.add(new BarEntry(index, (totalUsage)));
                    Locale defaultLocale = Locale.getDefault();
                    DateFormatSymbols dateFormatSymbols = DateFormatSymbols.getInstance(defaultLocale);
                    String[] weekDays = dateFormatSymbols.getShortWeekdays();
                    weekDayLabels.add(weekDays[usageRow.dayOfWeek]);
                    index++;
                }
                // The eighth row holds daily averages: every weekly sum is divided by 7 with
                // integer division before formatting, with weekday value 8 and time 0.
                String wifiTxTotal = Tools.formatFileSize(context3, wifiTxSum / 7);
                String wifiRxTotal = Tools.formatFileSize(context3, wifiRxSum / 7);
                String mobileTxTotal = Formatter.formatFileSize(context3, mobileTxSum / 7);
                String mobileRxTotal = Formatter.formatFileSize(context3, mobileRxSum / 7);
                long averageRx = totalRxSum / 7;
                long averageTx = totalTxSum / 7;
                String totalTotal = Tools.formatFileSize(context3, averageRx + averageTx);
                dailyUsageEntries.add(7, new DailyUsageRow(wifiTxTotal, wifiRxTotal, mobileTxTotal, mobileRxTotal, totalTotal, 8, 0L, averageTx, averageRx));
                // The long sum is divided by 7 before conversion to float, so the average bar
                // drops any remainder: 7,000,006 bytes gives 1,000,000.
                float weeklyAverage = (totalTxSum + totalRxSum) / 7;
                barEntries.add(new BarEntry(index, weeklyAverage));
                weekDayLabels.add(fr.todayLabel);
                BarDataSet barDataSet = new BarDataSet(barEntries, null);
                int primaryColor = context3.getColor(R.color.colorPrimary);
                int lightenedColor = new TypedHelper((byte) 25).lighten(0.08F, primaryColor);
                int darkenedColor = new TypedHelper((byte) 25).darken(0.09F, primaryColor);
                barDataSet.setColor(darkenedColor);
                barDataSet.setHighLightColor(lightenedColor);
                barDataSet.setHighLightAlpha(255);
                barDataSet.setDrawValues(false);
                BarData barData = new BarData(barDataSet);
                ArrayList<UsageEntry> usageEntries = new ArrayList<>();
                // UsageEntry gets totalTxSum, the weekly transmit total, along with the eight
                // rows, the labels, the chart data and the base colour.
                usageEntries.add(new UsageEntry(totalTxSum, dailyUsageEntries, weekDayLabels, barData, primaryColor));
                fr.weeklyTrafficCallback.publish(usageEntries);
                return;
            case 3:
                buildWeeklyLaunchChart();
                return;
            default:
                // Per-app or per-tag foreground time and launch counts for the day chosen by
                // fr.range, each with percentages of the totals, published through
                // dailyUsageCallback.
                HashMap<String, List<UsageEvents.Event>> usageEventsMap = new HashMap<>();
                Context context4 = fr.context;
                context4.getPackageManager();
                ArrayList<AppUsageRow> usageRows = new ArrayList<>();
                long timeNow = System.currentTimeMillis();
                long startTime2;
                // Range values mean the same as in the traffic list, but the boundary is the pfh
                // hour with no early-morning shift: 0 to 5 are 24-hour windows six to one days
                // back, 6 runs from today's boundary to now, and any other value from the boundary
                // seven days back to now.
                switch (fr.range) {
                    case 0:
                        Calendar cal1 = Calendar.getInstance();
                        cal1.setTimeInMillis(timeNow - 6 * 86400000);
                        int pfHour1 = FeatureFlags.getIntValue("pfh");
                        cal1.set(Calendar.HOUR_OF_DAY, pfHour1);
                        cal1.set(Calendar.MINUTE, 0);
                        startTime2 = DateUtil.normalize(cal1, Calendar.SECOND, 0, Calendar.MILLISECOND, 0);
                        timeNow = startTime2 + 86400000;
                        break;
                    case 1:
                        Calendar cal0 = Calendar.getInstance();
                        cal0.setTimeInMillis(timeNow - 5 * 86400000);
                        int pfHour0 = FeatureFlags.getIntValue("pfh");
                        cal0.set(Calendar.HOUR_OF_DAY, pfHour0);
                        cal0.set(Calendar.MINUTE, 0);
                        startTime2 = DateUtil.normalize(cal0, Calendar.SECOND, 0, Calendar.MILLISECOND, 0);
                        timeNow = startTime2 + 86400000;
                        break;
                    case 2:
                        Calendar cal2 = Calendar.getInstance();
                        cal2.setTimeInMillis(timeNow - 4 * 86400000);
                        int pfHour2 = FeatureFlags.getIntValue("pfh");
                        cal2.set(Calendar.HOUR_OF_DAY, pfHour2);
                        cal2.set(Calendar.MINUTE, 0);
                        startTime2 = DateUtil.normalize(cal2, Calendar.SECOND, 0, Calendar.MILLISECOND, 0);
                        timeNow = startTime2 + 86400000;
                        break;
                    case 3:
                        Calendar cal3 = Calendar.getInstance();
                        cal3.setTimeInMillis(timeNow - 3 * 86400000);
                        int pfHour3 = FeatureFlags.getIntValue("pfh");
                        cal3.set(Calendar.HOUR_OF_DAY, pfHour3);
                        cal3.set(Calendar.MINUTE, 0);
                        startTime2 = DateUtil.normalize(cal3, Calendar.SECOND, 0, Calendar.MILLISECOND, 0);
                        timeNow = startTime2 + 86400000;
                        break;
                    case 4:
                        Calendar cal4 = Calendar.getInstance();
                        cal4.setTimeInMillis(timeNow - 2 * 86400000);
                        int pfHour4 = FeatureFlags.getIntValue("pfh");
                        cal4.set(Calendar.HOUR_OF_DAY, pfHour4);
                        cal4.set(Calendar.MINUTE, 0);
                        startTime2 = DateUtil.normalize(cal4, Calendar.SECOND, 0, Calendar.MILLISECOND, 0);
                        timeNow = startTime2 + 86400000;
                        break;
                    case 5:
                        Calendar cal5 = Calendar.getInstance();
                        cal5.setTimeInMillis(timeNow - 86400000);
                        int pfHour5 = FeatureFlags.getIntValue("pfh");
                        cal5.set(Calendar.HOUR_OF_DAY, pfHour5);
                        cal5.set(Calendar.MINUTE, 0);
                        startTime2 = DateUtil.normalize(cal5, Calendar.SECOND, 0, Calendar.MILLISECOND, 0);
                        timeNow = startTime2 + 86400000;
                        break;
                    case 6:
                        Calendar calToday = Calendar.getInstance();
                        int pfHoursToday = FeatureFlags.getIntValue("pfh");
                        calToday.set(Calendar.HOUR_OF_DAY, pfHoursToday);
                        calToday.set(Calendar.MINUTE, 0);
                        startTime2 = DateUtil.normalize(calToday, Calendar.SECOND, 0, Calendar.MILLISECOND, 0);
                        break;
                    default:
                        Calendar calDefault = Calendar.getInstance();
                        calDefault.setTimeInMillis(timeNow - 7 * 86400000);
                        int pfHourDefault = FeatureFlags.getIntValue("pfh");
                        calDefault.set(Calendar.HOUR_OF_DAY, pfHourDefault);
                        calDefault.set(Calendar.MINUTE, 0);
                        startTime2 = DateUtil.normalize(calDefault, Calendar.SECOND, 0, Calendar.MILLISECOND, 0);
                        break;
                }

                UsageStatsManager usageStatsManager = (UsageStatsManager) context4.getSystemService(Context.USAGE_STATS_SERVICE);
                // Events are read only for the chosen window; timeNow is that window's end, or now
                // for range 6 and the week range.
                UsageEvents usageEvents = usageStatsManager.queryEvents(startTime2, timeNow);
                while (usageEvents.hasNextEvent()) {
                    UsageEvents.Event usageEvent = new UsageEvents.Event();
                    usageEvents.getNextEvent(usageEvent);
                    // Packages in the getSafePackageSet set are skipped, and only type 1 and type
                    // 2 events are grouped per package.
                    if (((HashSet) AppRepository2.getSafePackageSet(context4).delegate).contains(usageEvent.getPackageName())) {
                        continue;
                    }
                    if (usageEvent.getEventType() == 1 || usageEvent.getEventType() == 2) {
                        String packageName = usageEvent.getPackageName();
                        if (usageEventsMap.get(packageName) == null) {
                            ArrayList<UsageEvents.Event> eventList = new ArrayList<>();
                            eventList.add(usageEvent);
                            usageEventsMap.put(packageName, eventList);
                        } else {
                            usageEventsMap.get(packageName).add(usageEvent);
                        }
                    }
                }
                int totalLaunches = 0; long totalUsage = 0L;
                for (Map.Entry<String, List<UsageEvents.Event>> entry : usageEventsMap.entrySet()) {
                    List<UsageEvents.Event> eventList = entry.getValue();
                    int launches = 0;
                    long usageTime = 0L;
                    long launchStartTime = 0L;
                    long launchEndTime = 0L;
                    // lastEventTime holds the timestamp of this package's previous event of either
                    // type, used to merge a resume that follows within a second.
                    long lastEventTime = 0L;
                    for (UsageEvents.Event event : eventList) {
                        if (event.getEventType() == 1) {
                            launchStartTime = event.getTimeStamp();
                            // A resume more than a second after the previous event counts as a new launch
                            if (event.getTimeStamp() - lastEventTime > 1000L) {
                                launches++;
                            }
                        } else if (event.getEventType() == 2) {
                            launchEndTime = event.getTimeStamp();
                        }
                        lastEventTime = event.getTimeStamp();
                        // Pairing as in the weekly charts. Example: resume 09:00:00.000, pause
                        // 09:00:00.500, resume 09:00:01.200 counts one launch, since the second
                        // resume comes 700 ms after the pause.
                        if (launchStartTime != 0L || launchEndTime == 0L) {
                            if (launchStartTime == 0L || launchEndTime == 0L) {
                                continue;
                            }
                            usageTime = usageTime + (launchEndTime - launchStartTime);
                        }
                        launchStartTime = 0L;
                        launchEndTime = 0L;
                    }
                    // An open resume at the end counts up to one second before timeNow if it began
                    // within the last hour, except for the week range, where it is not counted.
                    if (fr.range != 7 && launchStartTime != 0L && launchEndTime == 0L && timeNow - launchStartTime < 3600000) {
                        usageTime = usageTime + (timeNow - 1000 - launchStartTime);
                    }
                    // The totals take whole-window values before any per-day averaging below.
                    totalUsage = totalUsage + usageTime;
                    totalLaunches = totalLaunches + launches;
                    // For the week range each app shows per-day figures, and launches never fall
                    // below 1: 3 launches in the week show as 1, 20 as 2.
                    if (fr.range == 7) {
                        usageTime = usageTime / (long) 7;
                        launches = Math.max(launches / 7, 1);
                    }
                    String appPackageName = entry.getKey();
                    String appLabel = fr.getAppLabel(appPackageName);
                    Drawable icon = ArrayUtil.getAppIcon(context4, appPackageName);
                    entry.getKey().hashCode();
                    usageRows.add(new AppUsageRow(appPackageName, appLabel, icon, usageTime, launches, 0, 0));
                }
                // The week totals are averaged separately from the per-app values, each by integer
                // division.
                if (fr.range == 7) {
                    totalUsage = totalUsage / 7;
                    totalLaunches = totalLaunches / 7;
                }
                // With grouping on, usage and launches are summed per tag name instead of listed
                // per app.
                if (fr.groupByTag) {
                    ArrayList<AppUsageRow> categoryRows = new ArrayList<>();
                    HashMap<String, List<CategoryRow>> categoryMap = new HashMap<>();
                    for (AppUsageRow row : usageRows) {
                        String pkg = row.packageName;
                        int launches = row.launches;
                        long usage = row.usage;
                        List<AppFilter> filters = fr.repository.findTags(pkg);
                        // Every entry of every filter adds a CategoryRow, so an app in several
                        // tags counts in each of them and the tag percentages can sum past 100.
                        for (AppFilter filter : filters) {
                            for (AppEntry2 entry2 : filter.entries) {
                                String tagName = entry2.tagName;
                                List<CategoryRow> catRows = categoryMap.get(tagName);
                                if (catRows == null) {
                                    catRows = new ArrayList<>();
                                    catRows.add(new CategoryRow(launches, entry2.color, usage));
                                    categoryMap.put(tagName, catRows);
                                } else {
                                    catRows.add(new CategoryRow(launches, entry2.color, usage));
                                }
                            }
                        }
                    }
                    // Each tag's usage and launches are summed; the colour is that of the last row
                    // in its list.
                    for (Map.Entry<String, List<CategoryRow>> entry : categoryMap.entrySet()) {
                        long tagUsage = 0L;
                        int color = 0;
                        int tagLaunches = 0;
                        for (CategoryRow catRow : entry.getValue()) {
                            tagUsage = tagUsage + catRow.usage;
                            tagLaunches = tagLaunches + catRow.launches;
                            color = catRow.color;
                        }
                        Drawable tagIcon = context4.getDrawable(R.drawable.ic_action_tags_solid);
                        tagIcon.setTint(color);
                        entry.getKey().hashCode();
                        // Tag rows use the tag name as both package name and label, with the
                        // tinted tag icon, the tag colour and 1 as the last argument.
                        categoryRows.add(new AppUsageRow(entry.getKey(), entry.getKey(), tagIcon, tagUsage, tagLaunches, color, 1));
                    }
                    // Ascending by the SortKeyFunction 11 key, then reversed to descending.
                    categoryRows.sort(Comparator.comparingLong(new SortKeyFunction((byte) 11)));
                    Collections.reverse(categoryRows);
                    Iterator<AppUsageRow> catIt = categoryRows.iterator();
                    while (catIt.hasNext()) {
                        AppUsageRow row = catIt.next();
                        // Percentages truncate: 1,800,000 of 7,200,000 ms gives 25. totalUsage and
                        // totalLaunches must be non-zero here, since integer division by zero
                        // throws ArithmeticException, which run does not catch.
                        row.usagePercent = (int) ((row.usage * 100) / totalUsage);
                        row.launchPercent = (row.launches * 100) / totalLaunches;
                    }
                    fr.dailyUsageCallback.publish(categoryRows);
                    return;
                } else {
                    if (fr.range == 7) {
                        // For the week range, rows matched by ZeroUsageFilter 5 are removed before
                        // sorting.
                        usageRows.removeIf(new ZeroUsageFilter((byte) 5));
                    }
                    usageRows.sort(Comparator.comparingLong(new SortKeyFunction((byte) 11)));
                    Collections.reverse(usageRows);
                    for (AppUsageRow row : usageRows) {
                        // Same truncating percentages as the tag rows, against the same totals.
                        row.usagePercent = (int) ((row.usage * 100) / totalUsage);
                        row.launchPercent = (row.launches * 100) / totalLaunches;
                    }
                    fr.dailyUsageCallback.publish(usageRows);
                    return;
                }
        }
    }
}
