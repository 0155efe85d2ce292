/*
 * Click listener for an app options sheet whose byte mode picks one action: open the app detail
 * screen, launch the app, start an uninstall, or open the tags sheet. Each action reads the
 * package data stored on the AppOptionsSheet. The detail and launch actions then dismiss the
 * sheet, while the uninstall and tags actions leave it open.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.navigation.fragment.NavHostFragment;

import flar2.appdashboard.R;

public final class DetailClickHandler implements View.OnClickListener {
    public final byte mode;
    public final AppOptionsSheet detailFragment;

    public DetailClickHandler(AppOptionsSheet detailFragment, byte mode) {
        this.mode = mode;
        this.detailFragment = detailFragment;
    }

    @Override
    public final void onClick(View view) {
        byte mode = this.mode;
        AppOptionsSheet detailFragment = this.detailFragment;
        switch (mode) {
            case 0: {
                Bundle bundle = new Bundle();
                bundle.putParcelable("appinfo", detailFragment.applicationInfo);
                // The detail screen gets applicationInfo under "appinfo"; navigation and dismissal
                // happen only while the sheet is added and still has a view, and otherwise the
                // click does nothing.
                if (detailFragment.isAdded() && detailFragment.getView() != null) {
                    NavHostFragment.findNavController(detailFragment).navigate(R.id.action_global_to_appDetail, bundle, null, null);
                    detailFragment.dismiss();
                }
                return;
            }
            case 1:
                AppUtils.launchApp(detailFragment.requireContext(), detailFragment.packageName);
                detailFragment.dismiss();
                return;
            case 2:
                // The flags are checked in order, "pr" before "ps"; both show the same
                // confirmation dialog and differ only in the mode given to the
                // AppActionClickListener on the positive button (1 for "pr", 0 for "ps").
                if (FeatureFlags.isEnabled("pr")) {
                    String message = detailFragment.requireActivity().getString(R.string.uninstall_dialog_msg_one, detailFragment.appName);
                    AlertDialogBuilder builder = new AlertDialogBuilder(detailFragment.requireActivity(), R.style.AppTheme_AlertDialogTheme);
                    AlertParams params = builder.params;
                    params.iconId = R.mipmap.ic_launcher;
                    builder.setTitle(R.string.app_name);
                    builder.setNegativeButton(detailFragment.requireActivity().getString(android.R.string.cancel), null);
                    builder.setPositiveButton(detailFragment.requireActivity().getString(R.string.uninstall), new AppActionClickListener(detailFragment, (byte) 1));
                    params.message = message;
                    // The built dialog is kept in the sheet's dialog field and shown only while
                    // the activity isn't finishing.
                    detailFragment.dialog = builder.create();
                    if (!detailFragment.requireActivity().isFinishing()) {
                        detailFragment.dialog.show();
                    }
                } else if (FeatureFlags.isEnabled("ps")) {
                    String message = detailFragment.requireActivity().getString(R.string.uninstall_dialog_msg_one, detailFragment.appName);
                    AlertDialogBuilder builder = new AlertDialogBuilder(detailFragment.requireActivity(), R.style.AppTheme_AlertDialogTheme);
                    AlertParams params = builder.params;
                    params.iconId = R.mipmap.ic_launcher;
                    builder.setTitle(R.string.app_name);
                    builder.setNegativeButton(detailFragment.requireActivity().getString(android.R.string.cancel), null);
                    builder.setPositiveButton(detailFragment.requireActivity().getString(R.string.uninstall), new AppActionClickListener(detailFragment, (byte) 0));
                    params.message = message;
                    detailFragment.dialog = builder.create();
                    if (!detailFragment.requireActivity().isFinishing()) {
                        detailFragment.dialog.show();
                    }
                } else {
                    // With neither flag set, the system uninstall screen is requested through a
                    // package: URI and asked to return a result, which comes back to the sheet's
                    // onActivityResult under request code 321.
                    try {
                        Intent intent = new Intent("android.intent.action.DELETE", Uri.parse("package:" + detailFragment.applicationInfo.packageName));
                        intent.putExtra("android.intent.extra.RETURN_RESULT", true);
                        detailFragment.startActivityForResult(intent, 321);
                    } catch (ActivityNotFoundException e) {
                        // If no activity handles the delete intent, a short toast is shown instead
                        // (0 is Toast.LENGTH_SHORT).
                        Toast.makeText(detailFragment.requireContext(), R.string.activity_not_found, 0).show();
                    } catch (NullPointerException e) {
                        // A NullPointerException here, for instance from a null applicationInfo,
                        // is only printed.
                        e.printStackTrace();
                    }
                }
                return;
            default: {
                // The tags sheet gets the package under "pName" and the sheet's items list under
                // "tagList", and is shown through the parent fragment manager with the tag "TAG".
                TagsBottomSheetFragment tagsSheet = new TagsBottomSheetFragment();
                Bundle bundle = new Bundle();
                bundle.putString("pName", detailFragment.packageName);
                bundle.putIntegerArrayList("tagList", detailFragment.items);
                tagsSheet.setArguments(bundle);
                tagsSheet.show(detailFragment.getParentFragmentManager(), "TAG");
                return;
            }
        }
    }
}
