/*
 * Holds what one card's loader needs: the application context, the package's info, a single-thread
 * executor and the LiveData that results are posted to.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.lifecycle.MutableLiveData;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One card's data of the app details screen for one package (network traffic, usage or backups):
 * its DataLoadTask runs on taskExecutor and posts the result to liveData.
 */
public final class NetworkStatsLoader {
    public final Context context;
    public final ApplicationInfo appInfo;
    /**
     * One thread per loader, so its tasks run one at a time in the order they were submitted.
     */
    public final ExecutorService taskExecutor = Executors.newSingleThreadExecutor();
    public final MutableLiveData liveData = new MutableLiveData();

    public NetworkStatsLoader(Context context, ApplicationInfo appInfo) {
        // Keeps the application context rather than the caller's context, so the loader never
        // holds on to a screen.
        this.context = context.getApplicationContext();
        this.appInfo = appInfo;
    }
}
