/*
 * A one-item adapter that draws the explore screen's search entry. It uses the app-count card
 * layout with InsightsAdapter's holder and hides the subtitle and detail lines. The whole card is
 * the tap target, and a tap navigates from the explore fragment to the search destination.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.R;

/**
 * The explore screen's search card: one card that opens the search screen. refreshHandler holds
 * the explore fragment; without it a tap does nothing.
 */
public final class ExploreAdapter extends RecyclerView.Adapter<InsightsAdapter.Holder> implements View.OnClickListener {
    public final ExploreRefreshHandler refreshHandler;

    public ExploreAdapter(ExploreRefreshHandler refreshHandler) {
        this.refreshHandler = refreshHandler;
    }

    @Override
    public int getItemCount() {
        // Always exactly one card, whatever the data.
        return 1;
    }

    @Override
    public InsightsAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_parent_app_count, parent, false);
        return new InsightsAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(InsightsAdapter.Holder holder, int position) {
        holder.title.setText(R.string.search);
        holder.subtitle.setVisibility(View.GONE);
        holder.detail.setVisibility(View.GONE);
        // The adapter itself is the listener, so rebinding a recycled holder just sets the same
        // object again.
        holder.itemView.setOnClickListener(this);
    }

    /** Navigates only while the explore screen is shown; navigation errors are ignored. */
    @Override
    public void onClick(View view) {
        if (refreshHandler == null) {
            return;
        }
        Fragment fragment = refreshHandler.fragment;
        try {
            // Both checks are needed so that a tap during teardown, when the fragment is detached
            // or its view is gone, does not navigate.
            if (fragment.isAdded() && fragment.getView() != null) {
                NavHostFragment.findNavController(fragment).navigate(R.id.action_explore_to_searchFragment, null, null, null);
            }
        } catch (Exception ignored) {
        }
    }
}
