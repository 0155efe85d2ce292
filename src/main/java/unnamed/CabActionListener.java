/*
 * Runs one selection-bar action over the packages currently selected in the fragment, then clears
 * the selection and asks the view model to reload. The trusted-app actions read the "ppts" string
 * set, change it and store it back. Uninstall goes through a root shell on the background executor
 * when the "pr" flag is set; otherwise it starts one system uninstall screen per package.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import flar2.appdashboard.permissionsSummary.apps.AppsFragment;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Actions of the permissions app list's selection bar on the selected packages: 4 remove from the
 * trusted apps, 5 add to the trusted apps ("ppts"), 6 uninstall (root silently, otherwise the
 * system uninstall screen per app). The selection is cleared and the apps are scanned again.
 */
public final class CabActionListener implements Runnable {
    public final AppsFragment fragment;
    public final byte action;

    public CabActionListener(AppsFragment fragment, byte action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void run() {
        AppsFragment fragment = this.fragment;
        // Does nothing once the fragment is detached or has no selection model.
        if (!fragment.isAdded() || fragment.selectionModel == null) {
            return;
        }
        // Copied before the selection is cleared, so the background uninstall loop still has the
        // packages.
        ArrayList<String> selected = new ArrayList<>();
        for (Object key : fragment.selectionModel.tagIndex.keySet()) {
            selected.add((String) key);
        }
        Context context = fragment.requireContext().getApplicationContext();
        switch (action) {
            case 4: {
                HashSet trusted = FeatureFlags.getStringSet("ppts");
                trusted.removeAll(selected);
                FeatureFlags.putStringSet("ppts", trusted);
                break;
            }
            case 5: {
                HashSet trusted = FeatureFlags.getStringSet("ppts");
                trusted.addAll(selected);
                FeatureFlags.putStringSet("ppts", trusted);
                break;
            }
            // Any action other than 4 and 5, including 6, uninstalls.
            default:
                if (FeatureFlags.getBoolean("pr")) {
                    AppExecutors.EXECUTOR.execute(() -> {
                        for (String pkg : selected) {
                            ShellJob.create(true, "pm uninstall " + pkg).exec();
                        }
                    });
                } else {
                    for (String pkg : selected) {
                        // The package: URI names the app for ACTION_DELETE; NEW_TASK is needed
                        // because an application context starts the activity.
                        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", pkg, null));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // A failure to start one screen is ignored, so the remaining packages
                        // still get theirs.
                        try {
                            context.startActivity(intent);
                        } catch (Exception ignored) {
                        }
                    }
                }
        }
        fragment.clearSelection();
        if (fragment.appsViewModel != null) {
            fragment.appsViewModel.refresh();
        }
    }
}
