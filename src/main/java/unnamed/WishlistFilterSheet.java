/*
 * Bottom sheet for the not-installed list's sort, filter and tag settings, bound to its parent
 * NotInstalledFragment's AppSortViewModel. onCreateView builds the sort chips, the reverse and
 * match checkboxes and one chip per flag bit from the model's current values, and their listeners
 * write changes back. Tag chips come from the model's repository and toggle a shared FilterState
 * that is saved under "pniltfl". The toolbar's reset item clears the tags and model filters and
 * returns every control to its default.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import flar2.appdashboard.R;
import flar2.appdashboard.flowlayoutmanager.FlowLayoutManager;
import flar2.appdashboard.notInstalled.NotInstalledFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class WishlistFilterSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment implements TagSelectionListener {

    /**
     * Each position is both the sort chip's view id and the sort mode, so model.sortMode 1 checks
     * the second chip.
     */
    public static final int[] SORT_LABELS = {R.string.name, R.string.uninstalled};
    /**
     * The keys are single bits of model.filterFlags, and SparseIntArray keeps them sorted, so the
     * chips appear in ascending bit order. For filterFlags 5, the user_app (1) and not_tagged (4)
     * chips start checked.
     */
    public static final android.util.SparseIntArray FLAG_LABELS;
    /** Read by the toolbar's navigation listener (EmptyClickListener kind 24). */
    public static final int[] ATTRS = SORT_LABELS;
    static {
        android.util.SparseIntArray labels = new android.util.SparseIntArray();
        labels.put(1, R.string.user_app);
        labels.put(2, R.string.system_app);
        labels.put(4, R.string.not_tagged);
        labels.put(8, R.string.backup);
        labels.put(16, R.string.no_backup);
        labels.put(32, R.string.adfree);
        labels.put(64, R.string.paid);
        FLAG_LABELS = labels;
    }

    public ChipGroup sortGroup;
    public ChipGroup filterGroup;
    public MaterialCheckBox reverseSwitch;
    public MaterialCheckBox matchSwitch;
    public AppSortViewModel model;
    /** The not-installed list's tag filter (tag ids as text). */
    public FilterState tagFilter;
    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final android.app.Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
        Context context = requireContext();
        return new com.google.android.material.bottomsheet.BottomSheetDialog(context);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_filter, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.wishlist_filter_bottom_sheet, container, false);
        try {
            // getDialog() or its window can be null, and the caught NullPointerException then just
            // skips the dim setting.
            getDialog().getWindow().setDimAmount(0.4f);
        } catch (NullPointerException ignored) {}
        MaterialToolbar toolbar = root.findViewById(R.id.toolbar);
        toolbar.setOnMenuItemClickListener(new MenuClickHandler(this));
        toolbar.setNavigationOnClickListener(new EmptyClickListener(this, (byte) 24));

        // FilterState.instance is static and created only on first use, so every sheet opened
        // later reuses the same tag selection.
        FilterState f = FilterState.instance;
        if (f == null) {
            f = FilterState.instance = new FilterState((byte) 1);
        }
        this.tagFilter = f;
        RecyclerView chipsRecyclerView = root.findViewById(R.id.tags_recyclerview);
        FlowLayoutManager manager = new FlowLayoutManager();
        manager.setAutoMeasureEnabled(true);
        chipsRecyclerView.setLayoutManager(manager);
        chipsRecyclerView.setAdapter(new IdAdapter(requireActivity(), (ArrayList) null, new ArrayList<>(), (TagSelectionListener) null));

        // The sheet must be shown as a child of a NotInstalledFragment, because any other parent
        // fails this cast.
        NotInstalledFragment host = (NotInstalledFragment) requireParentFragment();
        AppSortViewModel vm = host.notInstalledViewModel;
        this.model = vm;
        // The tags (tagdata) become the filter chips, with the filter's tags checked.
        vm.repository.observe(this, new ConsumerDispatch(this, chipsRecyclerView, (byte) 21));

        sortGroup = root.findViewById(R.id.sort_by);
        reverseSwitch = root.findViewById(R.id.reverse_switch);
        filterGroup = root.findViewById(R.id.filter);
        matchSwitch = root.findViewById(R.id.match_switch);
        for (int i = 0; i < 2; i++) {
            int labelRes = SORT_LABELS[i];
            Chip chip = (Chip)getLayoutInflater()
                    .inflate(R.layout.filter_chip, sortGroup, false);
            chip.setId(i);
            chip.setText(labelRes);
            sortGroup.addView(chip, i);
        }
        sortGroup.check(model.sortMode);
        sortGroup.setOnCheckedChangeListener(new MenuClickHandler(this));
        // Each checked state is set before its listener is attached, so restoring saved values
        // does not write them back.
        reverseSwitch.setChecked(model.reverseOrder);
        reverseSwitch.setOnCheckedChangeListener(new SwitchToggleListener(this, (byte) 0));
        for (int i = 0; i < FLAG_LABELS.size(); i++) {
            int flag = FLAG_LABELS.keyAt(i);
            int labelRes = FLAG_LABELS.valueAt(i);
            Chip chip = (Chip)getLayoutInflater()
                    .inflate(R.layout.filter_chip, sortGroup, false);
            chip.setText(labelRes);
            // This runs before the listener is set, so the initial check starts no filter task.
            chip.setChecked((model.filterFlags & flag) != 0);
            chip.setOnCheckedChangeListener((button, checked) -> {
                // Each chip sets or clears its bit of the filter ("nis"); the list is filtered again.
                model.filterFlags = checked ? (model.filterFlags | flag) : (model.filterFlags & ~flag);
                FeatureFlags.setInt(model.filterFlags, "nis");
                model.executor.submit(new AppSortTask(model, (byte) 2));
            });
            filterGroup.addView(chip);
        }

        // Focus starts on the first sort chip, which the loop above always adds.
        sortGroup.getChildAt(0).requestFocus();
        matchSwitch.setChecked(model.showAllApps);
        matchSwitch.setOnCheckedChangeListener(new SwitchToggleListener(this, (byte) 1));
        return root;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onTagSelected(boolean flag, List list, AppEntry2 data) {}

    @Override
    public final void onTagToggled(boolean flag, AppEntry2 data) {
        FilterState f = this.tagFilter;
        // The tag's id is the key, and each call flips its membership in the selection.
        String key = String.valueOf(data.tagId);
        f.toggle(key);
        // A new HashSet copy of the selection is saved on each toggle, so the stored set is not
        // the live one.
        Prefs.putStringSet("pniltfl", new HashSet(f.selectedTagIds));
    }

    @Override
    public final void onTagRemoved(AppEntry2 data) {}

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the reset item is handled and returns true, and any other item returns false.
        if (item.getItemId() == R.id.action_reset) {
            FilterState mainState = this.tagFilter;
            mainState.clear();
            Prefs.putStringSet("pniltfl", new HashSet());
            model.resetFilters();
            sortGroup.check(0);
            filterGroup.clearCheck();
            // The checkbox listeners are already attached, so setting a checked box to false fires
            // its SwitchToggleListener.
            reverseSwitch.setChecked(false);
            matchSwitch.setChecked(false);
            return true;
        }
        return false;
    }

    /** The toolbar's navigation (close) button. */
    public final void onActionClicked() {
        dismiss();
    }
}
