/*
 * Single-method callback that carries a restore result's broadcast extras.
 */
package unnamed;

import android.os.Bundle;

/** Receives the restore service's result (its broadcast's extras). */
public interface RestoreResultListener {
    void onRestoreResult(Bundle extras);
}
