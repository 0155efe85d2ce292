/*
 * Shows the saved backups of one package in a list and, in a bottom sheet, quick actions for that
 * package, plus an overlay that reports install progress and results. f0 reads the package and
 * transition names from the argument bundle, h0 inflates the layout and ties the list, progress
 * bar, overlay and toasts to the view model's live data, and r0 schedules bindAppInfo, registers
 * both broadcast receivers and abandons stale install sessions. o0 unregisters the receivers and
 * dismisses the hint balloons, and i0 detaches from the activity's bottom navigation. Listener
 * callbacks feed results back: onBackupResult reloads the list, while onInstalling and
 * onInstallResult drive the overlay that hideInstallSheet resets. Back presses close the overlay
 * first, then the expanded sheet, and only then go to the activity.
 */
package flar2.appdashboard.backups;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.m_2;
import androidx.fragment.app.p_2;
import androidx.lifecycle.j0_2;
import androidx.lifecycle.u_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.e0_2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.skydoves.balloon.Balloon;
import com.skydoves.balloon.Balloon$f;

import flar2.appdashboard.MainActivity;
import flar2.appdashboard.R;
import flar2.appdashboard.utils.DelegatingLayout;
import flar2.appdashboard.utils.SuccessLoadingView;
import flar2.appdashboard.utils.Tools;

import j0.w;

import j1.c0_2;
import j1.f0_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import l4.RootShell;

import p4.InstallResultReceiver;

import v4.AutoBackupManager;
import v4.BackupDetailsViewModel;
import v4.BackupInfo;

import v5.AppPrefs;
import v5.IconUtils;

public class BackupDetailsFragment extends m_2 implements InstallResultReceiver.Listener, BackupAdapter.Listener, BackupResultReceiver.Listener {

    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
    }

    /**
     * Created anew on every bindAppInfo call. i0 removes it from the behavior's T collection so
     * that sheet state changes stop reaching this fragment's views.
     */
    public BottomSheetBehavior.c_2 bottomSheetCallback;
    public String packageName;
    public String transitionName;
    public BottomSheetBehavior bottomSheetBehavior;
    public NestedScrollView bottomSheetView;
    public DelegatingLayout bottomNavigation;
    /**
     * Hint balloons. o0 dismisses and nulls each one only while its h flag is true.
     */
    public Balloon sheetBalloon, autoBackupBalloon;
    public View rootView;
    public boolean initialized = false;
    public RelativeLayout sheetLayout;
    public ImageView appIcon, failIcon;
    public RecyclerView recyclerView;
    public BackupAdapter adapter;
    /**
     * Taken from the displayed icon in bindAppInfo. onInstallResult reuses it to tint the success
     * stroke and the failure icon.
     */
    public int accentColor;
    public BackupResultReceiver backupResultReceiver;
    public InstallResultReceiver installReceiver;
    public MaterialButton openButton, closeButton;
    public SuccessLoadingView successView;
    public TextView installText;
    public ProgressBar progressBar;
    public View installedButtons;
    public BackupDetailsViewModel viewModel;
    public AppPrefs featureFlags;
    public androidx.appcompat.app.d_2 dialog;
    /**
     * Call sites dereference get() without a null check, so they rely on the activity still being
     * reachable when they run.
     */
    public WeakReference<MainActivity> activityRef;
    public int lastState;

    /**
     * Builds a new o3.f_2 from the bottom-sheet shape overlay style and copies five values from
     * the current background's d state onto it, including the tint list. If a step throws
     * NullPointerException, the background is returned with whatever had been copied up to that
     * point.
     */
    public static o3.f_2 createBottomSheetBackground(BackupDetailsFragment fragment, View bottomSheet) {
        o3.i_2 newAppearanceModel = o3.i_2
                .a(fragment.activityRef.get(), 0, R.style.CustomShapeAppearanceOverlay_MaterialComponents_BottomSheet)
                .a();

        // The cast needs the sheet's background to be an o3.f_2. The catch below handles only
        // NullPointerException, so a ClassCastException would reach the caller.
        o3.f_2 currentBackground = (o3.f_2) bottomSheet.getBackground();
        o3.f_2 newBackground = new o3.f_2(newAppearanceModel);
        try {
            p_2 activity = fragment.C0();
            final e3.a_2 elevationOverlayProvider = new e3.a_2(activity);
            newBackground.d.b = elevationOverlayProvider;
            newBackground.A();
            newBackground.r(currentBackground.d.d);
            newBackground.setTintList(currentBackground.d.g);
            newBackground.q(currentBackground.d.o);
            newBackground.x(currentBackground.d.l);
            newBackground.w(currentBackground.d.e);
        } catch (NullPointerException e) {

        }
        return newBackground;
    }

    @Override
    public void f0(Bundle savedInstanceState) {
        super.f0(savedInstanceState);

        // When j holds no bundle, packageName and transitionName stay null, and every later lookup
        // by package name uses that null.
        Bundle args = this.j;
        if (args != null) {
            packageName = args.getString("packagename");
            transitionName = this.j.getString("transitionname");
        }
        // The reference must exist before backCallback is registered, because the callback's body
        // reaches the activity through it.
        activityRef = new WeakReference<>((MainActivity) C0());
        activityRef.get().j.a(this, backCallback);
        // Created here but registered only in r0 and unregistered in o0, so backup results arrive
        // only between those two calls.
        backupResultReceiver = new BackupResultReceiver(this);
        // Holds the "habh" flag for the one-time hint and the "pr" flag that gates the kill,
        // clear-cache and clear-data actions and root session abandoning.
        featureFlags = new AppPrefs(D0());
    }

    @Override
    public View h0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.backup_details_fragment, container, false);
        appIcon = rootView.findViewById(R.id.icon);
        // The icon takes the transition name passed in the arguments, so it can pair with the view
        // that carried the same name.
        appIcon.setTransitionName(transitionName);

        final c0_2 enterTrans = new f0_2(D0()).c(android.R.transition.move);
        y().m = enterTrans;
        final c0_2 exitTrans = new f0_2(D0()).c(android.R.transition.move);
        y().n = exitTrans;


        // Like backupResultReceiver, this receiver only starts listening once r0 registers it.
        installReceiver = new InstallResultReceiver(this);

        Window window = activityRef.get().getWindow();
        window.setStatusBarColor(ContextCompat.getColor(activityRef.get(), R.color.background));

        rootView.findViewById(R.id.back_action_bar).setOnClickListener(view -> activityRef.get().j.b());

        // From API 29 on, the side system insets become margins and padding, so content clears
        // cutouts or navigation on the sides. Below 29 both stay 0. recyclerView is assigned
        // further down in h0, and this lambda reads it only when insets are dispatched later.
        rootView.setOnApplyWindowInsetsListener((v, insets) -> {
            int leftMargin = 0;
            int rightMargin = 0;
            if (Build.VERSION.SDK_INT >= 29) {
                leftMargin = insets.getSystemWindowInsetLeft();
                rightMargin = insets.getSystemWindowInsetRight();
            }

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rootView.findViewById(R.id.linear_layout).getLayoutParams();
            lp.setMarginEnd(rightMargin);
            rootView.findViewById(R.id.title_layout).setPadding(leftMargin, 0, 0, 0);
            lp = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            lp.setMarginStart(leftMargin);
            lp.setMarginEnd(rightMargin);
            return insets;
        });

        // The quick actions are only offered when the app is currently installed
        boolean installed = false;
        // getPackageInfo throws NameNotFoundException for a package that is not installed.
        // installed then stays false, and coordinator_layout2 keeps the visibility it has in the
        // layout.
        try {
            D0().getPackageManager().getPackageInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (installed)
            rootView.findViewById(R.id.coordinator_layout2).setVisibility(View.VISIBLE);

        bottomNavigation = activityRef.get().findViewById(R.id.bottom_navigation);
        bottomSheetView = rootView.findViewById(R.id.bottom_sheet);

        // i0 clears delegateView again, so the bottom navigation is not left pointing at this
        // fragment's sheet.
        bottomNavigation.setDelegateView(bottomSheetView);

        bottomSheetBehavior = BottomSheetBehavior.y(bottomSheetView);
        // The collapse is posted to a Handler instead of being applied directly, so it runs after
        // the current message has finished.
        setSheetStateDelayed(0L);

        sheetLayout = rootView.findViewById(R.id.sheet);
        // This is the install overlay. It stays hidden until the installing observer or
        // onInstallResult shows it.
        sheetLayout.setVisibility(View.GONE);

        AlphaAnimation titleLayoutAnimation = new AlphaAnimation(0.0f, 1.0f);
        titleLayoutAnimation.setDuration(400);
        rootView.findViewById(R.id.title_layout).startAnimation(titleLayoutAnimation);

        recyclerView = rootView.findViewById(R.id.backup_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activityRef.get()));
        adapter = new BackupAdapter(activityRef.get(), new ArrayList<>(), this);
        recyclerView.setAdapter(adapter);
        RecyclerView.j_2 animator = recyclerView.getItemAnimator();
        ((e0_2) animator).g = false;

        viewModel = new j0_2(this).a(BackupDetailsViewModel.class);
        BackupDetailsViewModel model = viewModel;
        // The package name is copied into a local so the lambdas below capture a fixed value.
        String pkg = packageName;
        // The view model can outlive the view. The first time, backupList is created and handed
        // model.source with a callback that submits loadBackups on the executor each time the
        // source emits. On later views, a reload is submitted directly.
        if (model.backupList == null) {
            model.backupList = new u_2<>();
            model.backupList.m(model.source, value -> model.executor.submit(() -> model.loadBackups(pkg)));
        } else {
            model.executor.submit(() -> model.loadBackups(pkg));
        }
        // Each emitted list replaces the adapter's data. bindAppInfo later reads adapter.items for
        // its fallback when the app is not installed.
        viewModel.backupList.f(W(), list -> adapter.setData(list));

        // i0 nulls rootView, and this observer is registered with this rather than W(), so the
        // null check guards emissions that arrive after that.
        viewModel.busy.f(this, busy -> {
            if (rootView != null)
                rootView.findViewById(R.id.progressBar1).setVisibility(busy ? View.VISIBLE : View.GONE);
        });

        viewModel.installing.f(this, installing -> {
            // Acts only if the overlay is not already shown. The orientation stays locked until
            // hideInstallSheet sets it back to SCREEN_ORIENTATION_SENSOR.
            if (installing && sheetLayout.getVisibility() != View.VISIBLE) {
                activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                installText.setText(activityRef.get().getString(R.string.installing));
                AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
                fadeIn.setDuration(400);
                successView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                sheetLayout.setVisibility(View.VISIBLE);
                sheetLayout.startAnimation(fadeIn);
            }
        });

        viewModel.message.f(this, message ->
                Toast.makeText(activityRef.get(), message, Toast.LENGTH_SHORT).show());

        successView = rootView.findViewById(R.id.success);
        installText = rootView.findViewById(R.id.install_text);
        openButton = rootView.findViewById(R.id.installed_open);
        closeButton = rootView.findViewById(R.id.installed_close);
        progressBar = rootView.findViewById(R.id.progress);
        installedButtons = rootView.findViewById(R.id.installed_buttons);
        failIcon = rootView.findViewById(R.id.fail_icon);


        return rootView;
    }

    /**
     * Fills the header and the install overlay with name, version and icon, styles the auto-backup
     * switch, shows the one-time hint, pads the action grid and wires the sheet callback and
     * action buttons. It runs 50 ms after r0 and again after a successful install, so each call
     * attaches new listeners and builds a new sheet callback.
     */
    public final void bindAppInfo() {

        PackageManager packageManager = activityRef.get().getApplicationContext().getPackageManager();

        TextView appName = rootView.findViewById(R.id.app_title);
        TextView appVersion = rootView.findViewById(R.id.app_version);
        TextView appNameInstall = rootView.findViewById(R.id.app_title_install);
        TextView appVersionInstall = rootView.findViewById(R.id.app_version_install);

        ImageView appIconInstall = rootView.findViewById(R.id.app_icon_install);

        // This default icon is used for an installed app. The catch branch replaces it when the
        // package is missing.
        Drawable icon = IconUtils.getAppIcon(D0(), packageName);
        String text;
        String label;
        try {
            PackageInfo p = packageManager.getPackageInfo(packageName, 0);
            text = activityRef.get().getString(R.string.version) + " " + p.versionName;
            label = p.applicationInfo.loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // Not installed: fall back to the first backup's label and icon
            BackupInfo info = !adapter.items.isEmpty() ? adapter.items.get(0) : null;
            text = activityRef.get().getString(R.string.not_installed);
            if (info != null) {
                label = info.getLabel();
                icon = info.icon;
            } else {
                label = T(R.string.unknown);
                icon = IconUtils.getAppIcon(D0(), packageName);
            }
        }

        // Every tint below uses this one color: the titles, the progress spinner, the checked
        // switch and, later, the install result.
        accentColor = Tools.getAccentColor(activityRef.get(), icon);

        appName.setTextColor(accentColor);
        appName.setText(label);
        appVersion.setTextColor(accentColor);
        appVersion.setText(text);
        appIcon.setImageDrawable(icon);
        appNameInstall.setTextColor(accentColor);
        appNameInstall.setText(label);
        appVersionInstall.setTextColor(accentColor);
        appVersionInstall.setText(text);
        appIconInstall.setImageDrawable(icon);

        ProgressBar pg = rootView.findViewById(R.id.progressBar1);
        pg.setIndeterminateTintList(ColorStateList.valueOf(accentColor));

        AutoBackupManager backupManager = AutoBackupManager.getInstance(D0());
        SwitchMaterial sw = rootView.findViewById(R.id.autobackup_switch);

        // The order of the state specs matches the order of both color arrays: index 0 is
        // unchecked (the negated state_checked) and index 1 is checked.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_checked}  // checked

        };

        int[] whiteColor = new int[]{
                ContextCompat.getColor(C0(), R.color.toolbar), accentColor
        };

        // The unchecked track is dark gray in a dark theme and light gray otherwise. The checked
        // track passes the accent color and 100 to c0.a_2.j.
        int[] trackColor = new int[]{
                Tools.isDarkTheme(C0()) ? Color.DKGRAY : Color.LTGRAY, c0.a_2.j(accentColor, 100)
        };

        sw.setThumbTintList(new ColorStateList(
                states,
                whiteColor
        ));

        sw.setTrackTintList(new ColorStateList(
                states,
                trackColor
        ));


        // Setting the checked state before attaching this call's listener keeps the stored value
        // from being written straight back to setEnabled on the first call.
        sw.setChecked(backupManager.isEnabled(packageName));
        sw.setOnCheckedChangeListener((buttonView, isChecked) -> backupManager.setEnabled(packageName, isChecked));

        // Hint balloon for the auto-backup switch, shown until it has been dismissed once
        if (!featureFlags.getBoolean("habh")) {
            Balloon.a_2 builder = new Balloon.a_2(activityRef.get());
            builder.m(24);
            builder.k(38);
            builder.l(38);
            builder.j(28);
            builder.h(ContextCompat.getDrawable(activityRef.get(), 2131230978));
            builder.C = Color.WHITE;
            builder.i(36);
            builder.v = 18.0f;
            builder.e(24.0f);
            builder.D = 0.92f;
            builder.f(true);
            builder.d(3);
            builder.n(T(R.string.autobackup_hint));
            builder.r = ContextCompat.getColor(activityRef.get(), R.color.colorPrimary);
            builder.u = ContextCompat.getColor(activityRef.get(), R.color.white);
            builder.c(1);
            builder.c(1);
            builder.l = 0.88f;

            autoBackupBalloon = builder.a();

            // The balloon is anchored to the switch with offsets 0 and 0. The dismiss listener set
            // below stores the flag so the check above skips it from then on.
            autoBackupBalloon.x(sw, 0, 0);
            Balloon balloon = autoBackupBalloon;
            balloon.f.setOnDismissListener(new Balloon$f(balloon, () -> featureFlags.putBoolean("habh", true)));
        }

        View scrim = rootView.findViewById(R.id.scrim);
        // Tapping the dimmed scrim collapses the sheet, the same way the back callback does when
        // the sheet is expanded.
        scrim.setOnClickListener(view -> {
            bottomSheetBehavior.F(BottomSheetBehavior.STATE_COLLAPSED);
        });
        // size holds the display size in pixels, which the grid padding below uses as the screen
        // width.
        Point size = new Point();
        activityRef.get().getWindowManager().getDefaultDisplay().getSize(size);

        // Item size is 102 dp in landscape and 144 dp otherwise, converted to pixels with the
        // current display metrics.
        int itemSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, activityRef.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 102 : 144, P().getDisplayMetrics());

        bottomSheetBehavior.j = size.x;
        RelativeLayout grid = rootView.findViewById(R.id.grid);
        // Posted so the grid already has its children when they are padded. Example: a width of
        // 2340 px in landscape at density 2.625 gives itemSize 267 and a 28 dp gap of 73, so
        // numOfCol is 2340/340 = 6. width is (2340 − 7×267)/6 = 471/6 = 78, and each child gets 78
        // px of top and bottom padding.
        grid.post(() -> {
            int numOfCol = size.x / (itemSize + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, P().getDisplayMetrics()));
            int screenWidth = size.x;
            int width = (screenWidth - ((numOfCol + 1) * itemSize)) / (numOfCol);

            for (int i = 0; i < grid.getChildCount(); i++) {
                View child = grid.getChildAt(i);
                child.setPadding(0, width, 0, width);
            }
        });

        // Sets the status bar, scrim and navigation elevation for the sheet's state, and rebuilds
        // the sheet background on every state change.
        bottomSheetCallback = new BottomSheetBehavior.c_2() {
            @Override
            public void b(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    scrim.setVisibility(View.GONE);
                    Window window = activityRef.get().getWindow();
                    window.setStatusBarColor(ContextCompat.getColor(activityRef.get(), R.color.background));
                    bottomNavigation.setElevation(0);
                } else {
                    try {
                        activityRef.get().getWindow().setStatusBarColor(Color.TRANSPARENT);
                    } catch (IllegalStateException e) {
                    }
                }
                // A half-expanded sheet is sent straight back to collapsed, so the sheet only
                // settles collapsed or expanded.
                if (newState == BottomSheetBehavior.STATE_HALF_EXPANDED)
                    bottomSheetBehavior.F(BottomSheetBehavior.STATE_COLLAPSED);
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomNavigation.setElevation(50f);
                    // Expanding the sheet dismisses any hint balloon that is still showing, so it
                    // does not float over the actions.
                    if (sheetBalloon != null && sheetBalloon.h) {
                        sheetBalloon.o();
                    }
                }
                try {
                    o3.f_2 newBackground = createBottomSheetBackground(BackupDetailsFragment.this, bottomSheet);
                    w.d_2.q(bottomSheet, newBackground);

                } catch (IllegalStateException e) {

                }
            }

            @Override
            public void a(View bottomSheet, float newOffset) {
                // The scrim's alpha follows the slide offset, so at offset 0.5 it is half opaque.
                // At exactly 0 it is removed entirely so it stops catching taps.
                if (newOffset == 0.0f) {
                    scrim.setVisibility(View.GONE);
                } else {
                    scrim.setVisibility(View.VISIBLE);
                    scrim.setAlpha(newOffset);
                }
            }
        };
        if (!bottomSheetBehavior.T.contains(bottomSheetCallback))
            bottomSheetBehavior.T.add(bottomSheetCallback);

        int iconsColor = ContextCompat.getColor(C0(), R.color.bottomSheetIcons);

        ((ImageView) rootView.findViewById(R.id.backup)).setColorFilter(iconsColor);
        ((ImageView) rootView.findViewById(R.id.details)).setColorFilter(iconsColor);
        ((ImageView) rootView.findViewById(R.id.settings)).setColorFilter(iconsColor);
        ((ImageView) rootView.findViewById(R.id.open)).setColorFilter(iconsColor);
        ((ImageView) rootView.findViewById(R.id.uninstall)).setColorFilter(iconsColor);
        ((ImageView) rootView.findViewById(R.id.market)).setColorFilter(iconsColor);
        ((ImageView) rootView.findViewById(R.id.kill)).setColorFilter(iconsColor);
        ((ImageView) rootView.findViewById(R.id.clear_data)).setColorFilter(iconsColor);
        ((ImageView) rootView.findViewById(R.id.wipe)).setColorFilter(iconsColor);

        // Dismisses the auto-backup hint before starting a backup, so the hint does not stay over
        // the list while the view model works.
        rootView.findViewById(R.id.backup_expanded).setOnClickListener(v -> {
            if (autoBackupBalloon != null && autoBackupBalloon.h) {
                autoBackupBalloon.o();
            }
            viewModel.newBackup();
        });
        rootView.findViewById(R.id.details_expanded).setOnClickListener(v -> {
            bottomSheetBehavior.F(BottomSheetBehavior.STATE_COLLAPSED);
            Intent detailIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            detailIntent.setData(Uri.parse("package:" + packageName));
            activityRef.get().startActivity(detailIntent);
        });
        rootView.findViewById(R.id.settings_expanded).setOnClickListener(v -> {
            try {
                // ACTION_APPLICATION_PREFERENCES limited to the package opens its own settings
                // screen. If the package has none, startActivity throws and the toast reports it.
                Intent intent = new Intent(Intent.ACTION_APPLICATION_PREFERENCES).setPackage(packageName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activityRef.get().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activityRef.get(), activityRef.get().getString(R.string.no_launch_activity), Toast.LENGTH_SHORT).show();
            }
        });
        rootView.findViewById(R.id.uninstall_expanded).setOnClickListener(v -> {
            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
            uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activityRef.get().startActivity(uninstallIntent);
            bottomSheetBehavior.F(BottomSheetBehavior.STATE_COLLAPSED);

        });
        // ACTION_MAIN is tried first with the package set. If nothing resolves, the leanback
        // launch intent is tried, and only when both are missing does the toast appear.
        rootView.findViewById(R.id.open_expanded).setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setPackage(packageName);
            if (intent.resolveActivity(packageManager) != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activityRef.get().startActivity(intent);
            } else {
                intent = packageManager.getLeanbackLaunchIntentForPackage(packageName);
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activityRef.get().startActivity(intent);
                } else {
                    Toast.makeText(activityRef.get(), activityRef.get().getString(R.string.no_launch_activity), Toast.LENGTH_SHORT).show();
                }
            }
        });

        View kill = rootView.findViewById(R.id.kill_expanded);
        View wipe = rootView.findViewById(R.id.wipe_data_expanded);
        View clear = rootView.findViewById(R.id.wipe_cache_expanded);
        // Without the "pr" flag, the kill, clear-cache and clear-data rows are hidden instead of
        // left without listeners. With it, both clear actions ask for confirmation first, and only
        // the positive button calls the view model.
        if (featureFlags.getBoolean("pr")) {
            kill.setOnClickListener(view -> viewModel.killApp(packageName));
            clear.setOnClickListener(v -> {
                new AlertDialog.Builder(activityRef.get())
                        .setTitle(activityRef.get().getString(R.string.clear_cache_title))
                        .setIcon(IconUtils.getAppIcon(activityRef.get(), packageName))
                        .setMessage(activityRef.get().getString(R.string.clear_cache_message))
                        .setPositiveButton(activityRef.get().getString(R.string.okay), (dialogInterface, which) -> viewModel.clearCache(packageName))
                        .setNegativeButton(activityRef.get().getString(R.string.cancel), (dialogInterface, which) -> {
                        })
                        .create().show();

            });
            wipe.setOnClickListener(v -> {
                new AlertDialog.Builder(activityRef.get())
                        .setTitle(activityRef.get().getString(R.string.clear_data_title))
                        .setIcon(IconUtils.getAppIcon(activityRef.get(), packageName))
                        .setMessage(activityRef.get().getString(R.string.clear_data_message))
                        .setPositiveButton(activityRef.get().getString(R.string.okay), (dialogInterface, which) -> viewModel.clearData(packageName))
                        .setNegativeButton(activityRef.get().getString(R.string.cancel), (dialogInterface, which) -> {
                        })
                        .create().show();

            });
        } else {
            kill.setVisibility(View.GONE);

            wipe.setVisibility(View.GONE);

            clear.setVisibility(View.GONE);
        }
        rootView.findViewById(R.id.market_expanded).setOnClickListener(v -> {
            try {
                Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + packageName));
                activityRef.get().startActivity(goToMarket);
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(activityRef.get(), activityRef.get().getString(R.string.no_play_store), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void i0() {
        super.i0();
        if (bottomSheetBehavior != null)
            bottomSheetBehavior.T.remove(bottomSheetCallback);
        if (bottomNavigation != null) {
            bottomNavigation.setElevation(50f);
            bottomNavigation.delegateView = null;
        }
        if (rootView != null) {
            rootView = null;
        }
    }

    @Override
    public void onBackupResult(Bundle result) {
        BackupDetailsViewModel model = viewModel;
        String pkg = packageName;
        model.executor.submit(() -> model.loadBackups(pkg));
    }

    @Override
    public void o0() {
        super.o0();
        if (bottomNavigation != null) {
            bottomNavigation.setElevation(50f);
            setSheetStateDelayed(0L);
        }

        if (installReceiver != null) {
            activityRef.get().unregisterReceiver(installReceiver);
        }
        if (backupResultReceiver != null) {
            activityRef.get().unregisterReceiver(backupResultReceiver);
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }

        if (sheetBalloon != null && sheetBalloon.h) {
            sheetBalloon.o();
            sheetBalloon = null;
        }
        if (autoBackupBalloon != null && autoBackupBalloon.h) {
            autoBackupBalloon.o();
            autoBackupBalloon = null;
        }
    }

    @Override
    public void onInstalling() {
        installText.setText(D0().getString(R.string.installing));
    }

    @Override
    public void onInstallResult(Bundle result) {
        if (sheetLayout != null && sheetLayout.getVisibility() == View.GONE)
            sheetLayout.setVisibility(View.VISIBLE);

        // This local shadows the field, so the open button launches the package named in the
        // result.
        String packageName = result.getString(PackageInstaller.EXTRA_PACKAGE_NAME);
        int status = result.getInt(PackageInstaller.EXTRA_STATUS, -999);

        closeButton.setOnClickListener(v -> hideInstallSheet());
        // On success the check mark animates, the spinner is hidden and the buttons fade in after
        // 400 ms. bindAppInfo then runs again so the header shows the version that is now
        // installed.
        if (status == PackageInstaller.STATUS_SUCCESS) {

            successView.setVisibility(View.VISIBLE);
            successView.setStrokeColor(accentColor);
            successView.b();
            progressBar.setVisibility(View.GONE);
            installText.setText(D0().getString(R.string.installed));

            installedButtons.setVisibility(View.VISIBLE);
            AlphaAnimation installedButtonsAnimation = new AlphaAnimation(0.0f, 1.0f);
            installedButtonsAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            installedButtonsAnimation.setDuration(400);
            installedButtonsAnimation.setStartOffset(400);
            installedButtons.startAnimation(installedButtonsAnimation);
            openButton.setOnClickListener(view -> {
                PackageManager packageManager = activityRef.get().getPackageManager();
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setPackage(packageName);
                if (intent.resolveActivity(packageManager) != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activityRef.get().startActivity(intent);
                } else {
                    intent = packageManager.getLeanbackLaunchIntentForPackage(packageName);
                    if (intent != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activityRef.get().startActivity(intent);
                    }
                }
            });

            bindAppInfo();
        } else {
            progressBar.setVisibility(View.GONE);
            failIcon.setVisibility(View.VISIBLE);
            failIcon.setImageTintList(ColorStateList.valueOf(accentColor));
            String message = result.getString(PackageInstaller.EXTRA_STATUS_MESSAGE, "");
            String detailedMessage = D0().getString(R.string.install_failed);
            // Only these five exact status messages are replaced with localized text. Any other
            // message is shown as received under the bold failure heading.
            switch (message) {
                case "INSTALL_FAILED_INSUFFICIENT_STORAGE":
                    message = activityRef.get().getString(R.string.install_failed_insufficient_storage);
                    break;
                case "INSTALL_FAILED_NEWER_SDK":
                    message = activityRef.get().getString(R.string.install_failed_newer_sdk);
                    break;
                case "INSTALL_FAILED_OLDER_SDK":
                    message = activityRef.get().getString(R.string.install_failed_older_sdk);
                    break;
                case "INSTALL_FAILED_VERSION_DOWNGRADE":
                    message = activityRef.get().getString(R.string.install_failed_version_downgrade);
                    break;
                case "INSTALL_FAILED_UPDATE_INCOMPATIBLE":
                    message = activityRef.get().getString(R.string.install_failed_update_incompatible);
                    break;

            }
            String output = "<b>" + detailedMessage + "</b><br>" + message;
            // Example: "INSTALL_FAILED_ABORTED: User rejected permissions" matches no case above
            // and stays raw. Because it contains the marker, the whole text becomes the cancelled
            // string.
            if (message.contains("INSTALL_FAILED_ABORTED"))
                output = activityRef.get().getString(R.string.install_cancelled);
            installText.setText(Html.fromHtml(output, 0));
            openButton.setVisibility(View.GONE);
            installedButtons.setVisibility(View.VISIBLE);
            AlphaAnimation installedButtonsAnimation = new AlphaAnimation(0.0f, 1.0f);
            installedButtonsAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            installedButtonsAnimation.setDuration(300);
            installedButtonsAnimation.setStartOffset(200);
            installedButtons.startAnimation(installedButtonsAnimation);
        }
    }

    /**
     * new Handler() binds to the calling thread's looper. The collapse is therefore queued after
     * the given delay in milliseconds, and 0 still defers it.
     */
    public final void setSheetStateDelayed(long delay) {
        new Handler().postDelayed(() -> bottomSheetBehavior.F(BottomSheetBehavior.STATE_COLLAPSED), delay);
    }

    /**
     * The overlay is set INVISIBLE at once while the fade still draws. When the fade ends, it
     * becomes GONE and is reset to the installing state for the next install. Orientation is
     * unlocked right away, undoing the lock set by the installing observer.
     */
    public final void hideInstallSheet() {
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(300);
        sheetLayout.startAnimation(fadeOut);
        sheetLayout.setVisibility(View.INVISIBLE);

        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                sheetLayout.setVisibility(View.GONE);
                installText.setText(activityRef.get().getString(R.string.installing));
                successView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                installedButtons.setVisibility(View.GONE);
                openButton.setVisibility(View.VISIBLE);
                failIcon.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    @Override
    public void r0() {
        super.r0();
        new Handler().postDelayed(this::bindAppInfo, 50);
        activityRef.get().registerReceiver(backupResultReceiver, new IntentFilter("flar2.appdashboard.backup_result_receiver"));

        IntentFilter intentFilter = new IntentFilter("flar2.appdashboard.installservice.resultreceiver");
        intentFilter.addAction("flar2.appdashboard.installservice.dialogreceiver");
        activityRef.get().registerReceiver(installReceiver, intentFilter);

        // Abandon leftover install sessions that never got far
        PackageInstaller packageInstaller = D0().getPackageManager().getPackageInstaller();
        List<PackageInstaller.SessionInfo> mySessions = packageInstaller.getMySessions();
        for (PackageInstaller.SessionInfo sessionInfo : mySessions) {
            // Only this app's own sessions are checked. Example: a session at progress 0.5 is
            // abandoned and one at 0.9 is kept. With the "pr" flag, a root shell runs pm
            // install-abandon. Otherwise PackageInstaller.abandonSession is used. A
            // SecurityException is printed and the loop continues.
            if (sessionInfo.getProgress() <= 0.8f) {
                try {
                    if (featureFlags.getBoolean("pr")) {
                        RootShell.command("pm install-abandon " + sessionInfo.getSessionId()).execute();
                    } else {
                        packageInstaller.abandonSession(sessionInfo.getSessionId());
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        }


    }

    /**
     * Back presses are handled in priority order: a visible install overlay is hidden first, then
     * an expanded sheet is collapsed. Only when neither applies does the callback clear a and call
     * the activity's j.b().
     */
    public final androidx.activity.d_2 backCallback = new androidx.activity.d_2(true) {
        @Override
        public void a() {
            if (sheetLayout != null && sheetLayout.getVisibility() == View.VISIBLE)
                hideInstallSheet();
            else if (bottomSheetBehavior != null && bottomSheetBehavior.J == BottomSheetBehavior.STATE_EXPANDED)
                setSheetStateDelayed(0L);
            else {
                a = false;
                activityRef.get().j.b();
            }
        }
    };
}
