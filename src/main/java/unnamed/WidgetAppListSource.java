/*
 * Builds the row lists for a recent-apps carousel widget, and doubles as a Glide factory that
 * creates app-icon loaders. Each widget's filter and time range come from shared preferences keyed
 * by its widget id. loadAppList then scans installed packages for installs or updates inside that
 * range, or, for filter 3, reads AppInfoRepository's cached list for apps flagged with an update.
 * Rows from either path are sorted the same way. The mode byte matters only to build.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import flar2.appdashboard.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class WidgetAppListSource implements com.bumptech.glide.load.model.ModelLoaderFactory<String, android.graphics.drawable.Drawable> {
    /**
     * Chooses the icon loader in build. The one-argument constructor sets 2, which takes the
     * default branch.
     */
    public final byte mode;
    public final Context context;

    public WidgetAppListSource(Context context) {
        this.mode = (byte) 2;
        // Keeps the application context rather than the caller's, while the two-argument
        // constructor stores the context as given.
        this.context = context.getApplicationContext();
    }

    public WidgetAppListSource(Context context, byte mode) {
        this.mode = mode;
        this.context = context;
    }

    public int getWidgetFilter(int appWidgetId) {
        // Each widget has its own key, e.g. id 17 reads "widget_filter_17". A widget with no saved
        // value gets filter 0.
        return this.context.getSharedPreferences("recent_apps_carousel_widget_prefs", 0).getInt(
                "widget_filter_" + appWidgetId, 0);
    }

    public long getWidgetRange(int appWidgetId) {
        // The default of 604800000 ms is seven days (7 × 24 × 3600 × 1000).
        return this.context.getSharedPreferences("recent_apps_carousel_widget_prefs", 0).getLong(
                "widget_range_" + appWidgetId, 604800000L);
    }

    public ArrayList loadAppList(int appWidgetId) {
        return loadAppList(getWidgetFilter(appWidgetId), getWidgetRange(appWidgetId));
    }

    /**
     * The rows for a filter (0 new and updated, 1 new only, 2 updated only, 3 apps with an update
     * available) over the last range ms.
     */
    public ArrayList loadAppList(int widgetFilter, long range) {
        Context context = this.context;
        String updateAvailableText;
        ArrayList arr;
        if (widgetFilter == 3) {
            // Filter 3 depends on the "dpd" feature flag and yields an empty list while it is off.
            if (!FeatureFlags.isEnabled("dpd")) {
                arr = new ArrayList();
            } else {
                AppInfoRepository instance = AppInfoRepository.getInstance(context);
                // Reads the repository's current value, which can be null before any load. The
                // range argument plays no part in this filter.
                List appList = (List) instance.getValue();
                if (appList == null || appList.isEmpty()) {
                    arr = new ArrayList();
                } else {
                    PackageManager pm = context.getPackageManager();
                    arr = new ArrayList();
                    updateAvailableText = context.getString(R.string.update_available);
                    Iterator it = appList.iterator();
                    while (it.hasNext()) {
                        AppInfo3 appInfo = (AppInfo3) it.next();
                        try {
                            boolean updateAvailable = appInfo.updateAvailable;
                            String packageName = appInfo.packageName;
                            long lastUpdateTime = 0;
                            if (updateAvailable) {
                                try {
                                    // If the lookup throws, for example for a package no longer
                                    // installed, or returns null, the row keeps a time of 0.
                                    PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
                                    lastUpdateTime = 0;
                                    if (packageInfo != null) {
                                        lastUpdateTime = packageInfo.lastUpdateTime;
                                    }
                                } catch (Exception e) {
                                }

                                try {
                                    // Uses the package name as the label when the app info has
                                    // none.
                                    arr.add(new AppListItem(appInfo.packageName,
                                            appInfo.getLabel() != null ? appInfo.getLabel() : packageName,
                                            updateAvailableText, lastUpdateTime));
                                } catch (Exception e) {
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        } else {
            // With the default range, cutoff is the current time minus seven days.
            long cutoff = System.currentTimeMillis() - range;
            PackageManager packageManager = context.getPackageManager();
            List installedPackages;
            try {
                // Any Throwable from the package query becomes an empty list, so the widget shows
                // no rows instead of failing.
                installedPackages = packageManager.getInstalledPackages(0);
            } catch (Throwable e) {
                installedPackages = Collections.EMPTY_LIST;
            }
            arr = new ArrayList();
            for (Object obj : installedPackages) {
                try {
                    PackageInfo packageInfo = (PackageInfo) obj;
                    ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                    if (applicationInfo != null) {
                        long firstInstallTime = packageInfo.firstInstallTime;
                        long lastUpdateTime = packageInfo.lastUpdateTime;
                        // The later of install and update time decides inclusion and is also the
                        // time shown on the row.
                        long maxTime = Math.max(firstInstallTime, lastUpdateTime);
                        if (maxTime >= cutoff) {
                            // Installed and last updated within two minutes counts as a new install
                            boolean isNew = Math.abs(lastUpdateTime - firstInstallTime) <= 120000;
                            // Filter 1 keeps only new installs, filter 2 only updates, and 0 keeps
                            // both. For example, an app installed at t and updated at t+90 s has a
                            // gap of 90000 ≤ 120000, so it is new.
                            if ((widgetFilter != 1 || isNew) && (widgetFilter != 2 || !isNew)) {
                                String label = String.valueOf(packageManager.getApplicationLabel(applicationInfo));
                                arr.add(new AppListItem(packageInfo.packageName, label, isNew ? context.getString(R.string.str_new) : context.getString(R.string.updated), maxTime));
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

        }

        // Sorting after both branches gives every filter the same row order.
        arr.sort(new ComparatorByType((byte) 10));
        return arr.size() > Integer.MAX_VALUE ?
                new ArrayList<>(arr.subList(0, Integer.MAX_VALUE)) : arr;
    }

    /** Glide's icon loader: mode 0 for package names, mode 1 for APK file paths. */
    @Override
    public com.bumptech.glide.load.model.ModelLoader<String, android.graphics.drawable.Drawable> build(
            com.bumptech.glide.load.model.MultiModelLoaderFactory factory) {
        // Mode 0 builds the package-name loader; every other mode, including 2, builds the
        // APK-path loader.
        switch (this.mode) {
            case 0:
                return new AppIconModelLoader(this.context, (byte) 0, false);
            default:
                return new AppIconModelLoader(this.context, (byte) 1);
        }
    }

    /**
     * The factory holds no resources, so Glide's teardown has nothing to release.
     */
    @Override
    public void teardown() {
    }
}
