/*
 * A storage volume callback: when any volume changes state, it asks the shared BackupRepository to
 * refresh, and it does nothing while no repository instance exists.
 */
package unnamed;

import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

public final class StorageStateListener extends StorageManager.StorageVolumeCallback {
    @Override
    public void onStateChanged(StorageVolume volume) {
        BackupRepository instance = BackupRepository.instance;
        if (instance != null) {
            instance.refresh();
        }
    }
}
