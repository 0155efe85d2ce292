/*
 * Holds the inputs of one component listing (the package's ApplicationInfo and an optional APK
 * path) together with the shared thread pool the load runs on. components and result start null
 * and are filled only by the load, so a null result means no load has started yet.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import flar2.appdashboard.MainApp;

/**
 * Component lists (activities, services, receivers, providers) of one app or APK file. A load
 * task (BackgroundTask) fills components and posts them to result; the pages start it the first
 * time they find result null.
 */
public final class ComponentsViewModel extends AndroidViewModel {
    public final Context context;
    public final ApplicationInfo appInfo;
    /** Path of the APK file the components are read from; null for an installed app. */
    public final String archivePath;
    public ArrayList components;
    public MutableLiveData result;
    public final ExecutorService executor;

    public ComponentsViewModel(Application application, ApplicationInfo appInfo, String archivePath) {
        super(application);
        // Keeps the Application rather than a screen's context, so the view model can outlive any
        // one activity.
        this.context = application;
        this.appInfo = appInfo;
        this.archivePath = archivePath;
        this.executor = MainApp.threadPool;
    }
}
