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
                BackendType key = item.type;
                // The toggle is stored only when a provider is registered for this storage type;
                // otherwise it is not persisted.
                if (BackupProviderRegistry.providers.containsKey(key)) {
                    Prefs.putBoolean(BackupProviderRegistry.forType(key).getTag(), isChecked);
                }
                return;
            }

            case 3: {
                boolean z = isChecked;
                TagFilterBottomSheet fragment = (TagFilterBottomSheet)target;
                int[] labels = TagFilterBottomSheet.SORT_LABELS;
                TagsViewModel controller = fragment.viewModel;
                controller.sortReversed = z;
                // Persisted under "trs"; the reassign task then runs on the controller's executor.
                Prefs.putBoolean("trs", z);
                controller.executor.submit(new CategoryAssignTask(controller, (byte) 0));
                return;
            }
            default:
                // Kinds 1 (Chip's own checked listener, a Material copy), 2 and above 3 (absent
                // SortDialogFragment, RepositoryFragment) are in CheckedChangeHandler_LibraryParts and
                // CheckedChangeHandler_ScreenParts; no code builds them.
                return;
        }
    }
}
