/*
 * Callback through which restore results reach the screen that handles them.
 */
package unnamed;

import android.os.Bundle;

/**
 * What a RestoreReceiver hands the restore service's result broadcasts to (MainActivity).
 */
public interface RestoreHelper {
    void onRestoreResult(Bundle extras);
}
