/*
 * Holds the dashboard screen's data: backup and unused-app sources, result and message holders,
 * the app-wide thread pool from MainApp, and a repository built on the application.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import flar2.appdashboard.MainApp;

import java.util.Objects;

public class DashboardViewModel extends AndroidViewModel {
   public MutableLiveData backupAppsSource;
   public MutableLiveData unusedAppsSource;
   public final MutableLiveData resultsLiveData = new MutableLiveData();
   public final MutableLiveData messageLiveData = new MutableLiveData();
   public final ClosableThreadPool threadPool = MainApp.threadPool;
   /**
    * Field initializers run after super(application), so getApplication() already returns the
    * application here; requireNonNull fails at construction if it is null.
    */
   public final AppRepository2 repository = new AppRepository2(Objects.requireNonNull(getApplication()));

   public DashboardViewModel(Application application) {
      super(application);
   }
}
