package unnamed;

import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import flar2.appdashboard.backups.backupLocation.BackupLocationFragment;

public final class StorageCallback extends StorageManager.StorageVolumeCallback {
   public final BackupLocationFragment fragment;

   public StorageCallback(BackupLocationFragment fragment) {
      super();
      this.fragment = fragment;
   }

   /**
    * Volume changes can arrive at any time, and the fragment is refreshed only while it is
    * added.
    */
   @Override
   public final void onStateChanged(StorageVolume volume) {
      if (this.fragment.isAdded()) {
         this.fragment.refresh();
      }
   }
}
