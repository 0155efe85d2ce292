/*
 * Reads the system's usage events, turns them into foreground time per day and per app, and shows
 * a seven-bar chart with the apps or tags ranked below it. Both loads run on MainApp.threadPool
 * and post their result back through mainHandler, and a result is dropped if the view is gone by
 * then. loadChart keeps the built week in fields, so onPeriodSelected can rebuild the card for
 * another bar without querying again; loadRows queries again for each period. window maps a bar
 * index to a time range, queryEvents collects the foreground and background moves per package, and
 * foregroundTime and launchCount sum them. The shared RangeState holds the chosen bar, and it is
 * set to 7 each time the view is made.
 */
package flar2.appdashboard.usage;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.icu.text.DateFormatSymbols;
import android.icu.util.Calendar;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.R;
import flar2.appdashboard.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.AppEntry2;
import unnamed.AppInfoTask;
import unnamed.AppOptionsSheet;
import unnamed.AppRepository2;
import unnamed.AppResult;
import unnamed.DailyUsage;
import unnamed.ItemClickListener2;
import unnamed.Prefs;
import unnamed.RangeState;
import unnamed.UsageChartData;
import unnamed.UsageGraphAdapter;
import unnamed.UsageHolder;
import unnamed.UsageTagOptionsSheet;

/**
 * The screen time screen (destination usageFragment of the explore and tools graphs): a chart
 * card of the last seven days' foreground time (UsageGraphAdapter, one bar a day and the daily
 * average), and below it the apps, or with the tags tab the tags, ranked by their foreground time
 * in the chosen bar's period. A day starts at the "pfh" hour. The tab is kept in "usat" (0 apps,
 * 1 tags); choosing the tags tab with no tags shows no_tagged_apps (AppInfoTask kind 25, which
 * posts BackgroundTask2 kind 14).
 */
public class UsageFragment extends Fragment implements ItemClickListener2 {
    /**
     * One day and one week in milliseconds; window uses DAY as a fixed day length.
     */
    private static final long DAY = 86400000L;
    private static final long WEEK = 604800000L;

    public Toolbar toolbar;
    public RecyclerView totalUsageRecycler;
    public RecyclerView appUsageRecycler;
    public UsageGraphAdapter usageAdapter;
    public UsageRowAdapter rowAdapter;
    public ImageView appsTab;
    public ImageView tagsTab;
    public View noData;
    /**
     * A shared singleton that holds the chosen bar; its value is read as an Integer when the chart
     * or the rows reload.
     */
    public RangeState rangeState;
    /** True with the tags tab: rows are tags, each the sum of its apps' time. */
    public boolean groupByTag;
    /** The last chart built: the seven days and the average, kept so a tapped bar retitles the card. */
    public List<DailyUsage> weekEntries;
    public BarData weekBars;
    public List<String> weekLabels;
    /**
     * weekTotal is the sum of the seven days and weekAverage is that sum divided by 7, both in
     * milliseconds.
     */
    public long weekTotal;
    public long weekAverage;
    /**
     * Results computed on the pool are applied to the views only through this handler, on the main
     * thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_usage, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_back);
        toolbar.setNavigationOnClickListener(v -> NavHostFragment.findNavController(this).navigateUp());

        // The screen opens on the daily average (bar 7).
        rangeState = RangeState.getInstance();
        // Reset on every view creation, so the screen opens on the average even if another bar was
        // chosen before.
        rangeState.setState(7);

        totalUsageRecycler = view.findViewById(R.id.total_usage_recyclerview);
        totalUsageRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        usageAdapter = new UsageGraphAdapter(requireContext(), new ArrayList(), this);
        totalUsageRecycler.setAdapter(usageAdapter);
        // Change animations are turned off, so replacing the chart card after a bar tap redraws it
        // in place instead of cross-fading.
        if (totalUsageRecycler.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) totalUsageRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        appUsageRecycler = view.findViewById(R.id.app_usage_recyclerview);
        // Ranked rows are laid out two per line.
        appUsageRecycler.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        rowAdapter = new UsageRowAdapter(this);
        appUsageRecycler.setAdapter(rowAdapter);
        noData = view.findViewById(R.id.no_data);

        appsTab = view.findViewById(R.id.applist);
        tagsTab = view.findViewById(R.id.tags);
        // Restores the tab that selectTab saved; any value other than 1 means apps.
        groupByTag = Prefs.getInt("usat") == 1;
        updateTabs();
        appsTab.setOnClickListener(v -> selectTab(false));
        tagsTab.setOnClickListener(v -> selectTab(true));

        // Without usage access, the chart and the rows are never loaded here and only the no-data
        // view shows; a tap on a tab still calls loadRows.
        if (!Tools.hasUsageStatsAccess(requireContext())) {
            noData.setVisibility(View.VISIBLE);
            return;
        }
        loadChart();
        // The first rows are for bar 7, which matches the state set above.
        loadRows(7);
    }

    /** The chosen tab becomes active (accent tint), the other inactive; the rows reload for it. */
    public final void selectTab(boolean tags) {
        groupByTag = tags;
        // Writes the tab under "usat", which onViewCreated reads back.
        Prefs.logEvent(tags ? 1 : 0, "usat");
        updateTabs();
        if (tags) {
            MainApp.threadPool.submit(new AppInfoTask(this, AppRepository2.getInstance(requireContext()), (byte) 25));
        }
        // Reloads for the bar held in rangeState, so switching tabs keeps the chosen period.
        loadRows((Integer) rangeState.value);
    }

    public final void updateTabs() {
        Context context = requireContext();
        int active = context.getColor(R.color.colorAccent);
        int inactive = context.getColor(R.color.textSecondary);
        appsTab.setImageTintList(ColorStateList.valueOf(groupByTag ? inactive : active));
        tagsTab.setImageTintList(ColorStateList.valueOf(groupByTag ? active : inactive));
    }

    /** A tapped bar (0 six days ago ... 6 today, 7 the average): the card is retitled and the rows reload. */
    @Override
    public final void onPeriodSelected(int period) {
        // A bar can be tapped before loadChart's result has arrived; in that case only the rows
        // reload and the card stays as it is.
        if (weekEntries != null) {
            usageAdapter.setItems(chartItems(period));
        }
        loadRows(period);
    }

    private List<UsageChartData> chartItems(int period) {
        Context context = requireContext();
        UsageChartData data = new UsageChartData(weekTotal, weekAverage, weekEntries, weekBars, weekLabels, period,
                context.getColor(R.color.colorAccent), false);
        // Index 7 is the average entry that loadChart appends after the seven days, so the count
        // shown is the average number of daily launches. This needs a built week, which callers
        // either check through weekEntries or set just before the call.
        data.count = weekEntries.get(7).launchCount;
        ArrayList<UsageChartData> items = new ArrayList<>();
        items.add(data);
        return items;
    }

    /** Builds the week's chart on the thread pool and shows it. */
    public final void loadChart() {
        // The application context and the label are read here on the main thread, because
        // requireContext would throw if the fragment were detached by the time the task runs.
        final Context context = requireContext().getApplicationContext();
        final String averageLabel = getString(R.string.avg);
        final int color = context.getColor(R.color.colorAccent);
        MainApp.threadPool.submit(() -> {
            long now = System.currentTimeMillis();
            // The query starts a week and a day back. Day 0's window begins less than seven days
            // before now, so it is fully covered.
            Map<String, List<UsageEvents.Event>> events = queryEvents(context, now - WEEK - DAY, now);
            ArrayList<DailyUsage> entries = new ArrayList<>();
            ArrayList<BarEntry> bars = new ArrayList<>();
            ArrayList<String> labels = new ArrayList<>();
            // getShortWeekdays is indexed by Calendar's DAY_OF_WEEK values 1 to 7, so each day's
            // weekday indexes it directly.
            String[] weekdays = DateFormatSymbols.getInstance(Locale.getDefault()).getShortWeekdays();
            long total = 0L;
            int launches = 0;
            // Each pass sums every package's time and launches inside that day's window; the bar's
            // x is the day index, with 0 the oldest day.
            for (int day = 0; day < 7; day++) {
                long[] window = window(day, now);
                long usage = 0L;
                int opens = 0;
                for (List<UsageEvents.Event> list : events.values()) {
                    usage += foregroundTime(list, window[0], window[1]);
                    opens += launchCount(list, window[0], window[1]);
                }
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(window[0]);
                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                entries.add(new DailyUsage(weekdays[dayOfWeek], usage, opens, dayOfWeek, window[0]));
                // Bars are in whole minutes and truncated: 90 seconds gives a bar of 1.
                bars.add(new BarEntry(day, usage / 60000L));
                labels.add(weekdays[dayOfWeek]);
                total += usage;
                launches += opens;
            }
            // Integer division is used here: 700 minutes in total gives an average of 100, and 20
            // launches give 2.
            long average = total / 7L;
            // The average entry takes 8 and a start of 0 where the days take their weekday and
            // their window start.
            entries.add(new DailyUsage(averageLabel, average, launches / 7, 8, 0L));
            bars.add(new BarEntry(7, average / 60000L));
            labels.add(averageLabel);
            // A single data set in the accent colour, with a fully opaque highlight and no value
            // labels drawn on the bars.
            BarDataSet dataSet = new BarDataSet(bars, null);
            dataSet.setColor(color);
            dataSet.setHighLightColor(color);
            dataSet.setHighLightAlpha(255);
            dataSet.setDrawValues(false);
            BarData barData = new BarData(dataSet);
            final long weekTotal = total;
            mainHandler.post(() -> {
                // The view may be gone by the time the pool finishes, and the result is then
                // dropped.
                if (!isAdded() || getView() == null) {
                    return;
                }
                this.weekEntries = entries;
                this.weekBars = barData;
                this.weekLabels = labels;
                this.weekTotal = weekTotal;
                this.weekAverage = average;
                // The card is built for the bar now held in rangeState, which may have changed
                // while the task ran.
                usageAdapter.setItems(chartItems((Integer) rangeState.value));
            });
        });
    }

    /** Ranks the apps (or tags) by foreground time in the period on the thread pool and shows them. */
    public final void loadRows(final int period) {
        final Context context = requireContext().getApplicationContext();
        // The tab is captured now, so switching tabs while this task runs does not change how
        // these rows are grouped; the switch starts its own load.
        final boolean byTag = groupByTag;
        MainApp.threadPool.submit(() -> {
            long now = System.currentTimeMillis();
            // For period 7 the window is the last week, and each app's time is divided by 7 below:
            // 14 hours over the week shows as 2 hours.
            long[] window = window(period, now);
            Map<String, List<UsageEvents.Event>> events = queryEvents(context, window[0], window[1]);
            PackageManager packageManager = context.getPackageManager();
            ArrayList<UsageRow> rows = new ArrayList<>();
            HashMap<String, UsageRow> tagRows = new HashMap<>();
            AppRepository2 repository = AppRepository2.getInstance(context);
            for (Map.Entry<String, List<UsageEvents.Event>> entry : events.entrySet()) {
                long usage = foregroundTime(entry.getValue(), window[0], window[1]);
                if (period == 7) {
                    usage /= 7L;
                }
                // An app with no foreground time in the window, counted after that division, gets
                // no row.
                if (usage <= 0L) {
                    continue;
                }
                String packageName = entry.getKey();
                if (byTag) {
                    // An app in several tags adds its time to each of them. The rows in the list
                    // are the same objects as those in tagRows, so adding to millis here also
                    // updates the listed row.
                    for (AppResult result : (List<AppResult>) repository.findTags(packageName)) {
                        if (result.tags == null) {
                            continue;
                        }
                        for (AppEntry2 tag : result.tags) {
                            UsageRow row = tagRows.get(tag.name);
                            if (row == null) {
                                // mutate: each tag row tints its own copy of the icon.
                                Drawable icon = context.getDrawable(R.drawable.ic_action_tags_solid).mutate();
                                icon.setTint(tag.color);
                                // Tag rows are keyed and labelled by name, so tags that share a
                                // name are merged into one row.
                                row = new UsageRow(tag.name, tag.name, icon, 0L, tag.color, true);
                                tagRows.put(tag.name, row);
                                rows.add(row);
                            }
                            row.millis += usage;
                        }
                    }
                } else {
                    try {
                        // The label and icon are looked up through the package manager on the pool
                        // thread.
                        ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
                        rows.add(new UsageRow(packageName, String.valueOf(packageManager.getApplicationLabel(info)),
                                packageManager.getApplicationIcon(info), usage, 0, false));
                    } catch (PackageManager.NameNotFoundException e) {
                        // An app no longer installed is left out.
                    }
                }
            }
            // Sorted by time, largest first; onBindViewHolder relies on this when it takes the
            // first row as the bar's maximum.
            rows.sort((a, b) -> Long.compare(b.millis, a.millis));
            mainHandler.post(() -> {
                if (!isAdded() || getView() == null) {
                    return;
                }
                rowAdapter.setRows(rows);
                noData.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            });
        });
    }

    /** A tag row opens the tag's usage sheet; an app row its options sheet. */
    public final void onRowClicked(UsageRow row) {
        // The tag sheet gets the tag's name and colour as arguments; the app sheet gets the
        // package and label.
        if (row.tag) {
            UsageTagOptionsSheet sheet = new UsageTagOptionsSheet();
            Bundle bundle = new Bundle();
            bundle.putString("tagname", row.key);
            bundle.putInt("color", row.color);
            sheet.setArguments(bundle);
            sheet.show(getParentFragmentManager(), sheet.getTag());
        } else {
            AppOptionsSheet sheet = AppOptionsSheet.newInstance(row.key, row.label);
            sheet.show(getParentFragmentManager(), sheet.getTag());
        }
    }

    /**
     * The start and end of a period: 0..6 are the days from six days ago to today, each starting
     * at the "pfh" hour (today ends now); 7 is the last seven days.
     */
    static long[] window(int period, long now) {
        // Any period outside 0..6, including 7, is the week ending now.
        if (period < 0 || period > 6) {
            return new long[]{now - WEEK, now};
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        // The day boundary is the "pfh" hour of the current day, or of the previous day if that
        // hour is still ahead. For example, with "pfh" set to 4 at 02:00 on a Wednesday, today
        // runs from Tuesday 04:00.
        calendar.set(Calendar.HOUR_OF_DAY, Prefs.getInt("pfh"));
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() > now) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        // Period 6 is today, period 5 is the day before, and so on back to period 0.
        calendar.add(Calendar.DAY_OF_MONTH, -(6 - period));
        long start = calendar.getTimeInMillis();
        // Today ends now; an earlier day ends a fixed DAY after its start, capped at now.
        return new long[]{start, period == 6 ? now : Math.min(now, start + DAY)};
    }

    /** Foreground and background moves (types 1 and 2) per package, hidden packages left out. */
    static Map<String, List<UsageEvents.Event>> queryEvents(Context context, long start, long end) {
        HashMap<String, List<UsageEvents.Event>> map = new HashMap<>();
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        // Without the service an empty map is returned, so every sum comes out as zero.
        if (manager == null) {
            return map;
        }
        // A package is skipped only if hiddenPackages is a HashSet that contains it.
        Object hidden = AppRepository2.getInstance(context).hiddenPackages;
        UsageEvents usageEvents = manager.queryEvents(start, end);
        while (usageEvents.hasNextEvent()) {
            // A new Event is made each time, because getNextEvent fills the object passed to it
            // and every event is kept in a list.
            UsageEvents.Event event = new UsageEvents.Event();
            usageEvents.getNextEvent(event);
            int type = event.getEventType();
            if (type != UsageEvents.Event.MOVE_TO_FOREGROUND && type != UsageEvents.Event.MOVE_TO_BACKGROUND) {
                continue;
            }
            if (hidden instanceof HashSet && ((HashSet) hidden).contains(event.getPackageName())) {
                continue;
            }
            map.computeIfAbsent(event.getPackageName(), k -> new ArrayList<>()).add(event);
        }
        return map;
    }

    /** Each move to the foreground paired with the next move back, inside [start, end]; an app still in front counts up to end, within an hour. */
    static long foregroundTime(List<UsageEvents.Event> events, long start, long end) {
        // Events are taken in list order. A background move with no foreground move before it
        // counts nothing, and a second foreground move replaces the first one's start. For
        // example, foreground at 10:00, background at 10:20 and foreground at 10:50, with end at
        // 11:00, gives 20 plus 10, so 30 minutes.
        long total = 0L;
        long resumed = 0L;
        for (UsageEvents.Event event : events) {
            long time = event.getTimeStamp();
            if (time < start || time > end) {
                continue;
            }
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                resumed = time;
            } else if (resumed != 0L) {
                total += time - resumed;
                resumed = 0L;
            }
        }
        // If an app was last brought to the front more than an hour before end, that final stretch
        // adds nothing.
        if (resumed != 0L && end - resumed < 3600000L) {
            total += end - resumed;
        }
        return total;
    }

    /**
     * Counts foreground moves with start ≤ time < end; the end bound is exclusive here, while
     * foregroundTime's is inclusive.
     */
    static int launchCount(List<UsageEvents.Event> events, long start, long end) {
        int count = 0;
        for (UsageEvents.Event event : events) {
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND
                    && event.getTimeStamp() >= start && event.getTimeStamp() < end) {
                count++;
            }
        }
        return count;
    }

    /** One ranked row: an app (key its package) or a tag (key its name). */
    public static final class UsageRow {
        public final String key;
        public final String label;
        public final Drawable icon;
        /**
         * Not final, because tag rows add each app's time to it while loadRows builds them.
         */
        public long millis;
        public final int color;
        public final boolean tag;

        public UsageRow(String key, String label, Drawable icon, long millis, int color, boolean tag) {
            this.key = key;
            this.label = label;
            this.icon = icon;
            this.millis = millis;
            this.color = color;
            this.tag = tag;
        }
    }

    /** The ranked rows as explore usage cards: icon, label, time and a bar relative to the first row. */
    public static final class UsageRowAdapter extends RecyclerView.Adapter<UsageHolder> {
        public final UsageFragment fragment;
        /**
         * The adapter's own list, whose contents setRows replaces.
         */
        public final ArrayList<UsageRow> rows = new ArrayList<>();

        public UsageRowAdapter(UsageFragment fragment) {
            this.fragment = fragment;
        }

        public final void setRows(List<UsageRow> list) {
            rows.clear();
            rows.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public UsageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_child_usage, parent, false);
            return new UsageHolder(view);
        }

        @Override
        public void onBindViewHolder(UsageHolder holder, int position) {
            UsageRow row = rows.get(position);
            // The rows are sorted largest first, so the first row gets a full bar. For example, if
            // the first row is 120 minutes and this row 30, the bar is 25 percent; a maximum of
            // zero gives an empty bar.
            long max = rows.get(0).millis;
            holder.titleText.setText(row.label);
            holder.iconView.setImageDrawable(row.icon);
            holder.sizeText.setText(Tools.formatTimeAgo(holder.itemView.getContext(), row.millis));
            holder.usageBar.setProgress(max > 0L ? (int) (row.millis * 100L / max) : 0);
            // A new listener is set on every bind, so a recycled card opens the row that is bound
            // to it now.
            holder.cardView.setOnClickListener(v -> fragment.onRowClicked(row));
        }
    }
}
