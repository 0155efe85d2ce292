/*
 * Routes the name field's Done and Next keyboard actions to the same ActionClickListener (kind 12)
 * that the end icon uses, so typing and tapping share one path: check the name, rename, close.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

/**
 * The keyboard action of TagEditBottomSheet's name field: Done or Next does what the field's end
 * icon does (ActionClickListener kind 12: check the name, rename the tag, close the sheet).
 */
public final class TagEditorActionListener implements TextView.OnEditorActionListener {
    public final TagEditBottomSheet sheet;
    public final TextInputLayout layout;
    public final EditText editText;

    public TagEditorActionListener(TagEditBottomSheet sheet, TextInputLayout layout, EditText editText) {
        this.sheet = sheet;
        this.layout = layout;
        this.editText = editText;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 6 and 5 are EditorInfo IME_ACTION_DONE and IME_ACTION_NEXT.
        if (actionId == 6 || actionId == 5) {
            // A fresh listener is built for each action with the sheet, layout and field, so it
            // reads the field's text at the moment the key is pressed.
            new ActionClickListener(sheet, layout, editText, (byte) 12).onClick(v);
            // Returning true consumes the action, so the keyboard's own handling of Done or Next
            // does not also run.
            return true;
        }
        // Any other action id falls through to the default handling.
        return false;
    }
}
