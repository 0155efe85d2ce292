/*
 * RecyclerView adapter over a fixed list of tags. Each bind builds a chip from the row's
 * AppEntry2, sets its checked state from the selection list, and only then attaches the toggle
 * callback. The adapter reads selection but never changes it, so the listener must update it for a
 * chip to stay checked after rebinding.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;
import java.util.List;

import flar2.appdashboard.R;

/**
 * The tag chips of the filter sheets: one checkable chip per tag (AppEntry2), checked when the
 * tag's id is in the selection (ids as Integer or as String). Toggling a chip tells the listener
 * (onTagToggled); a null listener makes the chips display only.
 */
public final class IdAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final List items;
    public final List selection;
    public final TagSelectionListener listener;

    public IdAdapter(Context context, List items, List selection, TagSelectionListener listener) {
        this.context = context;
        // Null lists become empty ones, so getItemCount and isSelected need no null checks. The
        // given lists are kept as they are, not copied, so later changes by the caller show on the
        // next bind.
        this.items = items != null ? items : new ArrayList();
        this.selection = selection != null ? selection : new ArrayList();
        this.listener = listener;
    }

    private boolean isSelected(AppEntry2 tag) {
        // Both forms are tried: tag id 7 matches a selection holding the Integer 7 or the string
        // "7".
        return selection.contains(tag.tagId) || selection.contains(String.valueOf(tag.tagId));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Chip chip = (Chip) LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_chip, parent, false);
        return new TagViewHolder(chip);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppEntry2 tag = (AppEntry2) items.get(position);
        Chip chip = (Chip) holder.itemView;
        // The listener is removed before setChecked; otherwise restoring the checked state of a
        // recycled chip would fire the callback of the tag it showed before.
        chip.setOnCheckedChangeListener(null);
        chip.setText(tag.name);
        chip.setChipIconTint(ColorStateList.valueOf(tag.color));
        chip.setChecked(isSelected(tag));
        if (listener != null) {
            // Set only when a listener exists. The lambda captures this row's tag, so a toggle
            // reports the tag currently bound.
            chip.setOnCheckedChangeListener((button, checked) -> listener.onTagToggled(checked, tag));
        }
    }
}
