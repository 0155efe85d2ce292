/*
 * Forwards a click, together with this listener's kind, to the owning screen. The owner is stored
 * as Object and cast to Owner on every click, so it must implement Owner; each screen decides what
 * a kind means.
 */
package unnamed;

import android.view.View;

/**
 * A click on one of the views of a screen that handles its own clicks (TagsFragment,
 * UsageTagOptionsSheet): the owner does what kind means for it.
 */
public final class ClickListener2 implements View.OnClickListener {
    /** A screen whose views share this listener class. */
    public interface Owner {
        void onViewClicked(byte kind, View view);
    }

    public final Object owner;
    public final byte kind;

    public ClickListener2(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        ((Owner) owner).onViewClicked(kind, view);
    }
}
