package flar2.appdashboard.statistics;

import androidx.lifecycle.ViewModelProvider;
import tasks.DataLoadRunnable;

import observers.StatisticsObserver;

import viewmodel.ViewModelProvider;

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

import fragment.Fragment;

import appcompat.AppCompatActivity;

import java.util.ArrayList;

import reflect.KClassReference;
import reflect.ReflectionFactory;

import model.StatisticsViewModel;

import util.ViewModelProviderFactory;

import flar2.appdashboard.R;

public class StatisticsFragment extends Fragment {
    public View rootView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(2131558706, container, false);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        // set Toolbar
        ((AppCompatActivity)requireActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity)requireActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Throws ClassCastException unless the toolbar sits directly inside an AppBarLayout.
        AppBarLayout abLayout = ((AppBarLayout) toolbar.getParent());
        // A null outline provider removes the app bar's shadow.
        abLayout.setOutlineProvider(null);

        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        View loadingLayout = rootView.findViewById(R.id.loading_layout);
        loadingLayout.setVisibility(View.VISIBLE);

        ViewModelStore viewModelStore = getViewModelStore();
        Factory factory = getDefaultViewModelProviderFactory();
        ViewModelProvider provider = ViewModelProviderFactory.createProvider(factory, "factory", viewModelStore,
                factory, getDefaultViewModelCreationExtras());
        KClassReference viewModelClass = ReflectionFactory.getOrCreateKotlinClass(StatisticsViewModel.class);
        String qualifiedName = viewModelClass.getQualifiedName();
        // Local and anonymous classes have no qualified name, so no key can be built.
        if (qualifiedName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // Uses the same key the default ViewModelProvider.get builds, so a recreated view receives
        // the instance already held in this fragment's store.
        StatisticsViewModel statisticsViewModel = (StatisticsViewModel) provider.getViewModel(viewModelClass,
                "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName));

        // load the statistics only once, on the view model's executor
        if (statisticsViewModel.statistics == null) {
            statisticsViewModel.statistics = new MutableLiveData();
            ArrayList list = new ArrayList<>();
            DataLoadRunnable runnable = new DataLoadRunnable(13, statisticsViewModel, list);
            statisticsViewModel.executor.submit(runnable);
        }

        // Bound to the view lifecycle so the observer is dropped with the view; a new observer
        // receives the last loaded value.
        statisticsViewModel.statistics.observe(getViewLifecycleOwner(),
                new StatisticsObserver((Object) this, (Object) recyclerView, (Object) loadingLayout, 2));

        return rootView;
    }

}
