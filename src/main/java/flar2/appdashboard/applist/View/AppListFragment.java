/*
 * Shows the device's installed apps in a searchable list that supports multi-selection and
 * backups. onCreate fetches an activity-scoped GlideImageLoader that the list adapter needs,
 * onCreateView inflates the layout, and onViewCreated wires the toolbar, search box, RecyclerView,
 * LiveData observers and install-result receiver. Selection state lives in a process-wide
 * SelectionTracker that is shared with the adapter through its host field. Tap handlers, the
 * contextual action bar and the backup flow read that selection through getSelected, and several
 * of them clear it once their dialog or service is started. The receiver is registered once per
 * fragment instance and is submitted to the same executor again in onDestroy.
 */
package flar2.appdashboard.applist.View;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.card.MaterialCardView;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.Balloon;
import com.skydoves.balloon.BalloonAnimation;

import flar2.appdashboard.MainActivity;
import flar2.appdashboard.MainApp;
import flar2.appdashboard.R;
import flar2.appdashboard.utils.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ActionModeHelper;
import unnamed.ActionRunnable;
import unnamed.AlertDialogBuilder;
import unnamed.AlertParams;
import unnamed.AppContext;
import unnamed.AppInfoRepository;
import unnamed.AppLaunchTask;
import unnamed.AppListClickHandler;
import unnamed.AppShellUtils;
import unnamed.AsyncListDiffer;
import unnamed.AutoBackupList;
import unnamed.AppListMenuListener;
import unnamed.AppListObserver;
import unnamed.AppListViewModel;
import unnamed.AppStatusItem;
import unnamed.AppUtils;
import unnamed.ApkDetailListener;
import unnamed.ArchiveUtils;
import unnamed.BackPressHandler;
import unnamed.BackgroundTask5;
import unnamed.BackupDialog;
import unnamed.BillingSyncRequest;
import unnamed.CabActionItem;
import unnamed.CancelReceiver;
import unnamed.ConfirmClickListener;
import unnamed.CursorColumns;
import unnamed.DelegateWrapper;
import unnamed.DownloadTask;
import unnamed.FeatureFlags;
import unnamed.FocusListener;
import unnamed.HelpBottomSheet;
import unnamed.GlideImageLoader;
import unnamed.IndexValidator;
import unnamed.IndicatorObserver;
import unnamed.IntDefaultMerger;
import unnamed.ItemVisibilityObserver;
import unnamed.KeyFactory2;
import unnamed.ListDialogFragment;
import unnamed.BackupFolderDialog;
import unnamed.MainListAdapter;
import unnamed.NetworkUtils;
import unnamed.ObserverTask;
import unnamed.Reflection;
import unnamed.SearchTextWatcher;
import unnamed.SelectIndexFunction;
import unnamed.SelectionTracker;
import unnamed.TaggedHolder;
import unnamed.TagReceiver;
import unnamed.TransitionAnimator;
import unnamed.ViewClickListener;
import unnamed.ViewModelCreator;
import unnamed.WishlistFilterSheet3;
import unnamed.BalloonShowRunnable;

import kotlin.reflect.KClass;

public class AppListFragment extends AppContext implements ApkDetailListener, BackupDialog.Callback {
    /**
     * Registered with LocalBroadcastManager for the "DESTINATION_APPLIST" action in onViewCreated,
     * which runs again each time the view is recreated.
     */
    public final TagReceiver destinationReceiver = new TagReceiver((byte) 0);
    public SwipeRefreshLayout swipeRefreshLayout;
    public TextView actionModeCountView;
    /**
     * Activity-scoped view model fetched in onCreate; onViewCreated passes it to MainListAdapter,
     * so it must exist before the view is built.
     */
    public GlideImageLoader packageViewModel;

    public PackageManager packageManager;
    public RecyclerView appRecyclerView;
    public EditText searchEditText;
    public ImageView searchIconView, searchClearButton;
    public AutoBackupList backupManager;
    public MainListAdapter appListAdapter;
    /**
     * Stays null until the first onViewCreated and is set back to null in onDestroy; the null
     * check there keeps a recreated view from registering a second receiver.
     */
    public CancelReceiver resultReceiver;
    public IntentFilter installFilter;
    public boolean dialogShown = false;
    public View rootView, actionModeView;
    public LinearLayout actionModeBar;
    public Handler mainHandler;
    /**
     * Dismissed in onPause if present; the dismiss call is wrapped so that a failure cannot break
     * the pause.
     */
    public androidx.appcompat.view.menu.MenuPopupHelper pendingTask;
    /**
     * Built only while the "hash" flag is not enabled; onPause dismisses it and drops the
     * reference, so a later resume without a new view shows no tooltip.
     */
    public Balloon helpTooltip;
    /**
     * The shared SelectionTracker singleton; the adapter holds the same instance as its host, so
     * changes here show in row rendering.
     */
    public SelectionTracker selectionManager;
    /**
     * A PopupMenu, not a view model provider; onPause dismisses it when set.
     */
    public PopupMenu viewModelProvider;
    public Toolbar toolbar;
    /**
     * elapsedRealtime of the last tap that opened a detail screen; ignored taps do not move it.
     */
    public long lastClickTime = 0;
    public final BackPressHandler backPressedCallback = new BackPressHandler(this, (byte) 1);
    public AppListViewModel appListViewModel;
    /**
     * Holds the most recent dialog built by this fragment; each dialog is shown only when the
     * fragment is added and its state has not been saved.
     */
    public android.app.Dialog currentDialog;
    public BackupDialog backupDialog;


    /**
     * The fragment declares an options menu (onCreateOptionsMenu / onOptionsItemSelected).
     */
    public final void setupFragment() {
        setHasOptionsMenu(true);
    }

    /**
     * A shared-element return from the detail screen may have postponed the enter transition; the
     * views exist now, so it may run.
     */
    public final void setupViews() {
        startPostponedEnterTransition();
    }

    @Override
    public final void onResultMessage(int responseId, String message) {
        // The superclass handles the message first; the backup flow then runs again from the top,
        // rechecking the backup location, the selection and the network state.
        super.onResultMessage(responseId, message);
        showBackupDialog();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ((MainActivity) activityRef.get()).getWindow().setStatusBarColor(((Context) activityRef.get()).getColor(android.R.color.transparent));
        // Lets a postponed shared-element return from the detail screen start now that the view
        // exists.
        setupViews();

        // Listens for the DESTINATION_APPLIST action on the instance returned by
        // LocalBroadcastManager.getInstance.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(destinationReceiver, new IntentFilter("DESTINATION_APPLIST"));

        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(null);
        toolbar.inflateMenu(R.menu.menu_main);

        // The settings item is shown only on non-tablets with the "pknp" flag enabled; in that
        // case its later visibility follows the DelegateWrapper LiveData through
        // ItemVisibilityObserver.
        final MenuItem navItem = toolbar.getMenu().findItem(R.id.action_settings);
        if (navItem != null) {
            final boolean installStamp = Tools.isTablet(requireContext());
            boolean preferenceEnabled = FeatureFlags.isEnabled("pknp");
            if (!installStamp && preferenceEnabled) {
                navItem.setVisible(true);
                try {
                    // The DelegateWrapper view model is built by a custom ViewModelCreator fed
                    // with the application's component holder, and it lives in the activity's
                    // store.
                    TaggedHolder appInfoFragment = ((MainApp) requireActivity().getApplication()).appComponent.holder;
                    ViewModelCreator repository = new ViewModelCreator(requireActivity().getApplication(), appInfoFragment, (byte) 0);
                    ViewModelStore store = requireActivity().getViewModelStore();
                    CreationExtras extras = requireActivity().getDefaultViewModelCreationExtras();

                    ViewModelProvider provider = new ViewModelProvider(store, repository, extras);
                    KClass settingsModelClass = Reflection.createKotlinClass(DelegateWrapper.class);
                    String settingsModelName = settingsModelClass.getQualifiedName();
                    if (settingsModelName == null) {
                        throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
                    }
                    // The key is built the same way ViewModelProvider.get(Class) builds its
                    // default key, so this returns the same instance that a plain class lookup
                    // would.
                    DelegateWrapper factoryVM = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(settingsModelName), DelegateWrapper.class);
                    factoryVM.info.getLiveData().observe(getViewLifecycleOwner(), new ItemVisibilityObserver(navItem, (byte) 3));
                } catch (Exception e) {
                }
            } else {
                navItem.setVisible(false);
            }
        }
        // The same AppListMenuListener type also serves as the swipe-to-refresh listener further
        // down.
        toolbar.setOnMenuItemClickListener(new AppListMenuListener(this));
        AppBarLayout appBarLayout = view.findViewById(R.id.appbar);
        MaterialCardView searchCard = view.findViewById(R.id.toolbar_search);
        searchCard.setVisibility(View.VISIBLE);
        // With no outline provider, the app bar casts no elevation shadow.
        appBarLayout.setOutlineProvider(null);

        FragmentActivity mainActivity = (FragmentActivity) activityRef.get();
        ViewModelStore activityStore = mainActivity.getViewModelStore();
        ViewModelProvider.Factory activityFactory = mainActivity.getDefaultViewModelProviderFactory();
        CreationExtras activityExtras = mainActivity.getDefaultViewModelCreationExtras();

        // Uses the activity's default factory and store, so the list state outlives this
        // fragment's view and is shared with anything else in the activity that asks for
        // AppListViewModel.
        ViewModelProvider activityProvider = new ViewModelProvider(activityStore, activityFactory, activityExtras);
        KClass listModelClass = Reflection.createKotlinClass(AppListViewModel.class);
        String listModelName = listModelClass.getQualifiedName();
        if (listModelName == null) {
            KeyFactory2.throwIllegalArgument("Local and anonymous classes can not be ViewModels");
            return;
        }
        // The same default-key form as above, so the instance matches a lookup by class.
        appListViewModel = activityProvider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(listModelName), AppListViewModel.class);

        // The receiver belongs to the fragment instance, not its view, so it is registered once.
        if (resultReceiver == null) {
            resultReceiver = new CancelReceiver(this, (byte) 0);
            installFilter = new IntentFilter("flar2.appdashboard.installservice.resultreceiver");
            installFilter.addAction("flar2.appdashboard.installservice.dialogreceiver");
            Context context = (Context) activityRef.get();
            if (context != null) {
                // BackgroundTask5 receives the context, the receiver and a filter covering the two
                // install-service actions. If the activity is gone, nothing is registered but the
                // field is still set, so no retry happens until onDestroy clears it.
                MainApp.singleThreadExecutor.submit(new BackgroundTask5(context, resultReceiver, installFilter));
            }
        }

        searchEditText = view.findViewById(R.id.search_edittext);
        searchEditText.setHint(requireActivity().getString(R.string.search_apps));
        searchClearButton = view.findViewById(R.id.search_clear);
        searchIconView = view.findViewById(R.id.search_icon);
        searchClearButton.setVisibility(View.GONE);
        searchEditText.setVisibility(View.VISIBLE);
        // The byte passed to ViewClickListener picks the behaviour: 0 for the search icon, 1 for
        // the clear button, 2 for sort/filter, and 4 and 5 for the action-mode close and more
        // buttons.
        searchIconView.setOnClickListener(new ViewClickListener(this, (byte) 0));

        SearchTextWatcher textWatcher = new SearchTextWatcher(this, (byte) 0);
        searchEditText.addTextChangedListener(textWatcher);
        FrameLayout toolBarContainer = view.findViewById(R.id.toolbar_container);

        // The focus listener also gets the toolbar container so that it can act on it when the
        // search field gains or loses focus.
        searchEditText.setOnFocusChangeListener(new FocusListener(this, toolBarContainer, (byte) 0));
        searchClearButton.setOnClickListener(new ViewClickListener(this, (byte) 1));
        ImageView sortFilter = view.findViewById(R.id.sort_filter);
        sortFilter.setOnClickListener(new ViewClickListener(this, (byte) 2));
        ImageView filterIndicator = view.findViewById(R.id.filter_indicator);

        swipeRefreshLayout = view.findViewById(R.id.swipe_container);
        // The refresh spinner travels from 48 dp to 162 dp, and a pull of 160 dp triggers a
        // refresh.
        swipeRefreshLayout.setProgressViewOffset(false, Tools.dpToPx((Context) activityRef.get(), 48.0f), Tools.dpToPx((Context) activityRef.get(), 162.0f));
        swipeRefreshLayout.setDistanceToTriggerSync(Tools.dpToPx((Context) activityRef.get(), 160.0f));

        View placeholder = view.findViewById(R.id.placeholder);
        appRecyclerView = view.findViewById(R.id.app_usage_recyclerview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity());
        appRecyclerView.setLayoutManager(layoutManager);
        appListAdapter = new MainListAdapter(packageViewModel, requireContext(), this);
        appRecyclerView.setAdapter(appListAdapter);
        RecyclerView recyclerView = appRecyclerView;
        final BillingSyncRequest spacingItemDeco = new BillingSyncRequest(recyclerView);
        final int leftSpacing = 0;
        final int topSpacing = Tools.dpToPx(requireContext(), 96.0f);
        final int rightSpacing = 0;
        final int bottomSpacing = Tools.dpToPx(requireContext(), 8.0f);
        // The padding rect is created lazily on the decoration; here it becomes 0 on the sides, 96
        // dp at the top and 8 dp at the bottom before applyStyle and build apply it.
        Rect padding = spacingItemDeco.padding;
        if (padding == null) {
            padding = new Rect();
            spacingItemDeco.padding = padding;
        }
        padding.set(leftSpacing, topSpacing, rightSpacing, bottomSpacing);
        spacingItemDeco.applyStyle();

        spacingItemDeco.build();
        // Orientation 1 is DividerItemDecoration.VERTICAL, so a divider is drawn between stacked
        // rows.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(appRecyclerView.getContext(), 1);
        Drawable lineDrawable = requireContext().getDrawable(R.drawable.divider_applist);
        if (lineDrawable == null) {
            // A missing divider drawable ends setup here, before the animator, observers, action
            // mode and selection wiring.
            KeyFactory2.throwIllegalArgument("Drawable cannot be null.");
            return;
        }
        itemDecoration.setDrawable(lineDrawable);
        appRecyclerView.addItemDecoration(itemDecoration);
        appRecyclerView.setItemAnimator(new TransitionAnimator(requireContext(), (byte) 2));

        // Created lazily, starting out as true
        MutableLiveData initialized = appListViewModel.initialized;
        if (initialized == null) {
            initialized = new MutableLiveData(Boolean.TRUE);
            appListViewModel.initialized = initialized;
        }
        // AppListObserver is tagged by a byte (0 to 5) that selects what each observed source
        // updates on this fragment.
        initialized.observe(getViewLifecycleOwner(), new AppListObserver(this, (byte) 0));
        // The loading LiveData drives only the small filter indicator next to the sort button.
        appListViewModel.loading.observe(getViewLifecycleOwner(), new IndicatorObserver(filterIndicator, (byte) 0));
        actionModeView = view.findViewById(R.id.actionMode);
        actionModeView.setVisibility(View.GONE);
        try {
            // These views are looked up on rootView rather than on the view argument; if any
            // lookup yields null, the catch below skips the action bar setup, and
            // setupActionModeItems is then not called.
            actionModeCountView = rootView.findViewById(R.id.action_mode_count);
            ImageView actionModeClose = rootView.findViewById(R.id.action_mode_close);
            ImageView actionModeMore = rootView.findViewById(R.id.action_mode_more);
            LayoutInflater inflater = getLayoutInflater();
            // The contextual action bar layout is inflated through ActionModeHelper and kept so
            // that setupActionModeItems can fill it.
            actionModeBar = (LinearLayout) ActionModeHelper.inflateActionBar((Activity) activityRef.get(), inflater, R.layout.applist_contextual_action_bar);
            actionModeClose.setOnClickListener(new ViewClickListener(this, (byte) 4));
            actionModeMore.setOnClickListener(new ViewClickListener(this, (byte) 5));
            setupActionModeItems();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Auto-backup state comes from a shared instance that the auto-backup action toggles per
        // package.
        backupManager = AutoBackupList.getInstance();

        // The tracker is created once on first use and reused by every later view, so a selection
        // survives view recreation.
        SelectionTracker selectionTracker = SelectionTracker.instance;
        if (selectionTracker == null) {
            selectionTracker = new SelectionTracker((byte) 0);
            SelectionTracker.instance = selectionTracker;
        }
        this.selectionManager = selectionTracker;
        // The adapter reads selection state through host when it binds rows.
        appListAdapter.host = selectionTracker;
        // The tracker itself and its selectedItems LiveData are observed separately, with distinct
        // observer tags.
        selectionTracker.observe(getViewLifecycleOwner(), new AppListObserver(this, (byte) 1));

        ((LiveData) selectionManager.selectedItems).observe(getViewLifecycleOwner(), new AppListObserver(this, (byte) 2));
        appListViewModel.scanSource.observe(getViewLifecycleOwner(), new AppListObserver(this, (byte) 3));
        appListViewModel.statusSource.observe(getViewLifecycleOwner(), new AppListObserver(this, (byte) 4));
        appListViewModel.tagsSource.observe(getViewLifecycleOwner(), new AppListObserver(this, (byte) 5));
        // ObserverTask gets the placeholder and the root view so that it can switch between the
        // empty-state placeholder and the list whenever the filtered result changes.
        appListViewModel.filtered.observe(getViewLifecycleOwner(), new ObserverTask(this, placeholder, view, (byte) 3));
        swipeRefreshLayout.setOnRefreshListener(new AppListMenuListener(this));

        // The first-use tooltip points at the bottom navigation bar with its arrow at the bottom;
        // it does not close on outside touches.
        if (!FeatureFlags.isEnabled("hash")) {
            BottomNavigationView navBar = ((MainActivity) activityRef.get()).findViewById(R.id.bottom_navigation);
            Balloon.Builder builder = new Balloon.Builder((Context) activityRef.get());
            builder.setDismissWhenTouchOutside(false);
            builder.setArrowSize(24);
            builder.setPaddingLeft(38);
            builder.setPaddingRight(38);
            builder.setPaddingVertical(28);
            builder.setIconDrawable(((Context) activityRef.get()).getDrawable(R.drawable.ic_touch));
            builder.setIsVisibleArrow(true);
            builder.setArrowOrientation(ArrowOrientation.BOTTOM);
            builder.setTextSize(18.0f);
            builder.setCornerRadius(24.0F);
            builder.setAlpha(0.92f);
            builder.setText(requireActivity().getString(R.string.select_help));
            builder.setBackgroundColor(((Context) activityRef.get()).getColor(R.color.colorPrimary));
            builder.setTextColor(((Context) activityRef.get()).getColor(R.color.white));
            builder.setBalloonAnimation(BalloonAnimation.OVERSHOOT);
            helpTooltip = builder.build();
            // Posting to the navigation bar delays showing the tooltip until that view has been
            // laid out and can act as an anchor.
            navBar.post(new BalloonShowRunnable(helpTooltip, navBar, helpTooltip, navBar, 3));
            helpTooltip.setOnBalloonDismissListener(new KeyFactory2((byte) 7));
        }
    }

    @Override
    public final void onInstallResult(Bundle extras) {
        // Stays empty unless a message is built below; an empty message ends the method with no
        // background work.
        String postAction = "";
        boolean isBatch = extras.getBoolean("extra_batch");
        // For a batch install, the text is the package name followed by the status message, or by
        // nothing if the status message is absent. For example, "com.example" with message "OK"
        // gives "com.example OK".
        if (isBatch) {
            String packageNameInstalled = extras.getString(PackageInstaller.EXTRA_PACKAGE_NAME);
            String statusMessage = extras.getString(PackageInstaller.EXTRA_STATUS_MESSAGE);
            postAction = packageNameInstalled + " " + (statusMessage != null ? statusMessage : "");
        } else {
            String packageNameInstalled = extras.getString(PackageInstaller.EXTRA_PACKAGE_NAME);
            // A missing status reads as -999, which never equals STATUS_SUCCESS (0), so only a
            // confirmed success produces the "installed <label>" text.
            int status = extras.getInt(PackageInstaller.EXTRA_STATUS, -999);
            if (status == PackageInstaller.STATUS_SUCCESS) {
                postAction = requireActivity().getString(R.string.installed) + " " + AppUtils.getAppLabelWithFallback(requireContext(), packageNameInstalled);
            }
        }
        if (postAction.isEmpty()) return;
        
        // AppLaunchTask gets the text and the full extras on a new thread, away from the
        // receiver's caller.
        new Thread(new AppLaunchTask(this, postAction, extras, (byte) 0)).start();
    }




    public final void showBackupDialog() {
        // Without a configured "pbl" backup location, the user is first asked to choose a backup
        // directory, and the selection is left untouched.
        if (!FeatureFlags.isConfigured("pbl")) {
            Drawable icon = Tools.isDarkTheme((Context) activityRef.get()) ? ((Context) activityRef.get()).getDrawable(R.drawable.ic_action_folder_dark) : ((Context) activityRef.get()).getDrawable(R.drawable.ic_action_folder);
            AlertDialogBuilder builder = new AlertDialogBuilder((Context) activityRef.get(), R.style.AppTheme_AlertDialogTheme);
            AlertParams params = builder.params;
            // AppListClickHandler with tag 0 handles the "set backup directory" choice.
            builder.setPositiveButton(requireActivity().getString(R.string.set_backupdir), new AppListClickHandler(this, (byte) 0));
            params.title = requireActivity().getString(R.string.set_backupdir_msg);
            params.icon = icon;
            String s = requireActivity().getString(R.string.set_backupdir_hint);
            params.message = s;
            currentDialog = builder.create();
            if (isAdded() && !isStateSaved()) {
                try {
                    currentDialog.show();
                } catch (Exception ignored) {
                }
            }
        } else {
            List<String> selected = selectionManager.getSelected();
            // The dashboard's own package is removed from what gets backed up here; if nothing
            // else is selected, no dialog appears.
            selected.remove("flar2.appdashboard");
            if (selected.isEmpty()) return;
            // The order of checks matters: storage-access support and folder permission come
            // first, then missing network, then a Wi-Fi-only block, then the "pr" flag path, and
            // finally the plain confirmation.
            if (NetworkUtils.isSafSupported()) {
                if (!NetworkUtils.hasBackupFolderAccess(requireContext())) {
                    // With storage-access support but no folder access yet, a folder dialog is
                    // shown in place of the backup sheet.
                    currentDialog = BackupFolderDialog.newInstance((Activity) activityRef.get());
                    if (isAdded() && !isStateSaved()) {
                        try {
                            currentDialog.show();
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    // The backup sheet calls back into onBackupDialogConfirmed on this fragment,
                    // which reads the selection again at that point.
                    BackupDialog fragment = BackupDialog.newInstance(this, null);
                    backupDialog = fragment;
                    try {
                        fragment.show(getParentFragmentManager(), backupDialog.TAG);
                    } catch (Exception ignored) {
                    }
                }
            } else if (NetworkUtils.isNetworkUnavailable(requireContext())) {
                // The message names the primary backup location and the preferred backend, so the
                // user knows which destination needs the network.
                String s = requireActivity().getString(R.string.primary_backup_location) + "\n" + CursorColumns.getPreferredBackend(requireContext());
                int iconResId = Tools.isDarkTheme(requireContext()) ? R.drawable.ic_wifi_off_dark : R.drawable.ic_wifi_off;
                AlertDialogBuilder builder = new AlertDialogBuilder((Context) activityRef.get(), R.style.AppTheme_AlertDialogTheme);
                builder.setPositiveButton(requireActivity().getString(android.R.string.ok), null);
                AlertParams params = builder.params;
                params.title = requireActivity().getString(R.string.check_network);
                params.iconId = iconResId;
                params.message = s;
                currentDialog = builder.create();
                if (isAdded() && !isStateSaved()) {
                    try {
                        currentDialog.show();
                    } catch (Exception ignored) {
                    }
                }
            } else if (NetworkUtils.isWifiOnlyBlocked(requireContext())) {
                String s = requireActivity().getString(R.string.primary_backup_location) + "\n" + CursorColumns.getPreferredBackend(requireContext());
                int iconResId = Tools.isDarkTheme(requireContext()) ? R.drawable.ic_wifi_off_dark : R.drawable.ic_wifi_off;
                AlertDialogBuilder builder = new AlertDialogBuilder((Context) activityRef.get(), R.style.AppTheme_AlertDialogTheme);
                builder.setPositiveButton(requireActivity().getString(android.R.string.cancel), null);
                AlertParams params = builder.params;
                params.title = requireActivity().getString(R.string.wifi_not_connected);
                params.iconId = iconResId;
                params.message = s;
                currentDialog = builder.create();
                if (isAdded() && !isStateSaved()) {
                    try {
                        currentDialog.show();
                    } catch (Exception ignored) {
                    }
                }
            } else if (FeatureFlags.isEnabled("pr")) {
                // The list fragment gets its own copy, so clearing the selection right after
                // cannot change what it received.
                ListDialogFragment listFragment = ListDialogFragment.newInstance(new ArrayList<>(selected));
                try {
                    listFragment.show(requireActivity().getSupportFragmentManager(), "TAG");
                } catch (Exception ignored) {
                }
                selectionManager.clearSelection();
            } else {
                String message;
                // One app is named by its label in the message; several are counted, so three
                // selected apps fill the count slot with 3.
                if (selected.size() == 1) {
                    String s = AppUtils.getAppLabel(requireContext(), selected.get(0));
                    message = requireActivity().getString(R.string.backup_dialog_msg_one, s);
                } else {
                    message = requireActivity().getString(R.string.backup_dialog_msg, selected.size());
                }
                AlertDialogBuilder builder = new AlertDialogBuilder((Context) activityRef.get(), R.style.AppTheme_AlertDialogTheme);
                builder.setNegativeButton(requireActivity().getString(android.R.string.cancel), null);
                // ConfirmClickListener gets the selected list so that confirming can act on those
                // packages.
                builder.setPositiveButton(requireActivity().getString(android.R.string.ok), new ConfirmClickListener(this, selected, (byte) 1));
                builder.params.message = message;
                currentDialog = builder.create();
                if (isAdded() && !isStateSaved()) {
                    try {
                        currentDialog.show();
                        // The selection is cleared only when the dialog was actually shown without
                        // throwing; otherwise it stays as it was.
                        selectionManager.clearSelection();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }


    /**
     * Dispatches action-bar and menu ids. Each branch returns after handling its id, and an
     * unknown id does nothing.
     */
    public final void onActionItemSelected(int itemId) {

        if (itemId == R.id.action_select_all) {
            SelectionTracker selectionManager = this.selectionManager;
            AsyncListDiffer differHolder = (AsyncListDiffer) appListAdapter.itemHolder;
            // This is a read-only view of the adapter's current rows, not a copy; selection marks
            // use each row's position in this list.
            List<AppStatusItem> listCopy = Collections.unmodifiableList(differHolder.readOnlyList);
            int index = 0;

            while (true) {
                int listSize = listCopy.size();
                if (index >= listSize) {
                    // The tracker is committed once after the whole loop, and then every row is
                    // redrawn so each one picks up its new state.
                    selectionManager.commit();

                    MainListAdapter adapter = appListAdapter;
                    int count = adapter.getItemCount();
                    adapter.notifyItemRangeChanged(0, count);
                    return;
                }
                AppStatusItem item = listCopy.get(index);
                String packageName = item.name;
                ((ConcurrentHashMap) selectionManager.selectionMap).computeIfAbsent(packageName, new SelectIndexFunction(index));
                ++index;
            }
        }
        if (itemId == R.id.action_autobackup) {
            List<String> selectedList = selectionManager.getSelected();
            for (String packageName : selectedList) {
                // Each selected package is passed to the auto-backup manager one at a time, in
                // selection order.
                backupManager.backupPackage(packageName);
            }
            MainListAdapter adapter = appListAdapter;
            AsyncListDiffer holder = (AsyncListDiffer) adapter.itemHolder;
            
            List<AppStatusItem> source = holder.readOnlyList;
            // A new list instance with the same rows is submitted to the differ; nothing is
            // submitted when the list is empty.
            List<AppStatusItem> target = new ArrayList<>(source);
            if (!target.isEmpty()) {
                holder.submitList(target);
            }
            return;
        }

        if (itemId == R.id.action_disable) {
            // Enable/disable and hide/unhide run their ActionRunnable work (tags 13 and 14) on the
            // shared thread pool, off the main thread.
            MainApp.threadPool.execute(new ActionRunnable(this, (byte) 13));
            return;
        }

        if (itemId == R.id.action_hide) {
            MainApp.threadPool.execute(new ActionRunnable(this, (byte) 14));
            return;
        }

        if (itemId == R.id.action_wipe_data) {
            List<String> list = selectionManager.getSelected();
            int count = list.size();
            // The dialog shows how many apps are affected; its confirm action runs ActionRunnable
            // tag 15. The show call here has no try/catch, unlike the help and filter sheets.
            currentDialog = Tools.createWipeDataDialog(requireActivity(), new ActionRunnable(this, (byte) 15), count);
            if (isAdded() && !isStateSaved()) {
                currentDialog.show();
            }
            return;
        }

        if (itemId == R.id.action_clear_cache) {
            List<String> list = selectionManager.getSelected();
            int count = list.size();
            // Same pattern as wipe data, with the confirm action bound to ActionRunnable tag 16.
            currentDialog = Tools.createClearCacheDialog(requireActivity(), new ActionRunnable(this, (byte) 16), count);
            if (isAdded() && !isStateSaved()) {
                currentDialog.show();
            }
            return;
        }

        if (itemId == R.id.action_help) {
            HelpBottomSheet sheet = new HelpBottomSheet();
            Bundle args = new Bundle();
            // The "type" argument tells the help sheet which screen's help to show.
            args.putString("type", "applist");

            sheet.setArguments(args);
            try {
                MainActivity activity = (MainActivity) activityRef.get();
                sheet.show(activity.getSupportFragmentManager(), "TAG");
            } catch (Exception ignored) {
            }
            return;
        }

        if (itemId == R.id.action_filter) {
            try {
                WishlistFilterSheet3 filterSheet = new WishlistFilterSheet3();
                // The filter sheet is attached to this fragment's child manager, so it belongs to
                // this fragment rather than to the activity.
                filterSheet.show(getChildFragmentManager(), filterSheet.TAG);
            } catch (Exception ignored) {
            }
            return;
        }

        if (itemId == R.id.action_invert_selection) {
            SelectionTracker selectionManager = this.selectionManager;
            AsyncListDiffer differHolder = (AsyncListDiffer) appListAdapter.itemHolder;
            List<AppStatusItem> listCopy = Collections.unmodifiableList(differHolder.readOnlyList);
            int index = 0;

            while (true) {
                int listSize = listCopy.size();
                if (index >= listSize) {
                    selectionManager.commit();
                    MainListAdapter adapter = appListAdapter;
                    int count = adapter.getItemCount();
                    adapter.notifyItemRangeChanged(0, count);
                    return;
                }
                AppStatusItem item = listCopy.get(index);
                String packageName = item.name;
                ((ConcurrentHashMap) selectionManager.selectionMap).compute(packageName, new IntDefaultMerger((byte) 1, index));
                ++index;
            }
        }

        if (itemId == R.id.action_settings) {
            try {
                // Navigating needs an attached fragment with a live view; thrown navigation
                // errors, such as an action missing from the current destination, are ignored.
                if (!isAdded() || getView() == null) {
                    return;
                }
                NavHostFragment.findNavController(this).navigate(R.id.action_apps_to_settingsFragment, null, null, null);
            } catch (IllegalArgumentException | IllegalStateException ignored) {
            }
        }
    }

    public final void onAppClicked(int position, ImageView transitionView, ApplicationInfo appInfo, String packageName) {

        // While any app is selected, a tap toggles that app's selection and redraws its row
        // instead of opening it. A null appInfo makes the tap a no-op in this mode.
        if (selectionManager != null && !selectionManager.getSelected().isEmpty()) {
            if (appInfo != null) {
                selectionManager.toggle(position, appInfo.packageName);
                appListAdapter.updateItem(position, selectionManager.isSelected(position, appInfo.packageName));
            }
        } else {
            // Ignore taps that follow the previous one within 500 ms
            if (SystemClock.elapsedRealtime() - lastClickTime < 500) return;
            // For example, if the last accepted tap was at 10,000 ms, a tap at 10,300 ms is
            // ignored, and a tap at 10,600 ms is accepted and becomes the new reference.
            lastClickTime = SystemClock.elapsedRealtime();
            try {
                Bundle bundle = new Bundle();
                if (appInfo != null)
                    bundle.putParcelable("appinfo", appInfo);
                // The package name serves as both the "transitionname" argument and the
                // shared-element name of the icon, so the detail screen can match the icon by that
                // name.
                bundle.putString("transitionname", packageName);

                final LinkedHashMap<View, String> extras = new LinkedHashMap<>();
                extras.put(transitionView, packageName);
                FragmentNavigator.Extras extrasNav = new FragmentNavigator.Extras.Builder().addSharedElements(extras).build();

                // The nav controller is found through the activity's host view rather than this
                // fragment; navigation errors such as a repeated tap during a transition are
                // swallowed.
                View activityView = ((MainActivity) activityRef.get()).findViewById(R.id.nav_host_fragment);
                androidx.navigation.Navigation.findNavController(activityView).navigate(R.id.action_apps_to_appDetailFragment2, bundle, null, extrasNav);

            } catch (IllegalStateException | IllegalArgumentException ignored) {
            }
        }
    }

    /** The backup sheet opened for the selection was confirmed: the selected apps go to the backup service. */
    @Override
    public void onBackupDialogConfirmed(String name, int count, boolean restore, boolean apk, boolean data) {
        List<String> selected = selectionManager.getSelected();
        // As in showBackupDialog, the dashboard's own package is removed before the list goes to
        // the service.
        selected.remove("flar2.appdashboard");
        Intent intent = NetworkUtils.backupServiceIntent(requireContext()).putExtra("packages", selected.toArray(new String[0]));
        // The sheet's apk and data choices become the backup_apk and backup_data extras on the
        // service intent.
        requireContext().startService(intent.putExtra("backup_apk", apk).putExtra("backup_data", data));
        selectionManager.clearSelection();
    }

    public final void setupActionModeItems() {
        // Does nothing when the bar was never inflated, for instance when the lookups in
        // onViewCreated failed.
        if (actionModeBar == null) return;

        boolean hasTags = FeatureFlags.isEnabled("pr");
        boolean hasPs = FeatureFlags.isEnabled("ps");
        // Kill, enable/disable and wipe data need the "pr" or "ps" flag; hide needs "pr"; wipe
        // cache also needs a device that is not low-end; archive needs archive support.
        boolean canRoot = hasTags || hasPs;
        boolean disableForLowRam = IndexValidator.isLowEndDevice(requireContext());

        // Items are listed in display order, and each one carries the ActionRunnable tag that runs
        // when it is chosen.
        ArrayList<CabActionItem> actions = new ArrayList<>();
        actions.add(new CabActionItem(getString(R.string.tags), R.drawable.ic_actionmode_tags, new ActionRunnable(this, (byte) 1)));
        actions.add(new CabActionItem(getString(R.string.cab_share), R.drawable.ic_action_list, new ActionRunnable(this, (byte) 4)));
        actions.add(new CabActionItem(getString(R.string.cab_copy_list), R.drawable.ic_action_list, new ActionRunnable(this, (byte) 5)));

        CabActionItem kill = new CabActionItem(getString(R.string.cab_kill), R.drawable.ic_actionmode_kill, new ActionRunnable(this, (byte) 6));
        kill.visible = canRoot;
        actions.add(kill);

        actions.add(new CabActionItem(getString(R.string.backup), R.drawable.ic_actionmode_backup, new ActionRunnable(this, (byte) 7)));
        actions.add(new CabActionItem(getString(R.string.uninstall), R.drawable.ic_actionmode_uninstall, new ActionRunnable(this, (byte) 8)));
        actions.add(new CabActionItem(getString(R.string.toogle_auto_backup), R.drawable.ic_action_autobackup, new ActionRunnable(this, (byte) 9)));

        CabActionItem disable = new CabActionItem(getString(R.string.enable_disable), R.drawable.ic_action_disable, new ActionRunnable(this, (byte) 10));
        disable.visible = canRoot;
        actions.add(disable);

        CabActionItem archive = new CabActionItem(getString(R.string.archive_unarchive), R.drawable.ic_archive, new ActionRunnable(this, (byte) 11));
        archive.visible = ArchiveUtils.isArchiveSupported();
        actions.add(archive);

        CabActionItem hide = new CabActionItem(getString(R.string.hide_unhide), R.drawable.ic_action_hide, new ActionRunnable(this, (byte) 12));
        hide.visible = hasTags;
        actions.add(hide);

        CabActionItem wipeCache = new CabActionItem(getString(R.string.wipe_cache), R.drawable.ic_action_wipe_cache, new ActionRunnable(this, (byte) 2));
        wipeCache.visible = canRoot && !disableForLowRam;
        actions.add(wipeCache);

        CabActionItem wipeData = new CabActionItem(getString(R.string.wipe_data), R.drawable.ic_action_wipe_solid, new ActionRunnable(this, (byte) 3));
        wipeData.visible = canRoot;
        actions.add(wipeData);

        // The whole list, hidden items included, is handed over at once; the visible field decides
        // what appears.
        AppShellUtils.setCabActions(actionModeBar, actions);
    }



    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 329 is the backup-folder picker. The result counts only with RESULT_OK and a
        // non-null URI.
        if (requestCode == 329 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // A persistable read/write grant keeps the folder usable after the app restarts.
            requireContext().getContentResolver().takePersistableUriPermission(data.getData(), (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
            FeatureFlags.setValue("pbdsfs", data.getData().toString());
            // It writes the same "pbl" key that showBackupDialog checks first, together with the
            // folder URI under "pbdsfs".
            FeatureFlags.setValue("pbl", "FOLDER");
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupFragment();
        ((MainActivity) activityRef.get()).getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
        // Pending work on this handler is cleared in onDestroyView.
        mainHandler = new Handler(Looper.getMainLooper());

        ViewModelStore store = requireActivity().getViewModelStore();
        ViewModelProvider.Factory factory = requireActivity().getDefaultViewModelProviderFactory();
        CreationExtras extras = requireActivity().getDefaultViewModelCreationExtras();

        ViewModelProvider provider = new ViewModelProvider(store, factory, extras);
        KClass packageModelClass = Reflection.createKotlinClass(GlideImageLoader.class);
        String packageModelName = packageModelClass.getQualifiedName();
        if (packageModelName == null) {
            KeyFactory2.throwIllegalArgument("Local and anonymous classes can not be ViewModels");
            return;
        }
        // Must be fetched here, before onViewCreated builds the adapter that takes it.
        packageViewModel = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(packageModelName), GlideImageLoader.class);
    }

    @Override
    public final void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Clearing first keeps a repeated call from adding the same items twice.
        menu.clear();
        inflater.inflate(R.menu.menu_main, menu);
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.applist_fragment, container, false);
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            // Dropping the reference keeps the destroyed view tree from being held by this
            // instance.
            rootView = null;
        }
        if (mainHandler != null) {
            // A null token removes every pending callback and message, so nothing posted earlier
            // runs against a destroyed view.
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public final void onDestroy() {
        CancelReceiver receiver = resultReceiver;
        Context context = (Context) activityRef.get();
        // The field is cleared before the receiver is handed on, and the receiver is submitted to
        // the same executor that registered it.
        resultReceiver = null;
        if (receiver != null && context != null) {
            MainApp.singleThreadExecutor.submit(new DownloadTask(context, receiver, (byte) 6));
        }
        super.onDestroy();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            try {
                if (isAdded() && getView() != null) {
                    NavHostFragment.findNavController(this).navigate(R.id.action_apps_to_settingsFragment, null, null, null);
                }
            } catch (IllegalArgumentException | IllegalStateException ignored) {
            }
            // Returns true for settings even when navigation was skipped, so the click still
            // counts as handled.
            return true;
        }
        return false;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The tooltip is closed and dropped so it does not stay over another screen; it is rebuilt
        // only by a later onViewCreated while the "hash" flag is still not set.
        if (helpTooltip != null && helpTooltip.isShowing()) {
            helpTooltip.dismiss();
            helpTooltip = null;
        }
        try {
            if (pendingTask != null) {
                pendingTask.dismiss();
            }
        } catch (Exception ignored) {
        }
        if (viewModelProvider != null) {
            // The popup is closed on pause so it is not left open over a screen that is no longer
            // in front.
            viewModelProvider.dismiss();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
