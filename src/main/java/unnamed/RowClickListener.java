/*
 * Handles a tap on a row of AppListAdapter2, whose items field holds an androidx AsyncListDiffer.
 * The tapped row's key comes from PermissionLongClickListener.keyOf and goes to the adapter's
 * TagSelectionState twice. First toggleTag gets it with the position and list size, then
 * updateIndex gets it with the position. The result of updateIndex picks the value 1 or 0 given to
 * updateRow for that position. Every type byte runs these same steps.
 */
package unnamed;

import android.view.View;

public final class RowClickListener implements View.OnClickListener {
    public final byte $delegHolderType;
    public final AppListAdapter2 holder;
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder;

    public RowClickListener(AppListAdapter2 holder, androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, byte delegHolderType) {
        this.$delegHolderType = delegHolderType;
        this.holder = holder;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View it) {
        switch (this.$delegHolderType) {
            case 0:
                AppListAdapter2 adapter = holder;
                androidx.recyclerview.widget.AsyncListDiffer listDiffer = (androidx.recyclerview.widget.AsyncListDiffer) adapter.items;
                // Any exception from reading the list or updating the selection is caught and the
                // tap ends there.
                try {
                    // NO_POSITION (-1) while the adapter has pending updates, or an index past the
                    // current list, skips the tap.
                    int position = viewHolder.getBindingAdapterPosition();
                    if (position >= 0 && position < listDiffer.getCurrentList().size()) {
                        String currentTag = PermissionLongClickListener.keyOf(listDiffer.getCurrentList().get(position));
                        ((TagSelectionState) adapter.filterSet).toggleTag(position, listDiffer.getCurrentList().size(), currentTag);

                        String label = PermissionLongClickListener.keyOf(listDiffer.getCurrentList().get(position));
                        boolean crossedZero = ((TagSelectionState) adapter.filterSet).updateIndex(position, label);
                        // updateIndex returning true sends 1, and false sends 0.
                        adapter.updateRow(position, crossedZero ? 1 : 0);
                    }
                } catch (Exception e) {
                }
                break;
            default:
                AppListAdapter2 adapter2 = holder;
                androidx.recyclerview.widget.AsyncListDiffer listDiffer2 = (androidx.recyclerview.widget.AsyncListDiffer) adapter2.items;
                try {
                    // Same position check as the first branch.
                    int position2 = viewHolder.getBindingAdapterPosition();
                    if (position2 >= 0 && position2 < listDiffer2.getCurrentList().size()) {
                        String currentTag2 = PermissionLongClickListener.keyOf(listDiffer2.getCurrentList().get(position2));
                        ((TagSelectionState) adapter2.filterSet).toggleTag(position2, listDiffer2.getCurrentList().size(), currentTag2);

                        String label2 = PermissionLongClickListener.keyOf(listDiffer2.getCurrentList().get(position2));
                        boolean crossedZero2 = ((TagSelectionState) adapter2.filterSet).updateIndex(position2, label2);
                        adapter2.updateRow(position2, crossedZero2 ? 1 : 0);
                    }
                } catch (Exception e2) {
                }
                break;
        }
    }
}
