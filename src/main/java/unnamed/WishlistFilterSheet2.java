/*
 * Bottom sheet that edits how the backups list is sorted and filtered, working on the parent
 * BackupFragment's PackagesViewModel. Sort chips, status chips, two checkboxes and a tag list each
 * write one setting to the view model, save it with FeatureFlags, and submit a BackupTask so the
 * list is rebuilt on the view model's executor. The reset menu item puts every setting back to its
 * default and updates the widgets to match. onCreateView must run before any handler because it
 * sets backupViewModel, wishlistRepository and the chip groups.
 */
package unnamed;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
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
import flar2.appdashboard.backups.BackupFragment.BackupFragment;
import flar2.appdashboard.flowlayoutmanager.FlowLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ConcurrentHashMap;

public class WishlistFilterSheet2 extends BottomSheetDialogFragment implements TagSelectionListener {
   public static final int[] FILTER_SORT_LABELS = new int[]{R.string.name, R.string.latest, R.string.backup_status};
   /**
    * Keys are single bits, so the chosen statuses combine into one int. Picking current (1) and
    * installed (4) gives filterMode 5.
    */
   public static final android.util.SparseIntArray FILTER_STATUS_FLAGS;
   /** Read by the toolbar's navigation listener (EmptyClickListener kind 3). */
   public static final int[] ATTRS = FILTER_SORT_LABELS;

   static {
      // Status filter bit -> chip label
      final android.util.SparseIntArray map = new android.util.SparseIntArray();
      map.put(1, R.string.current);
      map.put(2, R.string.out_of_date);
      map.put(4, R.string.installed);
      map.put(8, R.string.not_installed);
      map.put(16, R.string.autobackup);
      map.put(32, R.string.autobackup_disabled);
      FILTER_STATUS_FLAGS = map;
   }

   public PackagesViewModel backupViewModel;
   public MaterialCheckBox matchSwitch;
   public final Handler mainHandler = new Handler(Looper.getMainLooper());
   public ChipGroup filterChipGroup;
   public MaterialCheckBox reverseSwitch;
   public ChipGroup sortChipGroup;
   /** The backups' tag filter (tag ids as strings). */
   public SelectionStore wishlistRepository;

   @Override
   public final void onTagSelected(boolean checked, List tags, AppEntry2 entry) {
   }

   @Override
   public final android.app.Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
      Context context = requireContext();
      return new com.google.android.material.bottomsheet.BottomSheetDialog(context);
   }

   @Override
   public final void onTagRemoved(AppEntry2 entry) {
   }

   @Override
   public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      inflater.inflate(R.menu.menu_filter, menu);
   }

   @Override
   public final void onTagToggled(boolean checked, AppEntry2 entry) {
      // The tag's id is stored as text; the list is then filtered again.
      this.wishlistRepository.toggleTag("" + entry.tagId);
      // Task code 0 is the same refilter that the status chips submit.
      this.backupViewModel.executor.submit(new BackupTask(this.backupViewModel, (byte) 0));
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.wishlist_filter_bottom_sheet, container, false);
      // Dims the area behind the sheet to 40%.
      try {
         getDialog().getWindow().setDimAmount(0.4F);
      } catch (NullPointerException e) {
         // the dialog or its window may not exist yet
      }

      Toolbar toolbar = (MaterialToolbar) view.findViewById(R.id.toolbar);
      toolbar.setOnMenuItemClickListener(new FilterMenuListener(this));
      toolbar.setNavigationOnClickListener(new TaggedClickListener(this, (byte) 3));
      this.wishlistRepository = SelectionStore.getInstance();
      RecyclerView tagsRecyclerView = (RecyclerView) view.findViewById(R.id.tags_recyclerview);
      FlowLayoutManager layoutManager = new FlowLayoutManager();
      layoutManager.setAutoMeasureEnabled(true);
      tagsRecyclerView.setLayoutManager(layoutManager);
      // Starts empty with no listener. The tag observer registered below fills it when tag data
      // arrives.
      tagsRecyclerView.setAdapter(new IdAdapter(this.requireActivity(), (ArrayList) null, new ArrayList(), (TagSelectionListener) null));
      PackagesViewModel viewModel = ((BackupFragment) this.requireParentFragment()).viewModel;
      this.backupViewModel = viewModel;
      // The tags (tagdata) become the filter chips.
      viewModel.tagObserver.observe(this, new ConsumerDispatch(this, tagsRecyclerView, (byte) 11));
      this.sortChipGroup = (ChipGroup) view.findViewById(R.id.sort_by);
      this.reverseSwitch = (MaterialCheckBox) view.findViewById(R.id.reverse_switch);
      this.filterChipGroup = (ChipGroup) view.findViewById(R.id.filter);
      this.matchSwitch = (MaterialCheckBox) view.findViewById(R.id.match_switch);

      for (int i = 0; i < FILTER_SORT_LABELS.length; ++i) {
         int label = FILTER_SORT_LABELS[i];
         Chip chip = (Chip) this.getLayoutInflater().inflate(R.layout.filter_chip, this.sortChipGroup, false);
         // The chip id equals the index into FILTER_SORT_LABELS. That lets check(sortMode) select
         // chip 0, 1 or 2 directly, and lets reset check chip 1 ("latest").
         chip.setId(i);
         chip.setText(label);
         this.sortChipGroup.addView(chip, i);
      }

      // The saved state is applied before the listeners are attached, so restoring it does not
      // submit tasks.
      this.sortChipGroup.check(this.backupViewModel.sortMode);
      this.sortChipGroup.setOnCheckedChangeListener(new FilterMenuListener(this));
      this.reverseSwitch.setChecked(this.backupViewModel.showBackups);
      this.reverseSwitch.setOnCheckedChangeListener(new SettingToggleListener(this, (byte) 0));

      for (int i = 0; i < FILTER_STATUS_FLAGS.size(); ++i) {
         int flag = FILTER_STATUS_FLAGS.keyAt(i);
         int label = FILTER_STATUS_FLAGS.valueAt(i);
         // The sort group serves only as the layout parent for inflation. The chip is not attached
         // there and is added to filterChipGroup below.
         Chip chip = (Chip) this.getLayoutInflater().inflate(R.layout.filter_chip, this.sortChipGroup, false);
         chip.setText(label);
         chip.setChecked((this.backupViewModel.filterMode & flag) != 0);
         chip.setOnCheckedChangeListener((button, checked) -> {
            // Each status chip sets or clears its bit of the status filter ("bs").
            PackagesViewModel vm = this.backupViewModel;
            // Sets or clears only this chip's bit. With filterMode 5, unchecking installed (4)
            // gives 5 & ~4 = 1.
            vm.filterMode = checked ? (vm.filterMode | flag) : (vm.filterMode & ~flag);
            FeatureFlags.putInt(vm.filterMode, "bs");
            vm.executor.submit(new BackupTask(vm, (byte) 0));
         });
         this.filterChipGroup.addView(chip);
      }

      this.sortChipGroup.getChildAt(0).requestFocus();
      this.matchSwitch.setChecked(this.backupViewModel.showAppMode);
      this.matchSwitch.setOnCheckedChangeListener(new SettingToggleListener(this, (byte) 1));
      return view;
   }

   @Override
   public final void onDestroyView() {
      super.onDestroyView();
   }

   @Override
   public final boolean onOptionsItemSelected(MenuItem item) {
      if (item.getItemId() != R.id.action_reset) {
         return false;
      } else {
         SelectionStore repository = SelectionStore.getInstance();
         // The tag set is cleared in place and then saved empty under the repository's own key, so
         // stored and in-memory tags agree.
         ConcurrentHashMap.KeySetView tags = (ConcurrentHashMap.KeySetView) repository.tags;
         tags.clear();
         repository.notifySelectionChanged();
         FeatureFlags.putStringSet(repository.prefKey, tags);
         PackagesViewModel viewModel = this.backupViewModel;
         int sortOrder = viewModel.sortMode;
         AbstractExecutorService executor = viewModel.executor;
         // Sort order, reverse and app mode are each saved, and a code-4 task is submitted, only
         // when the value changes from the default. The status filter is always reset with a
         // code-0 task.
         if (sortOrder != 1) {
            viewModel.sortMode = 1;
            FeatureFlags.putInt(1, "bsb");
            executor.submit(new BackupTask(viewModel, (byte) 4));
         }

         if (viewModel.showBackups) {
            viewModel.showBackups = false;
            FeatureFlags.putBoolean("brs", false);
            executor.submit(new BackupTask(viewModel, (byte) 4));
         }

         if (viewModel.showAppMode) {
            viewModel.showAppMode = false;
            FeatureFlags.putBoolean("bam", false);
            executor.submit(new BackupTask(viewModel, (byte) 4));
         }

         viewModel.filterMode = 0;
         FeatureFlags.putInt(0, "bs");
         executor.submit(new BackupTask(viewModel, (byte) 0));
         // The model is reset before the widgets, so any listener calls these widget changes cause
         // find the values already at their defaults. applySortOrder(1), for example, then changes
         // nothing.
         this.sortChipGroup.check(1);
         this.filterChipGroup.clearCheck();
         this.reverseSwitch.setChecked(false);
         this.matchSwitch.setChecked(false);
         return true;
      }
   }

   /** The sort chip picked (FilterMenuListener, after 200 ms): sort order "bsb", list sorted again. */
   public final void applySortOrder(int index) {
      PackagesViewModel vm = this.backupViewModel;
      // Picking the chip that is already active does nothing. No write and no resort happen.
      if (vm.sortMode != index) {
         vm.sortMode = index;
         FeatureFlags.putInt(index, "bsb");
         vm.executor.submit(new BackupTask(vm, (byte) 4));
      }
   }

   /** The toolbar's navigation (close) button. */
   public final void onActionClicked() {
      dismiss();
   }
}
