/*
 * Bottom sheet for choosing the sort order, filter flags and tags of the app list owned by the
 * parent AppListFragment. onCreateView builds the chips from static label tables, seeds their
 * checked states from the parent's AppListViewModel and attaches listeners that write changes
 * back. The tag list reaches a RecyclerView through the view model's MediatorLiveData. The reset
 * menu action empties the persisted tag set, resets the view model and unchecks the controls. A
 * main-thread Handler is emptied in onDestroyView, and the destroyed flag records that the view is
 * gone.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import flar2.appdashboard.R;
import flar2.appdashboard.applist.View.AppListFragment;
import flar2.appdashboard.flowlayoutmanager.FlowLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class WishlistFilterSheet3 extends BottomSheetDialogFragment implements TagSelectionListener {
    /** The tag the sheet is shown under. */
    public static final String TAG = "WishlistFilterSheet3";

    public ChipGroup sortGroup;

    public ChipGroup filterGroup;

    public MaterialCheckBox reverseSwitch;

    public MaterialCheckBox matchSwitch;

    public AppListViewModel viewModel;

    /**
     * Posts work to the main thread; onDestroyView removes everything still pending, so nothing
     * posted runs after the views are released.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * String resources for the sort chips. A chip's id is its index in this array, and
     * viewModel.sortMode and sortGroup.check refer to that index.
     */
    public static int[] sortLabels;

    /**
     * Maps each single-bit filter flag to its label; it is rebuilt on every onCreateView.
     */
    public static SparseIntArray filterLabels;

    /**
     * The shared tag selection: SelectionStore.instance if it exists, or a store created under the
     * "paltfl" key.
     */
    public SelectionStore tagStore;

    /** Set in onDestroyView. */
    public boolean destroyed;

    /**
     * Creates a plain BottomSheetDialog on the fragment's context; the dim level is set later, in
     * onCreateView.
     */
    @Override
    public final BottomSheetDialog onCreateDialog(Bundle savedInstanceState) {
        Context requireContext = requireContext();
        return new BottomSheetDialog(requireContext);
    }

    /**
     * TagSelectionListener requires this callback and onTagRemoved, but both are empty here; only
     * onTagToggled changes the store.
     */
    @Override
    public final void onTagSelected(boolean z, List list, AppEntry2 entry) {
    }

    @Override
    public final void onTagRemoved(AppEntry2 entry) {
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_filter, menu);
    }

    /**
     * The store takes tags as strings, so the id is passed as text, for example "12" for tag id
     * 12.
     */
    @Override
    public final void onTagToggled(boolean z, AppEntry2 entry) {
        this.tagStore.toggleTag("" + entry.tagId);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View inflate = layoutInflater.inflate(R.layout.wishlist_filter_bottom_sheet, viewGroup, false);
        // getDialog() can return null when the fragment is not shown as a dialog. The
        // NullPointerException is swallowed, so only the dim setting is skipped.
        try {
            if (getDialog().getWindow() != null) {
                getDialog().getWindow().setDimAmount(0.4f);
            }
        } catch (NullPointerException unused) {
        }
        MaterialToolbar materialToolbar = inflate.findViewById(R.id.toolbar);
        materialToolbar.setOnMenuItemClickListener(new FilterListener(this));
        materialToolbar.setNavigationOnClickListener(new NavigationClickListener(this, (byte) 0));
        // Each key is a distinct power of two, so each chip maps to one bit of
        // viewModel.filterFlags. SparseIntArray keeps its keys sorted, so the archived bit 262144
        // becomes the last chip even though it is put before 8192.
        SparseIntArray labels = new SparseIntArray();
        labels.put(1, R.string.user_apps);
        labels.put(2, R.string.system_apps);
        labels.put(4, R.string.updated);
        labels.put(8, R.string.str_new);
        labels.put(16, R.string.play_store);
        labels.put(32, R.string.other_installer);
        labels.put(64, R.string.not_tagged);
        labels.put(128, R.string.backup);
        labels.put(256, R.string.no_backup);
        labels.put(512, R.string.autobackup);
        labels.put(1024, R.string.disabled);
        labels.put(2048, R.string.paused);
        labels.put(4096, R.string.hidden);
        // The archived filter is offered only where ArchiveUtils.supportsArchive() is true.
        if (ArchiveUtils.supportsArchive()) {
            labels.put(262144, R.string.archived);
        }
        labels.put(8192, R.string.split_apk);
        labels.put(16384, R.string.bit32);
        labels.put(32768, R.string.adfree);
        labels.put(65536, R.string.paid);
        labels.put(131072, R.string.update_available);
        filterLabels = labels;
        sortLabels = new int[]{R.string.name, R.string.size, R.string.most_used, R.string.last_used, R.string.last_updated, R.string.install_date, R.string.target_sdk, R.string.rating, R.string.downloads};
        // Reuses the process-wide store if one exists; otherwise it creates one and publishes it
        // as SelectionStore.instance, so later sheets share the same tags.
        SelectionStore store = SelectionStore.instance;
        if (store == null) {
            store = new SelectionStore("paltfl");
            SelectionStore.instance = store;
        }
        this.tagStore = store;
        RecyclerView recyclerView = inflate.findViewById(R.id.tags_recyclerview);
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        flowLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(flowLayoutManager);
        // The adapter starts with an empty list and no listener; the observer registered below
        // receives this sheet and the RecyclerView.
        recyclerView.setAdapter(new IdAdapter(getContext(), (ArrayList) null, (List) new ArrayList(), (TagSelectionListener) null));
        AppListViewModel model = ((AppListFragment) requireParentFragment()).appListViewModel;
        this.viewModel = model;
        androidx.lifecycle.MediatorLiveData mediatorLiveData = model.changeSource;
        // Sources are attached only while the mediator has no value yet, so reopening the sheet
        // after data has arrived does not attach them again. addSource exceptions, such as a
        // source already added with a different observer, are ignored.
        if (mediatorLiveData.getValue() == null) {
            try {
                mediatorLiveData.addSource(model.selectedTags.selection, new SourceObserver(model, (byte) 0));
            } catch (Exception unused2) {
            }
            try {
                mediatorLiveData.addSource(model.tagsLiveData, new SourceObserver(model, (byte) 1));
            } catch (Exception unused3) {
            }
        }
        // Observed with this fragment as the lifecycle owner, so delivery follows the fragment's
        // lifecycle rather than the view's.
        mediatorLiveData.observe(this, new ConsumerDispatch(this, recyclerView, (byte) 14));
        this.sortGroup = inflate.findViewById(R.id.sort_by);
        this.reverseSwitch = inflate.findViewById(R.id.reverse_switch);
        this.filterGroup = inflate.findViewById(R.id.filter);
        this.matchSwitch = inflate.findViewById(R.id.match_switch);
        // Sort chip ids equal their index; for example, the R.string.size chip gets id 1, so a
        // sortMode of 1 checks it.
        for (int i = 0; i < sortLabels.length; i++) {
            int i2 = sortLabels[i];
            Chip chip = (Chip) getLayoutInflater().inflate(R.layout.filter_chip, this.sortGroup, false);
            chip.setId(i);
            chip.setText(i2);
            this.sortGroup.addView(chip, i);
        }
        // Each initial state is applied before its listener is set, so restoring the saved state
        // does not fire the listeners.
        this.sortGroup.check(this.viewModel.sortMode);
        this.sortGroup.setOnCheckedChangeListener(new FilterListener(this));
        this.reverseSwitch.setChecked(this.viewModel.reverseSort);
        this.reverseSwitch.setOnCheckedChangeListener(new SwitchListener(this, (byte) 0));
        // A filter chip is checked when its key's bit is set in filterFlags; for example,
        // filterFlags 5 checks the chips for keys 1 and 4.
        for (int i3 = 0; i3 < filterLabels.size(); i3++) {
            ChipGroup chipGroup = this.filterGroup;
            int key = filterLabels.keyAt(i3);
            int value = filterLabels.valueAt(i3);
            // The chip is inflated against sortGroup only to get layout params; it is then added
            // to filterGroup.
            Chip chip2 = (Chip) getLayoutInflater().inflate(R.layout.filter_chip, this.sortGroup, false);
            chip2.setText(value);
            chip2.setChecked((this.viewModel.filterFlags & key) != 0);
            chip2.setOnCheckedChangeListener(new TagChipListener(this, key, (byte) 1));
            chipGroup.addView(chip2);
        }
        // Focuses the first sort chip; this relies on sortLabels being non-empty.
        this.sortGroup.getChildAt(0).requestFocus();
        this.matchSwitch.setChecked(this.viewModel.hideAutoManaged);
        this.matchSwitch.setOnCheckedChangeListener(new SwitchListener(this, (byte) 1));
        return inflate;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.destroyed = true;
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != R.id.action_reset) {
            return false;
        }
        // Clears the shared tag set in place, persists it through the store and saves it under the
        // store's preference key. It then resets the view model and returns the controls to their
        // defaults, with sort chip 0 checked.
        SelectionStore store = this.tagStore;
        ConcurrentHashMap.KeySetView tags = (ConcurrentHashMap.KeySetView) store.tags;
        tags.clear();
        store.persist(tags);
        FeatureFlags.saveStringSet(store.prefKey, tags);
        this.viewModel.resetFilters();
        this.sortGroup.check(0);
        this.filterGroup.clearCheck();
        this.reverseSwitch.setChecked(false);
        this.matchSwitch.setChecked(false);
        return true;
    }
}
