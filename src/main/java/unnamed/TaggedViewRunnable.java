/*
 * Holds only the row and a kind. run calls AppShellUtils.distributeChildWidths on the row, so
 * posting this defers the width split until the queued layout has happened.
 */
package unnamed;

import android.widget.LinearLayout;

/**
 * Posted to a contextual action bar row after its items are rebuilt (kind 20): once the row has
 * been laid out and its width is known, the items get equal widths.
 */
public final class TaggedViewRunnable implements Runnable {
    public final LinearLayout layout;
    public final byte kind;

    public TaggedViewRunnable(LinearLayout layout, byte kind) {
        this.layout = layout;
        this.kind = kind;
    }

    @Override
    public void run() {
        AppShellUtils.distributeChildWidths(layout);
    }
}
