/*
 * A click listener that dismisses the DialogFragment it was built with, every time the view it is
 * attached to is clicked.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.DialogFragment;

/** A sheet's toolbar navigation button (kind 0): closes the sheet. */
public final class NavigationClickListener implements View.OnClickListener {
    private final DialogFragment sheet;
    private final byte kind;

    public NavigationClickListener(DialogFragment sheet, byte kind) {
        this.sheet = sheet;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        sheet.dismiss();
    }
}
