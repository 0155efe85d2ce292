/*
 * Shows a searchable, filterable list of per-app note summaries, and lets the user select apps
 * from it and run bulk actions on them. onCreate takes an activity-scoped GlideImageLoader, and
 * onViewCreated takes a fragment-scoped SettingsState whose mergedNotes combines four live sources
 * into the list shown by NotesSummaryAdapter. Clicks and actions come back through small listener
 * objects built with a byte kind, which selects a branch in onScreenAction, runAction or
 * onViewClicked. Selection lives in the process-wide SelectionTracker that the adapter also reads,
 * and openNotes either toggles selection or navigates to the notes screen. The install-result
 * receiver is registered in onResume and unregistered in onPause, and onStop drops any runnables
 * still queued on mainHandler.
 */
package flar2.appdashboard.notesSummary;

import unnamed.CabActionItem;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInstaller;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import flar2.appdashboard.MainActivity;
import flar2.appdashboard.MainApp;
import flar2.appdashboard.R;
import flar2.appdashboard.utils.Tools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ViewBinder;
import unnamed.ListUpdateConsumer;
import unnamed.KeyFactory2;
import unnamed.SettingsState;
import unnamed.AppUtils;
import unnamed.Reflection;
import unnamed.SelectionTracker;
import unnamed.FeatureFlags;
import unnamed.NavigationHelper;
import unnamed.IntDefaultMerger;
import unnamed.AppStateCache;
import unnamed.GlideImageLoader;
import unnamed.AppContext;
import unnamed.SelectionStore;
import unnamed.SettingsFragment2;
import androidx.lifecycle.MutableLiveData;
import unnamed.LiveObserver;
import unnamed.FocusListener;
import unnamed.FilterIndicatorObserver;
import unnamed.AppActionCallback;
import unnamed.InsetItemDecoration;
import unnamed.DispatchRunnable;
import unnamed.AppOptionsBottomSheet;
import unnamed.ActionModeHelper;
import unnamed.TransitionAnimator;
import unnamed.NotesSummaryAdapter;
import unnamed.ArchiveUtils;
import unnamed.NoteSummaryItem;
import unnamed.ActionClickListener;
import unnamed.ApkDetailListener;
import androidx.appcompat.app.AlertDialog;
import unnamed.NotesSummaryListener;
import unnamed.CancelReceiver;
import unnamed.SearchTextWatcher;
import unnamed.NotesSummaryCallback;
import unnamed.AppShellUtils;
import unnamed.BackPressHandler;
import unnamed.SnackbarRunnable;
import unnamed.ActionCallback;

/**
 * Each listener object is built with a byte kind, so one object type can drive several buttons.
 * The numbers passed below must match the switch branches in the callback methods of this class.
 */
public class NotesSummaryFragment extends AppContext implements ApkDetailListener, AppActionCallback, ActionClickListener.Screen, ActionCallback.Owner, unnamed.FragmentClickListener.Owner {
    public static final int NO_ID = 0;
    /**
     * Dismissed and set to null in onPause whenever it is set.
     */
    public AppOptionsBottomSheet filterDialog;
    /**
     * Fragment-scoped view model obtained in onViewCreated. It holds the merged notes list, the
     * executor for background work, and the sort and filter state.
     */
    public SettingsState notesViewModel;
    public boolean isSearching = false;
    /** Sort order of the notes list; the swipe-refresh clears it before reloading. */
    public boolean isAscending;
    /** Set once the first-load task has been posted, so it runs once per fragment. */
    public boolean firstLoadDone = false;
    public View rootView;
    public View actionModeView;
    public RecyclerView recyclerView;
    public FloatingActionButton fab;
    public SwipeRefreshLayout swipeRefresh;
    public ViewModelProvider viewModelProvider;
    public NotesSummaryAdapter adapter;
    /**
     * Comes from the activity's ViewModelStore, so other fragments of the same activity share it.
     * The adapter receives it.
     */
    public GlideImageLoader summaryViewModel;
    /**
     * Handed to notesViewModel so the view model reaches the context without keeping it alive.
     */
    public WeakReference<Context> contextRef;
    /**
     * Main-looper handler for deferred UI work. onStop removes everything still queued on it.
     */
    public Handler mainHandler;
    /**
     * Same object as SelectionTracker.instance and adapter.selection, so the adapter and this
     * fragment see one selection.
     */
    public SelectionTracker selectionTracker;
    public TextView actionModeCount;
    public ImageView searchIcon;
    /**
     * Registered with intentFilter in onResume and unregistered in onPause; the two calls must
     * stay paired.
     */
    public CancelReceiver receiver;
    public IntentFilter intentFilter;
    /**
     * Added to the back-press dispatcher in onCreate with this fragment as its lifecycle owner.
     */
    public final BackPressHandler lifecycleObserver = new BackPressHandler(this, (byte) 18);
    public EditText searchEditText;
    /**
     * The app picker or wipe confirmation dialog most recently built. onPause dismisses it and
     * drops the reference only while it is showing.
     */
    public AlertDialog actionDialog;
    public AppStateCache appStateCache;
    public ImageView clearButton;
    public Toolbar toolbar;
    public androidx.appcompat.widget.PopupMenu menuHelper;
    /**
     * elapsedRealtime of the last accepted navigation; openNotes uses it to ignore taps within 500
     * ms.
     */
    public long lastClickTime = 0L;
    /** Set on resume and stop: the list is reloaded when next shown. */
    public boolean needsRefresh;
    /** While true, the wipe actions are not offered. */
    public boolean busy;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The back callback is tied to this fragment's lifecycle, so the dispatcher stops using it
        // once the fragment is destroyed.
        super.onCreate(savedInstanceState);
        requireActivity().getOnBackPressedDispatcher().addCallback(this, lifecycleObserver);
        mainHandler = new Handler(Looper.getMainLooper());
        androidx.fragment.app.FragmentActivity activity = requireActivity();
        ViewModelStore store = activity.getViewModelStore();
        ViewModelProvider.Factory factory = activity.getDefaultViewModelProviderFactory();
        CreationExtras extras = activity.getDefaultViewModelCreationExtras();
        // The provider is built on the activity's store, so the model outlives this fragment.
        ViewModelProvider provider = new ViewModelProvider(store, factory, extras);
        KClass modelClass = Reflection.getOrCreateKotlinClass(GlideImageLoader.class);
        String modelName = modelClass.getQualifiedName();
        if (modelName != null) {
            // The key has the same form as ViewModelProvider's default key, so this returns the
            // same instance a plain get(class) on the activity would. The return skips the throw
            // below.
            summaryViewModel = (GlideImageLoader) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(modelName), JvmClassMappingKt.getJavaClass(modelClass));
            return;
        }
        // Reached only when the class has no qualified name, as with local or anonymous classes.
        KeyFactory2.throwIllegalArgumentText("Local and anonymous classes can not be ViewModels");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to the container. The view is kept in rootView because later
        // lookups of the action-mode views go through it.
        rootView = inflater.inflate(R.layout.notes_summary_fragment, container, false);
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        toolbar = view.findViewById(R.id.toolbar);
        // The title is cleared so the search card has the toolbar to itself.
        toolbar.setTitle(null);

        AppBarLayout appBar = view.findViewById(R.id.appbar);
        MaterialCardView searchTool = view.findViewById(R.id.toolbar_search);
        searchTool.setVisibility(View.VISIBLE);
        // A null outline provider removes the app bar's elevation shadow.
        appBar.setOutlineProvider(null);
        searchEditText = view.findViewById(R.id.search_edittext);
        searchEditText.setHint(requireActivity().getString(R.string.search_notes));
        clearButton = view.findViewById(R.id.search_clear);
        searchIcon = view.findViewById(R.id.search_icon);
        clearButton.setVisibility(View.GONE);
        searchEditText.setVisibility(View.VISIBLE);
        // Search icon (kind 0) toggles search focus, and the clear button (kind 5) empties the
        // text. The text watcher and focus listener get their own kinds.
        searchIcon.setOnClickListener(new ActionClickListener(this, (byte) 0));
        SearchTextWatcher searchWatcher = new SearchTextWatcher(this, (byte) 9);
        searchEditText.addTextChangedListener(searchWatcher);
        FrameLayout toolbarContainer = view.findViewById(R.id.toolbar_container);
        searchEditText.setOnFocusChangeListener(new FocusListener(this, toolbarContainer, (byte) 6));
        clearButton.setOnClickListener(new ActionClickListener(this, (byte) 5));

        View progress = view.findViewById(R.id.progress);
        // Shown now; the view is passed to the ViewBinder observer of mergedNotes further down.
        progress.setVisibility(View.VISIBLE);

        ImageView autoImageView = view.findViewById(R.id.auto);
        // With the "dpd" flag off, the button is made INVISIBLE rather than GONE, so it still
        // takes its space in the toolbar.
        if (!FeatureFlags.isEnabled("dpd"))
            autoImageView.setVisibility(View.INVISIBLE);
        else autoImageView.setOnClickListener(new ActionClickListener(this, (byte) 6));

        ImageView filterButton = view.findViewById(R.id.sort_filter);
        filterButton.setOnClickListener(new ActionClickListener(this, (byte) 7));

        ImageView filterIndicator =  view.findViewById(R.id.filter_indicator);

        //Install result receiver
        receiver = new CancelReceiver(this, (byte) 0);
        // The receiver accepts either of these two actions.
        intentFilter = new IntentFilter("flar2.appdashboard.installservice.resultreceiver");
        intentFilter.addAction("flar2.appdashboard.installservice.dialogreceiver");

        swipeRefresh = view.findViewById(R.id.swipe_container);
        // The refresh spinner starts at 48 dp and ends at 162 dp, which places it below the
        // toolbar and search card. A pull of 160 dp is needed to trigger a refresh.
        swipeRefresh.setProgressViewOffset(false,
                Tools.dpToPx((Context) activityRef.get(), 48.0F),
                Tools.dpToPx((Context) activityRef.get(), 162.0F));
        swipeRefresh.setDistanceToTriggerSync(Tools.dpToPx((Context) activityRef.get(), 160.0F));

        View placeholder = view.findViewById(R.id.placeholder);

        // Shared instance, created on first use
        Context context = requireContext();
        // The first fragment to get here creates the shared cache; later ones reuse
        // AppStateCache.instance.
        AppStateCache cache = AppStateCache.instance;
        if (cache == null) {
            cache = new AppStateCache(context);
            AppStateCache.instance = cache;
        }
        appStateCache = cache;
        // Bound to the view lifecycle, so the observer is removed when the view is destroyed.
        cache.observe(getViewLifecycleOwner(), new LiveObserver((byte) 1));

        // Fragment-scoped store, so this model survives a view rebuild or a configuration change,
        // but not the fragment itself.
        ViewModelStore store = getViewModelStore();
        ViewModelProvider.Factory factory = getDefaultViewModelProviderFactory();
        CreationExtras extras = getDefaultViewModelCreationExtras();
        ViewModelProvider provider = new ViewModelProvider(store, factory, extras);
        KClass modelClass = Reflection.getOrCreateKotlinClass(SettingsState.class);
        String modelName = modelClass.getQualifiedName();
        if (modelName == null) {
            KeyFactory2.throwIllegalArgumentText("Local and anonymous classes can not be ViewModels");
            return;
        }
        notesViewModel = (SettingsState) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(modelName), JvmClassMappingKt.getJavaClass(modelClass));
        // Refreshed on each view creation so the view model points at the current context.
        contextRef = new WeakReference<>(requireContext());
        notesViewModel.contextRef = contextRef;

        MaterialButton removeFilters = view.findViewById(R.id.remove_filters);

        Button newNote = view.findViewById(R.id.new_note);
        SettingsState viewModel = notesViewModel;
        androidx.lifecycle.MediatorLiveData mergedNotes = viewModel.mergedNotes;
        viewModel.contextRef = contextRef;
        // Sources are added to the merged list only once per view model
        if (!viewModel.sourcesAdded) {
            viewModel.sourcesAdded = true;
            mergedNotes.addSource(viewModel.notesSource, new ListUpdateConsumer(viewModel, (byte) 0));
            mergedNotes.addSource(viewModel.summaryLive, new ListUpdateConsumer(viewModel, (byte) 3));
            mergedNotes.addSource(viewModel.tagsSource, new ListUpdateConsumer(viewModel, (byte) 4));
            mergedNotes.addSource(viewModel.appsSource, new ListUpdateConsumer(viewModel, (byte) 5));
            viewModel.refresh();
        }
        // The ViewBinder gets the placeholder, the new-note button, the remove-filters button and
        // the progress view, so it can switch between the list and the empty and loading states.
        mergedNotes.observe(getViewLifecycleOwner(), new ViewBinder(this, placeholder, newNote, removeFilters, progress, (byte) 4));

        swipeRefresh.setOnRefreshListener(new NotesSummaryListener(this));
        // summaryLive already feeds mergedNotes, and this extra observer also lets the fragment
        // react to it directly.
        notesViewModel.summaryLive.observe(getViewLifecycleOwner(), new NotesSummaryCallback(this, (byte) 0));

        recyclerView = view.findViewById(R.id.app_usage_recyclerview);
        requireActivity();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(requireActivity());

        recyclerView.setLayoutManager(mLayoutManager);

        // The adapter reports item clicks and long presses back to this fragment, its listener.
        adapter = new NotesSummaryAdapter(summaryViewModel, requireContext(), this);
        adapter.shareStates = appStateCache;
        recyclerView.setAdapter(adapter);
        // Orientation 1 is DividerItemDecoration.VERTICAL, which draws a line between rows.
        androidx.recyclerview.widget.DividerItemDecoration dd = new androidx.recyclerview.widget.DividerItemDecoration(recyclerView.getContext(), 1);
        Drawable divider = requireContext().getDrawable(R.drawable.divider_applist);
        // If the divider drawable is missing, the method throws before any later views are wired.
        if (divider != null) {
            dd.setDrawable(divider);
        } else {
            KeyFactory2.throwIllegalArgumentText("Drawable cannot be null.");
            return;
        }
        recyclerView.addItemDecoration(dd);

        Context animatorContext = requireContext();
        TransitionAnimator animator = new TransitionAnimator((byte) 1);
        // The animator's map and context are filled in here before it is attached.
        animator.animators = new HashMap<>();
        animator.context = animatorContext;
        recyclerView.setItemAnimator(animator);

        InsetItemDecoration inset = new InsetItemDecoration(recyclerView);
        int position = Tools.dpToPx(requireContext(), 84.0F);
        int toolbarOffset = Tools.dpToPx(requireContext(), 24.0F);
        Rect padding = (Rect) inset.padding;
        if (padding == null) {
            padding = new Rect();
            inset.padding = padding;
        }
        // Rect.set takes left, top, right, bottom. The list gets 84 dp of top padding to clear the
        // toolbar area and 24 dp at the bottom.
        padding.set(0, position, 0, toolbarOffset);
        inset.applyPadding();
        inset.attach();

        // The filter indicator follows fabLive.
        notesViewModel.fabLive.observe(getViewLifecycleOwner(), new FilterIndicatorObserver(filterIndicator, (byte) 6));

        actionModeView = view.findViewById(R.id.actionMode);
        // Hidden until a selection exists.
        actionModeView.setVisibility(View.GONE);
        actionModeCount = rootView.findViewById(R.id.action_mode_count);
        ImageView actionModeMenu = rootView.findViewById(R.id.action_mode_more);
        ImageView actionModeClose = rootView.findViewById(R.id.action_mode_close);
        LinearLayout actionBar = (LinearLayout) ActionModeHelper.inflate((Activity) activityRef.get(), getLayoutInflater(), R.layout.notes_contextual_action_bar);
        actionModeClose.setOnClickListener(new ActionClickListener(this, (byte) 1));
        actionModeMenu.setOnClickListener(new ActionClickListener(this, (byte) 2));

        // Visibility rules for the bar: enable/disable and wipe data need either flag, and hide
        // needs "pr". Wipe cache needs either flag and a device that is not low-end, and archive
        // depends on ArchiveUtils. For example, with "pr" off, "ps" on and a low-end device,
        // enable/disable and wipe data are shown, but hide and wipe cache are not.
        boolean isRootGranted = FeatureFlags.isEnabled("pr"), isPmGranted = FeatureFlags.isEnabled("ps");
        boolean showInstallerActions = isRootGranted || isPmGranted;
        final boolean isLowEndDevice = AppShellUtils.isLowEndDevice(requireContext());
        List<CabActionItem> items = new ArrayList<>();
        String tags = getString(R.string.tags);
        // Each ActionCallback kind listed here is handled by the matching branch of runAction.
        ActionCallback tagsCallback = new ActionCallback(this, (byte) 0);
        items.add(new CabActionItem(tags, R.drawable.ic_actionmode_tags, tagsCallback));

        String delete = getString(R.string.delete);
        ActionCallback deleteCallback = new ActionCallback(this, (byte) 1);
        items.add(new CabActionItem(delete, R.drawable.ic_action_delete, deleteCallback));

        String enableDisable = getString(R.string.enable_disable);
        ActionCallback enableDisableCallback = new ActionCallback(this, (byte) 2);
        CabActionItem enableDisableItem = new CabActionItem(enableDisable, R.drawable.ic_action_disable, enableDisableCallback);
        enableDisableItem.visible = showInstallerActions;
        items.add(enableDisableItem);

        String archive = getString(R.string.archive);
        ActionCallback archiveCallback = new ActionCallback(this, (byte) 3);
        CabActionItem archiveItem = new CabActionItem(archive, R.drawable.ic_archive, archiveCallback);
        archiveItem.visible = ArchiveUtils.isArchiveAvailable();
        items.add(archiveItem);

        String hideUnhide = getString(R.string.hide_unhide);
        ActionCallback hideCallback = new ActionCallback(this, (byte) 4);
        CabActionItem hideItem = new CabActionItem(hideUnhide, R.drawable.ic_action_hide, hideCallback);
        hideItem.visible = isRootGranted;
        items.add(hideItem);

        String wipeCache = getString(R.string.wipe_cache);
        ActionCallback wipeCacheCallback = new ActionCallback(this, (byte) 5);
        CabActionItem wipeCacheItem = new CabActionItem(wipeCache, R.drawable.ic_action_wipe_cache, wipeCacheCallback);
        wipeCacheItem.visible = showInstallerActions && !isLowEndDevice;
        items.add(wipeCacheItem);

        String wipeData = getString(R.string.wipe_data);
        ActionCallback wipeDataCallback = new ActionCallback(this, (byte) 6);
        CabActionItem wipeDataItem = new CabActionItem(wipeData, R.drawable.ic_action_wipe_solid, wipeDataCallback);
        wipeDataItem.visible = showInstallerActions;
        items.add(wipeDataItem);

        AppShellUtils.setCabActions(actionBar, new ArrayList<>(items));

        // Same lazy shared-instance pattern as the cache above. The tracker is given to the
        // adapter before observers are added.
        SelectionTracker tracker = SelectionTracker.instance;
        if (tracker == null) {
            tracker = new SelectionTracker((byte) 3);
            SelectionTracker.instance = tracker;
        }
        selectionTracker = tracker;
        adapter.selection = tracker;
        // Two observers: kind 1 watches the tracker itself and kind 2 watches its selectionLive.
        tracker.observe(getViewLifecycleOwner(), new NotesSummaryCallback(this, (byte) 1));
        ((androidx.lifecycle.LiveData) selectionTracker.selectionLive).observe(getViewLifecycleOwner(), new NotesSummaryCallback(this, (byte) 2));

        fab = view.findViewById(R.id.fab);
        // Fab kind 4 opens the app picker.
        fab.setOnClickListener(new ActionClickListener(this, (byte) 4));
        notesViewModel.actionLive.observe(getViewLifecycleOwner(), new NotesSummaryCallback(this, (byte) 3));

    }

    @Override
    public final void onInstallResult(Bundle result) {
        // A batch result shows the package name followed by the status message, whatever the
        // status. A single result shows a message only on status 0, which is
        // PackageInstaller.STATUS_SUCCESS.
        boolean batch = result.getBoolean("extra_batch");
        String toastMsg = "";
        if (batch) {
            String pkg = result.getString(PackageInstaller.EXTRA_PACKAGE_NAME);
            String msg = result.getString(PackageInstaller.EXTRA_STATUS_MESSAGE);
            // A null message still leaves the package name and a trailing space, for example
            // "com.example ".
            toastMsg = pkg + " " + (msg != null ? msg : "");
        } else {
            String pkg = result.getString(PackageInstaller.EXTRA_PACKAGE_NAME);
            // The -999 default means a missing status is never taken as success.
            int statusCode = result.getInt(PackageInstaller.EXTRA_STATUS, -999);
            if (statusCode == 0) {
                toastMsg = requireActivity().getString(R.string.installed) + " " + AppUtils.getAppLabelWithFallback(requireContext(), pkg);
            }
        }

        // Results that produce no text, such as a failed single install, end here without a
        // snackbar.
        if(toastMsg.isEmpty()) return;

        // The snackbar work is handed to a new thread together with the message and the full
        // result bundle.
        new Thread(new SnackbarRunnable(this, toastMsg, result, (byte) 0)).start();

    }

    @Override
    public final void onPause() {
        super.onPause();
        // Matches the registration in onResume.
        if (receiver != null)
            ((MainActivity) activityRef.get()).unregisterReceiver(receiver);

        // Open dialogs are closed on pause, and their references are cleared so a later resume
        // starts without them.
        androidx.fragment.app.DialogFragment dialogFragment = filterDialog;
        if(dialogFragment != null) {
            dialogFragment.dismiss();
            filterDialog = null;
        }

        Dialog dialog = actionDialog;
        if(dialog != null && dialog.isShowing()) {
            actionDialog.dismiss();
            actionDialog = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // needsRefresh is set here and in onStop, so a return to the fragment marks the list for
        // reload.
        needsRefresh = true;
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts from
        // other apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            ((MainActivity) activityRef.get()).registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        else ((MainActivity) activityRef.get()).registerReceiver(receiver, intentFilter);
    }

    @Override
    public final void onStop() {
        super.onStop();
        needsRefresh = true;
        // Passing null removes every pending runnable and message. This includes the tag sheet and
        // selection clearing that runAction posts.
        if (mainHandler != null)
            mainHandler.removeCallbacksAndMessages(null);
    }

    public final void onRefresh() {
    }

    public final void onAppChanged(ApplicationInfo applicationInfo) {
        SettingsState viewModel = notesViewModel;
        // The changed app is handed to the view model's executor with kind 12, off the main
        // thread.
        viewModel.executor.submit(new DispatchRunnable(viewModel, applicationInfo, (byte) 12));
    }

    public final void onAppRemoved(ApplicationInfo applicationInfo) {
    }

    /**
     * The views (ActionClickListener): 0 the search icon (leaves the search when it has focus,
     * else starts it), 1 closes the selection, 2 the selection's more menu, 4 the fab (pick an app
     * to write a note for), 5 clears the search text, 6 fetches the store data of the listed apps,
     * 7 the sort and filter sheet.
     */
    @Override
    public final void onScreenAction(byte kind, Object subject) {
        // Fetched up front, but only kind 0 uses it to show or hide the keyboard.
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (kind) {
            case 0:
                // When search already has focus, the icon exits search: the query is cleared,
                // focus is dropped and the keyboard is hidden.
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
                selectionTracker.clearSelection();
                // The items are redrawn after clearing so their selected state goes away.
                adapter.refreshItems();
                return;
            case 2: {
                // Anchored on the more button. Each chosen item goes through handleMenuAction, and
                // the listener returns true to mark the click as handled.
                androidx.appcompat.widget.PopupMenu menu = new androidx.appcompat.widget.PopupMenu(requireContext(), rootView.findViewById(R.id.action_mode_more));
                menu.getMenuInflater().inflate(R.menu.menu_actionmode_top, menu.getMenu());
                menu.setOnMenuItemClickListener(item -> {
                    handleMenuAction(item.getItemId());
                    return true;
                });
                menuHelper = menu;
                menu.show();
                return;
            }
            case 4:
                showAppPicker();
                return;
            case 5:
                searchEditText.setText("");
                return;
            case 6: {
                // The current rows are copied on the main thread before the background task reads
                // them.
                final List rows = new ArrayList(adapter.items.getCurrentList());
                final Context app = requireContext().getApplicationContext();
                MainApp.threadPool.execute(() -> {
                    unnamed.PlayDataRepository repository = unnamed.PlayDataRepository.getInstance(app);
                    // Each listed package is queued, then one refresh runs, and then the notes
                    // model reloads so the new data reaches the list.
                    for (Object row : rows) {
                        repository.enqueue(((NoteSummaryItem) row).packageName);
                    }
                    repository.refresh();
                    notesViewModel.refresh();
                });
                return;
            }
            default:
                // Kind 7, and any kind without a case (such as 3), opens the filter sheet.
                handleMenuAction(R.id.action_filter);
        }
    }

    /** A list of the installed apps; the one picked opens its notes. */
    public final void showAppPicker() {
        // Uses the repository's current value. If nothing has loaded yet or the list is empty, the
        // method returns without a dialog.
        List apps = (List) unnamed.AppInfoRepository.getInstance(requireContext()).getValue();
        if (apps == null || apps.isEmpty()) return;
        final ArrayList<unnamed.AppInfo3> sorted = new ArrayList<>(apps);
        // Sorted by label with the view model's collator. String.valueOf turns a null label into
        // the text "null" instead of failing.
        sorted.sort((a, b) -> SettingsState.collator.compare(String.valueOf(a.label), String.valueOf(b.label)));
        // labels keeps the same order as sorted, so the dialog's index "which" points back to the
        // right app.
        CharSequence[] labels = new CharSequence[sorted.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = sorted.get(i).label;
        }
        unnamed.AlertDialogBuilder builder = new unnamed.AlertDialogBuilder(requireContext(), R.style.AppTheme_AlertDialogTheme);
        builder.params.title = getString(R.string.new_note);
        builder.params.items = labels;
        builder.params.onClickListener = (dialog, which) ->
                openNotes(0, sorted.get(which).packageName, sorted.get(which).label);
        actionDialog = builder.create();
        // The dialog is still stored when it is not shown, so onPause can find it.
        if (isAdded() && !busy) actionDialog.show();
    }

    /**
     * The selection's actions (ActionCallback): 0 tags, 1 deletes the notes, 2 and 7 enable or
     * disable (disables when any is enabled), 3 archive, 4 and 8 hide or unhide (hides when any is
     * visible), 5 and 6 ask before wiping cache or data, 9 wipes data, 10 wipes cache, 11 the first
     * list was shown (the postponed transition starts).
     */
    @Override
    public final void runAction(byte kind) {
        // Kind 11 needs no selection and only starts the postponed enter transition.
        if (kind == 11) {
            startPostponedEnterTransition();
            return;
        }
        if (kind == 5) {
            // Kinds 5 and 6 only show the confirmation dialog. The wipe itself comes back later as
            // kind 9 or 10.
            mainHandler.post(() -> handleMenuAction(R.id.action_clear_cache));
            return;
        }
        if (kind == 6) {
            mainHandler.post(() -> handleMenuAction(R.id.action_wipe_data));
            return;
        }
        // The selection is copied because it is cleared at the end of this method, while
        // background tasks still read the copy.
        final ArrayList<String> selected = new ArrayList<>(selectionTracker.getSelectedItems());
        if (selected.isEmpty()) return;
        final android.app.Application app = requireActivity().getApplication();
        switch (kind) {
            case 0: {
                mainHandler.post(() -> {
                    // After state is saved, showing a dialog fragment would throw, so the tag
                    // sheet is skipped.
                    if (getParentFragmentManager().isStateSaved()) return;
                    unnamed.TagsBottomSheetFragment sheet = new unnamed.TagsBottomSheetFragment();
                    Bundle args = new Bundle();
                    args.putStringArrayList("appList", selected);
                    sheet.setArguments(args);
                    sheet.show(getParentFragmentManager(), "tags");
                });
                break;
            }
            case 1:
                // Deletion runs on the view model's executor with kind 11.
                notesViewModel.executor.submit(new DispatchRunnable(notesViewModel, selected, (byte) 11));
                break;
            case 2:
            case 7:
                MainApp.threadPool.execute(() -> {
                    // Disables every app when any selected app is enabled, and enables every app
                    // otherwise. Packages whose lookup fails are skipped. For example, one enabled
                    // and one disabled app gives disable = true.
                    boolean disable = false;
                    for (String pkg : selected) {
                        try {
                            if (app.getPackageManager().getApplicationInfo(pkg, 0).enabled) disable = true;
                        } catch (Exception ignored) {
                        }
                    }
                    AppShellUtils.setAppsDisabled(app, disable, selected);
                });
                break;
            case 3:
                unnamed.ArchiveUtils.requestArchive(app, selected);
                break;
            case 4:
            case 8:
                MainApp.threadPool.execute(() -> {
                    // hide becomes true when at least one package can still be looked up. With one
                    // visible and one hidden app, both are hidden.
                    boolean hide = false;
                    for (String pkg : selected) {
                        try {
                            app.getPackageManager().getApplicationInfo(pkg, 0);
                            hide = true;
                        } catch (Exception ignored) {
                        }
                    }
                    AppShellUtils.hideOrUnhideApps(selected, hide);
                });
                break;
            case 9:
                MainApp.threadPool.execute(() -> AppShellUtils.clearAppData(app, selected));
                break;
            default:
                // Kind 10, and any other kind that reaches here, clears only the caches.
                MainApp.threadPool.execute(() -> AppShellUtils.clearAppsCacheOnly(app, selected));
                break;
        }
        // Posted, so it runs after this method returns. A tag sheet posted earlier in this call is
        // queued ahead of it on the same handler.
        mainHandler.post(() -> {
            selectionTracker.clearSelection();
            adapter.refreshItems();
        });
    }

    /** The empty state's button (FragmentClickListener kind 3): the notes filter is reset. */
    @Override
    public final void onViewClicked(byte kind, View view) {
        // The kind and the view are ignored. The "nf" preference goes back to 0, the name filter
        // is switched off, the sort order is reset, and the list reloads.
        FeatureFlags.putInt(0, "nf");
        notesViewModel.namEnabled = false;
        notesViewModel.sortOrder = 0;
        notesViewModel.refresh();
    }

    public final void handleMenuAction(int menuId) {
        if (menuId == R.id.action_select_all) {
            SelectionTracker store = selectionTracker;
            // Read from the adapter's current list, so only rows that are shown take part.
            List summaryItems = Collections.unmodifiableList(adapter.items.getCurrentList());
            for (int index = 0; index < summaryItems.size(); index++) {
                final int position = index;
                ((ConcurrentHashMap) store.keys).computeIfAbsent(((NoteSummaryItem) summaryItems.get(index)).packageName, key -> position);
            }
            // commit publishes the changed keys, and refreshItems redraws the rows.
            store.commit();
            adapter.refreshItems();
        } else if (menuId == R.id.action_filter) {
            // Same guard as the tag sheet: a dialog fragment cannot be shown after state is saved.
            if (!getChildFragmentManager().isStateSaved()) {
                SettingsFragment2 settingsFragment = new SettingsFragment2();
                settingsFragment.show(getChildFragmentManager(), settingsFragment.dialogTag);
            }
        } else if (menuId == R.id.action_invert_selection) {
            SelectionTracker store = selectionTracker;
            List summaryItems = Collections.unmodifiableList(adapter.items.getCurrentList());
            for (int index = 0; index < summaryItems.size(); index++) {
                ((ConcurrentHashMap) store.keys).compute(((NoteSummaryItem) summaryItems.get(index)).packageName, new IntDefaultMerger((byte) 1, index));
            }
            store.commit();
            adapter.refreshItems();
        } else if (menuId == R.id.action_disable) {
            // Kinds 7 and 8 are run through the thread pool and lead to the enable/disable and
            // hide/unhide branches of runAction.
            MainApp.threadPool.execute(new ActionCallback(this, (byte) 7));

        } else if (menuId == R.id.action_hide) {
            MainApp.threadPool.execute(new ActionCallback(this, (byte) 8));

        } else if (menuId == R.id.action_wipe_data) {
            List<String> dataSelectedPkgNames = selectionTracker.getSelectedItems();
            // The dialog is given the number of selected apps, for example 3 for three apps.
            // Confirming it runs kind 9.
            actionDialog = Tools.createWipeDataDialog(requireActivity(), new ActionCallback(this, (byte) 9), dataSelectedPkgNames.size());
            if(isAdded() && !busy)
                actionDialog.show();
        } else if (menuId == R.id.action_clear_cache) {
                List<String> cacheSelectedPkgNames = selectionTracker.getSelectedItems();
                // Same as wipe data, but confirming runs kind 10.
                actionDialog = Tools.createWipeCacheDialog(requireActivity(), new ActionCallback(this, (byte) 10), cacheSelectedPkgNames.size());
                if(isAdded() && !busy)
                    actionDialog.show();
            }

    }

    public final void openNotes(int color, String pkg, String label) {
        // While a selection exists, a tap selects at the row found for the package instead of
        // opening it. A package with no stored position is passed as -1.
        if (selectionTracker != null && !selectionTracker.getSelectedItems().isEmpty()) {
                if (pkg != null) {
                    Integer found = selectionTracker.findPosition(pkg);
                    int pos = found != null ? found : -1;
                    selectionTracker.selectAtPosition(pos, pkg);
                    adapter.refreshItems();
                }
            } else if (SystemClock.elapsedRealtime() - lastClickTime >= 500L) {
                    lastClickTime = SystemClock.elapsedRealtime();
                    try {
                        Bundle args = new Bundle();
                        // Null package or label values are left out of the arguments, but the
                        // color is always put.
                        if (pkg != null) args.putString("packagename", pkg);
                        if (label != null) args.putString("appname", label);
                        args.putInt("color", color);
                        // Navigation is done only while the fragment is attached and has a view.
                        // Any exception it throws is printed, not passed on.
                        if(isAdded() && getView() != null)
                            NavigationHelper.findNavController(this).navigate(R.id.action_appDetailFragment2_to_notesFragment, args, null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
    }

}
