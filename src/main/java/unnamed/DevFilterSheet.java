/*
 * Builds a sort sheet for the developer list on a layout shared with the wishlist filter. It
 * rebuilds the sort chips and hides the filter, match and tag views that don't apply. A chip pick
 * writes SortState.sortOrder, which the list observes and re-sorts on. The reverse box saves its
 * state to the field and to "drs", then chains a load and two sort-and-notify steps on the view
 * model's executor. Because SortState is activity-scoped, the sheet and DevListFragment share one
 * instance.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import flar2.appdashboard.R;

import java.util.concurrent.CompletableFuture;

/**
 * The developer list's sort sheet (DevListFragment's sort_filter button and action_filter menu
 * item), on the wishlist filter layout: sort by app count or name (SortState.sortOrder 0 / 1),
 * reverse ("drs"). It works on the activity's SortState, the one DevListFragment uses.
 */
public class DevFilterSheet extends BottomSheetDialogFragment {
    /** Sort chips: SortState.sortOrder 0 by app count, 1 by name. */
    public static final int[] VALUES = {R.string.app_count, R.string.name};
    public final String sheetTag = "dev_filter";
    public SortState sortState;

    /** Shows the sheet unless one with this tag is already shown or state is saved. */
    public final void showSheet(FragmentManager manager, String tag) {
        // show() commits a transaction, and committing after state is saved throws; the tag lookup
        // also keeps a second tap from stacking two sheets.
        if (!manager.isStateSaved() && manager.findFragmentByTag(tag) == null) {
            show(manager, tag);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.wishlist_filter_bottom_sheet, container, false);
        // Activity scope gives the same SortState that DevListFragment holds, so writes here reach
        // the list.
        sortState = new ViewModelProvider(requireActivity()).get(SortState.class);
        Toolbar toolbar = root.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> dismiss());

        ChipGroup sortGroup = root.findViewById(R.id.sort_by);
        // Clears any chips the shared layout declares, so only the two developer sort options
        // remain.
        sortGroup.removeAllViews();
        for (int i = 0; i < VALUES.length; i++) {
            Chip chip = (Chip) inflater.inflate(R.layout.filter_chip, sortGroup, false);
            // The chip id equals its index in VALUES, which is the sortOrder value: the "name"
            // chip has id 1 and writes sortOrder 1.
            chip.setId(i);
            chip.setText(VALUES[i]);
            chip.setCheckable(true);
            sortGroup.addView(chip);
        }
        sortGroup.setSingleSelection(true);
        Integer order = sortState.sortOrder.getValue();
        // A sortOrder with no value yet shows the app-count chip.
        sortGroup.check(order != null ? order : 0);
        // DevListFragment observes sortOrder and re-sorts (DevListObserver kind 2).
        sortGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // NO_ID arrives when the checked chip is cleared, and the current order is then kept.
            if (checkedId == View.NO_ID) return;
            sortState.sortOrder.setValue(checkedId);
        });

        MaterialCheckBox reverseSwitch = root.findViewById(R.id.reverse_switch);
        reverseSwitch.setChecked(sortState.reversed);
        reverseSwitch.setOnCheckedChangeListener((button, checked) -> {
            // reversed is assigned before the tasks are submitted, so they run with the new
            // direction; "drs" keeps it across launches.
            sortState.reversed = checked;
            Prefs.putBoolean("drs", checked);
            // Load, sort and notify run in order on the view model's executor.
            CompletableFuture.supplyAsync(new LoadTagsTask(sortState, sortState.items), sortState.executor)
                    .thenRunAsync(new SortAndNotifyTask(sortState, (byte) 0), sortState.executor)
                    .thenRunAsync(new SortAndNotifyTask(sortState, (byte) 1), sortState.executor);
        });

        // These views belong to the wishlist filter and have no meaning for developers.
        root.findViewById(R.id.filter).setVisibility(View.GONE);
        root.findViewById(R.id.match_switch).setVisibility(View.GONE);
        root.findViewById(R.id.tags_recyclerview).setVisibility(View.GONE);
        return root;
    }
}
