/*
 * Lets one owner observe several LiveData sources through one method. Each registration uses a
 * different kind, and onChanged passes that kind along with the value.
 */
package unnamed;

import androidx.lifecycle.Observer;

/**
 * A LiveData observer of a screen: each new value goes to the owner, tagged with the kind the owner
 * registered it for. The owner implements {@link Owner}.
 */
public final class FragmentObserver implements Observer<Object> {
    /** What an owner of FragmentObservers does with each observed value. */
    public interface Owner {
        void onObserved(byte kind, Object value);
    }

    public final Object owner;
    public final byte kind;

    public FragmentObserver(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /**
     * owner is cast to Owner on every value, so an owner that is not an Owner fails with
     * ClassCastException at the first value.
     */
    @Override
    public void onChanged(Object value) {
        ((Owner) owner).onObserved(kind, value);
    }
}
