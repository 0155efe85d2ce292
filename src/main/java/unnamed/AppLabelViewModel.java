/*
 * Resolves a human-readable label for a package name. It looks first in the app list held by the
 * shared AppInfoRepository instance, then asks the PackageManager, and finally falls back to the
 * package name itself. The constructor captures the app-wide thread pool, the application's
 * PackageManager and a Handler on the main looper.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import flar2.appdashboard.MainApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppLabelViewModel extends AndroidViewModel {
  public static boolean sInitialized;
  public final ClosableThreadPool executor;
  public ServiceConnectionHandler adapter;
  public final Handler mainHandler;
  public final PackageManager packageManager;
  public ArrayList appList;
  public MutableLiveData repository;

  public AppLabelViewModel(Application application) {
    super(application);
    this.executor = MainApp.threadPool;
    Context context = getApplication();
    this.packageManager = context.getPackageManager();
    this.mainHandler = new Handler(application.getMainLooper());
  }

  public final String getLabel(String str) {
      Application application = getApplication();
      List list = (List) AppInfoRepository.getInstance(application).getValue();
      if (list != null) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            AppInfo3 app = (AppInfo3) it.next();
            // Linear scan of the cached list; the first entry whose package name matches wins, and
            // a null list skips straight to the PackageManager.
            if (app.packageName.equals(str)) {
             return app.getLabel();
            }
        }
      }
      try {
        PackageManager pm = this.packageManager;
        // MATCH_UNINSTALLED_PACKAGES lets the lookup also find packages that are uninstalled but
        // still known to the system.
        return pm.getApplicationLabel(
            pm.getApplicationInfo(str, PackageManager.MATCH_UNINSTALLED_PACKAGES)).toString();
      } catch (Exception e) {
        // Any failure, such as an unknown package, returns the input string unchanged, so callers
        // always get a non-null label for a non-null input.
        return str;
      }
  }
}
