package flar2.appdashboard.largeApps;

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
import flar2.appdashboard.R;

import java.util.ArrayList;
import java.util.Objects;

import unnamed.af1;
import unnamed.StorageViewModel;
import unnamed.c;
import unnamed.c90;
import unnamed.ed3;
import unnamed.g23;
import unnamed.ListResultHandler;
import unnamed.gw4;
import unnamed.TaggedTask;
import unnamed.AppListAdapter2;
import unnamed.FeatureFlags;
import unnamed.in2;
import unnamed.GlideImageLoader;
import unnamed.jw4;
import unnamed.ConsumerDispatch;
import unnamed.CheckBoxObserver;
import unnamed.AppHolder;
import unnamed.qg0;
import unnamed.ActionModeHelper;
import unnamed.ClickActionListener;
import unnamed.ViewModelUtils;
import unnamed.StringUtils;
import unnamed.ArchiveUtils;
import unnamed.TaggedClickListener;
import unnamed.QueryManager;
import unnamed.wx1;
import unnamed.ActionCallback;
import unnamed.ActionItem;
import unnamed.AppShellUtils;
import unnamed.BackPressHandler;
import unnamed.LargeAppsActionHandler;

/**
 * Lists large apps. Selecting apps opens a contextual bar with ignore, archive, uninstall, wipe
 * cache and wipe data. The image loader is activity-scoped, while the size model belongs to this
 * fragment.
 */
public class LargeAppsFragment extends AppHolder {

    public Toolbar toolbar;
    public GlideImageLoader viewModel;
    public AppListAdapter2 adapter;
    public View rootView;
    public final BackPressHandler backCallback = new BackPressHandler(this, (byte) 11);
    public StorageViewModel sizeViewModel;
    public View actionModeView;
    public View actionBarView;
    public TextView actionModeCount;
    public TextView actionModeSize;
    public QueryManager selection;

    @Override
    public final void o0(Bundle bundle) {
        super.o0(bundle);
        J0().k().a(backCallback, this);
        R0();
        // Activity-scoped view model
        af1 activity = J0();
        jw4 store = activity.I();
        gw4 factory = ViewModelUtils.createFactory(activity);
        qg0 extras = StringUtils.defaultExtras(activity, factory);
        g23 provider = new g23(store, factory, extras);
        c90 modelClass = ed3.a(GlideImageLoader.class);
        String name = modelClass.b();
        if (name == null) {
            c.s("Local and anonymous classes can not be ViewModels");
            return;
        }
        viewModel = (GlideImageLoader) provider.F(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(name));
    }

    @Override
    public final View q0(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.large_apps_fragment, container, false);
        return rootView;
    }

    @Override
    public final void D0(View view, Bundle savedInstanceState) {
        J0().getWindow().setStatusBarColor(J0().getColor(R.color.background));
        toolbar = view.findViewById(R.id.toolbar);
        ((MainActivity) AppHolder.activityRef.get()).D(toolbar);
        wx1 actionBar = ((MainActivity) AppHolder.activityRef.get()).w();
        Objects.requireNonNull(actionBar).V(true);
        AppBarLayout appBarLayout = (AppBarLayout) toolbar.getParent();
        appBarLayout.setOutlineProvider(null);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        J0();
        recyclerView.setLayoutManager(new LinearLayoutManager());
        adapter = new AppListAdapter2(viewModel, L0(), (byte) 6);
        adapter.fragment = this;
        recyclerView.setAdapter(adapter);

        View progressBar = view.findViewById(R.id.progressbar);
        progressBar.setVisibility(View.VISIBLE);

        View placeholder = view.findViewById(R.id.placeholder);
        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipe_container);
        // Fragment-scoped view model
        jw4 store = I();
        gw4 factory = ViewModelUtils.createFactory(this);
        qg0 extras = ViewModelUtils.createExtras(this);
        g23 provider = new g23(store, factory, extras);
        c90 modelClass = ed3.a(StorageViewModel.class);
        String name = modelClass.b();
        // The return also skips all setup below: observers, refresh listener, action bar and
        // selection wiring.
        if (name == null) {
            c.s("Local and anonymous classes can not be ViewModels");
            return;
        }
        sizeViewModel = (StorageViewModel) provider.F(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(name));
        // This observer is handed the refresh layout, placeholder and progress bar for the loaded
        // list.
        sizeViewModel.appsData.e(f0(), new ListResultHandler(this, swipeRefreshLayout, placeholder, progressBar, (byte) 4));
        sizeViewModel.sizeData.e(f0(), new LargeAppsActionHandler(this, (byte) 0));
        swipeRefreshLayout.setOnRefreshListener(new TaggedTask(this, (byte) 18));
        actionModeView = view.findViewById(R.id.actionMode);
        actionModeView.setVisibility(View.GONE);
        actionBarView = ActionModeHelper.createActionBar(J0(), Y(), R.layout.large_apps_contextual_action_bar);

        actionModeCount = rootView.findViewById(R.id.action_mode_count);
        actionModeSize = rootView.findViewById(R.id.action_mode_size);

        ImageView close = rootView.findViewById(R.id.action_mode_close);
        close.setOnClickListener(new TaggedClickListener(this, (byte) 19));

        // Wipe data needs either flag. Wipe cache also needs a device that is not low-end. For
        // example, on a low-end device with "pr" set, wipe data is enabled and wipe cache is
        // disabled.
        boolean flagDangerous = FeatureFlags.isEnabled("pr") || FeatureFlags.isEnabled("ps");
        boolean isLowEnd = AppShellUtils.isLowEndDevice(L0());
        boolean flagEnabled = !isLowEnd && flagDangerous;

        ArrayList<ActionItem> actions = new ArrayList<>();
        String str = c0(R.string.ignore);
        // The byte tags pair with the actions: 4 ignore, 5 archive, 0 uninstall, 1 wipe cache, 2
        // wipe data.
        ActionCallback actionCallback = new ActionCallback(this, (byte) 4);
        actions.add(new ActionItem(str, R.drawable.ic_hide, actionCallback));
        str = c0(R.string.archive);
        actionCallback = new ActionCallback(this, (byte) 5);
        ActionItem actionItem = new ActionItem(str, R.drawable.ic_archive, actionCallback);
        // Archive is offered only where archiving is supported.
        actionItem.enabled = ArchiveUtils.isArchiveSupported();
        actions.add(actionItem);
        str = c0(R.string.uninstall);
        actionCallback = new ActionCallback(this, (byte) 0);
        actions.add(new ActionItem(str, R.drawable.ic_action_uninstall, actionCallback));
        str = c0(R.string.wipe_cache);
        actionCallback = new ActionCallback(this, (byte) 1);
        actionItem = new ActionItem(str, R.drawable.ic_action_wipe_cache_dark, actionCallback);
        actionItem.enabled = flagEnabled;
        actions.add(actionItem);
        str = c0(R.string.wipe_data);
        actionCallback = new ActionCallback(this, (byte) 2);
        actionItem = new ActionItem(str, R.drawable.ic_action_wipe_dark, actionCallback);
        actionItem.enabled = flagDangerous;
        actions.add(actionItem);

        LinearLayout linearLayout = (LinearLayout) actionBarView;
        AppShellUtils.setupCabActions(linearLayout, actions);

        // Shared selection state, created on first use
        QueryManager manager = QueryManager.instance;
        // totalSize is reset only when a new instance is made. A reused instance keeps its running
        // total together with its selection.
        if (manager == null) {
            manager = new QueryManager((byte) 1);
            QueryManager.instance = manager;
            QueryManager.totalSize = 0L;
        }
        selection = manager;
        adapter.filterSet = manager;
        manager.e(f0(), new LargeAppsActionHandler(this, (byte) 1));

        MaterialCheckBox checkAll = view.findViewById(R.id.check_all);

        View toggleCheck = view.findViewById(R.id.select_layout);
        toggleCheck.setOnClickListener(new ClickActionListener(this, checkAll, (byte) 8));

        selection.count.e(f0(), new ConsumerDispatch(this, checkAll, (byte) 19));
        selection.checked.e(f0(), new CheckBoxObserver(checkAll, (byte) 2));
    }

    @Override
    public final void p0(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_system, menu);
        MenuItem hideSystem = menu.findItem(R.id.action_show_system);
        // The checkmark is the inverse of the "pssla" flag: checked exactly when the flag is
        // false.
        hideSystem.setChecked(!FeatureFlags.isEnabled("pssla"));
    }

    @Override
    public final boolean w0(MenuItem item) {
        if (item.getItemId() == R.id.action_show_system) {
            // Flips the flag and the checkmark together so they stay inverse, then reloads the
            // sizes with the new setting.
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
            in2.X0(this).b(R.id.action_to_ignoredAppsFragment, null, null, null);
            return true;
        }
        // Other menu items are not consumed here.
        return false;
    }

    @Override
    public final void z0() {
        S2 = true;
        // Sizes are reloaded on every z0 call, not only when the view is first created.
        sizeViewModel.reload();
    }
}
