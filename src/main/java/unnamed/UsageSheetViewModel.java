/*
 * Holds the state that an app or tag usage sheet shares with its background tasks. The
 * single-thread executor runs those tasks one after another, so loads for the same sheet never
 * overlap and they finish in submission order. The LiveData fields start out null, and reload()
 * does nothing until the sheet has created usageLiveData and a UsageTask has recorded appInfo. The
 * executor is shut down when the model is cleared.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * View model of an app's (or a tag's) usage sheet: each LiveData is made by the sheet the first
 * time it needs it and filled by a task on executor. usageLiveData: network usage of the chosen
 * day ({wifi sent, wifi received, mobile sent, mobile received} bytes, UsageTask); usageData: the
 * usage rows of an app; appUsage / totalUsage: a tag's per-app and total usage.
 */
public class UsageSheetViewModel extends AndroidViewModel {
    public final Context context;
    /**
     * This model owns the executor, unlike the shared pool used by other view models, which is why
     * onCleared may shut it down.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final RangeState rangeState = RangeState.getInstance();
    public final AppRepository2 repository;
    public MutableLiveData usageLiveData;
    public MutableLiveData usageData;
    public MutableLiveData appUsage;
    public MutableLiveData totalUsage;
    /**
     * The "average" label a tag sheet shows, and the range it asks for: period 0 to 6 one day (6 to
     * 0 days back), 7 the last week; AppInfoTask 26 posts the tag's rows for it to appUsage.
     */
    public String averageLabel;
    public final ValueHolder periodHolder = new ValueHolder(7);
    public int period = 7;
    /** The tag sheet's names for period and for the rows' LiveData (it sets appUsage to resultLive). */
    public int mode = 7;
    public final MutableLiveData resultLive = new MutableLiveData();
    /** The app the network usage was last loaded for, so a new day reloads the same app. */
    public android.content.pm.ApplicationInfo appInfo;

    public UsageSheetViewModel(Application application) {
        super(application);
        this.context = application.getApplicationContext();
        this.repository = AppRepository2.getInstance(application);
    }

    /** The app's label, or its package name when it is not installed. */
    public String getAppLabel(String packageName) {
        String label = AppUtils.getAppLabel(context, packageName);
        // A null from AppUtils.getAppLabel falls back to the package name, so the result is never
        // null when packageName is not null.
        return label != null ? label : packageName;
    }

    /** Loads the network usage of the chosen day again (the range state's day changed). */
    public void reload() {
        // Both checks matter. Without usageLiveData the result has nowhere to go, and appInfo is
        // set by UsageTask.run, so before a first load there is no app to reload for.
        if (usageLiveData != null && appInfo != null) {
            // The selected date is read at submit time, so a day changed again before this task
            // runs is picked up by the next reload, not this one.
            executor.submit(new UsageTask(this, rangeState.getSelectedDate(), appInfo, (byte) 3));
        }
    }

    @Override
    protected void onCleared() {
        // Tasks already queued still finish, but new ones are rejected: a submit after this throws
        // RejectedExecutionException.
        executor.shutdown();
    }
}
