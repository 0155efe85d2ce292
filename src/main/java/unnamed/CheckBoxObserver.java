/*
 * Mirrors an observed value onto a check box each time the value changes.
 */
package unnamed;

import android.widget.CompoundButton;

import androidx.lifecycle.Observer;

/**
 * Keeps a "check all" box in step with the selection's all-checked state: a Boolean TRUE ticks it,
 * anything else clears it. kind tells the screens apart (1 ignored apps, 2 large apps).
 */
public final class CheckBoxObserver implements Observer<Object> {
    public final CompoundButton checkBox;
    public final byte kind;

    public CheckBoxObserver(CompoundButton checkBox, byte kind) {
        this.checkBox = checkBox;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        // Boolean.TRUE.equals treats null, FALSE and non-Boolean values alike, so a null value
        // clears the box rather than throwing.
        checkBox.setChecked(Boolean.TRUE.equals(value));
    }
}
