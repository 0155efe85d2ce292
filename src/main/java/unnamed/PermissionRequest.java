/*
 * Holds one package's permission list for its screen and starts the loads that post into it.
 * loadPermissions makes sure permissions exists, points result at the same object and queues
 * BackgroundTask kind 16 on MainApp.threadPool, so the loader's posts reach the observed live
 * data. refresh makes the same call.
 */
package unnamed;

import android.app.Application;
import android.content.pm.PackageManager;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import flar2.appdashboard.MainApp;

/**
 * View model of one package's permission list (PermissionsFragment). The list is loaded on the
 * app's pool by BackgroundTask kind 16 and reloaded after permissions were revoked
 * (DispatchRunnable kind 17).
 */
public final class PermissionRequest extends AndroidViewModel {
    public final Application application;
    public final String packageName;
    public final PackageManager packageManager;
    /** The list the fragment observes; created by the fragment before the first load. */
    public MutableLiveData<List<PermissionEntry>> permissions;
    /** The list the loader posts to: the same live data as permissions. */
    public MutableLiveData<List<PermissionEntry>> result;

    public PermissionRequest(Application application, String packageName) {
        super(application);
        this.application = application;
        this.packageName = packageName;
        this.packageManager = application.getPackageManager();
    }

    /** Loads the list in the background; the result is posted to permissions. */
    public final void loadPermissions() {
        // If it is still null, it is created here, so an observer has to fetch it after this call.
        if (permissions == null) {
            permissions = new MutableLiveData<>();
        }
        // result is set before the task is queued, so the task finds its target. Both fields hold
        // one object, so a post to result updates observers of permissions.
        result = permissions;
        // Each call queues another load, and nothing here cancels a load already queued.
        MainApp.threadPool.execute(new BackgroundTask(this, (byte) 16));
    }

    /** Loads the list again, e.g. after permissions were revoked. */
    public final void refresh() {
        loadPermissions();
    }
}
