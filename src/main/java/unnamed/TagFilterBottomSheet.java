/*
 * A bottom sheet for the parent TagsFragment's tag list that edits the tag selection, the sort
 * order, the reverse flag and the filter flags. onCreateView builds the sort and filter chips from
 * SORT_LABELS and FILTER_FLAGS, sets their state from the parent's TagsViewModel and wires
 * listeners to them. Tag toggles change the shared SettingsStore selection, which is published and
 * written to FeatureFlags under "ptfl". The view model's appsLiveData is fed by its tags and
 * settings sources and drives the tag RecyclerView. The reset menu action restores defaults in the
 * store, the view model, FeatureFlags and the chips.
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

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import flar2.appdashboard.R;
import flar2.appdashboard.flowlayoutmanager.FlowLayoutManager;
import flar2.appdashboard.tags.TagFragment.TagsFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;

public class TagFilterBottomSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment implements TagSelectionListener {
    /**
     * Chip ids equal the index into this array, so id 0 is app count and id 1 is name;
     * sortChipGroup.check(viewModel.sortMode) depends on that mapping.
     */
    public static final int[] SORT_LABELS = new int[]{R.string.app_count, R.string.name};
    /**
     * Maps each single-bit filter flag to its label. A chip starts checked when its bit is set in
     * viewModel.filterFlags, so flags 5 checks user apps and installed.
     */
    public static final android.util.SparseIntArray FILTER_FLAGS;

    static {
        android.util.SparseIntArray flags = new android.util.SparseIntArray();
        flags.put(1, R.string.user_apps);
        flags.put(2, R.string.system_apps);
        flags.put(4, R.string.installed);
        flags.put(8, R.string.not_installed);
        FILTER_FLAGS = flags;
    }

    public final Handler handler = new Handler(Looper.getMainLooper());
    public ChipGroup sortChipGroup;
    public ChipGroup filterChipGroup;
    public MaterialCheckBox reverseSwitch;
    /**
     * Assigned in onCreateView, so onTagToggled relies on the view having been created first.
     */
    public SettingsStore filterState;
    public TagsViewModel viewModel;
    /** Set once the sheet is destroyed. */
    public boolean callbackHandled;

    @Override
    public com.google.android.material.bottomsheet.BottomSheetDialog onCreateDialog(android.os.Bundle savedInstanceState) {
        Context context = requireContext();
        return new com.google.android.material.bottomsheet.BottomSheetDialog(context);
    }


    @Override
    public void onTagRemoved(AppEntry2 tag) {
    }

    @Override
    public void onTagToggled(boolean isChecked, AppEntry2 tag) {
        // The id is stored as a decimal string, so tag 12 is saved as "12". The isChecked argument
        // is ignored: current membership alone decides between add and remove. Any exception,
        // including a null filterState, is swallowed.
        try {
            SettingsStore store = this.filterState;
            String id = "" + tag.tagId;
            HashSet selection = store.selection;
            // Toggle the tag in the saved selection
            if (selection.contains(id)) {
                selection.remove(id);
            } else {
                selection.add(id);
            }
            // The same set is first published to observers and then written to FeatureFlags, so
            // both see identical contents.
            HashSet updated = store.selection;
            store.publish(updated);
            FeatureFlags.putStringSet("ptfl", updated);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_filter, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tags_filter_bottom_sheet, container, false);
        try {
            // The dialog or its window can be null here; the dim step is then skipped instead of
            // failing view creation.
            getDialog().getWindow().setDimAmount(0.4f);
        } catch (NullPointerException ignored) {
        }
        Toolbar toolbar = (MaterialToolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setOnMenuItemClickListener(new TagFilterListener(this));
        toolbar.setNavigationOnClickListener(new ClickDispatcher2(this, (byte) 18));

        // Reuses the process-wide store, creating and registering it lazily, so this sheet and the
        // reset action work on one selection set.
        SettingsStore store = SettingsStore.instance;
        if (store == null) {
            store = new SettingsStore((byte) 2);
            SettingsStore.instance = store;
        }
        this.filterState = store;
        RecyclerView rv = rootView.findViewById(R.id.tags_recyclerview);
        FlowLayoutManager manager = new FlowLayoutManager();
        manager.setAutoMeasureEnabled(true);
        rv.setLayoutManager(manager);
        // The adapter starts empty and has no listener; TagListObserver below is handed the
        // RecyclerView and reacts to appsLiveData emissions.
        rv.setAdapter(new IdAdapter(requireActivity(), (ArrayList) null, (List) new ArrayList(), (TagSelectionListener) null));
        // requireParentFragment throws unless the sheet is a child fragment, and the cast requires
        // that parent to be a TagsFragment.
        this.viewModel = ((TagsFragment) requireParentFragment()).tagsViewModel;
        TagsViewModel viewModel = this.viewModel;
        androidx.lifecycle.MediatorLiveData tagsLiveData = viewModel.appsLiveData;
        // Sources are added only while the mediator has no value, so reopening the sheet after
        // data loads does not add them again. addSource throws if a source is re-added with a
        // different observer, and the catch blocks swallow that.
        if (tagsLiveData.getValue() == null) {
            try {
                tagsLiveData.addSource(viewModel.tagsLiveData, new SourceObserver(viewModel, (byte) 0));
            } catch (Exception ignored) {
            }
            try {
                tagsLiveData.addSource(viewModel.settings, new SourceObserver(viewModel, (byte) 1));
            } catch (Exception ignored) {
            }
        }
        // Tied to the view lifecycle, so observation stops when the sheet's view is destroyed.
        tagsLiveData.observe(this.getViewLifecycleOwner(), new TagListObserver(this, rv, (byte) 1));
        this.sortChipGroup = rootView.findViewById(R.id.sort_by);
        this.reverseSwitch = rootView.findViewById(R.id.reverse_switch);
        this.filterChipGroup = rootView.findViewById(R.id.filter);
        Chip chip;
        for (int label = 0; label < SORT_LABELS.length; ++label) {
            chip = (Chip) this.getLayoutInflater().inflate(R.layout.filter_chip, this.sortChipGroup, false);
            chip.setId(label);
            chip.setText(SORT_LABELS[label]);
            this.sortChipGroup.addView(chip, label);
        }
        this.sortChipGroup.check(this.viewModel.sortMode);
        this.sortChipGroup.setOnCheckedChangeListener(new TagFilterListener(this));
        this.reverseSwitch.setChecked(this.viewModel.sortReversed);
        this.reverseSwitch.setOnCheckedChangeListener(new CheckedChangeHandler(this, (byte) 3));
        for (int label = 0; label < FILTER_FLAGS.size(); ++label) {
            int flag = FILTER_FLAGS.keyAt(label);
            int flagLabel = FILTER_FLAGS.valueAt(label);
            // With attachToRoot false, the parent passed to inflate only supplies layout params;
            // the chip is attached to filterChipGroup further down.
            chip = (Chip) this.getLayoutInflater().inflate(R.layout.filter_chip, this.sortChipGroup, false);
            chip.setText(flagLabel);
            boolean checked = (this.viewModel.filterFlags & flag) != 0;
            chip.setChecked(checked);
            // Each handler receives this chip's own flag bit, for example 4 for the installed
            // chip.
            chip.setOnCheckedChangeListener(new KeyedCheckedChangeHandler(this, flag, (byte) 4));
            this.filterChipGroup.addView(chip);
        }
        // Focus starts on the first sort chip, which is app count at id 0.
        this.sortChipGroup.getChildAt(0).requestFocus();
        return rootView;
    }

    @Override
    public void onTagSelected(boolean b, List filter, AppEntry2 data) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy, once the fragment's own teardown has run.
        callbackHandled = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Defaults are restored as an empty tag selection, sort mode 0, no reversal and filter
        // flags 0, and each value is also written to FeatureFlags.
        if (item.getItemId() == R.id.action_reset) {
            SettingsStore store = SettingsStore.instance;
            if (store == null) {
                store = new SettingsStore((byte) 2);
                SettingsStore.instance = store;
            }
            HashSet selection = store.selection;
            selection.clear();
            store.publish(selection);
            FeatureFlags.putStringSet("ptfl", selection);
            TagsViewModel model = viewModel;
            model.setSortMode(0);
            // One executor is used for both tasks; each ViewModelTask is submitted only after the
            // fields and flags set just before it.
            AbstractExecutorService executor = model.executor;
            model.sortReversed = false;
            FeatureFlags.putBoolean("trs", false);
            executor.submit(new ViewModelTask(model, (byte) 0));
            model.filterFlags = 0;
            FeatureFlags.putInt(0, "tf");
            executor.submit(new ViewModelTask(model, (byte) 4));
            // Checking id 0 and clearing the filter chips can fire their listeners, which then run
            // after the model has already been reset.
            sortChipGroup.check(0);
            filterChipGroup.clearCheck();
            reverseSwitch.setChecked(false);
            return true;
        }
        // Other menu items return false so default handling can take them.
        return false;
    }
}
