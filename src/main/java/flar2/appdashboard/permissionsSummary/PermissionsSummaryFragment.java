/*
 * Builds a permissions summary screen: a horizontal bar chart of permission categories, count
 * cards, a list, a swipe-to-refresh container and a toggle group, all fed by a fragment-scoped
 * SyncController ViewModel. Its sourceData LiveData drives a summary MediatorLiveData, and a
 * SummaryObserver is given the cards, list, progress view and refresh layout to render it. A
 * PermissionScanTask is submitted to MainApp.threadPool with the permission-changes count view.
 * Menu items navigate to the apps or search screen. onGroupClick looks up a group in the latest
 * sourceData value and passes its entries to navigateToApps.
 */
package flar2.appdashboard.permissionsSummary;

import android.app.Application;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButtonToggleGroup;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.R;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import unnamed.AppsNavigator;
import unnamed.BaseFragment;
import unnamed.GroupEntry;
import unnamed.FeatureFlags;
import unnamed.HorizontalXAxisRenderer;
import unnamed.PermissionChangesClickListener;
import unnamed.PermissionScanTask;
import unnamed.ResultDispatcher;
import unnamed.SummaryActionListener;
import unnamed.SummaryBarRenderer;
import unnamed.SummaryObserver;
import unnamed.SyncController;
import unnamed.ToggleCheckedListener;

/**
 * navigateToApps and onGroupClick are its AppsNavigator callbacks. Both start navigation only
 * while the fragment is added and has a view.
 */
public class PermissionsSummaryFragment extends BaseFragment implements AppsNavigator {

    public List labels;
    public HorizontalBarChart chart;
    /**
     * Null until onViewCreated fetches it; onGroupClick checks for that.
     */
    public SyncController viewModel;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.permissions_summary_fragment, container, false);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_permissions, menu);
        // The shared menu resource has a help item that this screen drops. The settings and search
        // icons are tinted with the primary color.
        menu.removeItem(R.id.action_help);
        menu.findItem(R.id.action_settings).setIconTintList(ColorStateList.valueOf(requireActivity().getColor(R.color.colorPrimary)));
        menu.findItem(R.id.action_search).setIconTintList(ColorStateList.valueOf(requireActivity().getColor(R.color.colorPrimary)));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Returns true only when navigation actually started. A detached fragment or a missing
        // view falls through to false, so the event is not consumed.
        if (item.getItemId() == R.id.action_settings) {
            Bundle bundle = new Bundle();
            bundle.putString("title", "TRUSTED_APPS");
            if (isAdded() && getView() != null) {
                NavHostFragment.findNavController(this).navigate(R.id.action_permissionsSummaryFragment_to_appsFragment, bundle, null, null);
                return true;
            }
        } else if (item.getItemId() == R.id.action_search) {
            if (isAdded() && getView() != null) {
                NavHostFragment.findNavController(this).navigate(R.id.action_permissionsSummaryFragment_to_PermissionsSearchFragment, null, null, null);
                return true;
            }

        }
        return false;
    }

    @Override
    public final void navigateToApps(String title, HashMap appPermissionMap) {
        Bundle bundle = new Bundle();
        // Null arguments are left out of the bundle instead of being stored as nulls.
        if (title != null) bundle.putString("title", title);
        if (appPermissionMap != null) bundle.putSerializable("appPermissionMap", appPermissionMap);
        try {
            if (isAdded() && getView() != null) {
                // navigate throws IllegalArgumentException when the action is not reachable from
                // the current destination, for example after a second quick tap. That exception
                // and any other are swallowed.
                NavHostFragment.findNavController(this).navigate(R.id.action_permissionsSummaryFragment_to_appsFragment, bundle, null, null);
            }
        } catch (Exception ignored) {
        }
    }

    /** A group row: its apps are looked up in the current scan by the row's key. */
    @Override
    public final void onGroupClick(String title, String groupKey) {
        // If the ViewModel or its latest value is still null, the click does nothing.
        List results = viewModel == null ? null : (List) viewModel.sourceData.getValue();
        if (results == null) {
            return;
        }
        // Linear scan: the first GroupEntry whose groupKey equals the requested key wins. A null
        // key never matches, and with no match the click is ignored.
        for (Object item : results) {
            GroupEntry entry = (GroupEntry) item;
            if (entry != null && groupKey != null && groupKey.equals(entry.groupKey)) {
                // The entries go into a new HashMap, so the serialized argument is a separate map
                // from the entry's own.
                navigateToApps(title, new HashMap(entry.getEntries()));
                return;
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AppBarLayout appBarLayout = view.findViewById(R.id.appbar);
        appBarLayout.setOutlineProvider(null);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        // The toolbar also gets the menu_memory items. Their clicks go to SummaryActionListener,
        // the same class used for swipe-refresh below.
        toolbar.inflateMenu(R.menu.menu_memory);
        toolbar.setOnMenuItemClickListener(new SummaryActionListener(this));

        View progress = view.findViewById(R.id.progressbar);
        progress.setVisibility(View.VISIBLE);

        chart = view.findViewById(R.id.chart);
        // Grid lines are turned off on all three axes, and axis lines on the X and left axes.
        chart.getAxisRight().setDrawGridLines(false);
        chart.getAxisLeft().setDrawGridLines(false);

        chart.getXAxis().setDrawGridLines(false);
        chart.getXAxis().setDrawAxisLine(false);
        chart.getAxisLeft().setDrawAxisLine(false);
        chart.getXAxis().setTextSize(12f);
        // The renderer is built from the chart's own animator and viewport handler, so it draws in
        // the chart's coordinates.
        SummaryBarRenderer customBarChartRenderer = new SummaryBarRenderer(chart, chart.getAnimator(), chart.getViewPortHandler());
        customBarChartRenderer.radius = 5f;
        customBarChartRenderer.radius = 24f;
        chart.setRenderer(customBarChartRenderer);
        chart.getLegend().setEnabled(false);
        chart.getDescription().setEnabled(false);
        chart.getAxisLeft().setTextColor(requireActivity().getColor(R.color.textSecondary));
        chart.getXAxis().setTextColor(requireActivity().getColor(R.color.textSecondary));

        String[] chartCategories;
        // Index 0 has no label, so category bars start at x = 1. On API 33 and above a
        // notifications category is added between accessibility and files & media, giving 10
        // entries instead of 9. Bar x positions must follow this same order for the labels to line
        // up.
        if (Build.VERSION.SDK_INT >= 33) {
            chartCategories = new String[]{null, wrapText(getString(R.string.health_connect)), wrapText(getString(R.string.other)), wrapText(getString(R.string.permissions_hardware)), wrapText(getString(R.string.calendar)), wrapText(getString(R.string.accessibility)), wrapText(getString(R.string.notifications)), wrapText(getString(R.string.permissions_files_media)), wrapText(getString(R.string.location)), wrapText(getString(R.string.permissions_phone_contacts))};
        } else {
            chartCategories = new String[]{null, wrapText(getString(R.string.health_connect)), wrapText(getString(R.string.other)), wrapText(getString(R.string.permissions_hardware)), wrapText(getString(R.string.calendar)), wrapText(getString(R.string.accessibility)), wrapText(getString(R.string.permissions_files_media)), wrapText(getString(R.string.location)), wrapText(getString(R.string.permissions_phone_contacts))};
        }
        chart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(chartCategories));
        // The renderer is given the left-axis transformer, which fits a horizontal bar chart whose
        // X axis runs vertically.
        chart.setXAxisRenderer(new HorizontalXAxisRenderer(chart.getViewPortHandler(), chart.getXAxis(), chart.getTransformer(YAxis.AxisDependency.LEFT), chart));

        final TextView highRiskCountTextView, mediumRiskCountTextView, specialAccessCountTextView, permissionChangesCountTextView;
        final View highRiskCard, mediumRiskCard, specialAccessCard, permissionChangesCard;
        highRiskCard = view.findViewById(R.id.high_risk);
        highRiskCountTextView = view.findViewById(R.id.high_risk_count);
        mediumRiskCard = view.findViewById(R.id.medium_risk);
        mediumRiskCountTextView = view.findViewById(R.id.medium_risk_count);
        specialAccessCard = view.findViewById(R.id.special_access);
        specialAccessCountTextView = view.findViewById(R.id.special_access_count);
        permissionChangesCard = view.findViewById(R.id.permission_changes);
        permissionChangesCountTextView = view.findViewById(R.id.permission_changes_count);

        // Only the permission-changes card gets a click listener here. The other cards and their
        // counts are passed to SummaryObserver.
        permissionChangesCard.setOnClickListener(new PermissionChangesClickListener(this, (byte) 0));
        Application application = requireActivity().getApplication();
        // The task gets the application and the count view, and is submitted to the shared pool
        // instead of running in onViewCreated.
        MainApp.threadPool.execute(new PermissionScanTask(this, application, permissionChangesCountTextView, (byte) 0));

        ViewModelStore store = getViewModelStore();
        ViewModelProvider.Factory factory = getDefaultViewModelProviderFactory();
        CreationExtras extras = getDefaultViewModelCreationExtras();
        // With the default factory and this fragment's store, the SyncController survives
        // configuration changes and belongs to this fragment alone.
        ViewModelProvider provider = new ViewModelProvider(store, factory, extras);
        KClass viewModelClass = Reflection.getOrCreateKotlinClass(SyncController.class);
        String viewModelName = viewModelClass.getQualifiedName();
        if (viewModelName == null) {
            // Kotlin gives no qualified name for local or anonymous classes, so the default-style
            // key cannot be formed.
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // The explicit key equals the default key of ViewModelProvider.get(Class).
        viewModel = (SyncController) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(viewModelName), JvmClassMappingKt.getJavaClass(viewModelClass));
        final MaterialButtonToggleGroup toggleButton = view.findViewById(R.id.toggleButton);

        // The first selection follows the "ppus" flag: All when it is set, User otherwise. It
        // happens before the listener is added, so this programmatic check does not trigger it.
        if (isAdded()) {
            if (FeatureFlags.isEnabled("ppus"))
                toggleButton.check(R.id.all);
            else toggleButton.check(R.id.user);
        }


        toggleButton.addOnButtonCheckedListener(new ToggleCheckedListener(this, (byte) 1));

        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(new SummaryActionListener(this));

        // addSource throws when the same source is added again with a different observer. The
        // mediator and its source are therefore set up once per ViewModel, and a rebuilt view only
        // observes again.
        if (viewModel.summary == null) {
            viewModel.summary = new MediatorLiveData();
            viewModel.summary.addSource(viewModel.sourceData, new ResultDispatcher(viewModel, (byte) 4));
        }
        // Both observers use the view lifecycle owner, so they are removed when the view is
        // destroyed and repeated onViewCreated calls do not stack them.
        viewModel.summary.observe(getViewLifecycleOwner(), new SummaryObserver(this, highRiskCountTextView, highRiskCard, mediumRiskCountTextView, mediumRiskCard, specialAccessCountTextView, specialAccessCard, recyclerView, progress, swipeRefreshLayout));
        viewModel.sourceData.riskTracker.observe(getViewLifecycleOwner(), new ResultDispatcher(this, (byte) 3));

    }

    // Moves the text after the first space past index 10 onto a new line
    public static String wrapText(String text) {
        // Only a space at position 10 or later splits the text; -1 (none found) returns it
        // unchanged. The newline goes before the space, so "Nearby and connected devices" (spaces
        // at 6 and 10) becomes "Nearby and", a newline, then " connected devices".
        int index = text.indexOf(" ", 10);
        if (index > 0 && index < text.length()) {
            return new StringBuilder(text.substring(0, index)).append("\n").append(text.substring(index)).toString();
        } else return text;
    }

}
