/*
 * Handles the app usage sheet's two app buttons by kind. It either navigates to the app detail
 * destination with the app info under "appinfo" or starts the uninstall of its package, and then
 * dismisses the sheet.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import flar2.appdashboard.R;

import java.util.Collections;

/**
 * The app usage sheet's app buttons: kind 0 opens the app's details screen, kind 1 the system
 * uninstall screen for it; the sheet closes either way.
 */
public final class AppActionListener implements View.OnClickListener {
    public final AppOptionsSheet3 sheet;
    public final ApplicationInfo appInfo;
    public final byte kind;

    public AppActionListener(AppOptionsSheet3 sheet, ApplicationInfo appInfo, byte kind) {
        this.sheet = sheet;
        this.appInfo = appInfo;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // A click arriving after the sheet was detached is ignored, because findNavController and
        // requireContext need an attached fragment.
        if (!sheet.isAdded()) {
            return;
        }
        if (kind == 0) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("appinfo", appInfo);
            try {
                // Navigation errors, such as an action that is not reachable from the current
                // destination, are printed, and the sheet still closes.
                NavHostFragment.findNavController(sheet).navigate(R.id.action_global_to_appDetail, bundle, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Every kind other than 0 uninstalls, passing a one-element list of package names.
            ResourceUtils.uninstallPackage(sheet.requireContext(), Collections.singletonList(appInfo.packageName));
        }
        sheet.dismiss();
    }
}
