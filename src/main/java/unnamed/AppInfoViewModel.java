/*
 * Holds the state for an app-info screen: a repository built on the application, MainApp's shared
 * thread pool and a medium-date, short-time formatter in the default locale. The constructor
 * leaves uiState null.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import flar2.appdashboard.MainApp;

import java.text.DateFormat;
import java.util.Locale;

public class AppInfoViewModel extends AndroidViewModel {
    public final AppRepository2 repository;
    public MutableLiveData uiState;
    public final ClosableThreadPool appState;
    public final DateFormat dateFormat = DateFormat.getDateTimeInstance(
            DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault());

    public AppInfoViewModel(Application application) {
        super(application);
        repository = new AppRepository2(application);
        appState = MainApp.threadPool;
    }
}
