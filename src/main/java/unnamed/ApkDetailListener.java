/*
 * Contract between the install flow and a screen. Only onInstallResult must be implemented, and
 * the other hooks default to doing nothing.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;

/**
 * A screen told about APK installs: the install service's result (its broadcast's extras) and,
 * optionally, progress and follow-up callbacks.
 */
public interface ApkDetailListener {
    void onInstallResult(Bundle extras);

    default void showInstalling() {
    }

    default void refreshData() {
    }

    default void showAbiDialog(ApplicationInfo applicationInfo) {
    }

    default void onResultMessage(int responseId, String message) {
    }
}
