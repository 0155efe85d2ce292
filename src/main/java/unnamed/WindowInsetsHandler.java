/*
 * Copies the top system-window inset into the fragment on each inset dispatch.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

import flar2.appdashboard.backups.BackupDetails.BackupDetailsFragment;

/**
 * Keeps the backup details screen's top inset (the status bar height) up to date; the download
 * sheet is placed that far below the top. The insets pass on unchanged.
 */
public final class WindowInsetsHandler implements View.OnApplyWindowInsetsListener {
    public final BackupDetailsFragment fragment;

    public WindowInsetsHandler(BackupDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        // This field is overwritten on every dispatch, so topInset follows later inset changes
        // such as a rotation.
        fragment.topInset = insets.getSystemWindowInsetTop();
        // The insets are returned unconsumed, so child views still receive them.
        return insets;
    }
}
