/*
 * Shows the app list held by an activity-scoped AppSortViewModel, filtered by its queryInput. The
 * screen has a search field, swipe-to-refresh and a selection action bar whose buttons all route
 * through onScreenAction by kind number. The selection lives in a static SelectionTracker that the
 * adapter also holds; it and several view-model streams are observed with the view lifecycle
 * owner. Backing up goes through showBackupDialog, which picks a dialog from the backup-location
 * flag, storage permission and network state, and may start a service with the chosen packages. A
 * folder picked under request 329 is stored into the same flags.
 */
package flar2.appdashboard.notInstalled;

import kotlin.jvm.JvmClassMappingKt;
import androidx.fragment.app.FragmentActivity;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelProvider;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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

import unnamed.ActionClickListener;
import unnamed.AlertDialogBuilder;
import unnamed.AlertParams;
import unnamed.AppContext;
import unnamed.AppSortViewModel;
import unnamed.AppUtilityHelper;
import unnamed.AppUtils;
import unnamed.BackPressHandler;
import unnamed.BackupClickListener;
import unnamed.BackupDialog;
import unnamed.ChangelogListener;
import unnamed.DeleteClickListener;
import unnamed.FeatureFlags;
import unnamed.FilterIndicatorObserver;
import unnamed.FocusListener;
import unnamed.GlideImageLoader;
import unnamed.ListDialogFragment;
import unnamed.TagsBottomSheetFragment;
import unnamed.ListResultHandler;
import unnamed.BackupFolderDialog;
import unnamed.MenuItemClickHandler;
import unnamed.NetworkUtils;
import unnamed.NotInstalledObserver;
import unnamed.PackageUtils;
import androidx.appcompat.view.menu.MenuPopupHelper;
import unnamed.BillingSyncRequest;
import unnamed.SearchState;
import unnamed.SearchTextWatcher;
import unnamed.SelectionTracker;
import unnamed.BackupDirListener;
import unnamed.SwipeRefreshListener;

/**
 * ActionClickListener.Screen lets the action-bar and search buttons call onScreenAction with their
 * kind byte.
 */
public class NotInstalledFragment extends AppContext implements ChangelogListener, ActionClickListener.Screen {
    /** The alert shown last (loading, network, backup ...). */
    public android.app.Dialog dialog;

    public RecyclerView recyclerView;
    /**
     * List adapter; it is given the same SelectionTracker as this fragment in onViewCreated.
     */
    public SearchState adapter;
    public AppSortViewModel notInstalledViewModel;

    public Toolbar toolbar;
    public ViewModelProvider provider;
    /**
     * Activity-scoped view model fetched in onCreate and passed to the adapter, so onCreate must
     * run before onViewCreated.
     */
    public GlideImageLoader backupViewModel;
    /**
     * Popup dismissed in onPause when present; any exception from dismissing is ignored.
     */
    public MenuPopupHelper pendingJob;
    public BackupDialog backupDialog;
    public ImageView clearButton;
    public ImageView searchIcon;
    public static final int INITIAL_STATE = 0;
    public long lastActionTime = 0;
    public SwipeRefreshLayout swipeRefresh;
    public EditText searchEdit;
    public Handler handler;
    /**
     * Root view from onCreateView; the action-bar controls are looked up through it, and it is set
     * to null in onDestroyView.
     */
    public View rootView;
    public boolean loading = false;
    /**
     * Same object as SelectionTracker.instance once onViewCreated has run.
     */
    public SelectionTracker selectionModel;
    public View actionModeBar;
    public TextView actionModeCount;

    /**
     * Registered in onCreate against this fragment's lifecycle, so the dispatcher removes it when
     * the fragment is destroyed.
     */
    public final BackPressHandler eventHandler =
            new BackPressHandler(this, (byte) 16);

    public NotInstalledFragment() {
        // Required empty public constructor
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
        ((MainActivity) activityRef.get()).getOnBackPressedDispatcher().addCallback(this, eventHandler);
        // Main-thread handler whose queue is cleared in onDestroyView.
        handler = new Handler(Looper.getMainLooper());

        // Activity-scoped view model lookup
        FragmentActivity activity = requireActivity();
        ViewModelStore store = activity.getViewModelStore();
        ViewModelProvider.Factory factory = activity.getDefaultViewModelProviderFactory();
        CreationExtras extras = activity.getDefaultViewModelCreationExtras();
        ViewModelProvider modelProvider = new ViewModelProvider(store, factory, extras);
        KClass modelClass = Reflection.getOrCreateKotlinClass(GlideImageLoader.class);
        String className = modelClass.getQualifiedName();
        if (className == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // Uses the same default key as ViewModelProvider.get(Class), so anything on this activity
        // asking for this class shares the instance.
        backupViewModel = (GlideImageLoader) modelProvider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className), JvmClassMappingKt.getJavaClass(modelClass));

    }

    @Override
    public final void onResume() {
        super.onResume();

    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public final void onBackupTag(int i, String packageName) {
        // After the base handling, this always continues to the backup flow, which works on the
        // current selection rather than on packageName.
        super.onBackupTag(i, packageName);
        showBackupDialog();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        ((MainActivity) activityRef.get()).getWindow().setStatusBarColor(((Context) activityRef.get()).getColor(android.R.color.transparent));

        // The enter transition is held while the toolbar, search field and refresh views are set
        // up, and resumes at startPostponedEnterTransition later in this same call.
        postponeEnterTransition();

        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(null);
        toolbar.inflateMenu(R.menu.menu_main);

        toolbar.setOnMenuItemClickListener(new MenuItemClickHandler());
        AppBarLayout appbar = view.findViewById(R.id.appbar);


        MaterialCardView searchBox = view.findViewById(R.id.toolbar_search);
        searchBox.setVisibility(View.VISIBLE);

        appbar.setOutlineProvider(null);

        searchEdit = view.findViewById(R.id.search_edittext);
        searchEdit.setHint(requireActivity().getString(R.string.search_uninstalled));

        clearButton = view.findViewById(R.id.search_clear);
        searchIcon = view.findViewById(R.id.search_icon);

        clearButton.setVisibility(View.GONE);
        searchEdit.setVisibility(View.VISIBLE);

        // The search icon sends kind 7 (toggle search), the clear button kind 8 and the sort
        // button kind 9, all dispatched in onScreenAction.
        searchIcon.setOnClickListener(new ActionClickListener(this, (byte) 7));

        SearchTextWatcher inputHandler = new SearchTextWatcher(this, (byte) 8);
        searchEdit.addTextChangedListener(inputHandler);

        FrameLayout searchBar = view.findViewById(R.id.toolbar_container);

        searchEdit.setOnFocusChangeListener(new FocusListener(this, searchBar, (byte) 5));

        clearButton.setOnClickListener(new ActionClickListener(this, (byte) 8));

        ImageView sortFilter = view.findViewById(R.id.sort_filter);
        sortFilter.setOnClickListener(new ActionClickListener(this, (byte) 9));

        ImageView filterIndicator = view.findViewById(R.id.filter_indicator);

        swipeRefresh = view.findViewById(R.id.swipe_container);
        // The spinner moves from 48dp to 162dp from the top, and a 160dp pull triggers a refresh.
        swipeRefresh.setProgressViewOffset(false, Tools.dpToPx((Context) activityRef.get(), 48), Tools.dpToPx((Context) activityRef.get(), 162));
        swipeRefresh.setDistanceToTriggerSync(Tools.dpToPx((Context) activityRef.get(), 160));

        View placeholder = view.findViewById(R.id.placeholder);
        View progress = view.findViewById(R.id.progress);
        progress.setVisibility(View.VISIBLE);
        startPostponedEnterTransition();

        // View model shared with the hosting activity
        androidx.fragment.app.FragmentActivity owner = (androidx.fragment.app.FragmentActivity) activityRef.get();
        ViewModelStore store = owner.getViewModelStore();
        ViewModelProvider.Factory factory = owner.getDefaultViewModelProviderFactory();
        CreationExtras extras = owner.getDefaultViewModelCreationExtras();
        ViewModelProvider modelProvider = new ViewModelProvider(store, factory, extras);
        KClass modelClass = Reflection.getOrCreateKotlinClass(AppSortViewModel.class);
        String className = modelClass.getQualifiedName();
        if (className == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // queryInput is reset to an empty string right after this, so each new view starts
        // unfiltered. The kind 4 observer registered below receives that empty value once the view
        // becomes active.
        notInstalledViewModel = (AppSortViewModel) modelProvider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className), JvmClassMappingKt.getJavaClass(modelClass));

        // Initialize the queryInput LiveData
        notInstalledViewModel.queryInput.setValue("");

        recyclerView = view.findViewById(R.id.app_usage_recyclerview);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(requireActivity());
        recyclerView.setLayoutManager(layoutManager);

        // Takes backupViewModel, which onCreate has set, plus this fragment for callbacks.
        adapter = new SearchState(backupViewModel, getAppContext(), this);
        recyclerView.setAdapter(adapter);

        BillingSyncRequest scrollbarBuilder = new BillingSyncRequest(recyclerView);
        scrollbarBuilder.applyStyle();
        scrollbarBuilder.build();

        // Created on first use
        androidx.lifecycle.MutableLiveData<Boolean> lastItemObserver = notInstalledViewModel.lastItem;
        // The created LiveData is stored back on the view model, so later views reuse it and its
        // latest value instead of starting again from TRUE.
        if (lastItemObserver == null) {
            lastItemObserver = new androidx.lifecycle.MutableLiveData<>(Boolean.TRUE);
            notInstalledViewModel.lastItem = lastItemObserver;
        }
        lastItemObserver.observe(getViewLifecycleOwner(), new NotInstalledObserver(this, (byte) 5)::onResult);

        // The filter indicator image is updated from emptyState for as long as the view lives.
        notInstalledViewModel.emptyState.observe(getViewLifecycleOwner(), new FilterIndicatorObserver(filterIndicator, (byte) 5));

        actionModeBar = view.findViewById(R.id.actionMode);
        actionModeBar.setVisibility(View.GONE);

        // rootView is the tree returned by onCreateView, which is the same one passed in as view,
        // so these lookups find the action-bar controls.
        actionModeCount = rootView.findViewById(R.id.action_mode_count);

        ImageView actionModeClose = rootView.findViewById(R.id.action_mode_close);
        ImageView actionModeTag = rootView.findViewById(R.id.action_mode_tag);
        ImageView actionModeList = rootView.findViewById(R.id.action_mode_list);
        ImageView actionModeBackup = rootView.findViewById(R.id.action_mode_backup);
        ImageView actionModeUninstall = rootView.findViewById(R.id.action_mode_uninstall);
        ImageView actionModeMore = rootView.findViewById(R.id.action_mode_more);

        // These kinds (0 to 5) match the cases in onScreenAction, so changing a byte here changes
        // which action the button runs.
        actionModeClose.setOnClickListener(new ActionClickListener(this, (byte)  0));
        actionModeMore.setOnClickListener(new ActionClickListener(this, (byte)  1));
        actionModeList.setOnClickListener(new ActionClickListener(this, (byte)  2));
        actionModeTag.setOnClickListener(new ActionClickListener(this, (byte)  3));
        actionModeBackup.setOnClickListener(new ActionClickListener(this, (byte)  4));
        actionModeUninstall.setOnClickListener(new ActionClickListener(this, (byte)  5));

        // Shared selection instance, created on first use
        SelectionTracker sharedSelection = SelectionTracker.instance;
        // The static instance outlives this fragment. A selection made earlier survives view
        // recreation and is visible to any code that reads SelectionTracker.instance.
        if (sharedSelection == null) {
            sharedSelection = new SelectionTracker((byte) 2);
            SelectionTracker.instance = sharedSelection;
        }
        selectionModel = sharedSelection;

        // Giving the adapter the same tracker keeps the list and the action buttons working on one
        // selection.
        adapter.selectionModel = sharedSelection;

        // The tracker itself is observed as kind 0, and its selectedItems stream is observed as
        // kind 1 after a cast to LiveData.
        sharedSelection.observe(getViewLifecycleOwner(), new NotInstalledObserver(this, (byte) 0)::onResult);

        ((androidx.lifecycle.LiveData) selectionModel.selectedItems).observe(getViewLifecycleOwner(), new NotInstalledObserver(this, (byte) 1)::onResult);

        notInstalledViewModel.launchMediator.observe(getViewLifecycleOwner(), new NotInstalledObserver(this, (byte) 2)::onResult);

        notInstalledViewModel.updatesMediator.observe(getViewLifecycleOwner(), new NotInstalledObserver(this, (byte) 3)::onResult);

        // Displayed apps go to the result handler along with the root view, the placeholder and
        // the progress view shown above.
        notInstalledViewModel.displayedApps.observe(getViewLifecycleOwner(), new ListResultHandler(this, view, placeholder, progress, (byte) 8));

        notInstalledViewModel.queryInput.observe(getViewLifecycleOwner(), new NotInstalledObserver(this, (byte) 4)::onResult);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshListener(this));
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Any exception from dismiss is swallowed, so pausing always continues.
        try {
            if (pendingJob != null) {
                pendingJob.dismiss();
            }
        } catch (Exception e) {
            // do nothing
        }

        // provider holds no popup (nothing sets one), so there is nothing more to dismiss.
    }

    @Override
    public final void showDeleteDialog(String packageName, String label) {
        // The delete button hands packageName to a DeleteClickListener of kind 9; cancel only
        // closes the dialog.
        AlertDialogBuilder builder = new AlertDialogBuilder((Context) activityRef.get(), R.style.AppTheme_AlertDialogTheme);
        builder.setPositiveButton(requireActivity().getString(R.string.delete), new DeleteClickListener(this, packageName, (byte) 9));
        builder.setNegativeButton(android.R.string.cancel);
        Drawable appIcon = AppUtilityHelper.getCachedDrawable(packageName);
        AlertParams params = builder.params;
        params.icon = appIcon;
        params.title = getString(R.string.delete_appname, label);
        builder.setMessage(R.string.delete_app_msg);
        dialog = builder.create();

        // The dialog is always built and stored in dialog, but it is shown only while this
        // fragment is attached and before its state is saved.
        if (isAdded() && !isStateSaved()) {
            dialog.show();
        }
    }

    /**
     * Chooses among five outcomes. With no pbl flag it asks for a backup folder. An empty
     * selection does nothing. Under scoped storage it opens BackupDialog, or the folder dialog if
     * storage permission is missing. Otherwise it warns about no network or no Wi-Fi. If none of
     * these apply, it shows either the list dialog (flag pr) or a confirmation dialog that starts
     * the backup service.
     */
    public final void showBackupDialog() {
        // pbl holds the chosen backup location, which onActivityResult sets to FOLDER.
        if (FeatureFlags.isSet("pbl")) {
            ArrayList<String> list = selectionModel.getSelected();

            // The entry flar2.appdashboard is removed before the empty check, so a selection
            // holding only that entry leads to no dialog at all.
            list.remove("flar2.appdashboard");

            if (!list.isEmpty()) {

                // Every path in this branch returns, so the network checks below apply only when
                // scoped storage is off.
                if (NetworkUtils.isScopedStorage()) {

                    if (NetworkUtils.hasStoragePermission(getAppContext())) {
                        backupDialog = BackupDialog.newInstance(this, null);
                        try {
                            // DialogFragment.show throws IllegalStateException once the fragment
                            // manager has saved its state; that case is caught and the method
                            // simply returns.
                            backupDialog.show(getParentFragmentManager(), backupDialog.getTag());
                            return;
                        } catch (IllegalStateException e) {
                            return;
                        }
                    } else {
                        dialog = BackupFolderDialog.newInstance((Activity) activityRef.get());
                        if (this.isAdded() && !isStateSaved())
                            dialog.show();
                        return;
                    }

                }

                // No network is checked before no Wi-Fi. Both warnings show the primary backup
                // location label followed, on a new line, by the preferred backend.
                if (NetworkUtils.isNetworkUnavailable(getAppContext())) {

                    String header = requireActivity().getString(R.string.primary_backup_location) + "\n" + PackageUtils.getPreferredBackend(getAppContext());

                    int appIcon;
                    if (Tools.isDarkTheme(getAppContext())) {
                        appIcon = R.drawable.ic_wifi_off_dark;
                    } else {
                        appIcon = R.drawable.ic_wifi_off;
                    }

                    AlertDialogBuilder builder = new AlertDialogBuilder((Context) activityRef.get(), R.style.AppTheme_AlertDialogTheme);
                    // A null listener means OK only closes the dialog.
                    builder.setPositiveButton(requireActivity().getString(android.R.string.ok), null);
                    AlertParams params = builder.params;
                    params.title = requireActivity().getString(R.string.check_network);
                    params.iconId = appIcon;
                    params.message = header;
                    dialog = builder.create();

                    if (isAdded() && !isStateSaved()) {
                        dialog.show();
                    }

                } else if (NetworkUtils.isWifiUnavailable(getAppContext())) {

                    String header = requireActivity().getString(R.string.primary_backup_location) + "\n" + PackageUtils.getPreferredBackend(getAppContext());

                    int appIcon;
                    if (Tools.isDarkTheme(getAppContext())) {
                        appIcon = R.drawable.ic_wifi_off_dark;
                    } else {
                        appIcon = R.drawable.ic_wifi_off;
                    }

                    AlertDialogBuilder builder = new AlertDialogBuilder((Context) activityRef.get(), R.style.AppTheme_AlertDialogTheme);
                    // Here the single button uses the cancel label and also only closes the
                    // dialog.
                    builder.setPositiveButton(requireActivity().getString(android.R.string.cancel), null);
                    AlertParams params = builder.params;
                    params.title = requireActivity().getString(R.string.wifi_not_connected);
                    params.iconId = appIcon;
                    params.message = header;
                    dialog = builder.create();

                    if (isAdded() && !isStateSaved()) {
                        dialog.show();
                    }

                } else {
                    // With pr enabled, the list dialog takes the selection and the confirmation
                    // dialog below is skipped.
                    if (FeatureFlags.isEnabled("pr")) {
                        ListDialogFragment listDialogFragment = ListDialogFragment.newInstance(list);
                        listDialogFragment.show(((MainActivity) activityRef.get()).getSupportFragmentManager(), "TAG");
                    } else {

                        String message;

                        // One package names the app by its label; for three packages the message
                        // is backup_dialog_msg filled with 3.
                        if (list.size() == 1) {
                            message = requireActivity().getString(R.string.backup_dialog_msg_one, AppUtils.getAppLabel(getAppContext(), list.get(0)));
                        } else {
                            message = requireActivity().getString(R.string.backup_dialog_msg, list.size());
                        }

                        AlertDialogBuilder builder = new AlertDialogBuilder((Context) activityRef.get(), R.style.AppTheme_AlertDialogTheme);
                        builder.setNegativeButton(requireActivity().getString(android.R.string.cancel), null);
                        // The selection is copied into an array now, so the OK handler sends the
                        // packages as they were when the dialog was built.
                        final String[] backupPackages = list.toArray(new String[0]);
                        // OK starts the backup service with the selected packages.
                        builder.setPositiveButton(requireActivity().getString(android.R.string.ok), (d, w) -> {
                            Intent backupIntent = NetworkUtils.createServiceIntent(getAppContext());
                            backupIntent.putExtra("packages", backupPackages);
                            getAppContext().startService(backupIntent);
                        });
                        builder.params.message = message;
                        dialog = builder.create();

                        if (isAdded() && !isStateSaved()) {
                            dialog.show();
                        }
                    }
                }
            }
        } else {

            Drawable appIcon;

            if (Tools.isDarkTheme((Context) activityRef.get())) {
                appIcon = ((Context) activityRef.get()).getDrawable(R.drawable.ic_action_folder_dark);
            } else {
                appIcon = ((Context) activityRef.get()).getDrawable(R.drawable.ic_action_folder);
            }

            AlertDialogBuilder builder = new AlertDialogBuilder((Context) activityRef.get(), R.style.AppTheme_AlertDialogTheme);
            AlertParams params = builder.params;
            // Without a backup location, the only button sets one through a BackupDirListener of
            // kind 0.
            builder.setPositiveButton(requireActivity().getString(R.string.set_backupdir), new BackupDirListener(this, (byte) 0));
            params.title = requireActivity().getString(R.string.set_backupdir_msg);
            params.icon = appIcon;
            params.message = requireActivity().getString(R.string.set_backupdir_hint);
            dialog = builder.create();

            if (isAdded() && !isStateSaved()) {
                dialog.show();
            }
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Clearing first means repeated calls do not add menu_main's items twice.
        menu.clear();
        menuInflater.inflate(R.menu.menu_main, menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        item.getItemId();

        // Returning false leaves the handling of every item to other handlers.
        return false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Kept in rootView because onViewCreated finds the action-bar controls through it.
        rootView = inflater.inflate(R.layout.notinstalled_fragment, container, false);

        return rootView;
    }

    @Override
    public final void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);

        // Acts only on request 329 with RESULT_OK and a non-null data URI; any other result leaves
        // the flags unchanged.
        if (request == 329) {
            if (result == Activity.RESULT_OK) {
                if (data != null) {
                    Uri saf = null;
                    if (data.getData() != null)
                        saf = data.getData();
                    if (saf != null) {
                        // Only the read and write grant bits are kept; for example, flags of 0x43
                        // (read, write and persistable) become 0x03.
                        int takeFlags = data.getFlags()
                                & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        // Persisting the grant keeps access to the picked tree after the app
                        // restarts.
                        getAppContext().getContentResolver().takePersistableUriPermission(data.getData(), takeFlags);

                        // Storing pbl as FOLDER sends showBackupDialog down its flagged path from
                        // now on, with the folder URI kept under pbdsfs.
                        FeatureFlags.putValue("pbdsfs", data.getData().toString());
                        FeatureFlags.putValue("pbl", "FOLDER");
                    }
                }
            }
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            // Drops the reference so the fragment does not hold the destroyed view tree.
            rootView = null;
        }

        if (handler != null) {
            // A null token removes all pending callbacks and messages.
            handler.removeCallbacksAndMessages(null);
        }

    }


    /**
     * The bar buttons: 0 ends the selection, 2 lists the selected apps (backup list dialog), 3 tags
     * them, 4 backs them up, 5 uninstalls them (system uninstall, request 322); 7 opens or closes
     * the search field, 8 clears it. 1 (more), 6 and 9 (sort) have no action of their own here.
     */
    @Override
    public final void onScreenAction(byte kind, Object subject) {
        switch (kind) {
            case 0:
                selectionModel.clearSelection();
                break;
            case 2:
                // Nothing is shown for an empty selection.
                if (!selectionModel.getSelected().isEmpty()) {
                    ListDialogFragment.newInstance(selectionModel.getSelected()).show(requireActivity().getSupportFragmentManager(), "TAG");
                }
                break;
            case 3:
                // Skipped once the parent fragment manager has saved its state, because showing
                // the sheet then would throw. The sheet gets its own copy of the selection under
                // appList.
                if (!getParentFragmentManager().isStateSaved()) {
                    TagsBottomSheetFragment tagSheet = new TagsBottomSheetFragment();
                    Bundle tagArgs = new Bundle();
                    tagArgs.putStringArrayList("appList", new ArrayList<>(selectionModel.getSelected()));
                    tagSheet.setArguments(tagArgs);
                    tagSheet.show(getParentFragmentManager(), "TAG");
                }
                break;
            case 4:
                showBackupDialog();
                break;
            case 5:
                try {
                    // Each selected package gets its own uninstall screen under request 322. An
                    // ActivityNotFoundException ends the loop early, so later packages are not
                    // attempted, and a toast is shown instead.
                    for (String pkg : selectionModel.getSelected()) {
                        Intent intent = new Intent(Intent.ACTION_DELETE, android.net.Uri.parse("package:" + pkg));
                        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                        startActivityForResult(intent, 322);
                    }
                } catch (android.content.ActivityNotFoundException e) {
                    android.widget.Toast.makeText(requireContext(), R.string.activity_not_found, android.widget.Toast.LENGTH_SHORT).show();
                }
                break;
            case 7:
                // With the field unfocused and empty, this opens search and shows the keyboard.
                // Otherwise the field is unfocused, emptied and the keyboard is hidden.
                if (!searchEdit.hasFocus() && searchEdit.getText().length() <= 0) {
                    searchEdit.requestFocus();
                    android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(searchEdit, 0);
                    }
                } else {
                    searchEdit.clearFocus();
                    searchEdit.setText("");
                    android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                    }
                }
                break;
            case 8:
                // Only the text is cleared; focus and the keyboard stay as they are.
                searchEdit.setText("");
                break;
            default:
                break;
        }
    }
}
