/*
 * Owns the data usage card's LiveData and period string on the app-wide thread pool instead of an
 * executor of its own, and starts one background load as soon as the model is built.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import flar2.appdashboard.MainApp;

import java.util.concurrent.ExecutorService;

/**
 * View model of the explore screen's data usage card. query is the period ("day",
 * "past_seven_days", "past_thirty_days"); BackgroundTask kind 10 loads the usage of that period
 * and posts its LoadResult to liveData.
 */
public class UsageQuery extends AndroidViewModel {
    /**
     * The LiveData is raw-typed, so any result object can be posted to it.
     */
    public final MutableLiveData liveData = new MutableLiveData();
    public final ExecutorService executor = MainApp.threadPool;
    public String query = "day";

    public UsageQuery(Application application) {
        super(application);
        // The first load starts with the model, so the card fills without a period change.
        executor.submit(new BackgroundTask(this, (byte) 10));
    }
}
