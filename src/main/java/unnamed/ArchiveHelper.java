/*
 * Checks whether an app is archived without ever throwing; any failure counts as not archived.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.os.Build;

/**
 * Archived apps (Android 15 and later keep an archived app's data and icon but remove its code).
 */
public final class ArchiveHelper {
    private ArchiveHelper() {
    }

    /**
     * ApplicationInfo.isArchived exists from API 35 on; it is read by reflection so older SDK stubs
     * compile. Before API 35, or if the field can't be read, the app counts as not archived.
     */
    public static boolean isArchived(ApplicationInfo info) {
        if (info == null || Build.VERSION.SDK_INT < 35) {
            return false;
        }
        try {
            // getField finds the public field by name, and getBoolean reads it from this
            // ApplicationInfo instance.
            return ApplicationInfo.class.getField("isArchived").getBoolean(info);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return false;
        }
    }
}
