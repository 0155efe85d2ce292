/*
 * Serves an ExploreFragment as both a fragment result listener and its swipe-to-refresh listener.
 * A fragment result removes the fragment's message adapter from its ConcatAdapter, when both
 * exist. A refresh restarts label loading, resubmits the usage and permission tasks, and resets
 * the app list state before reloading it.
 */
package unnamed;

import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.explore.ExploreFragment;

import java.util.List;

public final class ExploreRefreshHandler implements FragmentResultListener, SwipeRefreshLayout.OnRefreshListener {
    public final ExploreFragment fragment;

    public ExploreRefreshHandler(ExploreFragment exploreFragment) {
        this.fragment = exploreFragment;
    }

    @Override
    public void onFragmentResult(String str, Bundle bundle) {
        ExploreFragment exploreFragment = this.fragment;
        ConcatAdapter concatAdapter = exploreFragment.concatAdapter;
        if (concatAdapter == null || exploreFragment.dataMsgAdapter == null) {
            return;
        }
        concatAdapter.removeAdapter(exploreFragment.dataMsgAdapter);
    }

    @Override
    public void onRefresh() {
        ExploreFragment exploreFragment = this.fragment;
        AppInfoRepository.getInstance(exploreFragment.requireContext()).startLabelLoad();
        AppViewModel usageViewModel = exploreFragment.usageViewModel;
        try {
            List list = (List) usageViewModel.repository.getValue();
            usageViewModel.appState.submit(new AppInfoTask(usageViewModel, list, (byte) 6));
        } catch (Exception e) {
            // failures are ignored
        }
        AppViewModel2 permissionViewModel = exploreFragment.permissionViewModel;
        permissionViewModel.config.submit(new BackgroundTask(permissionViewModel, (byte) 9));
        ExploreManager appListViewModel = exploreFragment.appListViewModel;
        // Both cache entries are cleared and loaded and position are reset before the reload below
        // is submitted.
        AppListCache.primary = null;
        AppListCache.secondary = null;
        appListViewModel.loaded = false;
        appListViewModel.position = -1;
        Application application = appListViewModel.application;
        List apps = (List) AppInfoRepository.getInstance(application).getValue();
        if (apps != null) {
            // Each reload takes a fresh number from requestCounter and passes it with the task.
            // Nothing is submitted while the repository holds no app list.
            int generation = appListViewModel.requestCounter.incrementAndGet();
            MainApp.executor.submit(new SwitchTaskRunnable(appListViewModel, (Object) apps, generation, (byte) 7));
        }
    }
}
