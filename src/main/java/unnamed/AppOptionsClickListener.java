/*
 * Routes taps from two option sheets through one listener class. The constructor used sets either
 * fragment or sheet3 and leaves the other null, and onClick branches on that before switching on
 * kind. For AppOptionsSheet2, kind 0 navigates to the app detail screen, 1 opens the system
 * settings for the package, 2 starts an uninstall, and any other value opens the tags sheet. For
 * AppOptionsSheet3, kind 0 opens the system settings and any other value opens the tags sheet.
 * Every sheet2 action except the uninstall and the tags sheet dismisses the sheet afterwards.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import flar2.appdashboard.R;

public final class AppOptionsClickListener implements View.OnClickListener {
    /**
     * Action selector; the same number means different actions depending on which sheet is set.
     */
    public final byte kind;
    /**
     * Null when this listener was built for an AppOptionsSheet3.
     */
    public final AppOptionsSheet2 fragment;

    /** AppOptionsSheet3's buttons: action 0 opens app info, any other opens the tag sheet. */
    public final AppOptionsSheet3 sheet3;

    /**
     * Leaves sheet3 null, so onClick takes the AppOptionsSheet2 switch below.
     */
    public AppOptionsClickListener(AppOptionsSheet2 appOptionsSheet2, byte b) {
        this.kind = b;
        this.fragment = appOptionsSheet2;
        this.sheet3 = null;
    }

    public AppOptionsClickListener(AppOptionsSheet3 appOptionsSheet3, byte action) {
        this.kind = action;
        this.fragment = null;
        this.sheet3 = appOptionsSheet3;
    }

    @Override
    public final void onClick(View view) {
        // This must be checked first: when sheet3 is set, fragment is null and the switch below
        // would dereference it.
        if (sheet3 != null) {
            onSheet3Click();
            return;
        }
        byte b = this.kind;
        AppOptionsSheet2 appOptionsSheet2 = this.fragment;
        switch (b) {
            case 0:
                Bundle bundle = new Bundle();
                ApplicationInfo applicationInfo = appOptionsSheet2.installedAppInfo;
                // When installedAppInfo is unknown, the destination receives a bundle with no
                // "appinfo" entry.
                if (applicationInfo != null) {
                    bundle.putParcelable("appinfo", applicationInfo);
                }
                try {
                    // A detached sheet, or one without a view, returns here and so also skips the
                    // dismiss below.
                    if (!appOptionsSheet2.isAdded() || appOptionsSheet2.getView() == null) {
                        return;
                    }
                    androidx.navigation.fragment.NavHostFragment.findNavController(appOptionsSheet2).navigate(R.id.action_global_to_appDetail, bundle, null, null);
                } catch (Exception unused) {
                }
                // Reached after navigating or after a navigation exception was swallowed, so the
                // sheet closes either way.
                appOptionsSheet2.dismiss();
                return;
            case 1:
                AppUtils.openAppSettings(appOptionsSheet2.requireContext(), appOptionsSheet2.packageName);
                appOptionsSheet2.dismiss();
                return;
            case 2:
                // "pr" is tested before "ps", so if both are set the dialog wired with
                // UninstallClickListener kind 1 wins; the "ps" branch passes kind 0.
                if (FeatureFlags.getBoolean("pr")) {
                    String string = appOptionsSheet2.requireActivity().getString(R.string.uninstall_dialog_msg_one, new Object[]{appOptionsSheet2.appName});
                    AlertDialogBuilder builder = new AlertDialogBuilder(appOptionsSheet2.requireActivity(), R.style.AppTheme_AlertDialogTheme);
                    builder.params.iconId = R.mipmap.ic_launcher;
                    builder.setTitle(R.string.app_name);
                    builder.setNegativeButton(appOptionsSheet2.requireActivity().getString(17039360), null);
                    builder.setPositiveButton(appOptionsSheet2.requireActivity().getString(R.string.uninstall), new UninstallClickListener(appOptionsSheet2, (byte) 1));
                    builder.params.message = string;
                    // The dialog is stored on the sheet before showing, and is shown only while
                    // the activity is not finishing.
                    appOptionsSheet2.dialog = builder.create();
                    if (!appOptionsSheet2.requireActivity().isFinishing()) {
                        appOptionsSheet2.dialog.show();
                        return;
                    }
                    return;
                } else if (FeatureFlags.getBoolean("ps")) {
                    String string2 = appOptionsSheet2.requireActivity().getString(R.string.uninstall_dialog_msg_one, new Object[]{appOptionsSheet2.appName});
                    AlertDialogBuilder builder2 = new AlertDialogBuilder(appOptionsSheet2.requireActivity(), R.style.AppTheme_AlertDialogTheme);
                    builder2.params.iconId = R.mipmap.ic_launcher;
                    builder2.setTitle(R.string.app_name);
                    builder2.setNegativeButton(appOptionsSheet2.requireActivity().getString(17039360), null);
                    builder2.setPositiveButton(appOptionsSheet2.requireActivity().getString(R.string.uninstall), new UninstallClickListener(appOptionsSheet2, (byte) 0));
                    builder2.params.message = string2;
                    appOptionsSheet2.dialog = builder2.create();
                    if (!appOptionsSheet2.requireActivity().isFinishing()) {
                        appOptionsSheet2.dialog.show();
                        return;
                    }
                    return;
                } else {
                    try {
                        // Without either flag, the system delete screen is launched for the
                        // package with request code 321. A missing handler shows a toast, and a
                        // null installedAppInfo raises a NullPointerException that is only
                        // printed.
                        Intent intent = new Intent("android.intent.action.DELETE", Uri.parse("package:" + appOptionsSheet2.installedAppInfo.packageName));
                        intent.putExtra("android.intent.extra.RETURN_RESULT", true);
                        appOptionsSheet2.startActivityForResult(intent, 321);
                        return;
                    } catch (ActivityNotFoundException unused2) {
                        Toast.makeText(appOptionsSheet2.requireContext(), R.string.activity_not_found, 0).show();
                        return;
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            default:
                TagsBottomSheetFragment tagsBottomSheetFragment = new TagsBottomSheetFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putString("pName", appOptionsSheet2.packageName);
                bundle2.putIntegerArrayList("tagList", appOptionsSheet2.usageItems);
                tagsBottomSheetFragment.setArguments(bundle2);
                // Skips showing when a fragment tagged "TAG" already exists, so repeated taps do
                // not stack tag sheets.
                if (appOptionsSheet2.getParentFragmentManager().findFragmentByTag("TAG") == null) {
                    tagsBottomSheetFragment.show(appOptionsSheet2.getParentFragmentManager(), "TAG");
                }
                return;
        }
    }

    /**
     * Kind 0 opens system settings and dismisses; any other kind shows the tags sheet built from
     * items without first checking for an existing "TAG" fragment.
     */
    private void onSheet3Click() {
        AppOptionsSheet3 fragment = sheet3;
        switch (kind) {
            case 0:
                AppUtils.openAppSettings(fragment.requireContext(), fragment.packageName);
                fragment.dismiss();
                break;
            default:
                TagsBottomSheetFragment tagsBottomSheetFragment = new TagsBottomSheetFragment();
                Bundle bundle = new Bundle();
                bundle.putString("pName", fragment.packageName);
                bundle.putIntegerArrayList("tagList", fragment.items);
                tagsBottomSheetFragment.setArguments(bundle);
                tagsBottomSheetFragment.show(fragment.getParentFragmentManager(), "TAG");
                break;
        }
    }
}
