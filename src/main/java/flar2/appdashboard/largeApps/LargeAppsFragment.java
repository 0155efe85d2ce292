/*
 * Builds a list screen backed by two view models. An activity-scoped GlideImageLoader is fetched
 * in onCreate and passed to the AppListAdapter2 of kind 6. A fragment-scoped StorageViewModel is
 * created in onViewCreated: its appsData feeds the list, placeholder and spinners through
 * ListResultHandler, and its statusData carries results of the wipe actions to
 * LargeAppsActionHandler. Because sizeViewModel only exists after onViewCreated, the calls in
 * onResume, the options menu and runAction depend on that order, which the fragment lifecycle
 * provides. Selection is kept in the static QueryManager.instance, shared across instances.
 * runAction applies a bar action to a copy of the selected packages, then clears the selection and
 * reloads. The options menu toggles the "pssla" flag and reloads, or navigates to the ignored-apps
 * screen.
 */
package flar2.appdashboard.largeApps;

import kotlin.jvm.JvmClassMappingKt;
import androidx.fragment.app.FragmentActivity;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelProvider;
import android.os.Bundle;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.checkbox.MaterialCheckBox;

import flar2.appdashboard.MainActivity;
import flar2.appdashboard.MainApp;
import flar2.appdashboard.utils.Tools;
import flar2.appdashboard.R;

import java.util.ArrayList;
import java.util.Objects;

import unnamed.StorageViewModel;
import unnamed.ListResultHandler;
import unnamed.TaggedTask;
import unnamed.AppListAdapter2;
import unnamed.FeatureFlags;
import androidx.navigation.fragment.NavHostFragment;
import unnamed.GlideImageLoader;
import unnamed.ConsumerDispatch;
import unnamed.CheckBoxObserver;
import unnamed.AppHolder;
import unnamed.ActionModeHelper;
import unnamed.ClickActionListener;
import unnamed.ArchiveUtils;
import unnamed.TaggedClickListener;
import unnamed.QueryManager;
import androidx.appcompat.app.ActionBar;
import unnamed.ActionCallback;
import unnamed.CabActionItem;
import unnamed.AppShellUtils;
import unnamed.BackPressHandler;
import unnamed.LargeAppsActionHandler;

/**
 * Implementing ActionCallback.Owner routes each ActionCallback built for the selection bar into
 * runAction with its kind.
 */
public class LargeAppsFragment extends AppHolder implements ActionCallback.Owner {

    public Toolbar toolbar;
    public GlideImageLoader viewModel;
    public AppListAdapter2 adapter;
    public View rootView;
    /**
     * This uses kind 11, where IgnoredAppsFragment uses kind 10. It is registered in onCreate
     * against this fragment's lifecycle.
     */
    public final BackPressHandler backCallback = new BackPressHandler(this, (byte) 11);
    /**
     * Null until onViewCreated, and assigned again on each new view. The store returns the same
     * instance until the fragment itself is destroyed.
     */
    public StorageViewModel sizeViewModel;
    public View actionModeView;
    public View actionBarView;
    public TextView actionModeCount;
    public TextView actionModeSize;
    public QueryManager selection;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backCallback);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected would not be called for
        // this fragment.
        setHasOptionsMenu(true);
        // Activity-scoped view model
        FragmentActivity activity = requireActivity();
        ViewModelStore store = activity.getViewModelStore();
        ViewModelProvider.Factory factory = activity.getDefaultViewModelProviderFactory();
        CreationExtras extras = activity.getDefaultViewModelCreationExtras();
        ViewModelProvider provider = new ViewModelProvider(store, factory, extras);
        KClass modelClass = Reflection.getOrCreateKotlinClass(GlideImageLoader.class);
        String name = modelClass.getQualifiedName();
        if (name == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        viewModel = (GlideImageLoader) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(name), JvmClassMappingKt.getJavaClass(modelClass));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.large_apps_fragment, container, false);
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        requireActivity().getWindow().setStatusBarColor(requireActivity().getColor(R.color.background));
        toolbar = view.findViewById(R.id.toolbar);
        ((MainActivity) AppHolder.activityRef.get()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((MainActivity) AppHolder.activityRef.get()).getSupportActionBar();
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        AppBarLayout appBarLayout = (AppBarLayout) toolbar.getParent();
        appBarLayout.setOutlineProvider(null);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        requireActivity();
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Unlike IgnoredAppsFragment, the adapter is built from a kind byte instead of an initial
        // list. Its rows arrive later through the appsData observer.
        adapter = new AppListAdapter2(viewModel, requireContext(), (byte) 6);
        adapter.fragment = this;
        recyclerView.setAdapter(adapter);

        View progressBar = view.findViewById(R.id.progressbar);
        progressBar.setVisibility(View.VISIBLE);

        View placeholder = view.findViewById(R.id.placeholder);
        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipe_container);
        // Fragment-scoped view model
        ViewModelStore store = getViewModelStore();
        ViewModelProvider.Factory factory = getDefaultViewModelProviderFactory();
        CreationExtras extras = getDefaultViewModelCreationExtras();
        ViewModelProvider provider = new ViewModelProvider(store, factory, extras);
        KClass modelClass = Reflection.getOrCreateKotlinClass(StorageViewModel.class);
        String name = modelClass.getQualifiedName();
        // The throw also skips all setup below: observers, refresh listener, action bar and
        // selection wiring.
        if (name == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        sizeViewModel = (StorageViewModel) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(name), JvmClassMappingKt.getJavaClass(modelClass));
        // ListResultHandler receives the refresh layout, placeholder and spinner that appsData
        // updates need.
        sizeViewModel.appsData.observe(getViewLifecycleOwner(), new ListResultHandler(this, swipeRefreshLayout, placeholder, progressBar, (byte) 4));
        // runAction posts "CACHE_DELETED", "DATA_DELETED" or "ERROR" into statusData from a pool
        // thread, and this observer receives those strings on the main thread.
        sizeViewModel.statusData.observe(getViewLifecycleOwner(), new LargeAppsActionHandler(this, (byte) 0));
        swipeRefreshLayout.setOnRefreshListener(new TaggedTask(this, (byte) 18));
        actionModeView = view.findViewById(R.id.actionMode);
        actionModeView.setVisibility(View.GONE);
        actionBarView = ActionModeHelper.createActionBar(requireActivity(), getLayoutInflater(), R.layout.large_apps_contextual_action_bar);

        actionModeCount = rootView.findViewById(R.id.action_mode_count);
        actionModeSize = rootView.findViewById(R.id.action_mode_size);

        ImageView close = rootView.findViewById(R.id.action_mode_close);
        close.setOnClickListener(new TaggedClickListener(this, (byte) 19));

        // flagDangerous is true when either "pr" or "ps" is set, the same test that picks the
        // uninstall path in runAction. flagEnabled also requires the device not to be low-end. For
        // example, with "pr" set on a low-end device, Wipe data is shown and Wipe cache is hidden.
        boolean flagDangerous = FeatureFlags.isEnabled("pr") || FeatureFlags.isEnabled("ps");
        boolean isLowEnd = AppShellUtils.isLowEndDevice(requireContext());
        boolean flagEnabled = !isLowEnd && flagDangerous;

        // The list order is the order on the bar: ignore, archive, uninstall, wipe cache, wipe
        // data. Each item carries its own ActionCallback kind.
        ArrayList<CabActionItem> actions = new ArrayList<>();
        String str = getString(R.string.ignore);
        ActionCallback actionCallback = new ActionCallback(this, (byte) 4);
        actions.add(new CabActionItem(str, R.drawable.ic_hide, actionCallback));
        str = getString(R.string.archive);
        actionCallback = new ActionCallback(this, (byte) 5);
        CabActionItem actionItem = new CabActionItem(str, R.drawable.ic_archive, actionCallback);
        // Archive appears only where ArchiveUtils reports support. Uninstall and Ignore are always
        // visible.
        actionItem.visible = ArchiveUtils.isArchiveSupported();
        actions.add(actionItem);
        str = getString(R.string.uninstall);
        actionCallback = new ActionCallback(this, (byte) 0);
        actions.add(new CabActionItem(str, R.drawable.ic_action_uninstall, actionCallback));
        str = getString(R.string.wipe_cache);
        actionCallback = new ActionCallback(this, (byte) 1);
        actionItem = new CabActionItem(str, R.drawable.ic_action_wipe_cache_dark, actionCallback);
        actionItem.visible = flagEnabled;
        actions.add(actionItem);
        str = getString(R.string.wipe_data);
        actionCallback = new ActionCallback(this, (byte) 2);
        actionItem = new CabActionItem(str, R.drawable.ic_action_wipe_dark, actionCallback);
        actionItem.visible = flagDangerous;
        actions.add(actionItem);

        LinearLayout linearLayout = (LinearLayout) actionBarView;
        AppShellUtils.setCabActions(linearLayout, actions);

        // Shared selection state, created on first use
        QueryManager manager = QueryManager.instance;
        // totalSize is reset only when the shared manager is first created. A later fragment that
        // reuses the manager keeps both the existing selection and the existing total.
        if (manager == null) {
            manager = new QueryManager((byte) 1);
            QueryManager.instance = manager;
            QueryManager.totalSize = 0L;
        }
        selection = manager;
        adapter.filterSet = manager;
        // Bound to the view lifecycle, so the handler stops with the view. A rebuilt view
        // registers afresh against the same manager.
        manager.observe(getViewLifecycleOwner(), new LargeAppsActionHandler(this, (byte) 1));

        MaterialCheckBox checkAll = view.findViewById(R.id.check_all);

        View toggleCheck = view.findViewById(R.id.select_layout);
        toggleCheck.setOnClickListener(new ClickActionListener(this, checkAll, (byte) 8));

        // This observer and the next receive the select-all checkbox and keep it in step with the
        // manager's count and checked state.
        selection.count.observe(getViewLifecycleOwner(), new ConsumerDispatch(this, checkAll, (byte) 19));
        selection.checked.observe(getViewLifecycleOwner(), new CheckBoxObserver(checkAll, (byte) 2));
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_system, menu);
        MenuItem hideSystem = menu.findItem(R.id.action_show_system);
        // The item is checked when "pssla" is off. For example, if "pssla" is true, the item
        // starts unchecked.
        hideSystem.setChecked(!FeatureFlags.isEnabled("pssla"));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_show_system) {
            // Each tap flips the flag and sets the check mark to the new opposite of the flag,
            // keeping the rule used when the menu is built. The reload then applies the new
            // setting to the list.
            if (FeatureFlags.isEnabled("pssla")) {
                item.setChecked(true);
                FeatureFlags.setFlag("pssla", false);
            } else {
                item.setChecked(false);
                FeatureFlags.setFlag("pssla", true);
            }
            sizeViewModel.reload();
            return true;
        } else if (item.getItemId() == R.id.action_ignored_apps) {
            // Navigates with no arguments, options or extras.
            NavHostFragment.findNavController(this).navigate(R.id.action_to_ignoredAppsFragment, null, null, null);
            return true;
        }
        // Returning false lets other handlers, such as the activity's up or home handling, process
        // the item.
        return false;
    }

    /**
     * The selection bar's actions (ActionCallback kinds): 4 ignore (the apps join the ignored set
     * "ppia" and leave the list), 5 archive, 0 uninstall (the system's uninstaller, or after a
     * question through the root or Shizuku shell), 1 wipe cache and 2 wipe data (after a question;
     * the status shows in a snackbar).
     */
    @Override
    public final void runAction(byte kind) {
        // The copy is what the dialogs and background lambdas below read. It is detached from the
        // selection that is cleared at the end of this method, before any dialog is answered.
        ArrayList<String> selected = new ArrayList<>(selection.getItems());
        // The Application is captured so the pool-thread work below does not hold the activity.
        android.app.Application app = requireActivity().getApplication();
        switch (kind) {
            case 4: {
                // The packages are merged into the stored set, so a package that is already
                // ignored is not added twice. The whole set is then written back.
                java.util.HashSet<String> ignored = FeatureFlags.getStringSet("ppia");
                ignored.addAll(selected);
                FeatureFlags.putStringSet("ppia", ignored);
                android.widget.Toast.makeText(requireContext(), R.string.app_ignored, android.widget.Toast.LENGTH_SHORT).show();
                break;
            }
            case 5:
                ArchiveUtils.archiveApps(requireActivity(), selected);
                break;
            case 0:
                // When neither "pr" nor "ps" is set, uninstalling goes straight to ResourceUtils.
                // Otherwise a dialog shows the package count, and only its positive button starts
                // uninstallInBackground.
                if (!FeatureFlags.isEnabled("pr") && !FeatureFlags.isEnabled("ps")) {
                    unnamed.ResourceUtils.uninstallPackage(requireActivity(), selected);
                } else {
                    new com.google.android.material.dialog.MaterialAlertDialogBuilder(requireContext(), R.style.AppTheme_AlertDialogTheme)
                            .setMessage(getString(R.string.uninstall_dialog_msg, selected.size())).setNegativeButton(android.R.string.cancel, null)
                            .setPositiveButton(R.string.uninstall, (dialog, which) -> unnamed.ActionRunnable.uninstallInBackground(selected)).show();
                }
                break;
            // Every kind other than 4, 5 and 0 lands here. Kind 1 means wipe cache, and any other
            // kind means wipe data; for example, kind 2 calls clearAppData and posts
            // "DATA_DELETED" on success.
            default: {
                // The runnable is handed to the dialog, and when run it queues the wipe on
                // MainApp.threadPool. postValue is used because the result is set from that pool
                // thread rather than the main thread.
                Runnable wipe = () -> MainApp.threadPool.execute(() -> sizeViewModel.statusData.postValue(kind == 1
                        ? (AppShellUtils.clearAppsCacheOnly(app, selected) ? "CACHE_DELETED" : "ERROR")
                        : (AppShellUtils.clearAppData(app, selected) ? "DATA_DELETED" : "ERROR")));
                (kind == 1 ? Tools.createWipeCacheDialog(requireActivity(), wipe, selected.size())
                        : Tools.createWipeDataDialog(requireActivity(), wipe, selected.size())).show();
            }
        }
        // Clearing and reloading happen as soon as the action is dispatched. A dialog shown above
        // is still open at this point, which is why the packages were copied first.
        selection.clear();
        sizeViewModel.reload();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloads on every resume, including the return from the system uninstaller or from the
        // ignored-apps screen, so changes made there appear in the list.
        sizeViewModel.reload();
    }
}
