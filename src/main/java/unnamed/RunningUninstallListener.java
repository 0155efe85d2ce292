/*
 * Uninstalls the apps selected in RunningFragment when the dialog's uninstall button is pressed.
 * The selection is copied and cleared on the main thread, the work runs on the shared thread pool,
 * and the view model is refreshed once every package has been tried.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.runningApps.RunningFragment;

import java.util.ArrayList;

/**
 * The uninstall button of RunningFragment's confirm dialog: uninstalls the selected apps without
 * the system screen, kind 0 as root ("pm uninstall"), kind 1 through the Shizuku user service, on
 * the shared pool; then the selection is cleared and the running list reloaded.
 */
public final class RunningUninstallListener implements DialogInterface.OnClickListener {
    public final RunningFragment fragment;
    public final byte kind;

    public RunningUninstallListener(RunningFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        RunningFragment f = this.fragment;
        // Copied before clear() so that the background loop still sees the selection as it was
        // when the button was pressed.
        final ArrayList<String> packages = new ArrayList<>(f.selectionModel.getItems());
        f.selectionModel.clear();
        // The application context is captured so that the background job does not depend on the
        // fragment staying attached.
        final Context context = f.requireContext().getApplicationContext();
        // Captured now, while the fragment is certain to be attached, for use after the loop.
        final AppsViewModel viewModel = f.forceCloseViewModel;
        MainApp.threadPool.submit(() -> {
            for (String packageName : packages) {
                try {
                    if (kind == 0) {
                        ShellJob.create(true, "pm uninstall " + packageName).exec();
                    } else {
                        // The service is fetched again for each package. When it is unavailable,
                        // that package is skipped without any message.
                        IShizukuService service = PermissionChecker.getService(context);
                        if (service != null) {
                            service.uninstallPackage(0, packageName);
                        }
                    }
                } catch (Exception e) {
                    // A package that fails to uninstall is skipped; the others still go.
                    e.printStackTrace();
                }
            }
            // Runs once after the loop, even when some or all packages failed, so the list always
            // reloads.
            viewModel.refresh();
        });
    }
}
