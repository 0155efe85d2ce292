/*
 * Observer that checks the box only for Boolean.TRUE; false, null or any other value unchecks it.
 * mode is stored but not read here.
 */
package unnamed;

import androidx.lifecycle.Observer;

import com.google.android.material.checkbox.MaterialCheckBox;

/** Keeps a select-all checkbox in step with the "everything selected" flag. */
public final class CabCheckboxSync implements Observer<Object> {
    public final MaterialCheckBox checkBox;
    public final byte mode;

    public CabCheckboxSync(MaterialCheckBox checkBox, byte mode) {
        this.checkBox = checkBox;
        this.mode = mode;
    }

    @Override
    public final void onChanged(Object value) {
        checkBox.setChecked(Boolean.TRUE.equals(value));
    }
}
