/*
 * Holds the explore storage card's live data and the shared thread pool. No method here computes
 * the card: it only provides the executor and the target that the card builder fills.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import flar2.appdashboard.MainApp;

/**
 * The explore screen's storage card: the largest apps, each as a percent of the largest (a
 * LoadResult of card type 8), computed on the executor from the installed apps.
 */
public class StorageViewModelX extends AndroidViewModel {
    public final Application application;
    public final ClosableThreadPool executor;
    /** The card's LoadResult; ExploreFragment observes it. */
    public final MutableLiveData liveData;
    /** The same live data as liveData, as the card builder (TaskDispatcher2 kind 23) names it. */
    public final MutableLiveData resultData;

    public StorageViewModelX(Application application) {
        super(application);
        this.application = application;
        this.executor = MainApp.threadPool;
        this.liveData = new MutableLiveData();
        // An alias of liveData, so a value set through either field reaches ExploreFragment's
        // observer.
        this.resultData = this.liveData;
    }
}
