/*
 * Observes a live value and mirrors it onto one menu item's visibility.
 */
package unnamed;

import android.view.MenuItem;

import androidx.lifecycle.Observer;

/**
 * Shows or hides a menu item as a Boolean live value changes: visible while the value is true.
 * A null value hides it.
 */
public final class ItemVisibilityObserver implements Observer {
    public final MenuItem item;
    public final byte kind;

    public ItemVisibilityObserver(MenuItem item, byte kind) {
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final void onChanged(Object value) {
        // Boolean.TRUE.equals makes null or any non-Boolean value hide the item instead of
        // throwing.
        item.setVisible(Boolean.TRUE.equals(value));
    }
}
