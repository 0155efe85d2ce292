/*
 * Keeps an insertion-ordered extras map and derives equality, hash code and string form from that
 * map alone; get ignores its key and returns null.
 */
package unnamed;

import java.util.LinkedHashMap;

public abstract class CreationExtras {

    public final LinkedHashMap extras;

    public CreationExtras() {
        extras = new LinkedHashMap();
    }

    public Object get(androidx.lifecycle.viewmodel.CreationExtras.Key key) {
        return null;
    }

    @Override
    public final boolean equals(Object other) {
        // instanceof accepts any subclass, so instances of two different subclasses with equal
        // maps are equal.
        if (other instanceof CreationExtras) {
            LinkedHashMap linkedHashMap = ((CreationExtras) other).extras;
            return this.extras.equals(linkedHashMap);
        }

        return false;
    }

    @Override
    public final int hashCode() {
        return extras.hashCode();
    }

    @Override
    public final String toString() {
        return "CreationExtras(extras=" + extras + ")";
    }
}
