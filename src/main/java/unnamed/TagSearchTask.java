/*
 * Turns one lookup result into a single dialog and keeps that dialog on the fragment. The dialog
 * is titled with the app's label, or with its package name when the label is null.
 */
package unnamed;

import android.text.Html;

import flar2.appdashboard.R;
import flar2.appdashboard.explore.ExploreFragment;

/**
 * Shows what ExploreTask looked up for an app, on the UI thread: kind 0 its installed and latest
 * versions, kind 1 its last update's changelog. Both are HTML; a missing one shows "unknown".
 * Nothing is shown once the fragment is gone or its state is saved.
 */
public final class TagSearchTask implements Runnable {
    public final ExploreFragment fragment;
    public final String packageName;
    public final String label;
    public final String message;
    public final byte kind;

    public TagSearchTask(ExploreFragment fragment, String packageName, String label, String message, byte kind) {
        this.fragment = fragment;
        this.packageName = packageName;
        this.label = label;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // requireContext throws once the fragment is detached. For that reason, both a detached
        // fragment and saved state return here, before any dialog is built.
        if (!fragment.isAdded() || fragment.isStateSaved()) {
            return;
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(fragment.requireContext(), R.style.AppTheme_AlertDialogTheme);
        builder.setTitle(label != null ? label : packageName);
        // The literal text "null" counts as missing, along with null and the empty string, so a
        // null that was turned into a string still shows "unknown".
        if (message == null || message.isEmpty() || message.equals("null")) {
            builder.setMessage(fragment.getString(R.string.unknown));
        } else {
            // COMPACT mode separates block elements with single line breaks instead of blank
            // lines.
            builder.setMessage(Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT));
        }
        builder.setPositiveButton(R.string.dismiss);
        // The dialog is stored in fragment.alertDialog, so the fragment holds a reference to the
        // dialog it is showing.
        fragment.alertDialog = builder.create();
        fragment.alertDialog.show();
    }
}
