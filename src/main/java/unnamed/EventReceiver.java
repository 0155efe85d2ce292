/*
 * Forgets the saved device-folder backup grant whenever storage changes. The broadcast receiver
 * and the volume callback both call forgetLostFolder, which reads the backup location flag and the
 * app's persisted URI permissions. When no grant is left, it removes the stored folder entry.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

/**
 * App-wide receiver of storage media broadcasts (kind 4, registered at start): when media comes
 * or goes, a device-folder backup location whose access grant is gone is forgotten, as at start.
 */
public final class EventReceiver extends BroadcastReceiver {
    public final byte kind;

    public EventReceiver(byte kind) {
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        forgetLostFolder(context);
    }

    /** Clears "pbdsfs" when "FOLDER" is the location and no persisted uri permission remains. */
    public static void forgetLostFolder(Context context) {
        // Any failure while reading the flag or the permissions is printed and swallowed. A
        // storage event then leaves the flags untouched instead of crashing the app.
        try {
            if ("FOLDER".equals(FeatureFlags.getString("pbl"))
                    && context.getContentResolver().getPersistedUriPermissions().isEmpty()) {
                FeatureFlags.remove("pbdsfs");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The same check for storage volume changes (API 30+), registered at start. */
    public static final class VolumeCallback extends StorageManager.StorageVolumeCallback {
        public final Context context;

        public VolumeCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onStateChanged(StorageVolume volume) {
            forgetLostFolder(context);
        }
    }
}
