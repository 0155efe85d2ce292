/*
 * Handles taps on the options of an app's bottom sheet, with one listener per option and the
 * action byte choosing what a tap does. Each branch first checks that the sheet is still added,
 * because its steps read the sheet's context, activity or fragment managers, which throw once it
 * is detached. Data comes from the sheet's own fields: package name, app name, ApplicationInfo,
 * host and tag items. Most branches start the next screen, dialog or task and then dismiss the
 * sheet, and any byte other than 0 to 9 falls through to uninstalling the app.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import flar2.appdashboard.R;
import flar2.appdashboard.wishlist.WishlistFragment;

import java.util.Collections;
import java.util.concurrent.ExecutorService;

public final class AppActionClickListener2 implements View.OnClickListener {
    /**
     * Chooses the branch in onClick and is fixed at construction, so each option needs its own
     * listener instance.
     */
    public final byte action;
    /**
     * The sheet whose fields supply the app being acted on, and which most actions dismiss
     * afterwards.
     */
    public final AppOptionsBottomSheet fragment;

    public AppActionClickListener2(AppOptionsBottomSheet fragment, byte action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AppOptionsBottomSheet fragment = this.fragment;
        switch (this.action) {
            case (byte) 0:
                if (fragment.isAdded()) {
                    AppUtils.openInPlayStore(fragment.requireContext(), fragment.packageName);
                    try {
                        // Closes the sheet through the activity's back handling instead of
                        // dismiss. The empty catch swallows a NullPointerException, such as
                        // getActivity() returning null, so the Play Store launch above still
                        // stands.
                        fragment.getActivity().onBackPressed();
                    } catch (NullPointerException e) {
                    }
                }
                return;
            case (byte) 1:
                if (fragment.isAdded()) {
                    // Shown on the activity's fragment manager rather than the sheet's, and before
                    // dismiss, while requireActivity can still reach the activity.
                    new CacheDialogFragment(fragment.applicationInfo, fragment.host).show(fragment.requireActivity().getSupportFragmentManager(), "TAG");
                    fragment.dismiss();
                }
                return;
            case (byte) 2:
                if (fragment.isAdded()) {
                    String[] commands = {new StringBuilder("rm -r ").append(fragment.applicationInfo.dataDir).append("/cache/*").toString()};
                    ExecutorService executor = AppExecutors.executor;
                    FeatureFlags.shell(true, commands).exec();
                    // Duration -1 is Snackbar.LENGTH_SHORT. The bar is attached to the activity's
                    // content view and anchored above the bottom navigation so that it is not
                    // drawn behind it.
                    com.google.android.material.snackbar.Snackbar s = com.google.android.material.snackbar.Snackbar.make(fragment.requireActivity().findViewById(android.R.id.content), fragment.requireActivity().getString(R.string.cache_deleted), -1);
                    s.setAnchorView(fragment.requireActivity().findViewById(R.id.bottom_navigation));
                    s.show();
                    fragment.dismiss();
                }
                return;
            case (byte) 3:
                if (fragment.isAdded()) {
                    // Here the host must be a WishlistFragment, or the cast throws
                    // ClassCastException. Its viewModel's executor runs a kind-29 task for this
                    // one package.
                    AppRepository viewModel = ((WishlistFragment) fragment.host).viewModel;
                    viewModel.executor.submit(new AppInfoTask(viewModel, Collections.singletonList(fragment.packageName), (byte) 29));
                    PlayDataRepository.getInstance(fragment.requireContext().getApplicationContext()).flush();
                    fragment.dismiss();
                }
                return;
            case (byte) 4:
                // Unlike most branches, this one also needs the sheet's view before it navigates.
                // It passes the whole ApplicationInfo under "appinfo" and leaves the bundle empty
                // when that is null.
                if (fragment.isAdded() && fragment.getView() != null) {
                    Bundle bundle = new Bundle();
                    if (fragment.applicationInfo != null) {
                        bundle.putParcelable("appinfo", fragment.applicationInfo);
                    }
                    androidx.navigation.fragment.NavHostFragment.findNavController(fragment).navigate(R.id.action_global_to_appDetail, bundle, null, null);
                    fragment.dismiss();
                }
                return;
            case (byte) 5:
                if (fragment.isAdded() && fragment.getView() != null) {
                    Bundle bundle2 = new Bundle();
                    // Passes the app by name instead. "packagename" and "appname" are each added
                    // only when non-null, so the detail screen may get either, both or neither.
                    if (fragment.packageName != null) {
                        bundle2.putString("packagename", fragment.packageName);
                    }
                    if (fragment.appName != null) {
                        bundle2.putString("appname", fragment.appName);
                    }
                    androidx.navigation.fragment.NavHostFragment.findNavController(fragment).navigate(R.id.action_global_to_appDetail, bundle2, null, null);
                    fragment.dismiss();
                }
                return;
            case (byte) 6:
                if (fragment.isAdded()) {
                    AppUtils.openAppSettings(fragment.requireContext(), fragment.packageName);
                    fragment.dismiss();
                }
                return;
            case (byte) 7:
                if (fragment.isAdded()) {
                    AppUtils.openInPlayStore(fragment.requireContext(), fragment.packageName);
                    fragment.dismiss();
                }
                return;
            case (byte) 8:
                if (fragment.isAdded()) {
                    // Hands the app to the host as though it had been long-clicked.
                    fragment.host.onAppLongClick(fragment.applicationInfo);
                    fragment.dismiss();
                }
                return;
            case (byte) 9:
                if (fragment.isAdded()) {
                    TagsBottomSheetFragment fragment2 = new TagsBottomSheetFragment();
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("pName", fragment.packageName);
                    // The tag sheet gets the package name under "pName" and the sheet's tag list
                    // under "tagList", and it is shown through the parent fragment manager.
                    bundle3.putIntegerArrayList("tagList", fragment.items);
                    fragment2.setArguments(bundle3);
                    fragment2.show(fragment.getParentFragmentManager(), "TAG");
                    fragment.dismiss();
                }
                return;
            default:
                if (fragment.isAdded()) {
                    String uninstallText;
                    // Flag "pr" is checked before "ps", so when both are on, the positive button
                    // gets an UninstallClickListener of kind 0. With only "ps" on, it gets kind 1,
                    // and the two dialogs differ in nothing else.
                    if (FeatureFlags.isEnabled("pr")) {
                        uninstallText = fragment.requireActivity().getString(R.string.uninstall_dialog_msg_one, fragment.appName);
                        AlertDialogBuilder builder = new AlertDialogBuilder(fragment.requireActivity(), R.style.AppTheme_AlertDialogTheme);
                        AlertParams params = builder.params;
                        params.iconId = R.mipmap.ic_launcher;
                        builder.setTitle(R.string.app_name);
                        builder.setNegativeButton(fragment.requireActivity().getString(android.R.string.cancel), null);
                        builder.setPositiveButton(fragment.requireActivity().getString(R.string.uninstall), new UninstallClickListener(fragment, (byte) 0));
                        params.message = uninstallText;
                        fragment.dialog = builder.create();
                        // The dialog is stored on the sheet in either case but is shown only while
                        // the activity is not finishing.
                        if (!fragment.requireActivity().isFinishing()) {
                            fragment.dialog.show();
                        }
                    } else if (FeatureFlags.isEnabled("ps")) {
                        uninstallText = fragment.requireActivity().getString(R.string.uninstall_dialog_msg_one, fragment.appName);
                        AlertDialogBuilder builder = new AlertDialogBuilder(fragment.requireActivity(), R.style.AppTheme_AlertDialogTheme);
                        AlertParams params = builder.params;
                        params.iconId = R.mipmap.ic_launcher;
                        builder.setTitle(R.string.app_name);
                        builder.setNegativeButton(fragment.requireActivity().getString(android.R.string.cancel), null);
                        builder.setPositiveButton(fragment.requireActivity().getString(R.string.uninstall), new UninstallClickListener(fragment, (byte) 1));
                        params.message = uninstallText;
                        fragment.dialog = builder.create();
                        if (!fragment.requireActivity().isFinishing()) {
                            fragment.dialog.show();
                        }
                    } else {
                        try {
                            // Without either flag, the system uninstall screen opens for the
                            // package and asks for a result, which comes back to the sheet with
                            // request code 321.
                            Intent intent = new Intent("android.intent.action.DELETE", Uri.parse("package:" + fragment.applicationInfo.packageName));
                            intent.putExtra("android.intent.extra.RETURN_RESULT", true);
                            fragment.startActivityForResult(intent, 321);
                        } catch (ActivityNotFoundException anfe) {
                            // Toast duration 0 is Toast.LENGTH_SHORT. Any other exception is only
                            // printed.
                            Toast.makeText(fragment.requireContext(), R.string.activity_not_found, 0).show();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
                return;
        }
    }
}
