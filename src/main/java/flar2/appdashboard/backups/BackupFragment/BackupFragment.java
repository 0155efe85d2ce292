/*
 * Runs the backups screen: it lists stored app backups, lets the user select them and act on them,
 * and shows where backups are kept. onCreate gets the image loader and the back and result
 * handlers ready; onViewCreated builds the views and observes a PackagesViewModel taken from the
 * activity's ViewModel store, whose live data drives the list. Clicks, menu items, deferred
 * actions and broadcasts reach this class through small listener objects that call onViewClicked,
 * runAction, onMenuAction and onBroadcast with a kind byte. Selection lives in a static
 * BackupSelectionTracker instance, and bulk actions turn the selected package names into shell
 * commands or provider calls run off the main thread.
 */
package flar2.appdashboard.backups.BackupFragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import android.view.inputmethod.InputMethodManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import flar2.appdashboard.MainActivity;
import flar2.appdashboard.MainApp;
import flar2.appdashboard.R;
import flar2.appdashboard.utils.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.FragmentNavigator;
import unnamed.AsyncListDiffer;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import android.net.Uri;
import androidx.documentfile.provider.DocumentFile;
import unnamed.DocumentNode;
import unnamed.RemoteSession;
import unnamed.RestoreOptionsSheet;

import unnamed.ActionCallback;
import unnamed.ActionModeHelper;
import unnamed.ActionRunnable;
import unnamed.AppShellUtils;
import unnamed.AppUtils;
import unnamed.ArchiveUtils;
import unnamed.AutoBackupList;
import unnamed.BackendType;
import unnamed.BackPressHandler;
import unnamed.BackupDialog;
import unnamed.BackupItem;
import unnamed.BackupOptionsSheet;
import unnamed.BackupProvider;
import unnamed.BackupProviderRegistry;
import unnamed.BackupSelectionTracker;
import unnamed.BackupTask;
import unnamed.BaseFragment;
import unnamed.CabActionItem;
import unnamed.CancelReceiver;
import unnamed.ConsumerDispatch;
import unnamed.DialogButtonListener;
import unnamed.Errors;
import unnamed.FocusListener;
import unnamed.FragmentClickListener;
import unnamed.GlideImageLoader;
import unnamed.HelpBottomSheet;
import unnamed.IndexFunction;
import unnamed.IndexValidator;
import unnamed.IndicatorObserver;
import unnamed.MainListAdapter;
import unnamed.NetworkUtils;
import unnamed.PackageUtils;
import unnamed.PackagesViewModel;
import unnamed.Prefs;
import unnamed.RefreshListener;
import unnamed.SearchTextWatcher;
import unnamed.SelectionObserver;
import unnamed.TagReceiver;
import unnamed.ToggleFunction;
import unnamed.TransitionAnimator;
import unnamed.BillingSyncRequest;
import unnamed.ViewBinder;
import unnamed.WishlistFilterSheet2;

public class BackupFragment extends BaseFragment implements ActionCallback.Owner, CancelReceiver.Owner, RefreshListener.Owner, FragmentClickListener.Owner {
    /**
     * Read from the "nointroanimation" argument in onCreate (false when absent); when true, list
     * rows appear without the fade-in set up in onViewCreated.
     */
    public boolean noIntroAnimation = false;

    public View rootView;
    public RecyclerView recyclerView;
    public MainListAdapter adapter;
    public PackagesViewModel viewModel;
    /**
     * The toolbar's overflow popup (click kind 4), kept so onPause can dismiss it.
     */
    public PopupMenu menuPopup;
    /**
     * Despite its name, this holds the selection bar's popup menu (click kind 3); onPause
     * dismisses it.
     */
    public PopupMenu viewModelProvider;
    public GlideImageLoader imageLoader;
    public Toolbar toolbar;
    /**
     * The AutoBackupList singleton, taken in onViewCreated; action kind 1 calls backupPackage on
     * it for each selected app.
     */
    public AutoBackupList appsRepository;
    public MaterialButton backupDirButton, backupSomeAppsButton;

    public View placeholder, networkErrorView, progressView;
    public TextView locationText;
    public View locationBar;

    public SwipeRefreshLayout swipeRefresh;

    /**
     * receiver (kind 0) is created in onViewCreated and registered with installFilter in onResume;
     * resultReceiver (kind 2) is created in onCreate and registered with the local broadcast
     * manager. Both are unregistered in onPause, so they only deliver while the screen is resumed.
     */
    public CancelReceiver receiver, resultReceiver;
    public IntentFilter installFilter;
    /**
     * Bound to the main looper in onCreate; onDestroyView removes every pending callback and
     * message so nothing posted here runs against a destroyed view.
     */
    public Handler handler;
    /**
     * Time of the last accepted row tap on the elapsedRealtime clock, used by showBackupDetails to
     * drop taps less than 500 ms apart.
     */
    public long lastClickTime = 0L;

    /**
     * Points at the static BackupSelectionTracker instance, so a selection outlives this fragment
     * and is seen by the adapter, which gets the same object as its host.
     */
    public BackupSelectionTracker selectionTracker;
    public WishlistFilterSheet2 filterSheet;
    public BackupOptionsSheet backupOptionsSheet;

    public boolean hasPendingRefresh = false;

    public View actionMode;
    public TextView actionModeCount;
    public EditText searchEditText;
    public ImageView clearButton;
    public ImageView searchIcon;

    /** The dialog this screen shows last (warning, wipe data, clear cache). */
    public AlertDialog dialog;
    /** The sheets and dialogs the backup options sheet opens over this screen (BackupClickListener2). */
    public BackupDialog backupDialog;
    public WishlistFilterSheet2 wishlistSheet;
    public Dialog backupFolderDialog;

    // The same views under the names the list's callbacks use (ViewBinder kind 1, SelectionObserver,
    // PreDrawCallback): set in onViewCreated.
    public RecyclerView backupsRecyclerView;
    public MainListAdapter backupAdapter;
    public EditText searchEdit;
    public View emptyLayout, errorLayout, loadingLayout, noBackupsLayout, accessLayout, locationLayout;
    public View selectionBar, titleBar, loadingView, emptyView, errorView, hintView;
    public TextView selectionCount;
    /** Set once the first list result has been laid out (ViewBinder kind 1). */
    public boolean firstLayoutDone;

    /**
     * Kind 1 receiver for the local "DESTINATION_BACKUPS" broadcast; onViewCreated sets its
     * listener to this fragment before registering it, and onStop unregisters it.
     */
    public final TagReceiver tagReceiver = new TagReceiver((byte) 1);

    /**
     * Kind 4 back-press callback, added in onCreate with this fragment as lifecycle owner so the
     * dispatcher drops it when the fragment is destroyed.
     */
    public final BackPressHandler backPressHandler = new BackPressHandler(this, (byte) 4);

    /**
     * Called when the data behind the list changes: the selection is cleared whether or not the
     * fragment is attached. When it is attached, the location bar is refreshed, a non-empty list
     * is emptied through action kind 12 posted to the list's queue, and the loading indicator is
     * shown until a new result arrives.
     */
    public final void onDataChanged(int index, String id) {
        BackupSelectionTracker tracker = selectionTracker;
        if (tracker != null)
            tracker.clear();
        if (isAdded() && !isDetached()) {
            updateLocationUi();
            if (adapter.getItemCount() > 0) {
                recyclerView.post(new ActionCallback(this, (byte) 12));
            }
            progressView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the screen. It relies on onCreate having set imageLoader for the adapter and on
     * onCreateView having set rootView, which the selection bar views are looked up from. The
     * ViewModel is taken from the activity store under the same key ViewModelProvider uses by
     * default, so every fragment of this activity that asks for PackagesViewModel gets this
     * instance. An unnamed model class or a missing divider drawable stops setup early.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        FragmentActivity activity = requireActivity();
        ViewModelStore store = activity.getViewModelStore();
        ViewModelProvider.Factory factory = activity.getDefaultViewModelProviderFactory();
        CreationExtras extras = activity.getDefaultViewModelCreationExtras();
        ViewModelProvider provider = new ViewModelProvider(store, factory, extras);
        KClass modelClass = Reflection.getOrCreateKotlinClass(PackagesViewModel.class);
        String modelName = modelClass.getQualifiedName();
        if (modelName == null) {
            Errors.illegalArgument("Local and anonymous classes can not be ViewModels");
            return;
        }
        viewModel = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(modelName), PackagesViewModel.class);
        // The enter transition waits until the first list is laid out; action kind 17 starts it.
        postponeEnterTransition();

        tagReceiver.listener = this;
        LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(tagReceiver, new IntentFilter("DESTINATION_BACKUPS"));

        toolbar = view.findViewById(R.id.toolbar);
        AppBarLayout appbar = view.findViewById(R.id.appbar);

        MaterialCardView toolbarSearch = view.findViewById(R.id.toolbar_search);
        toolbarSearch.setVisibility(View.VISIBLE);

        appbar.setOutlineProvider(null);
        ((MainActivity) BaseFragment.activityRef.get()).getWindow().setStatusBarColor(((Context) BaseFragment.activityRef.get()).getColor(android.R.color.transparent));

        progressView = view.findViewById(R.id.progress);

        locationText = view.findViewById(R.id.backup_location);
        locationBar = view.findViewById(R.id.backup_location_bar);
        // Kind 0 opens the backup location screen.
        locationBar.setOnClickListener(new FragmentClickListener(this, (byte) 0));
        updateLocationUi();

        appsRepository = AutoBackupList.getInstance();

        Drawable infoIcon;
        // The warning dialog appears only when the "pr" preference is true and no "hbw" preference
        // is stored; its icon follows the dark or light theme. It cannot be cancelled, so only the
        // OK button closes it.
        if (Prefs.getBoolean("pr") && !Prefs.contains("hbw")) {
            if (Tools.isDarkTheme((Context) BaseFragment.activityRef.get())) {
                infoIcon = ((Context) BaseFragment.activityRef.get()).getDrawable(R.drawable.ic_alert);
            } else
                infoIcon = ((Context) BaseFragment.activityRef.get()).getDrawable(R.drawable.ic_alert_light);

            MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder((Context) BaseFragment.activityRef.get(), R.style.AppTheme_AlertDialogTheme);
            materialAlertDialogBuilder.setPositiveButton(J0String(android.R.string.ok), new DialogButtonListener((byte) 0));
            materialAlertDialogBuilder.setIcon(infoIcon);
            materialAlertDialogBuilder.setTitle(requireActivity().getString(R.string.warning));
            materialAlertDialogBuilder.setMessage(requireActivity().getString(R.string.root_backup_warning));
            materialAlertDialogBuilder.setCancelable(false);
            dialog = materialAlertDialogBuilder.create();
            // The dialog is shown only while the fragment is added and not being removed; any
            // exception from showing it is swallowed so setup carries on.
            try {
                if (isAdded() && !isRemoving())
                    dialog.show();
            } catch (Exception ignored) {
            }
        }

        recyclerView = view.findViewById(R.id.app_usage_recyclerview);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(mLayoutManager);

        // The adapter needs the imageLoader that onCreate fetched; without onCreate running first
        // it would receive null.
        adapter = new MainListAdapter(imageLoader, requireContext(), this);
        recyclerView.setAdapter(adapter);

        // Orientation 1 is DividerItemDecoration.VERTICAL, so the divider drawable is drawn
        // between rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), 1);
        Drawable drawable = requireContext().getDrawable(R.drawable.divider_applist);
        if (drawable == null) {
            Errors.illegalArgument("Drawable cannot be null.");
            return;
        }
        dividerItemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(dividerItemDecoration);

        Context animatorContext = requireContext();
        // The animator's map and context are filled in before it is attached, since the list may
        // animate as soon as it has an animator.
        TransitionAnimator itemAnimator = new TransitionAnimator((byte) 0);
        itemAnimator.animators = new HashMap<>();
        itemAnimator.context = animatorContext;
        recyclerView.setItemAnimator(itemAnimator);

        // The helper is built over the list with 108 dp of top padding, which keeps it clear of
        // the toolbar area, and 4 dp at the bottom; the padding Rect is created first when the
        // helper has none. Its style must be applied before build.
        BillingSyncRequest fastScroller = new BillingSyncRequest(recyclerView);
        int paddingTop = Tools.dpToPx(requireContext(), 108f);
        int paddingBottom = Tools.dpToPx(requireContext(), 4f);
        Rect padding = fastScroller.padding;
        if (padding == null) {
            padding = new Rect();
            fastScroller.padding = padding;
        }
        padding.set(0, paddingTop, 0, paddingBottom);
        fastScroller.applyStyle();
        fastScroller.build();

        //Recyclerview animation
        Animation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(300);
        // Rows fade in as they are attached, unless the screen was opened without its intro animation.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View child) {
                if (!noIntroAnimation)
                    child.startAnimation(fadeIn);
            }

            @Override
            public void onChildViewDetachedFromWindow(View child) {
            }
        });

        networkErrorView = view.findViewById(R.id.placeholder_no_internet);
        placeholder = view.findViewById(R.id.placeholder);

        backupDirButton = view.findViewById(R.id.backupdir_button);
        backupDirButton.setOnClickListener(new FragmentClickListener(this, (byte) 8));

        backupSomeAppsButton = view.findViewById(R.id.backup_some_apps);
        backupSomeAppsButton.setOnClickListener(new FragmentClickListener(this, (byte) 9));

        swipeRefresh = view.findViewById(R.id.swipe_container);
        // The refresh spinner travels from 64 dp to 162 dp from the top, and a pull must reach 160
        // dp to start a refresh, which places the gesture below the toolbar.
        swipeRefresh.setProgressViewOffset(false, Tools.dpToPx((Context) BaseFragment.activityRef.get(), 64f), Tools.dpToPx((Context) BaseFragment.activityRef.get(), 162f));
        swipeRefresh.setDistanceToTriggerSync(Tools.dpToPx((Context) BaseFragment.activityRef.get(), 160f));
        swipeRefresh.setRefreshing(false);

        MaterialButton removeFiltersButton = view.findViewById(R.id.remove_filters);
        MaterialButton reloadButton = view.findViewById(R.id.reload);
        TextView backupDirTip = view.findViewById(R.id.backupdir_tip);
        PackagesViewModel model = viewModel;
        // Load states go to SelectionObserver kind 2; filtered list results go to ViewBinder kind
        // 1, which also gets the reload and remove-filters buttons, the root view and the folder
        // tip to show or hide.
        model.loadState.observe(getViewLifecycleOwner(), new SelectionObserver(this, (byte) 2)::onResult);
        viewModel.filteredData.observe(getViewLifecycleOwner(), new ViewBinder(this, (View) reloadButton, (View) removeFiltersButton, view, backupDirTip, (byte) 1));

        actionMode = view.findViewById(R.id.actionMode);
        actionMode.setVisibility(View.GONE);
        // These are looked up in rootView rather than in view; both are the same inflated layout,
        // as onCreateView returns rootView.
        actionModeCount = rootView.findViewById(R.id.action_mode_count);
        ImageView actionModeClose = rootView.findViewById(R.id.action_mode_close);
        ImageView actionModeMore = rootView.findViewById(R.id.action_mode_more);
        LinearLayout actionModeLayout = (LinearLayout) ActionModeHelper.inflateActionBar((Activity) BaseFragment.activityRef.get(), getLayoutInflater(), R.layout.backup_contextual_action_bar);
        actionModeClose.setOnClickListener(new FragmentClickListener(this, (byte) 2));

        // Item visibility depends on the "pr" and "ps" preferences: enable/disable and wipe data
        // need either of them, hide needs "pr", wipe cache needs either and also a false answer
        // from IndexValidator.isLowEndDevice, and archive needs ArchiveUtils.isArchiveSupported.
        // The items are added in the order of ActionCallback kinds 1 to 9, which runAction
        // dispatches on.
        boolean rooted = Prefs.getBoolean("pr");
        boolean shellPriv = Prefs.getBoolean("ps");
        boolean hideRestrict = rooted || shellPriv;
        boolean oreoTooltip = IndexValidator.isLowEndDevice(requireContext());
        ArrayList<CabActionItem> s = new ArrayList<>();
        s.add(new CabActionItem(getString(R.string.autobackup), R.drawable.ic_actionmode_autobackup, new ActionCallback(this, (byte) 1)));
        s.add(new CabActionItem(getString(R.string.backup), R.drawable.ic_actionmode_backup, new ActionCallback(this, (byte) 2)));
        s.add(new CabActionItem(getString(R.string.restore), R.drawable.ic_actionmode_restore, new ActionCallback(this, (byte) 3)));
        s.add(new CabActionItem(getString(R.string.delete), R.drawable.ic_actionmode_delete_backup, new ActionCallback(this, (byte) 4)));
        CabActionItem disableItem = new CabActionItem(getString(R.string.enable_disable), R.drawable.ic_action_disable, new ActionCallback(this, (byte) 5));
        disableItem.visible = hideRestrict;
        s.add(disableItem);
        CabActionItem archiveItem = new CabActionItem(getString(R.string.archive), R.drawable.ic_archive, new ActionCallback(this, (byte) 6));
        archiveItem.visible = ArchiveUtils.isArchiveSupported();
        s.add(archiveItem);
        CabActionItem hideItem = new CabActionItem(getString(R.string.hide_unhide), R.drawable.ic_action_hide, new ActionCallback(this, (byte) 7));
        hideItem.visible = rooted;
        s.add(hideItem);
        CabActionItem wipeCacheItem = new CabActionItem(getString(R.string.wipe_cache), R.drawable.ic_action_wipe_cache, new ActionCallback(this, (byte) 8));
        wipeCacheItem.visible = hideRestrict && !oreoTooltip;
        s.add(wipeCacheItem);
        CabActionItem wipeDataItem = new CabActionItem(getString(R.string.wipe_data), R.drawable.ic_action_wipe_solid, new ActionCallback(this, (byte) 9));
        wipeDataItem.visible = hideRestrict;
        s.add(wipeDataItem);
        AppShellUtils.setCabActions(actionModeLayout, s);
        actionModeMore.setOnClickListener(new FragmentClickListener(this, (byte) 3));

        // The tracker is created once per process and reused by later instances of this screen, so
        // a selection made earlier is still present when the view is rebuilt.
        if (BackupSelectionTracker.instance == null)
            BackupSelectionTracker.instance = new BackupSelectionTracker((byte) 1);
        selectionTracker = BackupSelectionTracker.instance;
        adapter.host = selectionTracker;
        // SelectionObserver kind 0 reacts to selection changes; the count observer below ignores
        // null and zero, leaving the last text in place when the selection empties.
        selectionTracker.observe(getViewLifecycleOwner(), new SelectionObserver(this, (byte) 0)::onResult);
        // The bar's count follows the number of selected packages.
        selectionTracker.selectionCount.observe(getViewLifecycleOwner(), count -> {
            if (count != null && count > 0)
                actionModeCount.setText(getString(R.string.actionmode_n_selected, count));
        });
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));

        ImageView filterButton = view.findViewById(R.id.sort_filter);
        filterButton.setOnClickListener(new FragmentClickListener(this, (byte) 1));
        ImageView filterIndicator = view.findViewById(R.id.filter_indicator);
        // IndicatorObserver kind 2 shows or hides the filter indicator from the hasBackup live
        // data.
        viewModel.hasBackup.observe(getViewLifecycleOwner(), new IndicatorObserver(filterIndicator, (byte) 2));

        ImageView menuIcon = view.findViewById(R.id.action_more);
        menuIcon.setOnClickListener(new FragmentClickListener(this, (byte) 4));
        // Messages posted by the view model, such as "BACKUPS_DELETED" from the delete action, go
        // to ConsumerDispatch kind 12 together with the reload button.
        viewModel.messageData.observe(getViewLifecycleOwner(), new ConsumerDispatch(this, reloadButton, (byte) 12));

        searchEditText = view.findViewById(R.id.search_edittext);
        searchEditText.setHint(requireActivity().getString(R.string.search_backups));
        clearButton = view.findViewById(R.id.search_clear);
        searchIcon = view.findViewById(R.id.search_icon);
        clearButton.setVisibility(View.GONE);

        searchEditText.setVisibility(View.VISIBLE);
        searchIcon.setOnClickListener(new FragmentClickListener(this, (byte) 6));

        // SearchTextWatcher kind 1 reacts to typing; search runs the actual filtering.
        searchEditText.addTextChangedListener(new SearchTextWatcher(this, (byte) 1));

        FrameLayout searchContainer = view.findViewById(R.id.toolbar_container);
        // Focus changes also get the toolbar container, so FocusListener kind 1 can change it
        // while the search field is focused.
        searchEditText.setOnFocusChangeListener(new FocusListener(this, searchContainer, (byte) 1));

        clearButton.setOnClickListener(new FragmentClickListener(this, (byte) 7));

        // Install results and install dialog actions both reach onBroadcast kind 0 through this
        // receiver; it is only created here, and onResume registers it.
        receiver = new CancelReceiver(this, (byte) 0);
        installFilter = new IntentFilter("flar2.appdashboard.installservice.resultreceiver");
        installFilter.addAction("flar2.appdashboard.installservice.dialogreceiver");

        // The list callbacks (ViewBinder kind 1, SelectionObserver, PreDrawCallback) know these views
        // under their own names.
        backupsRecyclerView = recyclerView;
        backupAdapter = adapter;
        searchEdit = searchEditText;
        emptyLayout = placeholder;
        errorLayout = networkErrorView;
        loadingLayout = progressView;
        noBackupsLayout = backupSomeAppsButton;
        accessLayout = backupDirTip;
        locationLayout = backupDirButton;
        selectionBar = actionMode;
        titleBar = toolbarSearch;
        selectionCount = actionModeCount;
        loadingView = progressView;
        emptyView = placeholder;
        errorView = networkErrorView;
        hintView = backupDirTip;
    }

    /**
     * Looks a string resource up through the hosting activity; requireActivity throws when the
     * fragment is not attached.
     */
    private String J0String(int resId) {
        return requireActivity().getString(resId);
    }

    /**
     * Turns an install broadcast's extras into a message. A batch result gives the package name, a
     * space and the status message when there is one, for example "com.example.app Success". A
     * single install only produces text when its status equals PackageInstaller.STATUS_SUCCESS; a
     * missing status reads as -999 and, like any failure, gives empty text, so no message is
     * shown.
     */
    public final void onReceive(Bundle intent) {
        boolean isBatch = intent.getBoolean("extra_batch");
        String text;
        if (isBatch) {
            String pkg = intent.getString(PackageInstaller.EXTRA_PACKAGE_NAME);
            String message = intent.getString(PackageInstaller.EXTRA_STATUS_MESSAGE);
            String baseStr = pkg + " ";
            if (message != null) {
                baseStr += message;
            }
            text = baseStr;
        } else {
            String pkg = intent.getString(PackageInstaller.EXTRA_PACKAGE_NAME);
            int status = intent.getInt(PackageInstaller.EXTRA_STATUS, -999);
            if (status == PackageInstaller.STATUS_SUCCESS)
                text = requireActivity().getString(R.string.installed) + " " + AppUtils.getAppLabel(requireContext(), pkg);
            else
                text = "";
        }
        if (!text.isEmpty())
            showInstallMessage(text, intent);
    }

    /**
     * Handles the menu items of both popups and the actions that reuse them. Select all and invert
     * both walk the adapter's current rows with their row index, update the tracker's selected
     * map, notify the tracker once, then rebind every row so check marks follow.
     */
    public final void onMenuAction(int id) {
        if (id == R.id.action_select_all) {
            BackupSelectionTracker tracker = selectionTracker;
            List<BackupItem> l = Collections.unmodifiableList(((AsyncListDiffer) adapter.itemHolder).getCurrentList());

            // getClass() throws NullPointerException when there is no tracker, before any row is
            // touched.
            tracker.getClass();
            for (int i = 0; i < l.size(); i++) {
                BackupItem appInfo = l.get(i);
                // computeIfAbsent keeps packages that are already selected and adds the rest, so
                // select all never drops a selection.
                tracker.selected
                        .computeIfAbsent(appInfo.packageName, new IndexFunction(i));
            }
            tracker.notifyChanged();

            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        } else if (id == R.id.action_filter) {
            filterSheet = new WishlistFilterSheet2();
            // The sheet reads its parent fragment as this BackupFragment, so it is shown as a child.
            filterSheet.show(getChildFragmentManager(), filterSheet.getTag());
        } else if (id == R.id.action_invert_selection) {
            BackupSelectionTracker tracker = selectionTracker;
            List<BackupItem> l = Collections.unmodifiableList(((AsyncListDiffer) adapter.itemHolder).getCurrentList());

            tracker.getClass();
            for (int i = 0; i < l.size(); i++) {
                BackupItem appInfo = l.get(i);
                tracker.selected
                        .compute(appInfo.packageName, new ToggleFunction((byte) 1, i));
            }
            tracker.notifyChanged();

            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        } else if (id == R.id.action_disable) {
            // Enable/disable and hide run as action kinds 13 and 14 on the shared thread pool,
            // because they query the package manager for each app and run shell commands.
            MainApp.threadPool.execute(new ActionCallback(this, (byte) 13));
        } else if (id == R.id.action_hide) {
            MainApp.threadPool.execute(new ActionCallback(this, (byte) 14));
        } else if (id == R.id.action_wipe_data) {
            // Wipe data and clear cache only act after the user confirms; the dialog gets the
            // number of selected apps, and confirming runs action kind 15 or 16.
            dialog = Tools.createWipeDataDialog(
                    requireActivity(),
                    new ActionCallback(this, (byte) 15),
                    selectionTracker.getSelected().size()
            );
            if (isAdded() && !isRemoving())
                dialog.show();
        } else if (id == R.id.action_clear_cache) {
            dialog = Tools.createClearCacheDialog(
                    requireActivity(),
                    new ActionCallback(this, (byte) 16),
                    selectionTracker.getSelected().size()
            );
            if (isAdded() && !isRemoving())
                dialog.show();
        } else if (id == R.id.action_help) {
            // Help is shown from the activity's fragment manager, with the "backup" type argument.
            HelpBottomSheet sheet = new HelpBottomSheet();
            Bundle args = new Bundle();
            args.putString("type", "backup");
            sheet.setArguments(args);
            sheet.show(((MainActivity) BaseFragment.activityRef.get()).getSupportFragmentManager(), "TAG");
        }
    }


    /**
     * A row tap. While anything is selected, the tap toggles that row's package instead of opening
     * it, using -1 as the position when the tracker has none for the package, and rebinds every
     * row. Otherwise taps less than 500 ms apart are dropped; for example, taps at 1000 ms and
     * 1300 ms open the details once. The row icon is passed as a shared element under
     * transitionName, and a navigation failure is shown as a toast with the exception's message.
     */
    public final void showBackupDetails(ImageView img, String name, String pkg, String transitionName) {
        if (selectionTracker != null && !selectionTracker.getSelected().isEmpty()) {
            if (pkg != null) {
                int wrappedPosition = selectionTracker.positionOf(pkg) != null ? selectionTracker.positionOf(pkg) : -1;
                selectionTracker.toggle(wrappedPosition, pkg);
                adapter.notifyDataSetChanged();
            }
        } else {
            if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            Bundle bundle = new Bundle();
            if (pkg != null)
                bundle.putString("packagename", pkg);
            if (name != null)
                bundle.putString("appname", name);
            bundle.putString("transitionname", transitionName);
            LinkedHashMap<View, String> map = new LinkedHashMap<>();
            img.getClass();
            map.put(img, transitionName);
            FragmentNavigator.Extras extras = new FragmentNavigator.Extras.Builder().addSharedElements(map).build();
            try {
                Navigation.findNavController(((MainActivity) BaseFragment.activityRef.get()).findViewById(R.id.nav_host_fragment)).navigate(R.id.action_backups_to_backupDetailsFragment, bundle, null, extras);
            } catch (Exception e) {
                Toast.makeText(requireContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows the chosen backup location in the location bar. It returns at once while the views are
     * not set or the fragment is not added. The "pbl" preference must hold a BackendType constant
     * name, since valueOf throws on any other text. A type with a registered provider shows the
     * provider's icon; without a provider, ordinal 0 shows a folder icon, ordinal 9 hides the bar,
     * and other ordinals leave the bar as it was.
     */
    public final void updateLocationUi() {
        if (locationText == null || locationBar == null || !isAdded())
            return;

        String display = PackageUtils.getPreferredBackend(requireContext());

        if (Prefs.contains("pbl")) {
            BackendType mode = BackendType.valueOf(Prefs.getString("pbl"));

            BackupProvider provider = BackupProviderRegistry.forType(mode);
            if (provider != null) {
                locationText.setText(display);
                locationBar.setVisibility(View.VISIBLE);
                Resources resources = getResources();
                locationText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        resources.getDrawable(provider.getIconRes(), null),
                        null, null, null
                );
                return;
            }

            // Location types without a cloud provider: ordinal 0 shows the folder, ordinal 9 hides the bar
            int ordinal = mode.ordinal();
            if (ordinal == 0) {
                locationText.setText(display);
                locationBar.setVisibility(View.VISIBLE);
                Resources resources = getResources();
                locationText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        resources.getDrawable(R.drawable.ic_folder, null), null, null, null
                );
            } else if (ordinal == 9) {
                locationBar.setVisibility(View.GONE);
            }
        } else {
            locationBar.setVisibility(View.GONE);
        }
    }

    public final void onRestoreState(Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 329 && resultCode == Activity.RESULT_OK && data != null) {
            if (data.getData() != null) {
                ((MainActivity) BaseFragment.activityRef.get()).getContentResolver().takePersistableUriPermission(data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // Storing the tree URI under "pbdsfs" and "FOLDER" under "pbl" is what
                // deleteBackups and updateLocationUi later read to find the folder.
                Prefs.putString("pbdsfs", data.getData().toString());
                Prefs.putString("pbl", "FOLDER");
                if (isAdded() && !isDetached()) {
                    // The old rows belong to the previous location, so action kind 0 empties a
                    // non-empty list and the loading indicator stays until new results arrive. The
                    // check below reads back the "FOLDER" value stored just above, so the location
                    // text is always set here.
                    if (adapter.getItemCount() > 0) {
                        recyclerView.post(new ActionCallback(this, (byte) 0));
                    }
                    progressView.setVisibility(View.VISIBLE);
                    if (BackendType.valueOf(Prefs.getString("pbl")) == BackendType.FOLDER)
                        locationText.setText(NetworkUtils.describeDefaultLocation(requireContext()));
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((MainActivity) BaseFragment.activityRef.get()).getOnBackPressedDispatcher().addCallback(this, backPressHandler);

        resultReceiver = new CancelReceiver(this, (byte) 2);

        handler = new Handler(Looper.getMainLooper());

        FragmentActivity activity = requireActivity();
        ViewModelStore store = activity.getViewModelStore();
        ViewModelProvider.Factory factory = activity.getDefaultViewModelProviderFactory();
        CreationExtras extras = activity.getDefaultViewModelCreationExtras();
        ViewModelProvider provider = new ViewModelProvider(store, factory, extras);
        KClass modelClass = Reflection.getOrCreateKotlinClass(GlideImageLoader.class);
        String modelName = modelClass.getQualifiedName();
        // A class without a qualified name cannot give the default key, so the method stops before
        // imageLoader and the intro animation flag are set.
        if (modelName == null) {
            Errors.illegalArgument("Local and anonymous classes can not be ViewModels");
            return;
        }
        imageLoader = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(modelName), GlideImageLoader.class);

        BaseBundle bundle = getArguments();
        if (bundle != null) {
            noIntroAnimation = bundle.getBoolean("nointroanimation", false);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept because onViewCreated finds the selection bar views through it;
        // onDestroyView clears it.
        rootView = inflater.inflate(R.layout.backup_fragment, container, false);
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        if (rootView != null) {
            rootView = null;
        }

        if (handler != null) {
            // Passing null removes every callback and message queued on the handler.
            handler.removeCallbacksAndMessages(null);
        }

    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Undoes the registration made in onViewCreated; any exception while unregistering is
        // swallowed.
        try {
            LocalBroadcastManager.getInstance(requireContext())
                    .unregisterReceiver(tagReceiver);
        } catch (Exception ignored) {

        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Pairs with onResume: both receivers are dropped whenever the screen pauses.
        if (receiver != null)
            ((MainActivity) BaseFragment.activityRef.get()).unregisterReceiver(receiver);
        if (resultReceiver != null)
            LocalBroadcastManager.getInstance((Context) BaseFragment.activityRef.get()).unregisterReceiver(resultReceiver);

        // Popups and sheets are closed so none stays open over a paused screen; the sheet fields
        // are cleared so later code does not dismiss a closed sheet again.
        try {
            PopupMenu popupMenu = menuPopup;
            if (popupMenu != null)
                popupMenu.dismiss();
        } catch (Exception ignored) {
        }
        PopupMenu provider = viewModelProvider;
        if (provider != null)
            provider.dismiss();
        BackupOptionsSheet optionsSheet = backupOptionsSheet;
        if (optionsSheet != null) {
            optionsSheet.dismiss();
            backupOptionsSheet = null;
        }
        WishlistFilterSheet2 sheet = filterSheet;
        if (sheet != null) {
            sheet.dismiss();
            filterSheet = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so only broadcasts
        // from this app reach it.
        if (Build.VERSION.SDK_INT >= 33)
            ((MainActivity) BaseFragment.activityRef.get()).registerReceiver(receiver, installFilter, Context.RECEIVER_NOT_EXPORTED);
        else
            ((MainActivity) BaseFragment.activityRef.get()).registerReceiver(receiver, installFilter);
        LocalBroadcastManager.getInstance((Context) BaseFragment.activityRef.get())
                .registerReceiver(resultReceiver, new IntentFilter("flar2.appdashboard.backup_result_receiver"));
    }

    /**
     * The screen's deferred actions (ActionCallback kinds). 1 to 9 are the selection bar's items:
     * auto backup, backup, restore, delete, enable/disable, archive, hide, wipe cache, wipe data.
     * 13 to 16 run on the thread pool or after a confirming dialog: enable/disable and hide every
     * selected app, wipe their data, clear their cache. 0, 10, 11 and 12 clear rows that no longer
     * belong to the list (the location changed, or the list became empty or a status), and 17 starts
     * the enter transition once the first list is laid out.
     */
    @Override
    public final void runAction(byte kind) {
        // The selected package names are read once at the start; when no tracker exists, every
        // bulk action works on an empty list.
        ArrayList<String> selected = selectionTracker != null ? selectionTracker.getSelected() : new ArrayList<>();
        switch (kind) {
            case 0:
            case 10:
            case 11:
            case 12:
                ((AsyncListDiffer) adapter.itemHolder).submitList(new ArrayList<>());
                return;
            case 17:
                startPostponedEnterTransition();
                return;
            case 1: {
                // Auto backup is switched for each selected app; the rows are rebound to show it.
                for (String packageName : selected)
                    appsRepository.backupPackage(packageName);
                // The differ ignores a list it already holds, so a copy of the current rows is
                // submitted to make it rebind them.
                List<BackupItem> rows = ((AsyncListDiffer) adapter.itemHolder).getCurrentList();
                if (!rows.isEmpty())
                    ((AsyncListDiffer) adapter.itemHolder).submitList(new ArrayList<>(rows));
                selectionTracker.clear();
                return;
            }
            case 2:
                // The selected package names go to the view model's loadPackages, and the
                // selection is cleared at once.
                viewModel.loadPackages(selected);
                selectionTracker.clear();
                return;
            case 3: {
                // The restore options of the selected backups.
                RestoreOptionsSheet sheet = RestoreOptionsSheet.createForUri(null, selected);
                // Showing a sheet after the fragment manager has saved its state throws
                // IllegalStateException, so in that case the sheet is not shown.
                if (!getChildFragmentManager().isStateSaved())
                    sheet.show(getChildFragmentManager(), "TAG");
                return;
            }
            case 4: {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext(), R.style.AppTheme_AlertDialogTheme);
                // The message is the delete text followed by the number of selected apps, for
                // example "Delete 3".
                builder.setMessage(getString(R.string.delete) + " " + selected.size());
                builder.setNegativeButton(getString(R.string.no), null);
                builder.setPositiveButton(getString(R.string.yes), (d, which) -> {
                    // The application context is taken so the background deletion does not hold on
                    // to the activity; the deletion, the "BACKUPS_DELETED" message and the refresh
                    // run in that order on the thread pool, while the selection is cleared right
                    // away on the UI thread.
                    Context appContext = requireContext().getApplicationContext();
                    MainApp.threadPool.execute(() -> {
                        deleteBackups(appContext, selected);
                        viewModel.messageData.postValue("BACKUPS_DELETED");
                        viewModel.refresh();
                    });
                    selectionTracker.clear();
                });
                dialog = builder.create();
                if (isAdded() && !isStateSaved())
                    dialog.show();
                return;
            }
            case 5:
                onMenuAction(R.id.action_disable);
                return;
            case 6: {
                // Each selected app is archived or unarchived depending on its current state; apps
                // whose ApplicationInfo cannot be read are skipped and get no command.
                ArrayList<String> commands = new ArrayList<>();
                for (String packageName : selected) {
                    try {
                        boolean archived = ArchiveUtils.isArchived(requireContext().getPackageManager().getApplicationInfo(packageName, 0));
                        commands.add((archived ? "pm unarchive " : "pm archive ") + packageName);
                    } catch (Exception ignored) {
                    }
                }
                ActionRunnable.runShellInBackground(commands);
                selectionTracker.clear();
                return;
            }
            case 7:
                onMenuAction(R.id.action_hide);
                return;
            case 8:
                onMenuAction(R.id.action_clear_cache);
                return;
            case 9:
                onMenuAction(R.id.action_wipe_data);
                return;
            // Runs on the thread pool (see onMenuAction). An enabled app gets "pm disable-user
            // --user 0", a disabled one "pm enable"; apps that cannot be looked up are skipped.
            case 13: {
                ArrayList<String> commands = new ArrayList<>();
                for (String packageName : selected) {
                    try {
                        boolean enabled = requireContext().getPackageManager().getApplicationInfo(packageName, 0).enabled;
                        commands.add((enabled ? "pm disable-user --user 0 " : "pm enable ") + packageName);
                    } catch (Exception ignored) {
                    }
                }
                ActionRunnable.runShell(commands);
                selectionTracker.clear();
                return;
            }
            case 14: {
                ArrayList<String> commands = new ArrayList<>();
                for (String packageName : selected) {
                    // A hidden app is no longer reported as installed.
                    boolean hidden = !AppUtils.isPackageInstalled(requireContext(), packageName);
                    commands.add((hidden ? "pm unhide " : "pm hide ") + packageName);
                }
                ActionRunnable.runShell(commands);
                selectionTracker.clear();
                return;
            }
            case 15: {
                // Each selected app gets a "pm clear" command, which deletes all of its data; the
                // commands run in the background.
                ArrayList<String> commands = new ArrayList<>();
                for (String packageName : selected)
                    commands.add("pm clear " + packageName);
                ActionRunnable.runShellInBackground(commands);
                selectionTracker.clear();
                return;
            }
            default: {
                // Reached for kind 16 from the clear cache dialog and for any kind not listed
                // above: it removes the contents of each app's cache and code_cache folders under
                // /data/data.
                ArrayList<String> commands = new ArrayList<>();
                for (String packageName : selected)
                    commands.add("rm -rf /data/data/" + packageName + "/cache/* /data/data/" + packageName + "/code_cache/*");
                ActionRunnable.runShellInBackground(commands);
                selectionTracker.clear();
            }
        }
    }

    /**
     * The screen's buttons (FragmentClickListener kinds): 0 the location bar and 8 the "set backup
     * folder" button pick a folder (request 329), 1 the filter sheet, 2 closes the selection bar, 3
     * the selection bar's menu, 4 the toolbar menu, 5 removes the filters, 6 the search icon, 7
     * clears the search, 9 goes to the apps tab to pick apps to back up.
     */
    @Override
    public final void onViewClicked(byte kind, View view) {
        switch (kind) {
            case 0:
                // Kind 0 opens the backup location screen through navigation; only kind 8 launches
                // the folder picker with request 329.
                androidx.navigation.fragment.NavHostFragment.findNavController(this).navigate(R.id.action_backups_to_backupLocationFragment);
                return;
            case 8:
                try {
                    // If the document tree picker cannot be launched, a toast with the directory
                    // warning is shown instead.
                    startActivityForResult(Tools.buildDocumentTreeIntent(requireContext()), 329);
                } catch (Exception e) {
                    Toast.makeText(requireActivity(), requireActivity().getString(R.string.directory_warning), Toast.LENGTH_SHORT).show();
                }
                return;
            case 1:
                onMenuAction(R.id.action_filter);
                return;
            case 2:
                selectionTracker.clear();
                return;
            case 3:
            case 4: {
                PopupMenu popupMenu = new PopupMenu(requireContext(), view);
                // Kind 3 inflates the selection bar's menu and kind 4 the toolbar's; both route
                // their items to onMenuAction, and each popup is kept in its own field so onPause
                // can dismiss it.
                popupMenu.getMenuInflater().inflate(kind == 3 ? R.menu.menu_actionmode_top : R.menu.menu_more, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(item -> {
                    onMenuAction(item.getItemId());
                    return true;
                });
                if (kind == 3)
                    viewModelProvider = popupMenu;
                else
                    menuPopup = popupMenu;
                popupMenu.show();
                return;
            }
            case 6: {
                InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // With a selection the icon closes it; with the search open it closes the search.
                if (!selectionTracker.getSelected().isEmpty()) {
                    selectionTracker.clear();
                } else if (searchEditText.hasFocus()) {
                    searchEditText.setText("");
                    searchEditText.clearFocus();
                    if (imm != null)
                        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                } else {
                    searchEditText.requestFocus();
                    if (imm != null)
                        imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
                }
                return;
            }
            case 7:
                searchEditText.setText("");
                return;
            case 5:
                // "Remove filters" (ViewBinder kind 1): no status filter and no selected tags.
                Prefs.putInt(0, "bs");
                viewModel.settingsData.selectedKeys.clear();
                viewModel.settingsData.persist(viewModel.settingsData.selectedKeys);
                viewModel.settingsData.notifySelectionChanged();
                MainApp.threadPool.execute(viewModel::updateList);
                return;
            default: {
                // Kind 9 and any kind not listed switch the bottom navigation to the apps tab; if
                // the activity has no bottom navigation, nothing happens.
                BottomNavigationView bottomNav = requireActivity().findViewById(R.id.bottom_navigation);
                if (bottomNav != null)
                    bottomNav.setSelectedItemId(R.id.action_apps);
            }
        }
    }

    /**
     * Kind 0: an install result or install dialog action; kind 1: the backups tab was opened from
     * a link (DESTINATION_BACKUPS), so the list goes back to its top; kind 2: a backup or restore
     * finished.
     */
    @Override
    public final void onBroadcast(byte kind, Context context, Intent intent) {
        // Kind 0 comes from receiver, kind 1 from tagReceiver and kind 2 from resultReceiver; kind
        // 2 and any other kind reload the backups.
        if (kind == 1) {
            if (recyclerView != null)
                recyclerView.scrollToPosition(0);
        } else if (kind == 0) {
            // A broadcast without extras is ignored.
            Bundle extras = intent.getExtras();
            if (extras != null)
                onReceive(extras);
        } else {
            viewModel.refresh();
        }
    }

    /** Pull to refresh reads the backups again. */
    @Override
    public final void onRefreshRequested(byte kind) {
        // Every kind reloads through the view model; its load state and list results reach the
        // observers set in onViewCreated.
        viewModel.refresh();
    }

    /**
     * Shows an install result at the bottom of the screen; a single app's result offers to launch
     * it (as ButtonClickListener kind 14 does). Runs on the UI thread.
     */
    public final void showInstallMessage(String text, Bundle extras) {
        // The Snackbar is anchored to the bottom navigation so it appears above it. Only a
        // non-batch result gets the launch action, since only then does the extras bundle name a
        // single app.
        requireActivity().runOnUiThread(() -> {
            Snackbar noticeBar = Snackbar.make(requireActivity().findViewById(android.R.id.content), text, Snackbar.LENGTH_SHORT);
            if (!extras.getBoolean("extra_batch")) {
                String packageName = extras.getString(PackageInstaller.EXTRA_PACKAGE_NAME);
                noticeBar.setAction(R.string.launch, v -> AppUtils.launchApp(requireContext(), packageName));
            }
            noticeBar.setAnchorView(requireActivity().findViewById(R.id.bottom_navigation));
            noticeBar.show();
        });
    }

    /** Hides the loading indicator once a list result arrived. */
    public final void hideLoading() {
        if (progressView != null)
            progressView.setVisibility(View.GONE);
    }

    /** Counts the listed backups whose app is installed (DownloadTask kind 15). */
    public final void countWorkingApps(AtomicInteger counter) {
        // Walks the adapter's current rows and counts the non-null ones whose package is
        // installed; for example, three rows with two installed apps set the counter to 2.
        List<BackupItem> rows = ((AsyncListDiffer) adapter.itemHolder).getCurrentList();
        int installed = 0;
        for (BackupItem row : rows) {
            if (row != null && AppUtils.isPackageInstalled(requireContext(), row.packageName))
                installed++;
        }
        counter.set(installed);
    }

    /** Shows the backups list (DownloadTask kind 16). */
    public final void submitBackups(List<BackupItem> rows) {
        ((AsyncListDiffer) adapter.itemHolder).submitList(new ArrayList<>(rows));
    }

    /**
     * Filters the list by the search text (DownloadTask kind 18, 200 ms after the last keystroke):
     * the backups whose app name holds the text, with the text highlighted.
     */
    public final void search(String query) {
        // Matching ignores case by lowercasing both sides with Locale.ROOT: the query "Cam"
        // matches "Camera" and "Webcam". An empty query keeps every backup, and a backup with no
        // label only appears then. The package list is read under its own lock so it cannot change
        // during the walk, and postValue lets this run off the main thread.
        ArrayList<BackupItem> matching = new ArrayList<>();
        String needle = query.toLowerCase(Locale.ROOT);
        synchronized (viewModel.packageList) {
            for (Object entry : viewModel.packageList) {
                BackupItem item = (BackupItem) entry;
                String label = item.getLabel();
                if (needle.isEmpty() || (label != null && label.toLowerCase(Locale.ROOT).contains(needle)))
                    matching.add(item);
            }
        }
        viewModel.filteredData.postValue(viewModel.buildItems(matching, query));
    }

    /**
     * "Delete all backups", confirmed from the backup options sheet: every backup at the chosen
     * location (BackupTask 7 at a remote provider, 10 in the device folder), then the list reloads.
     */
    public final void deleteAllBackups() {
        // The "pbl" preference must hold a BackendType constant name. A registered provider
        // deletes through BackupTask kind 7, the device folder (ordinal 0) through kind 10, and
        // any other type deletes nothing.
        BackendType backend = BackendType.valueOf(Prefs.getString("pbl"));
        if (BackupProviderRegistry.providers.containsKey(backend))
            viewModel.executor.submit(new BackupTask(viewModel, (byte) 7));
        else if (backend.ordinal() == 0)
            viewModel.executor.submit(new BackupTask(viewModel, (byte) 10));
    }

    /**
     * Deletes every backup of the given apps at the chosen location: each app's backups are the
     * folder named after its package at the location's root. Runs off the main thread.
     */
    public static void deleteBackups(Context context, List<String> packageNames) {
        // With a provider, the root's folders are listed and each one named exactly like a given
        // package is deleted; for example, packages [a.b, c.d] against folders [a.b, x.y] delete
        // only a.b. Any exception is printed and ends the walk, and the session is closed in
        // finally, ignoring errors from closing.
        BackendType type = BackendType.valueOf(Prefs.getString("pbl"));
        BackupProvider provider = BackupProviderRegistry.forType(type);
        if (provider != null) {
            RemoteSession session = null;
            try {
                session = provider.connect(context);
                DocumentNode root = provider.getRootNode(session);
                for (Object child : root.listFolders()) {
                    DocumentNode folder = (DocumentNode) child;
                    if (packageNames.contains(folder.getName()))
                        folder.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (session != null) {
                    try {
                        session.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        } else if (type == BackendType.FOLDER && Prefs.contains("pbdsfs")) {
            // The device folder path needs "FOLDER" as the type and a stored tree URI; packages
            // with no matching folder are skipped, and nothing happens when the tree cannot be
            // opened.
            DocumentFile tree = DocumentFile.fromTreeUri(context, Uri.parse(Prefs.getString("pbdsfs")));
            if (tree == null)
                return;
            for (String packageName : packageNames) {
                DocumentFile folder = tree.findFile(packageName);
                if (folder != null)
                    folder.delete();
            }
        }
    }
}
