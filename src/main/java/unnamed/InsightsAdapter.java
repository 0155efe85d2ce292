/*
 * Adapter whose rows come straight from items, a plain ArrayList that sends no change events, so
 * whoever replaces its contents must also notify the adapter. Each bind fills a card and ties its
 * tap to that Insight; open then turns the insight's type into a navigation action, with the
 * type's name as argument, only while the explore fragment still has a view.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.R;

import java.util.ArrayList;

/**
 * The explore screen's insights: one card per Insight (its message, in the colour of its type,
 * and its category). Tapping a card opens the insight's app list (InsightAppsFragment, argument
 * "insight_type"), or for large and unused apps their own screens. items is replaced in place by
 * ExploreActionHandler kind 23.
 */
public final class InsightsAdapter extends RecyclerView.Adapter<InsightsAdapter.Holder> {
    public final ExploreRefreshHandler refreshHandler;
    /**
     * Raw list of Insight objects; onBindViewHolder casts each entry, so anything else put here
     * throws on bind.
     */
    public final ArrayList items = new ArrayList();

    public InsightsAdapter(ExploreRefreshHandler refreshHandler) {
        this.refreshHandler = refreshHandler;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_parent_app_count, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Insight insight = (Insight) items.get(position);
        holder.title.setText(insight.message);
        holder.title.setTextColor(holder.itemView.getContext().getColor(insight.type.colorRes));
        holder.subtitle.setText(insight.type.category);
        // The shared card layout has a detail line that this list always hides.
        holder.detail.setVisibility(View.GONE);
        // The listener captures the Insight itself, not the position, so a tap opens what the card
        // showed when it was bound.
        holder.itemView.setOnClickListener(v -> open(insight));
    }

    /** Opens the apps of the insight, while the explore screen is shown. */
    public final void open(Insight insight) {
        Fragment fragment = refreshHandler.fragment;
        try {
            // After the fragment is detached or its view destroyed, taps do nothing.
            if (fragment.isAdded() && fragment.getView() != null) {
                Bundle args = new Bundle();
                // The enum constant's name, not its message, travels as the argument.
                args.putString("insight_type", insight.type.name());
                // STORAGE_HOGS and UNUSED_APPS go to their own screens; every other type shares
                // the generic insight list.
                int action = insight.type == InsightType.STORAGE_HOGS ? R.id.action_explore_to_largeAppsFragment
                        : insight.type == InsightType.UNUSED_APPS ? R.id.action_explore_to_unusedAppsFragment2 : R.id.action_explore_to_insightAppsFragment;
                // navigate throws when the current destination has no such action, for example
                // after a fast second tap already left the explore screen; the catch drops such
                // taps.
                NavHostFragment.findNavController(fragment).navigate(action, args, null, null);
            }
        } catch (Exception ignored) {
            // Navigation not available.
        }
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView subtitle;
        public final TextView detail;

        public Holder(View view) {
            super(view);
            title = view.findViewById(R.id.parent_item_title);
            subtitle = view.findViewById(R.id.subtitle);
            detail = view.findViewById(R.id.detail);
        }
    }
}
