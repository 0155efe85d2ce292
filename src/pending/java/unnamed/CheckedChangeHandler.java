package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

import java.util.concurrent.CompletableFuture;

/**
 * Handles checked changes of switches and chips for several screens.
 */
public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    public final byte kind;
    public final Object target;

    /** Layouts that the SMB guest checkbox turns off and on; null for the other screens. */
    public final Object first;
    public final Object second;

    public CheckedChangeHandler(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
        this.first = null;
        this.second = null;
    }

    // SMB screen: the guest checkbox with the username and password layouts
    public CheckedChangeHandler(Object target, Object first, Object second, byte kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        byte kind = this.kind;
        Object target = this.target;
        if (this.first != null) {
            // A guest login needs no username or password, so both fields are turned off while
            // the box is checked.
            ((View) this.first).setEnabled(!isChecked);
            ((View) this.second).setEnabled(!isChecked);
            return;
        }
        // kind selects the target type: 0 StorageItem, 1 Chip, 2 SortDialogFragment, 3
        // MainFragment, any other RepositoryFragment.
        switch (kind) {
            case 0: {
                StorageItem item = (StorageItem)target;
                StorageType key = item.type;
                // The toggle is stored only when a provider is registered for this storage type;
                // otherwise it is not persisted.
                if (BackupSessionFactory.providers.containsKey(key)) {
                    Prefs.putBoolean(BackupSessionFactory.getProvider(key).getValue(), isChecked);
                }
                return;
            }

            case 1: {
                CompoundButton button = compoundButton;
                boolean checked = isChecked;
                Chip chip = (Chip)target;
                Rect rect = Chip.N2;
                ActionHandler z2 = chip.z2;
                // The group handler is updated first, and notifyChanged runs only when select or
                // deselect returns true. The chip's own listener is called afterwards with the
                // same arguments.
                if (z2 != null) {
                    ChipStateHandler c = (ChipStateHandler)((Callback)z2).handler;
                    if (checked
                            ? c.select(chip) : c.deselect(chip, c.selected)) {
                        c.notifyChanged();
                    }
                }
                CompoundButton.OnCheckedChangeListener l = chip.y2;
                if (l != null) {
                    l.onCheckedChanged(button, checked);
                }
                return;
            }

            case 2: {
                boolean z = isChecked;
                SortState sortState = ((SortDialogFragment)target).sortState;
                sortState.reversed = z;
                // The flag is persisted under "drs" before the list is rebuilt.
                Prefs.putBoolean("drs", z);
                ObservableMap observableMap = sortState.items;
                LoadTagsTask loadTag = new LoadTagsTask(sortState, observableMap);
                ClosableThreadPool executorService = sortState.executor;
                // Loading, sorting and notifying run in order on the same executor. If a step
                // completes exceptionally, the steps after it do not run.
                CompletableFuture future = CompletableFuture.supplyAsync(loadTag, executorService);
                SortAndNotifyTask sortAndNotifyTask = new SortAndNotifyTask(sortState, (byte) 0);
                future = future.thenRunAsync(sortAndNotifyTask, executorService);
                SortAndNotifyTask notifyTask = new SortAndNotifyTask(sortState, (byte) 1);
                future.thenRunAsync(notifyTask, executorService);
                return;
            }

            case 3: {
                boolean z = isChecked;
                MainFragment fragment = (MainFragment)target;
                int[] labels = MainFragment.SORT_LABELS;
                AppDataController controller = fragment.viewModel;
                controller.sortReversed = z;
                // Persisted under "trs"; the reassign task then runs on the controller's executor.
                Prefs.putBoolean("trs", z);
                controller.executor.submit(new CategoryAssignTask(controller, (byte) 0));
                return;
            }
            default: {
                boolean reverse = isChecked;
                RepositoryFragment fragment = (RepositoryFragment)target;
                int[] labels = RepositoryFragment.SORT_LABELS;
                RepositoryModel repository = fragment.repository;
                // Only the in-memory flag changes here; no preference is written in this case.
                repository.reverseOrder = reverse;
                repository.executor.submit(new AppListSyncTask(repository, (byte) 0));
                return;
            }
        }
    }
}
