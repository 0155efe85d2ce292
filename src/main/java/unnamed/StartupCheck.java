/*
 * Decides, once Shizuku's binder is available, whether to bind the app's Shizuku service, and
 * records the outcome in static flags on MainActivity. Both the listener callback and direct calls
 * go through checkStatus, which sets the restore, bound and backup flags together.
 */
package unnamed;

import flar2.appdashboard.MainActivity;

import rikka.shizuku.Shizuku;

public final class StartupCheck implements Shizuku.OnBinderReceivedListener {
  public final MainActivity activity;

  public StartupCheck(MainActivity activity) {
    this.activity = activity;
  }

  /** Shizuku's binder arrived: the permission state decides whether the service is bound. */
  @Override
  public final void onBinderReceived() {
    checkStatus();
  }

  /**
   * On pre-v11 Shizuku this only clears the backup flag. Otherwise a granted permission (result 0)
   * binds the service, and any other result or a thrown exception stores false under "ps".
   */
  public final void checkStatus() {
    if (Shizuku.isPreV11()) {
      MainActivity.isBackupRunning = false;
      return;
    }

    boolean isRestoring = false;

    if (!Shizuku.isPreV11()) {
      try {
        if (Shizuku.checkSelfPermission() == 0) {
          MainActivity activity = this.activity;
          activity.bindShizukuService();
          isRestoring = true;
        } else if (Shizuku.shouldShowRequestPermissionRationale()) {
          FeatureFlags.putBoolean("ps", false);
        } else {
          FeatureFlags.putBoolean("ps", false);
        }
      } catch (Exception e) {
        FeatureFlags.putBoolean("ps", false);
      }
    }

    MainActivity.isRestoreRunning = isRestoring;
    // isShizukuBound is set to the opposite of isRestoreRunning.
    MainActivity.isShizukuBound = !isRestoring;

    MainActivity.isBackupRunning = true;
  }
}
