/*
 * Lists per-application memory data, with a settings shortcut and a help dialog in the toolbar
 * menu. onCreate registers the back-press callback, enables the options menu, and takes a
 * GlideImageLoader from the activity's ViewModelStore, so other fragments of the same activity can
 * share it. onViewCreated builds the toolbar and a MultiViewAdapter backed by that loader, and
 * shows the progress bar. It then takes an AppLabelViewModel from this fragment's own store,
 * starting a background load on the model's executor only when the model's appList is null.
 * ListResultHandler observes the model's repository LiveData and receives the swipe layout, list
 * and progress bar.
 */
package flar2.appdashboard.memory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;

import flar2.appdashboard.MainActivity;
import flar2.appdashboard.R;

import java.util.ArrayList;
import java.util.Objects;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import unnamed.AlertDialogBuilder;
import unnamed.AppHolder;
import unnamed.AppLabelLoader;
import unnamed.AppLabelViewModel;
import unnamed.BackPressHandler;
import unnamed.GlideImageLoader;
import unnamed.ListResultHandler;
import unnamed.MemoryListener;
import unnamed.MultiViewAdapter;

public class MemoryFragment extends AppHolder {

    /**
     * Fragment-scoped, so it survives view recreation and keeps its repository and loaded list
     * between views.
     */
    public AppLabelViewModel memoryViewModel;
    /**
     * Activity-scoped and set in onCreate, so it is ready before onViewCreated hands it to the
     * adapter.
     */
    public GlideImageLoader appListViewModel;

    public final BackPressHandler lifecycleObserver = new BackPressHandler(this, (byte) 13);

    /**
     * Holds the last help dialog created by onOptionsItemSelected.
     */
    public AlertDialog dialog;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((MainActivity) activityRef.get()).setSupportActionBar(toolbar);
        Objects.requireNonNull((MainActivity) activityRef.get()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Assumes the toolbar's direct parent is an AppBarLayout; any other parent makes this cast
        // throw ClassCastException.
        AppBarLayout appBar = (AppBarLayout) toolbar.getParent();
        appBar.setOutlineProvider(null);

        // The same menu resource is also inflated through onCreateOptionsMenu.
        toolbar.inflateMenu(R.menu.menu_memory);
        toolbar.setOnMenuItemClickListener(new MemoryListener(this));

        toolbar.setTitle(requireActivity().getString(R.string.memory_usage));

        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        // The adapter starts with an empty list.
        recyclerView.setAdapter(new MultiViewAdapter(appListViewModel, requireContext(), new ArrayList<>()));

        // Initialise progress bar - loading
        View progressBar = view.findViewById(R.id.progressbar);
        // The progress bar is made visible on every view creation, even when the model already
        // holds data from an earlier view.
        progressBar.setVisibility(View.VISIBLE);

        // Inject ViewModel, create its Observer to listen to changes in it and update its UI
        ViewModelProvider viewModelProvider = new ViewModelProvider(getViewModelStore(), getDefaultViewModelProviderFactory(), getDefaultViewModelCreationExtras());
        // getCanonicalName is null for local and anonymous classes, the case rejected by the
        // exception below.
        String className = AppLabelViewModel.class.getCanonicalName();
        if (className != null) {
            String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + className;
            memoryViewModel = viewModelProvider.get(key, AppLabelViewModel.class);
            SwipeRefreshLayout swipeRefresh = view.findViewById(R.id.swipe_container);
            if (memoryViewModel.appList == null) {
                // first use: create the live data and submit the worker
                memoryViewModel.repository = new MutableLiveData();
                // The loader runs on the view model's executor, off the main thread, and gets the
                // view model itself.
                memoryViewModel.executor.submit(new AppLabelLoader(memoryViewModel, (byte) 0));
            }
            // Because the observer is bound to the view lifecycle owner, it is dropped when the
            // view is destroyed and registered anew here on the next view creation.
            memoryViewModel.repository.observe(getViewLifecycleOwner(), new ListResultHandler(this, swipeRefresh, recyclerView, progressBar));
            // The same listener class that handles menu clicks also serves refresh gestures.
            swipeRefresh.setOnRefreshListener(new MemoryListener(this));
            return;
        }
        throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requireActivity().getOnBackPressedDispatcher().addCallback(this, lifecycleObserver);

        setHasOptionsMenu(true);

        // Initialise the ViewModel
        FragmentActivity activity = requireActivity();
        ViewModelStore store = activity.getViewModelStore();
        ViewModelProvider.Factory factory = activity.getDefaultViewModelProviderFactory();
        CreationExtras extras = activity.getDefaultViewModelCreationExtras();
        ViewModelProvider viewModelProvider = new ViewModelProvider(store, factory, extras);
        String className = GlideImageLoader.class.getCanonicalName();
        if (className != null) {
            String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + className;
            // The activity store means every lookup with this default key in the same activity
            // returns this one instance.
            appListViewModel = viewModelProvider.get(key, GlideImageLoader.class);
            return;
        }
        throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_memory, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.memory_fragment, container, false);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            Intent intent = new Intent("android.settings.APP_MEMORY_USAGE");
            // These flags launch settings as a separate task that is kept out of the back stack
            // and out of recents.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            // resolveActivity returning null means no installed activity handles the action, so
            // nothing is started and no ActivityNotFoundException can arise.
            if (requireContext().getApplicationContext().getPackageManager().resolveActivity(intent, 0) != null) {
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    // settings screen could not be opened
                }
            }
            // Returns true for the settings item whether or not the screen opened; the help item
            // and any other item fall through to false.
            return true;
        } else if (item.getItemId() == R.id.action_help) {
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder((Context) activityRef.get(), R.style.AppTheme_AlertDialogTheme);
            alertDialogBuilder.setPositiveButton(requireActivity().getString(R.string.dismiss), null);
            String info = requireActivity().getString(R.string.memory_help);
            // The message is written straight into the builder's params before create.
            alertDialogBuilder.params.message = info;
            dialog = alertDialogBuilder.create();
            // The dialog is shown only while the fragment is attached and not being removed, so no
            // dialog is opened for a fragment that is leaving.
            if (isAdded() && !isRemoving())
                dialog.show();
        }
        return false;
    }

}
