/*
 * Builds the notes sort sheet on the shared wishlist filter layout: it replaces the layout's sort
 * chips with its own, binds two check boxes and hides the unused parts. All choices go straight
 * into the SettingsState shared with the opening screen. The chips call refresh themselves, while
 * the check boxes hand off to SettingsCheckListener.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import flar2.appdashboard.R;

/**
 * The sort and filter sheet of the notes summary (NotesSummaryFragment's action_filter), on the
 * wishlist filter layout: sort by name or rating, reverse ("nrs"), installed apps only ("nam").
 * It works on the SettingsState of the notes summary screen that opened it.
 */
public class SettingsFragment2 extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {
    /** Sort chips: SettingsState.sortOrder 0 by name, 1 by rating. */
    public static final int[] VALUES = {R.string.name, R.string.rating};
    public final String dialogTag = "notes_filter";
    public SettingsState viewModel;
    public ChipGroup sortGroup;
    public MaterialCheckBox reverseSwitch;
    public MaterialCheckBox installedSwitch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.wishlist_filter_bottom_sheet, container, false);
        // Scoped to the parent fragment when there is one, so the sheet and the notes screen use
        // the same SettingsState instance; without a parent, the activity's instance is used.
        viewModel = new ViewModelProvider(requireParentFragmentOrActivity()).get(SettingsState.class);
        Toolbar toolbar = root.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> dismiss());

        sortGroup = root.findViewById(R.id.sort_by);
        // The layout's own sort chips are removed before these are added.
        sortGroup.removeAllViews();
        for (int i = 0; i < VALUES.length; i++) {
            Chip chip = (Chip) inflater.inflate(R.layout.filter_chip, sortGroup, false);
            // Each chip's id is its index in VALUES, which is also the sortOrder value, so
            // check(sortOrder) and checkedId need no mapping: id 1 is rating.
            chip.setId(i);
            chip.setText(VALUES[i]);
            chip.setCheckable(true);
            sortGroup.addView(chip);
        }
        sortGroup.setSingleSelection(true);
        // Checked before the listener is set, so the initial state does not trigger a refresh.
        sortGroup.check(viewModel.sortOrder);
        sortGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // NO_ID comes when the checked chip is unchecked; both it and a repeat of the current
            // order are ignored, so the list only reloads on a real change.
            if (checkedId == View.NO_ID || checkedId == viewModel.sortOrder) return;
            viewModel.sortOrder = checkedId;
            viewModel.refresh();
        });

        reverseSwitch = root.findViewById(R.id.reverse_switch);
        // Same order as for the chips: state first, listener after.
        reverseSwitch.setChecked(viewModel.nrsEnabled);
        reverseSwitch.setOnCheckedChangeListener(new SettingsCheckListener(this, (byte) 0));

        installedSwitch = root.findViewById(R.id.match_switch);
        // The layout's match box is relabelled for the installed-only filter.
        installedSwitch.setText(R.string.installed);
        installedSwitch.setChecked(viewModel.namEnabled);
        installedSwitch.setOnCheckedChangeListener(new SettingsCheckListener(this, (byte) 1));

        root.findViewById(R.id.filter).setVisibility(View.GONE);
        root.findViewById(R.id.tags_recyclerview).setVisibility(View.GONE);
        return root;
    }

    /** The notes summary screen when it is the parent, else the activity. */
    private androidx.lifecycle.ViewModelStoreOwner requireParentFragmentOrActivity() {
        androidx.fragment.app.Fragment parent = getParentFragment();
        return parent != null ? parent : requireActivity();
    }
}
