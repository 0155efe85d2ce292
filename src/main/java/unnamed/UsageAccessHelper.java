/*
 * Shows the usage-access instruction as a long toast; openSettings and showPrompt do the same
 * thing.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import flar2.appdashboard.R;

/**
 * Shown while the system usage-access screen is open: a long toast telling the user what to
 * grant there. The caller starts the settings screen itself.
 */
public final class UsageAccessHelper {
    public final Activity activity;

    public UsageAccessHelper(Activity activity) {
        this.activity = activity;
    }

    public void showPrompt() {
        // The application context is used, so the toast does not depend on the activity staying in
        // front while the settings screen opens.
        Toast.makeText(activity.getApplicationContext(), R.string.usage_permission_msg, Toast.LENGTH_LONG).show();
    }

    /** Same prompt; the name ExploreFragment uses after opening the settings screen. */
    public void openSettings() {
        showPrompt();
    }
}
