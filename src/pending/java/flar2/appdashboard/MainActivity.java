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

import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import flar2.appdashboard.backups.RestoreReceiver;
import flar2.appdashboard.shizuku.ShizukuProcessService;
import flar2.appdashboard.utils.Tools;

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
import unnamed.ValueHolder;
import unnamed.ChangeListener;
import unnamed.ClassRef;
import unnamed.UserServiceConfig;
import unnamed.DataRefreshTask;
import unnamed.UsageLoader;
import unnamed.ShizukuClient;
import unnamed.ColorResourcesLoaderFactory;
import unnamed.FilterPredicate;
import unnamed.LocaleAwareActivity;
import unnamed.Reflection;
import unnamed.ThemeAttrs2;
import unnamed.MutableLiveData;
import unnamed.ViewModelProvider;
import unnamed.Snackbar;
import unnamed.ArrayUtil;
import unnamed.ErrorDialogListener;
import unnamed.ShizukuServiceProxy;
import unnamed.ViewModelStore;
import unnamed.TaggedTask;
import unnamed.NavController;
import unnamed.FeatureFlags;
import unnamed.NavHostFragment;
import unnamed.CallbackDispatcher;
import unnamed.ShizukuService;
import unnamed.PermissionChecker;
import unnamed.DelayedTaskRunner;
import unnamed.GlideImageLoader;
import unnamed.ViewModelStore2;
import unnamed.ConnectionHolder;
import unnamed.AppRepository2;
import unnamed.SnackbarAction;
import unnamed.UserServiceConnections;
import unnamed.RequestBuilder;
import unnamed.StartupCheck;
import unnamed.TaskDispatcher2;
import unnamed.PendingFragment;
import unnamed.BinderDeadListener;
import unnamed.UnregisterReceiverTask;
import unnamed.ServiceConnectionHandler;
import unnamed.ColorUtils;
import unnamed.BackStackListener;
import unnamed.NavigationState;
import unnamed.RestoreResultListener;
import unnamed.FragmentManager;
import unnamed.CreationExtras;
import unnamed.FixedCornerSize;
import unnamed.ThemeContextProvider;
import unnamed.AlertParams;
import unnamed.ClosableThreadPool;
import unnamed.BackStackRecord;
import unnamed.PermissionResultListener;
import unnamed.ViewModelUtils;
import unnamed.NotificationMessage;
import unnamed.ErrorDialogFragment;
import unnamed.ShapeAppearance;
import unnamed.EventBus;
import unnamed.AlertDialog;
import unnamed.AlertDialogBuilder;
import unnamed.TagReceiver;
import unnamed.SelectionCountListener;
import unnamed.BackupRepository;
import unnamed.ActionBarHelper;
import unnamed.JobKey;
import unnamed.CancelReceiver;
import unnamed.PrefsNameProvider;
import unnamed.SharedTextListener;
import unnamed.IndexValidator;
import unnamed.WishlistBottomSheet;
import unnamed.PackageUtils;
import unnamed.AppUtilityHelper;
import unnamed.TrialDialogFragment;
import unnamed.ListenerRunnable;

public class MainActivity extends LocaleAwareActivity implements RestoreResultListener, ErrorDialogListener, SharedPreferences.OnSharedPreferenceChangeListener, SharedTextListener {
    public static boolean isRestoreRunning;
    public RestoreReceiver restoreReceiver;
    public IntentFilter restoreFilter;
    public static boolean isBackupRunning;
    public TagReceiver packageReceiver;
    public IntentFilter packageFilter;
    public TagReceiver systemAppReceiver;
    public IntentFilter systemAppFilter;
    public CancelReceiver backupResultReceiver;

    public MutableLiveData navHostController;


    public BackupRepository dataRepository;
    public WeakReference activityRef;
    public ClosableThreadPool executor;
    public AlertDialog errorDialog;


    @Override
    public final void handleSharedText(String sharedText) {
        // Null or blank text is ignored. The trimmed text is stored as the package name, while
        // openSharedText gets the untrimmed original.
        if (sharedText != null && !sharedText.trim().isEmpty()) {
            String packageName = sharedText.trim();
            AppRepository2 appRepository = new AppRepository2((Application) getApplicationContext());

            appRepository.insert(packageName, "share");

            ViewModelProvider viewModel = ViewModelProvider.getInstance(getApplicationContext());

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

    public final UserServiceConfig shizukuServiceConfig;

    /**
     * Later assignments overwrite earlier ones. The service is registered with daemon false,
     * version 31904 and the "service" process suffix.
     */
    public MainActivity() {
        String serviceClassName = ShizukuProcessService.class.getName();
        ComponentName componentName = new ComponentName("flar2.appdashboard", serviceClassName);
        UserServiceConfig config = new UserServiceConfig();
        config.version = 1;
        config.daemon = true;
        config.componentName = componentName;
        config.daemon = false;
        config.processNameSuffix = "service";
        config.version = 31904;
        shizukuServiceConfig = config;
    }

    @Override
    public final boolean onSupportNavigateUp() {
        try {
            ((NavController) navHostController.getValue()).navigateUp();
        } catch (Exception e) {
        }
        return super.onNavigateUp();
    }

    /**
     * Binds ShizukuProcessService through Shizuku. Every failure is printed and swallowed, so
     * callers never see an exception, and nothing is bound on Shizuku versions below 10.
     */
    public final void bindShizukuService() {
        try {
            // Version 10 is the same threshold onDestroy checks before unbinding.
            if (ShizukuClient.getVersion() < 10) return;
            UserServiceConfig config = this.shizukuServiceConfig;
            ServiceConnectionHandler connection = this.shizukuBinderListener;
            String className = ((ComponentName) config.componentName).getClassName();
            Map connections = UserServiceConnections.cache;
            // Reuse the holder registered for this service class, or create one
            ConnectionHolder holder = (ConnectionHolder) connections.get(className);
            if (holder == null) {
                holder = new ConnectionHolder(config);
                connections.put(className, holder);
            }
            // A null connection still registers the holder and requests the service; it just adds
            // no callback.
            if (connection != null) {
                holder.connections.add(connection);
            }
            try {
                ShizukuService service = ShizukuClient.requireService();
                Bundle args = config.toBundle();
                ((ShizukuServiceProxy) service).addUserService(holder, args);
            } catch (RemoteException e) {
                // The wrapped RemoteException is caught by the outer Throwable handler, so it only
                // ends up printed.
                throw new RuntimeException(e);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes at most one message off the queue per call; an empty queue shows nothing.
     */
    public final void showErrorDialog() {
        try {
            LinkedBlockingQueue queue = (LinkedBlockingQueue) EventBus.getInstance().queue;
            NotificationMessage message;
            if (queue.isEmpty()) {
                message = null;
            } else {
                // The message is removed before the dialog is shown. If show throws
                // IllegalStateException below, this message is lost.
                message = (NotificationMessage) queue.poll();
            }
            if (message != null) {
                String title = message.title;
                String errorMessage = message.message;

                ErrorDialogFragment dialog = new ErrorDialogFragment();
                // The static listener is cleared in onDestroy and set again in onResume so it
                // never points at a destroyed activity.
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
     * Builds one NavHostFragment per tab, tagged "bottomNavigation#<index>" by position in
     * graphIds. Tags must stay stable across recreation because existing fragments are looked up
     * by tag instead of being recreated.
     */
    public final void setupBottomNavigation() {
        Integer tools = R.navigation.tools;
        Integer backups = R.navigation.backups;
        Integer tags = R.navigation.tags;
        Integer explore = R.navigation.explore;
        Integer apps = R.navigation.apps;

        BottomNavigationView navView = findViewById(R.id.bottom_navigation);
        TaggedTask navigationCallback = new TaggedTask(this, (byte) 22);

        // With the "pknp" flag on a phone, the apps graph comes first and is preselected.
        // Otherwise explore comes first. The first graph is the root used for back handling.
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
            // indexOf works as a position here only because every graph id in the list is
            // distinct.
            String fragmentTag = "bottomNavigation#" + graphIds.indexOf(navId);

            NavHostFragment navHostFragment;
            if (fragmentManager.findFragmentByTag(fragmentTag) instanceof NavHostFragment) {
                navHostFragment = (NavHostFragment) fragmentManager.findFragmentByTag(fragmentTag);
            } else {
                // Otherwise, create a NEW NavHostFragment for this tab
                Bundle args = null;
                // A graph id of 0 leaves the host fragment without a graph argument.
                if (navId != 0) {
                    args = new Bundle();
                    args.putInt("android-support-nav:fragment:graphId", navId);
                }
                navHostFragment = new NavHostFragment();
                if (args != null) {
                    navHostFragment.setArguments(args);
                }

                BackStackRecord transaction = new BackStackRecord(fragmentManager);
                transaction.doAddOp(
                        R.id.nav_host_fragment, navHostFragment,
                        fragmentTag, 1);

                transaction.commit();
            }
            // Tabs are matched by this start destination id. Each bottom navigation item id must
            // equal the start destination id of its graph, or no tab is shown as selected.
            int destId = navHostFragment.getNavController().impl.getGraph().impl.startDestId;
            // Save the first fragment's graph start destination - this represents
            // the root destination for all the destinations in the first fragment graph.
            if (graphIds.indexOf(navId) == 0) {
                controller.firstDestinationId = destId;
            }

            // Map the graph's start destination to its fragment tag
            ((SparseArray) controller.graphTags).append(destId, fragmentTag);

            // Only the selected tab's host stays attached and feeds selectedNavController; every
            // other tab's host is detached.
            if (navView.getSelectedItemId() == destId) {
                ((MutableLiveData) controller.selectedNavController).setValue(navHostFragment.getNavController());
                // The first graph's fragment becomes the primary navigation fragment
                boolean attachNavHostFragment = graphIds.indexOf(navId) == 0;

                BackStackRecord transaction = new BackStackRecord(fragmentManager);
                PendingFragment transaction2 = new PendingFragment(7, navHostFragment);
                transaction.addOp(transaction2);
                if (attachNavHostFragment) {
                    transaction.setPrimaryNavigationFragment(navHostFragment);
                }
                transaction.commit();
            } else {
                // Detach the fragments of the items that are not selected
                BackStackRecord transaction = new BackStackRecord(fragmentManager);
                transaction.detach(navHostFragment);
                transaction.commit();
            }
        }
        // Now connect selections from the bottom navigation with the respective
        // Fragment containers.
        // Store the default selected item ID as the initial fragment tag.
        controller.selectedTag = (String) ((SparseArray) controller.graphTags).get(navView.getSelectedItemId());
        firstFragmentGraphTag = (String) ((SparseArray) controller.graphTags).get(controller.firstDestinationId);
        controller.isOnFirstFragment = ((String) controller.selectedTag).equals(firstFragmentGraphTag);
        navView.setOnNavigationItemSelectedListener(new SelectionCountListener(controller, fragmentManager, firstFragmentGraphTag, (byte) 4));


        // Handle reselection of the current item
        navView.setOnNavigationItemReselectedListener(new CallbackDispatcher((SparseArray) controller.graphTags, fragmentManager, (byte) 11));

        // Keep the navigation state in sync with back stack changes
        BackStackListener listener = new BackStackListener(controller, fragmentManager, firstFragmentGraphTag, navView);

        // The listener list is created lazily, so it may still be null when the first listener is
        // added.
        ArrayList listeners = fragmentManager.backStackChangeListeners;
        if (listeners == null) {
            listeners = new ArrayList<>();
            fragmentManager.backStackChangeListeners = listeners;
        }
        listeners.add(listener);


        // Exposes the selected tab's controller to onSupportNavigateUp.
        navHostController = (MutableLiveData) controller.selectedNavController;


        // Active indicator state colors
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_pressed}  // pressed
        };
        int colorActive = getColor(R.color.colorNavBarActiveIndicator);
        // Zero is a fully transparent ARGB color.
        int colorTransparent = 0;
        int[] colors = new int[]{
                colorActive,
                colorTransparent,
                colorTransparent,
                colorTransparent
        };
        ColorStateList rippleColorStateList = new ColorStateList(states, colors);

        // Rounded shape for the active indicator
        JobKey topEdge = new JobKey((byte) 0);
        JobKey rightEdge = new JobKey((byte) 0);
        JobKey bottomEdge = new JobKey((byte) 0);
        JobKey leftEdge = new JobKey((byte) 0);
        ActionBarHelper cornerTreatment = ArrayUtil.createCornerTreatment(0);
        FixedCornerSize topLeftSize = new FixedCornerSize(50.0F);
        FixedCornerSize topRightSize = new FixedCornerSize(50.0F);
        FixedCornerSize bottomRightSize = new FixedCornerSize(50.0F);
        FixedCornerSize bottomLeftSize = new FixedCornerSize(50.0F);
        ShapeAppearance shapeAppearanceModel = new ShapeAppearance(0);
        shapeAppearanceModel.topLeftCorner = cornerTreatment;
        shapeAppearanceModel.topRightCorner = cornerTreatment;
        shapeAppearanceModel.bottomRightCorner = cornerTreatment;
        shapeAppearanceModel.bottomLeftCorner = cornerTreatment;
        shapeAppearanceModel.topLeftCornerSize = topLeftSize;
        shapeAppearanceModel.topRightCornerSize = topRightSize;
        shapeAppearanceModel.bottomRightCornerSize = bottomRightSize;
        shapeAppearanceModel.bottomLeftCornerSize = bottomLeftSize;
        shapeAppearanceModel.topEdge = topEdge;
        shapeAppearanceModel.rightEdge = rightEdge;
        shapeAppearanceModel.bottomEdge = bottomEdge;
        shapeAppearanceModel.leftEdge = leftEdge;

        navView.setItemActiveIndicatorEnabled(true);
        // The indicator is 32 dp high and 64 dp wide, converted to pixels for the current density.
        navView.setItemActiveIndicatorHeight(Tools.dpToPx(this, 32.0F));
        navView.setItemActiveIndicatorColor(rippleColorStateList);
        navView.setItemActiveIndicatorWidth(Tools.dpToPx(this, 64.0F));
        navView.setItemActiveIndicatorShapeAppearance(shapeAppearanceModel);

    }

    /**
     * Shows the backup location under the "backup_directory" label, anchored above the bottom
     * navigation so the bar is not covered.
     */
    public final void showBackupDirectorySnackbar() {
        String folderText = getString(R.string.backup_directory) + ": " + PackageUtils.getBackupDirectory(this);
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), folderText, -1);
        snackbar.setAnchorView(findViewById(R.id.bottom_navigation));
        snackbar.show();
    }

    public final void showNotificationSnackbar(Bundle extras) {
        // getInt returns 0 when the "notification" extra is absent; the task runs 3000 ms later on
        // the main thread.
        int id = extras.getInt("notification");
        new Handler(Looper.getMainLooper()).postDelayed(new UsageLoader(this, id, (byte) 3), 3000);
        String msg = extras.getString("message");
        if (msg != null) {
            // The snackbar stays for 6500 ms unless dismissed with the OK action.
            Snackbar snackbar = Snackbar.make(findViewById(R.id.activity_container), msg, 6500);
            snackbar.applyDefaultStyle();
            snackbar.setAction(getString(android.R.string.ok), new SnackbarAction(snackbar, (byte) 1));
            snackbar.show();
        }
    }

    @Override
    public final void onRestoreResult(Bundle extras) {
        // Backup data is refreshed before the delayed task, which runs 2000 ms later on the main
        // thread.
        dataRepository.refresh();
        new Handler(Looper.getMainLooper()).postDelayed(new TaskDispatcher2(this, extras, (byte) 28), 2000);
        String msg = extras.getString("message");
        if (msg != null) {
            Snackbar snackbar = Snackbar.make(findViewById(R.id.activity_container), msg, 6500);
            snackbar.applyDefaultStyle();
            snackbar.setAction(getString(android.R.string.ok), new SnackbarAction(snackbar, (byte) 0));
            snackbar.show();
            // Runs 1800 ms after the snackbar appears, and only when a message was present.
            new Handler(Looper.getMainLooper()).postDelayed(new DelayedTaskRunner(this, (byte) 1), 1800);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Request 329 returns a chosen folder. Any result other than OK sets DOCUMENTS_FAIL.
        if (requestCode == 329 && resultCode != RESULT_OK) {
            FeatureFlags.setBoolean("flar2.appdashboard.DOCUMENTS_FAIL", true);
        } else if (requestCode == 329 && resultCode == RESULT_OK) {
            if (resultData != null && resultData.getData() != null) {
                try {
                    // Flag value 3 is read (1) plus write (2) URI permission. The folder URI goes
                    // to "pbdsfs" and the location type "pbl" becomes FOLDER. Any failure leaves
                    // DOCUMENTS_FAIL cleared but the location unchanged.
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
        super.onCreate(savedInstanceState);

        ThemeAttrs2.configureWindow(getWindow());
        setContentView(R.layout.activity_main);


        final View contentView = findViewById(R.id.activity_container);
        if (contentView != null) {
            IndexValidator.applyInsets(contentView, true, false, false);
        }

        // Initialize image loaders
        ViewModelStore2 store = getViewModelStore();
        ViewModelStore factory = ViewModelUtils.defaultFactory(this);
        CreationExtras extras = ViewModelUtils.defaultExtras(this);
        ViewModelProvider provider = new ViewModelProvider(store, factory, extras);
        ClassRef modelClass = Reflection.getOrCreateKotlinClass(GlideImageLoader.class);
        String qualifiedName = modelClass.getQualifiedName();
        // Only local and anonymous classes have no qualified name. The key must match the one
        // ViewModelProvider uses by default so other lookups get the same instance.
        if (qualifiedName == null) {
            KeyFactory2.fail("Local and anonymous classes can not be ViewModels");
            return;
        }
        final GlideImageLoader viewModel = (GlideImageLoader) provider
                .get(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName));
        // The Glide request manager is tied to this activity's lifecycle.
        viewModel.requestManager = Glide.get(this).getRequestManagerRetriever().get(this);

        Context context = ThemeContextProvider.wrap(this);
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
            // ResourcesLoader exists only from API 30. Below it, and on any exception, the colors
            // stay as defined in resources.
            if (Build.VERSION.SDK_INT >= 30) {
                HashMap<Integer, Integer> map = new HashMap<>();
                int accentIndicator = AppUtilityHelper.resolveColor(context,
                        ThemeAttrs2.resolveOrThrow(R.attr.colorPrimary, context, "mw3"));
                for (int resId : resIds) {
                    // Each listed color is shifted toward the theme's colorPrimary. A null loader
                    // means no override is added.
                    int blendedColor = ColorUtils.harmonize(context.getColor(resId), accentIndicator);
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

        // Must be set before onNewIntent below, which reads activityRef.get().
        activityRef = new WeakReference<>(this);
        dataRepository = BackupRepository.getInstance(this);

        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // finish does not return, so the rest of onCreate still runs for debuggable builds.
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
                signatureHash = Base64.encodeToString(digest.digest(), 0);
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
        }
        signatureHash.trim().substring(8, 9).equals("5");

        // The launch intent goes through the same handling as later intents so widget, deep link
        // and share launches work on a cold start.
        onNewIntent(getIntent());

        //show trial info
        if (getIntent().getBooleanExtra("TRIAL_MSG", false)) {
            new TrialDialogFragment().show(((MainActivity) activityRef.get()).getSupportFragmentManager(), "TAG");
        }

        // Unregistered in onDestroy with the same preference file name.
        getSharedPreferences(PrefsNameProvider.getName(this), MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this);


        executor = MainApp.threadPool;



        //Update cache if last run more than a day ago
        long last = FeatureFlags.getLong("lpdr");
        if (last == 0 || ((System.currentTimeMillis() - last) > 86400000)) {
            ViewModelProvider viewModel2 = ViewModelProvider.getInstance(this.getApplication());
            executor.submit(new DataRefreshTask(viewModel2, (byte) 0));
        }


        //restore broadcast receiver
        restoreReceiver = new RestoreReceiver(this);
        restoreFilter = new IntentFilter();
        restoreFilter.addAction("flar2.appdashboard.restoreservice.restore_result_receiver");
        restoreFilter.addAction("flar2.appdashboard.restoreservice.restore_result_downloaded");

        //backup broadcast receiver
        backupResultReceiver = new CancelReceiver(this, (byte) 2);

        // Runs once, 60000 ms (one minute) after creation.
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedTaskRunner(this, (byte) 4), 60000);

        //package broadcast receiver
        packageReceiver = new TagReceiver((byte) 2);
        packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_FULLY_REMOVED);
        packageFilter.addAction("flar2.appdashboard.PACKAGE_UNINSTALLED");
        packageFilter.addAction("flar2.appdashboard.PACKAGE_UPDATED");
        // Package broadcasts carry a "package:" data URI, and a filter with a scheme matches only
        // intents that carry data. The two custom actions must also carry a "package:" URI to be
        // received here.
        packageFilter.addDataScheme("package");

        systemAppReceiver = new TagReceiver((byte) 3);
        systemAppFilter = new IntentFilter();
        systemAppFilter.addAction("flar2.appdashboard.ACTION_UNINSTALL_SYS");
        systemAppFilter.addAction("flar2.appdashboard.ACTION_REINSTALL_SYS");

        // "pfr" is set before the task is queued, so the task runs at most once even if it fails.
        if (!FeatureFlags.getBoolean("pfr")) {
            FeatureFlags.setBoolean("pfr", true);
            executor.execute(new DelayedTaskRunner(this, (byte) 0));
        }
        EventBus.getInstance().observe(this, new ChangeListener(this, (byte) 23));

        if (Build.VERSION.SDK_INT >= 30) {
            StartupCheck receivedListener = this.connectivityCallback;
            // Deliver the binder right away if it is already available
            if (ShizukuClient.binderReady) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    receivedListener.onBinderReceived();
                } else {
                    ShizukuClient.mainHandler.post(new ListenerRunnable(receivedListener, (byte) 1));
                }
            }
            // The same listener instances are removed in onDestroy. The fields are final so the
            // identity match there holds.
            ArrayList receivedListeners = ShizukuClient.binderReceivedListeners;
            synchronized (receivedListeners) {
                receivedListeners.add(new ValueHolder(receivedListener));
            }
            BinderDeadListener deadListener = this.networkCallback;
            synchronized (receivedListeners) {
                ShizukuClient.binderDeadListeners.add(new ValueHolder(deadListener));
            }
            ShizukuClient.addRequestPermissionResultListener(shizukuStateListener);
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cleared here as well as in onPause so "active" is false after the activity is gone.
        FeatureFlags.setBoolean("active", false);
        getSharedPreferences(PrefsNameProvider.getName(this), MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
        ErrorDialogFragment.listener = null;
        activityRef.clear();
        if (Build.VERSION.SDK_INT >= 30) {
            StartupCheck receivedListener = this.connectivityCallback;
            ArrayList receivedListeners = ShizukuClient.binderReceivedListeners;
            synchronized (receivedListeners) {
                receivedListeners.removeIf(new FilterPredicate(receivedListener, (byte) 9));
            }
            BinderDeadListener deadListener = this.networkCallback;
            synchronized (receivedListeners) {
                ShizukuClient.binderDeadListeners.removeIf(new FilterPredicate(deadListener, (byte) 7));
            }
            ShizukuClient.removeRequestPermissionResultListener(shizukuStateListener);
            // The Shizuku service is released and unbound only when the activity is really going
            // away, not on rotation or other configuration changes.
            if (!isChangingConfigurations()) {
                PermissionChecker.release((MainApp) getApplication());
                try {
                    // Unbinding errors, including SecurityException, are ignored so onDestroy
                    // always completes.
                    if (ShizukuClient.getVersion() >= 10) {
                        try {
                            ShizukuClient.unbindUserService(shizukuServiceConfig);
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
        super.onNewIntent(intent);

        // --- 1. CHECK FOR WIDGET INTENTS FIRST ---
        if (intent.getBooleanExtra("extra_widget_app_detail", false)) {
            // Navigate directly to the app detail page
            ApplicationInfo appInfo = (ApplicationInfo) intent.getParcelableExtra("appinfo");
            if (appInfo != null) {
                // Selecting the tab first and posting the task lets the selection be handled
                // before the detail page opens.
                BottomNavigationView bottomNav = ((MainActivity) activityRef.get()).findViewById(R.id.bottom_navigation);
                bottomNav.setSelectedItemId(R.id.action_explore);

                bottomNav.post(new TaskDispatcher2(this, appInfo, (byte) 26));
            }
            // Clear the extras to avoid re-processing on config change
            intent.removeExtra("extra_widget_app_detail");
            // --- 2. DEEP LINKS ---
        } else if (intent.getData() != null) {
            String deeplink = intent.getData().toString();

            // Checks run in this order with contains, so the first matching segment wins. Any
            // other URI opens explore and hands the whole intent to the posted task.
            if (deeplink.contains("flar2.appdashboard/applist")) {
                BottomNavigationView bottomNav = ((MainActivity) activityRef.get()).findViewById(R.id.bottom_navigation);
                bottomNav.setSelectedItemId(R.id.action_apps);
                RequestBuilder.getInstance(this)
                        .sendBroadcast(new Intent("DESTINATION_APPLIST"));
            } else if (deeplink.contains("flar2.appdashboard/tags")) {
                BottomNavigationView bottomNav = ((MainActivity) activityRef.get()).findViewById(R.id.bottom_navigation);
                bottomNav.setSelectedItemId(R.id.action_tags);
                RequestBuilder.getInstance(this)
                        .sendBroadcast(new Intent("DESTINATION_TAGS"));
            } else if (deeplink.contains("flar2.appdashboard/backups")) {
                BottomNavigationView bottomNav = ((MainActivity) activityRef.get()).findViewById(R.id.bottom_navigation);
                bottomNav.setSelectedItemId(R.id.action_backups);
                RequestBuilder.getInstance(this)
                        .sendBroadcast(new Intent("DESTINATION_BACKUPS"));
            } else if (deeplink.contains("flar2.appdashboard/tools")) {
                BottomNavigationView bottomNav = ((MainActivity) activityRef.get()).findViewById(R.id.bottom_navigation);
                bottomNav.setSelectedItemId(R.id.action_tools);
                RequestBuilder.getInstance(this)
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
        if (Intent.ACTION_SEND.equals(action) && "text/plain".equals(type)) {
            String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
            String appTitle = "";
            // The id is taken up to the next "&" or whitespace. For example
            // "details?id=com.example.app&hl=en" gives "com.example.app". A store link without an
            // id leaves appId null; other text gives "".
            if (sharedText != null && sharedText.contains("play.google.com/store/apps/details")) {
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
            // The sheet opens for any non-null shared text, even when no app id was found.
            if (sharedText != null) {
                WishlistBottomSheet addToWishlistBottomSheetFragment = new WishlistBottomSheet();
                Bundle bundle = new Bundle();
                bundle.putString("appId", appId);
                bundle.putString("appTitle", appTitle);
                addToWishlistBottomSheetFragment.setArguments(bundle);
                addToWishlistBottomSheetFragment.show(getSupportFragmentManager(), "WishlistBottomSheet");

            }

        } else {

            // These extras are only read when the intent is not a text share.
            final Bundle bundle = intent.getExtras();
            if (bundle != null) {

                // The download list is handled off the main thread.
                ArrayList download_url_list = bundle.getParcelableArrayList("download_url_list");
                if (download_url_list != null)
                    MainApp.threadPool.execute(new TaskDispatcher2(this, download_url_list, (byte) 29));

                String errors = bundle.getString("errors");
                if (errors != null) {
                    AlertDialogBuilder builder = new AlertDialogBuilder(this, R.style.AppTheme_AlertDialogTheme);
                    AlertParams params = (AlertParams) builder.params;
                    params.message = errors;
                    params.title = this.getString(R.string.backup_failed);
                    builder.setPositiveButton(getString(android.R.string.ok), null);
                    errorDialog = builder.create();
                    // The dialog is stored even when not shown, so onPause can dismiss it.
                    if (!isFinishing() && !isDestroyed()) {
                        errorDialog.show();
                    }
                }
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        FeatureFlags.setBoolean("active", false);
        if (packageReceiver != null)
            MainApp.singleThreadExecutor.submit(new UnregisterReceiverTask(this, packageReceiver, (byte) 0));
        if (systemAppReceiver != null)
            MainApp.singleThreadExecutor.submit(new UnregisterReceiverTask(this, systemAppReceiver, (byte) 1));
        if (backupResultReceiver != null)
            RequestBuilder.getInstance(this).unregisterReceiver(backupResultReceiver);
        if (restoreReceiver != null)
            RequestBuilder.getInstance(this).unregisterReceiver(restoreReceiver);
        if (errorDialog != null && errorDialog.isShowing())
            errorDialog.dismiss();

    }


    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after BottomNavigationView restored its selected item, which is why onCreate skips
        // setup when there is saved state.
        super.onRestoreInstanceState(savedInstanceState);
        // Now that BottomNavigationView has restored its instance state
        // and its selectedItemId, we can proceed with setting up the
        // BottomNavigationView using it.
        setupBottomNavigation();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registered on every resume and unregistered on every pause, so broadcasts are only
        // handled while the activity is in front.
        RequestBuilder.getInstance(this)
                .registerReceiver(backupResultReceiver, new IntentFilter("flar2.appdashboard.backup_result_receiver"));
        RequestBuilder.getInstance(this)
                .registerReceiver(restoreReceiver, restoreFilter);
        FeatureFlags.setBoolean("active", true);

        ExecutorService executor = MainApp.singleThreadExecutor;
        executor.submit(new DelayedTaskRunner(this, (byte) 2));
        executor.submit(new DelayedTaskRunner(this, (byte) 3));

        ActionBarHelper.update(((MainActivity) activityRef.get()).getApplicationContext());
        // Set again because onDestroy of a previous instance clears the static listener.
        ErrorDialogFragment.listener = this;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

        // A null key, sent when the preferences are cleared, is ignored.
        if (key != null) {
            // A change to either backup location key shows the location and refreshes, unless the
            // location type "pbl" is EMPTY. Setting "pbl" to EMPTY only refreshes.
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
