/*
 * Builds the sync request when the dialog's positive button is pressed. checks, types and
 * uriStrings are parallel by position: every checked position other than the backup's current one
 * becomes a destination, stored as the type's name and its id. The package, app, version and
 * source go in as extras, and SyncService is started as a foreground service.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import flar2.appdashboard.backups.BackupDetails.BackupDetailsFragment;
import flar2.appdashboard.backups.service.SyncService;

import java.util.ArrayList;

/**
 * The "sync to" dialog's sync button: starts SyncService to copy the backup version from its
 * current location (type, currentTarget) to every checked location except the current one.
 */
public final class SyncConfirmListener implements DialogInterface.OnClickListener {
    public final BackupDetailsFragment fragment;
    public final boolean[] checks;
    /**
     * Position of the backup's current location in the dialog list; it is never a destination even
     * when checked.
     */
    public final int selectedIndex;
    public final ArrayList<BackendType> types;
    public final ArrayList<String> uriStrings;
    public final Context context;
    public final BackupItem backup;
    public final BackendType type;
    public final String currentTarget;

    public SyncConfirmListener(BackupDetailsFragment fragment, boolean[] checks, int selectedIndex, ArrayList<BackendType> types,
                               ArrayList<String> uriStrings, Context context, BackupItem backup, BackendType type, String currentTarget) {
        this.fragment = fragment;
        this.checks = checks;
        this.selectedIndex = selectedIndex;
        this.types = types;
        this.uriStrings = uriStrings;
        this.context = context;
        this.backup = backup;
        this.type = type;
        this.currentTarget = currentTarget;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ArrayList<String> destTypes = new ArrayList<>();
        ArrayList<String> destIds = new ArrayList<>();
        // Example: with checks [true, true, false] and selectedIndex 0, only position 1 is sent.
        for (int i = 0; i < checks.length; i++) {
            if (checks[i] && i != selectedIndex) {
                destTypes.add(types.get(i).name());
                destIds.add(uriStrings.get(i));
            }
        }
        // With nothing checked except the source, no service is started.
        if (destTypes.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, SyncService.class);
        intent.putExtra("packageName", backup.packageName);
        intent.putExtra("appName", backup.appName);
        intent.putExtra("versionName", backup.versionName);
        intent.putExtra("sourceType", type.name());
        intent.putExtra("sourceId", currentTarget);
        // Without a uri the service gets no version location extras, only the package, app and
        // version names.
        if (backup.uri != null) {
            intent.putExtra("versionUri", backup.uri.toString());
            intent.putExtra("versionRemotePath", backup.uri.getPath());
        }
        intent.putStringArrayListExtra("destTypes", destTypes);
        intent.putStringArrayListExtra("destIds", destIds);
        context.startForegroundService(intent);
    }
}
