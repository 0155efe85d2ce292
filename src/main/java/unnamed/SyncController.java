/*
 * Holds the shared scanner for the permissions screens. source and sourceData point to the same
 * object, so either name may be used. The two mediators are left null here and must be created by
 * their screens before anything writes to them.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

import java.util.List;

/**
 * View model of the permissions summary and its app lists. sourceData (also named source) is the
 * shared PermissionScanner: its value is the scanned list of GroupEntry rows and its riskTracker
 * the category chart. summary (summary screen) and monitoredApps (apps screen) are the screens'
 * own mediators over it.
 */
public class SyncController extends AndroidViewModel {
    public final PermissionScanner sourceData;
    public final PermissionScanner source;
    public MediatorLiveData summary;
    public MediatorLiveData monitoredApps;

    public SyncController(Application application) {
        super(application);
        this.sourceData = PermissionScanner.getInstance(application);
        this.source = this.sourceData;
    }

    /** Scans the installed apps again; the results arrive through sourceData. */
    public final void refresh() {
        // The repository's current value is passed as it is, so a refresh before it has loaded
        // passes null.
        sourceData.loadPackages((List) sourceData.repository.getValue());
    }
}
