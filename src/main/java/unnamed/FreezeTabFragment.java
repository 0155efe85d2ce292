/*
 * Shows a swipe-to-refresh list of apps, either the frozen apps or all apps, chosen by the boolean
 * argument "frozen_tab". onViewCreated builds the adapter from an activity-scoped GlideImageLoader
 * and an unlock flag. The list data comes from a FreezeViewModel shared with the parent fragment,
 * and a process-wide QueryManager holds the shared selection. The chosen LiveData is observed
 * through a RefreshCompletionCallback that receives the swipe layout, progress bar and empty-state
 * view. QueryManager changes come back through onChange to redraw the rows, and onPause closes any
 * open options sheet.
 */
package unnamed;

import kotlin.reflect.KClass;
import androidx.lifecycle.ViewModelProvider;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import flar2.appdashboard.R;

public class FreezeTabFragment extends androidx.fragment.app.Fragment implements OnAppCallback, AppActionCallback, ChangeListener.Owner
{
    /** Kind 15: the shared selection changed; the rows show it again. */
    @Override
    public final void onChange(byte kind, Object value)
    {
        // Every row is rebound because the selection change can touch any of them; kind and value
        // are not checked.
        this.adapter.notifyDataSetChanged();
    }

    public FreezeViewModel viewModel;
    /**
     * Options sheet currently open, or null; onPause dismisses and clears it.
     */
    public AppOptionsBottomSheet        sheet;
    public FreezeRecyclerAdapter  adapter;
    public QueryManager sharedModel;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.freeze_page, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        boolean frozenTab = this.requireArguments().getBoolean("frozen_tab");
        // Unlocked when either stored flag "pr" or "ps" is set, or ArchiveUtils reports support;
        // the adapter receives this value.
        boolean unlocked = FeatureFlags.getFlag("pr") || FeatureFlags.getFlag("ps") || ArchiveUtils.isSupported();

        // View model scoped to the activity
        androidx.fragment.app.FragmentActivity activity = this.requireActivity();
        androidx.lifecycle.ViewModelStore activityStore = activity.getViewModelStore();
        ViewModelProvider.Factory activityFactory = activity.getDefaultViewModelProviderFactory();
        androidx.lifecycle.viewmodel.CreationExtras activityExtras = activity.getDefaultViewModelCreationExtras();
        ViewModelProvider activityProvider = new ViewModelProvider(activityStore, activityFactory, activityExtras);
        Class<GlideImageLoader> loaderClass = GlideImageLoader.class;
        String loaderName = loaderClass.getCanonicalName();
        if (loaderName != null)
        {
            // Uses the same key format as ViewModelProvider.get(Class), so this returns the loader
            // any other code obtains from the activity by class.
            GlideImageLoader loader = activityProvider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(loaderName), loaderClass);

            // View model shared with the parent fragment
            androidx.fragment.app.Fragment parent = this.requireParentFragment();
            androidx.lifecycle.ViewModelStore parentStore = parent.getViewModelStore();
            ViewModelProvider.Factory parentFactory = parent.getDefaultViewModelProviderFactory();
            androidx.lifecycle.viewmodel.CreationExtras parentExtras = parent.getDefaultViewModelCreationExtras();
            ViewModelProvider parentProvider = new ViewModelProvider(parentStore, parentFactory, parentExtras);
            Class<FreezeViewModel> modelClass = FreezeViewModel.class;
            String modelName = modelClass.getCanonicalName();
            if (modelName != null)
            {
                // Scoped to the parent fragment, so other children of that parent that request
                // FreezeViewModel by class get this same instance.
                this.viewModel = parentProvider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(modelName), modelClass);
                QueryManager manager = QueryManager.instance;
                // QueryManager is a lazily created static singleton: the first caller here creates
                // it with argument 0, and later calls reuse it while QueryManager.instance stays
                // set.
                if (manager == null)
                {
                    manager = new QueryManager((byte)0);
                    QueryManager.instance = manager;
                }
                this.sharedModel = manager;
                RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.recyclerview);
                recyclerView.setLayoutManager(new LinearLayoutManager(this.requireContext()));
                FreezeRecyclerAdapter freezeAdapter = new FreezeRecyclerAdapter(loader, this.requireContext(), unlocked);
                this.adapter = freezeAdapter;
                freezeAdapter.listener = this;
                // The adapter reports selection through the shared QueryManager, whose changes
                // reach onChange via the ChangeListener observed below.
                freezeAdapter.selectionHandler = this.sharedModel;
                recyclerView.setAdapter(freezeAdapter);
                View progressBar = view.findViewById(R.id.progressbar);
                // Shown until data arrives; the progress bar is handed to the
                // RefreshCompletionCallback together with the empty state.
                progressBar.setVisibility(View.VISIBLE);
                View emptyState = view.findViewById(R.id.empty_state);
                SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_container);
                // Pull-to-refresh runs TaggedTask kind 13 against this fragment.
                swipeLayout.setOnRefreshListener(new TaggedTask(this, (byte)13));
                FreezeViewModel model = this.viewModel;
                (frozenTab ? model.frozenData : model.allData).observe(this.getViewLifecycleOwner(), new RefreshCompletionCallback(this, swipeLayout, progressBar, emptyState, frozenTab)::onResult);
                // Observing with the view lifecycle stops updates once the view is destroyed, so
                // the adapter is not touched after that.
                this.sharedModel.observe(this.getViewLifecycleOwner(), new ChangeListener(this, (byte)15));
                return;
            }
            // getCanonicalName is null for local and anonymous classes, the same case
            // ViewModelProvider rejects with this message.
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
    }

    @Override
    public final void onAppSelected(ApplicationInfo applicationInfo)
    {

    }

    @Override
    public final void onAppDeselected(ApplicationInfo applicationInfo) {}

    @Override
    public final void onPause()
    {
        super.onPause();
        AppOptionsBottomSheet dialog = this.sheet;
        if (dialog != null)
        {
            dialog.dismiss();
            this.sheet = null;
        }
    }
}
