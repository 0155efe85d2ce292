/*
 * Runs on a worker thread: it builds the rows for the given insight type, then posts a main-thread
 * step. That step either shows the empty state or refills the adapter's existing list and reveals
 * the list.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import flar2.appdashboard.explore.insights.InsightAppsFragment;

import java.util.ArrayList;

/**
 * Builds an insight's rows off the main thread (InsightAppsFragment.buildItems), then shows them
 * on the main thread: the rows replace the adapter's list, or the empty state shows when there
 * are none. Nothing is shown once the fragment's view is gone.
 */
public final class LoadInsightsTask implements Runnable {
    public final InsightAppsFragment fragment;
    public final InsightType type;
    public final byte kind;

    public LoadInsightsTask(InsightAppsFragment fragment, InsightType type, byte kind) {
        this.fragment = fragment;
        this.type = type;
        this.kind = kind;
    }

    @Override
    public final void run() {
        final ArrayList<RunningAppItem> items;
        try {
            items = fragment.buildItems(type);
        } catch (IllegalStateException e) {
            // The fragment was detached while building (requireContext/requireActivity).
            return;
        }
        // Views may be touched only on the main thread, so the result is handed over through a
        // Handler on the main looper.
        new Handler(Looper.getMainLooper()).post(() -> {
            // The fragment can be detached between building and this step; each of these checks
            // ends the step quietly.
            if (!fragment.isAdded() || fragment.getView() == null || fragment.adapter == null) {
                return;
            }
            if (items.isEmpty()) {
                fragment.showEmptyState();
                return;
            }
            // The adapter's own list is refilled in place rather than replaced, so the adapter's
            // reference stays valid; the cast requires that list to be an ArrayList.
            ArrayList<RunningAppItem> rows = (ArrayList<RunningAppItem>) fragment.adapter.items;
            rows.clear();
            rows.addAll(items);
            fragment.adapter.notifyDataSetChanged();
            fragment.progressBar.setVisibility(View.GONE);
            fragment.placeholder.setVisibility(View.GONE);
            fragment.recyclerView.setVisibility(View.VISIBLE);
        });
    }
}
