/*
 * Adds only a chip field to the row base; it stays null until assigned from outside.
 */
package unnamed;

import android.view.View;
import com.google.android.material.chip.Chip;

/**
 * The group header chip of one app's permission list (AppListAdapter2 mode 3, permissions_recyclerview_header).
 */
public final class PermissionChipHolder extends PermissionRowBase {
    public Chip chip;

    public PermissionChipHolder(View view) {
        super(view);
    }
}
