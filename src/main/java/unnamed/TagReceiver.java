/*
 * One receiver class handles several broadcasts, told apart by the kind it was created with. Kinds
 * 2 and 3 do their own work through AppInfoRepository's taskRunner. All other kinds go to a
 * listener that the owner sets after construction.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Package broadcasts for the whole app. Kinds 2 (installed, removed, updated) and 3 (system app
 * uninstalled or reinstalled) reload the app list in full. Other kinds are handed to the
 * listener set by their owner (e.g. destination and tag broadcasts of a screen).
 */
public final class TagReceiver extends BroadcastReceiver {
    public final byte kind;
    public CancelReceiver.Owner listener;

    public TagReceiver(byte kind) {
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 2:
            case 3: {
                AppInfoRepository repository = AppInfoRepository.getInstance(context);
                // A removed app goes into the history (InstallResultTask 1 takes its package from "packageName").
                if (Intent.ACTION_PACKAGE_FULLY_REMOVED.equals(intent.getAction()) && intent.getData() != null) {
                    // The extra is put on a copy of the intent, so the received intent is left
                    // unchanged.
                    repository.taskRunner.submit(new InstallResultTask((byte) 1, context, new Intent(intent).putExtra("packageName", intent.getData().getSchemeSpecificPart())));
                }
                // A full reload is submitted for every kind 2 or 3 broadcast; for a full removal,
                // it comes after the history task.
                repository.taskRunner.submit(new RepositoryTask(repository, (byte) 1));
                return;
            }
            default:
                // When no listener is set, broadcasts of other kinds are dropped.
                if (listener != null) {
                    listener.onBroadcast(kind, context, intent);
                }
        }
    }
}
