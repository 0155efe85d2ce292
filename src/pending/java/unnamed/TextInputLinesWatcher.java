/*
 * Text watcher that, after each edit, forwards to the layout and tracks the EditText's line count.
 * When lines are removed, it puts the text field's minimum height back to the layout's value.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

public final class TextInputLinesWatcher  implements TextWatcher {

    public final EditText editText;
    public final TextInputLayout layout;

    public int lastLineCount;

    public TextInputLinesWatcher(TextInputLayout layout, EditText editText) {

        this.layout = layout;
        this.editText = editText;
        // Starts from the count at construction, so the first edit compares against it.
        this.lastLineCount = editText.getLineCount();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable editable) {

        TextInputLayout textInputLayout = this.layout;
        textInputLayout.w(textInputLayout.O3 ^ true, false);

        if (textInputLayout.B2) {
            textInputLayout.p(editable);
        }
        if (textInputLayout.J2) {
            textInputLayout.x(editable);
        }

        // update line counts
        int lineCount = editText.getLineCount();

        if (lineCount != this.lastLineCount) {
            // restore the layout's minimum height when lines were removed
            if (lineCount < this.lastLineCount) {
                int minimumHeight = editText.getMinimumHeight();

                // Calls setMinimumHeight only when the value differs.
                if (minimumHeight != layout.H3) {
                    editText.setMinimumHeight(layout.H3);
                }
            }

            this.lastLineCount = lineCount;
        }
    }
}
