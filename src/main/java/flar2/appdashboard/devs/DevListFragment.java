/*
 * Builds a searchable list screen with a toolbar search field, a sort and filter button,
 * pull-to-refresh and an action bar for selected items, and decides which backup dialog to show
 * for the current selection. onCreate registers the back-press callback and a main-thread handler,
 * onCreateView inflates the layout into rootView, and onViewCreated then wires the views.
 * onViewCreated also gets the shared SortState view model from the activity's store and observes
 * its LiveData fields and the shared EventBatcher selection for as long as the view lives.
 * showBackupDialog picks one dialog from the saved backup settings and network state, and
 * onActivityResult stores the backup folder chosen through request code 329.
 */
package flar2.appdashboard.devs;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.ViewModelProvider;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;

import flar2.appdashboard.MainActivity;
import flar2.appdashboard.R;
import flar2.appdashboard.utils.Tools;

import java.util.ArrayList;

import unnamed.NetworkUtils;
import unnamed.DevListActionHandler;
import unnamed.EventBatcher;
import unnamed.KeyFactory2;
import unnamed.AppUtils;
import androidx.lifecycle.MutableLiveData;
import unnamed.SortState;
import unnamed.ListResultHandler;
import unnamed.FeatureFlags;
import androidx.lifecycle.ViewModelStore;
import unnamed.AppContext;
import unnamed.ListDialogFragment;
import unnamed.FocusListener;
import unnamed.BackupDialog;
import unnamed.DialogClickListener;
import unnamed.IndicatorObserver;
import unnamed.BillingSyncRequest;
import unnamed.BackupFolderDialog;
import unnamed.AlertParams;
import unnamed.AlertDialogBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import unnamed.SearchTextWatcher;
import unnamed.SearchState;
import unnamed.BackPressHandler;
import unnamed.DevListObserver;
import unnamed.DevListDialogListener;
import unnamed.DevListClickListener;
import unnamed.PackageUtils;
import unnamed.Errors;

/**
 * Acts as the owner for DialogCallback, which reaches back through runCallback; activityRef, the
 * host activity used throughout, comes from AppContext.
 */
public class DevListFragment extends AppContext implements unnamed.DialogCallback.Owner {

    /** Kind 29, posted on the first list result: the postponed enter transition starts. */
    @Override
    public final void runCallback(byte kind) {
        // The kind argument is not checked, so every callback kind starts the postponed
        // transition.
        startPostponedEnterTransition();
    }

    /** The alert shown last (loading, network, backup ...). */
    public android.app.Dialog dialog;
    public BackupDialog backupDialog;
    public RecyclerView recyclerView;
    public SearchState adapter;
    public View rootView;
    /**
     * Set in onViewCreated to the process-wide EventBatcher.instance, the same object handed to
     * the adapter, so the list and this fragment read one selection.
     */
    public EventBatcher selection;
    public View actionModeView;

    public TextView actionModeCount;
    /**
     * Dismissed in onResume inside a try block that discards any exception thrown by the dismiss.
     */
    public MenuPopupHelper pendingTask;
    /** The open "more" popup menu, dismissed on resume. */
    public PopupMenu viewModelProvider;

    public Handler handler;
    public Toolbar toolbar;
    public EditText searchEditText;

    public ImageView searchClearButton;

    public ImageView searchIcon;
    /**
     * Taken from the activity's ViewModelStore rather than this fragment's, so it survives this
     * fragment's view being destroyed and recreated.
     */
    public SortState devViewModel;
    public SwipeRefreshLayout swipeRefreshLayout;

    public static final int INITIAL_STATE = 0;


    public boolean isLoaded = false;
    /**
     * Added in onCreate with this fragment as lifecycle owner, so the dispatcher enables it only
     * while the fragment is started and removes it once the fragment is destroyed.
     */
    public final BackPressHandler backPressCallback = new BackPressHandler(this, (byte) 6);

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
    }

    /**
     * Runs on request and again from onBackupPermissionChanged; each alert branch stores its
     * dialog in the dialog field and shows it only while the fragment is added and its state is
     * not yet saved, otherwise the dialog is built but never shown.
     */
    public final void showBackupDialog() {
        if (FeatureFlags.contains("pbl")) {
            // The app's own package is dropped from the selected keys; if it was the only key
            // selected, the list is empty and no dialog appears.
            ArrayList<String> mappedKeys = (ArrayList<String>) selection.getKeys();
            mappedKeys.remove("flar2.appdashboard");

            if (!mappedKeys.isEmpty()) {
                // When the location check passes, reachability alone picks between the backup
                // dialog and the folder dialog, and the network, Wi-Fi and "pr" checks below are
                // skipped.
                if (NetworkUtils.isRemoteLocation()) {
                    if (NetworkUtils.isReachable(requireContext())) {
                        BackupDialog fragment = BackupDialog.newInstance(this, null);
                        backupDialog = fragment;
                        try {
                            // show throws IllegalStateException once the fragment manager has
                            // saved its state; the exception is swallowed, so the dialog is not
                            // shown but backupDialog still refers to it.
                            fragment.show(getParentFragmentManager(), backupDialog.getTag());
                        } catch (IllegalStateException ignored) {
                        }
                    }
                    else {
                        dialog = BackupFolderDialog.create((Activity) activityRef.get());
                        if (isAdded() && !isStateSaved()){
                            dialog.show();
                        }
                    }
                }
                else if (NetworkUtils.isNetworkUnavailable(requireContext())) {
                    // Two-line message: the primary backup location label, then the text returned
                    // for the preferred backend.
                    String message = requireActivity().getString(R.string.primary_backup_location) + "\n" + PackageUtils.getPreferredBackend(requireContext());
                    // Dark themes get the dark variant of the Wi-Fi-off icon.
                    int wifiPermissionDrawable = Tools.isDarkTheme(requireContext()) ? R.drawable.ic_wifi_off_dark : R.drawable.ic_wifi_off;
                    AlertDialogBuilder builder = new AlertDialogBuilder((Context) activityRef.get(), R.style.AppTheme_AlertDialogTheme);
                    builder.setPositiveButton(requireActivity().getString(android.R.string.ok), null);
                    AlertParams params = builder.params;
                    params.title = requireActivity().getString(R.string.check_network);
                    params.iconId = wifiPermissionDrawable;
                    params.message = message;
                    dialog = builder.create();
                    if (isAdded() && !isStateSaved()){
                        dialog.show();
                    }
                }
                else if (NetworkUtils.isWifiUnavailable(requireContext())){
                    String message = requireActivity().getString(R.string.primary_backup_location) + "\n" + PackageUtils.getPreferredBackend(requireContext());
                    int wifiPermissionDrawable = Tools.isDarkTheme(requireContext()) ? R.drawable.ic_wifi_off_dark : R.drawable.ic_wifi_off;
                    AlertDialogBuilder builder = new AlertDialogBuilder((Context) activityRef.get(), R.style.AppTheme_AlertDialogTheme);
                    // Same layout as the network alert above, but its only button uses the cancel
                    // label; neither button has a listener attached.
                    builder.setPositiveButton(requireActivity().getString(android.R.string.cancel), null);
                    AlertParams params = builder.params;
                    params.title = requireActivity().getString(R.string.wifi_not_connected);
                    params.iconId = wifiPermissionDrawable;
                    params.message = message;
                    dialog = builder.create();
                    if (isAdded() && !isStateSaved()) {
                        dialog.show();
                    }
                }
                else if (FeatureFlags.getBoolean("pr")) {
                    // Receives the filtered keys, and is shown through the activity's fragment
                    // manager rather than the parent manager used for the backup dialog.
                    ListDialogFragment fragment = ListDialogFragment.newInstance(mappedKeys);
                    fragment.show(((MainActivity) activityRef.get()).getSupportFragmentManager(), "TAG");
                }
                else {
                    // Picks the message by count: one key, for example, puts that app's label into
                    // backup_dialog_msg_one, while three keys pass 3 to backup_dialog_msg.
                    int selectionSize = mappedKeys.size();
                    String backupMsg;
                    if (selectionSize == 1) {
                        Object[] varargs = new Object[1];
                        varargs[0] = AppUtils.getAppLabel(requireContext(), mappedKeys.get(0));
                        backupMsg = requireActivity().getString(R.string.backup_dialog_msg_one, varargs);
                    } else {
                        backupMsg = requireActivity().getString(R.string.backup_dialog_msg, selectionSize);
                    }

                    AlertDialogBuilder builder = new AlertDialogBuilder((Context) activityRef.get(), R.style.AppTheme_AlertDialogTheme);
                    builder.setNegativeButton(requireActivity().getString(android.R.string.cancel), null);
                    builder.setPositiveButton(requireActivity().getString(android.R.string.ok), new DialogClickListener((byte) 1));
                    builder.params.message = backupMsg;
                    dialog = builder.create();
                    if (isAdded() && !isStateSaved()) {
                        dialog.show();
                    }
                }
            }
        } else {
            // Reached when no "pbl" value is stored; the folder icon follows the theme like the
            // Wi-Fi icons.
            Drawable drawable = Tools.isDarkTheme((Context) activityRef.get()) ? ((Context) activityRef.get()).getDrawable(R.drawable.ic_action_folder_dark) : ((Context) activityRef.get()).getDrawable(R.drawable.ic_action_folder);
            AlertDialogBuilder builder = new AlertDialogBuilder((Context) activityRef.get(), R.style.AppTheme_AlertDialogTheme);
            AlertParams params = builder.params;
            // The positive button leads to choosing a backup folder. The result comes back through
            // onActivityResult with request code 329.
            builder.setPositiveButton(requireActivity().getString(R.string.set_backupdir), new DevListDialogListener(this, (byte) 2));
            params.title = requireActivity().getString(R.string.set_backupdir_msg);
            params.icon = drawable;
            params.message = requireActivity().getString(R.string.set_backupdir_hint);
            dialog = builder.create();
            if (isAdded() && !isStateSaved()) {
                dialog.show();
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        ((MainActivity) activityRef.get()).getWindow().setStatusBarColor(((Context) activityRef.get()).getColor(android.R.color.transparent));
        postponeEnterTransition();

        // The progress view is passed, with the placeholder and the root view, to the list-result
        // handler registered near the end of this method.
        View progressBar = view.findViewById(R.id.progress);
        progressBar.setVisibility(View.VISIBLE);
        startPostponedEnterTransition();

        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(null);
        toolbar.inflateMenu(R.menu.menu_main);

        // Toolbar item clicks go to onOptionsItemSelected, which returns false for every item.
        toolbar.setOnMenuItemClickListener(this::onOptionsItemSelected);

        AppBarLayout mAppBarLayout = view.findViewById(R.id.appbar);

        MaterialCardView toolbarSearch = view.findViewById(R.id.toolbar_search);
        toolbarSearch.setVisibility(View.VISIBLE);
        // A null outline provider gives the app bar no outline, so its elevation casts no shadow.
        mAppBarLayout.setOutlineProvider(null);

        searchEditText = view.findViewById(R.id.search_edittext);
        searchEditText.setHint(requireActivity().getString(R.string.search_devs));

        searchClearButton = view.findViewById(R.id.search_clear);
        searchIcon = view.findViewById(R.id.search_icon);
        searchClearButton.setVisibility(View.GONE);
        searchEditText.setVisibility(View.VISIBLE);

        searchIcon.setOnClickListener(new DevListClickListener(this, (byte) 7));
        SearchTextWatcher mSearchTextWatcher = new SearchTextWatcher(this, (byte) 2);

        searchEditText.addTextChangedListener(mSearchTextWatcher);
        FrameLayout toolbarContainer = view.findViewById(R.id.toolbar_container);
        // The focus listener gets the toolbar container as well as this fragment.
        searchEditText.setOnFocusChangeListener(new FocusListener(this, toolbarContainer, (byte) 2));
        searchClearButton.setOnClickListener(new DevListClickListener(this, (byte) 8));

        ImageView sort_filter = view.findViewById(R.id.sort_filter);
        sort_filter.setOnClickListener(new DevListClickListener(this, (byte) 9));

        ImageView filterIndicator = view.findViewById(R.id.filter_indicator);


        swipeRefreshLayout = view.findViewById(R.id.swipe_container);
        // Distances are given in dp: the refresh spinner starts at 48 and comes to rest at 162,
        // and a pull of 160 triggers a refresh.
        swipeRefreshLayout.setProgressViewOffset(false, Tools.dpToPx((Context) activityRef.get(), 48.0F), Tools.dpToPx((Context) activityRef.get(), 162.0F));
        swipeRefreshLayout.setDistanceToTriggerSync(Tools.dpToPx((Context) activityRef.get(), 160.0F));

        final View placeholder = view.findViewById(R.id.placeholder);

        MainActivity owner = (MainActivity) activityRef.get();
        ViewModelStore store = owner.getViewModelStore();
        ViewModelProvider.Factory factory = owner.getDefaultViewModelProviderFactory();
        CreationExtras extras = owner.getDefaultViewModelCreationExtras();
        // Built by hand from the activity's store, factory and creation extras, which matches a
        // provider created directly for the activity.
        ViewModelProvider provider = new ViewModelProvider(store, factory, extras);
        KClass viewModelClass = Reflection.getOrCreateKotlinClass(SortState.class);
        String className = viewModelClass.getQualifiedName();
        // A Kotlin class has no qualified name when it is local or anonymous; in that case the
        // error helper is called and the return skips all remaining setup.
        if (className == null) {
            KeyFactory2.throwIllegalArgument("Local and anonymous classes can not be ViewModels");
            return;
        }
        // Uses the provider's default key format, so the key here is
        // "androidx.lifecycle.ViewModelProvider.DefaultKey:" followed by the qualified class name,
        // and any default-key lookup of the same class on this activity returns the same instance.
        this.devViewModel = (SortState) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className), JvmClassMappingKt.getJavaClass(viewModelClass));
        // Clears the query before its observer is registered, so each new view starts with an
        // empty search even though the view model kept the old one.
        this.devViewModel.query.setValue("");

        recyclerView = view.findViewById(R.id.app_usage_recyclerview);
        requireActivity();
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(mLayoutManager);

        adapter = new SearchState(requireContext(), this);
        recyclerView.setAdapter(adapter);


        BillingSyncRequest simpleItemTouchCallback = new BillingSyncRequest(recyclerView);
        simpleItemTouchCallback.r();
        simpleItemTouchCallback.d();


        // Created lazily with TRUE when absent, so on first setup the observer registered next
        // receives true straight away.
        MutableLiveData updatingLiveData = devViewModel.updating;
        if (updatingLiveData == null) {
            updatingLiveData = new MutableLiveData(Boolean.TRUE);
            devViewModel.updating = updatingLiveData;
        }
        updatingLiveData.observe(getViewLifecycleOwner(), new DevListObserver(this, (byte) 5));
        // The filterActive value drives the filter indicator view found above.
        devViewModel.filterActive.observe(getViewLifecycleOwner(), new IndicatorObserver(filterIndicator, (byte) 3));

        actionModeView = view.findViewById(R.id.actionMode);
        actionModeView.setVisibility(View.GONE);
        // These lookups use rootView rather than view; both are the view returned by onCreateView,
        // which must therefore run before this method.
        actionModeCount = rootView.findViewById(R.id.action_mode_count);
        ImageView action_mode_close = rootView.findViewById(R.id.action_mode_close);
        ImageView action_mode_tag = rootView.findViewById(R.id.action_mode_tag);
        ImageView action_mode_list = rootView.findViewById(R.id.action_mode_list);
        ImageView action_mode_backup = rootView.findViewById(R.id.action_mode_backup);
        ImageView action_mode_uninstall = rootView.findViewById(R.id.action_mode_uninstall);
        ImageView action_mode_more = rootView.findViewById(R.id.action_mode_more);


        // Each action button gets its own listener kind, 0 to 5; kinds 7, 8 and 9 are already used
        // for the search icon, clear button and sort button.
        action_mode_close.setOnClickListener(new DevListClickListener(this, (byte) 0));
        action_mode_more.setOnClickListener(new DevListClickListener(this, (byte) 1));
        action_mode_list.setOnClickListener(new DevListClickListener(this, (byte) 2));
        action_mode_tag.setOnClickListener(new DevListClickListener(this, (byte) 3));
        action_mode_backup.setOnClickListener(new DevListClickListener(this, (byte) 4));
        action_mode_uninstall.setOnClickListener(new DevListClickListener(this, (byte) 5));


        // Shared selection, created on first use
        EventBatcher instance = EventBatcher.instance;
        // The first view to get here creates the shared instance, and later views reuse it.
        if (instance == null) {
            instance = new EventBatcher();
            EventBatcher.instance = instance;
        }
        selection = instance;
        adapter.selection = instance;
        // All of these observers use the view lifecycle owner, so LiveData removes them when the
        // view is destroyed and adds fresh ones on the next onViewCreated.
        instance.observe(getViewLifecycleOwner(), new DevListObserver(this, (byte) 0));
        selection.sink.observe(getViewLifecycleOwner(), new DevListObserver(this, (byte) 1));
        this.devViewModel.sortOrder.observe(getViewLifecycleOwner(), new DevListObserver(this, (byte) 2));
        this.devViewModel.filter.observe(getViewLifecycleOwner(), new DevListObserver(this, (byte) 3));

        // List results go to ListResultHandler with the placeholder, progress view and root view.
        this.devViewModel.devList.observe(getViewLifecycleOwner(), new ListResultHandler(this, placeholder, progressBar, view, (byte) 2));
        this.devViewModel.query.observe(getViewLifecycleOwner(), new DevListObserver(this, (byte) 4));

        // A pull-to-refresh gesture is handled by DevListActionHandler with this fragment.
        swipeRefreshLayout.setOnRefreshListener(new DevListActionHandler(this));

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

        // Only the folder-picker result (request code 329) counts, and only when it succeeded and
        // carries a URI; any other result is ignored.
        if (requestCode == 329 && resultCode == Activity.RESULT_OK && resultData != null && resultData.getData() != null) {
            int takeFlags = resultData.getFlags();
            // Keeps only the read and write grant bits from the returned flags: for example, read
            // plus write plus persistable becomes read plus write, the form
            // takePersistableUriPermission accepts.
            takeFlags &= Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;

            requireContext().getContentResolver().takePersistableUriPermission(resultData.getData(), takeFlags);

            // Stores the URI string under "pbdsfs" and "FOLDER" under "pbl", the key
            // showBackupDialog checks first.
            FeatureFlags.putString("pbdsfs", resultData.getData().toString());
            FeatureFlags.putString("pbl", "FOLDER");
        }
    }

    @Override
    public final void onBackupPermissionChanged(int requestCode, String permission) {
        // After the superclass handles the change, the backup dialog decision is run again.
        super.onBackupPermissionChanged(requestCode, permission);

        showBackupDialog();
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Turns on options-menu callbacks; onCreate then attaches the back-press callback to the
        // activity's dispatcher.
        setHasOptionsMenu(true);

        ((MainActivity) activityRef.get()).getOnBackPressedDispatcher().addCallback(this, this.backPressCallback);

        // The handler runs on the main thread, and onDestroy clears its pending work.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps the menu from holding duplicate items when it is inflated again.
        menu.clear();
        inflater.inflate(R.menu.menu_main, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here; the fragment manager adds the returned view itself.
        rootView = inflater.inflate(R.layout.devlist_fragment, container, false);
        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Drops the reference to the inflated layout once the fragment itself is destroyed.
        if (rootView != null) {
            rootView = null;
        }
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The item id is read but not used; returning false leaves the click unconsumed.
        item.getItemId();
        return false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            // Dismisses the popup helper and the "more" popup menu, so neither is still open when
            // the screen comes back.
            if (pendingTask != null) {
                pendingTask.dismiss();
            }
        } catch (Exception ignored) {

        }
        if (this.viewModelProvider != null) {
            this.viewModelProvider.dismiss();
        }
    }


    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    public final void onStart() {
        super.onStart();
    }

}
