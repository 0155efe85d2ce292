/*
 * Dialog handler that gathers package names, either from the constructor array or from a
 * DevListFragment's selection. It then uninstalls them one by one on MainApp.threadPool, through a
 * root shell or the Shizuku service. The two-argument constructor leaves packageNames null, and
 * that null is what selects the dev list route.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.devs.DevListFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Confirms an uninstall dialog: uninstalls the given packages (or the dev list's selection)
 * without the system screen. Mode 0 runs "pm uninstall" as root; mode 1 asks the Shizuku user
 * service. The work runs on the shared pool.
 */
public final class UninstallConfirmListener implements DialogInterface.OnClickListener {
    public final Object fragment;
    public final String[] packageNames;
    public final byte mode;

    public UninstallConfirmListener(Object fragment, byte mode) {
        this(fragment, null, mode);
    }

    public UninstallConfirmListener(Object fragment, String[] packageNames, byte mode) {
        this.fragment = fragment;
        this.packageNames = packageNames;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final List<String> packages;
        if (packageNames != null) {
            packages = new ArrayList<>(Arrays.asList(packageNames));
        } else {
            // Without explicit names the fragment must be a DevListFragment; any other type throws
            // ClassCastException here.
            DevListFragment devList = (DevListFragment) fragment;
            packages = devList.selection.getSelected();
            // The selection is cleared on the main thread at click time, before any uninstall has
            // run.
            devList.selection.clear();
        }
        // Only the application context is captured for the background job; fragment must also be a
        // Fragment or this cast throws.
        final Context context = ((Fragment) fragment).requireContext().getApplicationContext();
        MainApp.threadPool.submit(() -> {
            for (String packageName : packages) {
                try {
                    // Mode 0 runs the root shell; any other mode takes the Shizuku path.
                    if (mode == 0) {
                        ShellJob.create(true, "pm uninstall " + packageName).exec();
                    } else {
                        // The service is fetched again for every package; when it is null, that
                        // package is skipped without any message.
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
        });
    }
}
