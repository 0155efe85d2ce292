/*
 * Shows the apps that carry one tag in a grid under an app bar in the tag's color, and drives the
 * tag's multi-select actions and its backup, restore, uninstall, clear and delete dialogs.
 * onCreate reads the tag's name, id, color and transition name from the arguments and resets the
 * process-wide SelectionTracker. onViewCreated depends on those fields: it builds a
 * fragment-scoped AppDataViewModel for the tag id and subscribes consumers, each told apart by a
 * byte kind. Callbacks from sheets, dialogs and listeners come back through the interface methods,
 * which either open a dialog kept in activeDialog or submit a task to the view model's executor.
 */
package flar2.appdashboard.tagDetails;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import flar2.appdashboard.MainActivity;
import flar2.appdashboard.MainApp;
import flar2.appdashboard.R;
import flar2.appdashboard.utils.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ActionClickListener;
import unnamed.CabActionItem;
import unnamed.ActionModeHelper;
import unnamed.AlertDialogBuilder;
import unnamed.AppActionCallback;
import unnamed.AppContext;
import unnamed.AppData;
import unnamed.AppDataViewModel;
import unnamed.AppDataViewModelFactory;
import unnamed.AppInfoTask;
import unnamed.AppOptionsBottomSheet;
import unnamed.AppShellUtils;
import unnamed.AppStateCache;
import unnamed.AppUtilityHelper;
import unnamed.ArchiveUtils;
import unnamed.AsyncListDiffer;
import unnamed.BackPressHandler;
import unnamed.BackupDialog;
import unnamed.ChangelogListener;
import unnamed.ColorMath;
import com.google.android.material.transition.MaterialContainerTransform;
import unnamed.DirectoryClickListener;
import unnamed.KeyFactory2;
import unnamed.EventSink;
import unnamed.FeatureFlags;
import unnamed.GlideImageLoader;
import unnamed.HandlerBinding;
import unnamed.IntDefaultMerger;
import unnamed.ItemAdapterHost;
import unnamed.ListDialogFragment;
import unnamed.LiveObserver;
import androidx.lifecycle.MediatorLiveData;
import unnamed.BackupFolderDialog;
import unnamed.NetworkUtils;
import unnamed.ObserverTask;
import unnamed.PackageActionTask;
import unnamed.PackageUtils;
import unnamed.Reflection;
import unnamed.SelectionTracker;
import com.google.android.material.snackbar.Snackbar;
import unnamed.SourceObserver;
import unnamed.TagColorBottomSheet;
import unnamed.TagDialogClickListener;
import unnamed.TagEditBottomSheet;
import unnamed.TagOptionsSheet;
import unnamed.TagsActionCallback;
import unnamed.TagsClickListener;
import unnamed.TagsDetailsConsumer;

/**
 * The interfaces make this fragment the target that the toolbar callback, the adapter, the
 * contextual bar's ActionClickListeners, the backup dialog and the app bar call back into, so each
 * of them is handed this instance rather than a separate listener.
 */
public class TagsDetailsFragment extends AppContext implements AppActionCallback, EventSink, AppBarLayout.OnOffsetChangedListener, ChangelogListener, ActionClickListener.Screen, BackupDialog.Callback {
    /** The dialog shown last; each new dialog replaces it. */
    public android.app.Dialog activeDialog;
    /**
     * The BackupDialog last created by one of the three backup or restore flows; it is shown under
     * its own dialogTag through the parent fragment manager.
     */
    public BackupDialog backupDialog;

    public static final int DEFAULT_ID = 0;
    /**
     * Dismissed and set to null in onDestroyView so it does not outlive the fragment's view.
     */
    public AppOptionsBottomSheet optionsSheet;
    public GlideImageLoader imageLoader;
    public ItemAdapterHost adapter;
    public boolean needsRefresh;
    /**
     * tagName comes from the "tagname" argument and names the tag in SQL, sheets and dialogs;
     * pendingExportName holds the name from onLabelChanged until the document picker for request
     * 316 returns, when it is passed on with the chosen URI.
     */
    public String tagName, pendingExportName;
    /**
     * tagId keys the view model factory, and tagColor tints the toolbar, the app bar card and the
     * FAB and seeds the color sheet; both stay 0 when the fragment has no arguments.
     */
    public int tagId, tagColor;
    public TextView subtitleView;
    /**
     * Created by the "more" menu item and dismissed and cleared in onDestroyView, like
     * optionsSheet.
     */
    public TagOptionsSheet tagOptionsSheet;
    /**
     * The process-wide AppStateCache singleton, also handed to the adapter so both read the same
     * cached state.
     */
    public AppStateCache stateCache;
    public Toolbar toolbar;
    /**
     * Fades as the app bar collapses and carries the shared-element transition name when one was
     * passed in.
     */
    public MaterialCardView appBarCard;
    public AppDataViewModel viewModel;
    public FloatingActionButton fab;
    public RecyclerView recyclerView;
    /**
     * The process-wide selection singleton, shared with the adapter; its keys map each selected
     * package name to a list position.
     */
    public SelectionTracker selectionTracker;
    /**
     * When null, no shared-element transition is set up for the app bar card.
     */
    public String transitionName;
    /**
     * The adapter's item count at the moment the "more" sheet was opened, passed to
     * TagOptionsSheet.
     */
    public int sheetMode;

    /**
     * The contextual bar, visible only while the selection is not empty, and the label that shows
     * how many apps are selected.
     */
    public View actionModeView;
    public TextView actionModeCount;
    /**
     * Registered with the activity's back dispatcher in onCreate and also run directly by
     * onWarningShown after a tag is deleted.
     */
    public final BackPressHandler backPressHandler = new BackPressHandler(this, (byte) 23);

    /**
     * Each single-string callback of this kind hands its value to a PackageActionTask on the view
     * model's executor; the byte picks the task's work (10 here, 8 for onSubtitleChanged, 9 for
     * onMessageShown, 6 for onErrorShown, 7 for onDetailShown).
     */
    @Override
    public final void onTitleChanged(String title) {
        viewModel.executor.submit(new PackageActionTask(viewModel, title, (byte) 10));
    }

    @Override
    public final void onProgressUpdate(int count, String tag) {
        handleRestoreRequest(count, tag);
    }

    @Override
    public final void onBackupTag(int action, String packageName) {
        super.onBackupTag(action, packageName);
        if (action == -1) {
            showBackupOptions(packageName);
        } else {
            showBackupResult(action, packageName);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The status bar takes the screen's background color; currentActivity is read as the
        // hosting activity here and in later dialogs.
        requireActivity().getWindow().setStatusBarColor(((Context) currentActivity.get()).getColor(R.color.background));
        // The enter transition stays held until startPostponedEnterTransition is called for this
        // fragment, so the shared-element transform does not start before the grid has content.
        postponeEnterTransition();
        toolbar = view.findViewById(R.id.toolbar);
        ((MainActivity) currentActivity.get()).setSupportActionBar(toolbar);
        Objects.requireNonNull(((MainActivity) currentActivity.get())).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(((MainActivity) currentActivity.get())).getSupportActionBar().setTitle("");
        toolbar.inflateMenu(R.menu.menu_tagdetails);
        // Toolbar menu clicks go to TagsActionCallback; onCreateOptionsMenu inflates the same menu
        // because onCreate calls setHasOptionsMenu(true).
        toolbar.setOnMenuItemClickListener(new TagsActionCallback(this));
        AppBarLayout appBarLayout = view.findViewById(R.id.appbar);
        // Register this fragment as an offset listener of the app bar
        // AppBarLayout keeps its listener list itself and skips a listener already registered, so
        // onAppBarOffsetChanged never runs twice per offset.
        appBarLayout.addOnOffsetChangedListener(this);
        toolbar.setTitle(tagName);
        subtitleView = view.findViewById(R.id.subtitle);
        toolbar.setBackgroundColor(tagColor);
        appBarCard = view.findViewById(R.id.appbar_card);
        appBarCard.setCardBackgroundColor(tagColor);
        // Only when the arguments named a transition does the card join a shared-element
        // transition. The return transition is set to null, so leaving the screen plays no
        // container transform back.
        if (transitionName != null) {
            appBarCard.setTransitionName(transitionName);
            // The entering transform (isEntering = true) built for this fragment's context.
            MaterialContainerTransform transform = new MaterialContainerTransform(requireContext(), true);
            setSharedElementEnterTransition(transform);
            setSharedElementReturnTransition(null);
        }
        Context context = requireContext();
        AppStateCache cache = AppStateCache.instance;
        // The first screen to get here creates the cache and stores it in the static field; later
        // views reuse the same instance.
        if (cache == null) {
            cache = new AppStateCache(context);
            AppStateCache.instance = cache;
        }
        stateCache = cache;
        // The cache is watched only for this view's lifetime, through a LiveObserver of kind 3.
        cache.observe(getViewLifecycleOwner(), new LiveObserver((byte) 3));
        View emptyStatePlaceholder = view.findViewById(R.id.placeholder);
        // The factory is used only when this fragment's ViewModelStore has no AppDataViewModel
        // under the key yet, so tagId takes effect on first creation and the same instance
        // survives view recreation.
        AppDataViewModelFactory viewModelFactory = new AppDataViewModelFactory(requireActivity().getApplication(), tagId, (byte) 1);
        ViewModelStore store = getViewModelStore();
        CreationExtras extras = getDefaultViewModelCreationExtras();
        ViewModelProvider viewModelProvider = new ViewModelProvider(store, viewModelFactory, extras);
        // The key is built the way ViewModelProvider.get(Class) builds its default key, from the
        // class's qualified name. Local and anonymous classes have no qualified name, so they are
        // rejected and the method returns before any view model is set.
        KClass viewModelClass = Reflection.getOrCreateKotlinClass(AppDataViewModel.class);
        String className = viewModelClass.getQualifiedName();
        if (className == null) {
            KeyFactory2.throwIllegalArgument("Local and anonymous classes can not be ViewModels");
            return;
        }
        viewModel = (AppDataViewModel) viewModelProvider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className), JvmClassMappingKt.getJavaClass(viewModelClass));
        // Lookup results go to TagsDetailsConsumer kind 8.
        viewModel.lookupResult.observe(getViewLifecycleOwner(), new TagsDetailsConsumer(this, (byte) 8));
        androidx.lifecycle.MutableLiveData dataReady = viewModel.dataReady;
        // The view model may not have created this LiveData yet, so the first view creates and
        // stores it; later views observe the same object.
        if (dataReady == null) {
            dataReady = new androidx.lifecycle.MutableLiveData();
            viewModel.dataReady = dataReady;
        }
        // The placeholder shows while the tag is known to have no apps.
        dataReady.observe(getViewLifecycleOwner(), empty -> emptyStatePlaceholder.setVisibility(Boolean.TRUE.equals(empty) ? View.VISIBLE : View.GONE));
        ColorMath.withAlpha(tagColor, 240);
        fab = view.findViewById(R.id.fab);
        // The FAB is tinted with the tag color, and its clicks go to TagsClickListener kind 3.
        fab.setBackgroundTintList(ColorStateList.valueOf(tagColor));
        fab.setOnClickListener(new TagsClickListener(this, (byte) 3));
        recyclerView = view.findViewById(R.id.recyclerview);
        int spans;
        // One column per 96dp of screen width
        DisplayMetrics displayMetrics = requireContext().getResources().getDisplayMetrics();
        // Screen width in dp divided by 96, rounded to the nearest whole number: 1080 px at
        // density 2.625 is about 411 dp, 411 / 96 ≈ 4.29, and 4.29 + 0.5 truncates to 4 columns.
        spans = (int) (displayMetrics.widthPixels / displayMetrics.density / 96.0F + 0.5);
        GridLayoutManager gridLayout = new GridLayoutManager(requireActivity(), spans);
        recyclerView.setLayoutManager(gridLayout);
        ((androidx.recyclerview.widget.SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The adapter shares the activity-scoped image loader, calls back into this fragment and
        // reads the same state cache.
        adapter = new ItemAdapterHost(imageLoader, requireContext());
        adapter.listener = this;
        adapter.stateCache = stateCache;
        recyclerView.setAdapter(adapter);
        actionModeView = view.findViewById(R.id.actionMode);
        actionModeCount = view.findViewById(R.id.action_mode_count);
        // onCreate has already created and reset this singleton. When only the view is rebuilt, as
        // on a return from the back stack, onCreate does not run again, so a selection made before
        // the view was destroyed is restored below.
        SelectionTracker tracker = SelectionTracker.instance;
        if (tracker == null) {
            tracker = new SelectionTracker((byte) 4);
            SelectionTracker.instance = tracker;
        }
        selectionTracker = tracker;
        adapter.selectionTracker = tracker;
        // The bar and its "n selected" label are set from the current selection before any
        // observer fires, so a restored selection shows at once.
        actionModeView.setVisibility(((ArrayList) tracker.getSelectedItems()).isEmpty() ? View.GONE : View.VISIBLE);
        if (!((ArrayList) selectionTracker.getSelectedItems()).isEmpty()) {
            actionModeCount.setText(getString(R.string.actionmode_n_selected, ((ArrayList) selectionTracker.getSelectedItems()).size()));
        }
        // Any exception while building the contextual bar is swallowed; the bar then lacks its
        // actions or buttons, but the rest of the view keeps being set up.
        try {
            ImageView close = view.findViewById(R.id.action_mode_close);
            ImageView menu = view.findViewById(R.id.action_mode_more);
            LinearLayout actionBar = (LinearLayout)
                    ActionModeHelper.inflateActionBar((Activity) currentActivity.get(), getLayoutInflater(), R.layout.tagdetails_contextual_action_bar);
            // The close button uses TagsClickListener kind 0 and the overflow button kind 1.
            close.setOnClickListener(new TagsClickListener(this, (byte) 0));
            menu.setOnClickListener(new TagsClickListener(this, (byte) 1));
            // The "pr" and "ps" flags together decide whether the stop, enable/disable and wipe
            // items are visible; either flag is enough.
            boolean isPrivileged = FeatureFlags.getBoolean("pr") || FeatureFlags.getBoolean("ps");
            ArrayList<CabActionItem> actionItems = new ArrayList<>();
            // Each ActionClickListener's byte is the kind that onScreenAction switches on. Hidden
            // items stay in the list with visible set to false, so the positions and kinds do not
            // shift.
            actionItems.add(new CabActionItem(getString(R.string.untag), R.drawable.ic_action_delete_tag, new ActionClickListener(this, (byte) 0)));
            CabActionItem killItem = new CabActionItem(getString(R.string.cab_kill), R.drawable.ic_actionmode_kill, new ActionClickListener(this, (byte) 1));
            killItem.visible = isPrivileged;
            actionItems.add(killItem);
            actionItems.add(new CabActionItem(getString(R.string.backup), R.drawable.ic_actionmode_backup, new ActionClickListener(this, (byte) 2)));
            actionItems.add(new CabActionItem(getString(R.string.uninstall), R.drawable.ic_actionmode_uninstall, new ActionClickListener(this, (byte) 3)));
            CabActionItem disableItem = new CabActionItem(getString(R.string.enable_disable), R.drawable.ic_action_disable, new ActionClickListener(this, (byte) 4));
            disableItem.visible = isPrivileged;
            actionItems.add(disableItem);
            CabActionItem archiveItem = new CabActionItem(getString(R.string.archive), R.drawable.ic_archive, new ActionClickListener(this, (byte) 5));
            // Archive shows only where ArchiveUtils reports support.
            archiveItem.visible = ArchiveUtils.isSupported();
            actionItems.add(archiveItem);
            CabActionItem wipeItem = new CabActionItem(getString(R.string.wipe_data), R.drawable.ic_action_wipe_solid, new ActionClickListener(this, (byte) 6));
            wipeItem.visible = isPrivileged;
            actionItems.add(wipeItem);
            // The items are handed over in list order, which is the order in which the bar
            // presents them.
            AppShellUtils.setCabActions(actionBar, actionItems);
        } catch (Exception e) {
            // ignore
        }
        // Action mode is entered again only if the selection restored above is not empty.
        if (!((ArrayList) selectionTracker.getSelectedItems()).isEmpty()) {
            ActionModeHelper.showActionMode((Activity) currentActivity.get());
        }
        // Both the tracker and its selectionChanges stream are watched for this view's lifetime,
        // by consumer kinds 9 and 10.
        selectionTracker.observe(getViewLifecycleOwner(), new TagsDetailsConsumer(this, (byte) 9));
        selectionTracker.selectionChanges.observe(getViewLifecycleOwner(), new TagsDetailsConsumer(this, (byte) 10));
        View loadingView = view.findViewById(R.id.progressbar);
        // The progress bar starts visible; the ObserverTask below receives both it and the empty
        // placeholder to update as loading changes.
        loadingView.setVisibility(View.VISIBLE);
        AppDataViewModel model = viewModel;
        // The mediator is built once per view model. A second view creation that added appList
        // again with a new SourceObserver would make MediatorLiveData throw
        // IllegalArgumentException, so the null check guards it.
        if (model.loading == null) {
            model.loading = new MediatorLiveData();
            model.loading.addSource(model.appList, new SourceObserver(model, (byte) 12));
        }
        model.loading.observe(getViewLifecycleOwner(), new ObserverTask(this, loadingView, emptyStatePlaceholder, (byte) 9));
        // The remaining LiveData streams go to TagsDetailsConsumer with kinds 0, 1, 2, 5 and 7;
        // kind 7 watches packageSelection, which onScreenAction sets for uninstall.
        viewModel.crossRefsLive.observe(getViewLifecycleOwner(), new TagsDetailsConsumer(this, (byte) 0));
        viewModel.tagDataLive.observe(getViewLifecycleOwner(), new TagsDetailsConsumer(this, (byte) 1));
        viewModel.errorLive.observe(getViewLifecycleOwner(), new TagsDetailsConsumer(this, (byte) 2));
        viewModel.progressLive.observe(getViewLifecycleOwner(), new TagsDetailsConsumer(this, (byte) 5));
        viewModel.packageSelection.observe(getViewLifecycleOwner(), new TagsDetailsConsumer(this, (byte) 7));
    }

    @Override
    public final void onSubtitleChanged(String packageName) {
        viewModel.executor.submit(new PackageActionTask(viewModel, packageName, (byte) 8));
    }

    @Override
    public final void showDeleteDialog(String packageName, String label) {
        AlertDialogBuilder b;
        b = new AlertDialogBuilder((Context) currentActivity.get(), R.style.AppTheme_AlertDialogTheme);
        b.setPositiveButton(requireActivity().getString(R.string.delete), new TagDialogClickListener(this, packageName, (byte) 4));
        b.setNegativeButton(android.R.string.cancel);
        final Drawable icon = AppUtilityHelper.getCachedDrawable(packageName);
        b.params.icon = icon;
        b.params.title = getString(R.string.delete_appname, label);
        b.setMessage(R.string.delete_app_msg);
        activeDialog = b.create();
        // Every dialog in the fragment is built and stored in activeDialog but shown only while
        // the fragment is added and its state is not yet saved; otherwise it is left unshown.
        if (isAdded() && !isStateSaved()) activeDialog.show();
    }

    @Override
    public final void onStatusChanged(int total, String packageName) {
        showBackupResult(total, packageName);
    }

    /**
     * The single-app backup flow. Without "pbl" it asks the user to set a backup folder, through
     * DirectoryClickListener kind 0. With "pbl" and document-tree storage it needs the folder to
     * exist. Otherwise it needs a package, a network and Wi-Fi before either listing the app (with
     * "pr") or submitting PackageActionTask kind 2.
     */
    public final void showBackupOptions(String packageName) {
        if (FeatureFlags.contains("pbl")) {
            // With document-tree storage, the chosen folder must still exist. Otherwise
            // BackupFolderDialog is shown instead of the backup dialog.
            if (NetworkUtils.usesDocumentTree()) {
                if (!NetworkUtils.hasBackupFolder(requireContext())) {
                    activeDialog = BackupFolderDialog.newInstance((Activity) currentActivity.get());
                    if (isAdded() && !isStateSaved()) activeDialog.show();
                } else {
                    backupDialog = BackupDialog.newInstance(this, packageName);
                    try {
                        // show throws IllegalStateException once the state is saved; the exception
                        // is swallowed, so the dialog is just not shown.
                        backupDialog.show(getParentFragmentManager(), backupDialog.dialogTag);
                    } catch (IllegalStateException e) {
                        // ignore
                    }
                }
            } else {
                // The null check applies only to the non-document-tree path; the document-tree
                // branch above passes a null package name on to BackupDialog.
                if (packageName == null) return;
                if (NetworkUtils.isNetworkUnavailable(requireContext())) {
                    // A two-line message: the label for the primary backup location, then the
                    // preferred backend's name.
                    String subtitle = requireActivity().getString(R.string.primary_backup_location) + "\n" + PackageUtils.getPreferredBackend(requireContext());
                    // Both network dialogs pick the Wi-Fi-off icon that matches the current theme.
                    int drawable = Tools.isDarkTheme(requireContext()) ? R.drawable.ic_wifi_off_dark : R.drawable.ic_wifi_off;
                    AlertDialogBuilder b;
                    b = new AlertDialogBuilder((Context) currentActivity.get(), R.style.AppTheme_AlertDialogTheme);
                    b.setPositiveButton(requireActivity().getString(android.R.string.ok), null);
                    b.params.title = requireActivity().getString(R.string.check_network);
                    b.params.iconId = drawable;
                    b.params.message = subtitle;
                    activeDialog = b.create();
                    if (isAdded() && !isStateSaved()) activeDialog.show();
                } else {
                    if (NetworkUtils.isWifiNotConnected(requireContext())) {
                        String subtitle = requireActivity().getString(R.string.primary_backup_location) + "\n" + PackageUtils.getPreferredBackend(requireContext());
                        int drawable = Tools.isDarkTheme(requireContext()) ? R.drawable.ic_wifi_off_dark : R.drawable.ic_wifi_off;
                        AlertDialogBuilder b;
                        b = new AlertDialogBuilder((Context) currentActivity.get(), R.style.AppTheme_AlertDialogTheme);
                        // Unlike the no-network dialog, this one offers only a cancel button.
                        b.setPositiveButton(requireActivity().getString(android.R.string.cancel), null);
                        b.params.title = requireActivity().getString(R.string.wifi_not_connected);
                        b.params.iconId = drawable;
                        b.params.message = subtitle;
                        activeDialog = b.create();
                        if (isAdded() && !isStateSaved()) activeDialog.show();
                    } else {
                        if (FeatureFlags.getBoolean("pr")) {
                            ArrayList<String> packages = new ArrayList<>();
                            packages.add(packageName);
                            // With "pr" the single package goes to a ListDialogFragment on the
                            // activity's fragment manager under the tag "TAG"; this show has no
                            // state-saved guard.
                            ListDialogFragment.newInstance(packages).show(requireActivity().getSupportFragmentManager(), "TAG");
                        } else {
                            viewModel.executor.submit(new PackageActionTask(viewModel, packageName, (byte) 2));
                        }
                    }
                }
            }
        } else {
            Drawable icon = Tools.isDarkTheme(requireActivity()) ? requireActivity().getDrawable(R.drawable.ic_action_folder_dark) : requireActivity().getDrawable(R.drawable.ic_action_folder);
            AlertDialogBuilder builder;
            builder = new AlertDialogBuilder((Context) currentActivity.get(), R.style.AppTheme_AlertDialogTheme);
            builder.setPositiveButton(requireActivity().getString(R.string.set_backupdir), new DirectoryClickListener(this, (byte) 0));
            builder.params.title = requireActivity().getString(R.string.set_backupdir_msg);
            builder.params.icon = icon;
            builder.params.message = requireActivity().getString(R.string.set_backupdir_hint);
            activeDialog = builder.create();
            if (isAdded() && !isStateSaved()) activeDialog.show();
        }
    }

    /**
     * The whole-tag backup flow; total is the tag's app count and error carries the name used in
     * messages and tasks. A count of 0 ends with a "no apps with this tag" message before any
     * storage or network check.
     */
    public final void showBackupResult(int total, String error) {
        if (FeatureFlags.contains("pbl")) {
            if (total == 0) {
                AlertDialogBuilder b;
                b = new AlertDialogBuilder((Context) currentActivity.get(), R.style.AppTheme_AlertDialogTheme);
                b.setPositiveButton(requireActivity().getString(android.R.string.ok), null);
                b.params.message = requireActivity().getString(R.string.no_apps_with_tag);
                activeDialog = b.create();
                if (isAdded() && !isStateSaved()) activeDialog.show();
                return;
            }
            // On the document-tree path the dialog is built from tagName, not from the name
            // parameter, and in backup mode (false).
            if (NetworkUtils.usesDocumentTree()) {
                if (!NetworkUtils.hasBackupFolder(requireContext())) {
                    activeDialog = BackupFolderDialog.newInstance((Activity) currentActivity.get());
                    try {
                        // Here, unlike showBackupOptions, every show is also wrapped to swallow
                        // any exception.
                        if (isAdded() && !isStateSaved()) activeDialog.show();
                    } catch (Exception ex) {
                        // ignore
                    }
                } else {
                    backupDialog = BackupDialog.newInstance(this, tagName, total, false);
                    try {
                        backupDialog.show(getParentFragmentManager(), backupDialog.dialogTag);
                    } catch (IllegalStateException ex) {
                        // ignore
                    }
                }
            } else {
                if (error == null) return;
                if (NetworkUtils.isNetworkUnavailable(requireContext())) {
                    String subtitle = requireActivity().getString(R.string.primary_backup_location) + "\n" + PackageUtils.getPreferredBackend(requireContext());
                    int drawable = Tools.isDarkTheme(requireContext()) ? R.drawable.ic_wifi_off_dark : R.drawable.ic_wifi_off;
                    AlertDialogBuilder b = new AlertDialogBuilder((Context) currentActivity.get(), R.style.AppTheme_AlertDialogTheme);
                    b.setPositiveButton(requireActivity().getString(android.R.string.ok), null);
                    b.params.title = requireActivity().getString(R.string.check_network);
                    b.params.iconId = drawable;
                    b.params.message = subtitle;
                    activeDialog = b.create();
                    try {
                        if (isAdded() && !isStateSaved()) activeDialog.show();
                    } catch (Exception ex) {
                        // ignore
                    }
                } else {
                    if (NetworkUtils.isWifiNotConnected(requireContext())) {
                        String subtitle = requireActivity().getString(R.string.primary_backup_location) + "\n" + PackageUtils.getPreferredBackend(requireContext());
                        int drawable = Tools.isDarkTheme(requireContext()) ? R.drawable.ic_wifi_off_dark : R.drawable.ic_wifi_off;
                        AlertDialogBuilder b = new AlertDialogBuilder((Context) currentActivity.get(), R.style.AppTheme_AlertDialogTheme);
                        b.setPositiveButton(requireActivity().getString(android.R.string.cancel), null);
                        b.params.title = requireActivity().getString(R.string.wifi_not_connected);
                        b.params.iconId = drawable;
                        b.params.message = subtitle;
                        activeDialog = b.create();
                        try {
                            if (isAdded() && !isStateSaved()) activeDialog.show();
                        } catch (Exception ex) {
                            // ignore
                        }
                    } else {
                        // With "pr" the lookup is asynchronous and its result goes to
                        // TagsDetailsConsumer kind 4.
                        if (FeatureFlags.getBoolean("pr")) {
                            viewModel.searchAsync(error).observe(getViewLifecycleOwner(), new TagsDetailsConsumer(this, (byte) 4));
                        } else {
                            // A single app is backed up without asking. Otherwise the confirmation
                            // states the count and name, for example 3 apps of "Games", and OK
                            // runs TagDialogClickListener kind 1 with the name.
                            if (total == 1) {
                                viewModel.runInBackground(error);
                            } else {
                                AlertDialogBuilder b;
                                b = new AlertDialogBuilder((Context) currentActivity.get(), R.style.AppTheme_AlertDialogTheme);
                                b.setNegativeButton(requireActivity().getString(android.R.string.cancel), null);
                                b.setPositiveButton(requireActivity().getString(android.R.string.ok), new TagDialogClickListener(this, error, (byte) 1));
                                b.params.message = requireActivity().getString(R.string.backup_dialog_msg_tag, total, error);
                                activeDialog = b.create();
                                try {
                                    if (isAdded() && !isStateSaved()) activeDialog.show();
                                } catch (Exception ex) {
                                    // ignore
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Without "pbl" the user is asked to set a backup folder, here through
            // DirectoryClickListener kind 1 instead of 0.
            Drawable icon = Tools.isDarkTheme(requireActivity()) ? requireActivity().getDrawable(R.drawable.ic_action_folder_dark) : requireActivity().getDrawable(R.drawable.ic_action_folder);
            AlertDialogBuilder b;
            b = new AlertDialogBuilder((Context) currentActivity.get(), R.style.AppTheme_AlertDialogTheme);
            b.setPositiveButton(requireActivity().getString(R.string.set_backupdir), new DirectoryClickListener(this, (byte) 1));
            b.params.title = requireActivity().getString(R.string.set_backupdir_msg);
            b.params.icon = icon;
            b.params.message = requireActivity().getString(R.string.set_backupdir_hint);
            activeDialog = b.create();
            try {
                if (isAdded() && !isStateSaved()) activeDialog.show();
            } catch (Exception ex) {
                // ignore
            }
        }
    }

    /**
     * Handles the contextual bar's overflow menu: select all, invert, disable and wipe.
     */
    public final void handleActionMenuClick(int actionId) {
        if (actionId == R.id.action_select_all) {
            SelectionTracker model = selectionTracker;
            // The list is the differ's current snapshot, so each index matches the adapter
            // position of that app.
            List items = Collections.unmodifiableList(adapter.differ.getCurrentList());
            for (int index = 0; index < items.size(); index++) {
                final int position = index;
                ((ConcurrentHashMap) model.keys).computeIfAbsent(((AppData) items.get(index)).packageName, key -> position);
            }
            // commit publishes the changed key map, and the whole range is rebound so every item
            // redraws its selected state.
            model.commit();
            ItemAdapterHost dataAdapter = adapter;
            dataAdapter.notifyItemRangeChanged(0, dataAdapter.getItemCount());
        } else if (actionId == R.id.action_invert_selection) {
            SelectionTracker model = selectionTracker;
            List items = Collections.unmodifiableList(adapter.differ.getCurrentList());
            for (int index = 0; index < items.size(); index++) {
                ((ConcurrentHashMap) model.keys).compute(((AppData) items.get(index)).packageName, new IntDefaultMerger((byte) 1, index));
            }
            model.commit();
            ItemAdapterHost dataAdapter = adapter;
            dataAdapter.notifyItemRangeChanged(0, dataAdapter.getItemCount());
        } else if (actionId == R.id.action_disable) {
            // Runs off the main thread on the app pool, through ActionClickListener kind 7.
            MainApp.threadPool.execute(new ActionClickListener(this, (byte) 7));
        } else if (actionId == R.id.action_wipe_data) {
            // The wipe confirmation is sized by the number of selected apps, and its confirm
            // action is ActionClickListener kind 8.
            activeDialog = Tools.createWipeDataDialog(requireActivity(), new ActionClickListener(this, (byte) 8), ((ArrayList) selectionTracker.getSelectedItems()).size());
            if (isAdded() && !isStateSaved()) activeDialog.show();
        }
    }

    /**
     * The restore counterpart of showBackupResult. When "pbl" is absent it returns without any
     * dialog, and a count of 0 ends with the "no apps with this tag" message.
     */
    public final void handleRestoreRequest(int total, String error) {
        if (FeatureFlags.contains("pbl")) {
            if (total == 0) {
                AlertDialogBuilder b;
                b = new AlertDialogBuilder(requireActivity(), R.style.AppTheme_AlertDialogTheme);
                b.setPositiveButton(requireActivity().getString(android.R.string.ok), null);
                b.params.message = requireActivity().getString(R.string.no_apps_with_tag);
                activeDialog = b.create();
                if (isAdded() && !isStateSaved()) activeDialog.show();
                return;
            }
            if (NetworkUtils.usesDocumentTree()) {
                if (!NetworkUtils.hasBackupFolder(requireContext())) {
                    activeDialog = BackupFolderDialog.newInstance((Activity) currentActivity.get());
                    if (isAdded() && !isStateSaved()) activeDialog.show();
                } else {
                    // The name passed in and restore set to true distinguish this from the backup
                    // dialog built in showBackupResult.
                    backupDialog = BackupDialog.newInstance(this, error, total, true);
                    try {
                        backupDialog.show(getParentFragmentManager(), backupDialog.dialogTag);
                    } catch (IllegalStateException e) {
                        // ignore
                    }
                }
            } else {
                if (error == null) return;
                // The network and Wi-Fi checks here apply only when "pr" is set; without "pr" the
                // method reaches no branch and does nothing.
                if (FeatureFlags.getBoolean("pr") && NetworkUtils.isNetworkUnavailable(requireContext())) {
                    String subtitle = requireActivity().getString(R.string.primary_backup_location) + "\n" + PackageUtils.getPreferredBackend(requireContext());
                    int drawableRes = Tools.isDarkTheme(requireContext()) ? R.drawable.ic_wifi_off_dark : R.drawable.ic_wifi_off;
                    AlertDialogBuilder b;
                    b = new AlertDialogBuilder((Context) currentActivity.get(), R.style.AppTheme_AlertDialogTheme);
                    b.setPositiveButton(requireActivity().getString(android.R.string.ok), null);
                    b.params.title = requireActivity().getString(R.string.check_network);
                    b.params.iconId = drawableRes;
                    b.params.message = subtitle;
                    activeDialog = b.create();
                    if (isAdded() && !isStateSaved()) activeDialog.show();
                } else {
                    if (FeatureFlags.getBoolean("pr") && NetworkUtils.isWifiNotConnected(requireContext())) {
                        String subtitle = requireActivity().getString(R.string.primary_backup_location) + "\n" + PackageUtils.getPreferredBackend(requireContext());
                        int drawableRes = Tools.isDarkTheme(requireContext()) ? R.drawable.ic_wifi_off_dark : R.drawable.ic_wifi_off;
                        AlertDialogBuilder b = new AlertDialogBuilder((Context) currentActivity.get(), R.style.AppTheme_AlertDialogTheme);
                        // The neutral "restore anyway" button goes on without Wi-Fi through
                        // TagDialogClickListener kind 0 with the name.
                        b.setNeutralButton(requireActivity().getString(R.string.restore_anyway), new TagDialogClickListener(this, error, (byte) 0));
                        b.setPositiveButton(requireActivity().getString(android.R.string.cancel), null);
                        b.params.title = requireActivity().getString(R.string.wifi_not_connected);
                        b.params.iconId = drawableRes;
                        b.params.message = subtitle;
                        activeDialog = b.create();
                        if (isAdded() && !isStateSaved()) activeDialog.show();
                    } else {
                        if (FeatureFlags.getBoolean("pr")) {
                            // The lookup result goes to TagsDetailsConsumer kind 3.
                            viewModel.searchAsync(error).observe(getViewLifecycleOwner(), new TagsDetailsConsumer(this, (byte) 3));
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (optionsSheet != null) {
            optionsSheet.dismiss();
            optionsSheet = null;
        }
        if (tagOptionsSheet != null) {
            tagOptionsSheet.dismiss();
            tagOptionsSheet = null;
        }
    }

    @Override
    public final void onItemUpdated(int remaining, String packageName) {
        StringBuilder builder = new StringBuilder();
        builder.append(requireActivity().getString(R.string.clear));
        builder.append(" ");
        builder.append(remaining);
        builder.append(" ");
        if (remaining == 1) {
            builder.append(requireActivity().getString(R.string.app).toLowerCase());
        } else {
            builder.append(requireActivity().getString(R.string.apps).toLowerCase());
        }
        builder.append(" ").append(requireActivity().getString(R.string.from_this_tag));
        AlertDialogBuilder b;
        b = new AlertDialogBuilder((Context) currentActivity.get(), R.style.AppTheme_AlertDialogTheme);
        b.setNegativeButton(requireActivity().getString(android.R.string.cancel), null);
        b.setPositiveButton(requireActivity().getString(R.string.clear), new TagDialogClickListener(this, packageName, (byte) 3));
        b.params.message = builder.toString();
        activeDialog = b.create();
        if (isAdded() && !isStateSaved()) activeDialog.show();
    }

    @Override
    public final void onMessageShown(String packageName) {
        viewModel.executor.submit(new PackageActionTask(viewModel, packageName, (byte) 9));
    }

    @Override
    public final void onErrorShown(String packageName) {
        viewModel.executor.submit(new PackageActionTask(viewModel, packageName, (byte) 6));
    }

    @Override
    public final void onCountChanged(int total, String packageName) {
        StringBuilder builder = new StringBuilder();
        builder.append(requireActivity().getString(R.string.uninstall));
        builder.append(" ");
        builder.append(total);
        builder.append(" ");
        if (total == 1) {
            builder.append(requireActivity().getString(R.string.app).toLowerCase());
        } else {
            builder.append(requireActivity().getString(R.string.apps).toLowerCase());
        }
        builder.append("?");
        AlertDialogBuilder b;
        b = new AlertDialogBuilder((Context) currentActivity.get(), R.style.AppTheme_AlertDialogTheme);
        b.setNegativeButton(requireActivity().getString(android.R.string.cancel), null);
        b.setPositiveButton(requireActivity().getString(R.string.uninstall), new TagDialogClickListener(this, packageName, (byte) 2));
        b.params.message = builder.toString();
        activeDialog = b.create();
        if (isAdded() && !isStateSaved()) activeDialog.show();
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        onAppBarOffsetChanged(appBarLayout, verticalOffset);
    }

    /**
     * Opacity falls linearly as the bar collapses: a scroll range of 200 and an offset of -50 give
     * 50 / 200 = 0.25 and alpha 0.75, and full collapse at -200 gives 0.
     */
    public final void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(verticalOffset) / maxScroll;
        float alpha = 1.0f - percentage;
        appBarCard.setAlpha(alpha);
    }

    @Override
    public final void onTagAppsChanged(int total, String packageName) {
        super.onBackupTag(total, packageName);
        handleRestoreRequest(total, packageName);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker leaves the stored backup location as it was.
        if (requestCode == 329 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (data.getData() != null) {
                    // The read and write grant is made persistent so the folder stays usable after
                    // a restart. The URI is then stored under "pbdsfs", and setting "pbl" to
                    // "FOLDER" turns on the "pbl" branches of the backup and restore flows.
                    requireContext().getContentResolver().takePersistableUriPermission(data.getData(), (Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION));
                    FeatureFlags.putString("pbdsfs", data.getData().toString());
                    FeatureFlags.putString("pbl", "FOLDER");
                }
            }
        } else if (requestCode == 316 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getData() != null) {
                // The created document's URI and the name saved by onLabelChanged go to
                // PermissionScanTask kind 11 on the view model's executor.
                viewModel.executor.submit(new unnamed.PermissionScanTask(viewModel, pendingExportName, data.getData(), (byte) 11));
            }
        }
    }

    @Override
    public final void onLabelChanged(String name) {
        pendingExportName = name;
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_TITLE, "AppDash_" + name.toLowerCase() + ".html");
        intent.setType("text/html");
        startActivityForResult(intent, 316);
    }

    public final void onAppActionRequested(ApplicationInfo appInfo) {
        // Submits AppInfoTask kind 7 for the app to the view model's executor.
        viewModel.executor.submit(new AppInfoTask(viewModel, appInfo, (byte) 7));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            tagName = getArguments().getString("tagname");
            tagId = getArguments().getInt("tagid");
            tagColor = getArguments().getInt("color");
            getArguments().getInt("ytrans");
            transitionName = getArguments().getString("transitionname");
        }
        // The image loader is scoped to the activity and built by the activity's default factory,
        // so fragments of the same activity share one instance.
        androidx.fragment.app.FragmentActivity owner = requireActivity();
        ViewModelStore store = owner.getViewModelStore();
        ViewModelProvider.Factory fallback = owner.getDefaultViewModelProviderFactory();
        CreationExtras extras = owner.getDefaultViewModelCreationExtras();
        ViewModelProvider provider = new ViewModelProvider(store, fallback, extras);
        KClass loaderClass = Reflection.getOrCreateKotlinClass(GlideImageLoader.class);
        String className = loaderClass.getQualifiedName();
        if (className == null) {
            KeyFactory2.throwIllegalArgument("Local and anonymous classes can not be ViewModels");
            return;
        }
        imageLoader = (GlideImageLoader) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className), JvmClassMappingKt.getJavaClass(loaderClass));
        SelectionTracker tracker = SelectionTracker.instance;
        if (tracker == null) {
            tracker = new SelectionTracker((byte) 4);
            SelectionTracker.instance = tracker;
        }
        // A newly created fragment starts with an empty selection even though the tracker outlives
        // it.
        tracker.reset();
        // Tied to this fragment's lifecycle, the callback takes part only while the fragment is
        // started and is removed when it is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backPressHandler);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_tagdetails, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tagdetails_fragment, container, false);
    }

    public final void onAppSelected(ApplicationInfo appInfo) {
        // Starts the single-app backup flow for the selected app's package.
        showBackupOptions(appInfo.packageName);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The flag is set on both pause and resume.
        needsRefresh = true;
    }

    @Override
    public final void onHintShown(String packageName) {
        // Confirms wiping one app's data; confirming runs AppInfoTask kind 16 with this fragment
        // and the package.
        activeDialog = Tools.createWipeDataDialog(requireActivity(), new AppInfoTask(this, packageName, (byte) 16), 1);
        if (isAdded() && !isStateSaved()) activeDialog.show();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_edit) {
            TagEditBottomSheet sheet = new TagEditBottomSheet();
            Bundle args = new Bundle();
            args.putString("tagName", tagName);
            sheet.setArguments(args);
            sheet.show(getParentFragmentManager(), "TAG_EDIT");
        } else if (item.getItemId() == R.id.action_color) {
            TagColorBottomSheet sheet = new TagColorBottomSheet();
            Bundle args = new Bundle();
            args.putInt("selectedColor", tagColor);
            args.putString("tagName", tagName);
            sheet.setArguments(args);
            sheet.show(getParentFragmentManager(), "TAG_COLOR");
        } else if (item.getItemId() == R.id.action_more) {
            sheetMode = adapter.getItemCount(); // the sheet's actions for the whole tag take its app count
            tagOptionsSheet = new TagOptionsSheet(this, tagName, tagId, ColorStateList.valueOf(tagColor), sheetMode, 1);
            tagOptionsSheet.show(getParentFragmentManager(), tagOptionsSheet.getTag());
        }
        return false;
    }

    @Override
    public final void onWarningShown(String packageName) {
        // Duration 0 is Snackbar.LENGTH_LONG, and the snackbar is anchored above the bottom
        // navigation; undo runs TagsClickListener kind 2.
        Snackbar snack = Snackbar.make(requireActivity().findViewById(android.R.id.content), packageName + " " + requireActivity().getString(R.string.tag_deleted), 0);
        snack.setAnchorView(requireActivity().findViewById(R.id.bottom_navigation));
        snack.setAction(requireActivity().getString(R.string.undo), new TagsClickListener(this, (byte) 2));
        HandlerBinding callback = new HandlerBinding(this, packageName, (byte) 1);
        // The callback list is created on first use. The callback is added before show so it sees
        // every event of this snackbar.
        // When the snackbar goes without its undo action, the tag is deleted for good.
        snack.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar bar, int event) {
                // The deletion is submitted (PackageActionTask kind 1) only when the dismissal was
                // not the undo action and the binding's kind is still 1.
                if (event != DISMISS_EVENT_ACTION && callback.kind == 1) {
                    viewModel.executor.submit(new PackageActionTask(viewModel, callback.name, (byte) 1));
                }
            }
        });
        snack.show();
        // Runs the same handler that a system back press reaches, right after the snackbar is
        // shown.
        backPressHandler.handleOnBackPressed();
    }

    /**
     * The contextual bar's actions on the selected apps (ActionClickListener): 0 untag, 1 stop,
     * 2 back up, 3 uninstall (through the uninstall flow of TagsDetailsConsumer kind 7), 4 and 7
     * enable or disable (disables when any selected app is enabled), 5 archive, 6 asks before
     * wiping data, 8 wipes it. The selection ends afterwards (not for 6, which only asks).
     */
    @Override
    public final void onScreenAction(byte kind, Object subject) {
        // The selection is copied so the background work below keeps its packages after
        // clearSelection runs at the end; an empty selection returns without clearing anything.
        final ArrayList<String> selected = new ArrayList<>(selectionTracker.getSelectedItems());
        if (selected.isEmpty()) return;
        // The Application is captured for the background lambdas, so they do not rely on
        // requireActivity, which fails once the fragment is detached.
        final android.app.Application app = requireActivity().getApplication();
        switch (kind) {
            case 0: {
                final String tag = tagName;
                // Untagging runs on the tag database's single-thread executor, so these writes are
                // applied in order. The statement is parameterized with the tag name and each
                // package name.
                flar2.appdashboard.tags.TagDatabase.singleThreadExecutor.execute(() -> {
                    flar2.appdashboard.tags.TagDatabase db = flar2.appdashboard.tags.TagDatabase.getInstance(app);
                    for (String pkg : selected) {
                        db.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM crossRefs WHERE tagid IN (SELECT tagid FROM tagdata WHERE name = ?)"
                                + " AND appid IN (SELECT appid FROM appdata WHERE packagename = ?)", new Object[]{tag, pkg});
                    }
                    // The raw execSQL goes around the DAO, so a version refresh is requested so
                    // that observing queries run again.
                    db.getInvalidationTracker().refreshVersionsAsync();
                });
                break;
            }
            case 1:
                MainApp.threadPool.execute(() -> {
                    for (String pkg : selected) {
                        AppShellUtils.forceStopApp(app, pkg);
                    }
                });
                break;
            case 2: {
                Intent intent = NetworkUtils.createServiceIntent(app);
                // The backup service receives the selected package names as a string array under
                // "packages".
                intent.putExtra("packages", selected.toArray(new String[0]));
                app.startService(intent);
                break;
            }
            case 3:
                // setValue is called on the main thread, and the kind-7 consumer observing
                // packageSelection then takes over.
                viewModel.packageSelection.setValue(selected.toArray(new String[0]));
                break;
            case 4:
            case 7:
                MainApp.threadPool.execute(() -> {
                    // One enabled app is enough to disable them all; only when every package is
                    // already disabled are they all enabled. A package that cannot be looked up is
                    // skipped in this check.
                    boolean disable = false;
                    for (String pkg : selected) {
                        try {
                            if (app.getPackageManager().getApplicationInfo(pkg, 0).enabled) {
                                disable = true;
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    AppShellUtils.setAppsDisabled(app, disable, selected);
                    // postValue is used because this runs on a pool thread; the status string goes
                    // to the crossRefs consumer.
                    viewModel.crossRefsLive.postValue(disable ? "APPS_DISABLED" : "APPS_ENABLED");
                });
                break;
            case 5:
                ArchiveUtils.requestArchive(app, selected);
                break;
            case 6:
                activeDialog = Tools.createWipeDataDialog(requireActivity(), new ActionClickListener(this, (byte) 8), selected.size());
                if (isAdded() && !isStateSaved()) activeDialog.show();
                // Returns before clearing so the selection is kept for the kind-8 confirmation
                // that follows.
                return;
            default:
                // Kind 8 and any unlisted kind land here, posting "DATA_DELETED" or "ERROR"
                // depending on whether clearAppData reports success.
                MainApp.threadPool.execute(() -> viewModel.crossRefsLive.postValue(AppShellUtils.clearAppData(app, selected) ? "DATA_DELETED" : "ERROR"));
                break;
        }
        // The selection ends and the adapter redraws after each completed action.
        selectionTracker.clearSelection();
        adapter.notifyChanged();
    }

    @Override
    public final void onResume() {
        super.onResume();
        needsRefresh = true;
    }

    /**
     * The backup dialog, confirmed: for the whole tag (showBackupResult) every app of the tag is
     * backed up; for one app (showBackupOptions) that app, as the dialog does for other screens.
     */
    @Override
    public final void onBackupDialogConfirmed(String name, int count, boolean restore, boolean apk, boolean data) {
        // Restore confirmations and a null name do nothing here. A count of 0 or more runs the
        // whole-tag backup by name, and a negative count sends that single name to the backup
        // service with the APK and data choices.
        if (restore || name == null)
            return;
        if (count >= 0) {
            viewModel.runInBackground(name);
            return;
        }
        Intent intent = NetworkUtils.getBackupServiceIntent(requireContext()).putExtra("packages", new String[]{name});
        requireContext().startService(intent.putExtra("apk", apk).putExtra("data", data));
    }

    @Override
    public final void onDetailShown(String packageName) {
        viewModel.executor.submit(new PackageActionTask(viewModel, packageName, (byte) 7));
    }

}
