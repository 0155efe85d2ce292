package unnamed;

import android.view.View;

/** A click on one of a screen's option buttons, handled by the screen (owner) by kind. */
public final class OptionClickListener implements View.OnClickListener {
    /** What an owner of OptionClickListeners does for each kind. */
    public interface Owner {
        void onOptionClick(int kind, View view);
    }

    public final Object owner;
    public final int kind;

    public OptionClickListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        ((Owner) owner).onOptionClick(kind, view);
    }
}
