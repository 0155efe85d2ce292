/*
 * Handles taps on a running app row. It reads the adapter's current items and the selection kept
 * in the adapter, and either toggles the row's selection and redraws it or opens the system page
 * for the app.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import java.util.List;

/**
 * Clicks on a running app row (AppListAdapter2 mode 7, rows RunningListItem, selection in the
 * QueryManager kept in adapter.filterSet). Kind 1, the checkbox: selects or unselects the row.
 * Kind 0, the row: while rows are selected it does the same; otherwise it opens the app's system
 * info page (where it can be force stopped).
 */
public final class RunningAppClickListener implements View.OnClickListener {
    public final AppListAdapter2 adapter;
    public final RunningAppHolder holder;
    public final byte kind;

    public RunningAppClickListener(AppListAdapter2 adapter, RunningAppHolder holder, byte kind) {
        this.adapter = adapter;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        List items = (List) adapter.items;
        // The position is read at click time because rows can move after binding; it is
        // NO_POSITION (-1) while the row is being removed, and the bounds check rejects that and
        // any list that has shrunk.
        int position = holder.getBindingAdapterPosition();
        if (position < 0 || position >= items.size()) {
            return;
        }
        RunningListItem item = RunningListItem.from(items.get(position));
        QueryManager selection = (QueryManager) adapter.filterSet;
        // While any row is selected, a tap on the row toggles it like the checkbox does, so
        // selection mode lasts until the last row is unselected.
        if (kind == 1 || !selection.selectedItems.isEmpty()) {
            selection.toggleSelection(position, items.size(), 0L, item.key);
            // The row is redrawn with 1 when it is now selected and 0 when it is not, read back
            // from the selection after the toggle.
            adapter.updateRow(position, selection.isSelected(position, item.key) ? 1 : 0);
            return;
        }
        // The package: URI names the app whose details page opens.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", item.key, null));
        try {
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
