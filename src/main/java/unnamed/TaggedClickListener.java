/*
 * Lets one owner serve many buttons. Each button gets its own listener carrying a kind. The owner
 * must implement Owner, or the click throws ClassCastException.
 */
package unnamed;

import android.view.View;

/** A click handled by its owner, which is told which of its buttons (kind) was clicked. */
public final class TaggedClickListener implements View.OnClickListener {
    /** What an owner of TaggedClickListeners does for each kind. */
    public interface Owner {
        void onTaggedClick(byte kind, View view);
    }

    public final Object owner;
    public final byte kind;

    public TaggedClickListener(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        ((Owner) owner).onTaggedClick(kind, view);
    }
}
