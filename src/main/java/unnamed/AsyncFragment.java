package unnamed;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.room.RoomDatabase;

import flar2.appdashboard.MainApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

/**
 * View model of the explore screen's recently uninstalled apps card. source is the history table
 * (live); each change reloads the card with BackgroundTask kind 23, which posts its LoadResult to
 * liveData.
 */
public class AsyncFragment extends AndroidViewModel implements SourceObserver.Owner {
    public MediatorLiveData liveData;
    public final LiveData source;
    public final AppRepository2 repository;
    public final ExecutorService executor = MainApp.threadPool;
    public HashMap<String, String> riskLabels;

    public AsyncFragment(Application application) {
        super(application);
        this.repository = new AppRepository2(application);
        LiveData history;
        try {
            final RoomDatabase historyDb = ((AppDataDao) this.repository.delegate).database;
            // Room reruns the query whenever historydata changes.
            history = historyDb.getInvalidationTracker().createLiveData(new String[]{"historydata"}, false,
                    () -> new DatabaseQueries((byte) 27).map(new fq3(historyDb.getOpenHelper().getWritableDatabase())));
        } catch (Exception e) {
            history = new MutableLiveData(new ArrayList());
        }
        this.source = history;
    }

    @Override
    public void onSourceChanged(byte kind, Object value) {
        executor.submit(new BackgroundTask(this, (byte) 23));
    }
}
