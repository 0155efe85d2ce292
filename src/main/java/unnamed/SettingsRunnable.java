/*
 * Does settings work off the main thread, and posts whatever touches preferences or views back
 * through a main-looper Handler. The fragment is checked with isAdded before its views are used,
 * because the screen may be gone when the background step finishes.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.preference.TwoStatePreference;

import com.bumptech.glide.Glide;

import flar2.appdashboard.SettingsFragment;

/**
 * Background steps of the settings screen, run on MainApp.executor.
 * Kind 0 ("pr" switched on): asks the root shell for access; when granted the backup schedule
 * items are shown and "phr" is set, otherwise "pr" is switched off again.
 * Kind 1 ("piq" changed): the cached icons are dropped so they load again at the new quality.
 */
public final class SettingsRunnable implements Runnable {
    public final SettingsFragment fragment;
    public final byte kind;

    public SettingsRunnable(SettingsFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                boolean granted;
                try {
                    // Running "id" through ShellJob.create(true, ...) tests for access; a failed
                    // command or any exception counts as refused.
                    granted = ShellJob.create(true, "id").exec().isSuccess();
                } catch (Exception e) {
                    granted = false;
                }
                final boolean rootGranted = granted;
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (rootGranted) {
                        // The flags are written before the isAdded check, so the outcome is kept
                        // even if the screen has closed.
                        FeatureFlags.putBoolean("phr", true);
                    } else {
                        FeatureFlags.putBoolean("pr", false);
                    }
                    if (!fragment.isAdded()) {
                        return;
                    }
                    if (rootGranted) {
                        fragment.backupWhenPref.setVisible(true);
                        fragment.backupScheduleSummaryPref.setVisible(true);
                    } else {
                        TwoStatePreference rootSwitch = fragment.findPreference("pr");
                        if (rootSwitch != null) {
                            rootSwitch.setChecked(false);
                        }
                    }
                });
                break;
            }
            // Every kind other than 0 takes this branch.
            default: {
                Context context = fragment.getContext();
                if (context != null) {
                    // Glide requires the disk cache to be cleared off the main thread and the
                    // memory cache on it, hence the split.
                    Glide.get(context.getApplicationContext()).clearDiskCache();
                    new Handler(Looper.getMainLooper()).post(() -> Glide.get(context.getApplicationContext()).clearMemory());
                }
                break;
            }
        }
    }
}
