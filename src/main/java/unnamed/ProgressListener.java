/*
 * Implemented by the backup screens. It has no default methods, so every implementer must handle
 * both events.
 */
package unnamed;

import android.os.Bundle;

/**
 * A backup screen's side of the backup flow: a status message from the backup/install activity,
 * and a finished backup dialog (its result bundle) asking for the backup list to be loaded again.
 */
public interface ProgressListener {
    void onActivityStatus(int message, String type);

    void onBackupRequested(Bundle dialogResult);
}
