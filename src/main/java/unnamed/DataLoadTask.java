/*
 * run picks one loader by kind, builds the value and posts it with postValue. Any exception from a
 * loader is printed and swallowed, so on failure the liveData keeps its previous value. The short
 * constructor takes the ApplicationInfo from the loader and uses user id 0.
 */
package unnamed;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.text.format.DateUtils;

import flar2.appdashboard.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Loads one NetworkStatsLoader's data and posts it to its liveData. Kind 1: the usage card
 * (time in the foreground over the last 30 days and the last use); kind 5: the package's backups
 * at the backup location; kind 7: the network traffic over the range stored under "padnd"
 * (0 a day, 1 a week, 2 a month) as long[]{wifi sent, wifi received, mobile sent, mobile received}.
 */
public final class DataLoadTask implements Runnable {
    public final NetworkStatsLoader loader;
    public final ApplicationInfo appInfo;
    public final int userId;
    public final byte kind;

    public DataLoadTask(NetworkStatsLoader loader, byte kind) {
        this(loader, loader.appInfo, 0, kind);
    }

    public DataLoadTask(NetworkStatsLoader loader, ApplicationInfo appInfo, int userId, byte kind) {
        this.loader = loader;
        this.appInfo = appInfo;
        this.userId = userId;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Context context = loader.context;
        try {
            switch (kind) {
                case 1:
                    loader.liveData.postValue(loadUsage(context));
                    return;
                case 5:
                    loader.liveData.postValue(loadBackups(context));
                    return;
                // Every kind other than 1 and 5, not only 7, loads network traffic.
                default:
                    loader.liveData.postValue(loadNetwork(context));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Rows of the usage card; empty when the package was not used in the last 30 days. */
    public final ArrayList loadUsage(Context context) {
        ArrayList items = new ArrayList();
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        // A missing usage stats service yields an empty card rather than an error.
        if (manager == null) {
            return items;
        }
        long end = System.currentTimeMillis();
        // The window ends now and starts 30 days earlier: 30 * 86,400,000 = 2,592,000,000 ms.
        long start = end - 30 * DateUtils.DAY_IN_MILLIS;
        Map<String, UsageStats> stats = manager.queryAndAggregateUsageStats(start, end);
        UsageStats usage = stats == null ? null : stats.get(appInfo.packageName);
        if (usage == null || usage.getLastTimeUsed() <= 0) {
            return items;
        }
        // getTotalTimeInForeground is in milliseconds and formatElapsedTime takes seconds, hence
        // the division: 5,400,000 ms becomes 5400 s, shown as 1:30:00.
        items.add(new NamedItem(R.string.usage, DateUtils.formatElapsedTime(usage.getTotalTimeInForeground() / 1000), false));
        // The last use is formatted in the device locale's medium date and short time style.
        items.add(new NamedItem(R.string.last_used, DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(usage.getLastTimeUsed())), false));
        return items;
    }

    /**
     * One backups-card row per backup of the package at the backup location, newest first: the
     * version name and date of its meta.json, and the package.
     */
    public final ArrayList loadBackups(Context context) throws Exception {
        ArrayList items = new ArrayList();
        BackupProvider provider = BackupProviderRegistry.getProvider();
        // With no provider, only the device folder can hold backups. If either check fails, the
        // card is empty.
        if (provider == null) {
            // The device folder ("pbdsfs") has no provider: the package's backups there, read as the backups tab reads them.
            if (NetworkUtils.isLocalBackupLocation() && FeatureFlags.getString("pbdsfs") != null) {
                for (BackupItem backup : DocumentBackupLoader.folderBackups(context, appInfo.packageName)) {
                    items.add(new NamedItem(backup.versionName, DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(backup.timestamp)), appInfo.packageName));
                }
            }
            return items;
        }
        // The session is closed in the finally block on every path, including the early return and
        // exceptions raised while reading meta.json.
        RemoteSession session = provider.openSession(context);
        try {
            DocumentNode packageNode = BaseTask.findPackageNode(provider, session, appInfo.packageName);
            if (packageNode == null) {
                return items;
            }
            List<DocumentNode> backups = BaseTask.listBackups(packageNode);
            for (DocumentNode backup : backups) {
                for (BackupItem2 file : (List<BackupItem2>) backup.listFiles()) {
                    // Only each backup's meta.json is read, so a backup without one adds no row.
                    if (file.getName().equals("meta.json")) {
                        // A missing versionname or timestamp key makes getString or getLong throw.
                        // That ends the whole load in run's catch, and nothing is posted.
                        JSONObject meta = BaseTask.readJson(file);
                        items.add(new NamedItem(meta.getString("versionname"), DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(meta.getLong("timestamp"))), appInfo.packageName));
                    }
                }
            }
        } finally {
            session.close();
        }
        return items;
    }

    /** Bytes sent and received by the package's uid over Wi-Fi and mobile data in the range. */
    public final long[] loadNetwork(Context context) throws Exception {
        NetworkStatsManager manager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
        long end = System.currentTimeMillis();
        long range;
        // Any stored value other than 1 or 2, including 0, falls back to one day. For example, 2
        // gives a start of now minus 2,592,000,000 ms.
        switch (FeatureFlags.getInt("padnd")) {
            case 1:
                range = 7 * DateUtils.DAY_IN_MILLIS;
                break;
            case 2:
                range = 30 * DateUtils.DAY_IN_MILLIS;
                break;
            default:
                range = DateUtils.DAY_IN_MILLIS;
                break;
        }
        long start = end - range;
        long[] wifi = sum(manager, ConnectivityManager.TYPE_WIFI, start, end);
        long[] mobile = sum(manager, ConnectivityManager.TYPE_MOBILE, start, end);
        return new long[]{wifi[0], wifi[1], mobile[0], mobile[1]};
    }

    /** {sent, received} of the package's uid on one network type. */
    public final long[] sum(NetworkStatsManager manager, int networkType, long start, long end) {
        long sent = 0;
        long received = 0;
        try {
            // A null subscriber id is passed for both network types. Any exception from the query,
            // including one from a null manager, is caught below and yields {0, 0} for that type.
            NetworkStats stats = manager.queryDetailsForUid(networkType, null, start, end, appInfo.uid);
            // One Bucket is reused: getNextBucket overwrites it on each call, so its byte counts
            // must be added before the next call.
            NetworkStats.Bucket bucket = new NetworkStats.Bucket();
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
