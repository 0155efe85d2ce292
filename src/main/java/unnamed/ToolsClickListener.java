/*
 * Handles clicks on the tools screen, with one listener instance per button and the byte given at
 * construction choosing the action. Most actions pass a navigation action id to the fragment's
 * restartLoader. Some actions first require usage stats access, and others launch the system
 * usage-access settings screen or a file picker for a result. ToolsFragment must be attached when
 * a click arrives, because several branches call requireContext or requireActivity.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import flar2.appdashboard.R;
import flar2.appdashboard.tools.ToolsFragment;
import flar2.appdashboard.utils.Tools;

public final class ToolsClickListener implements View.OnClickListener {
    public final ToolsFragment fragment;
    /**
     * Fixed at construction and read only by onClick. Values 0 to 15 each have their own case, and
     * any other value falls to the default branch.
     */
    public final byte actionId;

    public ToolsClickListener(ToolsFragment fragment, byte b) {
        this.actionId = b;
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        // Cases that only navigate differ solely in the R.id action they hand to restartLoader, so
        // a new destination needs a new case number and a matching constructor call.
        switch (this.actionId) {
            case 0:
                ToolsFragment toolsFragment = this.fragment;
                toolsFragment.restartLoader(R.id.action_tools_to_permissionsSummaryFragment);
                return;
            case 1:
                ToolsFragment toolsFragment2 = this.fragment;
                toolsFragment2.restartLoader(R.id.action_tools_to_taskManagerFragment);
                return;
            case 2:
                ToolsFragment toolsFragment3 = this.fragment;
                toolsFragment3.restartLoader(R.id.action_tools_to_notInstalledFragment);
                return;
            case 3:
                ToolsFragment toolsFragment4 = this.fragment;
                toolsFragment4.restartLoader(R.id.action_exploreFragment_to_NewAndUpdatedFragment);
                return;
            case 4:
                ToolsFragment toolsFragment5 = this.fragment;
                toolsFragment5.restartLoader(R.id.action_tools_to_notesSummaryFragment);
                return;
            case 5:
                ToolsFragment toolsFragment6 = this.fragment;
                toolsFragment6.restartLoader(R.id.action_tools_to_devListFragment);
                return;
            case 6:
                ToolsFragment toolsFragment7 = this.fragment;
                toolsFragment7.restartLoader(R.id.action_tools_to_wishlistFragment);
                return;
            case 7:
                // Cases 7, 10, 11 and the default branch share this gate. Without usage stats
                // access the fragment shows its permission snackbar and returns without
                // navigating.
                if (!Tools.hasUsageStatsAccess(this.fragment.requireContext())) {
                    ToolsFragment toolsFragment8 = this.fragment;
                    toolsFragment8.showUsagePermissionSnackbar();
                    return;
                }
                ToolsFragment toolsFragment9 = this.fragment;
                toolsFragment9.restartLoader(R.id.action_tools_to_runningFragment);
                return;
            case 8:
                // First tries the settings screen with a package: data URI for this app. If no
                // activity accepts that, the catch repeats the request with the bare action and
                // extra flags. Both paths use request code 111 and then show the UsageAccessHelper
                // prompt.
                try {
                    this.fragment.startActivityForResult(new Intent("android.settings.USAGE_ACCESS_SETTINGS", Uri.parse("package:" + this.fragment.requireContext().getPackageName())), 111);
                    new UsageAccessHelper(this.fragment.requireActivity()).showPrompt();
                } catch (ActivityNotFoundException ex) {
                    Intent i = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
                    i.addFlags(1350565888);
                    this.fragment.startActivityForResult(i, 111);
                    new UsageAccessHelper(this.fragment.requireActivity()).showPrompt();
                }
                // Set after either path succeeds. It is static on ToolsFragment, so it is shared
                // by every fragment instance, not only this one.
                ToolsFragment.refreshPending = true;
                return;
            case 9:
                ToolsFragment toolsFragment10 = this.fragment;
                toolsFragment10.restartLoader(R.id.action_tools_to_historyFragment);
                return;
            case 10:
                if (!Tools.hasUsageStatsAccess(this.fragment.requireContext())) {
                    ToolsFragment toolsFragment11 = this.fragment;
                    toolsFragment11.showUsagePermissionSnackbar();
                    return;
                }
                ToolsFragment toolsFragment12 = this.fragment;
                toolsFragment12.restartLoader(R.id.action_tools_to_largeAppsFragment2);
                return;
            case 11:
                if (!Tools.hasUsageStatsAccess(this.fragment.requireContext())) {
                    ToolsFragment toolsFragment13 = this.fragment;
                    toolsFragment13.showUsagePermissionSnackbar();
                    return;
                }
                ToolsFragment toolsFragment14 = this.fragment;
                toolsFragment14.restartLoader(R.id.action_tools_to_unusedAppsFragment);
                return;
            case 12:
                ToolsFragment toolsFragment15 = this.fragment;
                toolsFragment15.restartLoader(R.id.action_tools_to_freezeFragment);
                return;
            case 13:
                ToolsFragment toolsFragment16 = this.fragment;
                toolsFragment16.restartLoader(R.id.action_tools_to_batteryOptimizationFragment);
                return;
            case 14: {
                // Opens a chooser for GET_CONTENT that starts at the primary external storage root
                // and allows multiple selection. The result comes back to the fragment under
                // request code 124.
                Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/primary%3A");
                Intent theIntent = new Intent().setType("*/*").putExtra("android.provider.extra.INITIAL_URI", uri).putExtra("android.intent.extra.ALLOW_MULTIPLE", true).setAction("android.intent.action.GET_CONTENT");
                ToolsFragment toolsFragment17 = this.fragment;
                Context context = toolsFragment17.requireActivity();
                toolsFragment17.startActivityForResult(Intent.createChooser(theIntent, context.getString(R.string.select_apks)), 124);
                return;
            }
            case 15: {
                // Same picker as case 14 but without ALLOW_MULTIPLE, and it uses request code 123
                // so the fragment can tell the two results apart.
                Uri uri2 = Uri.parse("content://com.android.externalstorage.documents/document/primary%3A");
                Intent theIntent2 = new Intent().setType("*/*").putExtra("android.provider.extra.INITIAL_URI", uri2).setAction("android.intent.action.GET_CONTENT");
                ToolsFragment toolsFragment18 = this.fragment;
                Context context2 = toolsFragment18.requireActivity();
                toolsFragment18.startActivityForResult(Intent.createChooser(theIntent2, context2.getString(R.string.select_a_file)), 123);
                return;
            }
            // Reached for any actionId outside 0 to 15, including negative bytes, and it opens the
            // usage screen behind the same access gate.
            default:
                if (!Tools.hasUsageStatsAccess(this.fragment.requireContext())) {
                    ToolsFragment toolsFragment19 = this.fragment;
                    toolsFragment19.showUsagePermissionSnackbar();
                    return;
                }
                ToolsFragment toolsFragment20 = this.fragment;
                toolsFragment20.restartLoader(R.id.action_tools_to_usageFragment);
                return;
        }
    }
}
