package unnamed;

import android.os.storage.StorageManager$StorageVolumeCallback;
import android.os.storage.StorageVolume;

public final class StorageStateListener extends StorageManager$StorageVolumeCallback {
    public void onStateChanged(StorageVolume volume) {
        // Volume changes are ignored until a repository instance exists.
        BackupRepository instance = BackupRepository.instance;
        if (instance != null) {
            instance.refresh();
        }
    }
}
