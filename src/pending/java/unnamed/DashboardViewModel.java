package unnamed;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import flar2.appdashboard.MainApp;

import java.util.Objects;

public class DashboardViewModel extends AndroidViewModel {
   public LiveValue backupAppsSource;
   public LiveValue unusedAppsSource;
   public final BatchSink resultsLiveData = new BatchSink((byte)2);
   public final BatchSink messageLiveData = new BatchSink((byte)2);
   public final ClosableThreadPool threadPool = MainApp.threadPool;
   /**
    * Initializers run after super(application) returns. requireNonNull throws if app is still null
    * at that point.
    */
   public final AppRepository2 repository = new AppRepository2(Objects.requireNonNull(getApplication()));

   public DashboardViewModel(Application application) {
      super(application);
   }
}
