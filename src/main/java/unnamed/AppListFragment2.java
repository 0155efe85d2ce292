/*
 * Shows the running services per package in the task manager and polls for them while the page is
 * visible. onResume starts a main-thread loop that queues a read on the shared pool and
 * reschedules itself, and onPause and onDestroyView cancel it. The views are built in code in
 * onCreateView, while the adapter is made in onViewCreated. A read therefore only shows rows once
 * both exist, which isViewReady checks.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.R;

import java.util.ArrayList;

/**
 * The services page of the task manager (TabPagerAdapter mode 1, second page): the running
 * services read through Shizuku (BackgroundTask kind 28), one row per package (AppListAdapter3
 * mode 2, built by AppInfoTask kind 4), with an empty text when there are none. While the page is
 * shown the list is read again every two seconds.
 */
public class AppListFragment2 extends Fragment {
    private static final long REFRESH_MILLIS = 2000L;

    public View rootView;
    public View emptyView;
    public RecyclerView recyclerView;
    public AppListAdapter3 adapter;
    public final ListState listState = new ListState();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reschedules itself only while the view is ready, so once the fragment is detached the loop
     * ends on its next tick even if nothing removed it.
     */
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            if (isViewReady()) {
                MainApp.threadPool.execute(new BackgroundTask(AppListFragment2.this, (byte) 28));
                handler.postDelayed(this, REFRESH_MILLIS);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setId(R.id.recyclerview);
        root.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView empty = new TextView(inflater.getContext());
        empty.setText(R.string.none);
        empty.setGravity(Gravity.CENTER);
        empty.setVisibility(View.GONE);
        root.addView(empty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView = empty;
        rootView = root;
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        adapter = new AppListAdapter3(requireActivity());
        // listState shares the adapter's own list, so rows written through it reach the adapter
        // directly.
        listState.data = (ArrayList) adapter.data;
        listState.adapter = adapter;
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing the callback first keeps a second onResume from starting a second loop; the
        // first read then runs at once.
        handler.removeCallbacks(refresh);
        handler.post(refresh);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(refresh);
    }

    @Override
    public void onDestroyView() {
        // The loop is cancelled before the view references are cleared, so no tick runs against a
        // destroyed view.
        handler.removeCallbacks(refresh);
        rootView = null;
        emptyView = null;
        super.onDestroyView();
    }

    /** Whether the page's views exist, so a finished read may show its rows. */
    public final boolean isViewReady() {
        // adapter is only set in onViewCreated, so a read that finishes before then is not shown.
        return isAdded() && getView() != null && adapter != null;
    }
}
