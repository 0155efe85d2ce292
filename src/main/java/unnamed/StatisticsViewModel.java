/*
 * Turns the repository's installed apps into the "new & updated" card. Each repository change
 * reaches onSourceChanged through SourceObserver, which copies the list and hands it to the shared
 * executor. The executor filters the list to the window, sorts it newest first, builds one AppItem
 * per app and posts a single LoadResult through liveData.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * View model of the explore screen's "new & updated" card (view kind 1, section 3): the apps
 * installed or updated in the last three days, newest first. It follows the installed apps
 * (repository); repository.refresh() reloads them.
 * The statistics screen (StatisticsFragment) uses it too: statistics, set when that screen first
 * opens, receives the rows DataLoadRunnable kind 13 counts from the repository's apps.
 */
public class StatisticsViewModel extends AndroidViewModel implements SourceObserver.Owner {
    /** Three days, the window the app list's "new" and "updated" filters use too. */
    public static final long WINDOW_MILLIS = 259200000L;
    /**
     * Emits only while it has an active observer, because a MediatorLiveData subscribes to its
     * sources only then.
     */
    public final MediatorLiveData liveData = new MediatorLiveData();
    public final AppInfoRepository repository;
    public final ExecutorService executor = MainApp.threadPool;
    public MutableLiveData statistics;

    public StatisticsViewModel(Application application) {
        super(application);
        repository = AppInfoRepository.getInstance(application);
        liveData.addSource(repository, new SourceObserver(this, (byte) 0));
    }

    @Override
    public void onSourceChanged(byte kind, Object value) {
        // A null list posts nothing, so the last result stays shown.
        if (value == null) {
            return;
        }
        // Copied on the calling thread, so the background task iterates its own list even if the
        // source list is replaced afterwards.
        final ArrayList apps = new ArrayList((List) value);
        executor.submit(() -> {
            // Taken when the task runs, not when the change arrived. For example, at time T an app
            // installed at T minus two days passes, but one last touched at T minus four days does
            // not.
            long since = System.currentTimeMillis() - WINDOW_MILLIS;
            ArrayList<AppInfo3> recent = new ArrayList<>();
            for (Object item : apps) {
                AppInfo3 app = (AppInfo3) item;
                if (app.installTime >= since || app.updateTime >= since) {
                    recent.add(app);
                }
            }
            // Sorts by the later of install and update time, descending. An app installed at 100
            // and updated at 500 sorts by 500 and comes before one installed at 400.
            recent.sort((a, b) -> Long.compare(Math.max(b.installTime, b.updateTime), Math.max(a.installTime, a.updateTime)));
            ArrayList items = new ArrayList();
            for (AppInfo3 app : recent) {
                // Updated when the last update is later than the install.
                int category = app.updateTime > app.installTime ? R.string.updated : R.string.installed;
                AppItem row = new AppItem(category, 0, 1, app.getLabel(), app.getLabel(), app.packageName);
                // id holds that same latest time, so two apps changed in the same millisecond
                // share an id.
                row.id = Math.max(app.installTime, app.updateTime);
                items.add(row);
            }
            LoadResult result = new LoadResult(items, 3, 1);
            // Uses postValue because this runs on the executor. If several results are posted
            // before the main thread runs, only the last is delivered.
            liveData.postValue(result);
        });
    }
}
