/*
 * Shows the contents of one APK file and the outcome of installing it. setupViews takes the file
 * from a VIEW intent. When the intent has no data, it opens a file chooser, and a pick restarts
 * the activity with the chosen Uri. AppDetailViewModel then feeds the details and three
 * RecyclerViews through LiveData. Install progress arrives as broadcasts from the install
 * services: a CancelReceiver, registered in onResume and unregistered in onPause, routes them to
 * onBroadcast, which updates either a Snackbar or the loading overlay.
 */
package flar2.appdashboard.appDetail;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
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

import flar2.appdashboard.MainApp;
import com.google.android.material.snackbar.Snackbar;

import flar2.appdashboard.R;
import flar2.appdashboard.utils.SuccessLoadingView;

import java.lang.ref.WeakReference;

import unnamed.ApkDetailTask;
import unnamed.AlertDialogBuilder;
import unnamed.AlertParams;
import unnamed.AppDetailViewModel;
import unnamed.ApkDetailsCallback;
import unnamed.ActivityClickListener;
import unnamed.AbiDialogFragment;
import unnamed.AnimationEndHandler;
import unnamed.AppItemClickListener;
import unnamed.AppShellUtils;
import unnamed.AppUtils;
import unnamed.CancelReceiver;
import unnamed.KeyFactory2;
import unnamed.FeatureFlags;
import unnamed.LaunchClickListener;
import unnamed.LocaleAwareActivity;
import unnamed.RecyclerObserver;
import unnamed.ApkDetailListener;
import unnamed.ThemeAttrs2;
import unnamed.Reflection;
import unnamed.ViewModelCreator;
import unnamed.ViewModelTask;

import kotlin.reflect.KClass;

public class ApkDetailActivity extends LocaleAwareActivity implements ApkDetailListener, AppItemClickListener, CancelReceiver.Owner {
    public static final int NO_FLAG = 0;
    /**
     * Tint for the success checkmark stroke, the failure icon, the ABI dialog and the bundle
     * dialog's OK button; it stays 0 until something assigns it.
     */
    public int accentColor;
    public String sourcePath;
    public ApplicationInfo applicationInfo;
    public boolean fromViewIntent;
    public String label;
    /**
     * Created in onCreate together with the filter below, which matches both the result action and
     * the dialog action. Because it is registered in onResume and unregistered in onPause,
     * broadcasts sent while paused are not seen.
     */
    public CancelReceiver installReceiver;
    public IntentFilter receiverFilter;
    public SuccessLoadingView successView;
    public ExtendedFloatingActionButton fab;
    /**
     * Install overlay. Its visibility drives back handling and the success check on resume:
     * VISIBLE means an install is on screen.
     */
    public RelativeLayout loadingLayout;
    public View resultView;
    public ProgressBar progressBar;
    public MaterialButton launchButton;
    public TextView statusText;
    public MaterialButton secondaryButton;
    public ImageView statusIcon;
    public PackageManager packageManager;
    public AppDetailViewModel viewModel;
    public AlertDialog bundleDialog;
    /**
     * Weak reference to this activity, used as the dialog context and for the receiver
     * registration calls.
     */
    public WeakReference activityRef;
    public View detailsCard;

    /**
     * Prepares the three lists, decides where the APK comes from and wires up the ViewModel. It
     * runs from onCreate and again after permission request 322 is granted.
     */
    public final void setupViews() {
        RecyclerView packageInfoRecyclerView = (RecyclerView) this.findViewById(R.id.package_info_recyclerview);
        packageInfoRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView packagePermissionsRecyclerView = (RecyclerView) this.findViewById(R.id.package_permissions_recyclerview);
        packagePermissionsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView packagePublicIntentRecyclerView = (RecyclerView) this.findViewById(R.id.package_public_intent_recyclerview);
        packagePublicIntentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        final Intent intent = this.getIntent();
        // fromViewIntent needs both a VIEW action and data; a VIEW intent without data still gets
        // the chooser below.
        if ("android.intent.action.VIEW".equals(intent.getAction()) && intent.getData() != null) {
            this.fromViewIntent = true;
        }
        // No file yet: open a chooser that starts at the primary external storage root, using
        // request code 143, and onActivityResult restarts the activity with the picked Uri. Setup
        // continues below in the meantime, so the ViewModel is built even while the chooser is
        // open.
        if (intent.getData() == null) {
            final Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/primary%3A");
            final Intent intent2 = new Intent().setType("*/*").putExtra("android.provider.extra.INITIAL_URI", uri).setAction("android.intent.action.GET_CONTENT");
            this.startActivityForResult(Intent.createChooser(intent2, this.getString(R.string.select_a_file)), 143);
            Toast.makeText(this.getApplicationContext(), this.getString(R.string.choose_a_file), Toast.LENGTH_SHORT).show();
        }
        if (this.fromViewIntent) {
            try {
                // The catch covers a layout that has no back_action_bar.
                this.findViewById(R.id.back_action_bar).setVisibility(View.GONE);
            } catch (NullPointerException ignored) {
            }
        } else {
            this.findViewById(R.id.back_action_bar).setOnClickListener(new ActivityClickListener(this, (byte) 0));
        }
        final ViewModelCreator viewModelFactory = new ViewModelCreator(this.getApplication(), intent, null);
        final ViewModelStore viewModelStore = this.getViewModelStore();
        final CreationExtras creationExtras = this.getDefaultViewModelCreationExtras();
        final ViewModelProvider provider = new ViewModelProvider(viewModelStore, viewModelFactory, creationExtras);
        final KClass modelClass = Reflection.getOrCreateKotlinClass(AppDetailViewModel.class);
        final String qualifiedName = modelClass.getQualifiedName();
        if (qualifiedName != null) {
            // Uses the same key format as ViewModelProvider's default key for the class, so this
            // returns the instance a plain get(AppDetailViewModel.class) would, kept across
            // configuration changes.
            this.viewModel = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + qualifiedName, AppDetailViewModel.class);
            final String none = this.getString(R.string.none);
            // A null LiveData marks a ViewModel that has never loaded; a ViewModel retained after
            // rotation keeps its data and is not reloaded. The null intent here differs from the
            // intent marked empty that onActivityResult passes after a cancelled pick.
            if (this.viewModel.apkDetailsLiveData == null) {
                this.viewModel.apkDetailsLiveData = new MutableLiveData();
                this.viewModel.loadApkDetails(null, none);
            }
            // Details and status both use ApkDetailsCallback, as kinds 0 and 1. Each list LiveData
            // is bound to its RecyclerView through RecyclerObserver kinds 0 to 2, and all of them
            // are tied to this activity's lifecycle.
            this.viewModel.apkDetailsLiveData.observe(this, new ApkDetailsCallback(this, (byte) 0));
            this.viewModel.headerLiveData.observe(this, new RecyclerObserver(this, packageInfoRecyclerView, (byte) 0));
            this.viewModel.permissionsLiveData.observe(this, new RecyclerObserver(this, packagePermissionsRecyclerView, (byte) 1));
            this.viewModel.intentsLiveData.observe(this, new RecyclerObserver(this, packagePublicIntentRecyclerView, (byte) 2));
            this.viewModel.statusLiveData.observe(this, new ApkDetailsCallback(this, (byte) 1));
            return;
        }
        // Reached only when the Kotlin class has no qualified name, which is the case for local
        // and anonymous classes.
        KeyFactory2.throwIllegalArgument("Local and anonymous classes can not be ViewModels");
    }

    @Override
    public final void onInstallResult(final Bundle parameters) {
        if (FeatureFlags.isEnabled("pr")) {
            final String string = parameters.getString("android.content.pm.extra.PACKAGE_NAME");
            final int int1 = parameters.getInt("android.content.pm.extra.STATUS", -999);
            if (int1 == PackageInstaller.STATUS_SUCCESS) {
                // Duration -1 is Snackbar.LENGTH_SHORT; the label comes from AppUtils.getAppLabel
                // for the installed package name.
                final Snackbar snackbar = Snackbar.make(this.findViewById(android.R.id.content), this.getString(R.string.installed) + " " + AppUtils.getAppLabel(this, string), -1);
                snackbar.setAction(R.string.launch, new LaunchClickListener(this, string, (byte) 1));
                snackbar.show();
            } else {
                final Snackbar failedSnackbar = Snackbar.make(this.findViewById(android.R.id.content), this.getString(R.string.failed) + " " + parameters.getString("android.content.pm.extra.STATUS_MESSAGE"), -1);
                failedSnackbar.show();
            }
        } else {
            try {
                // If a result arrives before the overlay was shown, the overlay is brought in and
                // the button hidden.
                if (this.loadingLayout != null && this.loadingLayout.getVisibility() == View.GONE) {
                    this.loadingLayout.setVisibility(View.VISIBLE);
                    this.fab.setVisibility(View.GONE);
                }
                final String string2 = parameters.getString("android.content.pm.extra.PACKAGE_NAME");
                final int int2 = parameters.getInt("android.content.pm.extra.STATUS", -999);
                // The secondary button gets handler kind 1 for both outcomes.
                this.secondaryButton.setOnClickListener(new ActivityClickListener(this, (byte) 1));
                if (int2 == PackageInstaller.STATUS_SUCCESS) {
                    this.successView.setVisibility(View.VISIBLE);
                    this.successView.setStrokeColor(this.accentColor);
                    this.successView.showSuccess();
                    this.progressBar.setVisibility(View.GONE);
                    this.statusText.setText(this.getString(R.string.installed));
                    this.resultView.setVisibility(View.VISIBLE);
                    // The fade-in lasts 400 ms after a 400 ms start offset, so the result panel is
                    // fully visible about 800 ms after this call.
                    final AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                    alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                    alphaAnimation.setDuration(400L);
                    alphaAnimation.setStartOffset(400L);
                    this.resultView.startAnimation(alphaAnimation);
                    // The launch target is the package name from the broadcast, not
                    // applicationInfo.
                    this.launchButton.setOnClickListener(new LaunchClickListener(this, string2, (byte) 0));
                } else {
                    this.progressBar.setVisibility(View.GONE);
                    this.statusIcon.setVisibility(View.VISIBLE);
                    this.statusIcon.setImageTintList(ColorStateList.valueOf(this.accentColor));
                    final String string3 = parameters.getString("android.content.pm.extra.STATUS_MESSAGE", "");
                    final String string4 = this.getString(R.string.install_failed);
                    String s2 = string3;
                    // Known failure codes map to localized text; any other message is shown raw. A
                    // missing STATUS_MESSAGE reads as an empty message.
                    switch (string3) {
                        case "INSTALL_FAILED_UPDATE_INCOMPATIBLE":
                            s2 = this.getString(R.string.install_failed_update_incompatible);
                            break;
                        case "INSTALL_FAILED_OLDER_SDK":
                            s2 = this.getString(R.string.install_failed_older_sdk);
                            break;
                        case "INSTALL_FAILED_NEWER_SDK":
                            s2 = this.getString(R.string.install_failed_newer_sdk);
                            break;
                        case "INSTALL_FAILED_VERSION_DOWNGRADE":
                            s2 = this.getString(R.string.install_failed_version_downgrade);
                            break;
                        case "INSTALL_FAILED_INSUFFICIENT_STORAGE":
                            s2 = this.getString(R.string.install_failed_insufficient_storage);
                            break;
                        default:
                            break;
                    }
                    // Example: the message INSTALL_FAILED_OLDER_SDK yields a bold install-failed
                    // heading, a line break, then the localized older-SDK text; an unmapped
                    // message is appended as it came.
                    final String s4 = "<b>" + string4 + "</b><br>" + s2;
                    // The abort test runs on the text after mapping, so a raw message containing
                    // INSTALL_FAILED_ABORTED replaces the whole HTML with the plain cancelled
                    // text.
                    String s6 = s2.contains("INSTALL_FAILED_ABORTED") ? this.getString(R.string.install_cancelled) : s4;
                    this.statusText.setText(Html.fromHtml(s6, Html.FROM_HTML_MODE_LEGACY));
                    this.launchButton.setVisibility(View.GONE);
                    this.resultView.setVisibility(View.VISIBLE);
                    final AlphaAnimation alphaAnimation2 = new AlphaAnimation(0.0f, 1.0f);
                    alphaAnimation2.setInterpolator(new AccelerateDecelerateInterpolator());
                    // The failure panel fades in faster than the success panel: 300 ms after a 200
                    // ms offset, so it is done about 500 ms after this call.
                    alphaAnimation2.setDuration(300L);
                    alphaAnimation2.setStartOffset(200L);
                    this.resultView.startAnimation(alphaAnimation2);
                }
            } catch (NullPointerException ex2) {
                ex2.printStackTrace();
                this.hideResultViews();
            }
        }
    }

    /**
     * Fades the overlay out over 300 ms and sets it INVISIBLE, then fades the install button in
     * over 200 ms. Each half has its own catch, so a null overlay still lets the button return.
     */
    public final void hideResultViews() {
        try {
            final AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(300);
            this.loadingLayout.startAnimation(alphaAnimation);
            this.loadingLayout.setVisibility(View.INVISIBLE);
            alphaAnimation.setAnimationListener(new AnimationEndHandler(this, (byte) 0));
        } catch (NullPointerException ignored) {
        }
        try {
            this.fab.setVisibility(View.VISIBLE);
            final AlphaAnimation alphaAnimation2 = new AlphaAnimation(0, 1);
            alphaAnimation2.setDuration(200);
            this.fab.startAnimation(alphaAnimation2);
        } catch (NullPointerException ignored) {
        }
        // 4 is SCREEN_ORIENTATION_SENSOR, which hands orientation back to the device sensor.
        this.setRequestedOrientation(4);
    }

    @Override
    public void adFreeIconClicked(View view) {
    }

    @Override
    public void bundleIconClicked(View view) {
        // Builds the list shown in the dialog: base.apk first, then each split name in order. For
        // example, splits [config.arm64_v8a, config.xxhdpi] give three entries. Nothing happens
        // when there are no splits, and applicationInfo must already be set.
        if (this.applicationInfo.splitNames != null) {
            final String[] strings = new String[1 + this.applicationInfo.splitNames.length];
            strings[0] = "base.apk";
            for (int i = 0; i < this.applicationInfo.splitNames.length; ++i) {
                strings[i + 1] = this.applicationInfo.splitNames[i];
            }
            final AlertDialogBuilder builder = new AlertDialogBuilder((Context) this.activityRef.get(), R.style.AppTheme_AlertDialogTheme);
            builder.setPositiveButton(this.getString(android.R.string.ok), null);
            final String bundle_apk = this.getString(R.string.bundle);
            final AlertParams b2 = builder.params;
            b2.title = bundle_apk;
            b2.iconId = R.drawable.ic_bundle;
            b2.items = strings;
            b2.onClickListener = null;
            this.bundleDialog = builder.create();
            // The dialog is always built but shown only while the activity is alive; onPause
            // dismisses it if it is still showing.
            if (!this.isFinishing() && !this.isDestroyed()) {
                this.bundleDialog.show();
                try {
                    // -1 is the positive button; the catch covers a dialog that lacks that button.
                    this.bundleDialog.getButton(-1).setTextColor(this.accentColor);
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public void paidIconClicked(View view) {
    }

    @Override
    public final void showAbiDialog(ApplicationInfo applicationInfo) {

        // The fragment receives the ApplicationInfo, the accent color and an apk flag set to true,
        // and it is shown under the tag abi only while the activity is alive.
        AbiDialogFragment abiFrag = new AbiDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("applicationinfo", applicationInfo);
        args.putInt("color", accentColor);
        args.putBoolean("apk", true);
        abiFrag.setArguments(args);
        if (!this.isFinishing() && !this.isDestroyed()) {
            abiFrag.show(this.getSupportFragmentManager(), "abi");
        }
    }

    @Override
    public final void showInstalling() {
        this.statusText.setText(this.getString(R.string.installing));
    }

    @Override
    public void userSystemIconClicked(View view) {
    }

    @Override
    public final void refreshData() {
        // Submits ViewModelTask kind 1 to the ViewModel's executor.
        this.viewModel.executor.submit(new ViewModelTask(this.viewModel, (byte) 1));
    }

    @Override
    public final void onActivityResult(final int n, final int n2, final Intent intent) {
        super.onActivityResult(n, n2, intent);
        if (n == 328) {
            this.viewModel.loadApkDetails(null, this.getString(R.string.none));
        } else if (n == 143 && n2 == -1) {
            final Intent intent2 = new Intent(this, ApkDetailActivity.class);
            if (intent != null && intent.getData() != null) {
                intent2.setData(intent.getData());
                // finish comes first so this instance is replaced rather than left under the new
                // one. The new intent has data, so the new instance skips the chooser.
                this.finish();
                this.startActivity(intent2);
            }
        } else if (n == 143 && n2 != -1) {
            this.viewModel.loadApkDetails(new Intent().putExtra("empty", true), this.getString(R.string.none));
        }
    }

    @Override
    public final void onBackPressed() {
        // Back first closes a visible install overlay; only a second press leaves the activity.
        if (this.loadingLayout != null && this.loadingLayout.getVisibility() == View.VISIBLE) {
            this.hideResultViews();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        ThemeAttrs2.setupWindow(this.getWindow());
        this.setContentView(R.layout.apk_detail_activity);
        final View viewById;
        if ((viewById = this.findViewById(R.id.container)) != null) {
            AppShellUtils.applyPaddingAndMargins(viewById, false, true, false);
        }
        this.detailsCard = this.findViewById(R.id.details_card_wrapper);
        // Set before onResume and bundleIconClicked, both of which dereference it.
        this.activityRef = new WeakReference(this);
        this.packageManager = this.getApplicationContext().getPackageManager();
        this.setupViews();
        // CancelReceiver kind 0 calls back into onBroadcast. The filter takes both the result
        // action and the dialog action sent by the install services.
        this.installReceiver = new CancelReceiver(this, (byte) 0);
        (this.receiverFilter = new IntentFilter("flar2.appdashboard.installservice.resultreceiver")).addAction("flar2.appdashboard.installservice.dialogreceiver");
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Mirrors the registration in onResume; installReceiver is created in onCreate, so it is
        // set by now.
        if (this.installReceiver != null) {
            ((ApkDetailActivity) this.activityRef.get()).unregisterReceiver(this.installReceiver);
        }
        if (this.bundleDialog != null && this.bundleDialog.isShowing()) {
            this.bundleDialog.dismiss();
        }
    }

    @Override
    public final void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 322: on denial, the no-data view and a toast appear; on grant, the whole view
        // setup runs again.
        if (requestCode == 322) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                this.findViewById(R.id.no_data).setVisibility(View.VISIBLE);
                Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_SHORT).show();

            } else {
                this.setupViews();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The flag argument exists from Android 13 (TIRAMISU). RECEIVER_NOT_EXPORTED limits
        // delivery to broadcasts from this app, which is where the install services send them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ((ApkDetailActivity) this.activityRef.get()).registerReceiver(this.installReceiver, this.receiverFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ((ApkDetailActivity) this.activityRef.get()).registerReceiver(this.installReceiver, this.receiverFilter);
        }
        // The receiver is off while paused, so a result sent then is missed. If the overlay is
        // still up and the package shows as recently installed, the success state is rebuilt here
        // with handler kinds 6 and 7. applicationInfo must be non-null whenever the overlay is
        // visible.
        if (this.loadingLayout != null && this.loadingLayout.getVisibility() == View.VISIBLE && AppUtils.wasRecentlyInstalled(this, this.applicationInfo.packageName)) {
            this.successView.setVisibility(View.VISIBLE);
            this.successView.setStrokeColor(this.accentColor);
            this.successView.showSuccess();
            this.progressBar.setVisibility(View.GONE);
            this.statusText.setText(this.getString(R.string.installed));
            this.resultView.setVisibility(View.VISIBLE);
            final AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            alphaAnimation.setDuration(400L);
            alphaAnimation.setStartOffset(400L);
            this.resultView.startAnimation(alphaAnimation);
            this.launchButton.setOnClickListener(new ActivityClickListener(this, (byte) 6));
            this.secondaryButton.setOnClickListener(new ActivityClickListener(this, (byte) 7));
        }
        // Every resume also queues ApkDetailTask kind 1 on the shared thread pool.
        MainApp.threadPool.execute(new ApkDetailTask(this, (byte) 1));
    }

    /** The install receiver (kind 0): a result shows in the overlay, a prompt shows the installing state. */
    @Override
    public final void onBroadcast(byte kind, Context context, Intent intent) {
        if ("flar2.appdashboard.installservice.resultreceiver".equals(intent.getAction())) {
            // Missing extras become an empty Bundle, which onInstallResult reads as status -999, a
            // failure.
            onInstallResult(intent.getExtras() != null ? intent.getExtras() : new Bundle());
        } else {
            showInstalling();
        }
    }
}
