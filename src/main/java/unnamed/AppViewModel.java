/*
 * A ViewModel that uses the app-wide AppInfoRepository instance and the shared thread pool from
 * MainApp. It forwards the repository's updates into its own MediatorLiveData through a
 * ResultDispatcher of kind 11. The entries list starts out empty.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

import flar2.appdashboard.MainApp;

import java.util.ArrayList;

public class AppViewModel extends AndroidViewModel {
  public final AppInfoRepository repository;
  public final ClosableThreadPool appState;
  public final MediatorLiveData liveData;
  public ArrayList entries = new ArrayList();

  public AppViewModel(final Application app) {
    super(app);
    Application application0 = getApplication();
    AppInfoRepository repository0 = AppInfoRepository.getInstance(application0);
    this.repository = repository0;
    this.appState = MainApp.threadPool;
    MediatorLiveData realTimeSink = new MediatorLiveData();
    this.liveData = realTimeSink;
    // A MediatorLiveData only observes its sources while it has active observers of its own, so
    // updates flow only while the UI observes liveData.
    liveData.addSource(this.repository,new ResultDispatcher(this,(byte)11));
  }
}
