/*
 * Android view model that keeps the app-wide MainApp thread pool in a final field, next to a
 * public MutableLiveData field.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import flar2.appdashboard.MainApp;

public class AppViewModel2 extends AndroidViewModel {
    public MutableLiveData repository;
    public final ClosableThreadPool config;

    public AppViewModel2(Application application) {
        super(application);
       config = MainApp.threadPool;
    }
}
