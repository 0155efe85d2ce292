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
 * View model of the explore screen's "recently uninstalled" card (view kind 1, section 2): the
 * apps of the app list that are no longer installed (kept by their backups), newest first, at
 * most 15. It follows the installed apps.
 */
public class AppListAdapterX extends AndroidViewModel implements SourceObserver.Owner {
    public final MediatorLiveData liveData = new MediatorLiveData();
    public final ExecutorService executor = MainApp.threadPool;

    public AppListAdapterX(Application application) {
        super(application);
        liveData.addSource(AppInfoRepository.getInstance(application), new SourceObserver(this, (byte) 0));
    }

    @Override
    public void onSourceChanged(byte kind, Object value) {
        if (value == null) {
            return;
        }
        final ArrayList apps = new ArrayList((List) value);
        executor.submit(() -> {
            ArrayList<AppInfo3> gone = new ArrayList<>();
            for (Object item : apps) {
                AppInfo3 app = (AppInfo3) item;
                if ((app.applicationInfo.flags & android.content.pm.ApplicationInfo.FLAG_INSTALLED) == 0) {
                    gone.add(app);
                }
            }
            gone.sort((a, b) -> Long.compare(b.updateTime, a.updateTime));
            ArrayList items = new ArrayList();
            for (int i = 0; i < Math.min(15, gone.size()); i++) {
                AppInfo3 app = gone.get(i);
                items.add(new AppItem(R.string.uninstalled, 0, 1, app.getLabel(), app.packageName, app.packageName));
            }
            // With nothing to show, no card is posted (as the history's recently uninstalled card does).
            if (items.isEmpty()) {
                return;
            }
            LoadResult result = new LoadResult(items, 2, 1);
            liveData.postValue(result);
        });
    }
}
