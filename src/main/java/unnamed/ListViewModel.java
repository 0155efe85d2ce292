/*
 * View model that recomputes the unused-apps card each time the installed-apps source emits.
 * SourceObserver forwards each change to onSourceChanged, which queues a BackgroundTask2 on the
 * shared pool, and that task posts its LoadResult to liveData.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.concurrent.ExecutorService;

import flar2.appdashboard.MainApp;

/**
 * The Explore screen's card of apps not used for a long time: BackgroundTask2 (kind 12) reads
 * the usage stats on the shared pool and posts the card (or, without usage access, the
 * permission it still needs) to liveData, each time the installed apps are (re)loaded.
 */
public class ListViewModel extends androidx.lifecycle.AndroidViewModel implements SourceObserver.Owner {
    public final Context context;
    public final ExecutorService executor;
    public final MediatorLiveData<LoadResult> liveData = new MediatorLiveData<>();
    /** The same live data under the name the loading task uses. */
    public final MutableLiveData<LoadResult> resultsLiveData = liveData;

    public ListViewModel(Application application) {
        super(application);
        this.context = application;
        this.executor = MainApp.threadPool;
        // The mediator listens to the repository only while liveData itself has an active
        // observer.
        liveData.addSource(AppInfoRepository.getInstance(application), new SourceObserver(this, (byte) 0));
    }

    @Override
    public void onSourceChanged(byte kind, Object value) {
        // Null emissions are ignored; each non-null one submits a new task, so quick repeats can
        // queue several tasks.
        if (value != null) {
            executor.submit(new BackgroundTask2(this, (byte) 12));
        }
    }
}
