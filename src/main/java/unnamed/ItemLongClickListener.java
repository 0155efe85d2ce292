/*
 * Forwards a view's long click to its owner together with the holder and kind fixed at creation,
 * so one owner can serve many rows and cases.
 */
package unnamed;

import android.view.View;

/** A long click on a list item, handled by the adapter (owner) with the item's holder. */
public final class ItemLongClickListener implements View.OnLongClickListener {
    /** What an owner of ItemLongClickListeners does; true when the long click was consumed. */
    public interface Owner {
        boolean onItemLongClick(byte kind, Object holder, View view);
    }

    public final Object owner;
    public final Object holder;
    public final byte kind;

    public ItemLongClickListener(Object owner, Object holder, byte kind) {
        this.owner = owner;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(View view) {
        // owner must implement Owner or the cast throws here; returning true consumes the long
        // press, so the view's ordinary click does not follow.
        return ((Owner) owner).onItemLongClick(kind, holder, view);
    }
}
