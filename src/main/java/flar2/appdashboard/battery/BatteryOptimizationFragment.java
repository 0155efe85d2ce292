/*
 * Shows a list of apps and, when either of two feature flags is on, lets the user select apps and
 * queue a restrict or unrestrict task for the selection. onViewCreated wires the toolbar, refresh,
 * selection bar and buttons, builds the adapter with an activity-scoped image loader, and starts
 * the first load. Each load runs on MainApp's thread pool through loadApps, which runs again
 * whenever the repository observer fires. Selection state lives in the adapter;
 * updateSelectionCount and clearSelection keep the bar, button row and check-all box in step with
 * it.
 */
package flar2.appdashboard.battery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.checkbox.MaterialCheckBox;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.R;

import java.util.HashSet;
import java.util.concurrent.ExecutorService;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import unnamed.KeyFactory2;
import unnamed.ChangeListener;
import unnamed.BatteryAppAdapter;
import unnamed.AppInfoRepository;
import unnamed.FragmentRefreshTask;
import unnamed.IShizukuService;
import unnamed.BatteryRestrictTask;
import unnamed.TaggedTask;
import unnamed.FeatureFlags;
import unnamed.PermissionChecker;
import unnamed.GlideImageLoader;
import unnamed.AppExecutors;
import androidx.fragment.app.Fragment;
import unnamed.BackPressHandler;
import unnamed.BatteryActionListener;

public class BatteryOptimizationFragment extends Fragment implements ChangeListener.Owner {

    /** The installed apps changed (kind 10): the list is loaded again. */
    @Override
    public final void onChange(byte kind, Object value) {
        loadApps();
    }

    public RecyclerView recyclerView;
    public BatteryAppAdapter adapter;
    public View progressBar;
    public SwipeRefreshLayout swipeRefreshLayout;
    public View actionMode;
    public TextView actionModeCount;
    public MaterialCheckBox checkAll;
    public View selectLayout;
    public View buttonLayout;
    /**
     * True when either feature flag is on; it decides whether the select row is offered and is
     * passed to the adapter.
     */
    public boolean hasPrivilege;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.battery_optimization_fragment, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        hasPrivilege = FeatureFlags.isEnabled("pr") || FeatureFlags.isEnabled("ps");

        Toolbar toolbar = (MaterialToolbar) view.findViewById(R.id.toolbar);
        ((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);
        if (((AppCompatActivity) requireActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) requireActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Every click handler here is the same listener class with a different byte tag: 0 toolbar
        // navigation, 1 action-mode close, 2 select row, 3 restrict button, 4 unrestrict button.
        toolbar.setNavigationOnClickListener(new BatteryActionListener(this, (byte) 0));

        ((AppBarLayout) view.findViewById(R.id.appbar)).setOutlineProvider(null);
        progressBar = view.findViewById(R.id.progressbar);
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(new TaggedTask(this, (byte) 3));

        actionMode = view.findViewById(R.id.actionMode);
        actionModeCount = view.findViewById(R.id.action_mode_count);

        View actionModeClose = view.findViewById(R.id.action_mode_close);
        actionModeClose.setOnClickListener(new BatteryActionListener(this, (byte) 1));

        selectLayout = view.findViewById(R.id.select_layout);
        checkAll = view.findViewById(R.id.check_all);
        // Without privilege the select row keeps its layout visibility and gets no click listener.
        if (hasPrivilege) {
            selectLayout.setVisibility(View.VISIBLE);
            selectLayout.setOnClickListener(new BatteryActionListener(this, (byte) 2));
        }

        buttonLayout = view.findViewById(R.id.button_layout);

        View restrictButton = view.findViewById(R.id.restrict_button);
        restrictButton.setOnClickListener(new BatteryActionListener(this, (byte) 3));

        View unrestrictButton = view.findViewById(R.id.unrestrict_button);
        unrestrictButton.setOnClickListener(new BatteryActionListener(this, (byte) 4));

        // Built on the activity's store, so the image loader is shared with anything else in this
        // activity that asks with the same key.
        FragmentActivity activity = requireActivity();
        ViewModelStore store = activity.getViewModelStore();
        ViewModelProvider.Factory factory = activity.getDefaultViewModelProviderFactory();
        CreationExtras extras = activity.getDefaultViewModelCreationExtras();
        ViewModelProvider viewModelProvider = new ViewModelProvider(store, factory, extras);
        final KClass modelClass = Reflection.getOrCreateKotlinClass(GlideImageLoader.class);
        String canonicalName = modelClass.getQualifiedName();
        // getQualifiedName is null only for local or anonymous classes; that case reaches the
        // throw below and no adapter is created.
        if (canonicalName != null) {
            // The key matches the one ViewModelProvider.get(Class) builds, so either form of
            // lookup returns the same instance.
            GlideImageLoader imageLoader = (GlideImageLoader) viewModelProvider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName, JvmClassMappingKt.getJavaClass(modelClass));
            adapter = new BatteryAppAdapter(requireContext(), imageLoader, this, hasPrivilege);
            recyclerView.setAdapter(adapter);

            // Tied to the view lifecycle owner, so the callback is removed when the view is
            // destroyed and added again on the next onViewCreated.
            requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new BackPressHandler(this, (byte) 5));

            loadApps();

            AppInfoRepository.get(requireActivity().getApplication())
                    .observe(getViewLifecycleOwner(), new ChangeListener(this, (byte) 10));
        } else {
            KeyFactory2.throwIllegalArgument("Local and anonymous classes can not be ViewModels");
        }
    }

    /**
     * Copies the adapter's selection so the background task keeps its own snapshot even if the
     * selection is cleared meanwhile. An empty selection queues nothing. The flag goes to the task
     * unchanged.
     */
    public final void applyRestriction(final boolean restrict) {
        HashSet<String> selected = new HashSet<>(adapter.selectedPackages);
        if (selected.isEmpty()) return;
        MainApp.threadPool.execute(new BatteryRestrictTask(this, selected, restrict, (byte) 0));
    }

    /**
     * Leaves selection mode, empties the selected set and redraws the list, then hides the bar and
     * buttons and unticks check-all, partly through the zero-count path of updateSelectionCount.
     */
    public final void clearSelection() {
        adapter.actionModeActive = false;
        adapter.selectedPackages.clear();
        adapter.refresh();
        adapter.fragment.updateSelectionCount(0);
        actionMode.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.GONE);
        checkAll.setChecked(false);
    }

    /**
     * The first flag's command path wins; the service path runs only when that flag is off, and
     * nothing runs when neither is on. A null service does nothing, and every exception is
     * swallowed, so failures are silent.
     */
    public final void restrictPackage(String packageName) {
        try {
            if (FeatureFlags.isEnabled("pr")) {
                String[] cmds = { packageName };
                ExecutorService executor = AppExecutors.EXECUTOR;
                FeatureFlags.runCommand(true, cmds).exec();
            } else if (FeatureFlags.isEnabled("ps")) {
                IShizukuService service = PermissionChecker.getService(requireActivity());
                if (service != null) {
                    service.runCommand(packageName, 4L);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns at once; the refresh task runs later on MainApp's shared pool.
     */
    public final void loadApps() {
        MainApp.threadPool.execute(new FragmentRefreshTask(this, (byte) 2));
    }

    public final void updateSelectionCount(int count) {
        if (count > 0) {
            actionMode.setVisibility(View.VISIBLE);
            // The singular string is used only for exactly one: count 1 shows "1 " plus
            // R.string.app, count 3 shows "3 " plus R.string.apps.
            String labelRes = getString(count == 1 ? R.string.app : R.string.apps);
            actionModeCount.setText(count + " " + labelRes);
            buttonLayout.setVisibility(View.VISIBLE);
            // Ticked only when every listed item is selected: 5 of 5 ticks it, 4 of 5 leaves it
            // clear.
            checkAll.setChecked(count == adapter.items.size());
        } else {
            // Zero, or any negative count, hides the bar and buttons and unticks check-all.
            actionMode.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.GONE);
            checkAll.setChecked(false);
        }
    }

}
