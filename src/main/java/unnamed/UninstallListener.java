/*
 * Dialog handler that turns each entry of a mixed list into a package name. For each one it starts
 * the system uninstall screen under request code 322, asking for a result. Entries with no package
 * are skipped. packageOf accepts AppItem, AppInfo3, ApplicationInfo or String.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.widget.Toast;

import flar2.appdashboard.R;
import flar2.appdashboard.explore.ExploreFragment;

import java.util.List;

/**
 * Confirms the explore screen's "uninstall unused apps" dialog (kind 6): asks the system to
 * uninstall each listed app; results come back under request code 322, which reloads the cards.
 */
public final class UninstallListener implements DialogInterface.OnClickListener {
    public final ExploreFragment fragment;
    public final List apps;
    public final byte kind;

    public UninstallListener(ExploreFragment fragment, List apps, byte kind) {
        this.fragment = fragment;
        this.apps = apps;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // Each package gets its own startActivityForResult, so onActivityResult receives one
            // 322 result per app started.
            for (Object app : apps) {
                String packageName = packageOf(app);
                if (packageName == null) {
                    continue;
                }
                Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
                // EXTRA_RETURN_RESULT makes the uninstaller report its outcome back to the
                // fragment instead of finishing silently.
                intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                fragment.startActivityForResult(intent, 322);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(fragment.requireContext(), R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /** The package of one list entry (an app row, an ApplicationInfo or a package name). */
    public static String packageOf(Object app) {
        if (app instanceof AppItem) {
            return ((AppItem) app).packageName;
        }
        if (app instanceof AppInfo3) {
            return ((AppInfo3) app).packageName;
        }
        if (app instanceof ApplicationInfo) {
            return ((ApplicationInfo) app).packageName;
        }
        // Unknown types, and null, give null, which onClick treats as a skip.
        return app instanceof String ? (String) app : null;
    }
}
