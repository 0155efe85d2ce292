/*
 * Holds the explore screen's root card state. The fragment must assign liveData before it calls
 * runAction, because runAction posts to it. Posts go through postValue, so runAction may run on
 * any thread.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import flar2.appdashboard.MainApp;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

/**
 * View model of the explore screen's root card. ExploreFragment creates liveData on first use and
 * runs action 0 (new ActionCallback(this, 0)), which posts the root card (view kind 12) unless root
 * mode ("pr") is on or the card was hidden ("phr"). resultsData carries the outcome of a root
 * request (true when granted).
 */
public class WifiViewModel extends AndroidViewModel implements ActionCallback.Owner {
    public MutableLiveData liveData;
    public final MutableLiveData resultsData = new MutableLiveData();
    public final ExecutorService executor = MainApp.threadPool;

    public WifiViewModel(Application application) {
        super(application);
    }

    @Override
    public void runAction(byte kind) {
        // Both flags are read again on every call, so turning either one on stops later posts.
        // While liveData is still null, the action is dropped with nothing posted.
        if (kind == 0 && liveData != null && !FeatureFlags.isEnabled("pr") && !FeatureFlags.isEnabled("phr")) {
            liveData.postValue(new LoadResult(new ArrayList(), 12));
        }
    }
}
