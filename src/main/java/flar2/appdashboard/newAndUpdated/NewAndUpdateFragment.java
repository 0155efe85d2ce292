/*
 * Shows a searchable, swipe-to-refresh list of apps built from two view models. The first comes
 * from the activity's store in onCreate and is handed to the list adapter. The second is a
 * DataLoader scoped to this fragment and looked up in onViewCreated. The loader's results go to a
 * ListResultHandler along with the placeholder and progress views, and its status drives the
 * refresh spinner through onChange. The adapter is built from the view model fetched in onCreate,
 * so onCreate must run before onViewCreated, which the fragment lifecycle ensures.
 */
package flar2.appdashboard.newAndUpdated;

import kotlin.jvm.JvmClassMappingKt;
import androidx.fragment.app.FragmentActivity;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelProvider;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;

import flar2.appdashboard.MainActivity;
import flar2.appdashboard.R;
import flar2.appdashboard.utils.Tools;

import unnamed.AppHolder;
import unnamed.AppListAdapter3;
import unnamed.BackPressHandler;
import unnamed.ChangeListener;
import unnamed.ChangelogListener;
import unnamed.DataLoader;
import unnamed.FocusListener;
import unnamed.GlideImageLoader;
import unnamed.ListResultHandler;
import unnamed.SearchClickListener;
import unnamed.SearchTextWatcher;
import unnamed.TaggedTask;

/**
 * Implements ChangelogListener so the adapter can call back into it through its callback field,
 * and ChangeListener.Owner so the status observer can reach onChange.
 */
public class NewAndUpdateFragment extends AppHolder implements ChangelogListener, ChangeListener.Owner {

    /** Kind 29: the loader's status, true while it loads, shows as the refresh indicator. */
    @Override
    public final void onChange(byte kind, Object value) {
        // Any value other than Boolean.TRUE, null included, stops the spinner.
        swipeRefresh.setRefreshing(Boolean.TRUE.equals(value));
    }


    public RecyclerView recyclerView;
    public AppListAdapter3 adapter;

    /**
     * Activity-scoped and set in onCreate, so any fragment of the same activity that asks for this
     * class under the default key gets this same instance.
     */
    public GlideImageLoader listViewModel;
    /**
     * Fragment-scoped and fetched again in each onViewCreated, which returns the kept instance for
     * as long as this fragment's view model store lives.
     */
    public DataLoader viewModel;
    public SwipeRefreshLayout swipeRefresh;
    public EditText searchEdit;
    public ImageView clearButton;
    public ImageView searchIcon;
    /**
     * Main-thread handler created in onCreate; its queue is emptied in onDestroyView.
     */
    public Handler handler;
    public boolean loading = false;

    /**
     * Registered in onCreate with this fragment as the lifecycle owner, so the dispatcher drops it
     * when the fragment is destroyed.
     */
    public final BackPressHandler eventHandler =
            new BackPressHandler(this, (byte) 15);

    public NewAndUpdateFragment() {
        // Required empty public constructor
    }


    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.devlist_fragment, container, false);
    }

    public final void onPreCreate(Bundle savedInstanceState) {

    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        ((MainActivity) activityRef.get()).getWindow().setStatusBarColor(((Context) activityRef.get()).getColor(android.R.color.transparent));

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(null);
        AppBarLayout appbar = view.findViewById(R.id.appbar);

        MaterialCardView searchBox = view.findViewById(R.id.toolbar_search);
        searchBox.setVisibility(View.VISIBLE);

        appbar.setOutlineProvider(null);

        searchEdit = view.findViewById(R.id.search_edittext);
        searchEdit.setHint(requireActivity().getString(R.string.search_apps));

        clearButton = view.findViewById(R.id.search_clear);
        searchIcon = view.findViewById(R.id.search_icon);

        clearButton.setVisibility(View.GONE);
        searchEdit.setVisibility(View.VISIBLE);

        searchIcon.setOnClickListener(new SearchClickListener(this, (byte) 0));
        SearchTextWatcher inputHandler = new SearchTextWatcher(this, (byte) 6);
        searchEdit.addTextChangedListener(inputHandler);

        // Replaces the search_apps hint set above, so the field ends up showing new_updated.
        searchEdit.setHint(requireActivity().getString(R.string.new_updated));

        FrameLayout searchBar = view.findViewById(R.id.toolbar_container);

        searchEdit.setOnFocusChangeListener(new FocusListener(this, searchBar, (byte) 4));
        clearButton.setOnClickListener(new SearchClickListener(this, (byte) 1));

        ImageView sortFilter = view.findViewById(R.id.sort_filter);
        sortFilter.setVisibility(View.GONE);

        recyclerView = view.findViewById(R.id.app_usage_recyclerview);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(requireActivity());
        recyclerView.setLayoutManager(layoutManager);


        // Reads listViewModel, which onCreate has already filled in by the time the view exists.
        adapter = new AppListAdapter3(this.listViewModel, getAppContext());
        adapter.callback = this;
        recyclerView.setAdapter(adapter);


        View progress = view.findViewById(R.id.progress);
        progress.setVisibility(View.VISIBLE);

        // Fragment-scoped view model lookup
        ViewModelStore store = getViewModelStore();
        ViewModelProvider.Factory factory = this.getDefaultViewModelProviderFactory();
        CreationExtras extras = this.getDefaultViewModelCreationExtras();
        ViewModelProvider modelProvider = new ViewModelProvider(store, factory, extras);
        KClass modelClass = Reflection.getOrCreateKotlinClass(DataLoader.class);
        String className = modelClass.getQualifiedName();
        if (className == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // The key matches the one ViewModelProvider.get(Class) builds by default, so this returns
        // the same instance that a plain get(DataLoader.class) on this fragment would.
        viewModel = (DataLoader) modelProvider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className), JvmClassMappingKt.getJavaClass(modelClass));
        swipeRefresh = view.findViewById(R.id.swipe_container);
        // The spinner moves from 48dp to 162dp from the top, and a pull of 160dp starts a refresh;
        // each dp value is converted with Tools.dpToPx for the activity's context.
        swipeRefresh.setProgressViewOffset(false, Tools.dpToPx((Context) activityRef.get(), 48), Tools.dpToPx((Context) activityRef.get(), 162));
        swipeRefresh.setDistanceToTriggerSync(Tools.dpToPx((Context) activityRef.get(), 160));
        View placeholder = view.findViewById(R.id.placeholder);
        // The handler receives the placeholder view, the progress view (made visible above) and
        // the root view, so it can switch between them when results arrive.
        viewModel.results.observe(getViewLifecycleOwner(), new ListResultHandler(this, placeholder, progress, view, (byte) 7));
        swipeRefresh.setOnRefreshListener(new TaggedTask(this, (byte) 24));

        // Both observers use the view lifecycle owner, so they are removed when the view is
        // destroyed and a recreated view does not get duplicate callbacks.
        viewModel.status.observe(getViewLifecycleOwner(), new ChangeListener(this, (byte) 29));

    }

    @Override
    public final void showDeleteDialog(String packageName, String label) {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requireActivity().getOnBackPressedDispatcher().addCallback(this, eventHandler);
        handler = new Handler(Looper.getMainLooper());

        // Activity-scoped view model lookup
        FragmentActivity activity = requireActivity();
        ViewModelStore store = activity.getViewModelStore();
        ViewModelProvider.Factory factory = activity.getDefaultViewModelProviderFactory();
        CreationExtras extras = activity.getDefaultViewModelCreationExtras();
        ViewModelProvider modelProvider = new ViewModelProvider(store, factory, extras);
        KClass modelClass = Reflection.getOrCreateKotlinClass(GlideImageLoader.class);
        String className = modelClass.getQualifiedName();
        if (className == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        listViewModel = (GlideImageLoader) modelProvider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className), JvmClassMappingKt.getJavaClass(modelClass));

    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        if (handler != null) {
            // A null token removes every pending callback and message, so nothing posted earlier
            // runs against the destroyed view.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
