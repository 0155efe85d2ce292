/*
 * Keeps the large-apps list in step with the installed apps. Every repository change, reload and
 * refresh hands the current list to a TaskDispatcher2 of kind 24 on the shared thread pool, which
 * fills resultData. This class never assigns sizeData or writes statusData itself.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import flar2.appdashboard.MainApp;

import java.util.List;

/**
 * Storage sizes: the large-apps list (TaskDispatcher2 kind 24 builds StatsEntries of the apps over
 * 100 MB from the installed apps) and one app's storage breakdown for the storage sheet
 * (TaskDispatcher2 kind 25). Both run on the executor.
 */
public class StorageViewModel extends AndroidViewModel {
    public final Application application;
    public final ClosableThreadPool executor;
    /** The installed apps (a List of AppInfo3). */
    public final AppInfoRepository repository;
    /** The large apps (a List of StatsEntry), largest first. */
    public final MediatorLiveData resultData;
    /** The same live data as resultData, as LargeAppsFragment observes it. */
    public final MediatorLiveData appsData;
    /**
     * One app's storage breakdown (a List holding one NamedItem). Null until the storage sheet
     * creates it and asks for the breakdown, so the sheet asks only once.
     */
    public MutableLiveData sizeData;
    /** Results of delete actions on the large apps ("DATA_DELETED", "ERROR"...). */
    public final MutableLiveData statusData = new MutableLiveData();

    public StorageViewModel(Application application) {
        super(application);
        this.application = application;
        this.executor = MainApp.threadPool;
        this.repository = AppInfoRepository.getInstance(application);
        this.resultData = new MediatorLiveData();
        // An alias, not a copy: a value posted through either field is seen by the observers of
        // both.
        this.appsData = this.resultData;
        // Each new list of installed apps is measured again.
        this.resultData.addSource(this.repository, apps -> submitLargeApps((List) apps));
    }

    /** Builds the large-apps list again from the installed apps known now. */
    public void reload() {
        // getValue is null before the repository has loaded; submitLargeApps then does nothing.
        submitLargeApps((List) repository.getValue());
    }

    /** The same as reload (the pull-to-refresh of the large-apps screen). */
    public void refresh() {
        reload();
    }

    private void submitLargeApps(List apps) {
        // Kind 24 reads the first app, so an empty or missing list builds nothing.
        if (apps != null && !apps.isEmpty()) {
            // Each call submits a new task and no earlier task is cancelled, so quick successive
            // reloads each run to completion.
            executor.submit(new TaskDispatcher2(this, apps, (byte) 24));
        }
    }
}
