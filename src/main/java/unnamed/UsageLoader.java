/*
 * Runnable that queries UsageStatsManager over the last 30 days, aggregated per package, and
 * builds up to two rows for the sheet's app: foreground time and last use. The list, possibly
 * empty, is always posted to one of two LiveData fields chosen by toUsageData. Observers therefore
 * get an answer even when the query fails. color is stored but not read in run.
 */
package unnamed;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.format.DateUtils;

import flar2.appdashboard.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * The usage rows of one app's options sheet: time in the foreground over the last 30 days and the
 * last use (NamedItem rows for a PackageInfoAdapter), posted to the view model's usageData
 * (toUsageData) or usageLiveData; no rows when the app was not used in that time. color is the
 * sheet's accent colour.
 */
public final class UsageLoader implements Runnable {
    public final UsageSheetViewModel viewModel;
    public final ApplicationInfo appInfo;
    public final boolean toUsageData;
    public final int color;

    public UsageLoader(UsageSheetViewModel viewModel, ApplicationInfo appInfo, boolean toUsageData, int color) {
        this.viewModel = viewModel;
        this.appInfo = appInfo;
        this.toUsageData = toUsageData;
        this.color = color;
    }

    @Override
    public void run() {
        ArrayList items = new ArrayList();
        try {
            UsageStatsManager manager = (UsageStatsManager) viewModel.context.getSystemService(Context.USAGE_STATS_SERVICE);
            long end = System.currentTimeMillis();
            // 30 × 86,400,000 ms = 2,592,000,000 ms back from now; DAY_IN_MILLIS is a long, so the
            // product does not overflow int.
            long start = end - 30 * DateUtils.DAY_IN_MILLIS;
            // A missing service or app info leaves stats null, and the list then stays empty.
            Map<String, UsageStats> stats = manager == null || appInfo == null ? null : manager.queryAndAggregateUsageStats(start, end);
            UsageStats usage = stats == null ? null : stats.get(appInfo.packageName);
            // A last-used time of 0 counts as not used, so no rows are added.
            if (usage != null && usage.getLastTimeUsed() > 0) {
                // Foreground milliseconds are cut to whole seconds: 3,725,000 ms gives 3725 s,
                // shown as "1:02:05".
                items.add(new NamedItem(R.string.usage, DateUtils.formatElapsedTime(usage.getTotalTimeInForeground() / 1000), false));
                items.add(new NamedItem(R.string.last_used, DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(usage.getLastTimeUsed())), false));
            }
        } catch (Exception e) {
            // Any failure is only logged; whatever rows were built so far are still posted.
            e.printStackTrace();
        }
        androidx.lifecycle.MutableLiveData target = toUsageData ? viewModel.usageData : viewModel.usageLiveData;
        if (target != null) {
            // postValue allows posting from this background thread; if several posts come before
            // the main thread runs, only the latest list is delivered.
            target.postValue(items);
        }
    }
}
