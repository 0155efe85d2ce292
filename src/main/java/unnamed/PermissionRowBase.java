/*
 * Shared base type of the mode 3 rows; it adds nothing beyond BaseViewHolder.
 */
package unnamed;

import android.view.View;

/**
 * Base of the rows of one app's permission list (AppListAdapter2 mode 3): the chip header and the permission switch rows.
 */
public class PermissionRowBase extends BaseViewHolder {

    public PermissionRowBase(View view) {
        super(view);
    }
}
