/*
 * Shows the running apps in a pull-to-refresh list, with a contextual action bar for the selected
 * rows and, behind a flag, a force-close panel. onCreate gets an activity-scoped GlideImageLoader
 * and registers the back callback, and onCreateView inflates the layout into rootView.
 * onViewCreated then builds the adapter from that loader, gets a fragment-scoped AppsViewModel and
 * wires LiveData observers for the list, the shared QueryManager selection and, when flag "pr" or
 * "ps" is set, the force-close panel, so it relies on both earlier callbacks having run. The list
 * reloads through forceCloseViewModel.loadApps() on every resume and each time the system-apps
 * menu item is toggled.
 */
package flar2.appdashboard.runningApps;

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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;

import flar2.appdashboard.R;
import flar2.appdashboard.utils.SuccessLoadingView;

import java.util.ArrayList;
import java.util.Objects;

import unnamed.ViewBinder;
import unnamed.KeyFactory2;
import unnamed.CloseClickListener;
import unnamed.RunningFragmentRunnable;
import unnamed.AppListAdapter2;
import unnamed.FeatureFlags;
import unnamed.NavigationHelper;
import unnamed.CallbackDispatcher;
import unnamed.AppsViewModel;
import unnamed.GlideImageLoader;
import unnamed.ConsumerDispatch;
import unnamed.ObserverTask;
import unnamed.SelectAllObserver;
import androidx.appcompat.app.AppCompatActivity;
import unnamed.ActionClickListener;
import unnamed.ActionModeHelper;
import unnamed.ResultDispatcher;
import unnamed.QueryManager;
import androidx.fragment.app.Fragment;
import unnamed.CabActionItem;
import unnamed.AppShellUtils;
import unnamed.BackPressHandler;

public class RunningFragment extends Fragment {

    public View forceCloseLayout;
    public View actionModeBar;
    public View actionModeView;
    public androidx.appcompat.app.AlertDialog actionBarHolder;
    public View rootView;
    public TextView actionModeCount;
    /**
     * Activity-scoped and set in onCreate, so fragments of the same activity that ask for it under
     * the same key get this same instance; the list adapter is built from it.
     */
    public GlideImageLoader appListViewModel;
    /**
     * Fragment-scoped and set in onViewCreated; onOptionsItemSelected and onResume call loadApps
     * on it, so both rely on the view having been created first.
     */
    public AppsViewModel forceCloseViewModel;
    public Toolbar toolbar;
    /**
     * Holds the same object as QueryManager.instance once onViewCreated has run.
     */
    public QueryManager selectionModel;
    /** True while the selected apps are being uninstalled; the uninstall prompt is then not shown again. */
    public boolean removing;
    public final BackPressHandler backCallback = new BackPressHandler(this, (byte) 20);

    public RunningFragment() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);
        (Objects.requireNonNull(((AppCompatActivity) requireActivity()).getSupportActionBar())).setDisplayHomeAsUpEnabled(true);
        ((AppBarLayout) toolbar.getParent()).setOutlineProvider(null);

        RecyclerView rv = view.findViewById(R.id.recyclerview);
        rv.setLayoutManager(new LinearLayoutManager(requireContext()));
        // appListViewModel was filled in onCreate, which runs before this; the adapter also keeps
        // a back-reference to this fragment.
        AppListAdapter2 adapter = new AppListAdapter2(appListViewModel, requireContext(), (byte) 7);
        adapter.fragment = this;
        rv.setAdapter(adapter);

        View progressBar = view.findViewById(R.id.progressbar);
        // Visible from the start, and handed together with the adapter to the uiState observer
        // below.
        progressBar.setVisibility(View.VISIBLE);

        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipe_container);

        ViewModelStore store = getViewModelStore();
        ViewModelProvider.Factory factory = getDefaultViewModelProviderFactory();
        CreationExtras extras = getDefaultViewModelCreationExtras();
        // Uses the fragment's own store, so this AppsViewModel lives with the fragment, unlike the
        // activity-scoped loader from onCreate.
        ViewModelProvider provider = new ViewModelProvider(store, factory, extras);
        KClass ref = Reflection.getOrCreateKotlinClass(AppsViewModel.class);
        String canonical = ref.getQualifiedName();
        // getQualifiedName is null only for local or anonymous classes; the key built from it has
        // the same form ViewModelProvider.get(Class) uses, the default-key prefix followed by the
        // class's full name.
        if (canonical != null) {
            forceCloseViewModel = (AppsViewModel) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonical, JvmClassMappingKt.getJavaClass(ref));
            forceCloseViewModel.uiState.observe(getViewLifecycleOwner(), new ConsumerDispatch(adapter, progressBar, (byte) 24));
            swipeRefreshLayout.setOnRefreshListener(new CallbackDispatcher(this, swipeRefreshLayout, (byte) 16));

            actionModeBar = view.findViewById(R.id.actionMode);
            // Starts hidden; nothing else in this method makes it visible.
            actionModeBar.setVisibility(View.GONE);

            actionModeView = ActionModeHelper.createActionBar(requireActivity(), getLayoutInflater(), R.layout.running_apps_contextual_action_bar);

            View cancelActionMode = view.findViewById(R.id.select_layout);

            // Looked up on rootView rather than view; both are the layout inflated in
            // onCreateView, so this works only after that method has set rootView.
            actionModeCount = rootView.findViewById(R.id.action_mode_count);

            ImageView actionModeClose = rootView.findViewById(R.id.action_mode_close);
            actionModeClose.setOnClickListener(new CloseClickListener(this, (byte) 1));

            // True when either flag "pr" or "ps" is set; the same test gates the force-close panel
            // further down.
            boolean isRooted = FeatureFlags.getBoolean("pr") || FeatureFlags.getBoolean("ps");

            ArrayList<CabActionItem> actionItems = new ArrayList<>();

            actionItems.add(new CabActionItem(getString(R.string.ignore), R.drawable.ic_hide, new RunningFragmentRunnable(this, (byte) 0)));
            actionItems.add(new CabActionItem(getString(R.string.uninstall), R.drawable.ic_action_uninstall, new RunningFragmentRunnable(this, (byte) 1)));
            CabActionItem forceClose = new CabActionItem(getString(R.string.force_close), R.drawable.ic_action_kill, new RunningFragmentRunnable(this, (byte) 2));
            // The force-close item is always added but marked visible only under that flag, so the
            // list order stays ignore, uninstall, force close.
            forceClose.visible = isRooted;
            actionItems.add(forceClose);
            // Fills the contextual bar created above from the three items, in list order.
            AppShellUtils.populateCabActions((LinearLayout) actionModeView, actionItems);

            // shared selection model, created on first use
            QueryManager selectionModelTemp = QueryManager.instance;
            // QueryManager.instance is static. The first caller creates it, and every
            // later fragment reuses the same selection state.
            if (selectionModelTemp == null) {
                selectionModelTemp = new QueryManager((byte) 2);
                QueryManager.instance = selectionModelTemp;
            }
            selectionModel = selectionModelTemp;

            // The adapter and this fragment share one selection object, so both read and write the
            // same selection state.
            adapter.filterSet = selectionModelTemp;
            // Every observer here uses the view lifecycle owner, so each is dropped when the view
            // is destroyed and added again on the next onViewCreated.
            selectionModelTemp.observe(getViewLifecycleOwner(), new ResultDispatcher(this, (byte) 9));

            MaterialCheckBox checkAll = view.findViewById(R.id.check_all);
            // The select layout's listener receives the check-all box and the adapter together.
            cancelActionMode.setOnClickListener(new ActionClickListener(this, checkAll, adapter, (byte) 10));
            selectionModelTemp.emptyState.observe(getViewLifecycleOwner(), new ConsumerDispatch(adapter, checkAll, (byte) 25));
            selectionModelTemp.checked.observe(getViewLifecycleOwner(), new SelectAllObserver(checkAll, (byte) 3));

            // Looked up even when the flags are off; the panel's views are wired only inside the
            // branch below.
            forceCloseLayout = view.findViewById(R.id.fc_layout);
            if (FeatureFlags.getBoolean("pr") || FeatureFlags.getBoolean("ps")) {
                TextView forceCloseText = view.findViewById(R.id.force_close_text);
                SuccessLoadingView success = view.findViewById(R.id.success);
                ProgressBar progressBarFC = view.findViewById(R.id.fc_progressBar);

                MaterialButton closeButton = view.findViewById(R.id.close_button);
                closeButton.setOnClickListener(new CloseClickListener(this, (byte) 0));

                // Both observers are bound to the force-close panel's views: messageState to its
                // progress bar, success view, close button and text, and refreshSignal to the
                // success view, progress bar and button.
                forceCloseViewModel.messageState.observe(getViewLifecycleOwner(), new ViewBinder(this, progressBarFC, success, closeButton, forceCloseText));
                forceCloseViewModel.refreshSignal.observe(getViewLifecycleOwner(), new ObserverTask(success, progressBarFC, closeButton, (byte) 7));
            }
            return;
        }
        // Reached only when AppsViewModel has no qualified name, since the branch above returns.
        KeyFactory2.throwIllegalArgument("Local and anonymous classes can not be ViewModels");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing this as lifecycle owner removes the callback when the fragment is destroyed, so
        // it does not outlive this screen.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backCallback);
        setHasOptionsMenu(true);
        FragmentActivity activity = requireActivity();
        ViewModelStore store = activity.getViewModelStore();
        ViewModelProvider.Factory factory = activity.getDefaultViewModelProviderFactory();
        CreationExtras extras = activity.getDefaultViewModelCreationExtras();
        // Built on the activity's store, so every fragment of this activity that asks for
        // GlideImageLoader with the same key gets one shared instance.
        ViewModelProvider provider = new ViewModelProvider(store, factory, extras);
        KClass ref = Reflection.getOrCreateKotlinClass(GlideImageLoader.class);
        String canonical = ref.getQualifiedName();
        if (canonical != null) {
            appListViewModel = (GlideImageLoader) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonical, JvmClassMappingKt.getJavaClass(ref));
        } else {
            KeyFactory2.throwIllegalArgument("Local and anonymous classes can not be ViewModels");
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_system, menu);
        // The item shows as checked when "pssra" is false.
        menu.findItem(R.id.action_show_system).setChecked(!FeatureFlags.getBoolean("pssra"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.running_apps_fragment, container, false);

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Flips "pssra" and the check mark together, e.g. flag true gives checked true and flag
        // false, then reloads so the list follows the new setting.
        if (item.getItemId() == R.id.action_show_system) {
            if (FeatureFlags.getBoolean("pssra")) {
                item.setChecked(true);
                FeatureFlags.putBoolean("pssra", false);
            } else {
                item.setChecked(false);
                FeatureFlags.putBoolean("pssra", true);
            }
            forceCloseViewModel.loadApps();
            return true;
        } else if (item.getItemId() == R.id.action_ignored_apps) {
            // Opens the ignored-apps screen with no arguments, options or extras.
            NavigationHelper.findNavController(this).navigate(R.id.action_to_ignoredAppsFragment, null, null, null);
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from the ignored-apps screen or from another app
        // shows a fresh list.
        forceCloseViewModel.loadApps();
    }

}
