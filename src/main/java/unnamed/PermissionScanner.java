/*
 * Scans installed packages and groups what they request for a permissions dashboard. It publishes
 * two things: a list of GroupEntry rows as this object's own LiveData value, and a bar chart of
 * per-category counts in riskTracker. The single process-wide scanner loads the repository's
 * current package list when it is built, then keeps an observer on the repository. loadPackages
 * stamps the time and submits a BackgroundJob with fresh, empty containers. scanPermissions fills
 * two maps from each package's requested permissions, install source, target SDK and service and
 * receiver permissions: category headers keyed by PermissionGroup, and tracked groups keyed by
 * string. It then flattens them into one ordered list and posts both outputs.
 */
package unnamed;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;

import androidx.lifecycle.MutableLiveData;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Extends MutableLiveData so observers of the scanner receive the flattened result list directly;
 * because the types are raw, each posted value is an unchecked ArrayList of GroupEntry rows.
 */
public final class PermissionScanner extends MutableLiveData {
    /**
     * Set once under the class lock in getInstance and never cleared here, so the scanner and its
     * repository observer live for the whole process.
     */
    public static PermissionScanner instance;
    /**
     * Separate LiveData for chart data; it receives a BarData with one data set near the end of
     * each scan that completes, just before the list is posted to this object.
     */
    public final MutableLiveData riskTracker;
    public final PackageManager packageManager;
    /**
     * Shared pool taken from MainApp; each load submits its own BackgroundJob with its own
     * containers, so no map or list is shared between two scans.
     */
    public final ClosableThreadPool executor;
    /**
     * Held weakly so the singleton does not pin a Context; scanPermissions re-reads it and stops
     * without posting once it has been cleared.
     */
    public final WeakReference contextRef;
    public final AppInfoRepository repository;
    /**
     * Wall-clock time of the latest loadPackages call; it is updated even when the list is empty
     * and nothing is scanned, and stays 0 until the first call.
     */
    public long lastUpdateTime = 0L;

    public PermissionScanner(Context context) {
        super();
        // The constructor parameter still holds the context strongly, so the get() calls just
        // below cannot return null during construction.
        contextRef = new WeakReference(context);
        executor = MainApp.threadPool;
        repository = AppInfoRepository.getInstance((Context) contextRef.get());
        packageManager = ((Context) contextRef.get()).getPackageManager();
        riskTracker = new MutableLiveData();
        // Primes a scan with whatever list the repository already holds; a null or empty value
        // schedules nothing.
        loadPackages((List) repository.getValue());
        // observeForever has no lifecycle owner, and this class never removes the observer; the
        // dispatcher is handed this scanner.
        repository.observeForever(new ResultDispatcher(this, (byte) 1));
    }

    /** The one scanner of the process, created on first use with the application context. */
    public static synchronized PermissionScanner getInstance(Context context) {
        // The static lock means concurrent first calls build only one scanner, and the application
        // context keeps it from being tied to a single Activity.
        if (instance == null) {
            instance = new PermissionScanner(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Finds where a category header should be inserted. It returns the index of the first row
     * whose group equals the given one, or list.size() when none does, so add(index, header) then
     * appends. Example: for rows [contacts header, calendar item, location item] and LOCATION it
     * returns 2, and the header lands just before the location item.
     */
    public static int indexOfGroup(ArrayList list, PermissionGroup group) {
        for (int i = 0; i < list.size(); i++) {
            if (group.equals(((GroupEntry) list.get(i)).group)) {
                return i;
            }
        }

        return list.size();
    }

    public final void loadPackages(List packages) {
        lastUpdateTime = System.currentTimeMillis();
        ArrayList aggregatedResults = new ArrayList();
        HashMap permissionGroups = new HashMap();
        HashMap groupEntryHashMap = new HashMap();
        // A null or empty list submits no job, so observers keep the previous results and chart
        // unchanged.
        if (packages != null && !packages.isEmpty()) {
            // Each call builds new containers, so a scan still running never shares maps with a
            // later one.
            BackgroundJob job = new BackgroundJob(this, groupEntryHashMap, packages, aggregatedResults, permissionGroups, (byte) 4);
            executor.submit(job);
        }

    }

    /**
     * Fills groupMap with category headers and groupEntries with one BarEntry per charted
     * category, and collects the ordered rows in results; loadPackages creates all three empty.
     * The body sits in a single try, so any uncaught failure, including a package that cannot be
     * looked up, ends the scan with neither LiveData updated.
     */
    public final void scanPermissions(HashMap groupMap, List packages, ArrayList results, HashMap groupEntries) {
        try {
            Context context = (Context) this.contextRef.get();
            // The context may be collected between submission and execution; returning here leaves
            // both outputs at their previous values.
            if (context == null) {
                return;
            }
            // These lists, together with getAllowedPermissions below, decide each permission's
            // treatment: ignored ones are skipped everywhere, special ones go to special_access
            // unless also in the allowed list, and high-risk ones feed the two risk lists.
            ArrayList specialPermissions = PermissionUtils.getSpecialPermissions();
            ArrayList highRiskPermissions = PermissionUtils.getHighRiskPermissions();
            ArrayList restrictedPermissions = PermissionUtils.getIgnoredPermissions();

            // NULL marks tracked groups that have no category header; it is never put into
            // groupMap, so lookups through it return null and the chart loop's check for it never
            // matches.
            PermissionGroup noneGroup = PermissionGroup.NULL;
            PermissionGroup contactsGroup = PermissionGroup.CONTACTS;
            PermissionGroup locationGroup = PermissionGroup.LOCATION;
            PermissionGroup filesGroup = PermissionGroup.FILES;
            PermissionGroup notificationsGroup = PermissionGroup.NOTIFICATIONS;
            PermissionGroup realAccessibilityGroup = PermissionGroup.ACCESSIBILITY;
            PermissionGroup calendarGroup = PermissionGroup.CALENDAR;
            PermissionGroup hardwareGroup = PermissionGroup.HARDWARE;
            PermissionGroup healthGroup = PermissionGroup.HEALTH;
            PermissionGroup otherGroup = PermissionGroup.OTHER;
            // Package names from a feature flag; they are listed under TRUSTED_APPS, and every put
            // into HIGH_RISK or MEDIUM_RISK below skips them.
            HashSet preInstalledApps = FeatureFlags.getStringSet("ppts");
            // Read once per scan and null when unset; it is later matched by substring against
            // each app's package name to decide whether its accessibility service is enabled.
            String enabledAccessibilityServices = Settings.Secure.getString(context.getContentResolver(), "enabled_accessibility_services");
            // Category headers for the list and chart. Notifications need API 33 and health API
            // 34, so on older devices those keys are absent and they get neither a header row nor
            // a bar.
            groupMap.put(contactsGroup, new GroupEntry((Drawable) null, "Phone, SMS & contacts", contactsGroup, 0));
            groupMap.put(locationGroup, new GroupEntry((Drawable) null, "LocationGroup", locationGroup, 0));
            groupMap.put(filesGroup, new GroupEntry((Drawable) null, "Files & media", filesGroup, 0));
            if (android.os.Build.VERSION.SDK_INT >= 33) {
                groupMap.put(notificationsGroup, new GroupEntry((Drawable) null, "Notifications", notificationsGroup, 0));
            }

            groupMap.put(realAccessibilityGroup, new GroupEntry((Drawable) null, "Accessibility service", realAccessibilityGroup, 0));
            groupMap.put(calendarGroup, new GroupEntry((Drawable) null, "Calendar", calendarGroup, 0));
            groupMap.put(hardwareGroup, new GroupEntry((Drawable) null, "Mic, camera & sensors", hardwareGroup, 0));
            groupMap.put(otherGroup, new GroupEntry((Drawable) null, "Other", otherGroup, 0));
            if (android.os.Build.VERSION.SDK_INT >= 34) {
                groupMap.put(healthGroup, new GroupEntry((Drawable) null, "Health connect", healthGroup, 0));
            }

            // Tracked groups keyed by string: the risk lists, special_access, trusted apps,
            // accessibility, and one per platform permission group name. Those names must match
            // the strings PermissionUtils.getPermissionGroup returns, because each requested
            // permission is looked up by that string.
            HashMap gTrackedItems = new HashMap();
            gTrackedItems.put("HIGH_RISK", new GroupEntry(context.getDrawable(R.drawable.ic_alert), "HIGH_RISK", noneGroup, 1));
            gTrackedItems.put("MEDIUM_RISK", new GroupEntry(context.getDrawable(R.drawable.ic_alert), "MEDIUM_RISK", noneGroup, 1));
            gTrackedItems.put("special_access", new GroupEntry(context.getDrawable(R.drawable.ic_perm_special), "special_access", noneGroup, 1));
            gTrackedItems.put("TRUSTED_APPS", new GroupEntry(context.getDrawable(R.drawable.ic_perm_normal), "TRUSTED_APPS", noneGroup, 1));
            Iterator sTrustedApp = preInstalledApps.iterator();

            while (sTrustedApp.hasNext()) {
                String app = (String) sTrustedApp.next();
                String appName = AppUtils.getAppLabel(context, app);
                // Only packages whose label differs from their package name are listed; a label
                // identical to the name leaves that package out.
                if (!appName.equals(app)) {
                    HashMap gTrustedApps = ((GroupEntry) gTrackedItems.get("TRUSTED_APPS")).getEntries();
                    // Every TrackedItem gets a random long id, so ids are not stable from one scan
                    // to the next.
                    long idTrustedApp = ThreadLocalRandom.current().nextLong();
                    gTrustedApps.put(app, new TrackedItem(idTrustedApp, app, appName, AccessState.UNKNOWN, 4));
                }
            }

            // Tied to the accessibility category, so the service loop can write the same item into
            // that header.
            gTrackedItems.put("accessibility", new GroupEntry(context.getDrawable(R.drawable.ic_action_accessibility), "accessibility", realAccessibilityGroup, 1));
            // Each platform group takes its icon from one representative permission and its label
            // from the device; the third argument links it to a category header. Groups missing on
            // older API levels are left unregistered, so a permission mapped to one of those names
            // finds no tracked entry.
            String groupCONTACTS = "android.permission-group.CONTACTS";
            Drawable iconCONTACTS = PermissionUtils.getPermissionIcon(context, "android.permission.READ_CONTACTS", groupCONTACTS);
            String labelCONTACTS = PermissionUtils.getPermissionGroupLabel(context, groupCONTACTS);
            gTrackedItems.put(groupCONTACTS, new GroupEntry(iconCONTACTS, labelCONTACTS, contactsGroup, 1));
            if (Build.VERSION.SDK_INT >= 28) {
                String groupCALL_LOG = "android.permission-group.CALL_LOG";
                Drawable iconCALL_LOG = PermissionUtils.getPermissionIcon(context, "android.permission.READ_CALL_LOG", groupCALL_LOG);
                String labelCALL_LOG = PermissionUtils.getPermissionGroupLabel(context, groupCALL_LOG);
                gTrackedItems.put(groupCALL_LOG, new GroupEntry(iconCALL_LOG, labelCALL_LOG, contactsGroup, 1));
            }

            String groupPHONE = "android.permission-group.PHONE";
            Drawable iconPHONE = PermissionUtils.getPermissionIcon(context, "android.permission.READ_PHONE_STATE", groupPHONE);
            String labelPHONE = PermissionUtils.getPermissionGroupLabel(context, groupPHONE);
            gTrackedItems.put(groupPHONE, new GroupEntry(iconPHONE, labelPHONE, contactsGroup, 1));

            String groupSMS = "android.permission-group.SMS";
            Drawable iconSMS = PermissionUtils.getPermissionIcon(context, "android.permission.READ_SMS", groupSMS);
            String labelSMS = PermissionUtils.getPermissionGroupLabel(context, groupSMS);
            gTrackedItems.put(groupSMS, new GroupEntry(iconSMS, labelSMS, contactsGroup, 1));

            String groupCALENDAR = "android.permission-group.CALENDAR";
            Drawable iconCALENDAR = PermissionUtils.getPermissionIcon(context, "android.permission.READ_CALENDAR", groupCALENDAR);
            String labelCALENDAR = PermissionUtils.getPermissionGroupLabel(context, groupCALENDAR);
            gTrackedItems.put(groupCALENDAR, new GroupEntry(iconCALENDAR, labelCALENDAR, calendarGroup, 1));

            String groupSTORAGE = "android.permission-group.STORAGE";
            Drawable iconSTORAGE = PermissionUtils.getPermissionIcon(context, "android.permission.MANAGE_EXTERNAL_STORAGE", groupSTORAGE);
            String labelSTORAGE = PermissionUtils.getPermissionGroupLabel(context, groupSTORAGE);
            gTrackedItems.put(groupSTORAGE, new GroupEntry(iconSTORAGE, labelSTORAGE, filesGroup, 1));

            // Both media groups count toward the files category.
            if (Build.VERSION.SDK_INT >= 33) {

                String groupREAD_MEDIA_VISUAL = "android.permission-group.READ_MEDIA_VISUAL";
                Drawable iconREAD_MEDIA_VISUAL = PermissionUtils.getPermissionIcon(context, "android.permission.READ_MEDIA_IMAGES", groupREAD_MEDIA_VISUAL);
                String labelREAD_MEDIA_VISUAL = PermissionUtils.getPermissionGroupLabel(context, groupREAD_MEDIA_VISUAL);
                gTrackedItems.put(groupREAD_MEDIA_VISUAL, new GroupEntry(iconREAD_MEDIA_VISUAL, labelREAD_MEDIA_VISUAL, filesGroup, 1));

                String groupREAD_MEDIA_AURAL = "android.permission-group.READ_MEDIA_AURAL";
                Drawable iconREAD_MEDIA_AURAL = PermissionUtils.getPermissionIcon(context, "android.permission.READ_MEDIA_AUDIO", groupREAD_MEDIA_AURAL);
                String labelREAD_MEDIA_AURAL = PermissionUtils.getPermissionGroupLabel(context, groupREAD_MEDIA_AURAL);
                gTrackedItems.put(groupREAD_MEDIA_AURAL, new GroupEntry(iconREAD_MEDIA_AURAL, labelREAD_MEDIA_AURAL, filesGroup, 1));

            }

            // Activity recognition, sensors, camera and microphone all feed the hardware category.
            if (Build.VERSION.SDK_INT >= 29) {
                String groupACTIVITY_RECOGNITION = "android.permission-group.ACTIVITY_RECOGNITION";
                Drawable iconACTIVITY_RECOGNITION = PermissionUtils.getPermissionIcon(context, "android.permission.ACTIVITY_RECOGNITION", groupACTIVITY_RECOGNITION);
                String labelACTIVITY_RECOGNITION = PermissionUtils.getPermissionGroupLabel(context, groupACTIVITY_RECOGNITION);
                gTrackedItems.put(groupACTIVITY_RECOGNITION, new GroupEntry(iconACTIVITY_RECOGNITION, labelACTIVITY_RECOGNITION, hardwareGroup, 1));
            }

            String groupSENSORS = "android.permission-group.SENSORS";
            Drawable iconSENSORS = PermissionUtils.getPermissionIcon(context, "android.permission.BODY_SENSORS", groupSENSORS);
            String labelSENSORS = PermissionUtils.getPermissionGroupLabel(context, groupSENSORS);
            gTrackedItems.put(groupSENSORS, new GroupEntry(iconSENSORS, labelSENSORS, hardwareGroup, 1));

            String groupCAMERA = "android.permission-group.CAMERA";
            Drawable iconCAMERA = PermissionUtils.getPermissionIcon(context, "android.permission.CAMERA", groupCAMERA);
            String labelCAMERA = PermissionUtils.getPermissionGroupLabel(context, groupCAMERA);
            gTrackedItems.put(groupCAMERA, new GroupEntry(iconCAMERA, labelCAMERA, hardwareGroup, 1));

            String groupMICROPHONE = "android.permission-group.MICROPHONE";
            Drawable iconMICROPHONE = PermissionUtils.getPermissionIcon(context, "android.permission.RECORD_AUDIO", groupMICROPHONE);
            String labelMICROPHONE = PermissionUtils.getPermissionGroupLabel(context, groupMICROPHONE);
            gTrackedItems.put(groupMICROPHONE, new GroupEntry(iconMICROPHONE, labelMICROPHONE, hardwareGroup, 1));

            if (Build.VERSION.SDK_INT >= 33) {
                String groupNOTIFICATIONS = "android.permission-group.NOTIFICATIONS";
                Drawable iconNOTIFICATIONS = PermissionUtils.getPermissionIcon(context, "android.permission.POST_NOTIFICATIONS", groupNOTIFICATIONS);
                String labelNOTIFICATIONS = PermissionUtils.getPermissionGroupLabel(context, groupNOTIFICATIONS);
                gTrackedItems.put(groupNOTIFICATIONS, new GroupEntry(iconNOTIFICATIONS, labelNOTIFICATIONS, notificationsGroup, 1));
            }

            // A custom group with an icon and label from the app's own resources, placed in the
            // Other category, which gets a header row but no bar.
            String groupSHIZUKU = "custom.permission-group.SHIZUKU";
            Drawable iconSHIZUKU = ResourceUtils.getDrawable(context, R.drawable.ic_shizuku_outline);
            String labelSHIZUKU = context.getString(R.string.shizuku_access);
            gTrackedItems.put(groupSHIZUKU, new GroupEntry(iconSHIZUKU, labelSHIZUKU, otherGroup, 1));

            // Unlike the other platform groups, this label comes from the app's strings rather
            // than the device.
            if (Build.VERSION.SDK_INT >= 34) {
                String groupHEALTH = "android.permission-group.HEALTH";
                Drawable iconHEALTH = PermissionUtils.getPermissionIcon(context, "android.permission.health.READ_EXERCISE", groupHEALTH);
                String labelHEALTH = context.getString(R.string.health_connect);
                gTrackedItems.put(groupHEALTH, new GroupEntry(iconHEALTH, labelHEALTH, healthGroup, 1));
            }

            String groupLOCATION = "android.permission-group.LOCATION";
            Drawable iconLOCATION = PermissionUtils.getPermissionIcon(context, "android.permission.ACCESS_FINE_LOCATION", groupLOCATION);
            String labelLOCATION = PermissionUtils.getPermissionGroupLabel(context, groupLOCATION);
            gTrackedItems.put(groupLOCATION, new GroupEntry(iconLOCATION, labelLOCATION, locationGroup, 1));

            // Nearby devices are counted under the location category.
            if (Build.VERSION.SDK_INT >= 31) {
                String groupNEARBY_DEVICES = "android.permission-group.NEARBY_DEVICES";
                Drawable iconNEARBY_DEVICES = PermissionUtils.getPermissionIcon(context, "android.permission.BLUETOOTH_SCAN", groupNEARBY_DEVICES);
                String labelNEARBY_DEVICES = PermissionUtils.getPermissionGroupLabel(context, groupNEARBY_DEVICES);
                gTrackedItems.put(groupNEARBY_DEVICES, new GroupEntry(iconNEARBY_DEVICES, labelNEARBY_DEVICES, locationGroup, 1));
            }

            // Apps whose foreground services ran for at least 5% of the time since boot
            ArrayList backgroundApps = new ArrayList();
            // The query window runs from boot to now. With 10 hours of uptime it covers the last
            // 10 hours, and the threshold is 0.05 × 36,000,000 ms = 1,800,000 ms, so an app needs
            // 30 minutes of foreground-service time to count. getTotalTimeForegroundServiceUsed
            // needs API 29.
            if (Build.VERSION.SDK_INT >= 29) {
                UsageStatsManager usm = (UsageStatsManager) context.getSystemService("usagestats");
                long time = System.currentTimeMillis();
                long uptime = SystemClock.elapsedRealtime();
                double uptimeThreshold = (double) uptime * 0.05;
                Map appList = usm.queryAndAggregateUsageStats(time - uptime, time);
                // A null or empty map leaves backgroundApps empty, so no app is tagged background
                // or routed to high risk for that reason.
                if (appList != null && !appList.isEmpty()) {
                    Iterator it = appList.keySet().iterator();

                    while (it.hasNext()) {
                        String appName = (String) it.next();
                        UsageStats usageStats = (UsageStats) appList.get(appName);
                        if (usageStats.getTotalTimeForegroundServiceUsed() >= uptimeThreshold) {
                            backgroundApps.add(appName);
                        }
                    }
                }
            }

            Iterator appIterator = packages.iterator();

            while (appIterator.hasNext()) {
                AppInfo3 appInfo = (AppInfo3) appIterator.next();
                boolean systemApp = appInfo.isSystemApp();
                String appName = appInfo.packageName;
                // System apps are scanned only when the ppus flag is set; otherwise they appear in
                // no group and no bar.
                if (systemApp && !FeatureFlags.getBoolean("ppus")) {
                    continue;
                }

                // Requested permissions and their flags come from this call. A package that is
                // gone by now throws NameNotFoundException, which is caught only by the method's
                // outer catch, so the whole scan ends.
                PackageInfo packageInfo = this.packageManager.getPackageInfo(appName, 4096 | 8192);
                String[] permissions = packageInfo.requestedPermissions;
                int blocked;

                // User apps not installed by one of these sources count as coming from an unknown installer
                if (!appInfo.isSystemApp()) {
                    String installer = appInfo.installer;
                    // A null installer also counts as unknown; system apps are never marked,
                    // whatever installed them.
                    if (installer == null) {
                        blocked = 1;
                    } else {
                        switch (installer) {
                            case "com.amazon.venezia":
                            case "com.samsung.android.app.vrsetupwizard":
                            case "com.sec.android.app.samsungapps":
                            case "com.android.vending":
                            case "android":
                            case "org.fdroid.fdroid":
                            case "com.facebook.system":
                            case "com.xiaomi.discover":
                            case "flar2.appdashboard":
                                blocked = 0;
                                break;
                            default:
                                blocked = 1;
                        }
                    }
                } else {
                    blocked = 0;
                }

                int oldTargetSdk;
                // A target SDK below 23 predates runtime permission prompts, so the app goes
                // straight to HIGH_RISK with an old_target_sdk tag before any of its permissions
                // are examined.
                if (appInfo.applicationInfo.targetSdkVersion < 23) {
                    TrackedItem trackedApp = ((GroupEntry) gTrackedItems.get("HIGH_RISK")).getEntries().get(appName);
                    if (trackedApp == null) {
                        long idApp = ThreadLocalRandom.current().nextLong();
                        trackedApp = new TrackedItem(idApp, appInfo.packageName, appInfo.getLabel(), AccessState.UNKNOWN, 1);
                    }

                    // Tags are added even for trusted packages; only the put is skipped, so those
                    // apps stay out of the list.
                    trackedApp.getListeners().add("old_target_sdk");
                    if (!preInstalledApps.contains(appName)) {
                        ((GroupEntry) gTrackedItems.get("HIGH_RISK")).getEntries().put(appName, trackedApp);
                    }

                    oldTargetSdk = 1;
                } else {
                    oldTargetSdk = 0;
                }

                // Null when the package requests no permissions; the service and receiver checks
                // still run.
                if (permissions != null) {
                    for (int index = 0; index < permissions.length; ++index) {
                        try {
                            String permission = permissions[index];
                            // Skip ignored permissions
                            if (restrictedPermissions.contains(permission)) {
                                continue;
                            }
                            if (permission.contains("DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION")) {
                                continue;
                            }
                            // requestedPermissionsFlags is index-aligned with
                            // requestedPermissions; bit 2 is read as granted.
                            boolean granted = (packageInfo.requestedPermissionsFlags[index] & 2) == 2;
                            AccessState permState;
                            // Each special permission writes a new special_access row that
                            // replaces any earlier one for the app, so the last special permission
                            // in the manifest decides that row's state.
                            if (specialPermissions.contains(permission)) {
                                if (!PermissionUtils.getAllowedPermissions().contains(permission)) {
                                    permState = AccessState.SPECIAL;
                                } else {
                                    permState = granted ? AccessState.ALLOWED : AccessState.NOT_ALLOWED;
                                }

                                long idAccess = ThreadLocalRandom.current().nextLong();
                                ((GroupEntry) gTrackedItems.get("special_access")).getEntries().put(appName, new TrackedItem(idAccess, appInfo.packageName, appInfo.getLabel(), permState, 1));
                                if (groupMap.get(((GroupEntry) gTrackedItems.get("special_access")).group) != null) {
                                    ((GroupEntry) groupMap.get(((GroupEntry) gTrackedItems.get("special_access")).group)).getEntries().put(appName, new TrackedItem(ThreadLocalRandom.current().nextLong(), appInfo.packageName, appInfo.getLabel(), permState, 1));
                                }
                            } else {
                                permState = AccessState.NOT_ALLOWED;
                            }

                            // Maps the permission to a tracked-group key, or null when it has
                            // none; null skips the group bookkeeping but still allows the risk
                            // check below.
                            String group = PermissionUtils.getPermissionGroup(permissions[index]);

                            if (group != null) {

                                // The state is recomputed for the group row: special wins, then
                                // granted. The allowed list then overrides special with the real
                                // grant; for example, a granted permission that is both special
                                // and allowed ends up ALLOWED.
                                if (specialPermissions.contains(permission)) {
                                    permState = AccessState.SPECIAL;
                                } else if (granted) {
                                    permState = AccessState.ALLOWED;
                                } else {
                                    permState = AccessState.NOT_ALLOWED;
                                }

                                if (PermissionUtils.getAllowedPermissions().contains(permission)) {
                                    permState = granted ? AccessState.ALLOWED : AccessState.NOT_ALLOWED;
                                }
                                // If the key has no tracked entry, this line throws, and the
                                // per-permission catch skips the rest of this permission,
                                // including its risk check.
                                TrackedItem trackedItem = ((GroupEntry) gTrackedItems.get(group)).getEntries().get(appName);
                                if (trackedItem == null) {
                                    long idItem = ThreadLocalRandom.current().nextLong();
                                    trackedItem = new TrackedItem(idItem, appName, appInfo.getLabel(), permState, 1);
                                }

                                // The state only ever moves up to ALLOWED. A new item starts with
                                // the state of the first permission seen, and once any permission
                                // in the group is granted, the app's row stays allowed for the
                                // rest of the scan.
                                if (permState == AccessState.ALLOWED) {
                                    trackedItem.status = AccessState.ALLOWED;
                                }

                                try {
                                    ((GroupEntry) gTrackedItems.get(group)).getEntries().put(appName, trackedItem);
                                } catch (Exception ignored) {
                                }

                                // Special permissions stay out of the category headers.
                                if (!specialPermissions.contains(permission)) {

                                    try {
                                        GroupEntry item = (GroupEntry) groupMap.get(((GroupEntry) gTrackedItems.get(group)).group);
                                        // The header stores the same TrackedItem object as the
                                        // tracked group, so later upgrades to ALLOWED show in
                                        // both; only the first item stored for an app is kept.
                                        if (!item.getEntries().containsKey(appName)) {
                                            item.getEntries().put(appName, trackedItem);
                                        }
                                        if (permState == AccessState.ALLOWED) {
                                            GroupEntry allowedEntry = (GroupEntry) groupMap.get(((GroupEntry) gTrackedItems.get(group)).group);
                                            // packageNames collects each distinct app with an
                                            // allowed permission in the category, and its size
                                            // later becomes the bar height.
                                            HashSet packageNames = allowedEntry.packageNames;
                                            if (packageNames == null) {
                                                packageNames = new HashSet();
                                                allowedEntry.packageNames = packageNames;
                                            }
                                            packageNames.add(appName);
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            }

                            // Only high-risk permissions that are allowed or special reach the
                            // risk lists.
                            if (!highRiskPermissions.contains(permission)
                                    || permState != AccessState.ALLOWED && permState != AccessState.SPECIAL) {
                                continue;
                            }

                            // Medium risk requires all three app-level checks to pass: no heavy
                            // foreground-service use, a target SDK of 23 or above, and a known
                            // installer. If any fails, the permission goes to HIGH_RISK instead.
                            // For example, an app from an unknown installer with a granted
                            // high-risk permission lands there tagged with its group and
                            // unknown_installer.
                            if (!backgroundApps.contains(appName) && oldTargetSdk == 0 && blocked == 0) {
                                try {
                                    TrackedItem trackedItem2 = ((GroupEntry) gTrackedItems.get("MEDIUM_RISK")).getEntries().get(appName);
                                    if (trackedItem2 == null) {
                                        long lngGMediumRiskTrackedItem = ThreadLocalRandom.current().nextLong();
                                        trackedItem2 = new TrackedItem(lngGMediumRiskTrackedItem, appInfo.packageName, appInfo.getLabel(), AccessState.UNKNOWN, 1);
                                    }
                                    // Background location gets its own tag instead of its group
                                    // name. Permissions with no group, or in special_access, are
                                    // tagged by their label, or by their name when the device has none.
                                    if ("android.permission.ACCESS_BACKGROUND_LOCATION".equals(permission)) {
                                        trackedItem2.getListeners().add("background_location");
                                    } else if (group != null && !group.equals("special_access")) {
                                        trackedItem2.getListeners().add(group);
                                    } else {
                                        trackedItem2.getListeners().add(PermissionUtils.describePermission(context, permission));
                                    }
                                    if (!preInstalledApps.contains(appName)) {
                                        ((GroupEntry) gTrackedItems.get("MEDIUM_RISK")).getEntries().put(appName, trackedItem2);
                                    }
                                } catch (Exception ignored) {
                                }
                            } else {
                                try {
                                    TrackedItem trackedItem = ((GroupEntry) gTrackedItems.get("HIGH_RISK")).getEntries().get(appName);
                                    if (trackedItem == null) {
                                        long gHighRiskTrackedItem = ThreadLocalRandom.current().nextLong();
                                        trackedItem = new TrackedItem(gHighRiskTrackedItem, appInfo.packageName, appInfo.getLabel(), AccessState.UNKNOWN, 1);
                                    }

                                    if ("android.permission.ACCESS_BACKGROUND_LOCATION".equals(permission)) {
                                        trackedItem.getListeners().add("background_location");
                                    } else if (group != null && !group.equals("special_access")) {
                                        trackedItem.getListeners().add(group);
                                    } else {
                                        trackedItem.getListeners().add(PermissionUtils.describePermission(context, permission));
                                    }
                                    // Adds a tag for each app-level signal that sent the entry to
                                    // HIGH_RISK rather than MEDIUM_RISK.
                                    if (backgroundApps.contains(appName)) {
                                        trackedItem.getListeners().add("background");
                                    }
                                    if (oldTargetSdk != 0) {
                                        trackedItem.getListeners().add("old_target_sdk");
                                    }

                                    if (blocked != 0) {
                                        trackedItem.getListeners().add("unknown_installer");
                                    }

                                    if (!preInstalledApps.contains(appName)) {
                                        ((GroupEntry) gTrackedItems.get("HIGH_RISK")).getEntries().put(appName, trackedItem);
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        } catch (Exception ignored) {
                            // A failure skips only this permission
                        }
                    }
                }

                // An app from an unknown installer with no high-risk entry still gets a
                // MEDIUM_RISK entry tagged unknown_installer, even when it requests no high-risk
                // permission. Because blocked is set only for user apps, system apps never reach
                // this.
                if (blocked != 0 && !((GroupEntry) gTrackedItems.get("HIGH_RISK")).getEntries().containsKey(appName)) {
                    TrackedItem trackedApp = ((GroupEntry) gTrackedItems.get("MEDIUM_RISK")).getEntries().get(appName);
                    if (trackedApp == null) {
                        long idApp = ThreadLocalRandom.current().nextLong();
                        trackedApp = new TrackedItem(idApp, appInfo.packageName, appInfo.getLabel(), AccessState.UNKNOWN, 1);
                    }

                    trackedApp.getListeners().add("unknown_installer");
                    if (!preInstalledApps.contains(appName)) {
                        ((GroupEntry) gTrackedItems.get("MEDIUM_RISK")).getEntries().put(appName, trackedApp);
                    }
                }

                ServiceInfo[] services;
                ActivityInfo[] receivers;
                try {
                    // Two further lookups fetch services and receivers; if either fails, the rest
                    // of this app is skipped, including its accessibility state.
                    services = packageManager.getPackageInfo(appName, 8196).services;
                    receivers = packageManager.getPackageInfo(appName, 8194).receivers;
                } catch (Exception e) {
                    continue;
                }
                // Distinct permissions that guard the app's own services and receivers, kept in
                // first-seen order; this is how a service bound by the accessibility permission is
                // found.
                ArrayList allPermissions = new ArrayList();

                try {
                    for (ServiceInfo service : services) {
                        String permission = service.permission;
                        if ((permission != null) && (!allPermissions.contains(permission))) {
                            allPermissions.add(service.permission);
                        }
                    }
                } catch (NullPointerException ignore) {
                    // The package may declare no services
                }

                try {
                    for (ActivityInfo receiver : receivers) {
                        String permission = receiver.permission;
                        if ((permission != null) && (!allPermissions.contains(permission))) {
                            allPermissions.add(receiver.permission);
                        }
                    }
                } catch (NullPointerException ignore) {
                    // The package may declare no receivers
                }

                // Declared outside the loop, so both carry over between permissions: a permission
                // that is not special keeps the group and state of the last special one, or null
                // and NOT_ALLOWED if none came before.
                String group = null;
                AccessState permState = AccessState.NOT_ALLOWED;

                try {
                    Iterator permIter = allPermissions.iterator();
                    while (permIter.hasNext()) {
                        String permission = (String) permIter.next();
                        // Skip ignored permissions
                        if (restrictedPermissions.contains(permission)) {
                            continue;
                        }
                        if (permission.contains("DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION")) {
                            continue;
                        }

                        if (specialPermissions.contains(permission)) {
                            // The service counts as enabled when the app's package name appears
                            // anywhere in the setting string. For example, a setting containing
                            // "com.example.app/.Svc" makes com.example.app ALLOWED; a null setting
                            // means none is enabled.
                            if (permission.equals("android.permission.BIND_ACCESSIBILITY_SERVICE")) {
                                if (enabledAccessibilityServices != null) {
                                    permState = enabledAccessibilityServices.contains(appName) ? AccessState.ALLOWED : AccessState.NOT_ALLOWED;
                                } else {
                                    permState = AccessState.NOT_ALLOWED;
                                }
                                group = "accessibility";
                            } else {
                                group = "special_access";
                                permState = AccessState.SPECIAL;
                            }

                            // A fresh item replaces the app's row in that tracked group. Only
                            // accessibility is mirrored into a category header, and only an
                            // enabled service adds the app to the accessibility bar.
                            TrackedItem trackedItem = new TrackedItem(ThreadLocalRandom.current().nextLong(), appInfo.packageName, appInfo.getLabel(), permState, 1);
                            ((GroupEntry) gTrackedItems.get(group)).getEntries().put(appName, trackedItem);
                            if (group.equals("accessibility")) {
                                ((GroupEntry) groupMap.get(((GroupEntry) gTrackedItems.get(group)).group)).getEntries().put(appName, trackedItem);
                                if (permState == AccessState.ALLOWED) {
                                    GroupEntry allowedEntry = (GroupEntry) groupMap.get(((GroupEntry) gTrackedItems.get(group)).group);
                                    HashSet packageNames = allowedEntry.packageNames;
                                    if (packageNames == null) {
                                        packageNames = new HashSet();
                                        allowedEntry.packageNames = packageNames;
                                    }
                                    packageNames.add(appName);
                                }
                            }
                        }

                        // For user apps, this path adds to HIGH_RISK without the installer, target
                        // SDK and background checks used above, so an app already in MEDIUM_RISK
                        // can also appear here.
                        if (!appInfo.isSystemApp()) {
                            if (highRiskPermissions.contains(permission)) {
                                if (permState == AccessState.ALLOWED || permState == AccessState.SPECIAL) {
                                    TrackedItem trackedItem = ((GroupEntry) gTrackedItems.get("HIGH_RISK")).getEntries().get(appName);
                                    if (trackedItem == null) {
                                        long lngGHighRiskTrackedItem = ThreadLocalRandom.current().nextLong();
                                        trackedItem = new TrackedItem(lngGHighRiskTrackedItem, appInfo.packageName, appInfo.getLabel(), AccessState.UNKNOWN, 1);
                                    }

                                    if (group != null && !group.equals("special_access")) {
                                        trackedItem.getListeners().add(group);
                                    } else {
                                        trackedItem.getListeners().add(PermissionUtils.describePermission(context, permission));
                                    }
                                    if (!preInstalledApps.contains(appName)) {
                                        ((GroupEntry) gTrackedItems.get("HIGH_RISK")).getEntries().put(appName, trackedItem);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {
                    // A failure stops checking this app's service and receiver permissions
                }
            }

            // Entries aggregation
            Iterator permissionEntries;
            Map.Entry item;
            // The loop body sits in the update clause: every tracked group, including empty ones,
            // is appended to results.
            for (permissionEntries = gTrackedItems.entrySet().iterator(); permissionEntries.hasNext(); results.add((GroupEntry) item.getValue())) {
                item = (Map.Entry) permissionEntries.next();
            }

            // After sorting, each category header is inserted before the first row of its group,
            // or appended when there is none; contacts is put at index 0 first. Each insert shifts
            // the indexes that the next indexOfGroup call sees.
            results.sort(new ComparatorByType((byte) 4));
            results.add(0, groupMap.get(contactsGroup));
            results.add(indexOfGroup(results, locationGroup), groupMap.get(locationGroup));
            results.add(indexOfGroup(results, filesGroup), groupMap.get(filesGroup));
            if (android.os.Build.VERSION.SDK_INT >= 33) {
                // Gated like the header's registration; without the check, groupMap.get would
                // return null and a null row would be inserted.
                results.add(indexOfGroup(results, notificationsGroup), groupMap.get(notificationsGroup));
            }
            results.add(indexOfGroup(results, realAccessibilityGroup), groupMap.get(realAccessibilityGroup));
            results.add(indexOfGroup(results, calendarGroup), groupMap.get(calendarGroup));
            results.add(indexOfGroup(results, hardwareGroup), groupMap.get(hardwareGroup));
            if (android.os.Build.VERSION.SDK_INT >= 34) {
                results.add(indexOfGroup(results, healthGroup), groupMap.get(healthGroup));
            }
            results.add(indexOfGroup(results, otherGroup), groupMap.get(otherGroup));

            Iterator entrySetIterator = groupMap.entrySet().iterator();

            while (entrySetIterator.hasNext()) {
                Map.Entry gCurrentEntry = (Map.Entry) entrySetIterator.next();
                GroupEntry ge = (GroupEntry) gCurrentEntry.getValue();
                // Health, Other and NULL get no bar; every other header in groupMap, including
                // notifications on API 33 and above, becomes one BarEntry.
                if (ge.group == noneGroup || ge.group == healthGroup || ge.group == otherGroup) {
                    continue;
                }

                int count;
                try {
                    // When groupEntries has no entry for this group yet, the lookup throws and the
                    // count starts at 0.
                    count = (int) (0.0F + ((BarEntry) groupEntries.get(((GroupEntry) gCurrentEntry.getValue()).group)).getY());
                } catch (NullPointerException e) {
                    count = 0;
                }

                HashSet packageNames = ge.packageNames;
                if (packageNames == null) {
                    packageNames = new HashSet();
                    ge.packageNames = packageNames;
                }

                Iterator packageIterator = packageNames.iterator();

                // Adds one per distinct package with an allowed permission in this category, so
                // the bar height is the size of that set plus any starting count.
                while (packageIterator.hasNext()) {
                    String s = (String) packageIterator.next();
                    ++count;
                }

                // A bar's x position is its group weight. Below API 33 the notifications category
                // (weight 6) is not registered, and the weights after it move down by one; for
                // example, files (weight 7) plots at x = 6, as the fragment's labels expect.
                if (android.os.Build.VERSION.SDK_INT >= 33) {
                    groupEntries.put(((GroupEntry) gCurrentEntry.getValue()).group, new BarEntry((float) ((GroupEntry) gCurrentEntry.getValue()).group.weight, (float) count));
                } else {
                    int weight = ((GroupEntry) gCurrentEntry.getValue()).group.weight;
                    if (weight >= 6) {
                        --weight;
                    }

                    groupEntries.put(((GroupEntry) gCurrentEntry.getValue()).group, new BarEntry((float) weight, (float) count));
                }
            }

            Collection values = groupEntries.values();
            // Values come out in HashMap order; each BarEntry carries its own x position, so the
            // order of the list does not decide where a bar is drawn.
            ArrayList barEntries = new ArrayList(values);
            // A null label gives the data set no legend text.
            BarDataSet dataSet = new BarDataSet(barEntries, null);

            int color = context.getColor(R.color.colorPrimary);
            // The bar color is derived from the theme's primary color through ColorUtil with a
            // factor of 0.03.
            dataSet.setColor(new ColorUtil((byte) 25).lighten(0.03F, color));
            dataSet.setDrawValues(true);
            dataSet.setValueTextColor(context.getColor(R.color.dark_neutral));
            dataSet.setValueTextSize(12.0F);

            // postValue may be called from any thread and delivers on the main thread; if several
            // posts arrive before delivery, observers see only the last one. The chart is posted
            // before the list.
            riskTracker.postValue(new BarData(new IBarDataSet[]{dataSet}));

            this.postValue(results);
        } catch (Exception e) {
            // Any other failure abandons the scan without publishing results
        }
    }
}
