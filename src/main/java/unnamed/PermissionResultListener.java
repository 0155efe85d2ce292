/*
 * Stores each Shizuku permission answer as the boolean flag "ps" and, on a grant, asks
 * MainActivity to bind the user service.
 */
package unnamed;

import flar2.appdashboard.MainActivity;

import rikka.shizuku.Shizuku;

/** Shizuku permission answered: when granted (0), the app's user service is bound. */
public final class PermissionResultListener implements Shizuku.OnRequestPermissionResultListener {
    public final MainActivity activity;
    public final byte kind;

    public PermissionResultListener(MainActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onRequestPermissionResult(int requestCode, int grantResult) {
        // 0 is PackageManager.PERMISSION_GRANTED; any other result stores false.
        if (grantResult == 0) {
            FeatureFlags.putBoolean("ps", true);
            activity.bindShizukuService();
        } else {
            FeatureFlags.putBoolean("ps", false);
        }
    }
}
