/*
 * Gives TextWatcher subclasses an empty onTextChanged, leaving beforeTextChanged and
 * afterTextChanged for them to implement.
 */
package unnamed;

import android.text.TextWatcher;

public abstract class SimpleTextWatcher implements TextWatcher {
    @Override
    public void onTextChanged(final CharSequence charSequence,
                                 final int i,
                                 final int i2,
                                 final int i3) {}
}
