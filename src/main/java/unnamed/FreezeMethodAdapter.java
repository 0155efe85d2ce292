/*
 * Extends ArrayAdapter with the platform single-choice row, so each row's text comes from labels.
 * enabledFlags and keys must line up with labels index for index. ListView asks isEnabled before
 * accepting a click, which is how disabled rows are blocked.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the freeze method chooser: one single-choice row per method label. A method the device
 * cannot use (its flag is false) is shown greyed in the secondary text colour and cannot be
 * picked. keys holds the method key of each row.
 */
public final class FreezeMethodAdapter extends ArrayAdapter<Object> {
    public final List enabledFlags;
    public final List keys;
    public final int disabledColor;
    public final float density;

    public FreezeMethodAdapter(Context context, List labels, List enabledFlags, List keys, int disabledColor, float density) {
        super(context, android.R.layout.simple_list_item_single_choice, labels);
        this.enabledFlags = enabledFlags;
        this.keys = keys;
        this.disabledColor = disabledColor;
        this.density = density;
    }

    @Override
    public final boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled row by row instead of treating every row as
        // clickable.
        return false;
    }

    @Override
    public final boolean isEnabled(int position) {
        // A null or non-Boolean flag counts as disabled.
        return Boolean.TRUE.equals(enabledFlags.get(position));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // super.getView reuses convertView and sets text1 to the label at this position.
        View view = super.getView(position, convertView, parent);
        TextView text = view.findViewById(android.R.id.text1);
        boolean enabled = isEnabled(position);
        // The row and its text are both marked, so their enabled state and any state-based look
        // match the flag.
        view.setEnabled(enabled);
        if (text != null) {
            text.setEnabled(enabled);
            if (!enabled) {
                text.setTextColor(disabledColor);
            }
            // 24 dp side padding, as the dialog's own list rows have.
            int padding = (int) (24 * density);
            text.setPadding(padding, text.getPaddingTop(), padding, text.getPaddingBottom());
            // 16 sp scales with the user's font size setting.
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
        return view;
    }
}
