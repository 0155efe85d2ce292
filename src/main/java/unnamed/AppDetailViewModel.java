/*
 * View model for an APK file. The constructor keeps the intent, the parsed details and the package
 * manager. loadApkDetails hands the work to the shared MainApp thread pool, so reading the file
 * stays off the main thread. The live data fields are the outputs that the background task posts
 * to and the screen observes.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.concurrent.ExecutorService;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.apkUtils.APKDetails;

/**
 * Details of an APK file (the APK details screen). loadApkDetails runs BackgroundTask5 kind 2,
 * which reads the file and posts the rows to the live data below.
 */
public final class AppDetailViewModel extends AndroidViewModel {
    public Intent intent;
    public APKDetails apkDetails;
    public final Context context;
    public final PackageManager packageManager;
    public ApplicationInfo appInfo;
    /** Left null here; the screen creates it. */
    public MutableLiveData apkDetailsLiveData;
    public final MutableLiveData headerLiveData = new MutableLiveData();
    public final MutableLiveData permissionsLiveData = new MutableLiveData();
    public final MutableLiveData intentsLiveData = new MutableLiveData();
    /** TRUE when there is nothing to show. */
    public final MutableLiveData statusLiveData = new MutableLiveData();
    public final ExecutorService executor;

    public AppDetailViewModel(Application application, Intent apkIntent, APKDetails apkDetails) {
        super(application);
        this.intent = apkIntent;
        this.apkDetails = apkDetails;
        this.context = application;
        this.packageManager = application.getPackageManager();
        // The pool is shared through MainApp rather than created here, and nothing in this class
        // shuts it down.
        this.executor = MainApp.threadPool;
    }

    /**
     * Each call submits a new task without cancelling an earlier one; the intent and noneText are
     * passed to the task along with this view model.
     */
    public void loadApkDetails(Intent intent, String noneText) {
        executor.submit(new BackgroundTask5(this, intent, noneText, (byte) 2));
    }
}
