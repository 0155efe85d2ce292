/*
 * Gathers package details for display and opens app-related screens. getNativeLibInfo scans an
 * installed APK's lib/ entries, split names and native library folder for ABIs, then may read the
 * APK manifest to pick the primary ABI. It relies on getAbiSuffix and the supportedAbis set, and
 * the DPI and locale helpers parse the same "config." split-name suffix. Other helpers read
 * labels, categories and non-public ApplicationInfo fields through PackageManager and reflection,
 * and start activities with their exceptions caught so they do not reach the caller.
 */
package unnamed;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.widget.Toast;

import flar2.appdashboard.R;
import flar2.appdashboard.tags.TagDatabase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IllformedLocaleException;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.xmlpull.v1.XmlPullParser;

public abstract class AppUtils {
    /**
     * ABI names spelled with underscores, the same form getNativeLibInfo produces after replacing
     * hyphens; getAbiSuffix returns an empty string for any split suffix outside this set.
     */
    public static final HashSet<String> supportedAbis;
    static {
        supportedAbis = new HashSet<>();
        supportedAbis.add("arm64_v8a");
        supportedAbis.add("armeabi");
        supportedAbis.add("armeabi_v7a");
        supportedAbis.add("x86");
        supportedAbis.add("x86_64");
        supportedAbis.add("mips");
        supportedAbis.add("mips64");

    }

    /**
     * Returns the ABIs an app ships and the ABI it is expected to run as, or null if reading the
     * APK or its manifest throws. Overlays (API 29+) and apps with no ABI found get the single
     * marker NO_NATIVE_LIBS. hasFlag starts from FLAG_MULTIARCH and is cleared when the manifest
     * pass runs and exactly one ABI was found.
     */
    public static NativeLibInfo getNativeLibInfo(ApplicationInfo appInfo) {
        NativeLibInfo nativeLibInfo = new NativeLibInfo();
        nativeLibInfo.abis = new HashSet<>();
        nativeLibInfo.hasFlag = false;
        String sc;
        boolean noNativeSplits = true;
        // The device's preferred ABI in underscore spelling, e.g. "arm64-v8a" becomes "arm64_v8a",
        // so it can be compared with the entries in abis.
        nativeLibInfo.primaryAbi = Build.SUPPORTED_ABIS[0].replace("-", "_");
        nativeLibInfo.hasFlag = (appInfo.flags & ApplicationInfo.FLAG_MULTIARCH) != 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (appInfo.isResourceOverlay()) {
                nativeLibInfo.abis.add("NO_NATIVE_LIBS");
                return nativeLibInfo;
            }
        }
        try {
            InputStream is = new FileInputStream(appInfo.publicSourceDir);
            ZipInputStream zis = new ZipInputStream(is);
            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null) {
                // Each lib/ entry is matched by substring, and the longer name is tested first
                // because "arm" is inside "arm64", "x86" is inside "x86_64" and "mips" is inside
                // "mips64". For example, lib/arm64-v8a/libx.so gives arm64_v8a, while
                // lib/armeabi-v7a/ and lib/armeabi/ both give armeabi_v7a.
                if (ze.getName().startsWith("lib/")) {
                    if (ze.getName().contains("arm64")) {
                        nativeLibInfo.abis.add("arm64_v8a");
                    } else if (ze.getName().contains("arm")) {
                        nativeLibInfo.abis.add("armeabi_v7a");
                    } else if (ze.getName().contains("x86_64")) {
                        nativeLibInfo.abis.add("x86_64");
                    } else if (ze.getName().contains("x86")) {
                        nativeLibInfo.abis.add("x86");
                    } else if (ze.getName().contains("mips64")) {
                        nativeLibInfo.abis.add("mips64");
                    } else if (ze.getName().contains("mips")) {
                        nativeLibInfo.abis.add("mips");
                    }
                }
            }
            zis.close();
            is.close();
            // Split names such as "config.x86" add their ABI through getAbiSuffix; names without a
            // supported suffix give an empty string and are skipped.
            if (appInfo.splitNames != null) {
                for (String s : appInfo.splitNames) {
                    sc = getAbiSuffix(s, false);
                    if (!sc.trim().isEmpty()) nativeLibInfo.abis.add(sc);
                }
            }
            if (appInfo.nativeLibraryDir != null) {
                File f = new File(appInfo.nativeLibraryDir);
                // File names in the native library folder go through the same suffix rule, so
                // plain names such as libfoo.so, which have no "config." part, add nothing.
                if (f.listFiles() != null) {
                    for (File file : f.listFiles()) {
                        sc = getAbiSuffix(file.getName(), false);
                        if (!sc.trim().isEmpty()) nativeLibInfo.abis.add(sc.trim());
                    }
                }
            }
            // abis is a HashSet, so an ABI reported by several sources appears once; an empty set
            // leads to the NO_NATIVE_LIBS marker below.
            noNativeSplits = nativeLibInfo.abis.isEmpty();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (noNativeSplits) {
            nativeLibInfo.abis.add("NO_NATIVE_LIBS");
            return nativeLibInfo;
        }
        // The manifest is read only when a 32-bit ABI is present, because use32bitAbi can only
        // move the primary ABI to armeabi_v7a or x86.
        if (nativeLibInfo.abis.contains("armeabi_v7a") || nativeLibInfo.abis.contains("x86")) {
            boolean lib32 = false;
            try {
                InputStream is = new FileInputStream(appInfo.publicSourceDir);
                ZipInputStream zis = new ZipInputStream(is);
                ZipEntry ze;
                String aDocXML = null;
                // Reads the whole AndroidManifest.xml entry into memory for ManifestDecoder;
                // zis.read returns -1 at the end of the current entry, not of the archive, so the
                // outer loop goes on to later entries.
                while ((ze = zis.getNextEntry()) != null) {
                    if (ze.getName().contentEquals("AndroidManifest.xml")) {
                        byte[] buf = new byte[2048];
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        int bytesRead;
                        while ((bytesRead = zis.read(buf, 0, 2048)) != -1) {
                            baos.write(buf, 0, bytesRead);
                        }
                        aDocXML = ManifestDecoder.decodeManifest(baos.toByteArray());
                        baos.close();
                    }
                }
                zis.close();
                is.close();
                if (aDocXML != null) {
                    // The decoded manifest is read with the platform pull parser.
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setInput(new StringReader(aDocXML));
                    int event;
                    // Only start tags are examined. An application tag with
                    // android:use32bitAbi="true" sets lib32 and an overlay tag clears it, so the
                    // last such tag in document order decides.
                    while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                        if (event != XmlPullParser.START_TAG) {
                            continue;
                        }
                        if (parser.getName().equals("application")) {
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if (parser.getAttributeName(i).equals("android:use32bitAbi")) {
                                    lib32 = parser.getAttributeValue(i).equals("true");
                                }
                            }
                        } else if (parser.getName().equals("overlay")) {
                            lib32 = false;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // With use32bitAbi set, the primary ABI becomes the 32-bit ABI found in the set.
            if (lib32) {
                for (String abi : nativeLibInfo.abis) {
                    if (abi.equals("armeabi_v7a"))
                        nativeLibInfo.primaryAbi = abi;
                    else if (abi.equals("x86"))
                        nativeLibInfo.primaryAbi = abi;
                }
            }
            // With exactly one ABI found, multi-arch is reported off, and if that ABI differs from
            // the device default it also becomes primary. For example, an arm64_v8a device whose
            // app has only armeabi_v7a gets primaryAbi armeabi_v7a.
            if (!nativeLibInfo.abis.contains(nativeLibInfo.primaryAbi) && nativeLibInfo.abis.size() == 1) {
                for (String abi : nativeLibInfo.abis) {
                    nativeLibInfo.primaryAbi = abi;
                }
                nativeLibInfo.hasFlag = false;
            } else if (nativeLibInfo.abis.size() == 1)
                nativeLibInfo.hasFlag = false;
        }
        return nativeLibInfo;
    }

    /**
     * Returns the ABI after the last "config." marker when the marker starts the name or follows a
     * dot, and an empty string otherwise. For example, "config.arm64_v8a" gives "arm64_v8a"
     * ("arm64_v8a, " with addWhitespace), "feature.config.x86" gives "x86", and "split_config.x86"
     * gives "" because '_' precedes the marker.
     */
    public static String getAbiSuffix(String splitName, boolean addWhitespace) {
        final String CONFIG_PREFIX = "config.";
        int pos = splitName.lastIndexOf(CONFIG_PREFIX);
        if (pos == -1 || (pos != 0 && splitName.charAt(pos - 1) != '.')) {
            return "";
        }
        pos += CONFIG_PREFIX.length();
        String abi = splitName.substring(pos);
        return supportedAbis.contains(abi) ? abi + (addWhitespace ? ", " : "") : "";
    }

    /** Opens the app named by packageName (its launch intent, in a new task); nothing when it has none. */
    public static void openPath(Context context, String packageName) {
        try {
            android.content.Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the package name when the package is unknown; MATCH_UNINSTALLED_PACKAGES also finds
     * packages that were uninstalled with their data kept.
     */
    public static String getAppLabel(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            return (String) pm.getApplicationLabel(pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA | PackageManager.MATCH_UNINSTALLED_PACKAGES));
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    /**
     * Works like getAppLabel, but for an unknown package it uses the name stored in TagDatabase.
     * If that lookup throws or returns null, the resulting exception reaches the outer catch and
     * the package name is returned.
     */
    public static String getAppLabelWithFallback(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            return (String) pm.getApplicationLabel(pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA | PackageManager.MATCH_UNINSTALLED_PACKAGES));
        } catch (PackageManager.NameNotFoundException e) {
            try {
                Application application = (Application) context.getApplicationContext();
                AppDataDao tagDao = TagDatabase.getInstance(application.getApplicationContext()).tagDao();
                AppData tappData;
                try {
                    tappData = tagDao.findAppByPackageName(packageName);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    tappData = null;
                }
                return tappData.appName;
            } catch (Exception e1) {
                return packageName;
            }
        }
    }

    /**
     * Maps ApplicationInfo.category to a localized string; any value not listed, including an
     * undefined category, gives the unknown label.
     */
    public static String getCategoryName(Context context, ApplicationInfo applicationInfo) {
        switch (applicationInfo.category) {
            case ApplicationInfo.CATEGORY_AUDIO:
                return context.getString(R.string.audio);
            case ApplicationInfo.CATEGORY_GAME:
                return context.getString(R.string.games);
            case ApplicationInfo.CATEGORY_IMAGE:
                return context.getString(R.string.imaging);
            case ApplicationInfo.CATEGORY_MAPS:
                return context.getString(R.string.maps);
            case ApplicationInfo.CATEGORY_NEWS:
                return context.getString(R.string.news);
            case ApplicationInfo.CATEGORY_PRODUCTIVITY:
                return context.getString(R.string.productivity);
            case ApplicationInfo.CATEGORY_SOCIAL:
                return context.getString(R.string.social);
            case ApplicationInfo.CATEGORY_VIDEO:
                return context.getString(R.string.video);
            default:
                return context.getString(R.string.unknown);
        }
    }

    /**
     * Density bucket names, as they appear in split suffixes, mapped to their DisplayMetrics DPI
     * values.
     */
    public static final HashMap<String, Integer> densityDpis;
    static {
        densityDpis = new HashMap<>();
        densityDpis.put("ldpi", DisplayMetrics.DENSITY_LOW);
        densityDpis.put("mdpi", DisplayMetrics.DENSITY_MEDIUM);
        densityDpis.put("tvdpi", DisplayMetrics.DENSITY_TV);
        densityDpis.put("hdpi", DisplayMetrics.DENSITY_HIGH);
        densityDpis.put("xhdpi", DisplayMetrics.DENSITY_XHIGH);
        densityDpis.put("xxhdpi", DisplayMetrics.DENSITY_XXHIGH);
        densityDpis.put("xxxhdpi", DisplayMetrics.DENSITY_XXXHIGH);
    }

    /**
     * Uses the same "config." suffix rule as getAbiSuffix. For example, "config.xxhdpi" gives
     * "xxhdpi (480 DPI), ", and a suffix that is not a known bucket gives "". Each non-empty
     * result ends in ", ".
     */
    public static String getDpiLabel(String splitName) {
        final String CONFIG_PREFIX = "config.";
        int pos = splitName.lastIndexOf(CONFIG_PREFIX);
        if (pos == -1 || (pos != 0 && splitName.charAt(pos - 1) != '.')) {
            return "";
        }
        pos += CONFIG_PREFIX.length();
        String dpiLabel = splitName.substring(pos);
        if (densityDpis.containsKey(dpiLabel)) {
            return dpiLabel + " (" + densityDpis.get(dpiLabel) + " DPI), ";
        } else return "";
    }

    /**
     * Returns the locale's language plus ", " when the runtime lists that exact locale as
     * available, and "" otherwise. An ill-formed tag leaves locale null; null equals no available
     * locale, so available stays false and locale is never dereferenced. For example, "config.fr"
     * gives "fr, " when Locale fr is available.
     */
    public static String getLocaleLabel(String splitName) {
        final String CONFIG_PREFIX = "config.";
        int pos = splitName.lastIndexOf(CONFIG_PREFIX);
        if (pos == -1 || (pos != 0 && splitName.charAt(pos - 1) != '.')) {
            return "";
        }
        pos += CONFIG_PREFIX.length();
        String localeLabel = splitName.substring(pos);
        Locale locale = null;
        try {
            locale = new Locale.Builder().setLanguageTag(localeLabel).build();
        } catch (IllformedLocaleException ignored) {}
        boolean available = false;
        for (Locale avLocale : Locale.getAvailableLocales()) {
            if (avLocale.equals(locale))
                available = true;
        }
        if (available) return locale.getLanguage() + ", ";
        else return "";
    }


    /**
     * Reads the non-public primaryCpuAbi field by reflection. Returns null if the runtime class
     * does not declare that field or if access throws.
     */
    public static String getPrimaryCpuAbi(ApplicationInfo applicationInfo) {
        String primaryCpuAbi = null;
        try {
            Class<?> aClass = applicationInfo.getClass();
            Field[] f = aClass.getDeclaredFields();
            for (Field value : f) {
                if (value.getName().equals("primaryCpuAbi")) {
                    value.setAccessible(true);
                    primaryCpuAbi = (String) value.get(applicationInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return primaryCpuAbi;
    }

    /**
     * Reads the non-public privateFlags field declared on the runtime class by reflection,
     * stopping at the first match; exceptions are printed.
     */
    public static int getPrivateFlags(ApplicationInfo applicationInfo) {
        Integer privateFlags = null;
        try {
            Class<?> aClass = applicationInfo.getClass();
            Field[] f = aClass.getDeclaredFields();
            for (Field value : f) {
                if (value.getName().equals("privateFlags")) {
                    value.setAccessible(true);
                    privateFlags = (Integer) value.get(applicationInfo);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return privateFlags;
    }

    /**
     * Formats an API level with its release name: 30 gives "30 (Android 11)", 5 to 7 give "
     * (Eclair)", and levels not listed, such as 2 or 34, give just the number.
     */
    public static String getAndroidVersionName(int sdkInt) {
        String s;
        switch (sdkInt) {
            case 3:
                s = " (Cupcake)";
                break;
            case 4:
                s = " (Donut)";
                break;
            case 5:
            case 6:
            case 7:
                s = " (Eclair)";
                break;
            case 8:
                s = " (Froyo)";
                break;
            case 9:
            case 10:
                s = " (Gingerbread)";
                break;
            case 11:
            case 12:
            case 13:
                s = " (Honeycomb)";
                break;
            case 14:
            case 15:
                s = " (Ice Cream Sandwich)";
                break;
            case 16:
            case 17:
            case 18:
                s = " (Jelly Bean)";
                break;
            case 19:
            case 20:
                s = " (Kit Kat)";
                break;
            case 21:
            case 22:
                s = " (Lollipop)";
                break;
            case 23:
                s = " (Marshmallow)";
                break;
            case 24:
            case 25:
                s = " (Nougat)";
                break;
            case 26:
            case 27:
                s = " (Oreo)";
                break;
            case 28:
                s = " (Pie)";
                break;
            case 29:
                s = " (Android 10)";
                break;
            case 30:
                s = " (Android 11)";
                break;
            case 31:
                s = " (Android 12)";
                break;
            case 32:
                s = " (Android 12L)";
                break;
            case 33:
                s = " (Android 13)";
                break;
            default:
                s = "";
                break;
        }
        return sdkInt + s;
    }

    /**
     * Returns true when PackageManager knows the package; MATCH_UNINSTALLED_PACKAGES makes this
     * true also for packages uninstalled with their data kept.
     */
    public static boolean isPackageInstalled(Context context, String pkg) {
        PackageManager mPm = context.getPackageManager();
        try {
            mPm.getPackageInfo(pkg, PackageManager.MATCH_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the app's launch activity, or shows the not-launchable toast when the app has none.
     * setFlags replaces any flags on the returned intent with NEW_TASK alone, which startActivity
     * needs when mContext is not an activity.
     */
    public static void launchApp(Context mContext, String packageName) {
        try {
            Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntent == null) {
                Toast.makeText(mContext, mContext.getString(R.string.not_launchable), Toast.LENGTH_SHORT).show();
                return;
            }
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(launchIntent);
        } catch (Exception ignored) {
        }
    }

    /**
     * Opens the store listing through the market: scheme, and only when no activity handles that
     * scheme retries with the web URL; exceptions from the retry are ignored.
     */
    public static void openInPlayStore(Context context, String pkg) {
        try {
            Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
            storeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(storeIntent);
        } catch (ActivityNotFoundException anfe) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Opens the system app-details screen for packageName, with the package: data URI selecting
     * the app. NO_HISTORY and EXCLUDE_FROM_RECENTS keep that screen out of the back stack and the
     * recents list. A missing handler and permission errors are ignored.
     */
    public static void openAppSettings(Context context, String packageName) {
        try {
            Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_NO_HISTORY
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            settingsIntent.setData(Uri.parse("package:" + packageName));
            context.startActivity(settingsIntent);
        } catch (ActivityNotFoundException | SecurityException ignored) {
        }
    }

    /**
     * Returns true if the package was installed or last updated within the past 60000 ms (one
     * minute). For example, a package installed ten days ago but updated 30000 ms ago gives true.
     * Unknown packages give false.
     */
    public static boolean wasRecentlyInstalled(Context context, String packageName) {
        try {
            final int minimum_time_diff = 60000;
            PackageManager packageManager = context.getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(packageName, 0);
            long currentTime = System.currentTimeMillis();
            long installTime = info.firstInstallTime;
            long updateTime = info.lastUpdateTime;
            return currentTime - installTime <= minimum_time_diff || currentTime - updateTime <= minimum_time_diff;

        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }

}
