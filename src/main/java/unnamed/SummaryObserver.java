/*
 * Renders each permissions scan result on the summary screen. onChanged splits the list of
 * GroupEntry rows by label: three known labels fill their count cards through showCard, trusted
 * apps are dropped, and every other row goes to the recycler's MultiViewAdapter. That adapter is
 * created on the first result and fed new lists after that. The loading indicators are hidden at
 * the end, and results that arrive after the fragment is detached are ignored.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import flar2.appdashboard.R;
import flar2.appdashboard.permissionsSummary.PermissionsSummaryFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows a permissions scan on the summary screen: the app counts of the high risk, medium risk
 * and special access rows go on their cards (a tap opens their app list) and the other rows go
 * to the list. The progress bar and the refresh spinner stop.
 */
public final class SummaryObserver implements Observer<Object> {
    public final PermissionsSummaryFragment fragment;
    public final TextView highRiskCount;
    public final View highRiskCard;
    public final TextView mediumRiskCount;
    public final View mediumRiskCard;
    public final TextView specialAccessCount;
    public final View specialAccessCard;
    public final RecyclerView recyclerView;
    public final View progress;
    public final SwipeRefreshLayout swipeRefreshLayout;

    public SummaryObserver(PermissionsSummaryFragment fragment, TextView highRiskCount, View highRiskCard,
                           TextView mediumRiskCount, View mediumRiskCard, TextView specialAccessCount,
                           View specialAccessCard, RecyclerView recyclerView, View progress,
                           SwipeRefreshLayout swipeRefreshLayout) {
        this.fragment = fragment;
        this.highRiskCount = highRiskCount;
        this.highRiskCard = highRiskCard;
        this.mediumRiskCount = mediumRiskCount;
        this.mediumRiskCard = mediumRiskCard;
        this.specialAccessCount = specialAccessCount;
        this.specialAccessCard = specialAccessCard;
        this.recyclerView = recyclerView;
        this.progress = progress;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    /**
     * Example: a group with zero apps shows the none string; one with three shows "3 " followed by
     * the apps string.
     */
    public final void showCard(GroupEntry entry, TextView count, View card) {
        HashMap apps = entry.getEntries();
        int size = apps.size();
        count.setText(size == 0 ? fragment.getString(R.string.none) : size + " " + fragment.getString(R.string.apps));
        // The copy is made at tap time from the map read when the card was filled, so the opened
        // list gets a map of its own.
        card.setOnClickListener(v -> fragment.navigateToApps(entry.label, new HashMap(apps)));
    }

    @Override
    public final void onChanged(Object value) {
        // Skipping a detached fragment avoids getString and requireContext, which need an attached
        // fragment; a null value leaves the screen as it was.
        if (!fragment.isAdded() || value == null) {
            return;
        }
        List results = (List) value;
        ArrayList<GroupEntry> rows = new ArrayList<>();
        for (Object item : results) {
            GroupEntry entry = (GroupEntry) item;
            if (entry == null) {
                continue;
            }
            // String.valueOf turns a null label into the text "null", which matches no case and so
            // lands in the list.
            switch (String.valueOf(entry.label)) {
                case "HIGH_RISK":
                    showCard(entry, highRiskCount, highRiskCard);
                    break;
                case "MEDIUM_RISK":
                    showCard(entry, mediumRiskCount, mediumRiskCard);
                    break;
                case "special_access":
                    showCard(entry, specialAccessCount, specialAccessCard);
                    break;
                case "TRUSTED_APPS":
                    // Trusted apps are reached through the settings action.
                    break;
                default:
                    rows.add(entry);
            }
        }
        // The existing adapter is kept and submitList swaps its rows; a new adapter is made only
        // when none of this type is set yet.
        if (recyclerView.getAdapter() instanceof MultiViewAdapter) {
            ((MultiViewAdapter) recyclerView.getAdapter()).submitList(rows);
        } else {
            recyclerView.setAdapter(new MultiViewAdapter(fragment.requireContext(), rows, fragment));
        }
        // Runs for every non-null result, so both the first load's progress bar and a
        // pull-to-refresh spinner end here.
        progress.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
    }
}
