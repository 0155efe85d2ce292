/*
 * Shows the apps of one category, named by the "title" argument, as a selectable list with a
 * contextual action bar. onCreate reads the arguments, registers a back-press callback, starts a
 * permissions scan for the two risk categories and gets an activity-scoped view model.
 * onViewCreated then sets the toolbar and menu for that category and feeds the adapter from a
 * fragment-scoped view model's monitored-apps data. It also builds the action-bar items and links
 * the adapter and select-all box to a selection state shared across instances. Row taps open a
 * bottom sheet or navigate to details, and trusted apps are kept in the "ppts" set, which
 * showAddTrustedApps extends.
 */
package flar2.appdashboard.permissionsSummary.apps;

import unnamed.PermissionScanner;

import java.util.List;

import android.content.pm.PackageManager;

import android.content.Context;

import kotlin.reflect.KClass;

import kotlin.jvm.internal.Reflection;

import kotlin.jvm.JvmClassMappingKt;

import androidx.navigation.fragment.NavHostFragment;

import androidx.lifecycle.viewmodel.CreationExtras;

import androidx.lifecycle.ViewModelStore;

import androidx.lifecycle.ViewModelProvider;

import androidx.fragment.app.FragmentActivity;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AppCompatActivity;

import android.content.pm.ApplicationInfo;
import android.content.res.ColorStateList;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.MediatorLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import flar2.appdashboard.R;
import flar2.appdashboard.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import unnamed.ActionClickListener;
import unnamed.ActionModeHelper;
import unnamed.AppActionCallback;
import unnamed.AppInfoListener;
import unnamed.AppListAdapter2;
import unnamed.AppListObserver;
import unnamed.AppOptionsBottomSheet;
import unnamed.AppShellUtils;
import unnamed.AppUtils;
import unnamed.BackPressHandler;
import unnamed.CabActionListener;
import unnamed.CabCheckboxSync;
import unnamed.CabActionItem;
import unnamed.ConsumerDispatch;
import unnamed.FeatureFlags;
import unnamed.ForwardingListener;
import unnamed.GlideImageLoader;
import unnamed.SimpleClickListener;
import unnamed.SyncController;
import unnamed.SyncObserver;
import unnamed.TagSelectionState;

public class AppsFragment extends Fragment implements AppInfoListener, AppActionCallback {

    /**
     * Read from the "appPermissionMap" argument by a serializable cast; stays null when there are
     * no arguments or the key is absent.
     */
    public HashMap appPermissionMap;
    /**
     * The "title" argument. It picks the toolbar title, the menu, the action-bar items and whether
     * select-all is shown: "TRUSTED_APPS", "HIGH_RISK", "MEDIUM_RISK", "special_access" or
     * "accessibility" are matched exactly, and any other text is formatted into a title.
     */
    public String category;
    /**
     * Kept so that onPause can dismiss the bottom sheet still open, then drop the reference.
     */
    public AppOptionsBottomSheet permissionsDialog;
    /**
     * Comes from the activity's view-model store, so every fragment of that activity that asks for
     * it the same way gets the same instance; its glide field is handed to the list adapter.
     */
    public GlideImageLoader permissionsViewModel;
    public TextView actionModeCount;
    /**
     * True only for "TRUSTED_APPS". It is reset at each onViewCreated because the fragment object
     * can outlive its view.
     */
    public boolean trustedMode;
    public Toolbar toolbar;
    public View rootView;
    public View actionBarView;
    public View actionModeView;
    /**
     * The trusted-apps picker from showAddTrustedApps; dismissed on pause and before a new one is
     * built.
     */
    public AlertDialog dialog;
    public SyncController appsViewModel;
    /**
     * The shared TagSelectionState instance; clearSelection empties it.
     */
    public TagSelectionState selectionModel;
    public final BackPressHandler lifecycleObserver = new BackPressHandler(this, (byte) 2);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            appPermissionMap = (HashMap) args.getSerializable("appPermissionMap");
            category = args.getString("title");
        }
        // Tying the callback to this fragment's lifecycle makes the dispatcher enable it only
        // while the fragment is started and remove it when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, lifecycleObserver);
        // Precondition: the arguments must carry "title", since category is dereferenced here and
        // throughout onViewCreated.
        if (category.equals("HIGH_RISK") || category.equals("MEDIUM_RISK")) loadData();

        // View model scoped to the host activity
        FragmentActivity activity = requireActivity();
        // The activity's store and default factory and extras, rather than the fragment's own,
        // scope this model to the activity.
        ViewModelStore store = activity.getViewModelStore();
        ViewModelProvider.Factory factory = activity.getDefaultViewModelProviderFactory();
        CreationExtras extras = activity.getDefaultViewModelCreationExtras();
        ViewModelProvider provider = new ViewModelProvider(store, factory, extras);
        KClass modelClass = Reflection.getOrCreateKotlinClass(GlideImageLoader.class);
        String qualifiedName = modelClass.getQualifiedName();
        if (qualifiedName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // The key mirrors ViewModelProvider's default "DefaultKey:" plus qualified name, so the
        // instance is the same one a plain get(class) call would return.
        permissionsViewModel = (GlideImageLoader) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName), JvmClassMappingKt.getJavaClass(modelClass));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.permissions_apps_fragment, container, false);
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Cleared first so a view rebuilt for another visit never keeps a stale trusted flag.
        trustedMode = false;

        FloatingActionButton fab = view.findViewById(R.id.fab);
        fab.setVisibility(View.GONE);
        toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) requireActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppBarLayout) toolbar.getParent()).setOutlineProvider(null);

        switch (category) {
            case "TRUSTED_APPS":
                trustedMode = true;
                toolbar.setTitle(requireActivity().getString(R.string.trusted_apps));
                fab.setVisibility(View.VISIBLE);
                fab.setOnClickListener(new SimpleClickListener(this, (byte) 0));
                break;
            case "HIGH_RISK":
                toolbar.setTitle(requireActivity().getString(R.string.high_risk));
                break;
            case "MEDIUM_RISK":
                toolbar.setTitle(requireActivity().getString(R.string.medium_risk));
                break;
            case "special_access":
                toolbar.setTitle(requireActivity().getString(R.string.special_access));
                break;
            case "accessibility":
                toolbar.setTitle(requireActivity().getString(R.string.accessibility));
                break;
            default:
                // Fallback title: the raw category, used unchanged if formatting throws.
                String formattedCategory = category;
                try {
                    // Keeps the text after the last dot and turns underscores into spaces:
                    // "android.permission.READ_CONTACTS" gives "READ_CONTACTS", then "READ
                    // CONTACTS", before Tools.capitalize. Without a dot, lastIndexOf gives -1, so
                    // the substring starts at 0 and covers the whole string.
                    formattedCategory = Tools.capitalize(formattedCategory.substring(formattedCategory.lastIndexOf(".") + 1).replace("_", " "));
                } catch (Exception e) {
                    //ignore
                }
                toolbar.setTitle(formattedCategory);
                break;
        }

        RecyclerView appListRecycler = view.findViewById(R.id.recyclerview);
        appListRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));

        // Starts empty; the monitored-apps observer below receives it and the data.
        AppListAdapter2 adapter = new AppListAdapter2(permissionsViewModel.glide, requireContext(), new ArrayList<>());
        adapter.fragment = this;
        appListRecycler.setAdapter(adapter);

        // Only the risk lists get the menu, whose settings item onCreateOptionsMenu turns into a
        // link to the trusted apps.
        if (category.equals("HIGH_RISK") || category.equals("MEDIUM_RISK")) {
            toolbar.inflateMenu(R.menu.menu_memory);
            toolbar.setOnMenuItemClickListener(new ForwardingListener(this));
            // The support action bar fills the toolbar's menu again from onCreateOptionsMenu.
            setHasOptionsMenu(true);

        }

        View progressbar = view.findViewById(R.id.progressbar);
        // Shown until data arrives; the observer is given the same view together with the swipe
        // container.
        progressbar.setVisibility(View.VISIBLE);

        // The set stored under "ppts", the same key that showAddTrustedApps writes; passed to the
        // list observer below.
        HashSet pkgs = FeatureFlags.getSet("ppts");

        ViewModelStore store = getViewModelStore();
        ViewModelProvider.Factory factory = this.getDefaultViewModelProviderFactory();
        CreationExtras extras = this.getDefaultViewModelCreationExtras();
        ViewModelProvider provider = new ViewModelProvider(store, factory, extras);
        KClass modelClass = Reflection.getOrCreateKotlinClass(SyncController.class);
        String qualifiedName = modelClass.getQualifiedName();
        if (qualifiedName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // Scoped to this fragment, unlike permissionsViewModel, so each AppsFragment on the back
        // stack has its own instance.
        appsViewModel = (SyncController) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName), JvmClassMappingKt.getJavaClass(modelClass));
        SwipeRefreshLayout swipeContainer = view.findViewById(R.id.swipe_container);
        swipeContainer.setOnRefreshListener(new ForwardingListener(this));

        // Create the monitored apps data on first use and feed it from the view model's source
        SyncController viewModel = appsViewModel;
        // Built once per view-model instance. Adding the same source again with a new observer
        // would make MediatorLiveData throw, and views can be created more than once for one
        // fragment.
        if (viewModel.monitoredApps == null) {
            viewModel.monitoredApps = new MediatorLiveData();
            viewModel.monitoredApps.addSource(viewModel.source, new SyncObserver(viewModel, (byte) 4));
        }
        // Observing with the view's lifecycle owner removes this observer when the view is
        // destroyed, so it never touches a dead adapter or layout.
        viewModel.monitoredApps.observe(getViewLifecycleOwner(), new AppListObserver(this, view, adapter, pkgs, swipeContainer, progressbar));

        actionModeView = view.findViewById(R.id.actionMode);
        // Hidden until a selection starts; clearSelection hides it again.
        actionModeView.setVisibility(View.GONE);
        // The contextual bar is inflated through the activity; its count label and close button
        // are then looked up in rootView.
        actionBarView = ActionModeHelper.inflateCab(requireActivity(), getLayoutInflater(), R.layout.permissions_apps_contextual_action_bar);
        actionModeCount = rootView.findViewById(R.id.action_mode_count);
        ((ImageView) rootView.findViewById(R.id.action_mode_close)).setOnClickListener(new SimpleClickListener(this, (byte) 1));

        // Trusted lists offer only removal; every other category offers trust and uninstall.
        ArrayList<CabActionItem> actionModeViewItems = new ArrayList<>();

        if (category.equals("TRUSTED_APPS")) {
            actionModeViewItems.add(new CabActionItem(getString(R.string.remove), R.drawable.ic_hide, new CabActionListener(this, (byte) 4)));
        } else {
            actionModeViewItems.add(new CabActionItem(getString(R.string.trust), R.drawable.ic_action_trusted, new CabActionListener(this, (byte) 5)));
            actionModeViewItems.add(new CabActionItem(getString(R.string.uninstall), R.drawable.ic_action_uninstall, new CabActionListener(this, (byte) 6)));
        }

        // Receives a copy of the list, not the list built here.
        AppShellUtils.setCabActions((LinearLayout) actionBarView, new ArrayList<>(actionModeViewItems));

        // Selection state is shared; create it on first use
        TagSelectionState state = TagSelectionState.instance;
        if (state == null) {
            state = new TagSelectionState((byte) 1);
            TagSelectionState.instance = state;
        }
        selectionModel = state;
        // The adapter reads the same selection object this fragment clears.
        adapter.filterSet = state;
        state.observe(getViewLifecycleOwner(), new ConsumerDispatch(this, fab, (byte) 9));

        MaterialCheckBox selectAllCheckBox = view.findViewById(R.id.check_all);
        View selectLayout = view.findViewById(R.id.select_layout);
        // Select-all is offered only for the two risk lists and the trusted list; the listener
        // below is set either way.
        if (!category.equals("HIGH_RISK") && !category.equals("MEDIUM_RISK") && !category.equals("TRUSTED_APPS")) {
            selectLayout.setVisibility(View.GONE);
        }

        selectLayout.setOnClickListener(new ActionClickListener(this, selectAllCheckBox, adapter, (byte) 0));

        // The select-all box and the adapter follow the selected items, and the box also follows
        // selection-change events.
        selectionModel.selectedItems.observe(getViewLifecycleOwner(), new ConsumerDispatch(adapter, selectAllCheckBox, (byte) 8));
        selectionModel.selectionChangeEvent.observe(getViewLifecycleOwner(), new CabCheckboxSync(selectAllCheckBox, (byte) 0));

    }

    /**
     * Left empty; this fragment takes no action on these app-info callbacks.
     */
    @Override
    public final void onAppInfoLoaded(ApplicationInfo appInfo) {

    }

    @Override
    public final void onAppInfoRefreshed(ApplicationInfo appInfo) {

    }

    /**
     * Opens the options bottom sheet for one package with its label from AppUtils, keeping it so
     * onPause can close it.
     */
    public final void onAppSelected(String packagename) {
        permissionsDialog = AppOptionsBottomSheet.newInstance(this, packagename, AppUtils.getAppLabel(requireContext(), packagename), false);
        permissionsDialog.show(getParentFragmentManager(), permissionsDialog.getTag());
    }

    /**
     * A trusted-list tap opens the same bottom sheet as onAppSelected. Any other list navigates to
     * the app's permissions with "packagename", a "color" taken from the row icon's dominant color
     * and, when a label is found, "appname".
     */
    public final void openAppDetails(ImageView appIcon, String packagename) {
        if (category.equals("TRUSTED_APPS")) {
            permissionsDialog = AppOptionsBottomSheet.newInstance(this, packagename, AppUtils.getAppLabel(requireContext(), packagename), false);
            permissionsDialog.show(getParentFragmentManager(), permissionsDialog.getTag());
        } else {
            Bundle appDetailBundle = new Bundle();
            appDetailBundle.putString("packagename", packagename);
            appDetailBundle.putInt("color", Tools.getDominantColor(requireActivity(), appIcon.getDrawable()));
            String appName = AppUtils.getAppLabel(requireContext(), packagename);
            if (null != appName) {
                appDetailBundle.putString("appname", appName);
            }
            try {
                // Navigating is skipped if the fragment is detached. The catch below ignores
                // failures such as an action the controller's current destination does not have,
                // so a late tap leaves the user where they are.
                if (isAdded() && getHost() != null) {
                    NavHostFragment.findNavController(this).navigate(R.id.action_appDetailFragment2_to_permissionsFragment, appDetailBundle, null, null);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The help item is dropped and the settings item reused as the entry to the trusted-apps list,
     * with its own title, icon and tint.
     */
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_memory, menu);
        menu.removeItem(R.id.action_help);
        MenuItem item = menu.findItem(R.id.action_settings);
        item.setTitle(requireActivity().getString(R.string.trusted_apps));
        item.setIcon(requireActivity().getDrawable(R.drawable.ic_perm_normal));
        item.setIconTintList(ColorStateList.valueOf(requireActivity().getColor(R.color.colorPrimary)));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Reopens this same fragment through a self-action with "TRUSTED_APPS" as title; it
        // returns true only when that navigation ran.
        if (item.getItemId() == R.id.action_settings) {
            Bundle bundle = new Bundle();
            bundle.putString("title", "TRUSTED_APPS");
            if (isAdded() && getHost() != null) {
                NavHostFragment.findNavController(this).navigate(R.id.action_appsFragment_to_appsFragment, bundle, null, null);
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onPause() {
        super.onPause();

        // The bottom sheet reference is cleared after dismissing, while the picker dialog
        // reference is kept and checked with isShowing next time.
        if (permissionsDialog != null) {
            permissionsDialog.dismiss();
            permissionsDialog = null;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /** A fresh permissions scan for the risk lists, so they open with current data. */
    public final void loadData() {
        PermissionScanner scanner = PermissionScanner.getInstance(requireContext());
        // Scans with the repository's current value as the package list; that value can be null if
        // nothing has been posted yet.
        scanner.loadPackages((List) scanner.repository.getValue());
    }

    /** Leaves selection: the selection is emptied and the selection bar hidden. */
    public final void clearSelection() {
        if (selectionModel != null) {
            // The emptied index is set back as the state's value so observers receive the empty
            // selection, and FALSE tells the select-all box that selection has ended.
            selectionModel.tagIndex.clear();
            selectionModel.setValue(selectionModel.tagIndex);
            selectionModel.selectionChangeEvent.setValue(Boolean.FALSE);
        }
        if (actionModeView != null) {
            actionModeView.setVisibility(View.GONE);
        }
    }

    /**
     * Lets the user pick installed apps (not system, not yet trusted) to add to the trusted apps;
     * they are stored in "ppts" and the apps are scanned again.
     */
    public final void showAddTrustedApps() {
        Context context = requireContext();
        // Read once here only to hide apps already trusted from the list.
        HashSet trusted = FeatureFlags.getStringSet("ppts");
        PackageManager pm = context.getPackageManager();
        ArrayList<String> packages = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        // Flag 0 asks for plain application info. packages and labels grow in step, so index i
        // means the same app in both and in checked.
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            // Example: an app with FLAG_SYSTEM set, or one whose package is already in "ppts", is
            // skipped, so the dialog lists user-installed apps that are not yet trusted.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || trusted.contains(info.packageName)) {
                continue;
            }
            packages.add(info.packageName);
            labels.add(String.valueOf(info.loadLabel(pm)));
        }
        boolean[] checked = new boolean[packages.size()];
        // Only one picker is kept open at a time.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.trusted_apps)
                .setMultiChoiceItems(labels.toArray(new CharSequence[0]), checked, (d, which, isChecked) -> checked[which] = isChecked)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    // The set is read again at OK time so entries added elsewhere while the dialog
                    // was open are kept, then the chosen packages are added to it.
                    HashSet updated = FeatureFlags.getStringSet("ppts");
                    for (int i = 0; i < checked.length; i++) {
                        if (checked[i]) {
                            updated.add(packages.get(i));
                        }
                    }
                    FeatureFlags.putStringSet("ppts", updated);
                    if (appsViewModel != null) {
                        // Refreshing the fragment-scoped model makes the monitored-apps observer
                        // rebuild the list with the new trusted set.
                        appsViewModel.refresh();
                    }
                })
                .create();
        dialog.show();
    }
}
