/*
 * Searches permissions and lists the matches; tapping a match opens the apps list for it.
 * onViewCreated gets a fragment-scoped SearchViewModel, resets its query, gives it a weak context
 * reference and starts its watch. It then wires the search field, clear and back buttons and a
 * MultiViewAdapter to the model's results. navigateToApps builds the "title" and
 * "appPermissionMap" arguments that AppsFragment.onCreate reads, and onGroupClick finds a result
 * row's apps by key before calling it. A main-thread handler is created in onCreate and emptied in
 * onDestroy.
 */
package flar2.appdashboard.permissionsSummary.search;

import kotlin.reflect.KClass;

import kotlin.jvm.internal.Reflection;

import kotlin.jvm.JvmClassMappingKt;

import androidx.navigation.fragment.NavHostFragment;

import androidx.lifecycle.viewmodel.CreationExtras;

import androidx.lifecycle.ViewModelStore;

import androidx.lifecycle.ViewModelProvider;

import androidx.fragment.app.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.BackPressHandler;
import unnamed.BackgroundTask;
import unnamed.ConsumerDispatch;
import unnamed.FieldTextWatcher;
import unnamed.MultiViewAdapter;
import unnamed.AppsNavigator;
import unnamed.GroupEntry;
import unnamed.SearchNavListener;
import unnamed.SearchViewModel;

public class PermissionsSearchFragment extends Fragment implements AppsNavigator {

    public ImageView backButton, clearButton;
    public EditText searchField;
    public View progressBar;
    /**
     * Posts to the main looper; onDestroy removes everything still queued on it.
     */
    public Handler handler;
    public final BackPressHandler lifecycleObserver = new BackPressHandler(this, (byte) 19);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.permissions_search_fragment, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        ViewModelStore store = getViewModelStore();
        ViewModelProvider.Factory factory = this.getDefaultViewModelProviderFactory();
        CreationExtras extras = this.getDefaultViewModelCreationExtras();
        ViewModelProvider provider = new ViewModelProvider(store, factory, extras);
        KClass modelClass = Reflection.getOrCreateKotlinClass(SearchViewModel.class);
        String qualifiedName = modelClass.getQualifiedName();
        if (qualifiedName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        SearchViewModel query = (SearchViewModel) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName), JvmClassMappingKt.getJavaClass(modelClass));
        // The model is fragment-scoped and can outlive the view, so the query is reset to empty
        // each time the view is built, before the watch starts.
        query.searchQuery.setValue("");
        // A weak reference keeps the model from holding the context alive after the fragment's
        // context is gone.
        query.contextRef = new WeakReference<>(requireContext());
        query.watchPermissions();

        searchField = view.findViewById(R.id.search_edittext);
        searchField.setHint(requireActivity().getString(R.string.search_permissions));
        clearButton = view.findViewById(R.id.search_clear);
        backButton = view.findViewById(R.id.back_icon);
        // The clear button starts hidden because the field starts empty.
        clearButton.setVisibility(View.GONE);
        searchField.setVisibility(View.VISIBLE);
        progressBar = view.findViewById(R.id.progressbar);

        backButton.setOnClickListener(new SearchNavListener(this, (byte) 0));

        // Each text change goes through this watcher, which is given the fragment and the model.
        FieldTextWatcher inputWatcher = new FieldTextWatcher(this, query, (byte) 4);

        searchField.addTextChangedListener(inputWatcher);

        clearButton.setOnClickListener(new SearchNavListener(this, (byte) 1));

        RecyclerView resultsrecycler = view.findViewById(R.id.recyclerview);
        resultsrecycler.setLayoutManager(new LinearLayoutManager(requireContext()));

        MultiViewAdapter adapter = new MultiViewAdapter(requireContext(), new ArrayList(), this);
        resultsrecycler.setAdapter(adapter);

        // Tied to the view's lifecycle so results stop reaching the adapter once the view is
        // destroyed.
        query.results.observe(getViewLifecycleOwner(), new ConsumerDispatch(this, adapter, (byte) 23));

        searchField.requestFocus();
        // Runs 100 ms after focus is requested, once the field has been laid out.
        searchField.postDelayed(new BackgroundTask(this, (byte) 15), 100L);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requireActivity().getOnBackPressedDispatcher().addCallback(this, lifecycleObserver);
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // A null token removes every pending callback and message, so nothing posted by this
            // fragment runs after it is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void navigateToApps(String permission, HashMap appPermissionMap) {
        Bundle args = new Bundle();
        args.putString("title", permission);
        if (appPermissionMap != null) {
            args.putSerializable("appPermissionMap", appPermissionMap);
        }
        try {
            if (isAdded() && getHost() != null) {
                NavHostFragment.findNavController(this).navigate(R.id.action_permissionsSearchFragment_to_appsFragment, args, null, null);
            }
        } catch (Exception e) {
            //ignore
        }
    }



    /** A result row: its apps are the row's own, found in the adapter's current list by key. */
    @Override
    public final void onGroupClick(String title, String groupKey) {
        // Does nothing when the view or list is gone or the adapter is of another type.
        RecyclerView list = getView() == null ? null : getView().findViewById(R.id.recyclerview);
        if (list == null || !(list.getAdapter() instanceof MultiViewAdapter)) {
            return;
        }
        // Takes the first entry whose groupKey equals the given key and copies its entries into a
        // new HashMap so it can go into the arguments bundle. A null key, or no match, navigates
        // nowhere.
        for (Object item : ((MultiViewAdapter) list.getAdapter()).getCurrentItems()) {
            GroupEntry entry = (GroupEntry) item;
            if (entry != null && groupKey != null && groupKey.equals(entry.groupKey)) {
                navigateToApps(title, new HashMap(entry.getEntries()));
                return;
            }
        }
    }
}
