package unnamed;

import android.content.res.ColorStateList;

/**
 * A row of a small explore list (AppInfoTask): either a tag to pick, with its id, colour, number
 * of apps and view type (kind 12; id -1 is the "New tag" row), or an app with a notice, such as an
 * available update (kind 24: the notice's text, view kind, section, app label, version, package).
 */
public final class AppItem2 {
    public String name;
    public int id;
    public ColorStateList color;
    public int count;
    public int viewType;

    public int titleRes;
    public int sectionId;
    public String label;
    public String versionName;
    public String packageName;

    /** A tag row. */
    public AppItem2(String name, int id, ColorStateList color, int count, int viewType) {
        this.name = name;
        this.id = id;
        this.color = color;
        this.count = count;
        this.viewType = viewType;
    }

    /** An app row with a notice. */
    public AppItem2(int titleRes, int viewType, int sectionId, String label, String versionName, String packageName) {
        this.titleRes = titleRes;
        this.viewType = viewType;
        this.sectionId = sectionId;
        this.label = label;
        this.name = label;
        this.versionName = versionName;
        this.packageName = packageName;
    }
}
