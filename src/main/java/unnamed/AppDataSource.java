/*
 * View model of the shortcut picker. It holds the tag repository, which is assigned from outside,
 * and two live flags the screen observes for load and pin progress.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;

/**
 * View model of the launcher-shortcut picker: the tag repository the tag shortcuts come from
 * (set before the list is loaded) and the application context for pinning shortcuts.
 */
public class AppDataSource extends AndroidViewModel {
    /**
     * Not set by the constructor; it stays null until assigned, so it must be set before any load
     * uses it.
     */
    public AppRepository2 tagRepository;
    /** The picker's state: whether a list load runs, and whether a pin request is pending. */
    public final androidx.lifecycle.MutableLiveData<Boolean> loading = new androidx.lifecycle.MutableLiveData<>(Boolean.FALSE);
    public final androidx.lifecycle.MutableLiveData<Boolean> pinning = new androidx.lifecycle.MutableLiveData<>(Boolean.FALSE);

    public AppDataSource(Application application) {
        super(application);
    }

    /**
     * Returns the application itself, so the context outlives any one activity.
     */
    public final Context getContext() {
        return getApplication();
    }

    /** Publishes the picker's state (called from worker threads, e.g. after a shortcut is pinned). */
    public final void updateUi(boolean loading, boolean pinning) {
        // postValue instead of setValue lets worker threads call this; quick successive posts may
        // merge, so observers see the latest values.
        this.loading.postValue(loading);
        this.pinning.postValue(pinning);
    }
}
