/*
 * Hides the install button and shows the installing state on the host screen first, then hands the
 * APK's file uri to ApkInstaller on the shared thread pool so the tap returns at once. host is
 * cast by kind, so it must be an ApkDetailActivity for kind 0 and an ApkDetailFragment for any
 * other kind.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.apkUtils.APKDetails;
import flar2.appdashboard.appDetail.ApkDetailActivity;
import flar2.appdashboard.appDetail.ApkDetailFragment;

import java.io.File;

/**
 * The install button of the APK details screen (kind 0 the activity, 1 the fragment): shows the
 * installing state and installs the APK file in the background. The result arrives through the
 * install result receiver.
 */
public final class InstallClickListener implements View.OnClickListener {
    public final Object host;
    public final APKDetails details;
    public final long installedVersion;
    public final byte kind;

    public InstallClickListener(Object host, APKDetails details, long installedVersion, byte kind) {
        this.host = host;
        this.details = details;
        this.installedVersion = installedVersion;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        final Context context;
        if (kind == 0) {
            ApkDetailActivity activity = (ApkDetailActivity) host;
            context = activity;
            if (activity.loadingLayout != null) {
                activity.loadingLayout.setVisibility(View.VISIBLE);
            }
            // Hiding the button keeps a second tap from starting another install.
            activity.fab.setVisibility(View.GONE);
            activity.showInstalling();
        } else {
            ApkDetailFragment fragment = (ApkDetailFragment) host;
            context = fragment.requireContext();
            fragment.fab.setVisibility(View.GONE);
            fragment.showInstalling();
        }
        // pathBase is preferred; pathOrig is used only when pathBase is null.
        String path = details.getPathBase() != null ? details.getPathBase() : details.getPathOrig();
        final Uri uri = Uri.fromFile(new File(path));
        // Only the application context goes to the worker, so the background task holds no
        // reference to the screen.
        final Context appContext = context.getApplicationContext();
        MainApp.threadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ApkInstaller.installFromUri(appContext, uri);
                } catch (Exception e) {
                    // A failure is only printed; nothing here restores the button or the
                    // installing state.
                    e.printStackTrace();
                }
            }
        });
    }
}
