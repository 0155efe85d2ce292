package unnamed;

import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.explore.ExploreFragment;

import java.util.List;

/**
 * Refreshes the explore screen's data sources and reacts to a fragment result.
 */
public final class ExploreRefreshHandler implements FragmentResultListener, SwipeRefreshLayout.OnRefreshListener {
    public final ExploreFragment fragment;

    public ExploreRefreshHandler(ExploreFragment exploreFragment) {
        this.fragment = exploreFragment;
    }

    @Override
    public void onFragmentResult(String str, Bundle bundle) {
        ExploreFragment exploreFragment = this.fragment;
        pc0 concatAdapter = exploreFragment.concatAdapter;
        // The result is ignored until both adapters exist.
        if (concatAdapter == null || exploreFragment.dataMsgAdapter == null) {
            return;
        }
        concatAdapter.A(exploreFragment.dataMsgAdapter);
    }

    @Override
    public void onRefresh() {
        ExploreFragment exploreFragment = this.fragment;
        AppInfoRepository.getInstance(exploreFragment.requireContext()).startLabelLoad();
        UsageViewModel usageViewModel = exploreFragment.usageViewModel;
        try {
            List list = (List) usageViewModel.items.getValue();
            usageViewModel.executor.submit(new ListTask(usageViewModel, list, (byte) 6));
        } catch (Exception e) {
            // failures are ignored
        }
        PermissionViewModel permissionViewModel = exploreFragment.permissionViewModel;
        permissionViewModel.executor.submit(new ScanTask(permissionViewModel, (byte) 9));
        AppListViewModel appListViewModel = exploreFragment.appListViewModel;
        // The shared cache and loaded/position state are reset before reloading, so earlier
        // results aren't shown as current.
        AppListCache.primary = null;
        AppListCache.secondary = null;
        appListViewModel.loaded = false;
        appListViewModel.position = -1;
        Application application = appListViewModel.application;
        List apps = (List) AppInfoRepository.getInstance(application).getValue();
        // Nothing reloads while the repository has no app list yet.
        if (apps != null) {
            // A fresh generation lets results from any earlier load be told apart from this one.
            int generation = appListViewModel.generation.incrementAndGet();
            MainApp.executor.submit(new LoadTask(appListViewModel, apps, generation, (byte) 7));
        }
    }
}
