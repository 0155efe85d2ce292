/*
 * Passes a view click on to its owner's onDispatchClick with the stored kind and value, so one
 * owner can serve many buttons and tell them apart by kind.
 */
package unnamed;

import android.view.View;

/**
 * A click handled by its owner, with the value the click concerns (an item, a package, a model):
 * the owner is told the kind, the value and the clicked view.
 */
public final class DispatchClickListener implements View.OnClickListener {
    /** What an owner of DispatchClickListeners does for each kind. */
    public interface Owner {
        void onDispatchClick(byte kind, Object value, View view);
    }

    /**
     * Held as Object and cast only at click time, so an owner that doesn't implement Owner throws
     * ClassCastException at that moment.
     */
    public final Object owner;
    public final Object value;
    public final byte kind;

    public DispatchClickListener(Object owner, Object value, byte kind) {
        this.owner = owner;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        ((Owner) owner).onDispatchClick(kind, value, view);
    }
}
