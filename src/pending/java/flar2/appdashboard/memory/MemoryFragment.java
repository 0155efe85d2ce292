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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;

import flar2.appdashboard.MainActivity;
import flar2.appdashboard.R;

import java.util.ArrayList;
import java.util.Objects;

import unnamed.AppHolder;
import unnamed.AppLabelLoader;
import unnamed.AppLabelViewModel;
import unnamed.BackPressHandler;
import unnamed.GlideImageLoader;
import unnamed.ListResultHandler;
import unnamed.MemoryListener;
import unnamed.MultiViewAdapter;
import unnamed.af1;
import unnamed.c;
import unnamed.c90;
import unnamed.ed3;
import unnamed.fk2;
import unnamed.g23;
import unnamed.gw4;
import unnamed.jw4;
import unnamed.qg0;
import unnamed.sa;
import unnamed.ta3;
import unnamed.tw2;
import unnamed.we2;

/**
 * Lists apps by memory usage, with refresh, help and a shortcut to the system memory settings.
 */
public class MemoryFragment extends AppHolder {

    public AppLabelViewModel memoryViewModel;
    /**
     * Assigned in o0 from the activity's store, so it is shared with the activity; D0 passes it to
     * the adapter and needs it set by then.
     */
    public GlideImageLoader appListViewModel;

    public final BackPressHandler lifecycleObserver = new BackPressHandler(this, (byte) 13);

    @Override
    public final void D0(View view, Bundle savedInstanceState) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((MainActivity) activityRef.get()).D(toolbar);
        Objects.requireNonNull((MainActivity) activityRef.get()).w().V(true);
        AppBarLayout appBar = (AppBarLayout) toolbar.getParent();
        appBar.setOutlineProvider(null);

        toolbar.m(R.menu.menu_memory);
        toolbar.setOnMenuItemClickListener(new MemoryListener(this));

        toolbar.setTitle(J0().getString(R.string.memory_usage));

        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(J0()));
        // The adapter starts with an empty list.
        recyclerView.setAdapter(new MultiViewAdapter(appListViewModel, L0(), new ArrayList<>()));

        // Initialise progress bar - loading
        View progressBar = view.findViewById(R.id.progressbar);
        // The progress bar is shown until ListResultHandler, which receives it below, deals with
        // the results.
        progressBar.setVisibility(View.VISIBLE);

        // Inject ViewModel, create its Observer to listen to changes in it and update its UI
        jw4 store = I();
        gw4 factory = ta3.l(this);
        qg0 extras = ta3.k(this);
        g23 viewModelProvider = new g23(store, factory, extras);
        c90 modelClass = ed3.a(AppLabelViewModel.class);
        String className = modelClass.b();
        if (className != null) {
            String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + className;
            memoryViewModel = (AppLabelViewModel) viewModelProvider.F(modelClass, key);
            SwipeRefreshLayout swipeRefresh = view.findViewById(R.id.swipe_container);
            // Loading starts only while appList is null; otherwise the repository already on the
            // view model is observed again.
            if (memoryViewModel.appList == null) {
                // first use: create the live data and submit the worker
                memoryViewModel.repository = new fk2();
                memoryViewModel.executor.submit(new AppLabelLoader(memoryViewModel, (byte) 0));
            }
            // repository must be non-null here, either from the branch above or from an earlier
            // pass.
            memoryViewModel.repository.e(f0(), new ListResultHandler(this, swipeRefresh, recyclerView, progressBar));
            // The same listener class also handles toolbar menu clicks.
            swipeRefresh.setOnRefreshListener(new MemoryListener(this));
            return;
        }
        c.s("Local and anonymous classes can not be ViewModels");
    }

    @Override
    public final void o0(Bundle savedInstanceState) {
        super.o0(savedInstanceState);

        J0().k().a(lifecycleObserver, this);

        R0();

        // Initialise the ViewModel
        af1 activity = J0();
        jw4 store = activity.I();
        gw4 factory = ta3.l(activity);
        // Extras come from the activity, so this view model lives as long as the activity, not the
        // fragment.
        qg0 extras = tw2.g(activity, factory);
        g23 viewModelProvider = new g23(store, factory, extras);
        c90 modelClass = ed3.a(GlideImageLoader.class);
        String className = modelClass.b();
        if (className != null) {
            String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + className;
            appListViewModel = (GlideImageLoader) viewModelProvider.F(modelClass, key);
            return;
        }
        c.s("Local and anonymous classes can not be ViewModels");
    }

    @Override
    public final void p0(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_memory, menu);
    }

    @Override
    public final View q0(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.memory_fragment, container, false);
    }

    @Override
    public final boolean w0(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            Intent intent = new Intent("android.settings.APP_MEMORY_USAGE");
            // These flags keep the settings screen out of the back stack and the recents list.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            // If no activity handles this action, nothing opens, but the item still counts as
            // handled.
            if (L0().getApplicationContext().getPackageManager().resolveActivity(intent, 0) != null) {
                try {
                    U0(intent);
                } catch (Exception e) {
                    // settings screen could not be opened
                }
            }
            // Returning true marks the settings item as consumed whether or not the screen opened.
            return true;
        } else if (item.getItemId() == R.id.action_help) {
            we2 alertDialogBuilder = new we2((Context) activityRef.get(), R.style.AppTheme_AlertDialogTheme);
            alertDialogBuilder.z(J0().getString(R.string.dismiss), null);
            String info = J0().getString(R.string.memory_help);
            ((sa) alertDialogBuilder.b).g = info;
            dialog = alertDialogBuilder.f();
            // The dialog is built and kept in dialog even when it is not shown.
            if (i0() && !z2)
                dialog.show();
        }
        // The help item and any other item fall through to false.
        return false;
    }

}
