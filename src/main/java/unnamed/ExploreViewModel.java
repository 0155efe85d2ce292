/*
 * Holds the explore tab's observable results and a private single-thread executor, so background
 * jobs run in the order they were sent and never overlap. onCleared shuts the executor down. Tasks
 * already queued still finish, but new ones are rejected.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The explore tab's view model. ExploreFragment observes its LiveData; the work on tags and apps
 * runs on executor, one task at a time, and posts its results here.
 */
public class ExploreViewModel extends AndroidViewModel {
    public final Application application;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final AppRepository2 repository;

    // What ExploreFragment shows for each value (ExploreActionHandler kind in brackets):
    /** Results of actions on a tag's apps: "DATA_DELETED", "CACHE_DELETED", "APPS_HIDDEN", "ERROR"... (15). */
    public final MutableLiveData resultsData = new MutableLiveData();
    /** The result code of a backup: 2 failed, 1 already there, else complete (16). */
    public final MutableLiveData messageData = new MutableLiveData();
    /** Packages the screen asks about (17). */
    public final MutableLiveData hintData = new MutableLiveData();
    /** A File to share (14). */
    public final MutableLiveData countData = new MutableLiveData();
    /** The Uri a file was saved to (19). */
    public final MutableLiveData labelData = new MutableLiveData();
    /** The path of a file made for sharing an app; null when none could be made (13). */
    public final MutableLiveData summaryData = new MutableLiveData();

    public ExploreViewModel(Application application) {
        super(application);
        this.application = application;
        this.repository = new AppRepository2(application);
    }

    /**
     * The packages that carry tag, loaded on executor. Each call returns a new LiveData that gets
     * one value.
     */
    public LiveData queryTag(String tag) {
        MutableLiveData result = new MutableLiveData();
        // The value is posted from the executor thread. The array is copied into a new ArrayList,
        // so callers get a list they can change. A call after onCleared throws
        // RejectedExecutionException.
        executor.execute(() -> result.postValue(new ArrayList<>(Arrays.asList(repository.getStringArray(tag)))));
        return result;
    }

    @Override
    protected void onCleared() {
        executor.shutdown();
    }
}
