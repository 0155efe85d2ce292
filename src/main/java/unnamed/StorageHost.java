/*
 * Contract through which a usage list passes a tapped row's package, label, icon, id and list
 * position back to its hosting screen.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * A screen that hosts a usage list (MainListAdapter list 3): a tapped row's app is handed back to
 * it (TagOptionsFragment opens that app's usage sheet).
 */
public interface StorageHost {
    void showEditDialog(String packageName, String label, Drawable icon, int id, int position);
}
