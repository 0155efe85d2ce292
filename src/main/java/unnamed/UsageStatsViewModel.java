/*
 * Builds the package files card's items on the calling thread. When storage access is missing, a
 * single placeholder item carries the permission name. Otherwise each parsable APK-type file in
 * the public Downloads folder becomes an item with its file name, package name and icon. Results
 * are posted, so load may run off the main thread, and it does nothing until liveData exists.
 */
package unnamed;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.apkUtils.APKDetails;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

/**
 * View model of the explore screen's package files card (view kind 1, section 0: "install
 * packages"): the APK files in the download folder. ExploreFragment creates liveData on first use
 * and runs DeferredTask kind 4, which calls load(), again after the storage permission is granted
 * (request 321). Without that permission the card is the permission card, with one item naming it.
 */
public class UsageStatsViewModel extends AndroidViewModel {
    public MutableLiveData liveData;
    public final ExecutorService executor = MainApp.threadPool;

    public UsageStatsViewModel(Application application) {
        super(application);
    }

    public final void load() {
        if (liveData == null) {
            return;
        }
        Application context = getApplication();
        ArrayList items = new ArrayList();
        boolean permissionMissing = context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        if (permissionMissing) {
            // This branch always adds one item, so the list is never empty here and the permission
            // card is always posted.
            items.add(new AppItem(Manifest.permission.READ_EXTERNAL_STORAGE));
        } else {
            // listFiles returns null when the folder is missing or cannot be read, which leaves
            // the list empty instead of failing.
            File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
            if (files != null) {
                for (File file : files) {
                    // Lower-casing makes the extension check case-insensitive, so "APP.APK"
                    // matches. Directories with such names are skipped by isFile.
                    String name = file.getName().toLowerCase();
                    if (!file.isFile() || !(name.endsWith(".apk") || name.endsWith(".apks") || name.endsWith(".xapk") || name.endsWith(".apkm"))) {
                        continue;
                    }
                    APKDetails details = ApkParser.getApkDetails(context, file.getPath());
                    // Files the parser cannot read are left out instead of being shown as broken
                    // items.
                    if (details == null) {
                        continue;
                    }
                    items.add(new AppItem(file.getName(), details.getPackageInfo().packageName, details.getAppIcon(), details));
                }
            }
        }
        // An empty folder gives no card; a card already shown is taken off.
        if (items.isEmpty() && liveData.getValue() == null) {
            return;
        }
        // Without the permission the card is the permission card (view kind 6) that asks for it.
        LoadResult result = new LoadResult(items, 0, permissionMissing ? 6 : 1);
        // postValue hands the result to the main thread. If load runs twice before that, only the
        // last result is delivered.
        liveData.postValue(result);
    }
}
