/*
 * owner is cast to AppSearchDialogFragment on every focus change, so it must be that type whatever
 * kind holds. The field and the button are read fresh each time.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

/**
 * Focus listener of the app-search dialog's search field (AppSearchDialogFragment, kind 2): while
 * the field has focus or holds text the clear button shows; an empty field that loses focus hides
 * it again.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final Object owner;
    public final byte kind;

    public FocusChangeListener(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        AppSearchDialogFragment dialog = (AppSearchDialogFragment) owner;
        EditText field = dialog.searchEditText;
        // Example: losing focus with "ab" typed keeps the button visible. Losing focus with an
        // empty or null field hides it.
        boolean show = hasFocus || (field != null && field.length() > 0);
        // A null button makes the change do nothing.
        if (dialog.searchClearButton != null) {
            dialog.searchClearButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
