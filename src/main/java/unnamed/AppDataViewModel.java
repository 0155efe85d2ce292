package unnamed;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import flar2.appdashboard.MainApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class AppDataViewModel extends AndroidViewModel implements SourceObserver.Owner {
    public final LiveData crossRefs;
    public final AppInfoRepository installedApps;
    public final ClosableThreadPool executor;
    public final AppRepository2 repository;
    public final int tagId;
    public ObservableHolder loadState;
    public MutableLiveData pendingResults;
    public final ObservableHolder crossRefsLive = new ObservableHolder((byte)2);
    public final ObservableHolder appDataLive = new ObservableHolder((byte)2);
    public final ObservableHolder tagDataLive = new ObservableHolder((byte)2);
    public final ObservableHolder errorLive = new ObservableHolder((byte)2);
    public final ObservableHolder progressLive = new ObservableHolder((byte)2);
    public MutableLiveData queryResults = new MutableLiveData();
    public final ObservableHolder labelsLive = new ObservableHolder((byte)2);
    public final ObservableHolder statusLive = new ObservableHolder((byte)2);
    /** The path of a file to share (PackageActionTask kind 8) and the packages to uninstall (its default kind). */
    public final MutableLiveData lookupResult = new MutableLiveData();
    public final MutableLiveData packageSelection = new MutableLiveData();
    /** The tag's app rows as the screen shows them; made by TagsDetailsFragment (null until then). */
    public androidx.lifecycle.MediatorLiveData loading;
    /** The tag's app rows (the same LiveData as crossRefs). */
    public final LiveData appList;
    /** Boolean TRUE when the tag has no apps. */
    public MutableLiveData dataReady = new MutableLiveData();

    public AppDataViewModel(Application application, int tagId) {
        super(application);
        this.repository = new AppRepository2(application);
        this.executor = MainApp.threadPool;
        this.tagId = tagId;
        LiveData result;
        // If building the observed query fails, crossRefs becomes a holder of an empty list, so
        // observers see no rows instead of the constructor throwing.
        try {
            AppDataDao dao = (AppDataDao) repository.delegate;
            // The query is built for tagId and observes the crossRefs, appdata and tagdata tables.
            // The screen (ObserverTask 9) reads the tag with its apps: one AppUsageInfo, none
            // when the tag is gone.
            QueryTask apps = new QueryTask(dao, tagId, (byte) 0);
            result = dao.database.getInvalidationTracker().createLiveData(
                    new String[]{"crossRefs", "appdata", "tagdata"}, true, () -> {
                        android.database.Cursor cursor = dao.database.getOpenHelper().getReadableDatabase()
                                .query("SELECT name, color, viewType FROM tagdata WHERE tagid = ?", new Object[]{tagId});
                        try {
                            if (!cursor.moveToFirst()) return new ArrayList();
                            AppEntry2 tag = new AppEntry2(cursor.getString(0), cursor.getInt(1), cursor.getInt(2));
                            tag.tagId = tagId;
                            return new ArrayList(java.util.Collections.singletonList(new AppUsageInfo(tag, apps.call())));
                        } finally {
                            cursor.close();
                        }
                    });
        } catch (Exception e) {
            result = new MutableLiveData(new ArrayList());
        }
        this.crossRefs = result;
        this.appList = result;
        Application app = getApplication();
        app.getClass();
        this.installedApps = AppInfoRepository.getInstance(app);
    }

    /** Kind 12: new app rows of the tag reach the screen's list. */
    @Override
    public final void onSourceChanged(byte kind, Object value) {
        if (kind == 12 && loading != null) {
            loading.setValue(value);
        }
    }

    public final void runInBackground(String packageName) {
        // The work runs on the shared application thread pool, not on the caller's thread.
        executor.submit(new PackageActionTask(this, packageName, (byte) 4));
    }

    /**
     * Indexes installed apps by key. The map is empty while the list is unloaded, and on duplicate
     * keys the last app wins.
     */
    public final HashMap buildKeyedMap() {
        HashMap map = new HashMap();
        List list = (List) this.installedApps.getValue();
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                AppInfo3 appDetails = (AppInfo3) it.next();
                map.put(appDetails.packageName, appDetails);
            }
        }
        return map;
    }

    public final MutableLiveData searchAsync(String packageName) {
        // Each call makes a fresh holder, so callers must observe the one returned, not an earlier
        // reference.
        this.queryResults = new MutableLiveData();
        executor.submit(new PackageActionTask(this, packageName, (byte) 3));
        return this.queryResults;
    }
}
