/*
 * load posts a new empty list tagged 23 on every call; postValue lets it run on the executor's
 * thread.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import flar2.appdashboard.MainApp;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

/**
 * View model of the explore screen's data disclosure card (view kind 23). ExploreFragment creates
 * liveData on first use and runs DeferredTask kind 27, which calls load(). Whether the card stays
 * in the list is decided by the fragment ("phdm2", "dpd" and the consent result).
 */
public class DataUsageViewModel extends AndroidViewModel {
    public MutableLiveData liveData;
    public final ExecutorService executor = MainApp.threadPool;

    public DataUsageViewModel(Application application) {
        super(application);
    }

    public final void load() {
        // Before the fragment creates liveData, load does nothing.
        if (liveData != null) {
            liveData.postValue(new LoadResult(new ArrayList(), 23));
        }
    }
}
