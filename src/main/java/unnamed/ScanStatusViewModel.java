/*
 * Serves the APK install card. Because that card has no data, load just posts an empty list tagged
 * with the card's view kind.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

/**
 * View model of the explore screen's APK install card (view kind 14: a button that picks an APK
 * file to install). ExploreFragment creates liveData on first use and posts DeferredTask kind 3
 * to the main looper, which calls load().
 */
public class ScanStatusViewModel extends AndroidViewModel {
    public MutableLiveData liveData;

    public ScanStatusViewModel(Application application) {
        super(application);
    }

    public final void load() {
        // Does nothing if ExploreFragment has not created liveData yet.
        if (liveData != null) {
            // postValue can be called from any thread, and observers get the value on the main
            // thread.
            liveData.postValue(new LoadResult(new ArrayList(), 14));
        }
    }
}
