/*
 * Counts installed apps for the explore screen. The mediator observes AppInfoRepository through a
 * SourceObserver, and each change arrives in onSourceChanged. The tally runs on the shared thread
 * pool, and a LoadResult is then posted back to liveData.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * View model of the explore screen's app count card (view kind 4): the number of installed apps,
 * user apps and system apps, recounted on the executor whenever the installed apps change.
 */
public class AppTagViewModelX extends AndroidViewModel implements SourceObserver.Owner {
    public final MediatorLiveData liveData = new MediatorLiveData();
    public final ExecutorService executor = MainApp.threadPool;

    public AppTagViewModelX(Application application) {
        super(application);
        // Source kind 0 is the only source registered, so onSourceChanged does not need to check
        // kind.
        liveData.addSource(AppInfoRepository.getInstance(application), new SourceObserver(this, (byte) 0));
    }

    @Override
    public void onSourceChanged(byte kind, Object value) {
        if (value == null) {
            return;
        }
        // Copies the list before handing it to the executor, so a later repository update can't
        // change it in the middle of a count.
        final ArrayList apps = new ArrayList((List) value);
        executor.submit(() -> {
            int user = 0;
            int system = 0;
            for (Object item : apps) {
                // Every app falls into exactly one bucket, so user + system equals the list size.
                // For example, 120 apps with 35 system apps give user 85, system 35, total 120.
                if (((AppInfo3) item).isSystem()) {
                    system++;
                } else {
                    user++;
                }
            }
            Application context = getApplication();
            ArrayList items = new ArrayList();
            items.add(new AppItem(0, context.getString(R.string.user_apps) + ": " + user,
                    context.getString(R.string.system_apps) + ": " + system,
                    context.getString(R.string.total) + ": " + (user + system)));
            LoadResult result = new LoadResult(items, 4);
            // postValue is used because this runs on an executor thread, where setValue would
            // throw.
            liveData.postValue(result);
        });
    }
}
