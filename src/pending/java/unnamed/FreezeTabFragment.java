package unnamed;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import flar2.appdashboard.R;

public class FreezeTabFragment extends AppFragment implements OnAppCallback
{
    public FreezeViewModel viewModel;
    public AppOptionsBottomSheet        sheet;
    public FreezeRecyclerAdapter  adapter;
    public QueryManager sharedModel;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container)
    {
        return inflater.inflate(R.layout.freeze_page, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Chooses between the frozen list and the full list; a missing argument reads as false.
        boolean frozenTab = this.requireArguments().getBoolean("frozen_tab");
        // The adapter gets true if either setting is enforced or archiving is supported.
        boolean unlocked = MyApp.getEnforcedDefaultBlocking("pr") || MyApp.getEnforcedDefaultBlocking("ps") || ArchiveUtils.isSupported();

        // View model scoped to the activity
        ViewModelStoreBase activity = this.requireActivity();
        // Scoped to the activity, so every tab gets the same GlideImageLoader instance.
        ViewModel2 activityStore = activity.getViewModelStore();
        ActivityResultRegistryFacade activityFactory = ViewModelUtils.getFactory(activity);
        ViewModelExtras activityExtras = ExtrasFactory.getCreationExtras(activity, activityFactory);
        ModelProvider activityProvider = new ModelProvider(activityStore, activityFactory, activityExtras);
        ClassRef loaderClass = ClassRefFactory.create(GlideImageLoader.class);
        String loaderName = loaderClass.getCanonicalName();
        // A null canonical name leads to the illegalArgument error below.
        if (loaderName != null)
        {
            // The key uses ViewModelProvider's default key prefix, so this returns the same
            // instance as a default lookup for that class.
            GlideImageLoader loader = (GlideImageLoader)activityProvider.get(loaderClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(loaderName));

            // View model shared with the parent fragment
            AppFragment parent = this.requireParentFragment();
            ViewModel2 parentStore = parent.getViewModelStore();
            ActivityResultRegistryFacade parentFactory = ViewModelUtils.getFactory(parent);
            ViewModelExtras parentExtras = ViewModelUtils.getExtras(parent);
            ModelProvider parentProvider = new ModelProvider(parentStore, parentFactory, parentExtras);
            ClassRef modelClass = ClassRefFactory.create(FreezeViewModel.class);
            String modelName = modelClass.getCanonicalName();
            if (modelName != null)
            {
                this.viewModel = (FreezeViewModel)parentProvider.get(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(modelName));
                // Created on first use and stored in QueryManager.instance, so later tabs reuse
                // the same manager.
                QueryManager manager = QueryManager.instance;
                if (manager == null)
                {
                    manager = new QueryManager((byte)0);
                    QueryManager.instance = manager;
                }
                this.sharedModel = manager;
                RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.recyclerview);
                recyclerView.setLayoutManager(new LinearLayoutManager());
                FreezeRecyclerAdapter freezeAdapter = new FreezeRecyclerAdapter(loader, this.requireContext(), unlocked);
                this.adapter = freezeAdapter;
                freezeAdapter.listener = this;
                // The shared manager also answers the adapter's selection checks.
                freezeAdapter.selectionChecker = this.sharedModel;
                recyclerView.setAdapter(freezeAdapter);
                View progressBar = view.findViewById(R.id.progressbar);
                // 0 is View.VISIBLE.
                progressBar.setVisibility(0);
                View emptyState = view.findViewById(R.id.empty_state);
                SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_container);
                swipeLayout.setOnRefreshListener(new TaggedTask(this, (byte)13));
                // Only one of the two lists is observed, depending on the tab.
                FreezeViewModel model = this.viewModel;
                (frozenTab ? model.frozenData : model.allData).observe(this.getViewLifecycleOwner(), new RefreshCompletionCallback(this, swipeLayout, progressBar, emptyState, frozenTab));
                this.sharedModel.observe(this.getViewLifecycleOwner(), new ChangeListener(this, (byte)15));
                return;
            }
            // Reached when the view model class has no canonical name.
            Errors.illegalArgument("Local and anonymous classes can not be ViewModels");
            return;
        }
        // Reached when the loader class has no canonical name.
        Errors.illegalArgument("Local and anonymous classes can not be ViewModels");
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
        called = true;
        BaseDialogFragment dialog = this.sheet;
        if (dialog != null)
        {
            // The sheet is dismissed on pause and its reference dropped, so a later pause does not
            // dismiss it again.
            dialog.dismissSheet(false, false);
            this.sheet = null;
        }
    }
}
