/*
 * Lists the apps the ItemHolder2 scan reports, lets the user select some of them and ignore,
 * archive or uninstall them, and opens the ignored apps screen from the menu. onCreate gets the
 * view models. onViewCreated wires the list to the scan's live data and the selection bar to the
 * shared QueryManager, and every later change comes back through observers tied to the view's
 * lifecycle. The selection lives in QueryManager.instance, so it outlives this view; the adapter,
 * the select-all box, the bar and the three UnusedAppsActionRunnable actions all read or change
 * that one object. onResume and a swipe both call reload, and the live data observer then hides
 * the progress and refresh spinners.
 */
package flar2.appdashboard.unusedApps;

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
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.checkbox.MaterialCheckBox;

import flar2.appdashboard.MainActivity;
import flar2.appdashboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ActionClickListener;
import unnamed.AppActionCallback;
import unnamed.AppHolder;
import unnamed.AppListAdapter2;
import unnamed.AppOptionsBottomSheet;
import unnamed.AppShellUtils;
import unnamed.ArchiveUtils;
import unnamed.CabActionItem;
import unnamed.ActionModeHelper;
import unnamed.GlideImageLoader;
import unnamed.ItemHolder2;
import unnamed.QueryManager;
import unnamed.ResultDispatcher;
import unnamed.UninstallClickListener;
import unnamed.UnusedAppsActionRunnable;

/**
 * The apps not used for about three weeks (Tools and Explore open it): one row per app, oldest
 * use first (ItemHolder2, AppInfoTask kind 23), with a selection bar to ignore, archive or
 * uninstall the selected apps (UnusedAppsActionRunnable 0, 1, 2). A tap on a row opens the app's
 * options sheet (ClickHandler 0). No layout of its own exists: it uses the large apps screen's
 * layout (toolbar, list, placeholder, progress, selection bar).
 */
public class UnusedAppsFragment extends AppHolder implements AppActionCallback, UninstallClickListener.Target {
    /** The unused rows' adapter mode: any mode without its own case is the unused app row. */
    public static final byte UNUSED_MODE = 8;

    public Toolbar toolbar;
    /**
     * Taken from the activity's ViewModelProvider, so every fragment of that activity shares one
     * loader rather than each screen making its own.
     */
    public GlideImageLoader iconLoader;
    /**
     * Scoped to this fragment, so the scan's results survive a configuration change but not the
     * fragment's removal.
     */
    public ItemHolder2 viewModel;
    public AppListAdapter2 adapter;
    public View rootView;
    /**
     * Hidden while the selection is empty, and shown with the count while anything is selected.
     */
    public View actionModeView;
    public TextView actionModeCount;
    /** The shared selection the rows and the select-all box use. */
    public QueryManager selectionModel;
    /** The same selection, as UnusedAppsActionRunnable reads it. */
    public QueryManager selection;
    public AppOptionsBottomSheet optionsSheet;
    /**
     * Dismissed in onDestroyView if it is still showing.
     */
    public androidx.appcompat.app.AlertDialog uninstallDialog;
    /** Set while the view is going away, so no dialog is shown any more. */
    public boolean removing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true);
        iconLoader = new ViewModelProvider(requireActivity()).get(GlideImageLoader.class);
        viewModel = new ViewModelProvider(this).get(ItemHolder2.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.large_apps_fragment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Reset here because the same fragment instance can get a new view after onDestroyView set
        // it to true.
        removing = false;
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.unused_apps);
        // The toolbar becomes the action bar, with an up arrow, only inside MainActivity; in any
        // other activity it keeps just its title.
        if (requireActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) requireActivity();
            activity.setSupportActionBar(toolbar);
            if (activity.getSupportActionBar() != null) {
                activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }

        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new AppListAdapter2(iconLoader, requireContext(), UNUSED_MODE);
        adapter.fragment = this;
        recyclerView.setAdapter(adapter);

        View progressBar = view.findViewById(R.id.progressbar);
        // Shown until the first rows arrive; the live data observer then hides it.
        progressBar.setVisibility(View.VISIBLE);
        View placeholder = view.findViewById(R.id.placeholder);
        SwipeRefreshLayout swipeRefresh = view.findViewById(R.id.swipe_container);
        // A pull starts a new scan, and the spinner stops when the observer receives that scan's
        // result.
        swipeRefresh.setOnRefreshListener(() -> viewModel.reload());

        // The scan's rows: shown in the list, the placeholder while there are none.
        viewModel.liveData.observe(getViewLifecycleOwner(), rows -> {
            progressBar.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            // A null result is treated as an empty list, so the placeholder shows instead of the
            // list.
            List list = rows != null ? rows : new ArrayList();
            placeholder.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            adapter.submitItems(list);
        });
        // A change of the installed apps scans them again.
        viewModel.apps.observe(getViewLifecycleOwner(), new ResultDispatcher(viewModel, (byte) 19));

        // The selection bar: ignore, archive (where supported) and uninstall.
        actionModeView = view.findViewById(R.id.actionMode);
        // Starts hidden; the selection observer shows it once something is selected.
        actionModeView.setVisibility(View.GONE);
        // The bar is built from its own layout, and the actions below are placed in it only if it
        // is a LinearLayout.
        View actionBarView = ActionModeHelper.createActionBar(requireActivity(), getLayoutInflater(), R.layout.large_apps_contextual_action_bar);
        actionModeCount = view.findViewById(R.id.action_mode_count);
        TextView actionModeSize = view.findViewById(R.id.action_mode_size);
        // The size line is hidden because this bar shows only the count.
        if (actionModeSize != null) {
            actionModeSize.setVisibility(View.GONE);
        }
        ImageView close = view.findViewById(R.id.action_mode_close);
        // Closing the bar empties the selection, and the observer then hides the bar.
        close.setOnClickListener(v -> selectionModel.clearSelection());
        ArrayList<CabActionItem> actions = new ArrayList<>();
        actions.add(new CabActionItem(getString(R.string.ignore), R.drawable.ic_hide, new UnusedAppsActionRunnable(this, (byte) 0)));
        CabActionItem archive = new CabActionItem(getString(R.string.archive), R.drawable.ic_archive, new UnusedAppsActionRunnable(this, (byte) 1));
        // Archive is always added to the list but is visible only where ArchiveUtils reports
        // support.
        archive.visible = ArchiveUtils.isArchiveSupported();
        actions.add(archive);
        actions.add(new CabActionItem(getString(R.string.uninstall), R.drawable.ic_action_uninstall, new UnusedAppsActionRunnable(this, (byte) 2)));
        if (actionBarView instanceof LinearLayout) {
            AppShellUtils.setCabActions((LinearLayout) actionBarView, actions);
        }

        // Shared selection, created on first use.
        QueryManager manager = QueryManager.instance;
        // The first screen that needs the selection creates it and stores it in the static field;
        // later screens reuse it, so a selection made earlier can still be present when this view
        // opens.
        if (manager == null) {
            manager = new QueryManager((byte) 2);
            QueryManager.instance = manager;
        }
        selectionModel = manager;
        selection = manager;
        // The adapter holds the same manager, so the rows check against the same set the bar
        // counts.
        adapter.filterSet = manager;
        // Runs on each selection change: a non-empty map shows the bar with its size as the count,
        // and a null or empty map hides it. Every row is then rebound so its checked state follows
        // the change.
        manager.observe(getViewLifecycleOwner(), selected -> {
            Map map = selected;
            if (map != null && !map.isEmpty()) {
                actionModeView.setVisibility(View.VISIBLE);
                actionModeCount.setText(String.valueOf(map.size()));
            } else {
                actionModeView.setVisibility(View.GONE);
            }
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        });

        MaterialCheckBox checkAll = view.findViewById(R.id.check_all);
        View toggleCheck = view.findViewById(R.id.select_layout);
        toggleCheck.setOnClickListener(new ActionClickListener(this, checkAll, adapter, (byte) 15));
        // A null value unchecks the box.
        manager.checked.observe(getViewLifecycleOwner(), checked -> checkAll.setChecked(checked != null && checked));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Scans again every time the screen returns to the front.
        viewModel.reload();
    }

    @Override
    public void onDestroyView() {
        // Set first, so nothing started from this screen shows a dialog on a view that is being
        // removed.
        removing = true;
        if (uninstallDialog != null && uninstallDialog.isShowing()) {
            uninstallDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The shared menu_system menu is reused here; only its show-system item is hidden, and its
        // other items, such as the ignored apps entry, stay.
        inflater.inflate(R.menu.menu_system, menu);
        MenuItem showSystem = menu.findItem(R.id.action_show_system);
        if (showSystem != null) {
            showSystem.setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_ignored_apps) {
            // Its graph destination has no action of its own, so the destination id is used.
            NavHostFragment.findNavController(this).navigate(R.id.ignoredAppsFragment);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** UninstallClickListener.Target: the selected apps. */
    @Override
    public List<String> getPackagesToUninstall() {
        // The uninstall acts on whatever the shared manager holds as selected at the moment of the
        // click.
        return selection.getSelected();
    }

    @Override
    public void onUninstallStarted() {
        // Clearing the selection once uninstalling begins hides the bar through the observer and
        // unchecks every row.
        selection.clearSelection();
    }
}
