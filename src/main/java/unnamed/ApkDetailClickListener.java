/*
 * Routes clicks on the APK details screen by kind. Kind 1 opens the manifest viewer for the parsed
 * APK, and every other kind opens the app's Play Store page.
 */
package unnamed;

import android.view.View;

import flar2.appdashboard.apkUtils.APKDetails;

import flar2.appdashboard.appDetail.ApkDetailFragment;

/**
 * The APK details screen's other buttons: 1 shows the APK's manifest, 2 its Play Store page.
 */
public final class ApkDetailClickListener implements View.OnClickListener {
    public final ApkDetailFragment fragment;
    public final byte kind;

    public ApkDetailClickListener(ApkDetailFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1: {
                APKDetails details = fragment.apkDetails;
                // The base path is preferred over the original path. The path stays null when no
                // APK details have been loaded yet, and null is what showManifest then receives.
                String path = null;
                if (details != null) {
                    path = details.getPathBase() != null ? details.getPathBase() : details.getPathOrig();
                }
                ActivityClickListener.showManifest(fragment.requireActivity(), fragment.appInfo, path);
                return;
            }
            default:
                AppUtils.openInPlayStore(fragment.requireContext(), fragment.appInfo.packageName);
                return;
        }
    }
}
