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

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import flar2.appdashboard.R;

import java.util.Objects;

import unnamed.AppInfoViewModelFactory;
import unnamed.BackPressHandler;
import unnamed.ColorMath;
import unnamed.LayoutFocusListener;
import unnamed.ManifestObserver;
import unnamed.ManifestViewModel;
import unnamed.ObserverTask;
import unnamed.RecyclerAdapter;
import unnamed.SearchTextWatcher;
import unnamed.TaggedClickListener;
import unnamed.c;
import unnamed.c90;
import unnamed.ed3;
import unnamed.g23;
import unnamed.jw4;
import unnamed.md;
import unnamed.q63;
import unnamed.qg0;
import unnamed.ta3;
import unnamed.xe1;

/**
 * Shows the manifest of the app passed in the "appinfo" argument, with a search box, tinted with
 * the "color" argument.
 */
public class ManifestFragment extends xe1 {
    public static int instanceCount = 0;
    public int color;
    public ApplicationInfo appInfo;
    public ManifestViewModel viewModel;
    public EditText searchEditText;
    public ImageView clearButton;
    public ImageView nextButton;
    public RecyclerView recyclerView;
    public RecyclerAdapter adapter;
    public SearchTextWatcher textWatcher;
    public TextView countView;

    /**
     * Registered in o0 together with this fragment, so it is bound to this fragment's lifecycle.
     */
    public final BackPressHandler lifecycleObserver = new BackPressHandler(this, (byte) 12);

    @Override
    public final void D0(View view, Bundle savedInstanceState) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((md) J0()).D(toolbar);
        Objects.requireNonNull(((md) J0()).w()).V(true);
        // color is 0 when the arguments carry no "color" entry, because Bundle.getInt falls back
        // to 0.
        toolbar.setBackgroundColor(ColorMath.withAlpha(color, 44));

        AppBarLayout appBarLayout = view.findViewById(R.id.app_bar);
        // A null outline provider gives the app bar no outline, so it casts no elevation shadow
        // over the tinted toolbar.
        appBarLayout.setOutlineProvider(null);

        ProgressBar progressBar = view.findViewById(R.id.progressBar);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));

        View progress = view.findViewById(R.id.progress);

        View placeholder = view.findViewById(R.id.placeholder);
        recyclerView = view.findViewById(R.id.recyclerview);
        Context context = L0();

        adapter = new RecyclerAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(L0()));
        recyclerView.setAdapter(adapter);
        q63 fastScroller = new q63(recyclerView);
        fastScroller.r();
        fastScroller.d();

        searchEditText = view.findViewById(R.id.search_edittext);
        clearButton = view.findViewById(R.id.search_clear);
        // Starts hidden when the view is created.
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
        AppInfoViewModelFactory factory = new AppInfoViewModelFactory(J0().getApplication(), appInfo, (byte) 1);
        jw4 store = I();
        qg0 extras = ta3.k(this);
        g23 viewModelProvider = new g23(store, factory, extras);
        c90 modelClass = ed3.a(ManifestViewModel.class);
        String className = modelClass.b();
        if (className != null) {
            // This is the key ViewModelProvider uses by default, so the same retained instance is
            // returned for this store each time the view is recreated.
            String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + className;
            viewModel = (ManifestViewModel) viewModelProvider.F(modelClass, key);

            // Observers are registered with f0() as owner on every view creation, after viewModel
            // has been assigned.
            viewModel.searchQuery.e(f0(), new ManifestObserver(this, (byte) 0));
            viewModel.loading.e(f0(), new ManifestObserver(this, (byte) 1));
            viewModel.getResults().e(f0(), new ObserverTask(this, progress, placeholder, (byte) 6));
            return;
        }
        // Reached only when the class has no name; viewModel then stays null.
        c.s("Local and anonymous classes can not be ViewModels");
    }

    @Override
    public final void o0(Bundle savedInstanceState) {
        super.o0(savedInstanceState);

        Bundle bundle = this.X;
        if (bundle != null) {
            appInfo = bundle.getParcelable("appinfo");
            color = this.X.getInt("color");
        }

        J0().k().a(lifecycleObserver, this);
    }

    @Override
    public final View q0(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.manifest_fragment, container, false);
    }

    @Override
    public final void r0() {
        // Clearing the query means the retained view model holds no old search the next time the
        // view is built.
        try {
            viewModel.searchQuery.l("");
        } catch (NullPointerException e) {
            // the view model may not have been created yet
        }
        this.S2 = true;
    }

}
