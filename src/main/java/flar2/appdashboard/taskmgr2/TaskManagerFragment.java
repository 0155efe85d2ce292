/*
 * Shows the task manager as tabs in a ViewPager2 under a toolbar with an expand/collapse toggle,
 * and keeps a ProcessSampler running while the fragment is started. onViewCreated wires the
 * toolbar, toggle, pager, tab mediator and page listener and fetches an activity-scoped
 * ViewModelWithState. It then creates the sampler and observes its updates through a
 * ResultDispatcher. onStart marks the sampler running and posts a BackgroundTask to its handler;
 * onStop clears the flag and drops pending work; onDestroyView also quits the sampler's thread,
 * shuts down its executor and drops the sampler.
 */
package flar2.appdashboard.taskmgr2;

import kotlin.reflect.KClass;

import kotlin.jvm.internal.Reflection;

import kotlin.jvm.JvmClassMappingKt;

import androidx.lifecycle.viewmodel.CreationExtras;

import androidx.lifecycle.ViewModelStore;

import androidx.lifecycle.ViewModelProvider;

import androidx.fragment.app.FragmentActivity;

import androidx.appcompat.app.AppCompatActivity;

import androidx.appcompat.app.ActionBar;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import flar2.appdashboard.R;

import java.util.ArrayList;
import java.util.Objects;

import unnamed.BackgroundTask;
import unnamed.BaseFragment;
import unnamed.ClickDispatcher2;
import unnamed.PageListener;
import unnamed.ProcessSampler;
import unnamed.ResultDispatcher;
import unnamed.TabConfigurer;
import unnamed.TabPagerAdapter;
import unnamed.ViewModelWithState;

public class TaskManagerFragment extends BaseFragment {
    public ViewPager2 pager;
    public ProcessSampler refresher;
    /**
     * Starts collapsed, so the toggle first shows the unfold-more icon and the expand-all label;
     * as a fragment field it keeps its value when the view is rebuilt.
     */
    public boolean expanded = false;
    public ImageView expandToggle;
    public ViewModelWithState viewModel;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.taskmgr2_fragment, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        int accentColor = requireActivity().getColor(R.color.colorPrimary);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        Objects.requireNonNull(actionBar);
        actionBar.setHomeButtonEnabled(true);


        if (toolbar.getNavigationIcon() != null) {
            // SRC_ATOP recolours the navigation icon's drawn pixels with the primary colour; a
            // toolbar without a navigation icon is left alone.
            toolbar.getNavigationIcon().setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
        }

        expandToggle = view.findViewById(R.id.expand_toggle);
        expandToggle.setOnClickListener(new ClickDispatcher2(this, (byte) 19));
        // Called once here so the icon matches expanded before the first click.
        updateExpandToggle();

        pager = view.findViewById(R.id.taskmgr_pager);
        pager.setAdapter(new TabPagerAdapter(this, (byte) 1));

        TabLayout tabLayout = view.findViewById(R.id.tabs);
        tabLayout.setSelectedTabIndicatorColor(accentColor);
        // The pager's adapter is set first because the mediator needs it when attached.
        new TabLayoutMediator(tabLayout, pager, new TabConfigurer((byte) 14)).attach();

        pager.registerOnPageChangeCallback(new PageListener(this, (byte) 2));

        // Activity-scoped view model, stored under the default provider key
        FragmentActivity activity = requireActivity();
        ViewModelStore store = activity.getViewModelStore();
        ViewModelProvider.Factory factory = activity.getDefaultViewModelProviderFactory();
        CreationExtras extras = activity.getDefaultViewModelCreationExtras();
        ViewModelProvider provider = new ViewModelProvider(store, factory, extras);
        KClass classRef = Reflection.getOrCreateKotlinClass(ViewModelWithState.class);
        String qualifiedName = classRef.getQualifiedName();
        if (qualifiedName != null) {
            // This key matches the one ViewModelProvider.get(Class) builds, so anything in this
            // activity that asks for the model by class gets the same instance.
            viewModel = (ViewModelWithState) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName), JvmClassMappingKt.getJavaClass(classRef));

            refresher = new ProcessSampler(requireContext());
            // Observed with the view's lifecycle owner, so the observer goes away with the view;
            // the sampler exists before onStart, which starts it.
            refresher.updates.observe(getViewLifecycleOwner(), new ResultDispatcher(this, (byte) 15));
            return;
        }
        // Reached only when the class has no qualified name, as for local or anonymous classes.
        throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
    }

    public final void updateExpandToggle() {
        // Guards calls made before the view exists or after it is gone.
        if (expandToggle == null) return;

        expandToggle.setImageResource(expanded ? R.drawable.ic_unfold_less_24 : R.drawable.ic_unfold_more_24);
        expandToggle.setContentDescription(getString(expanded ? R.string.collapse_all : R.string.expand_all));
    }

    @Override
    public final void onStart() {
        super.onStart();
        ProcessSampler sampler = this.refresher;
        // The running check keeps a second onStart from posting a second task.
        if (sampler != null && !sampler.running) {
            sampler.running = true;
            sampler.refreshRequested = true;
            if (sampler.running) {
                sampler.handler.post(new BackgroundTask(sampler, (byte) 18));
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        ProcessSampler sampler = this.refresher;
        if (sampler != null) {
            sampler.running = false;
            // Passing null removes every pending callback and message on this handler, so no
            // queued sampling runs while stopped.
            sampler.handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        ProcessSampler sampler = this.refresher;
        if (sampler != null) {
            sampler.running = false;
            sampler.handler.removeCallbacksAndMessages(null);
            try {
                // quitSafely lets messages already due finish before the thread's looper ends.
                // Failures here and in shutdownNow are swallowed, so teardown reaches the null
                // assignment.
                sampler.thread.quitSafely();
            } catch (Throwable e) {
            }
            try {
                sampler.executor.shutdownNow();
            } catch (Throwable e) {
            }
            // Dropping the reference makes later onStart and onStop calls skip the sampler, and
            // the next onViewCreated creates a fresh one.
            refresher = null;

        }
    }
}
