/*
 * Click listener that forwards the click and its fixed kind, plus a colour when one was given, to
 * an owner. If the owner implements ColorOwner, that overload wins. Otherwise the owner must
 * implement Owner, or the cast throws ClassCastException.
 */
package unnamed;

import android.view.View;

/** A click on one of a screen's option buttons, handled by the screen (owner) by kind. */
public final class OptionClickListener implements View.OnClickListener {
    /** What an owner of OptionClickListeners does for each kind. */
    public interface Owner {
        void onOptionClick(int kind, View view);
    }

    /**
     * An owner that also gets the colour the listener was built with (the app option sheets pass
     * the icon's dominant colour on to the notes screen).
     */
    public interface ColorOwner {
        void onOptionClick(int kind, int color, View view);
    }

    public final Object owner;
    public final int kind;
    public final int color;

    public OptionClickListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
        // The two-argument form always carries colour 0.
        this.color = 0;
    }

    /**
     * The byte kind is widened to int; in this form the colour comes before the kind.
     */
    public OptionClickListener(Object owner, int color, byte kind) {
        this.owner = owner;
        this.kind = kind;
        this.color = color;
    }

    @Override
    public void onClick(View view) {
        // ColorOwner is checked first, so an owner implementing both interfaces only gets the
        // colour form.
        if (owner instanceof ColorOwner) {
            ((ColorOwner) owner).onOptionClick(kind, color, view);
            return;
        }
        ((Owner) owner).onOptionClick(kind, view);
    }
}
