/*
 * Single-method callback interface that is invoked with an Activity instance.
 */
package unnamed;

import android.app.Activity;

public interface ActivityCallback {
    void onActivity(Activity activity);
}
