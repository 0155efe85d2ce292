/*
 * Looks up the internal storage card's child views once, when the holder is built. Binding code
 * can then set the texts, the progress bar and the details button without calling findViewById
 * again for each bind.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.google.android.material.button.MaterialButton;

import flar2.appdashboard.R;

/**
 * The internal storage card (explore_parent_storage).
 */
public final class StorageHolder extends ExploreCardHolder {
    public final TextView appText;
    public final TextView totalText;
    public final TextView usedText;
    public final ProgressBar bar;
    public final View otherRow;
    public final TextView labelText;
    public final TextView otherText;
    public final TextView freeText;
    public final MaterialButton detailsButton;

    public StorageHolder(View view) {
        super(view);
        // Each cast assumes the layout's view with that id has the matching type; a mismatch
        // throws ClassCastException here. An id missing from the layout leaves its field null,
        // which fails only when binding touches it.
        this.appText = (TextView) view.findViewById(R.id.apps);
        this.totalText = (TextView) view.findViewById(R.id.total);
        this.usedText = (TextView) view.findViewById(R.id.used);
        this.bar = (ProgressBar) view.findViewById(R.id.progress);
        // Held as a plain View rather than a TextView; otherText below carries the row's value.
        this.otherRow = view.findViewById(R.id.other_row);
        this.labelText = (TextView) view.findViewById(R.id.label);
        this.otherText = (TextView) view.findViewById(R.id.other);
        this.freeText = (TextView) view.findViewById(R.id.free);
        this.detailsButton = (MaterialButton) view.findViewById(R.id.button);
    }
}
