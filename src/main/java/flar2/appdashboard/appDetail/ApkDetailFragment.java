/*
 * Shows the details of an APK that is about to be installed, then reports the outcome of the
 * install in an overlay. onCreateView inflates rootView, and onViewCreated calls setupViewModel.
 * setupViewModel binds three RecyclerViews and observes the AppDetailViewModel held in this
 * fragment's ViewModelStore. Install progress arrives by broadcast: the CancelReceiver is created
 * in onViewCreated, registered in onResume and unregistered in onDestroyView. It reaches
 * onBroadcast, which routes results to onInstallResult and the other action to showInstalling.
 * hideDetails fades the overlay out and the floating button back in, and several handlers fall
 * back to it when a view is still null.
 */
package flar2.appdashboard.appDetail;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import flar2.appdashboard.MainActivity;
import flar2.appdashboard.R;
import flar2.appdashboard.apkUtils.APKDetails;
import flar2.appdashboard.utils.SuccessLoadingView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AbiDialogFragment;
import unnamed.AlertDialogBuilder;
import unnamed.AlertParams;
import unnamed.AnimationEndHandler;
import unnamed.ApkDetailListener;
import unnamed.ApkDetailLoadHandler;
import unnamed.AppDetailViewModel;
import unnamed.AppHolder;
import unnamed.AppItemClickListener;
import unnamed.AppListCallback2;
import unnamed.AppUtils;
import unnamed.BackPressHandler;
import unnamed.CancelReceiver;
import unnamed.KeyFactory2;
import unnamed.NamedItem;
import unnamed.PackageInfoAdapter;
import unnamed.Reflection;
import unnamed.ViewModelCreator;
import unnamed.ViewModelTask;

import kotlin.reflect.KClass;

public class ApkDetailFragment extends AppHolder implements ApkDetailListener, AppItemClickListener, CancelReceiver.Owner {
    /**
     * Assigned in onCreateView and read by setupViewModel, so setupViewModel can only run after
     * the view has been inflated.
     */
    public View rootView;
    /**
     * Both values come from the fragment arguments in onCreate and are passed unchanged to
     * ViewModelCreator; they stay null when no arguments were given.
     */
    public Intent apkIntent;
    public APKDetails apkDetails;
    public String packageName;
    public int accentColor;
    public AppDetailViewModel detailsViewModel;
    public AlertDialog dialog;
    public RelativeLayout detailsLayout;
    public SuccessLoadingView loadingView;
    public View successView;
    public ProgressBar progressBar;
    public TextView statusText;
    public ImageView statusIcon;
    public MaterialButton launchButton;
    public MaterialButton uninstallButton;
    public ApplicationInfo appInfo;
    public PackageManager packageManager;
    public View detailsCardWrapper;
    /**
     * Null until onViewCreated runs, which is why onDestroyView checks it before unregistering.
     */
    public CancelReceiver installReceiver;
    public IntentFilter receiverFilter;
    public ExtendedFloatingActionButton fab;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Arguments are optional; the keys "apkIntent" and "apkDetails" must match the ones the
        // caller put in the bundle.
        if (getArguments() != null) {
            apkIntent = getArguments().getParcelable("apkIntent");
            apkDetails = getArguments().getParcelable("apkDetails");
        }

        //set up back press callback
        ((MainActivity) activityRef.get()).getOnBackPressedDispatcher().addCallback(this, backPressHandler);
    }

    //handles what happens on back press
    public final BackPressHandler backPressHandler = new BackPressHandler(this, (byte) 0);

    //UI elements should only be manipulated after the view has been created
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // The application context's PackageManager is kept so that the stored reference does not
        // depend on this fragment's context.
        packageManager = requireContext().getApplicationContext().getPackageManager();

        detailsCardWrapper = view.findViewById(R.id.details_card_wrapper);

        // Runs here rather than in onCreate because it looks up views in rootView and observes
        // with the view lifecycle owner, and neither exists before the view is created.
        setupViewModel();

        //result receiver to listen for installation result broadcasts
        installReceiver = new CancelReceiver(this, (byte) 0);
        // The filter carries both actions; onBroadcast tells them apart by action string, so
        // dropping either action silences either onInstallResult or showInstalling.
        receiverFilter = new IntentFilter("flar2.appdashboard.installservice.resultreceiver");
        receiverFilter.addAction("flar2.appdashboard.installservice.dialogreceiver");

    }


    /**
     * Wires the lists and view model together. It is called from onViewCreated and again after a
     * granted request 322; each call looks up the same view model instance and registers a new set
     * of observers bound to the current view lifecycle.
     */
    public void setupViewModel() {

        List<NamedItem> infoList = new ArrayList<>();
        RecyclerView recyclerView;
        RecyclerView permissionsRecyclerView;
        RecyclerView intentRecyclerView;
        // A single adapter over an empty list is attached to all three RecyclerViews before any
        // data arrives; each AppListCallback2 below receives its own RecyclerView.
        PackageInfoAdapter packageInfoAdapter = new PackageInfoAdapter(infoList, (Context) activityRef.get());
        packageInfoAdapter.primaryColor = accentColor;

        recyclerView = rootView.findViewById(R.id.package_info_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager((Context) activityRef.get()));
        recyclerView.setAdapter(packageInfoAdapter);

        permissionsRecyclerView = rootView.findViewById(R.id.package_permissions_recyclerview);
        permissionsRecyclerView.setLayoutManager(new LinearLayoutManager((Context) activityRef.get()));
        permissionsRecyclerView.setAdapter(packageInfoAdapter);

        intentRecyclerView = rootView.findViewById(R.id.package_public_intent_recyclerview);
        intentRecyclerView.setLayoutManager(new LinearLayoutManager((Context) activityRef.get()));
        intentRecyclerView.setAdapter(packageInfoAdapter);

        // The factory carries the application, the APK intent and the details, so the view model
        // is built from them the first time the provider asks for it.
        ViewModelCreator factory = new ViewModelCreator(
                ((MainActivity) activityRef.get()).getApplication(),
                apkIntent,
                apkDetails
        );
        //look up the view model under its default key
        ViewModelStore store = getViewModelStore();
        CreationExtras extras = getDefaultViewModelCreationExtras();
        ViewModelProvider provider = new ViewModelProvider(store, factory, extras);
        // The key is built the same way ViewModelProvider builds its default key (the prefix plus
        // the class's qualified name), so any other default lookup of AppDetailViewModel in this
        // store returns the same instance.
        KClass modelClass = Reflection.getOrCreateKotlinClass(AppDetailViewModel.class);
        String className = modelClass.getQualifiedName();
        // Local and anonymous classes have no qualified name; in that case the return leaves
        // detailsViewModel unset and no observers are added.
        if (className == null) {
            KeyFactory2.throwIllegalArgument("Local and anonymous classes can not be ViewModels");
            return;
        }
        detailsViewModel = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className), AppDetailViewModel.class);

        // The localized "none" text is passed to loadApkDetails here and again in
        // onActivityResult, so both loads receive the same arguments.
        String none = requireContext().getString(R.string.none);
        //create and load the details only once
        if (detailsViewModel.apkDetailsLiveData == null) {
            // Because the view model outlives the view, a recreated view finds the live data
            // already present and only re-observes it, without loading again.
            detailsViewModel.apkDetailsLiveData = new MutableLiveData();
            detailsViewModel.loadApkDetails(null, none);
        }

        // Every observer uses getViewLifecycleOwner, so all of them detach when the view is
        // destroyed and new ones attach on the next setupViewModel call.
        detailsViewModel.apkDetailsLiveData.observe(getViewLifecycleOwner(), new ApkDetailLoadHandler(this, (byte) 0));
        detailsViewModel.headerLiveData.observe(getViewLifecycleOwner(), new AppListCallback2(this, recyclerView, (byte) 0));
        detailsViewModel.permissionsLiveData.observe(getViewLifecycleOwner(), new AppListCallback2(this, permissionsRecyclerView, (byte) 1));
        detailsViewModel.statusLiveData.observe(getViewLifecycleOwner(), new ApkDetailLoadHandler(this, (byte) 1));
        detailsViewModel.intentsLiveData.observe(getViewLifecycleOwner(), new AppListCallback2(this, intentRecyclerView, (byte) 2));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 326 triggers a reload, with the same arguments as the first load in
        // setupViewModel.
        if (requestCode == 326) {
            detailsViewModel.loadApkDetails(null, requireContext().getString(R.string.none));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.apk_detail_fragment, container, false);
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // For request 322 an empty grantResults array counts as a denial, so a cancelled request
        // shows the no-data view and the toast.
        if (requestCode == 322) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setupViewModel();
            } else {
                //permission denied
                rootView.findViewById(R.id.no_data).setVisibility(View.VISIBLE);
                Toast.makeText((Context) activityRef.get(), R.string.permission_denied, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // From Android 13 a runtime receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ((MainActivity) activityRef.get()).registerReceiver(installReceiver, receiverFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ((MainActivity) activityRef.get()).registerReceiver(installReceiver, receiverFilter);
        }

        //double check active sessions, cancel any stalled ones (used to gracefully handle interrupted installations)
        PackageInstaller packageInstaller = requireContext().getPackageManager().getPackageInstaller();
        // getMySessions lists only the install sessions that this app created; the loop below goes
        // through them.
        List<PackageInstaller.SessionInfo> sessions = packageInstaller.getMySessions();

        // Shows the same success state as onInstallResult does, but only while the overlay is
        // visible and AppUtils reports the package as recently installed. It uses
        // appInfo.packageName instead of a broadcast extra.
        if (detailsLayout != null && detailsLayout.getVisibility() == View.VISIBLE
                && AppUtils.wasRecentlyInstalled(requireContext(), appInfo.packageName)) {
            //show success anim
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setStrokeColor(accentColor);
            loadingView.showSuccess();
            progressBar.setVisibility(View.GONE);
            statusText.setText(requireActivity().getString(R.string.installed));
            successView.setVisibility(View.VISIBLE);
            // The fade-in lasts 400 ms and starts after a 400 ms delay, so the success view
            // appears after the loading view has started its success display.
            Animation fade2 = new AlphaAnimation(0.0f, 1.0f);
            fade2.setInterpolator(new AccelerateDecelerateInterpolator());
            fade2.setDuration(400);
            fade2.setStartOffset(400);
            successView.startAnimation(fade2);

            launchButton.setOnClickListener(v -> AppUtils.launchApp(requireContext(), appInfo.packageName));
            uninstallButton.setOnClickListener(v -> hideDetails());
        }
        // Sessions with progress above 0.8 are left alone and all others are abandoned; for
        // example 0.5 is abandoned and 0.9 kept, while exactly 0.8 is abandoned because the test
        // is strict. A SecurityException is logged and the loop moves on to the next session.
        for (PackageInstaller.SessionInfo info : sessions) {
            if (info.getProgress() > 0.8f) {
                continue;
            }
            try {
                packageInstaller.abandonSession(info.getSessionId());
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onInstallResult(Bundle intentExtras) {
        try {
            // Brings the overlay back only when it is GONE and hides the floating button while the
            // result is shown.
            if (detailsLayout != null && detailsLayout.getVisibility() == View.GONE) {
                detailsLayout.setVisibility(View.VISIBLE);
                fab.setVisibility(View.GONE);
            }
            String pkg = intentExtras.getString(PackageInstaller.EXTRA_PACKAGE_NAME);
            int status = intentExtras.getInt(PackageInstaller.EXTRA_STATUS, -999);
            // In both the success and failure branches, the uninstall button closes the overlay
            // through hideDetails.
            uninstallButton.setOnClickListener(v -> hideDetails());
            switch (status) {
                case PackageInstaller.STATUS_SUCCESS:
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.setStrokeColor(accentColor);
                    loadingView.showSuccess();
                    progressBar.setVisibility(View.GONE);
                    statusText.setText(requireActivity().getString(R.string.installed));
                    successView.setVisibility(View.VISIBLE);
                    Animation fade2 = new AlphaAnimation(0.0f, 1.0f);
                    fade2.setInterpolator(new AccelerateDecelerateInterpolator());
                    fade2.setDuration(400);
                    fade2.setStartOffset(400);
                    successView.startAnimation(fade2);

                    // Here the package to launch comes from the result's EXTRA_PACKAGE_NAME,
                    // whereas onResume uses appInfo.packageName.
                    launchButton.setOnClickListener(v -> AppUtils.launchApp(requireContext(), pkg));
                    break;
                default:
                    progressBar.setVisibility(View.GONE);
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageTintList(ColorStateList.valueOf(accentColor));
                    String msg;

                    //get install failed status message
                    String statusMessage = intentExtras.getString(PackageInstaller.EXTRA_STATUS_MESSAGE, "");
                    // A known failure code is replaced by localized text; any other message,
                    // including an empty one, is kept exactly as it arrived.
                    String errMessageTitle = requireActivity().getString(R.string.install_failed);

                    //check status message for errors, get alternate messages
                    switch (statusMessage) {
                        case "INSTALL_FAILED_OLDER_SDK":
                            statusMessage = requireActivity().getString(R.string.install_failed_older_sdk);
                            break;
                        case "INSTALL_FAILED_NEWER_SDK":
                            statusMessage = requireActivity().getString(R.string.install_failed_newer_sdk);
                            break;
                        case "INSTALL_FAILED_UPDATE_INCOMPATIBLE":
                            statusMessage = requireActivity().getString(R.string.install_failed_update_incompatible);
                            break;
                        case "INSTALL_FAILED_INSUFFICIENT_STORAGE":
                            statusMessage = requireActivity().getString(R.string.install_failed_insufficient_storage);
                            break;
                        case "INSTALL_FAILED_VERSION_DOWNGRADE":
                            statusMessage = requireActivity().getString(R.string.install_failed_version_downgrade);
                            break;
                    }
                    //concatenate msg components
                    msg = "<b>" + errMessageTitle + "</b><br>" + statusMessage;

                    // The check runs on the message after mapping; an aborted install replaces the
                    // whole text, title included, with the cancelled string.
                    if (statusMessage.contains("INSTALL_FAILED_ABORTED")) {
                        msg = requireActivity().getString(R.string.install_cancelled);
                    }

                    statusText.setText(Html.fromHtml(msg, Html.FROM_HTML_MODE_LEGACY));
                    // On failure there is nothing to launch, so the launch button is hidden while
                    // the overlay is shown.
                    launchButton.setVisibility(View.GONE);

                    successView.setVisibility(View.VISIBLE);
                    Animation fade = new AlphaAnimation(0.0f, 1.0f);
                    fade.setInterpolator(new AccelerateDecelerateInterpolator());
                    // The failure fade is shorter than the success fade: it lasts 300 ms after a
                    // 200 ms delay.
                    fade.setDuration(300);
                    fade.setStartOffset(200);
                    successView.startAnimation(fade);
                    break;
            }
        } catch (NullPointerException e) {
            // Any overlay view that is still null lands here, and the overlay is faded out instead
            // of showing a partial result.
            hideDetails();
        }
    }

    /**
     * The layout is set INVISIBLE right after its fade starts, so it keeps its space while the
     * floating button fades in over 200 ms. A NullPointerException from a missing view skips the
     * fades and resets the requested orientation to follow the sensor.
     */
    public void hideDetails() {
        //fade out the details
        try {
            Animation fade = new AlphaAnimation(1.0f, 0.0f);
            fade.setDuration(300);
            detailsLayout.startAnimation(fade);
            detailsLayout.setVisibility(View.INVISIBLE);
            fade.setAnimationListener(new AnimationEndHandler(this, (byte) 1));

            fab.setVisibility(View.VISIBLE);
            //fade in the fab
            Animation fade2 = new AlphaAnimation(0.0f, 1.0f);
            fade2.setDuration(200);
            fab.startAnimation(fade2);
        } catch (NullPointerException e) {
            //something went wrong, fall back to sensor orientation
            requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    @Override
    public void showAbiDialog(ApplicationInfo appInfo) {
        // The dialog receives the application info, the accent colour and an "apk" flag set to
        // true through its arguments.
        AbiDialogFragment abiFragment = new AbiDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("applicationinfo", appInfo);
        args.putInt("color", accentColor);
        args.putBoolean("apk", true);
        abiFragment.setArguments(args);
        // Showing a dialog fragment after the state has been saved makes FragmentManager throw, so
        // the dialog is skipped when the fragment is detached or its state is saved.
        if (isAdded() && !isStateSaved()) {
            abiFragment.show(getParentFragmentManager(), "abi");
        }
    }

    @Override
    public void bundleIconClicked(View view) {
        String[] splits;
        CharSequence[] bundleFiles;
        // splitNames is null for an APK without splits, and then nothing is shown; for example,
        // two splits give a three-item list headed by "base.apk".
        splits = appInfo.splitNames;
        if (splits != null) {
            //splits exist, display dialog
            bundleFiles = new CharSequence[splits.length + 1];
            bundleFiles[0] = "base.apk";
            for (int i = 0; i < splits.length; i++) {
                bundleFiles[i + 1] = splits[i];
            }
            AlertDialogBuilder builder = new AlertDialogBuilder((Context) activityRef.get(), R.style.AppTheme_AlertDialogTheme);
            builder.setPositiveButton(requireActivity().getString(android.R.string.ok), null);
            AlertParams params = builder.params;
            params.title = requireActivity().getString(R.string.bundle);
            params.iconId = R.drawable.ic_bundle;
            params.items = bundleFiles;
            params.onClickListener = null;
            dialog = builder.create();
            // The same guard as in showAbiDialog; the button colour is applied only after show,
            // because AlertDialog creates its buttons when it is shown.
            if (isAdded() && !isStateSaved()) {
                dialog.show();
                try {
                    Button btn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    btn.setTextColor(accentColor);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * These three callbacks from AppItemClickListener have no effect on this screen.
     */
    @Override
    public void userSystemIconClicked(View view) {
    }

    @Override
    public void paidIconClicked(View view) {
    }

    @Override
    public void adFreeIconClicked(View view) {
    }

    /**
     * The refresh work is handed to the view model's executor as a ViewModelTask instead of
     * running inline.
     */
    @Override
    public void refreshData() {
        //refresh
        detailsViewModel.executor.submit(new ViewModelTask(detailsViewModel, (byte) 1));
    }

    @Override
    public void showInstalling() {
        // Called for the dialog-receiver action; it only changes the status text and leaves the
        // progress views as they are.
        statusText.setText(requireActivity().getString(R.string.installing));
    }

    /**
     * Pairs with the registration in onResume; the receiver stays registered from the first resume
     * until the view is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (installReceiver != null) {
            ((MainActivity) activityRef.get()).unregisterReceiver(installReceiver);
        }
    }

    /** The install receiver (kind 0): a result shows in the overlay, a prompt shows the installing state. */
    @Override
    public final void onBroadcast(byte kind, Context context, Intent intent) {
        // Any action other than the result action, which here can only be the dialog action from
        // the filter, goes to showInstalling.
        if ("flar2.appdashboard.installservice.resultreceiver".equals(intent.getAction())) {
            onInstallResult(intent.getExtras() != null ? intent.getExtras() : new Bundle());
        } else {
            showInstalling();
        }
    }
}
