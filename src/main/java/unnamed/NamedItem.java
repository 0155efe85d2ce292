/*
 * One mutable class serves every row kind: each constructor records its row's itemType and fills
 * only the fields that row uses. All other fields keep Java's defaults (null, 0, false), so a view
 * holder that reads a field its row does not set sees those defaults. Several constructors have
 * the same number of parameters and differ only in parameter types or order, which alone decides
 * the row kind that gets built.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

import flar2.appdashboard.R;

/**
 * One row of the app detail lists (PackageInfoAdapter): each constructor sets the itemType that
 * the adapter's view holders switch on, and the fields that row shows.
 * 14 label/value row, 15 HTML text, 17 app header card, 28 paths, 29 storage, 30/33/38 expand
 * rows, 31 version row, 32 HTML row, 34 intents expand, 35 public intent, 36 section header,
 * 37 history step, 39 app row, 40 history header, 41 link row.
 */
public class NamedItem {
    /**
     * Set by every constructor and never changed in this class.
     */
    public int itemType;
    public Drawable icon;
    public String title;
    /**
     * A string resource id, set by the constructors that take an int title or fix one; rows titled
     * by a String leave it 0.
     */
    public int titleRes;
    public String summary;
    public String summary2;
    public Intent link;
    public int statusCode;
    public boolean isLast;
    public boolean isFirst;
    public boolean isApk;
    /**
     * Byte sizes used only by the storage row; progress and secondaryProgress hold bar values the
     * caller has already computed.
     */
    public long totalSize;
    public long appSize;
    public long dataSize;
    public long cacheSize;
    public int progress;
    public int secondaryProgress;
    public String appDir;
    public String dataDir;
    public String protectedDir;
    public String extDir;
    public String nativeDir;
    public String packageName;
    public String label;
    public String name;
    public boolean selected;
    public boolean isSystem;
    public boolean bundle;
    public boolean paid;
    public boolean adFree;
    public int abi;
    public ApplicationInfo appInfo;

    /** Section header (36) titled by a string resource. */
    public NamedItem(int titleRes) {
        this.itemType = 36;
        this.titleRes = titleRes;
    }

    /** Label/value row (14); hidden rows (isApk) stay collapsed until the list is expanded. */
    public NamedItem(int titleRes, String summary, boolean isApk) {
        this.itemType = 14;
        this.titleRes = titleRes;
        this.summary = summary;
        this.isApk = isApk;
    }

    /** Installer row (41): the installer's name, and the store page it opens when there is one. */
    public NamedItem(Intent link, String summary) {
        this.itemType = 41;
        // The title is always this resource; only the link and the summary vary, and a null link
        // is stored as given.
        this.titleRes = R.string.installer_type;
        this.link = link;
        this.summary = summary;
    }

    /** A row of the given type with a title and a summary (15 HTML text, 35 public intent, 40 header). */
    public NamedItem(int itemType, String title, String summary) {
        // itemType comes from the caller, so this constructor builds whatever kind the caller
        // names.
        this.itemType = itemType;
        this.title = title;
        this.summary = summary;
    }

    /** A row of the given type with a title (30/33 expand rows, 32 HTML row). */
    public NamedItem(String title, boolean isApk, int itemType) {
        // Only argument order separates this from the (int, String, boolean) label/value
        // constructor: title first and type last selects this one.
        this.itemType = itemType;
        this.title = title;
        this.isApk = isApk;
    }

    /** A row of the given type for a package (34 intents expand, 38 expand). */
    public NamedItem(String packageName, int itemType) {
        // Only itemType and packageName are set, so title stays null for these rows.
        this.itemType = itemType;
        this.packageName = packageName;
    }

    /** App row (39): icon, label and package. */
    public NamedItem(Drawable icon, String title, String packageName) {
        this.itemType = 39;
        this.icon = icon;
        this.title = title;
        // The title is copied into label and name, so code that reads either field gets the same
        // text.
        this.label = title;
        this.name = title;
        this.packageName = packageName;
    }

    /** Version row (31): a version and its summary, for a package. */
    public NamedItem(String title, String summary, String packageName) {
        // Apart from the first parameter's type, this signature matches the generic (int, String,
        // String) constructor; a String first argument selects the version row.
        this.itemType = 31;
        this.title = title;
        this.label = title;
        this.name = title;
        this.summary = summary;
        this.packageName = packageName;
    }

    /** App header card (17). */
    public NamedItem(String packageName, boolean isSystem, boolean bundle, boolean paid, boolean adFree,
                     int abi, ApplicationInfo appInfo, boolean isApk) {
        // Sets no title or icon; the header card carries only the package, its flags and appInfo.
        this.itemType = 17;
        this.packageName = packageName;
        this.isSystem = isSystem;
        this.bundle = bundle;
        this.paid = paid;
        this.adFree = adFree;
        this.abi = abi;
        this.appInfo = appInfo;
        this.isApk = isApk;
    }

    /** History step (37): status icon, status (1 installed ... 5 downgraded), version, date, and whether it is the last step. */
    public NamedItem(Drawable icon, int statusCode, String summary, String summary2, boolean isLast) {
        this.itemType = 37;
        this.icon = icon;
        this.statusCode = statusCode;
        this.summary = summary;
        this.summary2 = summary2;
        this.isLast = isLast;
    }

    /** Paths (28): app, data, device-protected data, external data and native library folders. */
    public NamedItem(String appDir, String dataDir, String protectedDir, String extDir, String nativeDir) {
        // Any folder path may be null and is stored as given.
        this.itemType = 28;
        this.appDir = appDir;
        this.dataDir = dataDir;
        this.protectedDir = protectedDir;
        this.extDir = extDir;
        this.nativeDir = nativeDir;
    }

    /** Storage (29): sizes in bytes and the two progress values of the bar. */
    public NamedItem(long totalSize, long appSize, long dataSize, long cacheSize, int progress,
                     int secondaryProgress, boolean isFirst) {
        // The progress values are stored without any check against the sizes.
        this.itemType = 29;
        this.totalSize = totalSize;
        this.appSize = appSize;
        this.dataSize = dataSize;
        this.cacheSize = cacheSize;
        this.progress = progress;
        this.secondaryProgress = secondaryProgress;
        this.isFirst = isFirst;
    }
}
