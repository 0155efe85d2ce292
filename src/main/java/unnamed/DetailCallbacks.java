/*
 * Lets other components call back into the app details screen: the ABI row, permission results,
 * finished backups and changes to the shown package.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;

/**
 * Callbacks of the app details screen: the ABI row, the storage permission request of a backup,
 * a finished backup and package events of the package shown.
 */
public interface DetailCallbacks {
    void onAbiClicked(ApplicationInfo appInfo);

    /** A requested permission was granted; implementers may retry what asked for it. */
    default void onPermissionsGranted(int permsCode, String msg) {
    }

    /**
     * Unlike the granted callback, this one has no default, so every implementer must handle a
     * denial.
     */
    void onPermissionsDenied(int permsCode, String msg);

    void onBackupFinished(Bundle args);

    void onDataChanged();

    void onAppInfoChanged(ApplicationInfo appInfo);

    void onAppRemoved(ApplicationInfo appInfo);
}
