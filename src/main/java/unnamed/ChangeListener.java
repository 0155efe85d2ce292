/*
 * Forwards each LiveData value to its owner along with the kind, letting one owner tell several
 * observed sources apart.
 */
package unnamed;

import androidx.lifecycle.Observer;

/** An observer whose values go to its owner, tagged with the kind the owner registered. */
public final class ChangeListener implements Observer<Object> {
    /** What an owner of ChangeListeners does with each kind's values. */
    public interface Owner {
        void onChange(byte kind, Object value);
    }

    public final Object owner;
    public final byte kind;

    public ChangeListener(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /**
     * The owner must implement Owner, or the cast throws ClassCastException on the first value.
     */
    @Override
    public void onChanged(Object value) {
        ((Owner) owner).onChange(kind, value);
    }
}
