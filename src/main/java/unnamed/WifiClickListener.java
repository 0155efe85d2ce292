/*
 * Builds a two-item popup when a remote location row's overflow button is clicked. The row's view
 * type indexes BackendType, which selects the provider. The choice is saved in Prefs, and the row
 * at the position read at click time is redrawn.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

import flar2.appdashboard.R;

/**
 * The overflow menu of a remote location row in the backup-location list (SMB, SFTP, WebDAV,
 * S3): "connect" makes the location the backup location, "remove" forgets its saved connection.
 * wifiOnly tells whether the location has a Wi-Fi-only setting (every remote provider has).
 */
public final class WifiClickListener implements View.OnClickListener {
    public final MainListAdapter adapter;
    public final Context context;
    public final boolean wifiOnly;
    public final SmbViewHolder holder;

    public WifiClickListener(MainListAdapter adapter, Context context, boolean wifiOnly, SmbViewHolder holder) {
        this.adapter = adapter;
        this.context = context;
        this.wifiOnly = wifiOnly;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        int position = holder.getBindingAdapterPosition();
        // A negative position means the row is no longer bound, for example during removal, so the
        // click is ignored.
        if (position < 0) {
            return;
        }
        // The adapter's view type must be a BackendType ordinal, or this index is out of range or
        // names the wrong type.
        BackendType type = BackendType.values()[holder.getItemViewType()];
        BackupProvider provider = BackupProviderRegistry.forType(type);
        if (provider == null) {
            return;
        }
        PopupMenu popup = new PopupMenu(context, view);
        // Item ids 3 and 2 tell the two choices apart in the listener, and the order argument puts
        // connect above remove.
        popup.getMenu().add(0, 3, 0, R.string.connect);
        popup.getMenu().add(0, 2, 1, R.string.remove);
        popup.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == 3) {
                // The enum name is stored, and the remove branch compares against that same name.
                Prefs.setString("pbl", type.name());
            } else {
                // The saved connection of this location type is dropped; a chosen location of
                // this type falls back to none.
                Prefs.setString(provider.getDataKey(), null);
                if (type.name().equals(Prefs.getString("pbl"))) {
                    Prefs.setString("pbl", null);
                }
            }
            // The position captured at click time is reused, so the row redraws to show the new
            // choice.
            adapter.notifyItemChanged(position);
            return true;
        });
        popup.show();
    }
}
