/*
 * Immutable record for one uid row of the task manager, built once from the constructor's
 * arguments; id and name are assigned from uid and label and, being final, always match them.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

/**
 * The app behind one uid in the task manager: the uid, the package that used the most CPU (or
 * "uid:N" when none), its label and icon, and its ApplicationInfo (null without a package).
 * id and name are the uid and label under the names some screens use.
 */
public final class AppInfo4 {
    public final int uid;
    public final int id;
    public final String packageName;
    public final String label;
    public final String name;
    public final Drawable icon;
    public final ApplicationInfo appInfo;

    public AppInfo4(int uid, String packageName, String label, Drawable icon, ApplicationInfo appInfo) {
        this.uid = uid;
        this.id = uid;
        this.packageName = packageName;
        this.label = label;
        this.name = label;
        this.icon = icon;
        this.appInfo = appInfo;
    }
}
