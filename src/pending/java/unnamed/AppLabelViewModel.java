package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import flar2.appdashboard.MainApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppLabelViewModel extends AndroidViewModel {
  public static boolean sInitialized;
  public final ClosableThreadPool config;
  public ServiceConnectionHandler adapter;
  public final Handler mainHandler;
  public final PackageManager packageManager;
  public ArrayList appList;
  public MutableLiveData repository;

  public AppLabelViewModel(Application application) {
    super(application);
    this.config = MainApp.threadPool;
    Context context = this.application;
    this.packageManager = context.getPackageManager();
    this.mainHandler = new Handler(application.getMainLooper());
  }

  /**
   * Looks in the cached app list first, then asks PackageManager, and otherwise returns the
   * package name itself.
   */
  public final String getLabel(String str) {
      Application application = this.application;
      List list = (List) AppInfoRepository.getInstance(application).getValue();
      if (list != null) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            App app = (App) it.next();
            if (app.packageName.equals(str)) {
             return app.getAppName();
            }
        }
      }
      try {
        PackageManager pm = this.packageManager;
        // MATCH_UNINSTALLED_PACKAGES also finds packages that were removed but kept their data.
        return pm.getApplicationLabel(
            pm.getApplicationInfo(str, PackageManager.MATCH_UNINSTALLED_PACKAGES)).toString();
      } catch (Exception e) {
        // Any lookup failure returns str unchanged, so the result is never null for a non-null
        // name.
        return str;
      }
  }
}
