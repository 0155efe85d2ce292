/*
 * Carries the data for one list entry in several shapes. Each constructor fills only its own
 * subset of the public fields and leaves the rest at Java defaults, so a reader must know which
 * constructor built an item before trusting a field. Most constructors set id to -1 and store a
 * small flags code, either passed in or fixed. The AppInfo3 constructor instead copies the label
 * and text from its arguments and builds a list of badge drawable ids from the system-app and
 * auto-backup states.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import flar2.appdashboard.R;
import flar2.appdashboard.apkUtils.APKDetails;

import java.util.ArrayList;
import java.util.List;

public final class AppItem {
    public int sortKey;
    public int rank;
    public int position;
    public boolean selected;
    public String key;
    public String label;
    public String subtitle;
    public String title;
    public Drawable icon;
    public ColorStateList tint;
    public String versionName;
    public String packageName;
    public long installTime;
    public long id;
    /**
     * Stored as a byte, so int arguments are truncated: 6 stays 6, but 300 would become 44.
     */
    public byte flags;
    public int versionCode;
    public int minSdk;
    public long sizeBytes;
    public int color;
    public byte iconSize;
    public TrafficBytes sizeInfo;
    public int category;
    public APKDetails details;
    // Fields of the app-list row built from an AppInfo3 (the constructor below).
    public boolean autoBackup;
    public ArrayList<Integer> icons;
    public AppInfo3 info;
    public String name;
    public CharSequence summary;
    public List extras;
    public boolean enabled;

    /**
     * Sets category, label, package, version and icon size, and clears the icon. iconSize goes
     * through the same byte truncation as flags.
     */
    public AppItem(int category, int iconSize, int flags, String label, String packageName, String versionName) {
        this.id = -1L;
        this.category = category;
        this.label = label;
        this.packageName = packageName;
        this.icon = null;
        this.versionName = versionName;
        this.iconSize = (byte) iconSize;
        this.flags = (byte) flags;
    }

    public AppItem(int versionCode, String title, String subtitle, String label) {
        this.id = -1L;
        this.title = title;
        this.subtitle = subtitle;
        this.label = label;
        this.versionCode = versionCode;
    }

    public AppItem(String key, int minSdk, ColorStateList tint, int color, int flags) {
        this.id = -1L;
        this.key = key;
        this.minSdk = minSdk;
        this.tint = tint;
        this.color = color;
        this.flags = (byte) flags;
    }

    /**
     * The tint comes from one colour int through ColorStateList.valueOf, so it has that single
     * colour for every state.
     */
    public AppItem(String key, Drawable icon, String versionName, TrafficBytes sizeInfo, long installTime, int tintColor, int flags) {
        this.id = -1L;
        this.key = key;
        this.icon = icon;
        this.versionName = versionName;
        this.sizeInfo = sizeInfo;
        this.installTime = installTime;
        this.tint = ColorStateList.valueOf(tintColor);
        this.flags = (byte) flags;
    }

    /**
     * flags is fixed at 0 here, while the next two constructors fix it at 8 and 6 instead of
     * taking it as an argument.
     */
    public AppItem(String key, String versionName, long sizeBytes, int color, boolean selected) {
        this.id = -1L;
        this.key = key;
        this.icon = null;
        this.versionName = versionName;
        this.color = color;
        this.sizeBytes = sizeBytes;
        this.selected = selected;
        this.flags = (byte) 0;
    }

    public AppItem(String key, String packageName, Drawable icon, APKDetails details) {
        this.id = -1L;
        this.key = key;
        this.label = null;
        this.packageName = packageName;
        this.icon = icon;
        this.details = details;
        this.flags = (byte) 8;
    }

    public AppItem(String packageName) {
        this.id = -1L;
        this.packageName = packageName;
        this.flags = (byte) 6;
    }

    /**
     * Sets nothing, so id stays 0 rather than -1; the AppInfo3 constructor also leaves id at 0.
     */
    public AppItem() {
    }

    /**
     * The first CharSequence becomes title and the second subtitle, each converted with toString,
     * with null kept as null. The third is kept as summary unchanged. z is the auto-backup flag
     * and z2 the selected state, and enabled always starts true.
     */
    public AppItem(AppInfo3 appInfo3, CharSequence charSequence, CharSequence charSequence2, CharSequence charSequence3, boolean z, boolean z2, List list) {
        Integer valueOf = Integer.valueOf(R.drawable.ic_system_small);
        Integer valueOf2 = Integer.valueOf(R.drawable.ic_autobackup_icon);
        this.info = appInfo3;
        this.name = appInfo3.label;
        this.title = charSequence == null ? null : charSequence.toString();
        this.subtitle = charSequence2 == null ? null : charSequence2.toString();
        this.summary = charSequence3;
        boolean c = appInfo3.isSystemApp();
        this.autoBackup = z;
        this.icons = new ArrayList<>();
        this.selected = z2;
        this.extras = list;
        this.enabled = true;
        // Badge order is fixed: an auto-backup system app gets the auto-backup icon and then the
        // system icon. Otherwise it gets at most one of the two, and a user app without
        // auto-backup gets none.
        if (c && z) {
            this.icons.add(valueOf2);
            this.icons.add(valueOf);
        } else if (c) {
            this.icons.add(valueOf);
        } else if (z) {
            this.icons.add(valueOf2);
        }
    }
}
