/*
 * Builds one helper whose mode byte decides what it does: it creates loaders, opens raw resources
 * and returns the connectivity service, and it also serves as the data source for a recent-apps
 * widget. Signature checks gather a package's certificate bytes, from the legacy signatures array
 * below API 28 or from the signing history from API 28 on, and compare them with a known set. If
 * no certificates can be read, the check falls back to findMatchingSignature. The widget path
 * reads per-widget settings from the recent_apps_widget_prefs preferences and builds a sorted,
 * capped list of AppListItem entries. It keeps a copy of that list in one static cache slot shared
 * by all instances and guarded by CACHE_LOCK.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.Log;

import flar2.appdashboard.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * The mode is fixed at construction, and createLoader switches on it to choose which loader it
 * returns.
 */
public final class RecentAppsWidgetHelper implements DataSourceFactory, ResourceType, ResourceProvider {
    public final byte mode;
    public final Context appContext;

    /**
     * Single shared cache slot: these fields describe the last list built by getWidgetApps for any
     * instance, and they are read and written only while holding CACHE_LOCK.
     */
    public static RecentAppsWidgetHelper instance;
    public static int cachedWidgetId = -1;
    public static int cachedLimit = -1;
    public static int cachedFilter = -1;
    public static ArrayList cachedApps;
    public static long cacheTimeMillis;
    public static final Object CACHE_LOCK = new Object();

    /**
     * Both switch branches store the application context, so the instance never holds the caller's
     * context itself.
     */
    public RecentAppsWidgetHelper(Context context, byte mode) {
        this.mode = mode;
        switch (mode) {
            case 1:
                this.appContext = context.getApplicationContext();
                break;
            default:
                this.appContext = context.getApplicationContext();
                break;
        }
    }

    /**
     * Stores the context exactly as passed, without converting it to the application context.
     */
    public RecentAppsWidgetHelper(Context appContext, byte mode, boolean keepContext) {
        this.mode = mode;
        this.appContext = appContext;
    }

    /**
     * The outer lock on the class makes creation happen once. The inner block records the
     * application context in LockHolder the first time and only logs a warning on later attempts.
     * The singleton uses mode 0, so its createLoader takes the default branch.
     */
    public static RecentAppsWidgetHelper getInstance(Context context) {
        RecentAppsWidgetHelper recentAppsWidgetHelper;
        NavigationHelper.checkNotNull(context);
        synchronized (RecentAppsWidgetHelper.class) {
            if (instance == null) {
                synchronized (LockHolder.class) {
                    if (LockHolder.context == null) {
                        LockHolder.context = context.getApplicationContext();
                    } else {
                        Log.w("GoogleCertificates", "GoogleCertificates has been initialized already");
                    }
                }
                instance = new RecentAppsWidgetHelper(context, (byte) 0);
            }
            recentAppsWidgetHelper = instance;
        }
        return recentAppsWidgetHelper;
    }

    /**
     * Returns false for a null package. For the two named store and services packages, isRelease
     * stays true only if their application flags intersect mask 129. isRelease then selects the
     * STRICT or STANDARD set.
     */
    public static final boolean isPackageTrusted(PackageInfo packageInfo, boolean isRelease) {
        if (packageInfo == null) {
            return false;
        }
        if (isRelease && ("com.android.vending".equals(packageInfo.packageName)
                || "com.google.android.gms".equals(packageInfo.packageName))) {
            // Play Store and Play services only count as such when installed as system apps
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            isRelease = applicationInfo != null && (applicationInfo.flags & 129) != 0;
        }
        try {
            SignatureSet list = isRelease ? KnownSignatures.STRICT : KnownSignatures.STANDARD;
            int ver = Build.VERSION.SDK_INT;
            SignatureList signatureList;
            // Below API 28 only a package with exactly one legacy signature yields a certificate;
            // zero or several give an empty list, which throws below and leads to the fallback.
            if (ver < 28) {
                Signature[] signatures = packageInfo.signatures;
                byte[] signatureBytes = null;
                if (signatures != null && signatures.length == 1) {
                    signatureBytes = signatures[0].toByteArray();
                }
                if (signatureBytes != null) {
                    Object[] elements = {signatureBytes};
                    Checks.checkElementsNotNull(1, elements);
                    signatureList = new SignatureList(1, elements);
                } else {
                    signatureList = SignatureList.EMPTY;
                }
            } else {
                if (ver < 28) {
                    throw new IllegalStateException();
                }
                SigningInfo signingInfo = packageInfo.signingInfo;
                // A package with multiple signers or no history also gets an empty list and ends
                // in the fallback.
                if (signingInfo != null && !signingInfo.hasMultipleSigners()
                        && signingInfo.getSigningCertificateHistory() != null) {
                    Object[] elements = new Object[4];
                    Signature[] history = signingInfo.getSigningCertificateHistory();
                    int historyLength = history.length;
                    int index = 0;
                    int count = 0;
                    // Collect the whole certificate history, growing the buffer as needed
                    while (index < historyLength) {
                        byte[] bytes = history[index].toByteArray();
                        Objects.requireNonNull(bytes);
                        // Grows the buffer by about half plus one: at capacity 4 with 4 stored,
                        // the fifth certificate raises capacity to 2 + 4 + 1 = 7. A negative
                        // result after overflow is clamped to Integer.MAX_VALUE.
                        int capacity = elements.length;
                        int needed = count + 1;
                        if (needed < 0) {
                            throw new IllegalArgumentException("cannot store more than Integer.MAX_VALUE elements");
                        }
                        int newCapacity;
                        if (needed <= capacity) {
                            newCapacity = capacity;
                        } else {
                            newCapacity = (capacity >> 1) + capacity + 1;
                            if (newCapacity < needed) {
                                int highestOneBit = Integer.highestOneBit(count);
                                newCapacity = highestOneBit + highestOneBit;
                            }
                            if (newCapacity < 0) {
                                newCapacity = Integer.MAX_VALUE;
                            }
                        }
                        if (newCapacity > capacity) {
                            elements = Arrays.copyOf(elements, newCapacity);
                        }
                        elements[count] = bytes;
                        index++;
                        count = needed;
                    }
                    signatureList = count == 0 ? SignatureList.EMPTY : new SignatureList(count, elements);
                } else {
                    signatureList = SignatureList.EMPTY;
                }
            }
            // The exception is caught below, so an empty certificate list switches to the legacy
            // single-signature comparison rather than returning false.
            if (signatureList.isEmpty()) {
                throw new IllegalArgumentException("Unable to obtain package certificate history.");
            }
            List certificates = signatureList.asList();
            int size = certificates.size();
            // Any single certificate in the history that equals any entry of the chosen set is
            // enough for a match, so an older certificate in a rotated chain also counts.
            for (int i = 0; i < size; i++) {
                byte[] bArr = (byte[]) certificates.get(i);
                SignatureListIterator listIterator = list.listIterator(0);
                while (listIterator.hasNext()) {
                    if (Arrays.equals(bArr, (byte[]) listIterator.next())) {
                        return true;
                    }
                }
            }
            return false;
        } catch (IllegalArgumentException e) {
            // The fallback compares against every entry of ALL when isRelease is true, otherwise
            // only against its first entry. A non-null match means true.
            return (isRelease ? findMatchingSignature(packageInfo, KnownSignatures.ALL) : findMatchingSignature(packageInfo, KnownSignatures.ALL[0])) != null;
        }
    }

    /**
     * Works only for packages with exactly one legacy signature. It returns null when the
     * signatures array is null or has a different length, otherwise the first supplied value whose
     * equals accepts the wrapped bytes.
     */
    public static ByteSource findMatchingSignature(PackageInfo packageInfo, ByteSource... knownSignature) {
        Signature[] signatureArr = packageInfo.signatures;
        if (signatureArr == null) {
            return null;
        }
        if (signatureArr.length != 1) {
            Log.w("GoogleSignatureVerifier", "Package has more than one signature.");
            return null;
        }
        ByteSeed byteSeedInstance = new ByteSeed(packageInfo.signatures[0].toByteArray());
        for (int i = 0; i < knownSignature.length; i++) {
            if (knownSignature[i].equals(byteSeedInstance)) {
                return knownSignature[i];
            }
        }
        return null;
    }

    @Override
    public Class getDataClass() {
        return InputStream.class;
    }

    /**
     * Streams from loadResource belong to the caller and must be released through this method.
     */
    @Override
    public void closeResource(Object obj) throws IOException {
        ((InputStream) obj).close();
    }

    @Override
    public Object loadResource(int resourceId, Resources.Theme theme, Resources resources) {
        return resources.openRawResource(resourceId);
    }

    /**
     * Reads settings under per-widget keys, so widget 42 uses widget_filter_42. A widget with no
     * stored filter gets 0, which keeps all recent installs and updates.
     */
    public int getWidgetFilter(int appWidgetId) {
        return this.appContext.getSharedPreferences("recent_apps_widget_prefs", 0)
                .getInt("widget_filter_" + appWidgetId, 0);
    }

    public String getWidgetTapAction(int appWidgetId) {
        return this.appContext.getSharedPreferences("recent_apps_widget_prefs", 0)
                .getString("widget_tap_" + appWidgetId, "details");
    }

    /**
     * A cached copy is reused only if the widget id, the limit and the filter all match and fewer
     * than 5000 ms have passed. The lock covers only the check and the store, so two concurrent
     * calls may both build the list.
     */
    public ArrayList getWidgetApps(int appWidgetId, int maxItems) {
        ArrayList apps;
        int widgetFilter = this.getWidgetFilter(appWidgetId);
        long currentTimeMillis = System.currentTimeMillis();
        // Reuse the last result for the same widget settings for up to five seconds
        synchronized (RecentAppsWidgetHelper.CACHE_LOCK) {
            if (RecentAppsWidgetHelper.cachedApps != null
                    && cachedWidgetId == appWidgetId && cachedLimit == maxItems
                    && cachedFilter == widgetFilter && currentTimeMillis - cacheTimeMillis < 5000) {
                // Returns a fresh copy so callers cannot change the cached list.
                return new ArrayList(cachedApps);
            }
        }
        Context context = this.appContext;
        if (widgetFilter == 3) {
            // Filter 3 lists apps with an available update
            if (!FeatureFlags.isEnabled("dpd")) {
                apps = new ArrayList();
            } else {
                List<AppInfo3> cachedAppInfos = (List<AppInfo3>) AppInfoRepository.getInstance(context).getApps();
                if (cachedAppInfos != null && !cachedAppInfos.isEmpty()) {
                    PackageManager packageManager = context.getPackageManager();
                    apps = new ArrayList();
                    String updateStatusSnippet = context.getString(R.string.update_available);
                    for (AppInfo3 appInfo : cachedAppInfos) {
                        try {
                            if (appInfo.hasUpdate) {
                                long updateTime = 0;
                                // A failed package lookup leaves the time at 0 but still lists the
                                // app.
                                try {
                                    PackageInfo pi = packageManager.getPackageInfo(appInfo.packageName, 0);
                                    updateTime = pi.lastUpdateTime;
                                } catch (Exception ignored) {
                                }
                                apps.add(new AppListItem(appInfo.packageName, appInfo.getLabel() != null ? appInfo.getLabel() : appInfo.packageName, updateStatusSnippet, updateTime));
                            }
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    apps = new ArrayList();
                }
            }
        } else {
            // The default range is 604800000 ms, which is seven days, so only packages installed
            // or updated within that window pass the threshold.
            long rangeMs = context.getSharedPreferences("recent_apps_widget_prefs", 0)
                    .getLong("widget_range_" + appWidgetId, 604800000L);
            long thresholdTime = System.currentTimeMillis() - rangeMs;
            PackageManager packageManager = context.getPackageManager();
            List<PackageInfo> packages;
            try {
                // Any failure here is treated as having no installed packages, so the widget gets
                // an empty list.
                packages = packageManager.getInstalledPackages(0);
            } catch (Throwable e) {
                packages = Collections.emptyList();
            }
            apps = new ArrayList();
            for (PackageInfo packageInfo : packages) {
                try {
                    boolean isNew = false;
                    ApplicationInfo appInfo = packageInfo.applicationInfo;
                    if (appInfo == null) {
                        continue;
                    }
                    long installTime = packageInfo.firstInstallTime;
                    long updateTime = packageInfo.lastUpdateTime;
                    long latestTime = Math.max(installTime, updateTime);
                    if (latestTime < thresholdTime) {
                        continue;
                    }
                    // Updated within two minutes of install counts as a new install
                    if (Math.abs(updateTime - installTime) <= 120000) {
                        isNew = true;
                    }
                    if ((widgetFilter == 1 && !isNew) || (widgetFilter == 2 && isNew)) {
                        continue;
                    }
                    String displayLabel = AppLabelResolver.resolve(packageManager, appInfo, updateTime);
                    String statusDescStr = isNew ? context.getString(R.string.str_new) : context.getString(R.string.updated);
                    apps.add(new AppListItem(packageInfo.packageName, displayLabel, statusDescStr, latestTime));
                } catch (Exception e) {
                }
            }
        }

        // Sorting happens before the cap, so the items kept are the first ones in this
        // comparator's order.
        apps.sort(new ComparatorByType((byte) 11));

        if (apps.size() > maxItems) {
            apps = new ArrayList(apps.subList(0, maxItems));
        }

        // The cache is stamped with the time read before the list was built, so its five-second
        // window begins when the call started.
        synchronized (CACHE_LOCK) {
            cachedWidgetId = appWidgetId;
            cachedLimit = maxItems;
            cachedFilter = widgetFilter;
            cacheTimeMillis = currentTimeMillis;
            cachedApps = new ArrayList(apps);
        }
        return apps;
    }

    @Override
    public Object get() {
        return (ConnectivityManager) this.appContext.getSystemService("connectivity");
    }

    /**
     * All loaders get the stored application context, and only the AssetFontRequest also receives
     * this helper.
     */
    @Override
    public DataFetcher createLoader(DataRequest dataRequest) {
        byte mode = this.mode;
        Context context = this.appContext;
        // Mode 2 builds an AssetFontRequest and mode 3 an AppIconModelLoader with mode 1. Every other
        // mode builds an AppIconModelLoader with mode 2.
        switch (mode) {
            case 2:
                return new AssetFontRequest(context, this);
            case 3:
                return new AppIconModelLoader(context, (byte) 1);
            default:
                return new AppIconModelLoader(context, (byte) 2, false);
        }
    }
}
