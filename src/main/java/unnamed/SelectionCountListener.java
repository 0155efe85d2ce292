/*
 * Updates a selection bar from a count of selected rows. It shows or hides the action bar and the
 * button row, and sets the check-all box by comparing the count with the adapter's row count.
 */
package unnamed;

import android.view.View;

import com.google.android.material.checkbox.MaterialCheckBox;

import flar2.appdashboard.R;
import flar2.appdashboard.explore.insights.InsightAppsFragment;

/**
 * Told the selected count of a selectable list (FreezeRecyclerAdapter.toggleSelection): kind 1
 * serves InsightAppsFragment, showing the action bar with the count and the button row while
 * anything is selected, and ticking the check-all box when every row is selected.
 */
public final class SelectionCountListener {
    public final Object owner;
    public final View buttonLayout;
    public final MaterialCheckBox checkAll;
    public final byte kind;

    public SelectionCountListener(Object owner, View buttonLayout, MaterialCheckBox checkAll, byte kind) {
        this.owner = owner;
        this.buttonLayout = buttonLayout;
        this.checkAll = checkAll;
        this.kind = kind;
    }

    public final void onSelectionCountChanged(int count) {
        InsightAppsFragment fragment = (InsightAppsFragment) owner;
        // Before the action bar view exists nothing changes, including the check-all box.
        if (fragment.actionMode == null) {
            return;
        }
        if (count > 0) {
            fragment.actionMode.setVisibility(View.VISIBLE);
            fragment.actionModeCount.setText(fragment.getString(R.string.actionmode_n_selected, count));
            buttonLayout.setVisibility(View.VISIBLE);
        } else {
            fragment.actionMode.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.GONE);
        }
        if (checkAll != null) {
            int total = fragment.adapter != null ? fragment.adapter.getItemCount() : 0;
            // Example: 5 of 5 ticks the box, 4 of 5 unticks it. count > 0 keeps the box unticked
            // for an empty list, where 0 equals 0.
            checkAll.setChecked(count > 0 && count == total);
        }
    }
}
