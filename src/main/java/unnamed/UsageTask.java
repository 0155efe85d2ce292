/*
 * Runs on the sheet's executor. It first records the app in the view model so a later reload
 * targets the same app, then sums the app's sent and received bytes over one window for Wi-Fi and
 * for mobile. The four totals are posted in the order UsageObserver reads them. Nothing is posted
 * if the sheet has not created usageLiveData.
 */
package unnamed;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.text.format.DateUtils;

/**
 * Network usage of one app on one day (kind 3: the day starting at dayStart, local midnight), read
 * from NetworkStatsManager for the app's uid and posted to the view model's usageLiveData as
 * {wifi sent, wifi received, mobile sent, mobile received} bytes.
 */
public final class UsageTask implements Runnable {
    public final UsageSheetViewModel viewModel;
    public final long dayStart;
    public final ApplicationInfo appInfo;
    public final byte kind;

    public UsageTask(UsageSheetViewModel viewModel, long dayStart, ApplicationInfo appInfo, byte kind) {
        this.viewModel = viewModel;
        this.dayStart = dayStart;
        this.appInfo = appInfo;
        this.kind = kind;
    }

    @Override
    public void run() {
        // This is set before the queries, so reload() works for this app even if the stats cannot
        // be read.
        viewModel.appInfo = appInfo;
        NetworkStatsManager manager = (NetworkStatsManager) viewModel.context.getSystemService(Context.NETWORK_STATS_SERVICE);
        // The window is dayStart plus exactly 86,400,000 ms, not the length of the calendar day.
        long end = dayStart + DateUtils.DAY_IN_MILLIS;
        long[] wifi = sum(manager, ConnectivityManager.TYPE_WIFI, dayStart, end);
        long[] mobile = sum(manager, ConnectivityManager.TYPE_MOBILE, dayStart, end);
        // The null check happens on the executor thread after both queries; postValue then
        // delivers the array on the main thread.
        if (viewModel.usageLiveData != null) {
            viewModel.usageLiveData.postValue(new long[]{wifi[0], wifi[1], mobile[0], mobile[1]});
        }
    }

    /** {sent, received} of the app's uid on one network type; zeros when the stats cannot be read. */
    private long[] sum(NetworkStatsManager manager, int networkType, long start, long end) {
        long sent = 0;
        long received = 0;
        // A missing service or app gives zeros, which the sheet shows as 0 B instead of an error.
        if (manager == null || appInfo == null) {
            return new long[]{0, 0};
        }
        try {
            // A null subscriber id with the app's uid asks for that uid's buckets on the given
            // network type. The query throws (for example SecurityException without usage access)
            // into the catch below.
            NetworkStats stats = manager.queryDetailsForUid(networkType, null, start, end, appInfo.uid);
            NetworkStats.Bucket bucket = new NetworkStats.Bucket();
            // One Bucket object is reused for every read. The totals live outside the try, so
            // bytes summed before an exception are still returned.
            while (stats.hasNextBucket()) {
                stats.getNextBucket(bucket);
                sent += bucket.getTxBytes();
                received += bucket.getRxBytes();
            }
            stats.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new long[]{sent, received};
    }
}
