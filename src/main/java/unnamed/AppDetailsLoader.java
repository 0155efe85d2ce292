/*
 * Builds the rows of an app details screen on background threads, with the mode byte choosing the
 * work. Mode 0 stores the label map on the shared state and resubmits itself as mode 1. Mode 1
 * reads the package from the package manager and the app repository, then posts a general info
 * list and, with usage-stats access, a storage list. When the package is found, mode 1 also queues
 * mode 2 and several follow-up loads. Any other mode builds an HTML permission summary and posts
 * it. All modes share the AppDetailsState owner: its executor, package manager, appInfo,
 * dateFormat and output holders; a package that cannot be found gets a reduced list built from
 * repository and cached data.
 */
package unnamed;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.icu.util.Calendar;
import android.os.PowerManager;
import android.os.UserHandle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Pair;

import flar2.appdashboard.R;
import flar2.appdashboard.utils.Tools;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

/**
 * Results leave only through the owner's posted holders, since run() returns nothing; failures
 * inside the loading modes are caught and printed rather than thrown.
 */
public final class AppDetailsLoader implements Runnable {

    /**
     * 0 stores params and chains to 1, 1 builds the info rows, and every other value builds the
     * permission rows.
     */
    public final byte mode;
    public final AppDetailsState owner;
    /**
     * Label lookup; the permission mode reads the keys ALLOWED, NOT_ALLOWED, SPECIAL_ACCESS and
     * NONE from it, each cast to String, and the same map is passed on to applyTags and to chained
     * loaders.
     */
    public final Map params;

    /**
     * Only stores the arguments; no work is done until run() executes.
     */
    public AppDetailsLoader(AppDetailsState state, Map params, byte mode) {
        this.mode = mode;
        this.owner = state;
        this.params = params;
    }

    @Override
    public final void run() {
        byte mode = this.mode;
        Map params = this.params;
        AppDetailsState state = this.owner;
        switch (mode) {
            case 0: {
                // Keep the labels and load the app info in the background
                state.paramsMap = params;
                // The chained task reuses the same map, so the state, mode 1 and the later mode 2
                // all see one object.
                state.executor.submit(new AppDetailsLoader(state, params, (byte) 1));
                break;
            }
            case 1: {
                // Builds the general app info list
                NetworkStatsLoader executorHolder = state.backups;
                ExecutorService executor = state.executor;
                Context context = state.context;
                Map paramsMap = params;
                DateFormat dateFormat = state.dateFormat;
                AppRepository2 repository = state.repository;
                boolean isInstalled = false;
                PackageInfo packageInfo = null;
                try {
                    // MATCH_UNINSTALLED_PACKAGES widens the lookup to packages the system still
                    // records after removal; any exception, such as an unknown package, leaves
                    // packageInfo null and sends control to the reduced branch further down.
                    packageInfo = state.packageManager.getPackageInfo(state.appInfo.packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES | PackageManager.GET_META_DATA);
                    isInstalled = true;
                } catch (Exception e) {
                }
                if (packageInfo != null && isInstalled) {
                    try {
                        ArrayList infoItems = new ArrayList<NamedItem>();
                        ArrayList storageInfoItems = new ArrayList<NamedItem>();
                        // Bit 1 of the flags decides isSystem, which later forces the header's
                        // fifth argument to true whatever the ads flag says.
                        boolean isSystem = (packageInfo.applicationInfo.flags & 1) != 0;
                        // Any split names make the package count as BUNDLE, while a null or empty
                        // array means a single APK; the string is also shown as the installer-type
                        // row and gates the split parsing below.
                        String source = packageInfo.splitNames == null || packageInfo.splitNames.length <= 0 ? "APK" : "BUNDLE";
                        // The package's appdata row; a row with a store-data timestamp carries the paid and ads flags.
                        AppData tagInfo = repository.getTagInfo(packageInfo.packageName);
                        // bit stays 1 when no ABI is known; a found ABI gives 3 if its name
                        // contains "64" (for example "arm64-v8a") and 2 otherwise (for example
                        // "armeabi-v7a"). A failed lookup keeps 1 and leaves primaryAbi null,
                        // which also drops the ABI row.
                        int bit = 1;
                        String primaryAbi = null;
                        try {
                            primaryAbi = AppUtils.getPrimaryCpuAbi(state.appInfo);
                            if (primaryAbi != null) {
                                bit = primaryAbi.contains("64") ? 3 : 2;
                            }
                        } catch (Exception e) {
                        }
                        // A positive timestamp means the row holds store data, so paid and hasAds
                        // are read from it; without such a row the header gets false and true for
                        // those two arguments.
                        if (tagInfo != null && tagInfo.timestamp > 0) {
                            String packageName = packageInfo.packageName;
                            boolean isBundle = source.equals("BUNDLE");
                            boolean pinnedFlag = tagInfo.paid;
                            infoItems.add(new NamedItem(packageName, isSystem, isBundle, pinnedFlag, isSystem ? true : !tagInfo.hasAds, bit, state.appInfo, false));
                        } else {
                            String packageName = packageInfo.packageName;
                            boolean isBundle = source.equals("BUNDLE");
                            infoItems.add(new NamedItem(packageName, isSystem, isBundle, false, true, bit, state.appInfo, false));
                        }
                        infoItems.add(new NamedItem(R.string.package_name, state.appInfo.packageName, false));
                        String categoryFromDb = null;
                        try {
                            // The database category wins over the one declared in appInfo; a
                            // thrown query is ignored and treated like no result.
                            categoryFromDb = (String) AppHelpers.performSuspending(((AppDataDao) repository.delegate).database, true, false, new StoreQueries(packageInfo.packageName, (byte) 25));
                        } catch (Exception e) {
                        }
                        if (categoryFromDb != null) {
                            infoItems.add(new NamedItem(R.string.category, categoryFromDb, false));
                        } else if (state.appInfo.category >= 0) {
                            infoItems.add(new NamedItem(R.string.category, AppUtils.getCategoryName(context, state.appInfo), false));
                        }
                        // The pair carries the installer label in first and an Intent in second;
                        // both go into a single row.
                        Pair installerInfo = Tools.getInstallerInfo(context, state.appInfo.packageName);
                        infoItems.add(new NamedItem((Intent) installerInfo.second, (String) installerInfo.first));
                        // Each status row below appears only when its condition holds, with the
                        // fixed text YES; a false condition adds nothing rather than a NO row.
                        if (!packageInfo.applicationInfo.enabled) {
                            infoItems.add(new NamedItem(R.string.disabled, "YES", false));
                        }
                        if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SUSPENDED) != 0) {
                            infoItems.add(new NamedItem(R.string.paused, "YES", false));
                        }
                        if ((packageInfo.applicationInfo.flags & 2097152) != 0) {
                            infoItems.add(new NamedItem(R.string.stopped, "YES", false));
                        }
                        if ((AppUtils.getPrivateFlags(state.appInfo) & 1) != 0) {
                            infoItems.add(new NamedItem(R.string.hidden, "YES", false));
                        }
                        if (ArchiveUtils.isArchived(state.appInfo)) {
                            infoItems.add(new NamedItem(R.string.archived, "YES", false));
                        }
                        long firstInstallTime = packageInfo.firstInstallTime;
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(firstInstallTime);
                        // Install times in 2015 or earlier are skipped; for example a
                        // firstInstallTime of 0 falls in 1970 and adds no row.
                        if (calendar.get(Calendar.YEAR) > 2015) {
                            infoItems.add(new NamedItem(R.string.installed, dateFormat.format(new Date(packageInfo.firstInstallTime)), false));
                        }
                        // The update row appears only when lastUpdateTime differs from
                        // firstInstallTime.
                        if (packageInfo.lastUpdateTime != packageInfo.firstInstallTime) {
                            infoItems.add(new NamedItem(R.string.updated, dateFormat.format(new Date(packageInfo.lastUpdateTime)), false));
                        }
                        PowerManager powerManager = (PowerManager) context.getSystemService("power");
                        // The value is the text "true" when the app is not exempt from battery
                        // optimization and "false" when it is exempt.
                        String batteryOptimized = (!powerManager.isIgnoringBatteryOptimizations(state.appInfo.packageName)) + "";
                        infoItems.add(new NamedItem(R.string.battery_optimization, batteryOptimized, false));
                        infoItems.add(new NamedItem(R.string.target_sdk, AppUtils.getAndroidVersionName(state.appInfo.targetSdkVersion), false));
                        if ((state.appInfo.flags & 2) != 0) {
                            infoItems.add(new NamedItem(R.string.debug_mode, "YES", false));
                        }
                        // The rows added from here through the split rows pass true as their last
                        // argument, while those above pass false.
                        infoItems.add(new NamedItem(null, false, 30));
                        infoItems.add(new NamedItem(R.string.min_sdk, AppUtils.getAndroidVersionName(state.appInfo.minSdkVersion), true));
                        if (primaryAbi != null) {
                            infoItems.add(new NamedItem(R.string.primary_abi, primaryAbi, true));
                        }
                        infoItems.add(new NamedItem(R.string.version_code, packageInfo.versionCode + "", true));
                        // Without usage-stats access the size row is only the length of the file
                        // at publicSourceDir; File.length gives 0 for a missing file.
                        if (!Tools.hasUsageStatsAccess(context)) {
                            File file = new File(state.appInfo.publicSourceDir);
                            infoItems.add(new NamedItem(R.string.size, Formatter.formatFileSize(context, file.length()), true));
                        }
                        infoItems.add(new NamedItem(R.string.uid, state.appInfo.uid + "", true));
                        infoItems.add(new NamedItem(R.string.installer_type, source, true));
                        if (source.equals("BUNDLE")) {
                            // A failure anywhere in this block is swallowed, so only the split
                            // rows not yet added are lost and earlier rows stay.
                            try {
                                StringBuilder language = new StringBuilder();
                                StringBuilder abis = new StringBuilder();
                                StringBuilder density = new StringBuilder();
                                StringBuilder features = new StringBuilder();
                                // Names starting with "config." feed the language, ABI and density
                                // builders through the AppUtils helpers; other names that contain
                                // "config" anywhere are skipped, and the rest become features, one
                                // per line. For example "config.xxhdpi" goes to the three helpers
                                // and "featureA" adds "featureA\n".
                                for (String part : state.appInfo.splitNames) {
                                    if (part.startsWith("config.")) {
                                        language.append(AppUtils.getLocaleLabel(part));
                                        abis.append(AppUtils.getAbiSuffix(part, true));
                                        density.append(AppUtils.getDpiLabel(part));
                                    } else if (!part.contains("config")) {
                                        features.append(part).append("\n");
                                    }
                                }
                                // Each of these rows needs more than two collected characters, and
                                // its final two characters are cut off before display.
                                if (!TextUtils.isEmpty(language.toString()) && language.toString().length() > 2) {
                                    infoItems.add(new NamedItem(R.string.language, language.substring(0, language.length() - 2), true));
                                }
                                if (!TextUtils.isEmpty(abis.toString()) && abis.toString().length() > 2) {
                                    infoItems.add(new NamedItem(R.string.supported_abis, abis.substring(0, abis.length() - 2), true));
                                }
                                if (!TextUtils.isEmpty(density.toString()) && density.toString().length() > 2) {
                                    infoItems.add(new NamedItem(R.string.density, density.substring(0, density.length() - 2), true));
                                }
                                // Only the trailing newline is removed, so "a\nb\n" is shown as
                                // "a\nb".
                                if (!TextUtils.isEmpty(features.toString()) && features.toString().length() > 1) {
                                    infoItems.add(new NamedItem(R.string.features, features.substring(0, features.length() - 1), true));
                                }
                            } catch (Exception e) {
                            }
                        }
                        if (Tools.hasUsageStatsAccess(context)) {
                            StorageStatsManager storageStatsManager = (StorageStatsManager) context.getSystemService("storagestats");
                            if (storageStatsManager != null) {
                                UserHandle myUserHandle = android.os.Process.myUserHandle();
                                try {
                                    // Stats are queried for the app's storage volume and the
                                    // calling user.
                                    StorageStats stats = storageStatsManager.queryStatsForPackage(state.appInfo.storageUuid, state.appInfo.packageName, myUserHandle);
                                    // getDataBytes already includes cache bytes, so size counts
                                    // cache once.
                                    long size = stats.getAppBytes() + stats.getDataBytes();
                                    // Example: app 40 MB, data 60 MB and cache 10 MB give size 100
                                    // MB, appPercent 40 and usedPercent 50 + 40 = 90, both rounded
                                    // up below; a size of 0 gives NaN, and the int casts turn NaN
                                    // into 0.
                                    double appPercent = stats.getAppBytes() / (double) size * 100.0d;
                                    double usedPercent = (stats.getDataBytes() - stats.getCacheBytes()) / (double) size * 100.0d + appPercent;
                                    // Arguments are total bytes, app bytes, data without cache,
                                    // cache bytes, then the two rounded percentages.
                                    storageInfoItems.add(new NamedItem(stats.getAppBytes() + stats.getDataBytes(), stats.getAppBytes(), stats.getDataBytes() - stats.getCacheBytes(), stats.getCacheBytes(), (int) Math.ceil(appPercent), (int) Math.ceil(usedPercent), false));
                                } catch (Exception e) {
                                    // A failed query falls back to the file size as an ordinary
                                    // info row, placed after the rows already added.
                                    File file = new File(state.appInfo.publicSourceDir);
                                    infoItems.add(new NamedItem(R.string.size, Formatter.formatFileSize(context, file.length()), false));
                                }
                            }
                        }
                        // Follow-ups are queued before the info list is posted: mode 2 and two
                        // LoadAppInfoTask modes on the shared executor, plus DataLoadTask jobs on
                        // the usageStats and backups executors. They run independently, so their
                        // results may arrive before or after this post.
                        executor.submit(new AppDetailsLoader(state, paramsMap, (byte) 2));
                        executor.submit(new LoadAppInfoTask(state, (byte) 8));
                        NetworkStatsLoader cacheHolder = state.usageStats;
                        cacheHolder.taskExecutor.submit(new DataLoadTask(cacheHolder, state.appInfo, state.userId, (byte) 1));
                        executorHolder.taskExecutor.submit(new DataLoadTask(executorHolder, (byte) 5));
                        executor.submit(new LoadAppInfoTask(state, (byte) 7));
                        state.packageDetails.postValue(infoItems);
                        // Without usage-stats access the storage list is never posted, so that
                        // holder keeps whatever value it had.
                        if (Tools.hasUsageStatsAccess(context)) {
                            state.storageSize.postValue(storageInfoItems);
                        }
                    } catch (Exception e) {
                        // A failure above prints the trace and posts nothing; follow-ups are
                        // queued only if it comes after their submission.
                        e.printStackTrace();
                    }
                } else {
                    // Package not found: show what is still known about it
                    try {
                        ArrayList infoItems = new ArrayList<NamedItem>();
                        AppData tagInfo = repository.getTagInfo(state.appInfo.packageName);
                        // A missing or timestamp-less row gives the same defaults as the installed
                        // path, with system and bundle false and bit 1; a store row passes !hasAds
                        // with no system override.
                        if (tagInfo == null || tagInfo.timestamp <= 0) {
                            infoItems.add(new NamedItem(state.appInfo.packageName, false, false, false, true, 1, state.appInfo, false));
                        } else {
                            infoItems.add(new NamedItem(state.appInfo.packageName, false, false, tagInfo.paid, !tagInfo.hasAds, 1, state.appInfo, false));
                        }
                        infoItems.add(new NamedItem(R.string.package_name, state.appInfo.packageName, false));
                        // Category and uninstall date come only from the repository row here; the
                        // database category query is not used in this path.
                        if (tagInfo != null) {
                            if (tagInfo.category != null) {
                                infoItems.add(new NamedItem(R.string.category, tagInfo.category, false));
                            } else if (state.appInfo.category >= 0) {
                                infoItems.add(new NamedItem(R.string.category, AppUtils.getCategoryName(context, state.appInfo), false));
                            }
                            // An uninstallDate of 0 or less means none is recorded and adds no
                            // row.
                            if (tagInfo.uninstallDate > 0) {
                                String format = dateFormat.format(new Date(tagInfo.uninstallDate));
                                infoItems.add(new NamedItem(R.string.uninstalled, format, false));
                            }
                        }
                        PlayDataRepository instance = PlayDataRepository.getInstance(context);
                        String packageName = state.appInfo.packageName;
                        // The cache maps a package name to an int array with the target SDK at
                        // index 0 and the minimum SDK at index 1; a value of 0 or less at either
                        // index skips that row.
                        int[] cached = (int[]) ((ConcurrentHashMap) instance.cache).get(packageName);
                        if (cached != null) {
                            if (cached[0] > 0) {
                                infoItems.add(new NamedItem(R.string.target_sdk, AppUtils.getAndroidVersionName(cached[0]), false));
                            }
                            if (cached[1] > 0) {
                                infoItems.add(new NamedItem(R.string.min_sdk, AppUtils.getAndroidVersionName(cached[1]), false));
                            }
                        }
                        // For a package that is not found, only the backups load and
                        // LoadAppInfoTask mode 7 are queued; the permission mode, the usage-stats
                        // load and mode 8 are not.
                        executorHolder.taskExecutor.submit(new DataLoadTask(executorHolder, (byte) 5));
                        executor.submit(new LoadAppInfoTask(state, (byte) 7));
                        state.packageDetails.postValue(infoItems);
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
                break;
            }
            default: {
                // Builds the permissions list
                Context context = state.context;
                try {
                    // Three name lists classify each permission: ignored names are dropped,
                    // runtime names get an allowed or denied mark, and special-list names get the
                    // special mark and yellow colour.
                    ArrayList specialPermissions = PermissionUtils.getSpecialPermissions();
                    ArrayList ignoredPermissions = PermissionUtils.getIgnoredPermissions();
                    ArrayList runtimePermissions = PermissionUtils.getRuntimePermissions();
                    PackageInfo packageInfo;
                    try {
                        // If the package is not found, cached tags are applied through applyTags
                        // with the same params and the method returns without posting a permission
                        // list; other exceptions reach the outer catch.
                        packageInfo = state.packageManager.getPackageInfo(state.appInfo.packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES | PackageManager.GET_PERMISSIONS);
                    } catch (PackageManager.NameNotFoundException e) {
                        // Package not found: fall back to the cached tags
                        try {
                            List tags = (List) ((ConcurrentHashMap) PlayDataRepository.getInstance(context).itemsByPackage).get(state.appInfo.packageName);
                            if (tags != null && !tags.isEmpty()) {
                                state.applyTags(tags, params);
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        return;
                    }
                    boolean isDarkTheme = Tools.isDarkTheme(context);
                    String greenHex;
                    String redHex;
                    String yellowHex;
                    if (isDarkTheme) {
                        // Masking with 0xffffff drops the alpha byte, so each string has at most
                        // six hex digits and is used directly in a font colour tag; the theme only
                        // changes which colour resources are read.
                        greenHex = Integer.toHexString(context.getColor(R.color.green_text2) & 0xffffff);
                        redHex = Integer.toHexString(context.getColor(R.color.red_text2) & 0xffffff);
                        yellowHex = Integer.toHexString(context.getColor(R.color.yellow_text2) & 0xffffff);
                    } else {
                        greenHex = Integer.toHexString(context.getColor(R.color.green_text) & 0xffffff);
                        redHex = Integer.toHexString(context.getColor(R.color.red_text) & 0xffffff);
                        yellowHex = Integer.toHexString(context.getColor(R.color.yellow_text) & 0xffffff);
                    }
                    ArrayList permissionItems = new ArrayList<NamedItem>();
                    String[] requestedPermissions = packageInfo.requestedPermissions;
                    StringBuilder grantedBuilder = new StringBuilder();
                    StringBuilder deniedBuilder = new StringBuilder();
                    String color;
                    if (requestedPermissions != null) {
                        // The legend is written only when the package requests permissions, so
                        // grantedBuilder is never empty in that case; each mark is paired with its
                        // text from params, and a missing key appends the text "null".
                        grantedBuilder.append("&#x02713=").append((String) params.get("ALLOWED")).append(" &nbsp&#x02717=").append((String) params.get("NOT_ALLOWED")).append(" &nbsp&#x02605=").append((String) params.get("SPECIAL_ACCESS")).append("<br>").append("<br>");
                        List<PermissionEntry> permissionEntries = PermissionUtils.getPermissionEntries(context, packageInfo);
                        int permCount = permissionEntries.size();
                        for (int permIndex = 0; permIndex < permCount; permIndex++) {
                            try {
                                String name = permissionEntries.get(permIndex).permissionName;
                                // Ignored names and any name containing
                                // DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION produce no row.
                                if (!ignoredPermissions.contains(name) && !name.contains("DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION")) {
                                    AccessState accessState = permissionEntries.get(permIndex).accessState;
                                    boolean isAllowed = accessState == AccessState.ALLOWED;
                                    boolean isSpecial = permissionEntries.get(permIndex).specialFlag == 1;
                                    boolean inSpecialList = specialPermissions.contains(name);
                                    boolean inRuntimeList = runtimePermissions.contains(name);
                                    String label = permissionEntries.get(permIndex).label;
                                    // Colour is red for entries with specialFlag 1, otherwise
                                    // yellow for names in the special list, otherwise green; both
                                    // theme branches follow this rule with the hex values picked
                                    // above.
                                    if (Tools.isDarkTheme(context)) {
                                        if (isSpecial) {
                                            color = redHex;
                                        } else if (inSpecialList) {
                                            color = yellowHex;
                                        } else {
                                            color = greenHex;
                                        }
                                    } else if (isSpecial) {
                                        color = redHex;
                                    } else if (inSpecialList) {
                                        color = yellowHex;
                                    } else {
                                        color = greenHex;
                                    }
                                    // A label counts as readable when it is non-null, has no
                                    // underscore and does not start with "android.permission." or
                                    // "com."; readable labels are shown as they are, others are
                                    // replaced through getPermissionLabel.
                                    if (label != null && !label.startsWith("android.permission.") && !label.startsWith("com.") && !label.contains("_")) {
                                        // Every readable entry lands in grantedBuilder: runtime
                                        // names get the allowed or denied mark, special-list names
                                        // get the special mark, and the rest follow accessState;
                                        // specialFlag affects only colour here.
                                        if (inRuntimeList) {
                                            if (isAllowed) {
                                                grantedBuilder.append("&#x02713&nbsp").append("<font color=#").append(color).append(">").append(label).append("</font>").append("<br>");
                                            } else {
                                                grantedBuilder.append("&#x02717&nbsp ").append("<font color=#").append(color).append(">").append(label).append("</font>").append("<br>");
                                            }
                                        } else if (inSpecialList) {
                                            grantedBuilder.append("&#x02605&nbsp").append("<font color=#").append(color).append(">").append(label).append("</font>").append("<br>");
                                        } else if (isAllowed) {
                                            grantedBuilder.append("&#x02713&nbsp").append("<font color=#").append(color).append(">").append(label).append("</font>").append("<br>");
                                        } else {
                                            grantedBuilder.append("&#x02717&nbsp ").append("<font color=#").append(color).append(">").append(label).append("</font>").append("<br>");
                                        }
                                    } else {
                                        String permissionLabel = PermissionUtils.getPermissionLabel(context, name);
                                        // For looked-up labels, runtime names get the allowed or
                                        // denied mark in grantedBuilder.
                                        if (inRuntimeList) {
                                            if (isAllowed) {
                                                grantedBuilder.append("&#x02713&nbsp").append("<font color=#").append(color).append(">").append(permissionLabel).append("</font>").append("<br>");
                                            } else {
                                                grantedBuilder.append("&#x02717&nbsp ").append("<font color=#").append(color).append(">").append(permissionLabel).append("</font>").append("<br>");
                                            }
                                        } else if (!inSpecialList && !isSpecial) {
                                            deniedBuilder.append("&#x02717&nbsp ").append("<font color=#").append(color).append(">").append(permissionLabel).append("</font>").append("<br>");
                                        } else {
                                            grantedBuilder.append("&#x02605&nbsp").append("<font color=#").append(color).append(">").append(permissionLabel).append("</font>").append("<br>");
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // A failing entry is printed and skipped, and the loop goes on
                                // with the next one.
                                e.printStackTrace();
                            }
                        }
                    }
                    // This is reached empty only when requestedPermissions is null, so the NONE
                    // text stands in for the whole list.
                    if (grantedBuilder.length() == 0) {
                        grantedBuilder.append((String) params.get("NONE")).append("<br>").append("<br>");
                    }
                    // The first item holds all of grantedBuilder's HTML; a marker item and a
                    // second HTML item for deniedBuilder follow only when that builder has rows.
                    permissionItems.add(new NamedItem(15, null, grantedBuilder.toString()));
                    if (deniedBuilder.length() > 0) {
                        permissionItems.add(new NamedItem(null, false, 33));
                        permissionItems.add(new NamedItem(deniedBuilder.toString(), true, 32));
                    }
                    state.permissions.postValue(permissionItems);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
