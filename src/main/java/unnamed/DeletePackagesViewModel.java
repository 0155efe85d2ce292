/*
 * Turns a delete request for a list of packages into a value on resultLiveData, which also follows
 * the installed-app repository through ResultDispatcher kind 20.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

import flar2.appdashboard.MainApp;

import java.util.ArrayList;
import java.util.List;

public class DeletePackagesViewModel extends AndroidViewModel {
   public final MediatorLiveData resultLiveData;
   public final ClosableThreadPool executor;

   public DeletePackagesViewModel(Application application) {
      super(application);
      Application app = getApplication();
      app.getClass();
      AppInfoRepository repository = AppInfoRepository.getInstance(app);
      this.executor = MainApp.threadPool;
      this.resultLiveData = new MediatorLiveData();
      this.resultLiveData.addSource(repository, new ResultDispatcher(this, (byte)20));
   }

   /**
    * A null list does nothing. When the "dpd" flag is off, a LoadResult built from an empty list,
    * 18 and 1 is set at once with setValue, so this path must run on the main thread; otherwise
    * AppInfoTask kind 24 runs on the shared pool.
    */
   public final void deletePackages(List packages) {
      if (packages == null) {
      }
      else {
         if (!FeatureFlags.getBoolean("dpd")) {
            LoadResult result = new LoadResult(new ArrayList(), 18, 1);
            this.resultLiveData.setValue(result);
         } else {
            AppInfoTask task = new AppInfoTask(this, packages, (byte)24);
            this.executor.submit(task);
         }

      }
   }


}
