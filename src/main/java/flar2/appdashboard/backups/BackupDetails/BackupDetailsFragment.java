/*
 * Shows the backups saved for one package and lets the user back up, install or restore,
 * uninstall, tag it and toggle auto-backup. onCreate reads the arguments, gets an activity-scoped
 * GlideImageLoader, and gets a fragment-scoped backup view model whose class depends on the "pbl"
 * backend. onCreateView inflates rootView, onViewCreated finds the views and observes LiveData,
 * and bindAppDetails fills the header, the buttons and the install sheet. bindAppDetails also sets
 * tintColor from the app icon, and most views take their colour from it. Installer and
 * backup-result broadcasts are registered in onResume and unregistered in onPause; they reach
 * onBroadcast, which either updates the install sheet or reloads the backup list.
 */
package flar2.appdashboard.backups.BackupDetails;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.Balloon;
import com.skydoves.balloon.BalloonAnimation;

import java.util.Collection;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.R;
import flar2.appdashboard.utils.SuccessLoadingView;
import flar2.appdashboard.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.AsyncListDiffer;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import unnamed.ActionClickListener;
import unnamed.AppListAdapter3;
import unnamed.AlertDialogBuilder;
import unnamed.AlertParams;
import unnamed.AnimationEndHandler;
import unnamed.ApkDetailListener;
import unnamed.ApkLoadTask;
import unnamed.AppBackupViewModel;
import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.BackPressHandler;
import unnamed.BackendType;
import unnamed.BackupDetailsResultHandler;
import unnamed.BackupDialog;
import unnamed.BackupDialogListener;
import unnamed.BackupItem;
import unnamed.BackupProviderRegistry;
import unnamed.BaseBackupViewModel;
import unnamed.CallbackDispatcher;
import unnamed.CancelReceiver;
import unnamed.ColorMath;
import unnamed.KeyFactory2;
import unnamed.TooltipShowTask;
import unnamed.AutoBackupList;
import unnamed.AppResult;
import unnamed.AppEntry2;
import unnamed.BackgroundTask5;
import unnamed.BackupActionClickListener;
import unnamed.DispatchClickListener;
import unnamed.DocumentBackupLoader;
import unnamed.FeatureFlags;
import unnamed.FragmentObserver;
import unnamed.GlideImageLoader;
import unnamed.ListDialogFragment;
import unnamed.BackupFolderDialog;
import unnamed.MainActivityClickListener;
import unnamed.NavigationHelper;
import unnamed.NetworkUtils;
import unnamed.PackageTask;
import unnamed.PackageUtils;
import unnamed.ProgressListener;
import unnamed.RatingBarUpdater;
import unnamed.SourceObserver;
import unnamed.TaggedTask;
import unnamed.TagsBottomSheetFragment;
import unnamed.TagsViewModel;
import androidx.transition.TransitionInflater;
import unnamed.ViewModelTask;
import unnamed.WindowInsetsHandler;

/**
 * Receivers and observers are built with this fragment and a kind byte, and onBroadcast and
 * onObserved branch on that byte. Most UI fields stay null until onViewCreated has found them, so
 * the callbacks that use them assume the view exists.
 */
public class BackupDetailsFragment extends AppContext implements ApkDetailListener, ProgressListener, CancelReceiver.Owner, FragmentObserver.Owner {

    /**
     * Comes from the "packagename" argument in onCreate and stays null if no arguments were
     * passed. It is copied into backupViewModel.packageName and keys every query, intent and
     * dialog on this screen.
     */
    public String packageName;
    public String appName;
    public String transitionName;
    /**
     * The dominant colour of the app icon, recomputed on every bindAppDetails call. It is 0 until
     * the first call. The fab, the buttons, the switch, the spinner and the success stroke all
     * take their tint from it.
     */
    public int tintColor;
    /** The status bar height, kept by WindowInsetsHandler. */
    public int topInset;
    public int secondaryColor;
    public ImageView icon;
    public TextView currentVersion;
    public RecyclerView backupRecycler;
    /**
     * Built in onViewCreated from the activity-scoped image loader. Its accentColor is set to
     * tintColor after bindAppDetails has computed that colour.
     */
    public AppListAdapter3 backupAdapter;
    /** The auto-backup list the switch toggles this package in. */
    public AutoBackupList requestManager;
    /** The backup dialog last shown over this screen. */
    public BackupDialog backupDialog;
    public ChipGroup tagsGroup;
    public SwitchMaterial autoBackupSwitch;
    public RelativeLayout sheet;
    public View installedButtons;
    public SuccessLoadingView successView;
    public TextView installText;
    public MaterialButton openButton;
    public MaterialButton closeButton;
    public ProgressBar progressBar;
    public ImageView failIcon;
    /**
     * Fragment-scoped, so it outlives view recreation. The LiveData it keeps (backupList, rating)
     * is therefore created only once and reused by later views.
     */
    public BaseBackupViewModel backupViewModel;
    /**
     * Activity-scoped, so the same instance is shared with the adapter and with anything else in
     * the activity that asks for this class.
     */
    public GlideImageLoader detailsViewModel;
    /**
     * Set only when the package manager finds the package; otherwise it keeps its previous value.
     * bindAppDetails reads it only when notInstalled is false.
     */
    public ApplicationInfo appInfo;
    public ProgressDialog progressDialog;

    /**
     * Left null when the helper cannot be built, and showPopupMenu then falls back to the plain
     * popup.
     */
    public MenuPopupHelper menuPopupHelper;
    public boolean showingSheet = false;
    /**
     * Recomputed on each bindAppDetails call from whether the package is installed now. It decides
     * which action buttons are shown.
     */
    public boolean notInstalled = false;
    /** Set once the backup list has faded in; a pull to refresh clears it so the list fades in again. */
    public boolean pendingAction;
    public View progressLoading;
    public androidx.appcompat.app.AlertDialog alertDialog;
    /** The dialog shown last (sign-in, network check, uninstall). */
    public android.app.Dialog dialog;
    /** The auto-backup hint shown over the switch until dismissed once ("habh"). */
    public Balloon tapTarget;
    /**
     * The tag ids of this package. onObserved kind 0 rebuilds it from scratch on each emission,
     * and showTagDialog hands it to the tag sheet.
     */
    public final ArrayList<Integer> tagList = new ArrayList<>();
    /**
     * Created in onCreate with kind 2, registered with LocalBroadcastManager in onResume and
     * unregistered in onPause.
     */
    public CancelReceiver backupResultReceiver;

    public PopupMenu popupMenu;

    public SwipeRefreshLayout swipeRefresh;
    /**
     * Set by onCreateView and cleared in onDestroyView. bindAppDetails finds all its views through
     * it, so it can only run while a view exists.
     */
    public View rootView;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        icon = view.findViewById(R.id.icon);
        // The shared-element move transition is set up only when a transition name was passed, so
        // the icon can animate from the screen that opened this one.
        String name = transitionName;
        if (name != null) {
            icon.setTransitionName(name);
            setSharedElementEnterTransition(TransitionInflater.from(requireContext()).inflateTransition(android.R.transition.move));
            setSharedElementReturnTransition(TransitionInflater.from(requireContext()).inflateTransition(android.R.transition.move));
        }

        // Created here and registered only in onResume. In the fragment lifecycle onResume runs
        // after the view is made, so the receiver is never null when it is registered.
        installReceiver = new CancelReceiver(this, (byte) 0);

        ((FragmentActivity) activityRef.get()).getWindow().setStatusBarColor(((FragmentActivity) activityRef.get()).getColor(R.color.background));

        swipeRefresh = view.findViewById(R.id.swipe_container);
        // A pull to refresh runs this task (kind 1) with the fragment.
        swipeRefresh.setOnRefreshListener(new TaggedTask(this, (byte) 1));

        currentVersion = view.findViewById(R.id.current_version);

        // Keeps topInset in step with the window insets given to this view.
        view.setOnApplyWindowInsetsListener(new WindowInsetsHandler(this));

        sheet = view.findViewById(R.id.sheet);
        // The install sheet starts hidden. onInstallResult and onObserved kind 2 make it visible
        // once an install begins or reports back.
        sheet.setVisibility(View.GONE);

        progressLoading = view.findViewById(R.id.progress_loading);

        // The title block fades in over 400 ms each time the view is made.
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(400);
        view.findViewById(R.id.title_layout).startAnimation(fadeIn);

        autoBackupSwitch = view.findViewById(R.id.autobackup_switch);

        backupRecycler = view.findViewById(R.id.backup_recyclerview);
        // The adapter gets the activity-scoped image loader, the recycler and this fragment.
        backupRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        ArrayList<BackupItem> mBackupList = new ArrayList<>();
        backupAdapter = new AppListAdapter3(detailsViewModel, ((FragmentActivity) activityRef.get()), backupRecycler, this);
        backupRecycler.setAdapter(backupAdapter);

        // Must run after icon, currentVersion, autoBackupSwitch and rootView exist, since it uses
        // them. It also computes the tintColor that the back button and the adapter use just
        // below.
        bindAppDetails();

        final ImageView backAction = view.findViewById(R.id.back_action_bar);
        backAction.setImageTintList(ColorStateList.valueOf(tintColor));
        // The back arrow gets the freshly computed tint and a click listener of kind 1.
        backAction.setOnClickListener(new MainActivityClickListener((byte) 1));

        backupAdapter.accentColor = tintColor;

        // Backup list
        if (backupViewModel.backupList == null) {
            backupViewModel.backupList = new MediatorLiveData();
            backupViewModel.backupList.addSource(backupViewModel.backupSource,
                    new SourceObserver(backupViewModel, (byte) 10));
        }
        // Tied to the view lifecycle, so this observer is dropped when the view is destroyed and a
        // fresh one is added on the next onViewCreated.
        backupViewModel.backupList.observe(getViewLifecycleOwner(), new BackupDetailsResultHandler(this, view, (byte) 0));
        // The package's backups are read each time the view is made (the list is empty until then).
        backupViewModel.refresh(packageName, false);

        final RatingBar rating = view.findViewById(R.id.rating);
        // ratingSource was loaded in onCreate. The mediator and its loading task are set up only
        // on the first view, so recreating the view does not reload the rating.
        if (backupViewModel.rating == null) {
            backupViewModel.rating = new MediatorLiveData();
            backupViewModel.rating.addSource(backupViewModel.ratingSource, new SourceObserver(backupViewModel, (byte) 8));
            backupViewModel.executor.submit(new ViewModelTask(backupViewModel, (byte) 13));
        }
        // Each rating result is handed to the rating bar updater through its onResult method.
        backupViewModel.rating.observe(getViewLifecycleOwner(), new RatingBarUpdater(rating, (byte) 1)::onResult);

        noInternetPlaceholder = view.findViewById(R.id.placeholder_no_internet);
        // The network status observer can act on the placeholder found just above, so the
        // placeholder must be looked up first.
        backupViewModel.networkStatus.observe(getViewLifecycleOwner(), new BackupDetailsResultHandler(this, view, (byte) 1));

        // The installer's progress (kind 2) and final result (kind 3) reach onObserved through
        // these two observers.
        backupViewModel.installStatus.observe(getViewLifecycleOwner(), new FragmentObserver(this, (byte) 2));
        backupViewModel.installResult.observe(getViewLifecycleOwner(), new FragmentObserver(this, (byte) 3));

        // These install-sheet views are found last. Nothing reads them until an install event
        // arrives, and onInstallResult, onResume and showInstalling need them all to be non-null.
        successView = view.findViewById(R.id.success);
        installText = view.findViewById(R.id.install_text);
        openButton = view.findViewById(R.id.installed_open);
        closeButton = view.findViewById(R.id.installed_close);
        progressBar = view.findViewById(R.id.progress);
        installedButtons = view.findViewById(R.id.installed_buttons);
        failIcon = view.findViewById(R.id.fail_icon);
    }

    /**
     * Shows the "installing" text on the sheet. It is called when an install starts and when the
     * installer broadcasts without a status.
     */
    @Override
    public final void showInstalling() {
        installText.setText(requireContext().getString(R.string.installing));
    }

    /**
     * Turns the installer's result extras into the sheet's final state. On success it shows the
     * success animation, the open and close buttons, and rebinds the details. On failure it shows
     * the fail icon with a readable reason.
     */
    @Override
    public final void onInstallResult(Bundle bundle) {

        // A result can arrive while the sheet is still hidden, for example when no start event was
        // seen first, so it is shown here.
        if (sheet != null && sheet.getVisibility() == View.GONE) {
            sheet.setVisibility(View.VISIBLE);
        }

        // Despite its name, this holds the installed package name, which the open button later
        // uses to launch that package.
        String status = bundle.getString(android.content.pm.PackageInstaller.EXTRA_PACKAGE_NAME);
        // A bundle without EXTRA_STATUS reads as -999. That is not STATUS_SUCCESS (0), so it falls
        // into the failure branch.
        int install_status = bundle.getInt(android.content.pm.PackageInstaller.EXTRA_STATUS, -999);

        // The close button hides the sheet whatever the outcome.
        closeButton.setOnClickListener(v -> {
            hideSheet();
        });

        if (install_status == android.content.pm.PackageInstaller.STATUS_SUCCESS) {
            successView.setVisibility(View.VISIBLE);
            successView.setStrokeColor(tintColor);
            successView.playAnimation();
            progressBar.setVisibility(View.GONE);
            installText.setText(requireContext().getString(R.string.installed));

            installedButtons.setVisibility(View.VISIBLE);
            AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
            fadeIn.setInterpolator(new AccelerateDecelerateInterpolator());
            fadeIn.setDuration(400);
            // With a 400 ms offset and a 400 ms duration, the buttons start to appear after the
            // success animation has begun and are fully shown at 800 ms.
            fadeIn.setStartOffset(400);

            installedButtons.startAnimation(fadeIn);

            openButton.setOnClickListener(new DispatchClickListener(this, status, (byte) 13));
            // The package is installed now, so rebinding flips notInstalled and shows the fab, the
            // backup buttons and the settings icon.
            bindAppDetails();

        } else {
            progressBar.setVisibility(View.GONE);
            failIcon.setVisibility(View.VISIBLE);
            failIcon.setImageTintList(ColorStateList.valueOf(tintColor));
            // The installer's own text, such as a failure code, is mapped to a localized string
            // below when it is known.
            String message = bundle.getString(android.content.pm.PackageInstaller.EXTRA_STATUS_MESSAGE);

            String statusMessage = requireContext().getString(R.string.install_failed);

            String statusDetail = message != null ? message : "";
            // A missing EXTRA_STATUS_MESSAGE is treated as an empty detail, because a switch on a
            // null String throws NullPointerException. Codes not listed here are shown unchanged.
            switch (statusDetail) {
                case "INSTALL_FAILED_VERSION_DOWNGRADE":
                    statusDetail = ((FragmentActivity) activityRef.get()).getString(R.string.install_failed_version_downgrade);
                    break;
                case "INSTALL_FAILED_UPDATE_INCOMPATIBLE":
                    statusDetail = ((FragmentActivity) activityRef.get()).getString(R.string.install_failed_update_incompatible);
                    break;
                case "INSTALL_FAILED_INSUFFICIENT_STORAGE":
                    statusDetail = ((FragmentActivity) activityRef.get()).getString(R.string.install_failed_insufficient_storage);
                    break;
                case "INSTALL_FAILED_NEWER_SDK":
                    statusDetail = ((FragmentActivity) activityRef.get()).getString(R.string.install_failed_newer_sdk);
                    break;
                case "INSTALL_FAILED_OLDER_SDK":
                    statusDetail = ((FragmentActivity) activityRef.get()).getString(R.string.install_failed_older_sdk);
                    break;
                default:
                    break;
            }

            // Builds a bold heading with the detail on the next line. For example, the detail
            // "INSTALL_FAILED_OLDER_SDK" becomes the install_failed_older_sdk string under the
            // install_failed heading.
            statusMessage = "<b>" + statusMessage + "</b><br>" + statusDetail;
            // An aborted install is not in the switch, so its raw text is still in statusDetail. A
            // detail that contains the aborted code replaces the whole message, heading included,
            // with the install_cancelled text.
            if (statusDetail.contains("INSTALL_FAILED_ABORTED")) {
                statusMessage = ((FragmentActivity) activityRef.get()).getString(R.string.install_cancelled);
            }

            // Legacy HTML mode renders the bold heading and the line break as styled text.
            installText.setText(Html.fromHtml(statusMessage, Html.FROM_HTML_MODE_LEGACY));
            // Nothing was installed, so only the close button is offered.
            openButton.setVisibility(View.GONE);

            installedButtons.setVisibility(View.VISIBLE);
            AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
            fadeIn.setInterpolator(new AccelerateDecelerateInterpolator());
            // The failure buttons fade in sooner and faster, starting after 200 ms and taking 300
            // ms, because no success animation has to play first.
            fadeIn.setDuration(300);
            fadeIn.setStartOffset(200);
            installedButtons.startAnimation(fadeIn);
        }
    }

    /**
     * Shows the per-backup overflow menu anchored on the given view. Clicks are dispatched with
     * the chosen backup item (kind 4).
     */
    public final void showPopupMenu(View view, BackupItem backupItem) {
        popupMenu = new PopupMenu(requireActivity(), view);
        // Cleared first so a helper from an earlier menu is never shown for this one.
        menuPopupHelper = null;
        try {
            // The MenuPopupHelper forces icons to show next to the menu items. If building it
            // fails, it stays null and the plain popup is used instead.
            menuPopupHelper = new MenuPopupHelper(requireActivity(), (MenuBuilder) popupMenu.getMenu(), view);
            menuPopupHelper.setForceShowIcon(true);
        } catch (Exception e) {
            // Ignore
        }
        // The menu is inflated into the popup's menu either way. The share item is always hidden
        // on this screen.
        popupMenu.getMenuInflater().inflate(R.menu.menu_backup_details, (MenuBuilder) popupMenu.getMenu());
        ((MenuBuilder) popupMenu.getMenu()).findItem(R.id.action_share)
                .setVisible(false);

        popupMenu.setOnMenuItemClickListener(new CallbackDispatcher(this, backupItem, (byte) 4));
        // Showing the helper displays the icons; the popup alone shows the menu without forcing
        // them.
        if (menuPopupHelper != null) {
            menuPopupHelper.show();
        } else
            popupMenu.show();
    }

    /**
     * Decides how a backup named archiveName is installed. A Drive backend uses the Drive dialog
     * or the folder picker. A network problem or missing Wi-Fi only shows a warning dialog.
     * Otherwise the install either runs through the list dialog or is sent to the backup service.
     */
    public final void showInstallPrompt(String archiveName) {

        // The Drive branch always returns here and skips the network checks below. A signed-in
        // user gets the backup dialog; otherwise the folder dialog asks for sign-in.
        if (NetworkUtils.usesDriveBackend()) {
            if (NetworkUtils.isDriveSignedIn(requireContext())) {
                backupDialog = BackupDialog.newInstance(this, archiveName);
                try {
                    // A failure to show the dialog, for example after the fragment has left its
                    // host, is swallowed.
                    backupDialog.show(getChildFragmentManager(), backupDialog.tag);
                } catch (Exception e) {
                    // Do nothing
                }
            } else {
                dialog = BackupFolderDialog.newInstance(requireActivity());
                try {
                    // Shown only while the fragment is attached and its state is not saved, so no
                    // dialog appears over a screen that is going away.
                    if (isAdded() && !isStateSaved()) {
                        dialog.show();
                    }
                } catch (Exception e) {
                    // Ignore
                }
            }
            return;
        }

        // The warning names the primary backup location and the preferred backend, and offers only
        // an OK button. No install starts in this branch.
        if (NetworkUtils.hasNetworkProblem(requireContext())) {
            String message = PackageUtils.getPreferredBackend(requireContext());
            int icon = Tools.isDarkTheme(requireContext()) ? R.drawable.ic_wifi_off_dark : R.drawable.ic_wifi_off;

            AlertDialogBuilder dialogBuilder = new AlertDialogBuilder((((FragmentActivity) activityRef.get())), R.style.AppTheme_AlertDialogTheme);
            dialogBuilder.setPositiveButton(requireActivity().getString(android.R.string.ok), null);
            String primary = requireActivity().getString(R.string.primary_backup_location);
            AlertParams params = dialogBuilder.params;
            params.title = requireActivity().getString(R.string.check_network);
            params.iconId = icon;
            params.message = primary + "\n" + message;
            dialog = dialogBuilder.create();

            try {
                if (isAdded() && !isStateSaved()) {
                    dialog.show();
                }
            } catch (Exception e) {
                // Do nothing
            }

        } else if (NetworkUtils.isWifiUnavailable(requireContext())) {
            String message = PackageUtils.getPreferredBackend(requireContext());
            int icon = Tools.isDarkTheme(requireContext()) ? R.drawable.ic_wifi_off_dark : R.drawable.ic_wifi_off;

            AlertDialogBuilder dialogBuilder = new AlertDialogBuilder((((FragmentActivity) activityRef.get())), R.style.AppTheme_AlertDialogTheme);
            dialogBuilder.setPositiveButton(requireActivity().getString(android.R.string.cancel), null);
            String primary = requireActivity().getString(R.string.primary_backup_location);
            AlertParams params = dialogBuilder.params;
            params.title = requireActivity().getString(R.string.wifi_not_connected);
            params.iconId = icon;
            params.message = primary + "\n" + message;
            dialog = dialogBuilder.create();

            try {
                if (isAdded() && !isStateSaved()) {
                    dialog.show();
                }
            } catch (Exception e) {
                // Do nothing
            }

        } else {
            // With flag "pr" set, the archive is passed as a one-item list to the list dialog,
            // shown on the activity's fragment manager.
            if (FeatureFlags.isEnabled("pr")) {
                ArrayList<String> apkPath = new ArrayList<>();
                apkPath.add(archiveName);

                ListDialogFragment ipf = ListDialogFragment.newInstance(apkPath);
                ipf.show(((FragmentActivity) activityRef.get()).getSupportFragmentManager(),
                        "TAG");
            } else {
                Context context = backupViewModel.context;
                // The network is checked again with the view model's context. If it fails,
                // networkStatus gets "CHECK_NETWORK" so the status observer can react instead of
                // the service being started.
                if (!NetworkUtils.hasNetworkProblem(context) && !NetworkUtils.isWifiUnavailable(context)) {
                    // Start the backup service for this package
                    try {
                        Intent intent = NetworkUtils.createBackupIntent(context);
                        // The service reads the archives to handle from the "packages" string
                        // array; here it holds only this one.
                        intent.putExtra("packages", new String[]{archiveName});
                        context.startForegroundService(intent);
                    } catch (NullPointerException e) {
                        // Do nothing
                    }
                } else {
                    backupViewModel.networkStatus.setValue("CHECK_NETWORK");
                }
            }
        }
    }

    /**
     * Returns true when the Drive backend handled the request, either with the backup dialog (no
     * archive, index -1, last flag true) or with the folder dialog. False tells the caller to take
     * its own path.
     */
    public final boolean tryShowBackupDialog() {
        if (NetworkUtils.usesDriveBackend()) {
            if (NetworkUtils.isDriveSignedIn(requireContext())) {
                backupDialog = BackupDialog.newInstanceWithOptions(this, null, -1, true);
                try {
                    backupDialog.show(getChildFragmentManager(), backupDialog.tag);
                } catch (Exception e) {
                    // Do nothing
                }
            } else {
                // Unlike the prompt above, this show call is not wrapped in a try, so only the
                // attached and state-not-saved guard protects it.
                dialog = BackupFolderDialog.newInstance(((FragmentActivity) activityRef.get()));
                if (isAdded() && !isStateSaved()) {
                    dialog.show();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Fills the header, the install sheet and the action buttons from the package's current state.
     * It runs on view creation, after a successful install, and in onResume. Each run recomputes
     * tintColor, notInstalled and the tag observers.
     */
    public final void bindAppDetails() {

        PackageManager pm = ((FragmentActivity) activityRef.get()).getApplicationContext().getPackageManager();
        PackageInfo packageInfo = null;

        TextView title = rootView.findViewById(R.id.app_title);
        TextView version = rootView.findViewById(R.id.app_version);
        TextView titleInstall = rootView.findViewById(R.id.app_title_install);
        TextView versionInstall = rootView.findViewById(R.id.app_version_install);
        ImageView appIconInstall = rootView.findViewById(R.id.app_icon_install);
        TextView packageNameInstall = rootView.findViewById(R.id.app_packagename_install);

        String vVersionName = "";

        // The icon is loaded into the ImageView first. The drawable read right after is whatever
        // the view holds at that moment, and it is used both for the colour and for the sheet
        // icon.
        FeatureFlags.loadIcon(detailsViewModel.glide, icon, packageName);
        Drawable diIcon = icon.getDrawable();
        try {
            // GET_UNINSTALLED_PACKAGES also matches packages that were removed but kept their
            // data. When such a package is found, its version name is shown.
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            vVersionName = ((FragmentActivity) activityRef.get()).getString(R.string.version) + " " + packageInfo.versionName;
            appInfo = packageInfo.applicationInfo;
        } catch (PackageManager.NameNotFoundException e) {

            AsyncListDiffer list = (AsyncListDiffer) backupAdapter.source;
            if (!list.getCurrentList().isEmpty()) {
                BackupItem backupItem = (BackupItem) list.getCurrentList().get(0);
            }

            vVersionName = ((FragmentActivity) activityRef.get()).getString(R.string.not_installed);
        }

        // Recomputed on every call. Everything tinted below, and the adapter after the first call,
        // follows the current icon.
        tintColor = Tools.getDominantColor(((FragmentActivity) activityRef.get()), diIcon);

        tagsGroup = rootView.findViewById(R.id.tags_group);

        // The tags view model is scoped to this fragment. Its key uses the same default-key form
        // as ViewModelProvider.get(Class), so any other lookup by class returns this same
        // instance.
        ViewModelStore store = getViewModelStore();
        ViewModelProvider.Factory factory = this.getDefaultViewModelProviderFactory();
        CreationExtras extras = this.getDefaultViewModelCreationExtras();
        ViewModelProvider viewModelProvider = new ViewModelProvider(store, factory, extras);
        KClass tagsClass = Reflection.getOrCreateKotlinClass(TagsViewModel.class);
        String tagsClassName = tagsClass.getQualifiedName();
        if (tagsClassName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        TagsViewModel tagVm = (TagsViewModel) viewModelProvider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(tagsClassName), JvmClassMappingKt.getJavaClass(tagsClass));
        // bindAppDetails runs more than once per view, so this view's observers are removed before
        // a new one is added. This keeps the tag chips from being rebuilt several times per
        // emission.
        tagVm.queryCrossRefs(packageName).removeObservers(getViewLifecycleOwner());
        tagVm.queryCrossRefs(packageName).observe(getViewLifecycleOwner(), new FragmentObserver(this, (byte) 0));

        // Checked again each call, so a package installed or removed since the last bind updates
        // the fab and the buttons.
        notInstalled = !AppUtils.isPackageInstalled(requireContext(), packageName);
        FloatingActionButton fab = rootView.findViewById(R.id.fab);
        // An uninstalled package has nothing to back up, so the fab is hidden. Otherwise it takes
        // the tint and a kind-4 click.
        if (notInstalled) {
            fab.setVisibility(View.GONE);
        } else {
            fab.setVisibility(View.VISIBLE);

            fab.show();
            fab.setBackgroundTintList(ColorStateList.valueOf(tintColor));
            fab.setOnClickListener(new BackupActionClickListener(this, (byte) 4));
        }

        Button bBackupNow = rootView.findViewById(R.id.backup_now);
        bBackupNow.setBackgroundColor(tintColor);
        bBackupNow.setOnClickListener(new BackupActionClickListener(this, (byte) 5));
        ImageView imError = rootView.findViewById(R.id.error_icon);
        imError.setImageTintList(ColorStateList.valueOf(tintColor));
        // The backup-now button is tinted and wired in every case, but hidden when the package is
        // not installed.
        if (notInstalled) bBackupNow.setVisibility(View.GONE);

        ImageView imBackup = rootView.findViewById(R.id.action_backup);
        imBackup.setImageTintList(ColorStateList.valueOf(tintColor));
        // The action is hidden when the package is not installed and for the "flar2.appdashboard"
        // package itself. Because of the short circuit, appInfo is read only when the package is
        // installed.
        if (notInstalled || appInfo.packageName.equals("flar2.appdashboard")) {
            imBackup.setVisibility(View.GONE);
        } else
            imBackup.setOnClickListener(new BackupActionClickListener(this, (byte) 6));

        ImageView imSettings = rootView.findViewById(R.id.action_settings);
        imSettings.setImageTintList(ColorStateList.valueOf(tintColor));
        // An uninstalled package gets a market icon (kind 7) in place of the settings icon (kind
        // 8).
        if (notInstalled) {
            imSettings.setImageDrawable(requireContext().getDrawable(R.drawable.ic_action_market));
            imSettings.setOnClickListener(new BackupActionClickListener(this, (byte) 7));
        } else {
            imSettings.setImageDrawable(requireContext().getDrawable(R.drawable.ic_action_settings));
            imSettings.setOnClickListener(new BackupActionClickListener(this, (byte) 8));
        }

        ImageView imNotes = rootView.findViewById(R.id.action_notes);
        imNotes.setImageTintList(ColorStateList.valueOf(tintColor));
        imNotes.setOnClickListener(new BackupActionClickListener(this, (byte) 9));

        ImageView imUninstall = rootView.findViewById(R.id.action_uninstall);
        imUninstall.setImageTintList(ColorStateList.valueOf(tintColor));
        imUninstall.setOnClickListener(new BackupActionClickListener(this, (byte) 10));

        // Bind all views with details
        title.setText(appName);
        version.setText(vVersionName);
        icon.setImageDrawable(diIcon);
        currentVersion.setText(packageName);
        currentVersion.setTextColor(tintColor);

        // The install sheet repeats the app name, version, package name and icon, so it reads the
        // same as the header.
        titleInstall.setText(appName);
        versionInstall.setText(vVersionName);
        packageNameInstall.setTextColor(tintColor);
        packageNameInstall.setText(packageName);
        packageNameInstall.setTextColor(tintColor);
        appIconInstall.setImageDrawable(diIcon);

        // Set processing spinner animation color
        ProgressBar bar = rootView.findViewById(R.id.progressBar1);
        bar.setIndeterminateTintList(ColorStateList.valueOf(tintColor));

        // Notes are loaded and observed only for an uninstalled package. Old observers are removed
        // first because this method can run again on the same view.
        if (notInstalled) {
            backupViewModel.executor.submit(new PackageTask(backupViewModel, packageName, (byte) 0));
            backupViewModel.notes.removeObservers(getViewLifecycleOwner());
            backupViewModel.executor.submit(new PackageTask(backupViewModel, packageName, (byte) 0));
            // The notes icon shows only while the package has notes.
            backupViewModel.notes.observe(getViewLifecycleOwner(), notes -> imNotes.setVisibility(
                    (notes instanceof Collection ? !((Collection) notes).isEmpty() : notes != null && !Boolean.FALSE.equals(notes)) ? View.VISIBLE : View.GONE));
        }

        // The switch starts checked exactly when the shared auto-backup list already contains this
        // package.
        requestManager = AutoBackupList.getInstance();
        autoBackupSwitch.setChecked(requestManager.contains(packageName));

        // Removed and re-added so that repeated binds keep a single backup-state observer (kind 1)
        // on this view.
        backupViewModel.backupState.removeObservers(getViewLifecycleOwner());
        backupViewModel.backupState.observe(getViewLifecycleOwner(), new FragmentObserver(this, (byte) 1));

        // ColorStateList uses the first state that matches. Index 0 (not checked) therefore gives
        // the neutral colour, and index 1 (checked) gives tintColor.
        final int[][] states = {{-android.R.attr.state_checked}, {android.R.attr.state_checked}};

        final int[] myColorList;
        if (Tools.isDarkTheme(requireActivity())) {
            myColorList = new int[]{
                    requireActivity().getColor(R.color.dark_neutral), tintColor
            };
        } else {
            myColorList = new int[]{
                    requireActivity().getColor(R.color.navBarBackground), tintColor
            };
        }

        // The track uses the same two states. When checked, it shows tintColor passed through
        // ColorMath.withAlpha with 100, so it stays distinct from the thumb.
        final int[] myColorList1;
        if (Tools.isDarkTheme(requireActivity())) {
            myColorList1 = new int[]{
                    requireActivity().getColor(R.color.disabled), ColorMath.withAlpha(tintColor, 100)
            };
        } else {
            myColorList1 = new int[]{
                    requireActivity().getColor(R.color.neutral), ColorMath.withAlpha(tintColor, 100)
            };
        }

        autoBackupSwitch.setThumbTintList(new ColorStateList(states, myColorList));

        autoBackupSwitch.setTrackTintList(new ColorStateList(states, myColorList1));

        // Toggling the switch is handled by the kind-3 click listener.
        autoBackupSwitch.setOnClickListener(new BackupActionClickListener(this, (byte) 3));

        // The hint is shown only for an installed package, while flag "habh" is not set, and while
        // the switch is visible.
        if (!notInstalled && !FeatureFlags.isEnabled("habh") && autoBackupSwitch.getVisibility() == View.VISIBLE) {
            int padding = 38;

            Balloon.Builder builder = new Balloon.Builder((((FragmentActivity) activityRef.get())));
            builder.setArrowSize(24);
            builder.setPaddingLeft(padding);
            builder.setPaddingRight(padding);
            // With padding 38, the sides are 38 and the top and bottom 28.
            builder.setPaddingVertical(padding - 10);
            builder.setIconDrawable(((FragmentActivity) activityRef.get()).getDrawable(R.drawable.ic_autobackup));
            builder.setIconColor(Color.WHITE);
            builder.setArrowOrientation(ArrowOrientation.BOTTOM);
            builder.setTextSize(18.0f);
            builder.setCornerRadius(24.0f);
            builder.setAlpha(0.92f);
            builder.setIsVisibleOverlay(true);
            builder.setText(requireActivity().getString(R.string.autobackup_hint));
            builder.setBackgroundColor(((FragmentActivity) activityRef.get()).getColor(R.color.colorPrimary));
            builder.setTextColor(((FragmentActivity) activityRef.get()).getColor(R.color.white));
            builder.setBalloonAnimation(BalloonAnimation.OVERSHOOT);

            // setup and show tapTarget:
            tapTarget = builder.build();
            View mParent = autoBackupSwitch;
            // Posted to the switch so the balloon is shown from its message queue once the switch
            // is attached, not during this bind.
            mParent.post(new TooltipShowTask(tapTarget, mParent, tapTarget, mParent, (byte) 0));

            // Dismissing the hint stores "habh", so it is not shown again.
            tapTarget.setOnBalloonDismissListener(new KeyFactory2((byte) 10));
        }
    }

    /**
     * Opens the detail screen for a backed-up APK. A "remotePath" extra means the file must first
     * be loaded by ApkLoadTask, which takes over and ends this call. A local intent is passed on
     * in the "apkIntent" argument.
     */
    public final void openApkDetail(Intent intent) {
        Bundle bundle = new Bundle();
        if (intent.hasExtra("remotePath")) {
            new ApkLoadTask(this, ((FragmentActivity) activityRef.get()), intent.getStringExtra("remotePath"), intent).execute();
            return;
        }
        bundle.putParcelable("apkIntent", intent);

        try {
            // Navigation runs only while the fragment is attached. A failure, such as navigating
            // from a destination that lacks this action, is ignored.
            if (isAdded()) {
                NavigationHelper.findNavController(this)
                        .navigate(R.id.action_backupDetailsFragment_to_apkDetailFragment, bundle, null, null);
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Opens the tag sheet with the package name and the current tag ids, so the sheet starts from
     * the tags already set.
     */
    public final void showTagDialog() {
        TagsBottomSheetFragment fragment = new TagsBottomSheetFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pName", packageName);
        bundle.putIntegerArrayList("tagList", tagList);
        fragment.setArguments(bundle);
        // Fragment transactions after the state is saved throw IllegalStateException, so the sheet
        // is skipped in that case.
        if (isAdded() && !isStateSaved()) {
            fragment.show(((FragmentActivity) activityRef.get()).getSupportFragmentManager(),
                    "TAG");
        }
    }

    /**
     * Fades the install sheet out over 300 ms and sets it INVISIBLE right away; the started
     * animation still plays. The end handler (kind 2) runs when the fade finishes. The orientation
     * goes back to following the sensor.
     */
    public final void hideSheet() {
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(300);
        sheet.startAnimation(fadeOut);
        sheet.setVisibility(View.INVISIBLE);
        fadeOut.setAnimationListener(new AnimationEndHandler(this, (byte) 2));
        ((FragmentActivity) activityRef.get()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

    }

    /**
     * With flag "pr", a confirm dialog uses listener kind 0; otherwise, with flag "ps", it uses
     * kind 1. "pr" is checked first, so it wins when both flags are set. Without either flag, the
     * system uninstall screen is launched.
     */
    public final void uninstallApp() {

        if (FeatureFlags.isEnabled("pr")) {
            String title = requireActivity().getString(R.string.uninstall_dialog_msg_one, appName);
            AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(requireActivity(), R.style.AppTheme_AlertDialogTheme);
            AlertParams params = dialogBuilder.params;
            params.iconId = R.mipmap.ic_launcher;
            dialogBuilder.setTitle(R.string.app_name);
            dialogBuilder.setNegativeButton(requireActivity().getString(android.R.string.cancel), null);
            dialogBuilder.setPositiveButton(requireActivity().getString(R.string.uninstall),
                    new BackupDialogListener(this, (byte) 0));
            params.message = title;
            dialog = dialogBuilder.create();

            if (isAdded() && !isStateSaved()) dialog.show();
        } else if (FeatureFlags.isEnabled("ps")) {
            String title = requireActivity().getString(R.string.uninstall_dialog_msg_one, appName);
            AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(requireActivity(), R.style.AppTheme_AlertDialogTheme);
            AlertParams params = dialogBuilder.params;
            params.iconId = R.mipmap.ic_launcher;
            dialogBuilder.setTitle(R.string.app_name);
            dialogBuilder.setNegativeButton(requireActivity().getString(android.R.string.cancel), null);
            dialogBuilder.setPositiveButton(requireActivity().getString(R.string.uninstall),
                    new BackupDialogListener(this, (byte) 1));
            params.message = title;
            dialog = dialogBuilder.create();

            if (isAdded() && !isStateSaved()) dialog.show();
        } else {
            try {
                Intent deleteintent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
                // EXTRA_RETURN_RESULT asks the system to return the outcome, which comes back to
                // this fragment under request code 330.
                deleteintent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                startActivityForResult(deleteintent, 330);
            } catch (ActivityNotFoundException e) {
                // A device with no activity for ACTION_DELETE gets a short toast instead of a
                // crash.
                Toast.makeText(requireContext(), R.string.activity_not_found, Toast.LENGTH_SHORT).show();

            } catch (NullPointerException npe) {
                npe.printStackTrace();
            }
        }
    }

    @Override
    public final void onActivityStatus(int message, String type) {
        super.onResultMessage(message, type);
    }

    @Override
    public final void onBackupRequested(Bundle dialogResult) {
        backupViewModel.requestBackup(packageName, false);
    }

    /**
     * Kind 0. It receives the install service's result and dialog broadcasts, and is paired
     * between onResume and onPause.
     */
    public CancelReceiver installReceiver;
    public View noInternetPlaceholder;

    /**
     * Registered in onCreate with this fragment as lifecycle owner, so the back-press dispatcher
     * drops it when the fragment is destroyed. Its handling is kind 3.
     */
    public final BackPressHandler installCallback = new BackPressHandler(this, (byte) 3);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            packageName = args.getString("packagename");
            appName = args.getString("appname");
            transitionName = args.getString("transitionname");
        }

        // The image-loading view model is taken from the activity's store, so it survives this
        // fragment and is shared.
        FragmentActivity activity = requireActivity();
        ViewModelStore activityStore = activity.getViewModelStore();
        ViewModelProvider.Factory activityFactory = activity.getDefaultViewModelProviderFactory();
        CreationExtras activityExtras = activity.getDefaultViewModelCreationExtras();
        ViewModelProvider activityProvider = new ViewModelProvider(activityStore, activityFactory, activityExtras);
        KClass detailsClass = Reflection.getOrCreateKotlinClass(GlideImageLoader.class);
        String detailsClassName = detailsClass.getQualifiedName();
        // A class with no qualified name cannot form the default key, so the lookup stops with an
        // exception.
        if (detailsClassName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        detailsViewModel = (GlideImageLoader) activityProvider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(detailsClassName), JvmClassMappingKt.getJavaClass(detailsClass));

        ((FragmentActivity) activityRef.get()).getOnBackPressedDispatcher().addCallback(this, installCallback);
        // Made here so it exists before the first onResume registers it.
        backupResultReceiver = new CancelReceiver(this, (byte) 2);

        // Init backup provider
        BackendType backendType = BackendType.valueOf(FeatureFlags.getString("pbl"));
        KClass backupClass;
        // A backend found in the provider registry uses AppBackupViewModel; any other uses
        // DocumentBackupLoader. Both are used through BaseBackupViewModel.
        if (BackupProviderRegistry.providers.containsKey(backendType)) {
            backupClass = Reflection.getOrCreateKotlinClass(AppBackupViewModel.class);
        } else {
            backupClass = Reflection.getOrCreateKotlinClass(DocumentBackupLoader.class);
        }
        ViewModelStore store = getViewModelStore();
        ViewModelProvider.Factory factory = this.getDefaultViewModelProviderFactory();
        CreationExtras extras = this.getDefaultViewModelCreationExtras();
        ViewModelProvider provider = new ViewModelProvider(store, factory, extras);
        String backupClassName = backupClass.getQualifiedName();
        if (backupClassName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // The key contains the class name, so changing backends gives a different view model
        // instance in this fragment's store.
        backupViewModel = (BaseBackupViewModel) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(backupClassName), JvmClassMappingKt.getJavaClass(backupClass));
        // ratingSource must be set here because onViewCreated adds it to the rating mediator the
        // first time the view is made.
        backupViewModel.packageName = packageName;
        backupViewModel.ratingSource = backupViewModel.repository.loadRating(packageName);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.backup_details_fragment, container, false);

        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference frees the destroyed view tree. onCreateView sets it again before
        // bindAppDetails can run.
        if (rootView != null) rootView = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Both receivers are unregistered here and re-registered in onResume, so each registration
        // is paired with one removal.
        if (installReceiver != null) ((FragmentActivity) activityRef.get()).unregisterReceiver(installReceiver);
        if (backupResultReceiver != null) LocalBroadcastManager.getInstance(((FragmentActivity) activityRef.get()))
                .unregisterReceiver(backupResultReceiver);

        // Open dialogs and the hint balloon are dismissed and cleared, so none is left attached to
        // a paused screen.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (tapTarget != null && tapTarget.isShowing()) {
            tapTarget.dismiss();
            tapTarget = null;
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The local receiver hears only the "flar2.appdashboard.backup_result_receiver" action,
        // which leads to onBroadcast kind 2.
        LocalBroadcastManager.getInstance(((FragmentActivity) activityRef.get()))
                .registerReceiver(backupResultReceiver, new IntentFilter("flar2.appdashboard.backup_result_receiver"));

        // One receiver handles both the install result action and the install dialog action;
        // onBroadcast tells them apart by EXTRA_STATUS.
        IntentFilter filter = new IntentFilter("flar2.appdashboard.installservice.resultreceiver");
        filter.addAction("flar2.appdashboard.installservice.dialogreceiver");

        // From API 33, RECEIVER_NOT_EXPORTED is passed so the receiver takes broadcasts only from
        // this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ((FragmentActivity) activityRef.get()).registerReceiver(installReceiver, filter,
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            ((FragmentActivity) activityRef.get()).registerReceiver(installReceiver, filter);
        }

        final PackageInstaller packageInstaller = requireContext().getPackageManager().getPackageInstaller();
        // This app's installer sessions are read on the main thread and handed to the background
        // task below.
        List<PackageInstaller.SessionInfo> installs = packageInstaller.getMySessions();

        // An install that finished while the screen was paused leaves the sheet visible with no
        // result shown. A recent install of this package is therefore treated as a success here,
        // and the screen is rebound.
        if (sheet != null && sheet.getVisibility() == View.VISIBLE
                && AppUtils.wasRecentlyInstalled(requireContext(), packageName)) {
            successView.setVisibility(View.VISIBLE);
            successView.setStrokeColor(tintColor);
            successView.playAnimation();
            progressBar.setVisibility(View.GONE);
            installText.setText(requireContext().getString(R.string.installed));

            installedButtons.setVisibility(View.VISIBLE);
            AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
            fadeIn.setInterpolator(new AccelerateDecelerateInterpolator());
            fadeIn.setDuration(400);
            fadeIn.setStartOffset(400);

            installedButtons.startAnimation(fadeIn);

            // Here the open and close buttons use click listeners of kinds 0 and 1, not the lambda
            // used in onInstallResult.
            openButton.setOnClickListener(new BackupActionClickListener(this, (byte) 0));
            closeButton.setOnClickListener(new BackupActionClickListener(this, (byte) 1));

            bindAppDetails();
        }

        Application application = requireActivity().getApplication();

        // The session list and the application are handed to the shared executor, so that work
        // runs off the main thread.
        MainApp.executor.submit(new BackgroundTask5(installs, application, packageInstaller, (byte) 7));
    }

    @Override
    public final void onResultMessage(int installResult, String message) {
        super.onResultMessage(installResult, message);
        showInstallPrompt(message);
    }

    /**
     * The screen's observed values (FragmentObserver kinds): 0 the package's tags (AppResult rows
     * with their tag rows), 1 a backup step's outcome (a status such as DELETE_FAILED or
     * RESTORE_FAILED, or the name of a deleted backup), 2 an install has started, 3 an install
     * result (the installer's extras).
     */
    @Override
    public final void onObserved(byte kind, Object value) {
        switch (kind) {
            case 0: {
                // Both the id list and the chips are cleared first, so each emission replaces the
                // tags rather than adding to them. A null value leaves both empty.
                tagList.clear();
                if (tagsGroup != null)
                    tagsGroup.removeAllViews();
                if (value == null)
                    return;
                // Each row contributes all its tag rows. For example, rows holding tags [a, b] and
                // null give tagList [a.tagId, b.tagId] and two chips.
                for (Object row : (List) value) {
                    List tags = ((AppResult) row).tags;
                    if (tags == null)
                        continue;
                    for (Object tag : tags) {
                        AppEntry2 entry = (AppEntry2) tag;
                        tagList.add(entry.tagId);
                        if (tagsGroup != null) {
                            Chip chip = new Chip(requireContext());
                            chip.setText(entry.name);
                            chip.setChipBackgroundColor(ColorStateList.valueOf(entry.color));
                            // Every chip opens the same kind-11 handler, whichever tag it shows.
                            chip.setOnClickListener(new BackupActionClickListener(this, (byte) 11));
                            tagsGroup.addView(chip);
                        }
                    }
                }
                return;
            }
            case 1: {
                if (value == null)
                    return;
                String status = String.valueOf(value);
                // Any non-null outcome ends the loading spinner that onBroadcast kind 2 showed.
                progressLoading.setVisibility(View.GONE);
                if (status.equals("RESTORE_FAILED")) {
                    Toast.makeText(requireContext(), R.string.restore_failed, Toast.LENGTH_SHORT).show();
                } else if (status.equals("DELETE_FAILED")) {
                    Toast.makeText(requireContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                } else {
                    // A backup was deleted: the list is read again.
                    backupViewModel.refresh(packageName, true);
                }
                return;
            }
            // An install has started: the sheet is shown if hidden, and its text switches to
            // installing.
            case 2:
                if (sheet != null && sheet.getVisibility() != View.VISIBLE)
                    sheet.setVisibility(View.VISIBLE);
                showInstalling();
                return;
            default:
                // Kind 3 and any other kind end up here, and only a Bundle value is treated as an
                // installer result.
                if (value instanceof Bundle)
                    onInstallResult((Bundle) value);
        }
    }

    /**
     * Kind 0: the installer's result or dialog broadcast; kind 2: a backup or restore of this
     * package finished, so its backups are read again.
     */
    @Override
    public final void onBroadcast(byte kind, Context context, Intent intent) {
        if (kind == 0) {
            // A broadcast without extras carries nothing to show, so it is ignored.
            Bundle extras = intent.getExtras();
            if (extras == null)
                return;
            // An EXTRA_STATUS marks a final result. Anything else, such as the dialog action, only
            // means the install is still running.
            if (extras.containsKey(PackageInstaller.EXTRA_STATUS))
                onInstallResult(extras);
            else
                showInstalling();
        } else {
            // The spinner stays visible until the reload reports back through onObserved kind 1.
            progressLoading.setVisibility(View.VISIBLE);
            backupViewModel.refresh(packageName, true);
        }
    }
}
