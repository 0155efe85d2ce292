/*
 * View model of the restore sheet: two observable slots, repository for the backup entries found
 * and resultData for the status, plus the shared thread pool that the loading tasks run on.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;

import flar2.appdashboard.MainApp;

import java.util.concurrent.AbstractExecutorService;

/**
 * View model of the restore options sheet: the backup entries found for the chosen packages
 * (repository, posted by PermissionScanTask kind 5 and BackupLoadTask) and the load status
 * (resultData: "CHECK_NETWORK" when a remote backup location can't be reached).
 */
public class LoadRequest extends AndroidViewModel {
    /**
     * The application context, which outlives the sheet, so tasks may keep hold of it.
     */
    public final Context context;
    public final ObservableHolder repository = new ObservableHolder((byte) 0);
    public final ObservableHolder resultData = new ObservableHolder((byte) 1);
    public final AbstractExecutorService executor = MainApp.threadPool;

    public LoadRequest(Application application) {
        super(application);
        this.context = application;
    }
}
