/*
 * Builds the statistics screen: it inflates the layout, installs the toolbar as the activity's
 * action bar, prepares a vertical list and shows a loading view. It then fetches a
 * StatisticsViewModel from this fragment's ViewModelStore, starts a background load into its
 * statistics LiveData the first time only, and passes the list and loading view to an observer
 * bound to the view lifecycle.
 */
package flar2.appdashboard.statistics;

import androidx.lifecycle.ViewModelProvider;
import unnamed.DataLoadRunnable;

import unnamed.StatisticsObserver;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider.Factory;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import unnamed.StatisticsViewModel;

import flar2.appdashboard.R;

public class StatisticsFragment extends Fragment {
    public View rootView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_statistics, container, false);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        // set Toolbar
        ((AppCompatActivity)requireActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity)requireActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Assumes the toolbar's direct parent in the layout is an AppBarLayout; a null outline
        // provider leaves it with no outline to cast a shadow from.
        AppBarLayout abLayout = ((AppBarLayout) toolbar.getParent());
        abLayout.setOutlineProvider(null);

        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        View loadingLayout = rootView.findViewById(R.id.loading_layout);
        loadingLayout.setVisibility(View.VISIBLE);

        ViewModelStore viewModelStore = getViewModelStore();
        Factory factory = getDefaultViewModelProviderFactory();
        ViewModelProvider provider = new ViewModelProvider(viewModelStore, factory, getDefaultViewModelCreationExtras());
        KClass viewModelClass = Reflection.getOrCreateKotlinClass(StatisticsViewModel.class);
        String qualifiedName = viewModelClass.getQualifiedName();
        // Kotlin reports no qualified name for local or anonymous classes, so no key could be
        // built for them.
        if (qualifiedName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // The key matches the provider's default key format, so every call to onCreateView returns
        // the same stored instance, and its statistics field stays set.
        StatisticsViewModel statisticsViewModel = (StatisticsViewModel) provider.get(
                "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName), JvmClassMappingKt.getJavaClass(viewModelClass));

        // load the statistics only once, on the view model's executor
        if (statisticsViewModel.statistics == null) {
            statisticsViewModel.statistics = new MutableLiveData();
            ArrayList list = new ArrayList<>();
            DataLoadRunnable runnable = new DataLoadRunnable(13, statisticsViewModel, list);
            statisticsViewModel.executor.submit(runnable);
        }

        // Binding to the view lifecycle owner drops this observer when the view is destroyed, so
        // recreated views don't pile up observers.
        statisticsViewModel.statistics.observe(getViewLifecycleOwner(),
                new StatisticsObserver((Object) this, (Object) recyclerView, (Object) loadingLayout, 2));

        return rootView;
    }

}
