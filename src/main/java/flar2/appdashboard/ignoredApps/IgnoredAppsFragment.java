/*
 * Builds a list screen titled with R.string.ignored_apps, with a floating action button,
 * pull-to-refresh and a selection bar whose only action is Remove. onCreate fetches the
 * activity-scoped GlideImageLoader, and onViewCreated hands it to the AppListAdapter2, so the two
 * must run in that order. The list work runs as BackgroundTask5 (kind 24) on MainApp.threadPool
 * with the progress bar and swipe layout; it starts once when the view is built and again from
 * refresh(). Selection lives in the static TagSelectionState.instance, which every instance of
 * this fragment reuses once it exists. Its observers, bound to the view lifecycle, drive the count
 * strip through onChange and keep the select-all checkbox in step.
 */
package flar2.appdashboard.ignoredApps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;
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

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import unnamed.ChangeListener;
import unnamed.ImageCallback;
import unnamed.AppListAdapter2;
import unnamed.GlideImageLoader;
import unnamed.ConsumerDispatch;
import unnamed.CheckBoxObserver;
import unnamed.FragmentListener;
import unnamed.IgnoredAppsActionListener;
import unnamed.ActionModeHelper;
import unnamed.ViewClickListener;
import unnamed.ClickActionListener;
import unnamed.CabActionItem;
import unnamed.AppShellUtils;
import unnamed.BackPressHandler;
import unnamed.TagSelectionState;
import unnamed.BackgroundTask5;

/**
 * Implements ChangeListener.Owner so that the ChangeListener of kind 18, registered on the
 * selection state, is delivered to onChange here.
 */
public class IgnoredAppsFragment extends Fragment implements ImageCallback, unnamed.ChangeListener.Owner {

    public Toolbar toolbar;
    public GlideImageLoader viewModel;
    public AppListAdapter2 adapter;
    public TagSelectionState selection;

    public FloatingActionButton fab;
    public View rootView;
    /**
     * Built when the field is initialised and registered in onCreate. Tying it to this fragment as
     * lifecycle owner makes it active only while the fragment is started, and it is removed when
     * the fragment is destroyed.
     */
    public final BackPressHandler backCallback = new BackPressHandler(this, (byte) 10);
    public View actionModeView;
    public View actionBarView;
    public TextView actionModeCount;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backCallback);
        // Activity-scoped view model
        FragmentActivity activity = requireActivity();
        ViewModelStore store = activity.getViewModelStore();
        ViewModelProvider.Factory factory = activity.getDefaultViewModelProviderFactory();
        CreationExtras extras = activity.getDefaultViewModelCreationExtras();
        // The provider is built on the activity's store, so the view model outlives this
        // fragment's view and instance. Any other fragment of the same activity that asks under
        // the same key gets the same object.
        ViewModelProvider provider = new ViewModelProvider(store, factory, extras);
        KClass modelClass = Reflection.getOrCreateKotlinClass(GlideImageLoader.class);
        String name = modelClass.getQualifiedName();
        // Local and anonymous classes have no name.
        if (name == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // This key matches the default key that ViewModelProvider.get(Class) builds, for example
        // "androidx.lifecycle.ViewModelProvider.DefaultKey:" followed by the class's qualified
        // name, so callers that use the plain get(Class) form receive the same instance.
        viewModel = (GlideImageLoader) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(name), JvmClassMappingKt.getJavaClass(modelClass));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is kept in a field because refresh() and the action-mode lookups read it later.
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.permissions_apps_fragment, container, false);
        return rootView;
    }

    @Override
    public final void onImageBound(ImageView imageView, String iconUri) {

    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        fab = view.findViewById(R.id.fab);
        fab.setVisibility(View.VISIBLE);
        // Listening on the parent fragment manager with the view lifecycle owner means results
        // under this key reach FragmentListener only while the view is at least started. A result
        // set while the view is stopped is held until it starts again.
        getParentFragmentManager().setFragmentResultListener("AddIgnoredAppDialogFragment.result", getViewLifecycleOwner(), new FragmentListener(this));
        fab.setOnClickListener(new ViewClickListener(this, (byte) 0));
        toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        // Throws NullPointerException if no support action bar is present, which would only happen
        // if the line above failed to install the toolbar.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(getString(R.string.ignored_apps));
        AppBarLayout appBarLayout = (AppBarLayout) toolbar.getParent();
        // A null outline provider gives the app bar no outline, so it casts no elevation shadow.
        appBarLayout.setOutlineProvider(null);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The adapter starts with an empty list. It shares the activity-scoped view model, and the
        // back-reference set on the next line lets it reach this fragment.
        adapter = new AppListAdapter2(viewModel, requireContext(), new ArrayList());
        adapter.fragment = this;
        recyclerView.setAdapter(adapter);

        View progressBar = view.findViewById(R.id.progressbar);
        // The spinner is shown before the background task starts. The task receives both the
        // spinner and the swipe layout.
        progressBar.setVisibility(View.VISIBLE);
        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(new FragmentListener(this));
        MainApp.threadPool.execute(new BackgroundTask5(this, progressBar, swipeRefreshLayout, (byte) 24));

        actionModeView = view.findViewById(R.id.actionMode);
        actionModeView.setVisibility(View.GONE);
        // The result is cast to LinearLayout further down, so the root of
        // permissions_apps_contextual_action_bar must be a LinearLayout.
        actionBarView = ActionModeHelper.createActionBar(requireActivity(), getLayoutInflater(), R.layout.permissions_apps_contextual_action_bar);

        actionModeCount = rootView.findViewById(R.id.action_mode_count);

        ImageView close = rootView.findViewById(R.id.action_mode_close);
        close.setOnClickListener(new ViewClickListener(this, (byte) 1));

        ArrayList<CabActionItem> actions = new ArrayList<>();
        IgnoredAppsActionListener actionListener = new IgnoredAppsActionListener(this, (byte) 1);
        // The bar holds a single action, routed to IgnoredAppsActionListener of kind 1.
        actions.add(new CabActionItem(getString(R.string.remove), R.drawable.ic_hide, actionListener));

        LinearLayout parent = (LinearLayout) actionBarView;
        AppShellUtils.setCabActions(parent, actions);

        // Shared selection state, created on first use
        TagSelectionState state = TagSelectionState.instance;
        // The state is static and lazily created, so a fragment rebuilt later, for example after
        // returning to this screen, picks up the same selection rather than an empty one.
        if (state == null) {
            state = new TagSelectionState((byte) 1);
            TagSelectionState.instance = state;
        }
        selection = state;
        adapter.filterSet = state;
        // Registered against the view lifecycle, so updates stop when the view is destroyed and
        // begin again, without stacking up, when a new view registers.
        state.observe(getViewLifecycleOwner(), new ChangeListener(this, (byte) 18));

        MaterialCheckBox checkAll = view.findViewById(R.id.check_all);

        View toggleCheck = view.findViewById(R.id.select_layout);
        toggleCheck.setOnClickListener(new ClickActionListener(this, checkAll, (byte) 0));

        // This observer and the one below receive the checkbox and keep the select-all control in
        // step with the selection state.
        selection.selectedItems.observe(getViewLifecycleOwner(), new ConsumerDispatch(this, checkAll, (byte) 17));

        selection.selectionChangeEvent.observe(getViewLifecycleOwner(), new CheckBoxObserver(checkAll, (byte) 1));
    }

    public final void refresh() {
        // Returns before touching rootView when isAdded() is false.
        if (!isAdded()) {
            return;
        }

        // Reads come from the stored rootView rather than a parameter, so this only works once
        // onCreateView has run.
        View progressBar = rootView.findViewById(R.id.progressbar);
        SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipe_container);

        // Runs the same kind-24 task that onViewCreated starts, so a refresh repeats the initial
        // load path.
        MainApp.threadPool.execute(new BackgroundTask5(this, progressBar, swipeRefreshLayout, (byte) 24));
    }

    /** ChangeListener 18, the selection (package to row): the count strip and the Remove bar show while any app is selected. */
    @Override
    public final void onChange(byte kind, Object value) {
        // The observed value must be a Map, or null. A null value is treated like an empty map, so
        // the bar is hidden.
        java.util.Map selected = (java.util.Map) value;
        boolean any = selected != null && !selected.isEmpty();
        actionModeView.setVisibility(any ? View.VISIBLE : View.GONE);
        if (any) {
            // The size fills the format argument; with three packages selected, the strip shows
            // the string for 3.
            actionModeCount.setText(getString(R.string.actionmode_n_selected, selected.size()));
            ActionModeHelper.show(requireActivity());
        } else {
            ActionModeHelper.hide(requireActivity());
        }
    }

    @Override
    public final void onTagChanged(String tag) {

    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
