/*
 * Runs one of two background jobs, chosen by kind. Kind 14 writes the tag colour with raw SQL and
 * then has the invalidation tracker recheck tables. Every other kind measures storage and posts a
 * one-item list, or an empty one. The fields are fixed at construction, and owner and subject are
 * cast to the kind's expected types, so a wrong pairing throws ClassCastException.
 */
package unnamed;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.ArrayList;

/**
 * Background work of the storage and tag sheets.
 * Kind 25 (StorageViewModel, ApplicationInfo, colour): measures the app's storage (app, data,
 * cache bytes; StorageStatsManager) and posts the storage card row (NamedItem type of
 * PackageInfoAdapter) to the view model's sizeData; an empty list when it cannot be read.
 * Kind 14 (AppRepository2, tag name, colour): stores the tag's new colour (tagdata).
 */
public final class TaskRunnable implements Runnable {
    public final Object owner;
    public final Object subject;
    public final int color;
    public final byte kind;

    public TaskRunnable(Object owner, Object subject, int color, byte kind) {
        this.owner = owner;
        this.subject = subject;
        this.color = color;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Only 14 takes this branch. Any other value is treated as the storage job.
        if (kind == 14) {
            AppRepository2 repository = (AppRepository2) owner;
            String tagName = (String) subject;
            ((AppDataDao) repository.delegate).database.getOpenHelper().getWritableDatabase()
                    .execSQL("UPDATE tagdata SET color = ? WHERE name = ?", new Object[]{color, tagName});
            // Written past Room, so its observers (the tags tab, tag details) are told of the change.
            ((AppDataDao) repository.delegate).database.getInvalidationTracker().refreshVersionsAsync();
            return;
        }
        // The storage work runs on the calling thread; the caller must keep it off the main
        // thread.
        StorageViewModel viewModel = (StorageViewModel) owner;
        ApplicationInfo appInfo = (ApplicationInfo) subject;
        ArrayList items = new ArrayList();
        try {
            StorageStatsManager manager = (StorageStatsManager) viewModel.application.getSystemService(Context.STORAGE_STATS_SERVICE);
            // Any failure here, such as a missing permission or an unknown storage volume, is
            // caught below, and the list stays empty.
            StorageStats stats = manager.queryStatsForUid(appInfo.storageUuid, appInfo.uid);
            long app = stats.getAppBytes();
            long data = stats.getDataBytes();
            long cache = stats.getCacheBytes();
            // The cache is not added to the total; it is part of data. Example: app 40, data 60,
            // cache 10 gives a total of 100.
            long total = app + data;
            // The same card the sheet builds from given sizes: percentages of app plus data, the
            // data share without the cache after the app share.
            if (total > 0) {
                // With those numbers appShare is 40.0, and ceil gives 40.
                double appShare = (app / (double) total) * 100.0d;
                // 60 minus 10 gives 50 bytes of data without the cache.
                long dataWithoutCache = data - cache;
                // The second percentage is cumulative: ceil(50.0 + 40.0) = 90, the end of the data
                // segment after the app segment.
                items.add(new NamedItem(total, app, dataWithoutCache, cache, (int) Math.ceil(appShare),
                        (int) Math.ceil(((dataWithoutCache / (double) total) * 100.0d) + appShare), true));
            }
        } catch (Exception e) {
            // The error is only logged; the empty list is still posted below.
            e.printStackTrace();
        }
        // The list is posted even when the total was 0 or reading failed, so observers always get
        // a value.
        if (viewModel.sizeData != null) {
            viewModel.sizeData.postValue(items);
        }
    }
}
