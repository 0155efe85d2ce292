package unnamed;

import flar2.appdashboard.MainActivity;

public final class StartupCheck {
  public final MainActivity activity;

  public StartupCheck(MainActivity activity) {
    this.activity = activity;
  }

  public final void checkStatus() {
    // Skipping leaves the restore and Shizuku flags untouched and marks backup as not running.
    if (StatusChecker.skipCheck) {
      MainActivity.isBackupRunning = false;
      return;
    }

    boolean isRestoring = false;

    // Only a status of 0 sets the restore flag; every other status and any exception clear "ps".
    if (!StatusChecker.skipCheck) {
      try {
        if (StatusChecker.getStatus() == 0) {
          MainActivity activity = this.activity;
          activity.onStatusConfirmed();
          isRestoring = true;
        } else if (StatusChecker.isAvailable()) {
          Prefs.putBoolean("ps", false);
        } else {
          Prefs.putBoolean("ps", false);
        }
      } catch (Exception e) {
        Prefs.putBoolean("ps", false);
      }
    }

    MainActivity.isRestoreRunning = isRestoring;
    MainActivity.isShizukuBound = !isRestoring;

    MainActivity.isBackupRunning = true;
  }
}
