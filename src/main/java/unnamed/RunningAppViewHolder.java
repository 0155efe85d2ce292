/*
 * Holds the views of a running apps or insight row, looked up once when the holder is created.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.checkbox.MaterialCheckBox;

import flar2.appdashboard.R;

/**
 * A row of the running apps and insight lists (running_apps_card): icon, label, summary, an
 * optional note and the selection check box.
 */
public final class RunningAppViewHolder extends RecyclerItemHolder {
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView descView;
    /** Absent from layouts without a note line; then null. */
    public final TextView noteView;
    public final MaterialCheckBox checkBox;

    public RunningAppViewHolder(View view) {
        super(view);
        // No casts are needed here because findViewById is generic and infers the field's type. A
        // missing id leaves the field null.
        this.iconView = view.findViewById(R.id.item_icon);
        this.titleView = view.findViewById(R.id.item_title);
        this.descView = view.findViewById(R.id.item_desc);
        // running_apps_card has no note line (no item_note id in the resources), so rows show no note.
        this.noteView = null;
        // The checkbox shows whether the row is part of the current selection.
        this.checkBox = view.findViewById(R.id.item_checkbox);
    }
}
