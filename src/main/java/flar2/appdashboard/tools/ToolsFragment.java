/*
 * Builds the Tools tab as four sections of tappable rows, each opening another screen through a
 * ToolsClickListener, with some rows shown only when feature flags or platform support allow. It
 * also follows APK installs: a receiver registered from onResume to onPause gets install-service
 * broadcasts, and onActivityResult handles picked files and a granted folder. A second receiver
 * stays on the local broadcast manager from onCreate to onDestroy and listens for
 * "DESTINATION_TOOLS". Navigation calls catch the exceptions the navigation library throws when a
 * destination or controller is not available, so a stale tap does nothing.
 */
package flar2.appdashboard.tools;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;

import flar2.appdashboard.R;
import flar2.appdashboard.utils.Tools;

import unnamed.ApkDetailListener;
import unnamed.ApkIntentHandler;
import unnamed.AppInfoRepository;
import unnamed.AppUtils;
import unnamed.ArchiveUtils;
import unnamed.BaseFragment;
import unnamed.CancelReceiver;
import unnamed.ClickDispatcher;
import unnamed.FeatureFlags;
import unnamed.SwipeRefreshListener;
import unnamed.ToolsClickListener;

public class ToolsFragment extends BaseFragment implements ApkDetailListener, CancelReceiver.Owner, SwipeRefreshListener.Owner {

    /**
     * onInstallResult dismisses this dialog when it is still attached and visible.
     */
    public final DialogFragment permissionDialog = new DialogFragment();
    /**
     * Built with the fragment so that onCreate registers, and onDestroy unregisters, the very same
     * object.
     */
    public final CancelReceiver resultReceiver = new CancelReceiver(this, (byte) 7, false);
    /**
     * Created in onCreate; the pair is reused by every onResume registration.
     */
    public CancelReceiver installReceiver;
    public IntentFilter installFilter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        installReceiver = new CancelReceiver(this, (byte) 0);
        // Both actions reach the same receiver; onBroadcast tells them apart by action.
        installFilter = new IntentFilter("flar2.appdashboard.installservice.resultreceiver");
        installFilter.addAction("flar2.appdashboard.installservice.dialogreceiver");
        // Local broadcasts come only from inside this app's process.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(resultReceiver, new IntentFilter("DESTINATION_TOOLS"));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tools_fragment, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);

        AppBarLayout appBarLayout = view.findViewById(R.id.appbar);
        // Removing the outline provider removes the app bar's elevation shadow.
        appBarLayout.setOutlineProvider(null);

        requireActivity().getWindow().setStatusBarColor(requireActivity().getColor(R.color.background));

        LayoutInflater inflater = LayoutInflater.from(requireContext());

        int primaryColor = requireContext().getColor(R.color.colorPrimary);
        int accentColor = requireContext().getColor(R.color.colorAccent);
        int tetradicColor = requireContext().getColor(R.color.colorPrimaryTetradic);
        int textColor = requireContext().getColor(R.color.textSecondary);

        // Flags are read each time the view is built, so a change takes effect the next time this
        // screen is shown.
        boolean devsEnabled = FeatureFlags.getFlag("dpd");
        boolean showTaskMgr = FeatureFlags.getFlag("pr")
                || FeatureFlags.getFlag("ps");

        LinearLayout appSection = view.findViewById(R.id.app_tools_section).findViewById(R.id.section_content);
        // A subtitle of 0 means the row has a title only; the byte selects which action the
        // ToolsClickListener runs.
        addToolRow(inflater, appSection, R.drawable.ic_history, R.string.history, 0, primaryColor, new ToolsClickListener(this, (byte) 9));
        addToolRow(inflater, appSection, R.drawable.ic_usage, R.string.usage, 0, primaryColor, new ToolsClickListener(this, (byte) 16));
        addToolRow(inflater, appSection, R.drawable.ic_action_permissions, R.string.permissions, 0, primaryColor, new ToolsClickListener(this, (byte) 0));
        if (showTaskMgr) {
            addToolRow(inflater, appSection, R.drawable.ic_memory, R.string.task_manager, 0, primaryColor, new ToolsClickListener(this, (byte) 1));
        }
        addToolRow(inflater, appSection, R.drawable.ic_uninstall2, R.string.uninstalled, 0, primaryColor, new ToolsClickListener(this, (byte) 2));
        addToolRow(inflater, appSection, R.drawable.ic_update_large, R.string.changes, 0, primaryColor, new ToolsClickListener(this, (byte) 3));

        LinearLayout collectionsSection = view.findViewById(R.id.collections_section).findViewById(R.id.section_content);
        addToolRow(inflater, collectionsSection, R.drawable.ic_action_note, R.string.notes, 0, accentColor, new ToolsClickListener(this, (byte) 4));
        if (devsEnabled) {
            addToolRow(inflater, collectionsSection, R.drawable.ic_action_devs, R.string.developers, 0, accentColor, new ToolsClickListener(this, (byte) 5));
            addToolRow(inflater, collectionsSection, R.drawable.ic_action_watchlist, R.string.wishlist, 0, accentColor, new ToolsClickListener(this, (byte) 6));
        }

        LinearLayout tuneupSection = view.findViewById(R.id.tuneup_section).findViewById(R.id.section_content);
        addToolRow(inflater, tuneupSection, R.drawable.ic_check_circle_outline, R.string.running_apps, 0, tetradicColor, new ToolsClickListener(this, (byte) 7));
        addToolRow(inflater, tuneupSection, R.drawable.ic_action_storage, R.string.large_apps, 0, tetradicColor, new ToolsClickListener(this, (byte) 10));
        addToolRow(inflater, tuneupSection, R.drawable.ic_not_installed, R.string.unused_apps, 0, tetradicColor, new ToolsClickListener(this, (byte) 11));
        // The freeze row appears when either flag is set or archiving is supported, even with both
        // flags off.
        if (FeatureFlags.getFlag("pr")
            || FeatureFlags.getFlag("ps")
            || ArchiveUtils.isSupported()) {
            addToolRow(inflater, tuneupSection, R.drawable.ic_snowflake, R.string.freeze_apps, 0, tetradicColor, new ToolsClickListener(this, (byte) 12));
        }
        addToolRow(inflater, tuneupSection, R.drawable.ic_battery, R.string.battery, 0, tetradicColor, new ToolsClickListener(this, (byte) 13));

        // APK Tools section (with descriptions)
        LinearLayout apkSection = view.findViewById(R.id.apk_tools_section).findViewById(R.id.section_content);
        // These rows pass a summary string and tint their icons with the secondary text colour.
        addToolRow(inflater, apkSection, R.drawable.ic_action_install2, R.string.install_apks, R.string.install_apk_summary, textColor, new ToolsClickListener(this, (byte) 14));
        addToolRow(inflater, apkSection, R.drawable.ic_apk, R.string.apk_analyzer, R.string.apk_analyzer_summary, textColor, new ToolsClickListener(this, (byte) 15));

        toolbar.inflateMenu(R.menu.menu_tools);
        // Menu clicks arrive through SwipeRefreshListener at onToolbarMenuItem.
        toolbar.setOnMenuItemClickListener(new SwipeRefreshListener(this, (byte) 4));
    }

    /**
     * Adds a divider before every row but the first, because the child count, dividers included,
     * is zero only for the first row; e.g. six rows give five dividers. A tint of 0 leaves the
     * icon untinted.
     */
    public static void addToolRow(LayoutInflater inflater, LinearLayout sectionContent,
                                   int iconRes, int titleRes, int subtitleRes, int iconTint,
                                   View.OnClickListener listener) {
        if (sectionContent.getChildCount() > 0) {
            inflater.inflate(R.layout.tools_row_divider, sectionContent);
        }
        // Inflated unattached so it gets the parent's layout parameters but is fully set up before
        // addView.
        View row = inflater.inflate(R.layout.tools_row_item, sectionContent, false);
        ImageView icon = row.findViewById(R.id.row_icon);
        icon.setImageResource(iconRes);
        if (iconTint != 0) {
            icon.setColorFilter(iconTint);
        }
        TextView title = row.findViewById(R.id.row_title);
        title.setText(titleRes);
        // The subtitle is shown only when a resource is given.
        if (subtitleRes != 0) {
            TextView subtitle = row.findViewById(R.id.row_subtitle);
            subtitle.setText(subtitleRes);
            subtitle.setVisibility(View.VISIBLE);
        }
        row.setOnClickListener(listener);
        sectionContent.addView(row);
    }

    @Override
    public final void showInstalling() {

    }

    @Override
    public final void onInstallResult(Bundle apkIntentReturn) {
        // isAdded and isRemoving keep dismiss from running on a dialog that was never shown or is
        // already closing.
        if (permissionDialog != null && permissionDialog.isAdded() && !permissionDialog.isRemoving()) {
            // use the dialog's view to check whether it is still shown
            View dialogView = permissionDialog.getView();
            if (dialogView != null && dialogView.getWindowToken() != null && permissionDialog.getView().getVisibility() == View.VISIBLE) {
                permissionDialog.dismiss();
            }
        }

        String packageName = apkIntentReturn.getString(PackageInstaller.EXTRA_PACKAGE_NAME);
        // A missing status reads as -999, so it is never taken for 0, PackageInstaller's success
        // status; any non-success status shows nothing here.
        int installResult = apkIntentReturn.getInt(PackageInstaller.EXTRA_STATUS, -999);
        if (installResult == 0) {
            String installedApp = requireActivity().getString(R.string.installed) + " " + AppUtils.getAppLabel(requireContext(), packageName);
            Snackbar snackbar
                    = Snackbar.make(requireActivity().findViewById(android.R.id.content), installedApp, -1);
            // The Launch action gets the installed package name; the snackbar sits above the
            // bottom navigation.
            snackbar.setAction(R.string.launch, new ClickDispatcher(this, packageName, (byte) 11));
            snackbar.setAnchorView(requireActivity().findViewById(R.id.bottom_navigation));
            snackbar.show();

        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Three request codes are handled: 123 opens the APK detail screen, 124 hands picked files
        // to ApkIntentHandler, and 321 stores a granted folder URI.
        if (requestCode == 123) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = new Bundle();
                if (data != null) {
                    // Without data the bundle stays empty and the detail screen gets no
                    // "apkIntent".
                    bundle.putParcelable("apkIntent", data);
                }
                try {
                    // A navigation failure, e.g. if the fragment has already left this
                    // destination, is ignored.
                    Navigation.findNavController(requireView()).navigate(R.id.action_ToolsFragment_to_apkDetailFragment, bundle, null, null);
                } catch (IllegalArgumentException | IllegalStateException e) {
                }
            }
        } else if (requestCode == 124) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // Every part of the returned intent is printed to standard output before the
                    // files are handled.
                    System.out.println("Intent Action: " + data.getAction());
                    System.out.println("Intent Data URI: " + data.getData());
                    System.out.println("Intent Type: " + data.getType());
                    System.out.println("Intent Flags: " + data.getFlags());
                    System.out.println("Intent Package: " + data.getPackage());
                    System.out.println("Intent Component: " + data.getComponent());
                    if (data.getCategories() != null) {
                        for (String category : data.getCategories()) {
                            System.out.println("Intent Category: " + category);
                        }
                    }
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            System.out.println("ClipData Item URI: " + item.getUri());
                            System.out.println("ClipData Item Text: " + item.getText());
                        }
                    }
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        for (String key : extras.keySet()) {
                            Object value = extras.get(key);
                            System.out.println("Intent Extra: " + key + " => " + value);
                        }
                    } else {
                        System.out.println("No extras found in Intent.");
                    }
                    // With ClipData, several files were picked, and each item's URI gets its own
                    // handler with true; otherwise the single data URI gets one handler with
                    // false.
                    if (data.getClipData() != null) {
                        for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                            ClipData.Item item = data.getClipData().getItemAt(i);
                            Uri uri = item.getUri();
                            new ApkIntentHandler(requireActivity().getApplicationContext(), uri, true);
                        }
                    } else {
                        // Only this single-file path catches IllegalStateException; an exception
                        // in the ClipData loop propagates.
                        try {
                            new ApkIntentHandler(requireActivity().getApplicationContext(), data.getData(), false);
                            return;
                        } catch (IllegalStateException e2) {
                            return;
                        }
                    }
                }
                return;
            }
            return;
        } else if (requestCode == 321 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // 3 is FLAG_GRANT_READ_URI_PERMISSION (1) plus FLAG_GRANT_WRITE_URI_PERMISSION (2);
            // persisting the grant keeps access after restarts, and the URI string is saved under
            // "pbdsfs".
            requireContext().getContentResolver().takePersistableUriPermission(data.getData(), 3);
            FeatureFlags.setValue("pbdsfs", data.getData().toString());
        }
    }


    @Override
    public final void onResume() {
        super.onResume();
        // The export-flag overload exists from API 33; RECEIVER_NOT_EXPORTED delivers only
        // broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireActivity().registerReceiver(installReceiver, installFilter, Context.RECEIVER_NOT_EXPORTED );
        } else {
            requireActivity().registerReceiver(installReceiver, installFilter);
        }
        // Each resume retries while the flag is set; the label load starts only once usage access
        // exists, and clearing the flag makes it run once.
        if (refreshPending && Tools.hasUsageStatsAccess(requireContext())) {
            AppInfoRepository.getInstance(requireContext()).startLabelLoad();
            refreshPending = false;
        }
    }

    /**
     * Static, so it is shared by every instance of this fragment and outlives any one of them.
     */
    public static boolean refreshPending;

    @Override
    public final void onSwipeRefresh(byte kind) {
    }

    /** Kind 4, the toolbar's menu (menu_tools): its one item opens the settings. */
    @Override
    public final boolean onToolbarMenuItem(byte kind, android.view.MenuItem item) {
        // Returning true marks the click as handled.
        restartLoader(R.id.action_tools_to_settingsFragment);
        return true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Unregistering on every pause pairs with the registration in onResume, so the receiver is
        // never registered twice.
        if (installReceiver != null) {
            requireActivity().unregisterReceiver(installReceiver);
        }
    }

    @Override
    public void onDestroy() {
        // Mirrors the local registration made in onCreate.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(resultReceiver);
        super.onDestroy();
    }

    public final void showUsagePermissionSnackbar() {
        Snackbar snackbar = Snackbar
                .make(requireActivity().findViewById(android.R.id.content), requireActivity().getString(R.string.usage_permission_msg_short), -1);
        snackbar.setAnchorView(requireActivity().findViewById(R.id.bottom_navigation));
        // The Settings action is a ToolsClickListener of kind 8.
        snackbar.setAction(requireActivity().getString(R.string.settings), new ToolsClickListener(this, (byte) 8));
        snackbar.show();
    }


    /**
     * Navigates to the given action or destination id, and only while the fragment is added and
     * has a view. An unknown action or a missing controller throws, and that exception is
     * swallowed.
     */
    public final void restartLoader(int loaderType) {
        try {
            if (isAdded() && getView() != null) {
                NavHostFragment.findNavController(this).navigate(loaderType, null, null, null);
            }
        } catch (IllegalArgumentException | IllegalStateException ignored) {
        }
    }

    /**
     * Broadcasts of the two receivers: kind 0 is the install service (a result goes to
     * onInstallResult; "the install prompt is showing" to showInstalling), kind 7 the "DESTINATION_TOOLS"
     * deep link, which brings the tools list back to the top of this tab.
     */
    @Override
    public final void onBroadcast(byte kind, Context context, Intent intent) {
        if (kind == 0) {
            if ("flar2.appdashboard.installservice.resultreceiver".equals(intent.getAction())) {
                // Null extras become an empty bundle, so onInstallResult reads the -999 default
                // and shows nothing.
                onInstallResult(intent.getExtras() != null ? intent.getExtras() : new Bundle());
            } else {
                showInstalling();
            }
            return;
        }
        if (kind == 7 && isAdded()) {
            try {
                // Pops every entry above the tools destination and keeps tools itself, because
                // inclusive is false.
                NavHostFragment.findNavController(this).popBackStack(R.id.tools, false);
            } catch (IllegalArgumentException | IllegalStateException ignored) {
            }
        }
    }
}
