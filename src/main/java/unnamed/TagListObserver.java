/*
 * An Observer whose behaviour is chosen by kind. Only kind 1 does anything: it sets a new
 * IdAdapter each time the tag list changes.
 */
package unnamed;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Kind 1: the tags of TagFilterBottomSheet arrived (a List of AppEntry2); the chip list is
 * rebuilt with the sheet's saved tag filter checked.
 */
public final class TagListObserver implements Observer {
    private final Object owner;
    private final RecyclerView recyclerView;
    private final byte kind;

    public TagListObserver(Object owner, RecyclerView recyclerView, byte kind) {
        this.owner = owner;
        this.recyclerView = recyclerView;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        if (kind == 1) {
            TagFilterBottomSheet sheet = (TagFilterBottomSheet) owner;
            List items = (List) value;
            // A copy of the saved selection, so the adapter gets an ArrayList separate from
            // filterState.selection.
            List selected = new ArrayList(sheet.filterState.selection);
            // Each update replaces the previous adapter with a new one; the sheet itself is passed
            // in as well.
            recyclerView.setAdapter(new IdAdapter(sheet.requireActivity(), items, selected, sheet));
        }
    }
}
