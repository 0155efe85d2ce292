/*
 * Hosts the main screen. It builds a bottom bar whose tabs each own a NavHostFragment, and routes
 * launch and new intents (widget taps, deep links, shared Play links, download lists, backup
 * errors) to a tab or a dialog. It reacts to backup, restore and preference changes by refreshing
 * BackupRepository and showing snackbars. setupBottomNavigation runs from onCreate on a fresh
 * start, or from onRestoreInstanceState once the bar has restored its selection, and shares the
 * selected tab's NavController through navHostController. The two local receivers are registered
 * in onResume, all four receivers are unregistered in onPause, and the FeatureFlags key "active"
 * marks the resumed state. On API 30 and above, Shizuku listeners added in onCreate are removed in
 * onDestroy, which also releases PermissionChecker and unbinds the user service unless the
 * activity is only being recreated.
 */
package flar2.appdashboard;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.ColorStateList;
import android.content.res.loader.ResourcesLoader;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.util.SparseArray;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.PreferenceManager;

import com.bumptech.glide.Glide;
import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import flar2.appdashboard.backups.RestoreReceiver;
import flar2.appdashboard.shizuku.ShizukuProcessService;
import flar2.appdashboard.utils.Tools;

import rikka.shizuku.Shizuku;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.KeyFactory2;
import unnamed.DataRefreshTask;
import unnamed.LocaleAwareActivity;
import unnamed.ThemeAttrs2;
import unnamed.ArrayUtil;
import unnamed.ErrorDialogListener;
import unnamed.TaggedTask;
import unnamed.FeatureFlags;
import unnamed.PermissionChecker;
import unnamed.DelayedTaskRunner;
import unnamed.GlideImageLoader;
import unnamed.AppRepository2;
import unnamed.StartupCheck;
import unnamed.TaskDispatcher2;
import unnamed.BinderDeadListener;
import unnamed.UnregisterReceiverTask;
import unnamed.ServiceConnectionHandler;
import unnamed.ColorBlender;
import unnamed.NavigationState;
import unnamed.RestoreResultListener;
import unnamed.RestoreHelper;
import unnamed.AlertParams;
import unnamed.ClosableThreadPool;
import unnamed.PermissionResultListener;
import unnamed.NotificationMessage;
import unnamed.ErrorDialogFragment;
import unnamed.EventBus;
import unnamed.AlertDialogBuilder;
import unnamed.TagReceiver;
import unnamed.BackupRepository;
import unnamed.WidgetAppearanceHelper;
import unnamed.CancelReceiver;
import unnamed.SharedTextListener;
import unnamed.IndexValidator;
import unnamed.WishlistBottomSheet;
import unnamed.CursorColumns;
import unnamed.PlayDataRepository;
import unnamed.AppUtilityHelper;
import unnamed.TrialDialogFragment;
import unnamed.ColorResourcesLoaderFactory;

/**
 * Implements the callback interfaces so that receivers, dialogs and preferences call back into
 * this one activity. The preference listener, ErrorDialogFragment.listener and the Shizuku
 * listeners that hold this instance are removed or cleared in onDestroy.
 */
public class MainActivity extends LocaleAwareActivity implements RestoreResultListener, RestoreHelper, ErrorDialogListener, SharedPreferences.OnSharedPreferenceChangeListener, SharedTextListener, CancelReceiver.Owner {
    public static boolean isRestoreRunning;
    public RestoreReceiver restoreReceiver;
    public IntentFilter restoreFilter;
    public static boolean isBackupRunning;
    public TagReceiver packageReceiver;
    public IntentFilter packageFilter;
    public TagReceiver systemAppReceiver;
    public IntentFilter systemAppFilter;
    public CancelReceiver backupResultReceiver;

    /**
     * Holds the NavController of the selected tab. It is the same LiveData as
     * NavigationState.selectedNavController, assigned in setupBottomNavigation, and it stays null
     * until that method runs.
     */
    public MutableLiveData<NavController> navHostController;


    public BackupRepository dataRepository;
    /**
     * Cleared in onDestroy. onNewIntent and onResume dereference get() and cast it to
     * MainActivity, so they rely on it being set in onCreate before onNewIntent(getIntent()) is
     * called.
     */
    public WeakReference activityRef;
    public ClosableThreadPool executor;
    /**
     * Kept so that onPause can dismiss the backup-errors dialog that onNewIntent shows.
     */
    public AlertDialog errorDialog;


    @Override
    public final void handleSharedText(String sharedText) {
        // Null or blank text is ignored. The trimmed text is stored as a package name with source
        // "share" and added to PlayDataRepository, which is then refreshed, while ArrayUtil
        // receives the untrimmed text.
        if (sharedText != null && !sharedText.trim().isEmpty()) {
            String packageName = sharedText.trim();
            AppRepository2 appRepository = new AppRepository2((Application) getApplicationContext());

            appRepository.insert(packageName, "share");

            PlayDataRepository viewModel = PlayDataRepository.getInstance(getApplicationContext());

            viewModel.addEntry(packageName);
            viewModel.refresh();

            ArrayUtil.openSharedText(getApplication(), sharedText);
        }
    }

    public static boolean isShizukuBound = false;

    public final StartupCheck connectivityCallback = new StartupCheck(this);
    public final BinderDeadListener networkCallback = new BinderDeadListener();
    public final PermissionResultListener shizukuStateListener = new PermissionResultListener(this, (byte) 1);
    public final ServiceConnectionHandler shizukuBinderListener = new ServiceConnectionHandler(this, (byte) 0);

    public final Shizuku.UserServiceArgs shizukuServiceConfig;

    /**
     * Builds the Shizuku user-service arguments once per instance, naming ShizukuProcessService in
     * this package. The builder keeps the last value of each setting, so the service ends up
     * non-daemon, with version 31904 and the process-name suffix "service".
     */
    public MainActivity() {
        String serviceClassName = ShizukuProcessService.class.getName();
        ComponentName componentName = new ComponentName("flar2.appdashboard", serviceClassName);
        Shizuku.UserServiceArgs config = new Shizuku.UserServiceArgs(componentName);
        config.version(1);
        config.daemon(true);
        config.daemon(false);
        config.processNameSuffix("service");
        config.version(31904);
        shizukuServiceConfig = config;
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Any exception from navigateUp is swallowed, such as a null value before
        // setupBottomNavigation has run. The return value comes from super.onNavigateUp, not from
        // the NavController.
        try {
            navHostController.getValue().navigateUp();
        } catch (Exception e) {
        }
        return super.onNavigateUp();
    }

    public final void bindShizukuService() {
        try {
            // Skips binding when the Shizuku server reports a version below 10. Any Throwable,
            // including one thrown by getVersion itself, is only printed, so callers never see an
            // error.
            if (Shizuku.getVersion() < 10) return;
            // Shizuku keeps one connection record per service class and starts the service
            // process; the connection receives its binder (PermissionChecker holds it).
            PermissionChecker.bind(this.shizukuServiceConfig, this.shizukuBinderListener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void showErrorDialog() {
        // Takes at most one message from EventBus's queue per call and shows it as an
        // ErrorDialogFragment tagged "error", with this activity as the static listener. An
        // IllegalStateException from showing the dialog is printed, not rethrown.
        try {
            LinkedBlockingQueue queue = (LinkedBlockingQueue) EventBus.getInstance().queue;
            NotificationMessage message;
            if (queue.isEmpty()) {
                message = null;
            } else {
                message = (NotificationMessage) queue.poll();
            }
            if (message != null) {
                String title = message.title;
                String errorMessage = message.message;

                ErrorDialogFragment dialog = new ErrorDialogFragment();
                ErrorDialogFragment.listener = this;
                Bundle args = new Bundle();
                args.putString("title", title);
                args.putString("error_message", errorMessage);
                dialog.setArguments(args);
                dialog.show(getSupportFragmentManager(), "error");
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates or reuses one NavHostFragment per graph. It attaches only the host whose graph id
     * matches the bar's selected item and detaches the others. It then installs a NavigationState
     * as the bar's selection and reselection listener and as the FragmentManager's back-stack
     * listener. It must run after the bar has its final selection.
     */
    public final void setupBottomNavigation() {
        Integer tools = R.navigation.tools;
        Integer backups = R.navigation.backups;
        Integer tags = R.navigation.tags;
        Integer explore = R.navigation.explore;
        Integer apps = R.navigation.apps;

        BottomNavigationView navView = findViewById(R.id.bottom_navigation);
        TaggedTask navigationCallback = new TaggedTask(this, (byte) 22);

        // The "pknp" flag puts the apps graph first and selects its item, except on tablets;
        // otherwise explore comes first. The first graph's host is the one made primary navigation
        // fragment.
        boolean pki = FeatureFlags.getBoolean("pknp")
                && !Tools.isTablet(this);

        ArrayList<Integer> graphIds = new ArrayList<>();

        if (pki) {
            graphIds.add(apps);
            graphIds.add(explore);
            graphIds.add(tags);
            graphIds.add(backups);
            graphIds.add(tools);
            navView.setSelectedItemId(R.id.action_apps);
        } else {
            graphIds.add(explore);
            graphIds.add(apps);
            graphIds.add(tags);
            graphIds.add(backups);
            graphIds.add(tools);
        }


        NavigationState controller = new NavigationState();
        FragmentManager fragmentManager = getSupportFragmentManager();
        controller.callback = navigationCallback;

        controller.graphTags = new SparseArray<>();
        controller.selectedNavController = new MutableLiveData();
        controller.firstDestinationId = 0;

        String firstFragmentGraphTag = null;
        for (Integer navId : graphIds) {
            // The tag comes from the graph's position, not its id. In the default order explore
            // gets "bottomNavigation#0" and apps "bottomNavigation#1"; with "pknp" set the two
            // swap. A host found by tag is therefore reused for whichever graph now holds that
            // position.
            String fragmentTag = "bottomNavigation#" + graphIds.indexOf(navId);

            NavHostFragment navHostFragment;
            if (fragmentManager.findFragmentByTag(fragmentTag) instanceof NavHostFragment) {
                navHostFragment = (NavHostFragment) fragmentManager.findFragmentByTag(fragmentTag);
            } else {
                // Otherwise, create a NEW NavHostFragment for this tab
                Bundle args = null;
                // navId is unboxed here. A zero id would create a host with no graph argument.
                if (navId != 0) {
                    args = new Bundle();
                    args.putInt("android-support-nav:fragment:graphId", navId);
                }
                navHostFragment = new NavHostFragment();
                if (args != null) {
                    navHostFragment.setArguments(args);
                }

                // Added now, so the host has its NavController before it is read below.
                fragmentManager.beginTransaction()
                        .add(R.id.nav_host_fragment, navHostFragment, fragmentTag)
                        .commitNow();
            }
            // Tabs are matched by the graph id, which is the tab's menu item id.
            int destId = navHostFragment.getNavController().getGraph().getId();
            // Save the first fragment's graph start destination - this represents
            // the root destination for all the destinations in the first fragment graph.
            if (graphIds.indexOf(navId) == 0) {
                controller.firstDestinationId = destId;
            }

            // Map the graph's start destination to its fragment tag
            controller.graphTags.append(destId, fragmentTag);

            // Only a graph id equal to the selected item id gets attached. If none matches, every
            // host is detached and selectedTag below is null.
            if (navView.getSelectedItemId() == destId) {
                controller.selectedNavController.setValue(navHostFragment.getNavController());
                // The first graph's fragment becomes the primary navigation fragment
                boolean attachNavHostFragment = graphIds.indexOf(navId) == 0;

                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.attach(navHostFragment);
                if (attachNavHostFragment) {
                    transaction.setPrimaryNavigationFragment(navHostFragment);
                }
                // commitNow applies each transaction immediately, so the next loop pass and the
                // code after the loop see the final attached or detached state.
                transaction.commitNow();
            } else {
                // Detach the fragments of the items that are not selected
                fragmentManager.beginTransaction()
                        .detach(navHostFragment)
                        .commitNow();
            }
        }
        // Now connect selections from the bottom navigation with the respective
        // Fragment containers.
        // Store the default selected item ID as the initial fragment tag.
        controller.selectedTag = controller.graphTags.get(navView.getSelectedItemId());
        // firstDestinationId was saved while index 0 was processed, so this is the tag of the
        // first graph in graphIds.
        firstFragmentGraphTag = controller.graphTags.get(controller.firstDestinationId);
        // selectedTag must be non-null, which needs the selected item id to be one of the graph
        // ids; otherwise this equals call throws NullPointerException. isOnFirstFragment is true
        // when the first graph's tab is selected.
        controller.isOnFirstFragment = controller.selectedTag.equals(firstFragmentGraphTag);
        controller.fragmentManager = fragmentManager;
        controller.firstFragmentTag = firstFragmentGraphTag;
        controller.navView = navView;
        navView.setOnNavigationItemSelectedListener(controller);


        // Handle reselection of the current item
        navView.setOnNavigationItemReselectedListener(controller);

        // Keep the navigation state in sync with back stack changes
        fragmentManager.addOnBackStackChangedListener(controller);


        // Sharing this LiveData lets onSupportNavigateUp reach whichever tab NavigationState later
        // selects.
        navHostController = controller.selectedNavController;


        // Active indicator state colors
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_pressed}  // pressed
        };
        int colorActive = getColor(R.color.colorNavBarActiveIndicator);
        int colorTransparent = 0;
        int[] colors = new int[]{
                colorActive,
                colorTransparent,
                colorTransparent,
                colorTransparent
        };
        ColorStateList rippleColorStateList = new ColorStateList(states, colors);

        // Rounded shape for the active indicator
        ShapeAppearanceModel shapeAppearanceModel = ShapeAppearanceModel.builder()
                .setAllCorners(new RoundedCornerTreatment())
                .setAllCornerSizes(new AbsoluteCornerSize(50.0F))
                .setAllEdges(new EdgeTreatment())
                .build();

        // The active indicator (32 dp high, 64 dp wide, rippleColorStateList, shapeAppearanceModel)
        // needs NavigationBarView.setItemActiveIndicator*, which Material 1.4.0 does not have
        // (added in 1.5.0), so the bar keeps its default item background here.

    }

    public final void showBackupDirectorySnackbar() {
        String folderText = getString(R.string.backup_directory) + ": " + CursorColumns.getPreferredBackend(this);
        // Duration -1 is Snackbar.LENGTH_SHORT, and anchoring to the bar keeps the snackbar above
        // it.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), folderText, -1);
        snackbar.setAnchorView(findViewById(R.id.bottom_navigation));
        snackbar.show();
    }

    public final void showNotificationSnackbar(Bundle extras) {
        // The id defaults to 0 when "notification" is absent. The cancel is posted even without a
        // message. The 6500 ms snackbar with an OK action appears only when a "message" extra
        // exists.
        int id = extras.getInt("notification");
        // The notification that opened the activity is removed.
        new Handler(Looper.getMainLooper()).postDelayed(() -> androidx.core.app.NotificationManagerCompat.from(this).cancel(id), 3000);
        String msg = extras.getString("message");
        if (msg != null) {
            Snackbar snackbar = Snackbar.make(findViewById(R.id.activity_container), msg, 6500);
            snackbar.setAction(getString(android.R.string.ok), v -> snackbar.dismiss());
            snackbar.show();
        }
    }

    /** The backup service's result broadcast (kind 2): backups are reloaded and its message shown. */
    @Override
    public final void onBroadcast(byte kind, Context context, Intent intent) {
        if (kind == 2 && intent.getExtras() != null) {
            // Backups are reloaded before the message is shown.
            dataRepository.refresh();
            showNotificationSnackbar(intent.getExtras());
        }
    }

    @Override
    public final void onRestoreResult(Bundle extras) {
        // Refreshes backups and posts TaskDispatcher2 kind 28 with the extras after 2000 ms. Only
        // when a message exists does it show the 6500 ms snackbar and post DelayedTaskRunner kind
        // 1 after 1800 ms, so that runner fires about 200 ms before the dispatcher.
        dataRepository.refresh();
        new Handler(Looper.getMainLooper()).postDelayed(new TaskDispatcher2(this, extras, (byte) 28), 2000);
        String msg = extras.getString("message");
        if (msg != null) {
            Snackbar snackbar = Snackbar.make(findViewById(R.id.activity_container), msg, 6500);
            snackbar.setAction(getString(android.R.string.ok), v -> snackbar.dismiss());
            snackbar.show();
            new Handler(Looper.getMainLooper()).postDelayed(new DelayedTaskRunner(this, (byte) 1), 1800);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Request code 329 has two branches. Any result other than RESULT_OK sets
        // "flar2.appdashboard.DOCUMENTS_FAIL". RESULT_OK with a data Uri clears that flag and
        // stores the Uri string under "pbdsfs" and "FOLDER" under "pbl". RESULT_OK without data
        // changes nothing.
        if (requestCode == 329 && resultCode != RESULT_OK) {
            FeatureFlags.setBoolean("flar2.appdashboard.DOCUMENTS_FAIL", true);
        } else if (requestCode == 329 && resultCode == RESULT_OK) {
            if (resultData != null && resultData.getData() != null) {
                try {
                    FeatureFlags.setBoolean("flar2.appdashboard.DOCUMENTS_FAIL", false);
                    // Persist read and write access to the chosen folder
                    getContentResolver().takePersistableUriPermission(resultData.getData(), 3);
                    FeatureFlags.setString("pbdsfs", resultData.getData().toString());
                    FeatureFlags.setString("pbl", "FOLDER");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Order matters here. The layout must exist before the bottom navigation is set up, and
        // activityRef must be set before onNewIntent(getIntent()) dereferences it.
        super.onCreate(savedInstanceState);

        // Runs before setContentView, so the window settings are in place before the layout is
        // inflated.
        ThemeAttrs2.configureWindow(getWindow());
        setContentView(R.layout.activity_main);


        final View contentView = findViewById(R.id.activity_container);
        if (contentView != null) {
            IndexValidator.applyInsets(contentView, true, false, false);
        }

        // Initialize image loaders
        ViewModelStore store = getViewModelStore();
        ViewModelProvider.Factory factory = getDefaultViewModelProviderFactory();
        CreationExtras extras = getDefaultViewModelCreationExtras();
        ViewModelProvider provider = new ViewModelProvider(store, factory, extras);
        Class<GlideImageLoader> modelClass = GlideImageLoader.class;
        String qualifiedName = modelClass.getCanonicalName();
        if (qualifiedName == null) {
            KeyFactory2.fail("Local and anonymous classes can not be ViewModels");
            return;
        }
        // The key repeats ViewModelProvider's default key format, so this returns the same
        // instance that provider.get(GlideImageLoader.class) would. Because the ViewModel survives
        // recreation, each onCreate replaces its request manager with one tied to the new
        // activity's lifecycle.
        final GlideImageLoader viewModel = provider
                .get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName), modelClass);
        viewModel.glide = Glide.get(this).getRequestManagerRetriever().get(this);

        Context context = MaterialThemeOverlay.wrap(this, null, 0, 0);
        int[] resIds = {R.color.neutral, R.color.red_text, R.color.red_text2, R.color.dark_neutral, R.color.light_neutral,
                R.color.green_text, R.color.green_text2, R.color.yellow_text,
                R.color.google_green, R.color.google_red, R.color.google_blue, R.color.google_yellow,
                R.color.iconRed, R.color.iconGreen, R.color.iconOrange,
                R.color.colorList1, R.color.colorList2, R.color.colorList3, R.color.colorList4,
                R.color.colorList5, R.color.colorList6, R.color.colorList7, R.color.colorList8,
                R.color.colorList9, R.color.colorList10, R.color.colorList11, R.color.colorList12,
                R.color.colorList13, R.color.colorList14, R.color.colorList15, R.color.colorList16,
                R.color.colorList17, R.color.colorList18, R.color.colorList19, R.color.colorList20,
                R.color.colorList21, R.color.colorList22, R.color.colorList23, R.color.colorList24,
                R.color.colorList25, R.color.colorList26, R.color.colorList27, R.color.colorList28,
                R.color.colorList29, R.color.colorList30, R.color.stop_sign_red};
        // On Android 11+, we use resource loader to override colors
        try {
            // ResourcesLoader and Resources.addLoaders need API 30. Each listed color is
            // harmonized toward the resolved colorPrimary and mapped from its resource id to the
            // blended value. The loader then overrides those ids in the context's Resources. Any
            // exception leaves the original colors in place.
            if (Build.VERSION.SDK_INT >= 30) {
                HashMap<Integer, Integer> map = new HashMap<>();
                int accentIndicator = AppUtilityHelper.resolveColor(context,
                        ThemeAttrs2.resolveOrThrow(R.attr.colorPrimary, context, "mw3"));
                for (int resId : resIds) {
                    int blendedColor = ColorBlender.harmonize(context.getColor(resId), accentIndicator);
                    map.put(resId, blendedColor);
                }
                ResourcesLoader loader = ColorResourcesLoaderFactory.create(context, map);
                if (loader != null) {
                    context.getResources().addLoaders(loader);
                }
            }
        } catch (Exception e) {
            // noop
        }


        // Was the Activity restarted without a new intent?
        // If so, then we have created Fragments that match the old bottom nav
        // fragments BUT that are not associated with the nav controller.
        if (savedInstanceState == null) {
            setupBottomNavigation();
        }

        activityRef = new WeakReference<>(this);
        // Obtained before the preference listener and the receivers that call refresh on it are
        // registered, later in this method or in onResume.
        dataRepository = BackupRepository.getInstance(this);

        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            showDialog(0);
            finish();
        }

        // Compute the digest of the signing certificate
        Context applicationContext = getApplicationContext();
        String signatureHash = "";
        try {
            for (Signature signature : applicationContext.getPackageManager()
                    .getPackageInfo(applicationContext.getPackageName(), 64).signatures) {
                MessageDigest digest = MessageDigest.getInstance("SHA");
                digest.update(signature.toByteArray());
                // Only the digest of the last signature remains. Base64 flag 0 is DEFAULT, which
                // ends the text with a line break.
                signatureHash = Base64.encodeToString(digest.digest(), 0);
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
        }
        signatureHash.trim().substring(8, 9).equals("5");

        // Sends the launch intent through the same routing as later intents. It needs activityRef,
        // set above, and on a fresh start the bar set up above.
        onNewIntent(getIntent());

        //show trial info
        if (getIntent().getBooleanExtra("TRIAL_MSG", false)) {
            // Shown only when the launch intent carries TRIAL_MSG set to true.
            new TrialDialogFragment().show(((MainActivity) activityRef.get()).getSupportFragmentManager(), "TAG");
        }

        // Unregistered in onDestroy with the same instance.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);


        executor = MainApp.threadPool;



        //Update cache if last run more than a day ago
        long last = FeatureFlags.getLong("lpdr");
        // 86400000 ms is 24 hours. A value stored 25 hours ago gives a difference of 90000000 and
        // queues the refresh on the shared pool, and a stored 0 does the same.
        if (last == 0 || ((System.currentTimeMillis() - last) > 86400000)) {
            PlayDataRepository viewModel2 = PlayDataRepository.getInstance(this.getApplication());
            executor.submit(new DataRefreshTask(viewModel2, (byte) 0));
        }


        //restore broadcast receiver
        restoreReceiver = new RestoreReceiver(this);
        // Registered in onResume and unregistered in onPause through LocalBroadcastManager, so
        // restore results arrive only while the activity is resumed.
        restoreFilter = new IntentFilter();
        restoreFilter.addAction("flar2.appdashboard.restoreservice.restore_result_receiver");
        restoreFilter.addAction("flar2.appdashboard.restoreservice.restore_result_downloaded");

        //backup broadcast receiver
        backupResultReceiver = new CancelReceiver(this, (byte) 2);

        // Posted on the main looper 60000 ms, one minute, after creation.
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedTaskRunner(this, (byte) 4), 60000);

        //package broadcast receiver
        packageReceiver = new TagReceiver((byte) 2);
        packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_FULLY_REMOVED);
        packageFilter.addAction("flar2.appdashboard.PACKAGE_UNINSTALLED");
        packageFilter.addAction("flar2.appdashboard.PACKAGE_UPDATED");
        // With a data scheme set, the filter matches only intents whose data uses the package
        // scheme. The two custom actions must therefore also carry such a Uri to be received.
        packageFilter.addDataScheme("package");

        systemAppReceiver = new TagReceiver((byte) 3);
        systemAppFilter = new IntentFilter();
        systemAppFilter.addAction("flar2.appdashboard.ACTION_UNINSTALL_SYS");
        systemAppFilter.addAction("flar2.appdashboard.ACTION_REINSTALL_SYS");

        if (!FeatureFlags.getBoolean("pfr")) {
            // The flag is set before DelayedTaskRunner kind 0 is queued, so later onCreate calls
            // skip it whatever the task's outcome.
            FeatureFlags.setBoolean("pfr", true);
            executor.execute(new DelayedTaskRunner(this, (byte) 0));
        }
        // Each posted error is shown as soon as it arrives (queued ones one after another).
        EventBus.getInstance().observe(this, message -> showErrorDialog());

        // The Shizuku listeners are added only on API 30 and above, and onDestroy applies the same
        // check when removing them.
        if (Build.VERSION.SDK_INT >= 30) {
            StartupCheck receivedListener = this.connectivityCallback;
            // Sticky: the binder is delivered right away (on the main thread) if it is already
            // available.
            // The same listener instances are removed in onDestroy. The fields are final so the
            // identity match there holds.
            Shizuku.addBinderReceivedListenerSticky(receivedListener);
            BinderDeadListener deadListener = this.networkCallback;
            Shizuku.addBinderDeadListener(deadListener);
            Shizuku.addRequestPermissionResultListener(shizukuStateListener);
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The "active" flag is cleared here as well as in onPause.
        FeatureFlags.setBoolean("active", false);
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        // Cleared so the static field does not keep this destroyed activity. onResume and
        // showErrorDialog set it again.
        ErrorDialogFragment.listener = null;
        // After this, get() returns null, so code that dereferences it later would throw.
        activityRef.clear();
        if (Build.VERSION.SDK_INT >= 30) {
            StartupCheck receivedListener = this.connectivityCallback;
            Shizuku.removeBinderReceivedListener(receivedListener);
            BinderDeadListener deadListener = this.networkCallback;
            Shizuku.removeBinderDeadListener(deadListener);
            Shizuku.removeRequestPermissionResultListener(shizukuStateListener);
            // On a configuration change the binding and the PermissionChecker state are kept for
            // the recreated activity. Only a real finish releases them and unbinds, with true
            // asking Shizuku to remove the service. SecurityException and any other Throwable are
            // ignored.
            if (!isChangingConfigurations()) {
                PermissionChecker.release((MainApp) getApplication());
                try {
                    if (Shizuku.getVersion() >= 10) {
                        try {
                            Shizuku.unbindUserService(shizukuServiceConfig, shizukuBinderListener, true);
                        } catch (SecurityException ignored) {
                        }
                    }
                } catch (Throwable ignored) {
                }
            }
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // Routes an intent in two independent passes. First, widget extras or a data Uri select a
        // tab. Then a text share opens the wishlist sheet, or, for any other intent, bundle extras
        // start downloads or show backup errors.
        super.onNewIntent(intent);

        // --- 1. CHECK FOR WIDGET INTENTS FIRST ---
        if (intent.getBooleanExtra("extra_widget_app_detail", false)) {
            // Navigate directly to the app detail page
            ApplicationInfo appInfo = (ApplicationInfo) intent.getParcelableExtra("appinfo");
            if (appInfo != null) {
                // The tab is selected first and TaskDispatcher2 kind 26 is posted to the bar. The
                // task runs on a later main-thread pass, after the selection listener has run.
                BottomNavigationView bottomNav = ((MainActivity) activityRef.get()).findViewById(R.id.bottom_navigation);
                bottomNav.setSelectedItemId(R.id.action_explore);

                bottomNav.post(new TaskDispatcher2(this, appInfo, (byte) 26));
            }
            // Clear the extras to avoid re-processing on config change
            intent.removeExtra("extra_widget_app_detail");
            // --- 2. DEEP LINKS ---
        } else if (intent.getData() != null) {
            String deeplink = intent.getData().toString();

            // Deep links are matched by substring in this order, so the first contained path wins.
            // A Uri that contains none of the four selects explore and posts the whole intent to
            // TaskDispatcher2 kind 27, ignoring any exception.
            if (deeplink.contains("flar2.appdashboard/applist")) {
                BottomNavigationView bottomNav = ((MainActivity) activityRef.get()).findViewById(R.id.bottom_navigation);
                bottomNav.setSelectedItemId(R.id.action_apps);
                LocalBroadcastManager.getInstance(this)
                        .sendBroadcast(new Intent("DESTINATION_APPLIST"));
            } else if (deeplink.contains("flar2.appdashboard/tags")) {
                BottomNavigationView bottomNav = ((MainActivity) activityRef.get()).findViewById(R.id.bottom_navigation);
                bottomNav.setSelectedItemId(R.id.action_tags);
                LocalBroadcastManager.getInstance(this)
                        .sendBroadcast(new Intent("DESTINATION_TAGS"));
            } else if (deeplink.contains("flar2.appdashboard/backups")) {
                BottomNavigationView bottomNav = ((MainActivity) activityRef.get()).findViewById(R.id.bottom_navigation);
                bottomNav.setSelectedItemId(R.id.action_backups);
                LocalBroadcastManager.getInstance(this)
                        .sendBroadcast(new Intent("DESTINATION_BACKUPS"));
            } else if (deeplink.contains("flar2.appdashboard/tools")) {
                BottomNavigationView bottomNav = ((MainActivity) activityRef.get()).findViewById(R.id.bottom_navigation);
                bottomNav.setSelectedItemId(R.id.action_tools);
                LocalBroadcastManager.getInstance(this)
                        .sendBroadcast(new Intent("DESTINATION_TOOLS"));
            } else {
                try {
                    BottomNavigationView bottomNav = ((MainActivity) activityRef.get()).findViewById(R.id.bottom_navigation);

                    bottomNav.setSelectedItemId(R.id.action_explore);
                    bottomNav.post(new TaskDispatcher2(this, intent, (byte) 27));
                } catch (Exception ignored) {
                }
            }
        }

        // --- 3. SHARE/WISHLIST INTENTS ---
        String action = intent.getAction();
        String type = intent.getType();
        String appId = null;
        // Only ACTION_SEND with type exactly "text/plain" gets here. appId is the Play id when the
        // text has the store details path and an id= parameter. It is null when the path is
        // present but no id is found, and an empty string for any other text.
        if (Intent.ACTION_SEND.equals(action) && "text/plain".equals(type)) {
            String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
            String appTitle = "";
            if (sharedText != null && sharedText.contains("play.google.com/store/apps/details")) {
                // Group 1 stops at & or whitespace: text ending in
                // details?id=com.example.app&hl=en gives com.example.app.
                Pattern p = Pattern.compile("id=([^&\\s]+)");
                Matcher m = p.matcher(sharedText);
                if (m.find()) {
                    appId = m.group(1);
                }
            } else {
                appId = "";
            }
            String subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
            if (subject != null) {
                appTitle = subject;
            }
            // A share without EXTRA_TEXT opens nothing, and a missing subject leaves the title
            // empty.
            if (sharedText != null) {
                WishlistBottomSheet addToWishlistBottomSheetFragment = new WishlistBottomSheet();
                Bundle bundle = new Bundle();
                bundle.putString("appId", appId);
                bundle.putString("appTitle", appTitle);
                addToWishlistBottomSheetFragment.setArguments(bundle);
                addToWishlistBottomSheetFragment.show(getSupportFragmentManager(), "WishlistBottomSheet");

            }

        } else {

            // Reached by any intent that is not a text share, including the launch intent passed
            // in from onCreate.
            final Bundle bundle = intent.getExtras();
            if (bundle != null) {

                ArrayList download_url_list = bundle.getParcelableArrayList("download_url_list");
                // The list is handed to TaskDispatcher2 kind 29 on the shared pool, off the main
                // thread.
                if (download_url_list != null)
                    MainApp.threadPool.execute(new TaskDispatcher2(this, download_url_list, (byte) 29));

                String errors = bundle.getString("errors");
                if (errors != null) {
                    AlertDialogBuilder builder = new AlertDialogBuilder(this, R.style.AppTheme_AlertDialogTheme);
                    AlertParams params = builder.params;
                    params.message = errors;
                    params.title = this.getString(R.string.backup_failed);
                    builder.setPositiveButton(getString(android.R.string.ok), null);
                    errorDialog = builder.create();
                    // The dialog is always built and kept in errorDialog, but it is shown only
                    // while the activity is neither finishing nor destroyed. onPause dismisses it.
                    if (!isFinishing() && !isDestroyed()) {
                        errorDialog.show();
                    }
                }
            }
        }
    }

    @Override
    public final void onPause() {
        // Unregisters the receivers. The package and system-app receivers go through
        // UnregisterReceiverTask on the single-thread executor, and the two local receivers are
        // unregistered directly.
        super.onPause();
        FeatureFlags.setBoolean("active", false);
        if (packageReceiver != null)
            MainApp.singleThreadExecutor.submit(new UnregisterReceiverTask(this, packageReceiver, (byte) 0));
        if (systemAppReceiver != null)
            MainApp.singleThreadExecutor.submit(new UnregisterReceiverTask(this, systemAppReceiver, (byte) 1));
        if (backupResultReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(backupResultReceiver);
        if (restoreReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(restoreReceiver);
        if (errorDialog != null && errorDialog.isShowing())
            errorDialog.dismiss();

    }


    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Now that BottomNavigationView has restored its instance state
        // and its selectedItemId, we can proceed with setting up the
        // BottomNavigationView using it.
        setupBottomNavigation();
    }

    @Override
    public final void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(backupResultReceiver, new IntentFilter("flar2.appdashboard.backup_result_receiver"));
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(restoreReceiver, restoreFilter);
        // "active" is true only between onResume and the next onPause or onDestroy.
        FeatureFlags.setBoolean("active", true);

        // The single-thread executor runs tasks in submission order. The unregister tasks queued
        // in onPause therefore finish before DelayedTaskRunner kinds 2 and 3, queued in a later
        // onResume, start.
        ExecutorService executor = MainApp.singleThreadExecutor;
        executor.submit(new DelayedTaskRunner(this, (byte) 2));
        executor.submit(new DelayedTaskRunner(this, (byte) 3));

        // The widgets' periodic refresh follows whether any widget is placed.
        WidgetAppearanceHelper.scheduleRefresh(((MainActivity) activityRef.get()).getApplicationContext());
        // Restores the static listener that onDestroy clears.
        ErrorDialogFragment.listener = this;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

        // A null key, sent when preferences are cleared on newer Android, is ignored. A change to
        // "pbds" or "pbdsfs" shows the snackbar and refreshes, unless "pbl" is "EMPTY", in which
        // case nothing happens. A change to "pbl" shows the snackbar and refreshes when it is not
        // "EMPTY", and only refreshes when it is.
        if (key != null) {
            if ((key.equals("pbds") || key.equals("pbdsfs")) && !FeatureFlags.getString("pbl").equals("EMPTY")) {
                showBackupDirectorySnackbar();
                dataRepository.refresh();
            } else {
                if (key.equals("pbl") && !FeatureFlags.getString("pbl").equals("EMPTY")) {
                    showBackupDirectorySnackbar();
                    dataRepository.refresh();
                } else if (key.equals("pbl") && FeatureFlags.getString("pbl").equals("EMPTY")) {
                    dataRepository.refresh();
                }
            }
        }

    }
}
