package flar2.appdashboard.ignoredApps;

import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.R;

import java.util.ArrayList;
import java.util.Objects;

import unnamed.af1;
import unnamed.c;
import unnamed.ChangeListener;
import unnamed.c90;
import unnamed.ImageCallback;
import unnamed.ed3;
import unnamed.g23;
import unnamed.gw4;
import unnamed.AppListAdapter2;
import unnamed.GlideImageLoader;
import unnamed.jw4;
import unnamed.ConsumerDispatch;
import unnamed.CheckBoxObserver;
import unnamed.md;
import unnamed.FragmentListener;
import unnamed.qg0;
import unnamed.ActionListener;
import unnamed.ActionModeHelper;
import unnamed.ViewClickListener;
import unnamed.ClickActionListener;
import unnamed.ViewModelUtils;
import unnamed.StringUtils;
import unnamed.wx1;
import unnamed.xe1;
import unnamed.ActionItem;
import unnamed.AppShellUtils;
import unnamed.BackPressHandler;
import unnamed.TagSelectionState;
import unnamed.BackgroundTask5;

/**
 * Lists ignored apps. Selecting apps opens a contextual bar whose only action is Remove. A
 * background task loads the list, both on view creation and on refresh.
 */
public class IgnoredAppsFragment extends xe1 implements ImageCallback {

    public Toolbar toolbar;
    public GlideImageLoader viewModel;
    public AppListAdapter2 adapter;
    public TagSelectionState selection;

    public FloatingActionButton fab;
    public View rootView;
    public final BackPressHandler backCallback = new BackPressHandler(this, (byte) 10);
    public View actionModeView;
    public View actionBarView;
    public TextView actionModeCount;

    @Override
    public final void o0(Bundle bundle) {
        super.o0(bundle);
        J0().k().a(backCallback, this);
        // Activity-scoped view model
        af1 activity = J0();
        jw4 store = activity.I();
        gw4 factory = ViewModelUtils.createFactory(activity);
        qg0 extras = StringUtils.defaultExtras(activity, factory);
        g23 provider = new g23(store, factory, extras);
        // The key matches the default key androidx uses for ViewModelProvider, so fragments of
        // this activity that ask for GlideImageLoader get the same instance.
        c90 modelClass = ed3.a(GlideImageLoader.class);
        String name = modelClass.b();
        // Local and anonymous classes have no name. If c.s returns, viewModel stays unset.
        if (name == null) {
            c.s("Local and anonymous classes can not be ViewModels");
            return;
        }
        viewModel = (GlideImageLoader) provider.F(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(name));
    }

    @Override
    public final View q0(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.permissions_apps_fragment, container, false);
        return rootView;
    }

    @Override
    public final void onImageBound(ImageView imageView, String iconUri) {

    }

    @Override
    public final void D0(View view, Bundle savedInstanceState) {
        fab = view.findViewById(R.id.fab);
        fab.setVisibility(View.VISIBLE);
        // The key string must match the one the add-ignored-app dialog reports under. Renaming
        // either side breaks the link.
        W().Y("AddIgnoredAppDialogFragment.result", f0(), new FragmentListener(this));
        fab.setOnClickListener(new ViewClickListener(this, (byte) 0));
        toolbar = view.findViewById(R.id.toolbar);
        ((md) J0()).D(toolbar);
        wx1 actionBar = ((md) J0()).w();
        Objects.requireNonNull(actionBar).V(true);
        toolbar.setTitle(c0(R.string.ignored_apps));
        AppBarLayout appBarLayout = (AppBarLayout) toolbar.getParent();
        // With no outline provider, the app bar casts no elevation shadow.
        appBarLayout.setOutlineProvider(null);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager());
        // The adapter starts with an empty list. The background task fills it.
        adapter = new AppListAdapter2(viewModel, L0(), new ArrayList());
        adapter.fragment = this;
        recyclerView.setAdapter(adapter);

        View progressBar = view.findViewById(R.id.progressbar);
        // The bar is shown before the load starts, and the task is given both the bar and the
        // refresh layout.
        progressBar.setVisibility(View.VISIBLE);
        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(new FragmentListener(this));
        MainApp.executor.execute(new BackgroundTask5(this, progressBar, swipeRefreshLayout, (byte) 24));

        actionModeView = view.findViewById(R.id.actionMode);
        actionModeView.setVisibility(View.GONE);
        actionBarView = ActionModeHelper.createActionBar(J0(), Y(), R.layout.permissions_apps_contextual_action_bar);

        // rootView is the same layout as view, because q0 returns rootView.
        actionModeCount = rootView.findViewById(R.id.action_mode_count);

        ImageView close = rootView.findViewById(R.id.action_mode_close);
        close.setOnClickListener(new ViewClickListener(this, (byte) 1));

        ArrayList<ActionItem> actions = new ArrayList<>();
        ActionListener actionListener = new ActionListener(this, (byte) 1);
        actions.add(new ActionItem(c0(R.string.remove), R.drawable.ic_hide, actionListener));

        LinearLayout parent = (LinearLayout) actionBarView;
        AppShellUtils.setupCabActions(parent, actions);

        // Shared selection state, created on first use
        TagSelectionState state = TagSelectionState.instance;
        // The instance is static, so it outlives this fragment. A recreated fragment reuses the
        // earlier selection state instead of starting a new one.
        if (state == null) {
            state = new TagSelectionState((byte) 1);
            TagSelectionState.instance = state;
        }
        selection = state;
        adapter.filterSet = state;
        state.e(f0(), new ChangeListener(this, (byte) 18));

        MaterialCheckBox checkAll = view.findViewById(R.id.check_all);

        View toggleCheck = view.findViewById(R.id.select_layout);
        toggleCheck.setOnClickListener(new ClickActionListener(this, checkAll, (byte) 0));

        selection.count.e(f0(), new ConsumerDispatch(this, checkAll, (byte) 17));

        selection.checkAll.e(f0(), new CheckBoxObserver(checkAll, (byte) 1));
    }

    /**
     * Reruns the same load task as D0, with the same tag 24, against views found in rootView.
     */
    public final void refresh() {
        // Returns before touching rootView when i0() is false.
        if (!i0()) {
            return;
        }

        View progressBar = rootView.findViewById(R.id.progressbar);
        SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipe_container);

        MainApp.executor.execute(new BackgroundTask5(this, progressBar, swipeRefreshLayout, (byte) 24));
    }

    @Override
    public final void onTagChanged(String tag) {

    }

    @Override
    public final void x0() {
        S2 = true;
    }
}
