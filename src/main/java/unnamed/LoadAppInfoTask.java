/*
 * Carries out one of nine background jobs for an AppDetailsState, chosen by the taskType byte
 * fixed at construction; any other value falls to a default that posts a placeholder. Each job
 * reads the package's ApplicationInfo from the shared state and consults a repository, the APK
 * archive or the file system. Most jobs deliver their outcome through postValue on one of the
 * state's live-data fields, so observers receive it on the main thread. Cases 0 and 2 post
 * nothing; case 2 writes the state's packageItemsLoaded flag instead.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.lifecycle.MutableLiveData;

import flar2.appdashboard.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Runs one background load for AppDetailsState, chosen by taskType. Each case posts its result
 * to the matching live data field.
 */
public final class LoadAppInfoTask implements Runnable {
    /**
     * Selects the job in run; 0 to 8 each have a case and any other value reaches the default.
     */
    public final byte taskType;
    /**
     * Supplies the ApplicationInfo, application, repository and date format, and holds the
     * live-data fields that results go to.
     */
    public final AppDetailsState state;

    public LoadAppInfoTask(AppDetailsState stateVariable, byte taskTypeVariable) {
        this.taskType = taskTypeVariable;
        this.state = stateVariable;
    }

    @Override
    public final void run() {
        String componentName;
        byte b = this.taskType;
        AppDetailsState appExecutorVM = this.state;
        switch (b) {
            case 0: {
                // Asks the PlayDataRepository for the application to load data for this package;
                // nothing is posted from this case.
                Application application = appExecutorVM.application;
                PlayDataRepository.getInstance(application).loadPackage(appExecutorVM.appInfo.packageName);
                return;
            }
            case 1: {
                ArrayList nitems = new ArrayList();
                String manifest = null;
                try {
                    String sourceDir = appExecutorVM.appInfo.publicSourceDir;
                    // Opens the APK at publicSourceDir as a zip archive and walks every entry;
                    // only an entry named exactly AndroidManifest.xml is read.
                    FileInputStream fis = new FileInputStream(sourceDir);
                    ZipInputStream zis = new ZipInputStream(fis);
                    while (true) {
                        ZipEntry ze = zis.getNextEntry();
                        if (ze == null) {
                            break;
                        }
                        if (ze.getName().equals("AndroidManifest.xml")) {
                            byte[] buffer = new byte[2048];
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            while (true) {
                                // ZipInputStream.read returns -1 at the end of the current entry,
                                // so this inner loop collects just the manifest's bytes, 2048 at a
                                // time.
                                int bReadCount = zis.read(buffer, 0, buffer.length);
                                if (bReadCount == -1) break;
                                baos.write(buffer, 0, bReadCount);
                            }
                            manifest = ManifestDecoder.decodeManifest(baos.toByteArray());
                            baos.close();
                        }
                    }
                    zis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ArrayList componentList = new ArrayList();
                if (manifest != null) {
                    componentList = PackageUtils.getExportedComponents(manifest);
                }
                // The list is empty both when no manifest was decoded and when it declares no
                // exported components; either way one NamedItem built from R.string.none is
                // posted.
                if (componentList.isEmpty()) {
                    NamedItem item = new NamedItem(R.string.none, null, false);
                    nitems.add(item);
                    appExecutorVM.publicIntents.postValue(nitems);
                } else {
                    // Joins element 0 of each component array, each followed by a newline, so
                    // components [a, ...] and [b, ...] give the text "a\nb\n".
                    StringBuilder names = new StringBuilder();
                    Iterator it = componentList.iterator();
                    while (it.hasNext()) {
                        String[] component = (String[]) it.next();
                        names.append(component[0]);
                        names.append("\n");
                    }
                    String names2 = names.toString();
                    NamedItem item2 = new NamedItem(35, null, names2);
                    nitems.add(item2);
                    appExecutorVM.publicIntents.postValue(nitems);
                }
                return;
            }
            case 2: {
                Application mApplication = appExecutorVM.application;
                AppUtils.isPackageInstalled(mApplication, appExecutorVM.appInfo.packageName);
                // Runs only while package items are not yet applied and
                // AppUtils.isPackageInstalled reports false for this package.
                if (!appExecutorVM.packageItemsLoaded
                        && !AppUtils.isPackageInstalled(mApplication, appExecutorVM.appInfo.packageName)) {
                    PlayDataRepository mAppViewModelProvider = PlayDataRepository.getInstance(mApplication);
                    String packageName = appExecutorVM.appInfo.packageName;
                    // A package absent from the repository's itemsByPackage map gives null, which
                    // skips the rest of this case.
                    List shortcuts3 = (List) ((ConcurrentHashMap) mAppViewModelProvider.itemsByPackage).get(packageName);
                    Object obj;
                    if (shortcuts3 == null) {
                        obj = "null";

                    } else {
                        obj = Integer.valueOf(shortcuts3.size());
                    }
                    obj.toString();
                    // Items are applied only for a non-empty list when packageItemMap exists; the
                    // flag is set before applyPackageItems, so later runs of this case skip the
                    // block even if that call throws.
                    if (shortcuts3 != null && !shortcuts3.isEmpty()) {
                        Map itemMap = appExecutorVM.packageItemMap;
                        if (itemMap != null) {
                            appExecutorVM.packageItemsLoaded = true;
                            appExecutorVM.applyPackageItems(shortcuts3, itemMap);
                        }
                    }
                }
                return;
            }
            case 3: {
                // Fetches tag info for the package and posts it to playStoreDetails; nothing here
                // catches, so an exception leaves run with nothing posted.
                AppRepository2 mAppRepository = appExecutorVM.repository;
                AppData appData = mAppRepository.getTagInfo(appExecutorVM.appInfo.packageName);
                appExecutorVM.playStoreDetails.postValue(appData);
                return;
            }
            case 4: {
                Application mApplication3 = appExecutorVM.application;
                // Builds a share file for the app through AppBackupHelper and posts the returned
                // string to statusMessage.
                AppBackupHelper backupHelper = new AppBackupHelper(mApplication3, (byte) 0);
                String share = backupHelper.createShareFile(appExecutorVM.appInfo);
                appExecutorVM.statusMessage.postValue(share);
                return;
            }
            case 5: {
                AppRepository2 mAppRepository2 = appExecutorVM.repository;
                String pack = appExecutorVM.appInfo.packageName;
                // stays -1 when the lookup fails
                int tagId = -1;
                try {
                    // The Integer cast is unboxed into int, so a null query result throws here
                    // and, like any other failure, is swallowed with tagId at -1; getTagById still
                    // runs with that value and its result is posted.
                    tagId = (Integer) AppHelpers.performSuspending(((AppDataDao) mAppRepository2.delegate).database, true, false, new StoreQueries(pack, (byte) 27));
                } catch (Exception e) {
                }
                DeveloperEntity dev = mAppRepository2.getTagById(tagId);
                appExecutorVM.developerInfo.postValue(dev);
                return;
            }
            case 6:
                try {
                    AppRepository2 mAppRepository3 = appExecutorVM.repository;
                    String packageName2 = appExecutorVM.appInfo.packageName;
                    // A failure while reading the rating is printed and nothing is posted to
                    // rating.
                    float rating = mAppRepository3.getFloatValue(packageName2);
                    appExecutorVM.rating.postValue(Float.valueOf(rating));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 7: {
                MutableLiveData mCurrentInfo = appExecutorVM.history;
                final Context mContext = appExecutorVM.application;
                try {
                    ArrayList given = new ArrayList();
                    AppRepository2 mAppRepository4 = appExecutorVM.repository;
                    String pack2 = appExecutorVM.appInfo.packageName;
                    List shortcuts3;
                    try {
                        // A failed history query is treated as an empty list, which posts an empty
                        // list below.
                        shortcuts3 = (List) AppHelpers.performSuspending(((AppDataDao) mAppRepository4.delegate).database, true, false, new StoreQueries(pack2, (byte) 12));
                    } catch (Exception e) {
                        shortcuts3 = Collections.EMPTY_LIST;

                    }
                    if (shortcuts3 != null && !shortcuts3.isEmpty()) {
                        // The list is sorted in place by SizeComparator before the first three
                        // entries are taken.
                        shortcuts3.sort(new SizeComparator((byte) 5));
                        int count = 3;
                        // Only indices 0 to 2 are visited; a record dropped by the timestamp check
                        // still uses one of those slots, so fewer than three items can be posted.
                        for (int index = 0; index < count; index++) {
                            if (index < shortcuts3.size()) {
                                TagRecord tag = (TagRecord) shortcuts3.get(index);
                                // skip entries with timestamps before the start of 2016
                                if (tag.timestamp > 1451538000000L) {
                                    Drawable image;
                                    final int type;
                                    // Flags are checked in a fixed order, so a record both
                                    // uninstalled and updated shows as type 2; a record with none
                                    // of the four flags is type 1.
                                    if (tag.uninstalled) {
                                        image = mContext.getDrawable(R.drawable.ic_uninstall2);
                                        type = 2;
                                    } else if (tag.updated) {
                                        image = mContext.getDrawable(R.drawable.ic_update);
                                        type = 3;
                                    } else if (tag.reinstalled) {
                                        image = mContext.getDrawable(R.drawable.ic_reinstall);
                                        type = 4;
                                    } else if (tag.downgraded) {
                                        image = mContext.getDrawable(R.drawable.ic_downgrade);
                                        type = 5;
                                    } else {
                                        image = mContext.getDrawable(R.drawable.ic_install);
                                        type = 1;
                                    }
                                    if (tag.versionName != null) {
                                        componentName = tag.versionName;
                                    } else {
                                        componentName = null;

                                    }
                                    String summary = componentName;
                                    String dateString = appExecutorVM.dateFormat.format(Long.valueOf(tag.timestamp));
                                    // Marks an item as last only when its index is the last index
                                    // of the whole list: with two records index 1 is marked, with
                                    // five records no shown item is.
                                    boolean z = index == shortcuts3.size() - 1;
                                    NamedItem item = new NamedItem(image, type, summary, dateString, z);
                                    given.add(item);
                                }
                            }
                        }
                        // More than three records add a final NamedItem for the package with the
                        // value 38 after the visited entries.
                        if (shortcuts3.size() > 3) {
                            String packageName3 = appExecutorVM.appInfo.packageName;
                            NamedItem item2 = new NamedItem(packageName3, 38);
                            given.add(item2);
                        }
                        mCurrentInfo.postValue(given);
                        return;
                    }
                    // A null or empty list posts the empty given list.
                    mCurrentInfo.postValue(given);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            case 8:
                try {
                    ArrayList latestInfoList = new ArrayList();
                    String libDir = appExecutorVM.appInfo.nativeLibraryDir;
                    String str2 = null;
                    File nativeLibraryDir = new File(libDir);
                    // The text starts with the directory's absolute path, gains an extra newline
                    // when it has files, then one bullet line per file: /x holding a.so and b.so
                    // gives "/x\n\n• a.so\n• b.so".
                    if (nativeLibraryDir.exists()) {
                        String nativeLibraries = nativeLibraryDir.getAbsolutePath();
                        if (nativeLibraryDir.listFiles().length > 0) {
                            nativeLibraries = nativeLibraries + "\n";
                        }
                        String nativeLibraries2 = nativeLibraries;
                        for (File listFile : nativeLibraryDir.listFiles()) {
                            if (listFile != null) {
                                nativeLibraries2 = nativeLibraries2 + "\n\u2022 " + listFile.getName();
                            }
                        }
                        str2 = nativeLibraries2;
                    }
                    Context context = appExecutorVM.application;
                    File[] list = context.getExternalCacheDirs();
                    if (list == null) {
                        componentName = "";

                    } else {
                        componentName = "";
                        // Each external cache directory is climbed two levels and joined with the
                        // package name, so /storage/emulated/0/Android/data/<own package>/cache
                        // becomes /storage/emulated/0/Android/data/<target package>; the last
                        // non-null entry wins.
                        for (File currentFile : list) {
                            if (currentFile != null) {
                                String parent = currentFile.getParent();
                                parent = (parent == null) ? null : new File(parent).getParent();
                                parent = (parent == null) ? null
                                        : parent + File.separatorChar + appExecutorVM.appInfo.packageName;
                                componentName = parent;
                            }
                        }
                    }
                    // Removes every "/base.apk" from sourceDir, so /data/app/pkg/base.apk gives
                    // the directory /data/app/pkg.
                    String sourceDir4 = appExecutorVM.appInfo.sourceDir.replace("/base.apk", "");
                    String dataDir4 = appExecutorVM.appInfo.dataDir;
                    String deviceProtectedDataDir4 = appExecutorVM.appInfo.deviceProtectedDataDir;
                    // The derived external path is kept only if it exists on disk; otherwise null
                    // is passed on.
                    componentName = (componentName == null || !new File(componentName).exists()) ? null
                            : componentName;
                    NamedItem lifecycleVersions = new NamedItem(sourceDir4, dataDir4, deviceProtectedDataDir4,
                            componentName, str2);
                    latestInfoList.add(lifecycleVersions);
                    MutableLiveData liveData = appExecutorVM.directories;
                    // The directories field is created on first use, so this case posts even if
                    // the state has not set it.
                    if (liveData == null) {
                        liveData = new MutableLiveData();
                        appExecutorVM.directories = liveData;
                    }
                    liveData.postValue(latestInfoList);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default: {
                // Any unmatched taskType posts a one-item list holding NamedItem(null, 34) to
                // publicIntents.
                ArrayList nitems2 = new ArrayList();
                NamedItem item3 = new NamedItem(null, 34);
                nitems2.add(item3);
                appExecutorVM.publicIntents.postValue(nitems2);
                return;
            }
        }
    }
}
