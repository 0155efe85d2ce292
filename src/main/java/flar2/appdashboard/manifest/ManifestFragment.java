/*
 * Shows a searchable list of manifest content for one application, tinted with a colour passed in
 * the fragment arguments. onCreate reads the "appinfo" and "color" arguments and registers the
 * back-press callback. onCreateView inflates the layout, and onViewCreated then builds the
 * toolbar, list, search field and clear button. It also obtains a ManifestViewModel built from the
 * application and appInfo, and observes its search query, loading flag and results. Because
 * onViewCreated uses color and appInfo, it depends on onCreate having run first. onDestroy resets
 * the view model's search query to an empty string.
 */
package flar2.appdashboard.manifest;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import flar2.appdashboard.R;

import java.util.Objects;

import unnamed.BackPressHandler;
import unnamed.ColorMath;
import unnamed.LayoutFocusListener;
import unnamed.ManifestObserver;
import unnamed.ManifestViewModel;
import unnamed.ObserverTask;
import unnamed.RecyclerAdapter;
import unnamed.SearchTextWatcher;
import unnamed.TaggedClickListener;
import unnamed.KeyFactory2;
import unnamed.BillingSyncRequest;
import unnamed.ViewModelCreator;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

public class ManifestFragment extends Fragment {
    public static int instanceCount = 0;
    /**
     * Tint read from the "color" argument in onCreate; it stays 0 when the fragment has no
     * arguments, and it colours both the toolbar background and the progress bar.
     */
    public int color;
    /**
     * Read from the "appinfo" argument; it stays null without arguments and is passed unchanged to
     * the view model factory.
     */
    public ApplicationInfo appInfo;
    /**
     * Held in this fragment's ViewModelStore, so the same instance survives view recreation; it is
     * null until onViewCreated reaches the provider lookup, which onDestroy allows for.
     */
    public ManifestViewModel viewModel;
    public EditText searchEditText;
    public ImageView clearButton;
    public ImageView nextButton;
    public RecyclerView recyclerView;
    public RecyclerAdapter adapter;
    public SearchTextWatcher textWatcher;
    public TextView countView;

    /**
     * Registered in onCreate together with this fragment, so it is bound to this fragment's lifecycle.
     */
    public final BackPressHandler lifecycleObserver = new BackPressHandler(this, (byte) 12);

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);
        // requireNonNull makes a missing action bar fail here with NullPointerException instead of
        // at a later use.
        Objects.requireNonNull(((AppCompatActivity) requireActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        toolbar.setBackgroundColor(ColorMath.withAlpha(color, 44));

        AppBarLayout appBarLayout = view.findViewById(R.id.app_bar);
        // A null outline provider stops the app bar from drawing its elevation shadow.
        appBarLayout.setOutlineProvider(null);

        ProgressBar progressBar = view.findViewById(R.id.progressBar);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));

        View progress = view.findViewById(R.id.progress);

        View placeholder = view.findViewById(R.id.placeholder);
        recyclerView = view.findViewById(R.id.recyclerview);
        Context context = requireContext();

        adapter = new RecyclerAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
        BillingSyncRequest fastScroller = new BillingSyncRequest(recyclerView);
        fastScroller.r();
        fastScroller.d();

        searchEditText = view.findViewById(R.id.search_edittext);
        clearButton = view.findViewById(R.id.search_clear);
        // The clear button and the count view start hidden on every view creation.
        clearButton.setVisibility(View.GONE);
        nextButton = view.findViewById(R.id.search_next);
        textWatcher = new SearchTextWatcher(this, (byte) 5);
        searchEditText.addTextChangedListener(textWatcher);

        clearButton.setOnClickListener(new TaggedClickListener(this, (byte) 21));

        countView = view.findViewById(R.id.count);
        countView.setVisibility(View.GONE);

        FrameLayout toolbarContainer = view.findViewById(R.id.toolbar_container);
        searchEditText.setOnFocusChangeListener(new LayoutFocusListener(toolbarContainer, (byte) 1));

        // Create the ViewModel
        ViewModelCreator factory = new ViewModelCreator(requireActivity().getApplication(), appInfo, (byte) 1);
        ViewModelStore store = getViewModelStore();
        CreationExtras extras = getDefaultViewModelCreationExtras();
        // The provider uses this fragment's store, not the activity's, so the model is cleared
        // when the fragment is destroyed for good.
        ViewModelProvider viewModelProvider = new ViewModelProvider(store, factory, extras);
        KClass modelClass = Reflection.getOrCreateKotlinClass(ManifestViewModel.class);
        // getQualifiedName returns null for local and anonymous classes, which sends control to
        // the failure call at the end instead.
        String className = modelClass.getQualifiedName();
        if (className != null) {
            // This is the key format ViewModelProvider uses for a lookup by class alone, so here
            // it becomes
            // "androidx.lifecycle.ViewModelProvider.DefaultKey:unnamed.ManifestViewModel" and
            // matches any default lookup in the same store.
            String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + className;
            viewModel = viewModelProvider.get(key, ManifestViewModel.class);

            // Observers are registered with the view's lifecycle owner on every view creation, after viewModel
            // has been assigned.
            viewModel.searchQuery.observe(getViewLifecycleOwner(), new ManifestObserver(this, (byte) 0));
            viewModel.loading.observe(getViewLifecycleOwner(), new ManifestObserver(this, (byte) 1));
            // The results observer also receives the progress and placeholder views.
            viewModel.getResults().observe(getViewLifecycleOwner(), new ObserverTask(this, progress, placeholder, (byte) 6));
            return;
        }
        // Reached only when the qualified class name is null.
        KeyFactory2.throwIllegalArgument("Local and anonymous classes can not be ViewModels");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Both values are read only when arguments exist; otherwise the field defaults
            // described above remain.
            appInfo = bundle.getParcelable("appinfo");
            color = bundle.getInt("color");
        }

        // Added once per fragment instance, with the fragment as lifecycle owner, rather than once
        // per view creation.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, lifecycleObserver);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.manifest_fragment, container, false);
    }

    @Override
    public final void onDestroy() {
        try {
            // If onViewCreated never ran, viewModel is still null and this dereference throws the
            // NullPointerException caught below.
            viewModel.searchQuery.setValue("");
        } catch (NullPointerException e) {
            // the view model may not have been created yet
        }
        super.onDestroy();
    }

}
