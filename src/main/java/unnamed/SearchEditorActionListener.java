/*
 * Routes an editor action from a text field to a submit method on the target fragment, and type
 * chooses which one.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import flar2.appdashboard.search.SearchFragment;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final byte type;
    public final androidx.fragment.app.Fragment target;

    public SearchEditorActionListener(androidx.fragment.app.Fragment fragment, byte type) {
        this.type = type;
        this.target = fragment;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        switch (type) {
            case 0 -> {
                // Only the Done action submits a new tag. Returning false for other actions lets
                // the text view apply its default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ((NewTagBottomSheet) target).submit();
                    return true;
                }
                return false;
            }
            default -> {
                ((SearchFragment) target).submitSearch();
                return true;
            }
        }
    }
}
