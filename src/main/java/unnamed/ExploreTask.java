/*
 * Runs one of three background lookups for a package shown in ExploreFragment and posts the result
 * to the UI thread. Mode 0 reads the package's database row and builds an HTML snippet comparing
 * the installed and latest versions; mode 1 queries StorageStatsManager for app, data and cache
 * bytes; any other mode reads the row's updateChanges text. The results go back in TagSearchTask
 * (mode 0 and other modes) or in AppActionTask (mode 1), together with the package name and label.
 * Lookup failures are swallowed, so while the fragment is still attached the UI task runs anyway,
 * with a null message or zero sizes.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import flar2.appdashboard.R;
import flar2.appdashboard.explore.ExploreFragment;
import flar2.appdashboard.tags.TagDatabase;
import flar2.appdashboard.utils.Tools;

public final class ExploreTask implements Runnable {
    /**
     * Selects the branch in run: 0, 1, or any other value for the default branch.
     */
    public final byte mode;
    public final ExploreFragment fragment;
    public final String packageName;
    /**
     * Not used by any lookup; it is only passed on to the UI task.
     */
    public final String label;

    public ExploreTask(ExploreFragment fragment, String pkgName, String label, byte mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.packageName = pkgName;
        this.label = label;
    }

    @Override
    public final void run() {
        byte mode = this.mode;
        String packageName = this.packageName;
        ExploreFragment fragment = this.fragment;
        switch (mode) {
            case 0: {
                String pkg = packageName;
                String message = null;
                try {
                    // The DAO comes from TagDatabase.getInstance for the application context; if
                    // the fragment is detached, requireContext throws and the outer catch leaves
                    // message null.
                    AppDataDao appDao = TagDatabase.getInstance(((Application) (fragment.requireContext().getApplicationContext())).getApplicationContext()).tagDao();
                    AppData appItem = null;
                    try {
                        // A failed query is printed and then treated like a missing row, so
                        // message stays null.
                        appItem = appDao.findAppByPackageName(pkg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (appItem != null) {
                        StringBuilder sb = new StringBuilder();
                        PackageInfo pi = fragment.requireContext().getPackageManager().getPackageInfo(pkg, 0);

                        // From API 28 the long version code is used, and older releases read the
                        // int versionCode field; for example, versionName 2.1 with code 45 gives
                        // the bold installed label followed by 2.1 (45).
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            sb.append("<b>").append(fragment.getString(R.string.installed)).append(":</b> ").append(pi.versionName != null ? pi.versionName : "").append(" (").append(pi.getLongVersionCode()).append(")");
                        } else {
                            sb.append("<b>").append(fragment.getString(R.string.installed)).append(":</b> ").append(pi.versionName != null ? pi.versionName : "").append(" (").append(pi.versionCode).append(")");
                        }

                        String latest = appItem.latestVersionName;
                        long latestCode = appItem.latestCompatibleVersionCode;

                        sb.append("<br><b>").append(fragment.getString(R.string.latest_version)).append(":</b> ");
                        // With both values known this gives, for example, 3.0 (50); with only a
                        // positive code it gives just the code; with a null name and a code of 0
                        // or less nothing follows the label.
                        if (latest != null) {
                            sb.append(latest);
                            if (latestCode > 0) {
                                sb.append(" (").append(latestCode).append(")");
                            }
                        } else if (latestCode > 0) {
                            sb.append(latestCode);
                        }

                        message = sb.toString();
                    }
                } catch (Exception e) {
                }
                // isAdded guards requireActivity, which throws once the fragment is detached.
                if (fragment.isAdded()) {
                    fragment.requireActivity().runOnUiThread(new TagSearchTask(fragment, pkg, label, message, (byte) 0));
                }
                return;
            }
            case 1: {
                String pkg = packageName;
                long cache = 0, data = 0, app = 0;
                try {
                    // Without usage-stats access the query is skipped and all three sizes stay 0.
                    if (Tools.hasUsageStatsAccess(fragment.requireContext())) {
                        StorageStatsManager storageStatsManager = (StorageStatsManager) fragment.requireContext().getSystemService(Context.STORAGE_STATS_SERVICE);
                        PackageManager packageManager = fragment.requireContext().getPackageManager();
                        // storageUuid selects the volume the app is stored on;
                        // MATCH_UNINSTALLED_PACKAGES lets the lookup also match packages that were
                        // uninstalled but whose data was kept.
                        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(pkg, PackageManager.MATCH_UNINSTALLED_PACKAGES);
                        StorageStats storageStats = storageStatsManager.queryStatsForPackage(applicationInfo.storageUuid, pkg, Process.myUserHandle());
                        app = storageStats.getAppBytes();
                        data = storageStats.getDataBytes();
                        cache = storageStats.getCacheBytes();
                    }
                } catch (Exception ignored) {
                }
                // getActivity returns null once the fragment is detached, and in that case the
                // result is dropped.
                Activity activity = fragment.getActivity();
                if (activity != null)
                    activity.runOnUiThread(new AppActionTask(fragment, app, data, pkg, label, cache, (byte) 0));
                return;
            }
            default: {
                String pkg = packageName;
                String message = null;
                try {
                    AppDataDao appDao = TagDatabase.getInstance(((Application) (fragment.requireContext().getApplicationContext())).getApplicationContext()).tagDao();
                    AppData appItem = null;
                    try {
                        appItem = appDao.findAppByPackageName(pkg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (appItem != null) {
                        // The message is the stored update-changes text, or null when there is no
                        // row or the lookup failed.
                        message = appItem.updateChanges;
                    }
                } catch (Exception e) {
                }
                Activity activity = fragment.getActivity();
                if (activity != null)
                    activity.runOnUiThread(new TagSearchTask(fragment,
                           pkg, label, message, (byte) 1));
            }
        }
    }
}
