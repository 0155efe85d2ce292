/*
 * One listener class serves the five buttons, and the kind byte given at construction selects the
 * action in onClick. Each action reads the sheet's packageName, plus items or appInfo where
 * needed. Every kind except 0 dismisses the sheet once its action has started.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.navigation.fragment.NavHostFragment;

import flar2.appdashboard.R;

import java.util.Collections;
import java.util.HashSet;

/**
 * The app storage sheet's buttons: 0 the tag picker, 1 the app's details, 2 its system settings,
 * 3 ignore the app (joins the ignored apps, "ppia"), 4 uninstall (the system screen). All but the
 * tag picker close the sheet.
 */
public final class SheetClickListener implements View.OnClickListener {
    public final AppStorageSheet sheet;
    public final byte kind;

    public SheetClickListener(AppStorageSheet sheet, byte kind) {
        this.sheet = sheet;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // A click that arrives after the sheet was detached does nothing, because requireContext
        // and the fragment manager need an attached fragment.
        if (!sheet.isAdded()) {
            return;
        }
        switch (kind) {
            case 0: {
                TagsBottomSheetFragment tags = new TagsBottomSheetFragment();
                Bundle args = new Bundle();
                args.putString("pName", sheet.packageName);
                // The current tag ids go in as "tagList" so the picker opens with them already
                // marked.
                args.putIntegerArrayList("tagList", sheet.items);
                tags.setArguments(args);
                tags.show(sheet.getParentFragmentManager(), "TAG");
                // Returning here instead of breaking keeps this sheet open underneath the tag
                // picker.
                return;
            }
            case 1: {
                Bundle args = new Bundle();
                args.putParcelable("appinfo", sheet.appInfo);
                try {
                    // Any exception from navigate is printed, and the sheet still closes
                    // afterwards.
                    NavHostFragment.findNavController(sheet).navigate(R.id.action_global_to_appDetail, args, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 2:
                AppUtils.openAppSettings(sheet.requireContext(), sheet.packageName);
                break;
            case 3: {
                // The saved set is copied into a new HashSet before the add, so the stored
                // instance is not changed in place; adding a package that is already ignored
                // changes nothing.
                HashSet<String> ignored = new HashSet<>(FeatureFlags.getStringSet("ppia"));
                ignored.add(sheet.packageName);
                FeatureFlags.putStringSet("ppia", ignored);
                Toast.makeText(sheet.requireContext(), R.string.app_ignored, Toast.LENGTH_SHORT).show();
                break;
            }
            // Kind 4, and any kind not listed above, starts the uninstall.
            default:
                ResourceUtils.uninstallPackage(sheet.requireContext(), Collections.singletonList(sheet.packageName));
                break;
        }
        sheet.dismiss();
    }
}
