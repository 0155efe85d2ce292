/*
 * Holds the executors, LiveData outputs and repository shared by the backup-list view models,
 * while subclasses implement loading and deletion. requestBackup and refresh both delegate to
 * loadBackups. The screen creates backupList and rating, and values routed through onSourceChanged
 * by kind byte fill them. onCleared shuts down the three executors.
 */
package unnamed;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The view model of the backup details screen: the backups of one package at the chosen backup
 * location. AppBackupViewModel reaches the remote providers (BackupProviderRegistry),
 * DocumentBackupLoader the device folder; the screen only sees this base.
 */
public abstract class BaseBackupViewModel extends AndroidViewModel implements SourceObserver.Owner {
    public final Application application;
    /**
     * This is the application context, so holding it does not keep an activity alive.
     */
    public final Context context;
    public final ContentResolver contentResolver;
    public final AppRepository2 repository;

    /** Screen work (rating, notes). */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** Loading the backup list. */
    public final ExecutorService taskExecutor = Executors.newSingleThreadExecutor();
    /**
     * Same executor as taskExecutor, so loads submitted under either name run one after another on
     * a single thread.
     */
    public final ExecutorService loadExecutor = taskExecutor;
    /** Deleting backups, one at a time. */
    public final ExecutorService deleteExecutor = Executors.newSingleThreadExecutor();

    /** The backups found while a load runs; guarded by itself. */
    public final ArrayList backupItems = new ArrayList();
    /** The loaded backups (a List of BackupItem), posted when a load ends. */
    public final MutableLiveData backups = new MutableLiveData();
    /**
     * The same object as backups, exposed as read-only LiveData, so posting to backups reaches
     * observers of backupSource. status and statusLiveData below are aliases in the same way.
     */
    public final LiveData backupSource = backups;
    /** "NO_INTERNET", "NO_WIFI" or "CHECK_NETWORK" when a load or backup can't reach the network. */
    public final MutableLiveData networkStatus = new MutableLiveData();
    public final MutableLiveData status = networkStatus;
    /** The name of a deleted backup, or "DELETE_FAILED". */
    public final MutableLiveData backupState = new MutableLiveData();
    public final MutableLiveData statusLiveData = backupState;
    public final MutableLiveData installStatus = new MutableLiveData();
    public final MutableLiveData installResult = new MutableLiveData();
    public final MutableLiveData notes = new MutableLiveData();

    /** Made by the screen on its first view, then kept with the view model. */
    public MediatorLiveData backupList;
    public MediatorLiveData rating;
    public LiveData ratingSource;
    public String packageName;

    public BaseBackupViewModel(Application application) {
        super(application);
        this.application = application;
        this.context = application;
        this.contentResolver = application.getContentResolver();
        // Each view model builds its own AppRepository2 from the application.
        this.repository = new AppRepository2(application);
    }

    /**
     * Loads the backups of packageName into backups; force skips the network checks.
     */
    public abstract void loadBackups(String packageName, boolean force);

    /** Deletes the device-folder backup file at uri of the backup folder name. */
    public abstract void deleteBackup(Uri uri, String name);

    /** Deletes the remote backup folder node of the backup folder name. */
    public abstract void deleteBackup(DocumentNode node, String name);

    public final void requestBackup(String packageName, boolean force) {
        loadBackups(packageName, force);
    }

    public final void refresh(String packageName, boolean force) {
        loadBackups(packageName, force);
    }

    /**
     * Kind 8: the stored rating of the package, passed on to rating. Kind 10: the package's
     * backups as read, passed on to backupList (BackupDetailsFragment observes it).
     */
    @Override
    public void onSourceChanged(byte kind, Object value) {
        // setValue must run on the main thread, so values have to be delivered there. While the
        // screen has not yet created rating or backupList, values of that kind are dropped.
        if (kind == 8 && rating != null) {
            rating.setValue(value);
        } else if (kind == 10 && backupList != null) {
            backupList.setValue(value);
        }
    }

    @Override
    protected void onCleared() {
        // shutdown lets tasks already queued finish but rejects new ones, so submitting after
        // clearing throws RejectedExecutionException. loadExecutor needs no separate call because
        // it is taskExecutor.
        executor.shutdown();
        taskExecutor.shutdown();
        deleteExecutor.shutdown();
    }
}
