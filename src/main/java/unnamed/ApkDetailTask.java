/*
 * Runs one of two install actions for an ApkDetailActivity, chosen by the type byte. Type 0
 * installs the APK named by the activity's intent data URI through ApkInstaller. Any other value
 * abandons this app's own installer sessions. Every exception is swallowed, so the task simply
 * ends.
 */
package unnamed;

import android.content.pm.PackageInstaller;

import flar2.appdashboard.appDetail.ApkDetailActivity;

public final class ApkDetailTask implements Runnable {
    public final byte type;
    public final ApkDetailActivity activity;

    public ApkDetailTask(ApkDetailActivity activity, byte type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        byte b = this.type;
        ApkDetailActivity activity = this.activity;
        // Only 0 leads to installation; every other byte falls through to session cleanup.
        switch (b) {
            case 0: {
                try {
                    ApkInstaller.installFromUri(activity, activity.getIntent().getData());
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            default: {
                try {
                    PackageInstaller installer = activity.getPackageManager().getPackageInstaller();
                    // Abandon own sessions that have not progressed past 80%
                    for (PackageInstaller.SessionInfo session : installer.getMySessions()) {
                        // Progress is a 0 to 1 fraction, so a session at 0.8 is abandoned and one
                        // at 0.81 is kept.
                        if (session.getProgress() <= 0.8f) {
                            // A SecurityException on one session is caught here, so the loop still
                            // visits the remaining sessions.
                            try {
                                installer.abandonSession(session.getSessionId());
                            } catch (SecurityException ignored) {
                            }
                        }
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
        }
    }
}
