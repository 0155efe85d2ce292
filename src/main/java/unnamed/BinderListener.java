/*
 * Reacts to Shizuku's binder arriving according to the kind it was made with; only kind 2 acts,
 * and it acts on a settings fragment.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import flar2.appdashboard.SettingsFragment;

import rikka.shizuku.Shizuku;

/**
 * Called when the Shizuku service's binder arrives. Kind 2 (settings): the Shizuku switch is
 * shown, as Shizuku can now be chosen.
 */
public final class BinderListener implements Shizuku.OnBinderReceivedListener {
    public final Object owner;
    public final byte kind;

    public BinderListener(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onBinderReceived() {
        if (kind == 2) {
            SettingsFragment fragment = (SettingsFragment) owner;
            // The switch is changed in a task posted to the main thread, and the fragment is
            // checked again there because it may have been removed meanwhile.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (fragment.isAdded() && fragment.shizukuSwitch != null) {
                    fragment.shizukuSwitch.setVisible(true);
                }
            });
        }
    }
}
