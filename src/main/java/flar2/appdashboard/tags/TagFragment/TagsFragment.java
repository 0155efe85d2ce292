/*
 * Drives the tags screen: onViewCreated builds the search bar, swipe-to-refresh, tag list and
 * buttons, then the fragment reacts to the tags view model's data streams and to callbacks from
 * the adapter, sheets and dialogs. Most user actions end either in a confirm or info dialog kept
 * in currentDialog, or in a task submitted to the tags view model's executor. Backup, restore and
 * per-app backup pass through the same ordered checks: the "pbl" preference, then scoped storage
 * and folder access, then network and Wi-Fi state, then the "pr" flag. Two document picks return
 * through onActivityResult: request 329 stores a backup folder, and request 314 writes the tag
 * export whose name onLabelChanged recorded. onCreate must run before onViewCreated, because the
 * adapter takes the image loader view model that onCreate fetches.
 */
package flar2.appdashboard.tags.TagFragment;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import flar2.appdashboard.MainActivity;
import flar2.appdashboard.R;
import flar2.appdashboard.utils.OrientationAwareRecyclerView;
import flar2.appdashboard.utils.Tools;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import unnamed.NetworkUtils;
import unnamed.TagsRunnable;
import unnamed.UntagClickListener;
import unnamed.KeyFactory2;
import unnamed.NavigationHelper;
import unnamed.AppActionTask2;
import unnamed.AppUtils;
import unnamed.Reflection;
import unnamed.TagsAdapter;
import com.google.android.material.snackbar.Snackbar;
import unnamed.FeatureFlags;
import unnamed.SwipeRefreshListener;
import unnamed.TagsViewModel;
import unnamed.AppStateCache;
import unnamed.GlideImageLoader;
import unnamed.AppContext;
import unnamed.AppInfoTask;
import unnamed.ObserverTask;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.ListDialogFragment;
import unnamed.LiveObserver;
import unnamed.PermissionScanTask;
import unnamed.FocusListener;
import unnamed.BackupDialog;
import unnamed.AppActionCallback;
import unnamed.AppOptionsBottomSheet;
import unnamed.ChangelogListener;
import unnamed.BackupFolderDialog;
import unnamed.AlertParams;
import unnamed.TagFilterBottomSheet;
import unnamed.TabConfigurer;
import unnamed.TagsActionHandler;
import unnamed.ClickListener2;
import unnamed.EventBus;
import unnamed.TagOptionsBottomSheet;
import unnamed.AlertDialogBuilder;
import unnamed.BackupDirListener;
import unnamed.TagReceiver;
import unnamed.SearchTextWatcher;
import unnamed.BackPressHandler;
import unnamed.EventSink;
import unnamed.TagActionListener2;
import unnamed.CopiedMap;
import unnamed.PackageUtils;
import unnamed.TagOptionsSheet;
import unnamed.AppUtilityHelper;

/**
 * The fragment is passed as both listener arguments of TagsAdapter. ClickListener2,
 * TagActionListener2, TagsActionHandler and the other helpers are each built with this fragment
 * and a distinguishing byte.
 */
public class TagsFragment extends AppContext implements EventSink, AppActionCallback, ChangelogListener, ClickListener2.Owner, BackupDialog.Callback {
    /** The dialog shown last; each new dialog replaces it. */
    public android.app.Dialog currentDialog;
    /**
     * Set only in the scoped-storage branch of the backup and restore flows, and shown through the
     * parent fragment manager under its own dialogTag.
     */
    public BackupDialog backupDialog;

    public static final int MODE_NONE = 0;

    public PackageManager packageManager;
    public TagFilterBottomSheet tagSheet;
    public Snackbar snackbar;
    public FrameLayout placeholder;
    /**
     * Read from the "nointroanimation" argument in onCreate; it stays false when the fragment has
     * no arguments.
     */
    public boolean skipIntroAnimation = false;
    public TagsAdapter tagsAdapter;
    /**
     * Taken from the activity's ViewModelStore in onCreate, so it is shared with other fragments
     * of the same activity and outlives this one; the adapter receives it in onViewCreated.
     */
    public GlideImageLoader appViewModel;
    public ImageView searchClear;
    public ImageView searchIcon;
    public EditText searchEditText;
    public Handler handler;
    /**
     * Tag name carried from onLabelChanged, which starts the document picker, to the request 314
     * result, which passes it to the export task.
     */
    public String exportName;
    public View progressView;
    public AppBarLayout appBar;
    /**
     * Scoped to this fragment's own ViewModelStore and fetched in onViewCreated; most background
     * actions in this class are queued on its executor.
     */
    public TagsViewModel tagsViewModel;
    /**
     * This field and settingsViewModel hold process-wide instances kept in static fields of their
     * classes; onViewCreated creates each one on first use and reuses it afterwards.
     */
    public AppStateCache filterViewModel;
    public EventBus settingsViewModel;
    public ImageView filterIndicator;
    public SwipeRefreshLayout swipeRefresh;
    public OrientationAwareRecyclerView tagsRecyclerView;
    /**
     * This field, tagSheet and bottomSheet are dismissed and cleared in onResume.
     */
    public AppOptionsBottomSheet dialogSheet;


    /**
     * Registered for "DESTINATION_TAGS" in onViewCreated and unregistered in onDestroy, so each view
     * creation must be matched by onDestroy running before the next one.
     */
    public final TagReceiver tagReceiver = new TagReceiver((byte) 5);


    /**
     * Added to the activity's back dispatcher in onCreate with this fragment as lifecycle owner,
     * so the dispatcher drops it when the fragment is destroyed.
     */
    public final BackPressHandler permissionObserver = new BackPressHandler(this, (byte) 24);


    @Override
    public void onTitleChanged(String title) {
        // The title goes to a task on the tags view model's executor. onSubtitleChanged,
        // onMessageShown, onErrorShown, onDetailShown and onWarningShown do the same, each with a
        // different byte.
        tagsViewModel.executor.submit(new AppActionTask2(tagsViewModel, title, (byte) 11));
    }

    @Override
    public void onProgressUpdate(int i, String s) {
        // Forwards to the restore flow with the count and tag name unchanged.
        showRestoreDialog(i, s);
    }

    @Override // onBackupDialogResult
    public void onBackupTag(int i, String str) {
        // A count of -1 marks str as a single package name, which goes to the per-app backup flow.
        // Any other count, including 0, is treated as a tag's app count and handled by
        // showBackupDialog.
        super.onBackupTag(i, str);
        if (i == -1) {
            showAppDialog(str);
        } else {

            showBackupDialog(i, str);
        }
    }


    /** The backup sheet for a tag, confirmed: every app of the tag goes to the backup service. */
    @Override
    public void onBackupDialogConfirmed(String name, int count, boolean restore, boolean apk, boolean data) {
        // A restore confirmation or a negative count submits nothing here.
        if (!restore && count >= 0)
            tagsViewModel.executor.submit(new AppActionTask2(tagsViewModel, name, (byte) 4));
    }

    /**
     * Wires the view in a fixed order: window and toolbar, then the search controls, then the two
     * shared caches, then the tags view model and everything that depends on it. The adapter and
     * all observers sit inside the qualified-name check, because the view model must exist before
     * they are built.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        requireActivity().getWindow()
                .setStatusBarColor(requireActivity().getColor(android.R.color.transparent));
        // Holds the shared-element enter transition until startPostponedEnterTransition is called
        // for this fragment.
        postponeEnterTransition();
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(requireContext());
        IntentFilter filter = new IntentFilter("DESTINATION_TAGS");
        // The receiver is local to the app process and is paired with the unregister in onDestroy.
        manager.registerReceiver(tagReceiver, filter);
        progressView = view.findViewById(R.id.progress);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // A null title leaves the toolbar without text; clicks on menu_main items go to
        // TabConfigurer.
        toolbar.setTitle((CharSequence) null);
        toolbar.inflateMenu(R.menu.menu_main);
        toolbar.setOnMenuItemClickListener(new TabConfigurer(this));
        appBar = view.findViewById(R.id.appbar);
        MaterialCardView toolbarSearch = view.findViewById(R.id.toolbar_search);
        toolbarSearch.setVisibility(View.VISIBLE);

        // Removing the outline provider drops the app bar's elevation shadow.
        appBar.setOutlineProvider(null);
        searchEditText = view.findViewById(R.id.search_edittext);
        searchEditText.setHint(requireActivity().getString(R.string.search_tags));

        searchClear = view.findViewById(R.id.search_clear);
        searchIcon = view.findViewById(R.id.search_icon);
        // The clear icon starts hidden, while the search field and the search icon stay visible.
        searchClear.setVisibility(View.GONE);
        searchEditText.setVisibility(View.VISIBLE);
        searchIcon.setOnClickListener(new ClickListener2(this, (byte) 0));

        // The watcher sees every text change, including the setText("") calls in onViewClicked, so
        // clearing the field there also reaches it.
        SearchTextWatcher searchWatcher = new SearchTextWatcher(this, (byte) 14);
        searchEditText.addTextChangedListener(searchWatcher);
        FrameLayout toolbarContainer = view.findViewById(R.id.toolbar_container);
        searchEditText.setOnFocusChangeListener(new FocusListener(this, toolbarContainer, (byte) 10));
        searchClear.setOnClickListener(new ClickListener2(this, (byte) 1));


        Context context = requireContext();
        // Lazy singleton. The first view creation builds the cache from this context and stores it
        // in AppStateCache.instance; later views reuse that instance.
        AppStateCache cache = AppStateCache.instance;
        if (cache == null) {
            cache = new AppStateCache(context);
            AppStateCache.instance = cache;
        }
        filterViewModel = cache;

        // These observers are bound to the view lifecycle owner, so they follow each view rather
        // than the fragment's longer life.
        filterViewModel.observe(getViewLifecycleOwner(), new LiveObserver((byte) 4));


        EventBus bus = EventBus.instance;
        if (bus == null) {
            bus = new EventBus((byte) 1);
            EventBus.instance = bus;
        }
        settingsViewModel = bus;

        settingsViewModel.observe(getViewLifecycleOwner(), new LiveObserver((byte) 5));


        // Uses this fragment's own store, so the tags view model survives view recreation but is
        // not shared with other fragments.
        ViewModelProvider tagModelProvider = new ViewModelProvider(
                getViewModelStore(),
                getDefaultViewModelProviderFactory(),
                getDefaultViewModelCreationExtras()
        );
        KClass viewModelClass = Reflection.createKotlinClass(TagsViewModel.class);

        String canonicalName = viewModelClass.getQualifiedName();
        // Kotlin gives no qualified name for local or anonymous classes. In that case control
        // falls through to the exception at the end of the method, and all of the setup below is
        // skipped.
        if (canonicalName != null) {

            // The key repeats the default key that ViewModelProvider.get(Class) builds, so the
            // same instance comes back as if it were fetched that way.
            tagsViewModel = (TagsViewModel) tagModelProvider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName, JvmClassMappingKt.getJavaClass(viewModelClass));
            tagsViewModel.refreshLiveData.observe(getViewLifecycleOwner(), new TagsActionHandler(this, (byte) 2));

            ImageView sortFilter = view.findViewById(R.id.sort_filter);
            sortFilter.setOnClickListener(new ClickListener2(this, (byte) 2));

            filterIndicator = view.findViewById(R.id.filter_indicator);

            swipeRefresh = view.findViewById(R.id.swipe_container);
            // The offsets are converted from dp: the spinner starts at 48 dp and settles at 162
            // dp, and a pull of 160 dp triggers a refresh. activityRef must still hold the
            // activity at this point.
            swipeRefresh.setProgressViewOffset(false,
                    Tools.dpToPx((Context) activityRef.get(), 48.0f),
                    Tools.dpToPx((Context) activityRef.get(), 162.0f)
            );
            swipeRefresh.setDistanceToTriggerSync(
                    Tools.dpToPx((Context) activityRef.get(), 160.0f)
            );

            swipeRefresh.setOnRefreshListener(new SwipeRefreshListener(this, (byte) 2));


            MaterialButton autotagButton = view.findViewById(R.id.autotag_button);
            autotagButton.setOnClickListener(new ClickListener2(this, (byte) 4));

            MaterialButton newtagButton = view.findViewById(R.id.newtag_button);
            newtagButton.setOnClickListener(new ClickListener2(this, (byte) 3));

            placeholder = view.findViewById(R.id.placeholder);

            tagsRecyclerView = view.findViewById(R.id.app_usage_recyclerview);

            tagsRecyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));

            // appViewModel comes from onCreate, which runs before onViewCreated. The adapter gets
            // the two shared caches before it is attached to the list.
            tagsAdapter = new TagsAdapter(appViewModel, requireContext(), this, this, tagsRecyclerView);
            tagsAdapter.filterViewModel = filterViewModel;
            tagsAdapter.settingsViewModel = settingsViewModel;
            tagsRecyclerView.setAdapter(tagsAdapter);

            // The state observer also receives the root view and the autotag button.
            tagsViewModel.tagsLiveData.observe(getViewLifecycleOwner(), new TagsActionHandler(this, (byte) 3));
            tagsViewModel.tagStateLiveData.observe(getViewLifecycleOwner(), new ObserverTask(this, view, autotagButton, (byte) 10));

            ImageView actionMore = view.findViewById(R.id.action_more);
            actionMore.setOnClickListener(new ClickListener2(this, (byte) 6));

            FloatingActionButton fab = view.findViewById(R.id.fab);
            fab.setOnClickListener(new ClickListener2(this, (byte) 7));

            // Each bulk action has its own stream and its own TagsActionHandler byte.
            tagsViewModel.backupLiveData.observe(getViewLifecycleOwner(), new TagsActionHandler(this, (byte) 7));
            tagsViewModel.restoreLiveData.observe(getViewLifecycleOwner(), new TagsActionHandler(this, (byte) 8));
            tagsViewModel.uninstallLiveData.observe(getViewLifecycleOwner(), new TagsActionHandler(this, (byte) 9));
            tagsViewModel.clearLiveData.observe(getViewLifecycleOwner(), new TagsActionHandler(this, (byte) 10));
            tagsViewModel.exportLiveData.observe(getViewLifecycleOwner(), new TagsActionHandler(this, (byte) 0));
            tagsViewModel.deleteLiveData.observe(getViewLifecycleOwner(), new TagsActionHandler(this, (byte) 1));
            // Returning here skips the exception below, which is reached only when the class name
            // is null.
            return;
        }
        KeyFactory2.throwIllegalArgumentText("Local and anonymous classes can not be ViewModels");
    }

    @Override
    public void onSubtitleChanged(String subtitle) {
        tagsViewModel.executor.submit(new AppActionTask2(tagsViewModel, subtitle, (byte) 2));
    }

    @Override
    public void showDeleteDialog(final String packageName, final String appName) {
        AlertDialogBuilder builder = new AlertDialogBuilder((Context) activityRef.get(), R.style.AppTheme_AlertDialogTheme);
        // The package name travels with the positive-button listener, so nothing runs until that
        // button is pressed.
        builder.setPositiveButton(requireActivity().getString(R.string.delete), new TagActionListener2(this, packageName, (byte) 4));
        builder.setNegativeButton(android.R.string.cancel);
        // The icon comes from a cache keyed by package name; the title is built from the app name
        // passed in.
        Drawable cachedDrawable = AppUtilityHelper.getCachedDrawable(packageName);
        AlertParams params = builder.params;
        params.icon = cachedDrawable;
        params.title = getString(R.string.delete_appname, appName);
        builder.setMessage(R.string.delete_app_msg);
        // The dialog is always built and kept in currentDialog, but it is shown only while the
        // fragment is added and its state is not saved.
        currentDialog = builder.create();
        if (isAdded() && !isStateSaved()) {
            currentDialog.show();
        }
    }



    @Override
    public void onStatusChanged(int i, String str) {
        showBackupDialog(i, str);
    }

    /**
     * Per-app backup flow. Without "pbl" it asks the user to set a backup folder. With scoped
     * storage it opens the backup sheet, or a folder dialog when folder access is missing.
     * Otherwise a null package name does nothing, and the remaining checks lead to one of four
     * results: a network dialog, a Wi-Fi dialog, a one-app list dialog when "pr" is set, or a
     * direct task.
     */
    public void showAppDialog(final String packageName) {
        if (FeatureFlags.hasFlag("pbl")) {
            if (NetworkUtils.isScopedStorage()) {
                if (NetworkUtils.hasFolderAccess(requireContext())) {
                    backupDialog = BackupDialog.newInstance(this, packageName);
                    // show can throw IllegalStateException after state is saved; the exception is
                    // dropped, so the sheet simply does not appear.
                    try {
                        backupDialog.show(getParentFragmentManager(), backupDialog.dialogTag);
                    } catch (IllegalStateException ignored) {

                    }
                } else {

                    currentDialog = BackupFolderDialog.newInstance((Activity) activityRef.get());
                    if (isAdded() && !isStateSaved()) {
                        currentDialog.show();
                    }
                }
            } else if (packageName != null) {
                if (NetworkUtils.hasNoNetwork(requireContext())) {

                    // The message is the primary backup location label, a newline, then what
                    // getPreferredBackend returns.
                    String msg = requireActivity().getString(R.string.primary_backup_location) + "\n" + PackageUtils.getPreferredBackend(requireContext());
                    // The icon variant follows the current theme.
                    int darkDrawable = Tools.isDarkTheme(requireContext()) ? R.drawable.ic_wifi_off_dark : R.drawable.ic_wifi_off;
                    AlertDialogBuilder builder = new AlertDialogBuilder((Context) activityRef.get(), R.style.AppTheme_AlertDialogTheme);
                    builder.setPositiveButton(requireActivity().getString(android.R.string.ok), null);
                    String title = requireActivity().getString(R.string.check_network);

                    AlertParams params = builder.params;
                    params.title = title;
                    params.iconId = darkDrawable;
                    params.message = msg;
                    currentDialog = builder.create();
                    if (isAdded() && !isStateSaved()) {
                        currentDialog.show();
                    }
                } else if (NetworkUtils.isWifiRequired(requireContext())) {
                    String msg = requireActivity().getString(R.string.primary_backup_location) + "\n" + PackageUtils.getPreferredBackend(requireContext());
                    int darkDrawable = Tools.isDarkTheme(requireContext()) ? R.drawable.ic_wifi_off_dark : R.drawable.ic_wifi_off;
                    AlertDialogBuilder builder = new AlertDialogBuilder((Context) activityRef.get(), R.style.AppTheme_AlertDialogTheme);
                    builder.setPositiveButton(requireActivity().getString(android.R.string.cancel), null);
                    String title = requireActivity().getString(R.string.wifi_not_connected);

                    AlertParams params = builder.params;
                    params.title = title;
                    params.iconId = darkDrawable;
                    params.message = msg;
                    currentDialog = builder.create();
                    if (isAdded() && !isStateSaved()) {
                        currentDialog.show();
                    }
                } else if (FeatureFlags.isFlagSet("pr")) {
                    // The list dialog takes a list, so the single package is wrapped in a
                    // one-element list.
                    ArrayList<String> appsList = new ArrayList<>();
                    appsList.add(packageName);
                    ListDialogFragment.newInstance(appsList).show(requireActivity().getSupportFragmentManager(), "TAG");
                } else {

                    TagsViewModel tagsViewModel = this.tagsViewModel;
                    tagsViewModel.executor.submit(new AppActionTask2(tagsViewModel, packageName, (byte) 6));
                }
            }
        } else {
            // Reached when "pbl" is not set. Its BackupDirListener uses byte 1, while
            // showBackupDialog uses byte 2.
            Drawable folderIcon = Tools.isDarkTheme(requireActivity()) ? requireActivity().getDrawable(R.drawable.ic_action_folder_dark) : requireActivity().getDrawable(R.drawable.ic_action_folder);
            AlertDialogBuilder builder = new AlertDialogBuilder((Context) activityRef.get(), R.style.AppTheme_AlertDialogTheme);
            AlertParams params = builder.params;
            builder.setPositiveButton(requireActivity().getString(R.string.set_backupdir), new BackupDirListener(this, (byte) 1));
            params.title = requireActivity().getString(R.string.set_backupdir_msg);
            params.icon = folderIcon;
            params.message = requireActivity().getString(R.string.set_backupdir_hint);
            currentDialog = builder.create();
            if (isAdded() && !isStateSaved()) {
                currentDialog.show();
            }
        }
    }

    
    
    /**
     * Tag backup flow. Checks run in order and the first match wins. Example: with "pbl" set, no
     * scoped storage, network up, Wi-Fi not required and "pr" unset, appCount 1 submits the backup
     * at once, while appCount 4 first asks for confirmation showing the count and the tag name.
     */
    public void showBackupDialog(final int appCount, final String tagName) {


        if (FeatureFlags.hasFlag("pbl")) {

            // A tag with no apps stops here with a message, before any storage or network check.
            if (appCount == 0) {
                AlertDialogBuilder builder = new AlertDialogBuilder(requireActivity(), R.style.AppTheme_AlertDialogTheme);
                builder.setPositiveButton(requireActivity().getString(android.R.string.ok), null);
                String title = requireActivity().getString(R.string.no_apps_with_tag);

                builder.params.message = title;
                currentDialog = builder.create();
                if (isAdded() && !isStateSaved()) {
                    currentDialog.show();
                }
            } else if (NetworkUtils.isScopedStorage()) {
                if (NetworkUtils.hasFolderAccess(requireContext())) {
                    backupDialog = BackupDialog.newInstanceWithCount(this, tagName, appCount, false);
                    try {
                        backupDialog.show(getParentFragmentManager(), backupDialog.dialogTag);
                    } catch (IllegalStateException ignored) {

                    }
                } else {

                    // In this method, unlike showAppDialog, the show calls sit in try blocks that
                    // drop any exception.
                    currentDialog = BackupFolderDialog.newInstance((Activity) activityRef.get());
                    try {
                        if (isAdded() && !isStateSaved()) {
                            currentDialog.show();
                        }
                    } catch (Exception ignored) {

                    }
                }
            } else if (NetworkUtils.hasNoNetwork(requireContext())) {
                String msg = requireActivity().getString(R.string.primary_backup_location) + "\n" + PackageUtils.getPreferredBackend(requireContext());
                int darkDrawable = Tools.isDarkTheme(requireContext()) ? R.drawable.ic_wifi_off_dark : R.drawable.ic_wifi_off;
                AlertDialogBuilder builder = new AlertDialogBuilder((Context) activityRef.get(), R.style.AppTheme_AlertDialogTheme);
                builder.setPositiveButton(requireActivity().getString(android.R.string.ok), null);
                String title = requireActivity().getString(R.string.check_network);

                AlertParams params = builder.params;
                params.title = title;
                params.iconId = darkDrawable;
                params.message = msg;
                currentDialog = builder.create();
                try {
                    if (isAdded() && !isStateSaved()) {
                        currentDialog.show();
                    }
                } catch (Exception ignored) {

                }
            } else if (NetworkUtils.isWifiRequired(requireContext())) {
                String msg = requireActivity().getString(R.string.primary_backup_location) + "\n" + PackageUtils.getPreferredBackend(requireContext());
                int darkDrawable = Tools.isDarkTheme(requireContext()) ? R.drawable.ic_wifi_off_dark : R.drawable.ic_wifi_off;
                AlertDialogBuilder builder = new AlertDialogBuilder(requireActivity(), R.style.AppTheme_AlertDialogTheme);
                builder.setPositiveButton(((MainActivity) activityRef.get()).getString(android.R.string.cancel), null);
                String title = requireActivity().getString(R.string.wifi_not_connected);

                AlertParams params = builder.params;
                params.title = title;
                params.iconId = darkDrawable;
                params.message = msg;
                currentDialog = builder.create();
                try {
                    if (isAdded() && !isStateSaved()) {
                        currentDialog.show();
                    }
                } catch (Exception ignored) {
                }
            } else if (FeatureFlags.isFlagSet("pr")) {
                // With "pr" set, the tag's apps are loaded first and passed to TagsActionHandler
                // kind 5.
                tagsViewModel.loadAppsByName(tagName).observe(getViewLifecycleOwner(), new TagsActionHandler(this, (byte) 5));
            } else if (appCount == 1) {
                TagsViewModel tagsViewModel = this.tagsViewModel;
                tagsViewModel.executor.submit(new AppActionTask2(tagsViewModel, tagName, (byte) 4));
            } else {
                AlertDialogBuilder builder = new AlertDialogBuilder((Context) activityRef.get(), R.style.AppTheme_AlertDialogTheme);
                builder.setNegativeButton(requireActivity().getString(android.R.string.cancel), null);
                builder.setPositiveButton(requireActivity().getString(android.R.string.ok), new TagActionListener2(this, tagName, (byte) 3));
                // The string resource receives the count and then the tag name, for example 4 and
                // "Work".
                String msg = requireActivity().getString(R.string.backup_dialog_msg_tag, appCount, tagName);
                builder.params.message = msg;
                currentDialog = builder.create();
                try {
                    if (isAdded() && !isStateSaved()) {
                        currentDialog.show();
                    }
                } catch (Exception ignored) {

                }
            }
        } else {
            Drawable folderIcon = Tools.isDarkTheme(requireActivity()) ? requireActivity().getDrawable(R.drawable.ic_action_folder_dark) : requireActivity().getDrawable(R.drawable.ic_action_folder);
            AlertDialogBuilder builder = new AlertDialogBuilder((Context) activityRef.get(), R.style.AppTheme_AlertDialogTheme);
            AlertParams params = builder.params;
            builder.setPositiveButton(requireActivity().getString(R.string.set_backupdir), new BackupDirListener(this, (byte) 2));
            params.title = requireActivity().getString(R.string.set_backupdir_msg);
            params.icon = folderIcon;
            params.message = requireActivity().getString(R.string.set_backupdir_hint);
            currentDialog = builder.create();
            try {
                if (isAdded() && !isStateSaved()) {
                    currentDialog.show();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Untag confirmation. The message uses the app's label looked up from its package name, and
     * UntagClickListener receives both names.
     */
    public void showUntagDialog(final String tagName, final String packageName) {
        String msg = requireActivity().getString(R.string.untag_app, AppUtils.getAppLabel(requireContext(), packageName));
        AlertDialogBuilder builder = new AlertDialogBuilder((Context) activityRef.get(), R.style.AppTheme_AlertDialogTheme);
        builder.setPositiveButton(requireActivity().getString(R.string.untag), new UntagClickListener(this, tagName, packageName));
        builder.setNegativeButton(android.R.string.cancel);

        AlertParams params = builder.params;
        params.iconId = R.drawable.ic_action_delete_tag;
        params.message = msg;
        currentDialog = builder.create();
        if (isAdded() && !isStateSaved()) {
            currentDialog.show();
        }
    }

    /**
     * Clear confirmation. With appCount 1 the text is the clear string, " 1 ", the lowercased
     * singular app string, a space, then from_this_tag; any other count, including 0, uses the
     * plural string instead. The text is set as the message, and TagActionListener2 kind 0 carries
     * the tag name.
     */
    @Override
    public void onItemUpdated(final int appCount, final String tagName) {
        StringBuilder hintBuilder = new StringBuilder();
        hintBuilder.append(requireActivity().getString(R.string.clear)).append(" ").append(appCount).append(" ");
        if (appCount == 1) {
            hintBuilder.append(requireActivity().getString(R.string.app).toLowerCase());
        } else {
            hintBuilder.append(requireActivity().getString(R.string.apps).toLowerCase());
        }
        hintBuilder.append(" ").append(requireActivity().getString(R.string.from_this_tag));

        AlertDialogBuilder builder = new AlertDialogBuilder((Context) activityRef.get(), R.style.AppTheme_AlertDialogTheme);
        builder.setNegativeButton(requireActivity().getString(android.R.string.cancel), null);
        builder.setPositiveButton(requireActivity().getString(R.string.clear), new TagActionListener2(this, tagName, (byte) 0));

        String finalMsg = hintBuilder.toString();
        builder.params.message = finalMsg;
        currentDialog = builder.create();
        if (isAdded() && !isStateSaved()) {
            currentDialog.show();
        }
    }

    @Override
    public void onMessageShown(String title) {
        tagsViewModel.executor.submit(new AppActionTask2(tagsViewModel, title, (byte) 12));
    }

    @Override
    public void onErrorShown(String title) {
        tagsViewModel.executor.submit(new AppActionTask2(tagsViewModel, title, (byte) 0));
    }

    /**
     * Uninstall confirmation built the same way as the clear dialog. For example, totalCount 3
     * gives the uninstall string, " 3 ", the lowercased plural, then "?"; this text is also set as
     * the message.
     */
    @Override
    public void onCountChanged(final int totalCount, final String tagName) {
        StringBuilder titleBuilder = new StringBuilder();
        titleBuilder.append(requireActivity().getString(R.string.uninstall)).append(" ").append(totalCount).append(" ");
        if (totalCount == 1) {
            titleBuilder.append(requireActivity().getString(R.string.app).toLowerCase());
        } else {
            titleBuilder.append(requireActivity().getString(R.string.apps).toLowerCase());
        }
        titleBuilder.append("?");

        AlertDialogBuilder builder = new AlertDialogBuilder((Context) activityRef.get(), R.style.AppTheme_AlertDialogTheme);
        builder.setNegativeButton(requireActivity().getString(android.R.string.cancel), null);
        builder.setPositiveButton(requireActivity().getString(R.string.uninstall), new TagActionListener2(this, tagName, (byte) 1));

        String finalTitle = titleBuilder.toString();
        builder.params.message = finalTitle;
        currentDialog = builder.create();
        if (isAdded() && !isStateSaved()) {
            currentDialog.show();
        }
    }

    @Override
    public void onTagAppsChanged(int appCount, String str) {
        // Calls the superclass's onBackupTag directly, so this class's override, which would open
        // a backup dialog, is skipped before the restore flow runs.
        super.onBackupTag(appCount, str);
        showRestoreDialog(appCount, str);
    }


    /**
     * Restore flow, mirroring showBackupDialog but passing restore=true to the sheet. When "pbl"
     * is unset nothing is shown. Outside scoped storage, a null tag name or an unset "pr" flag
     * also ends the flow without a dialog.
     */
    public void showRestoreDialog(int appCount, String tagName) {

        if (FeatureFlags.hasFlag("pbl")) {

            if (appCount == 0) {
                AlertDialogBuilder builder = new AlertDialogBuilder(requireActivity(), R.style.AppTheme_AlertDialogTheme);
                builder.setPositiveButton(requireActivity().getString(android.R.string.ok), null);
                String title = requireActivity().getString(R.string.no_apps_with_tag);

                builder.params.message = title;
                currentDialog = builder.create();
                if (isAdded() && !isStateSaved()) {
                    currentDialog.show();
                }
            } else if (NetworkUtils.isScopedStorage()) {
                if (NetworkUtils.hasFolderAccess(requireContext())) {
                    backupDialog = BackupDialog.newInstanceWithCount(this, tagName, appCount, true);
                    try {
                        backupDialog.show(getParentFragmentManager(), backupDialog.dialogTag);
                    } catch (IllegalStateException ignored) {

                    }
                } else {

                    currentDialog = BackupFolderDialog.newInstance((Activity) activityRef.get());
                    if (isAdded() && !isStateSaved()) {
                        currentDialog.show();
                    }
                }
            } else if (tagName != null) {
                // The network and Wi-Fi checks apply only when "pr" is set.
                if (FeatureFlags.isFlagSet("pr") && NetworkUtils.hasNoNetwork(requireContext())) {

                    String msg = requireActivity().getString(R.string.primary_backup_location) + "\n" + PackageUtils.getPreferredBackend(requireContext());
                    int darkDrawable = Tools.isDarkTheme(requireContext()) ? R.drawable.ic_wifi_off_dark : R.drawable.ic_wifi_off;
                    AlertDialogBuilder builder = new AlertDialogBuilder((Context) activityRef.get(), R.style.AppTheme_AlertDialogTheme);
                    builder.setPositiveButton(requireActivity().getString(android.R.string.ok), null);
                    String title = requireActivity().getString(R.string.check_network);

                    AlertParams params = builder.params;
                    params.title = title;
                    params.iconId = darkDrawable;
                    params.message = msg;
                    currentDialog = builder.create();
                    if (isAdded() && !isStateSaved()) {
                        currentDialog.show();
                    }
                } else if (FeatureFlags.isFlagSet("pr") && NetworkUtils.isWifiRequired(requireContext())) {
                    String msg = requireActivity().getString(R.string.primary_backup_location) + "\n" + PackageUtils.getPreferredBackend(requireContext());
                    int darkDrawable = Tools.isDarkTheme(requireContext()) ? R.drawable.ic_wifi_off_dark : R.drawable.ic_wifi_off;
                    AlertDialogBuilder builder = new AlertDialogBuilder((Context) activityRef.get(), R.style.AppTheme_AlertDialogTheme);
                    // The neutral button hands the tag name to TagActionListener2 kind 2, while
                    // the positive slot holds Cancel.
                    builder.setNeutralButton(requireActivity().getString(R.string.restore_anyway), new TagActionListener2(this, tagName, (byte) 2));
                    builder.setPositiveButton(requireActivity().getString(android.R.string.cancel), null);
                    String title = requireActivity().getString(R.string.wifi_not_connected);

                    AlertParams params = builder.params;
                    params.title = title;
                    params.iconId = darkDrawable;
                    params.message = msg;
                    currentDialog = builder.create();
                    if (isAdded() && !isStateSaved()) {
                        currentDialog.show();
                    }
                } else if (FeatureFlags.isFlagSet("pr")) {
                    tagsViewModel.loadAppsByName(tagName).observe(getViewLifecycleOwner(), new TagsActionHandler(this, (byte) 4));
                }
            }
        }

    }

    @Override
    public void onDetailShown(String packageName) {
        tagsViewModel.executor.submit(new AppActionTask2(tagsViewModel, packageName, (byte) 3));

    }

    /**
     * Opens the tag details screen with a shared-element transition from the tapped view.
     */
    public void openTagDetails(View view, final String transitionName, final String tagName,
                                final int tagId, final ColorStateList tagColor, final int currentPosition) {
        int[] iArr = new int[2];
        // Gets the view's window coordinates; only the y value, iArr[1], is passed on as "ytrans".
        view.getLocationInWindow(iArr);

        // Any exception, for example from a null tagColor or a failed navigate, is swallowed and
        // the tap does nothing.
        try {
            Bundle result = new Bundle();
            if (tagName != null) {
                result.putString("tagname", tagName);
            }
            result.putInt("tagid", tagId);
            result.putInt("color", tagColor.getDefaultColor());
            result.putInt("ytrans", iArr[1]);
            // The transition name goes into the arguments only for positions above 0, although the
            // shared-element map always carries it.
            if (currentPosition > 0) {
                result.putString("transitionname", transitionName);
            }

            LinkedHashMap<View, String> sharedElements = new LinkedHashMap<>();
            sharedElements.put(view, transitionName);
            androidx.navigation.fragment.FragmentNavigator.Extras sharedElementMap = new androidx.navigation.fragment.FragmentNavigator.Extras.Builder().addSharedElements(sharedElements).build();

            NavigationHelper.findNavController(requireActivity().findViewById(R.id.nav_host_fragment))
                    .navigate(R.id.action_explore_to_tagsDetailsFragment2,
                            result,
                            null,
                            sharedElementMap);

        } catch (Exception ignored) {

        }
    }



    @Override // onLabelChanged
    public void onLabelChanged(final String tagName) {
        try { 
            // exportName must be set before the picker starts, because the request 314 result
            // reads it.
            exportName = tagName;
            Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT");
            intent.addCategory("android.intent.category.OPENABLE");
            StringBuilder exportBuilder = new StringBuilder();
            // Suggested file name: for example, tag "Work" gives "AppDash_work.html". A null tag
            // name throws here, and the catch drops the whole export.
            exportBuilder.append("AppDash_").append(tagName.toLowerCase()).append(".html");
            intent.putExtra("android.intent.extra.TITLE", exportBuilder.toString());
            intent.setType("text/html");
            // 314 is the request code matched in onActivityResult.
            startActivityForResult(intent, 314);
        } catch (Exception ignored) {
        }
    }

    // onAppInfoAction
    public void onAppInfoAction(ApplicationInfo appInfo) {
        // The whole ApplicationInfo, not just a package name, goes to an AppInfoTask.
        tagsViewModel.executor.submit(new AppInfoTask(tagsViewModel, appInfo, (byte) 19));
    }

    @Override // onCreate
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken from the application context, so this reference is not tied to the activity.
        packageManager = requireContext().getApplicationContext().getPackageManager();
        ((MainActivity) activityRef.get()).getOnBackPressedDispatcher().addCallback(this, permissionObserver);
        if (getArguments() != null) {
            // A missing key in the arguments reads as false.
            skipIntroAnimation = getArguments().getBoolean("nointroanimation");
        }
        // Bound to the main looper. onDestroy clears all pending callbacks so none run after the view is
        // gone.
        handler = new Handler(Looper.getMainLooper());

        androidx.fragment.app.FragmentActivity activity = requireActivity();
        ViewModelStore store = activity.getViewModelStore();
        ViewModelProvider.Factory factory = activity.getDefaultViewModelProviderFactory();
        CreationExtras extras = activity.getDefaultViewModelCreationExtras();
        ViewModelProvider viewModelProvider = new ViewModelProvider(store, factory, extras);
        KClass clazz = Reflection.createKotlinClass(GlideImageLoader.class);

        String canonicalName = clazz.getQualifiedName();
        if (canonicalName != null) {
            // Fetched from the activity's store, so it is shared across that activity's fragments;
            // it uses the same default-key scheme as the tags view model.
            appViewModel = (GlideImageLoader) viewModelProvider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName, JvmClassMappingKt.getJavaClass(clazz));
            return;
        }
        KeyFactory2.throwIllegalArgumentText("Local and anonymous classes can not be ViewModels");
    }

    @Override // onCreateView
    public View onCreateView(LayoutInflater layoutInflaterBySdkVersion, ViewGroup viewGroup, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflaterBySdkVersion.inflate(R.layout.tag_fragment, viewGroup, false);
    }

    // onAppPicked
    public void onAppPicked(ApplicationInfo appInfo) {
        // Picked apps enter the same per-app backup flow that onBackupTag uses for a count of -1.
        showAppDialog(appInfo.packageName);
    }

    @Override
    public void onDestroy() {
        // Fragment.onDestroy only marks the call as made (mCalled), which is all this needs.
        super.onDestroy();

        try {
            // requireContext throws once the fragment is detached. The catch lets onDestroy
            // continue, so the handler is still cleared.
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(tagReceiver);
        } catch (Exception ignored) {

        }
        if (appBar != null) {
            appBar = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages((Object) null);
        }
    }

    @Override // onHintShown
    public void onHintShown(String tag) {
        // The runnable carries the tag into the dialog built by Tools.
        currentDialog = Tools.createWipeDataDialog(requireActivity(), new TagsRunnable(this, tag, (byte) 0), 1);
        if (isAdded() && !isStateSaved()) {
            currentDialog.show();
        }
    }

    @Override // onWarningShown
    public void onWarningShown(String warningMessage) {
        // The task is queued before the snackbar. The snackbar shows the name, a space, then the
        // tag_deleted string.
        tagsViewModel.executor.submit(new AppActionTask2(tagsViewModel, warningMessage, (byte) 1));

        StringBuilder fullMessage = new StringBuilder();
        fullMessage.append(warningMessage).append(" ").append(requireActivity().getString(R.string.tag_deleted));
        snackbar = Snackbar.make(requireActivity().findViewById(android.R.id.content), fullMessage.toString(), 0);
        // Anchored to the bottom navigation so the snackbar sits above it.
        snackbar.setAnchorView(requireActivity().findViewById(R.id.bottom_navigation));
        snackbar.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removes any drag listener left on the activity container.
        requireActivity().findViewById(R.id.activity_container).setOnDragListener(null);
        // Sheets opened before the fragment paused are dismissed and their references cleared, so
        // each resume starts with none of them open.
        if (dialogSheet != null) {
            dialogSheet.dismiss();
            dialogSheet = null;
        }
        if (tagSheet != null) {
            tagSheet.dismiss();
            tagSheet = null;
        }
        if (bottomSheet != null) {
            bottomSheet.dismiss();
            bottomSheet = null;
        }
    }

    /**
     * Request 329 is a folder pick. The permission is persisted, then the Uri string and "FOLDER"
     * are stored under "pbdsfs" and "pbl"; "pbl" is the key the backup and restore flows test
     * first.
     */
    @Override // onActivityResult
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled pickers and results with no intent or no data are ignored.
        if (requestCode == 329 && resultCode == Activity.RESULT_OK) {
            if (intent == null) return;
            if (intent.getData() == null) return;
            ContentResolver contentResolver = requireContext().getContentResolver();
            // Persisting the grant lets the app keep access to the folder after a restart.
            contentResolver.takePersistableUriPermission(intent.getData(), 3);

            FeatureFlags.setValue("pbdsfs", intent.getData().toString());
            FeatureFlags.setValue("pbl", "FOLDER");

        } else if (requestCode == 314 && resultCode == Activity.RESULT_OK) {
            if (intent == null) return;
            if (intent.getData() == null) return;

            // Request 314 returns the export file chosen after onLabelChanged; the task receives
            // exportName and that Uri.
            TagsViewModel tagsViewModel = this.tagsViewModel;
            Uri data = intent.getData();
            tagsViewModel.executor.submit(new PermissionScanTask(tagsViewModel, exportName, data, (byte) 13));
        }
    }

    /**
     * The views of this screen (ClickListener2): 0 the search icon (leaves the search when it has
     * focus, else starts it), 1 clears the search text, 2 opens the tag filter sheet, 3 and 7 (the
     * empty-state button and the fab) add a tag, 4 tags the system apps by category, 5 removes the
     * filters and the search, 6 the more menu.
     */
    @Override
    public void onViewClicked(byte kind, View view) {
        // Fetched on every click, but only kind 0 uses it.
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (kind) {
            case 0:
                // A focused field means the search is open: it is emptied, unfocused and the
                // keyboard hidden. Otherwise focus and the keyboard are requested.
                if (searchEditText.hasFocus()) {
                    searchEditText.setText("");
                    searchEditText.clearFocus();
                    imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                } else {
                    searchEditText.requestFocus();
                    imm.showSoftInput(searchEditText, 0);
                }
                return;
            case 1:
                searchEditText.setText("");
                return;
            case 2:
                // Skipping when state is saved avoids an IllegalStateException from show. The
                // filter sheet goes to the child manager, and the new-tag sheet below goes to the
                // parent manager.
                if (!getChildFragmentManager().isStateSaved()) {
                    tagSheet = new TagFilterBottomSheet();
                    tagSheet.show(getChildFragmentManager(), "tag_filter");
                }
                return;
            case 3:
            case 7:
                if (!getParentFragmentManager().isStateSaved()) {
                    new unnamed.NewTagBottomSheet().show(getParentFragmentManager(), "TAG");
                }
                return;
            case 4:
                tagsViewModel.executor.submit(new unnamed.CategoryAssignTask(tagsViewModel, (byte) 2));
                return;
            case 5: {
                // Same lazy-singleton pattern as the caches in onViewCreated.
                unnamed.SettingsStore store = unnamed.SettingsStore.instance;
                if (store == null) {
                    store = new unnamed.SettingsStore((byte) 2);
                    unnamed.SettingsStore.instance = store;
                }
                // Order matters. The emptied selection is published, then persisted under "ptfl".
                // Next the stored "tf" value and the view model's flags drop to 0, and the search
                // text is cleared, which reaches the search watcher. Only then is the reload task
                // submitted.
                store.selection.clear();
                store.publish(store.selection);
                FeatureFlags.putStringSet("ptfl", store.selection);
                tagsViewModel.filterFlags = 0;
                FeatureFlags.putInt(0, "tf");
                searchEditText.setText("");
                tagsViewModel.executor.submit(new unnamed.CategoryAssignTask(tagsViewModel, (byte) 0));
                return;
            }
            case 6: {
                androidx.appcompat.widget.PopupMenu menu = new androidx.appcompat.widget.PopupMenu(requireContext(), view);
                menu.getMenuInflater().inflate(R.menu.menu_more, menu.getMenu());
                // Three of the shared menu_more items do not apply to this screen and are hidden.
                menu.getMenu().findItem(R.id.action_select_all).setVisible(false);
                menu.getMenu().findItem(R.id.action_invert_selection).setVisible(false);
                menu.getMenu().findItem(R.id.action_help).setVisible(false);
                menu.setOnMenuItemClickListener(item -> {
                    if (item.getItemId() == R.id.action_filter) {
                        // The filter item reuses the kind 2 path, so it gets the same isStateSaved
                        // guard.
                        onViewClicked((byte) 2, view);
                        return true;
                    }
                    return false;
                });
                menu.show();
                return;
            }
            default:
                return;
        }
    }

    /**
     * Dismissed and cleared in onResume along with dialogSheet and tagSheet.
     */
    public TagOptionsSheet bottomSheet;



    public TagOptionsBottomSheet tagCallbacks;

    @Override
    public void onStart() {
        super.onStart();

    }
}
