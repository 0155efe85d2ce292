/*
 * Observer that mirrors a LiveData value onto a check box.
 */
package unnamed;

import android.widget.CompoundButton;

import androidx.lifecycle.Observer;

/** Keeps a select-all check box in step with a "everything selected" flag (kind 3: running apps). */
public final class SelectAllObserver implements Observer<Object> {
    public final CompoundButton checkBox;
    public final byte kind;

    public SelectAllObserver(CompoundButton checkBox, byte kind) {
        this.checkBox = checkBox;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        // Only Boolean TRUE ticks the box; null or any other value unticks it instead of throwing.
        checkBox.setChecked(Boolean.TRUE.equals(value));
    }
}
