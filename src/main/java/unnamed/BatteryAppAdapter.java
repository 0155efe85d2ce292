/*
 * Holds the app rows and a set of selected package names. setItems, selectAll and toggle update
 * them and redraw the whole list; the two selection changes also report the count to the fragment.
 * Each bind rewires that row's handlers: with privilege, tap, long press and checkbox click all
 * toggle the row. Without privilege, a tap opens the system settings and a long press is not
 * consumed. actionModeActive records whether anything is selected and decides whether checkboxes
 * show.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.checkbox.MaterialCheckBox;

import flar2.appdashboard.R;
import flar2.appdashboard.battery.BatteryOptimizationFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Rows of the battery optimization screen: icon, label and whether battery optimization is on for
 * the app. With privilege (root or Shizuku) a tap selects the row for restricting or
 * unrestricting; without it a tap opens the system battery optimization list.
 */
public final class BatteryAppAdapter extends RecyclerView.Adapter<BatteryAppAdapter.RowHolder> {
    public final Context context;
    public final GlideImageLoader imageLoader;
    public final BatteryOptimizationFragment fragment;
    public final boolean hasPrivilege;
    /**
     * Replaced as a whole by setItems; positions index into this list.
     */
    public final List<AppRow> items = new ArrayList<>();
    /**
     * Keyed by package name, so a selection survives reordering and list refreshes.
     */
    public final HashSet<String> selectedPackages = new HashSet<>();
    // Same set as selectedPackages, under the name some callers use.
    public final HashSet<String> f = selectedPackages;
    /**
     * selectAll sets it true even when there are no rows; toggle sets it from whether the set is
     * non-empty.
     */
    public boolean actionModeActive;

    public BatteryAppAdapter(Context context, GlideImageLoader imageLoader, BatteryOptimizationFragment fragment, boolean hasPrivilege) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.fragment = fragment;
        this.hasPrivilege = hasPrivilege;
    }

    /** One app: unrestricted means it is exempt from battery optimization. */
    public static final class AppRow {
        public final String packageName;
        public final String label;
        public final Drawable icon;
        public final boolean unrestricted;

        public AppRow(String packageName, String label, Drawable icon, boolean unrestricted) {
            this.packageName = packageName;
            this.label = label;
            this.icon = icon;
            this.unrestricted = unrestricted;
        }
    }

    public static final class RowHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView title;
        public final TextView summary;
        public final MaterialCheckBox checkBox;

        public RowHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.item_icon);
            title = view.findViewById(R.id.child_item_title);
            summary = view.findViewById(R.id.child_item_summary);
            checkBox = view.findViewById(R.id.item_checkbox);
            // Hides the graph view that the shared row layout contains.
            View graph = view.findViewById(R.id.child_item_graph);
            if (graph != null) {
                graph.setVisibility(View.GONE);
            }
        }
    }

    public final void setItems(List<AppRow> rows) {
        items.clear();
        items.addAll(rows);
        // Packages that are gone from the list are no longer selected.
        HashSet<String> present = new HashSet<>();
        for (AppRow row : rows) {
            present.add(row.packageName);
        }
        // Drops selections of packages no longer listed. With selection {a, b} and new rows {b,
        // c}, {b} remains.
        selectedPackages.retainAll(present);
        refresh();
    }

    public final void refresh() {
        // Rebinds every row, because each checkbox's visibility depends on actionModeActive.
        notifyDataSetChanged();
    }

    public final void selectAll() {
        actionModeActive = true;
        for (AppRow row : items) {
            selectedPackages.add(row.packageName);
        }
        refresh();
        fragment.updateSelectionCount(selectedPackages.size());
    }

    public final void toggle(String packageName) {
        // remove returns false when the package is absent, and only then is it added, so one call
        // flips the state.
        if (!selectedPackages.remove(packageName)) {
            selectedPackages.add(packageName);
        }
        // The first selection turns the mode on, and removing the last one turns it off and hides
        // every checkbox.
        actionModeActive = !selectedPackages.isEmpty();
        refresh();
        fragment.updateSelectionCount(selectedPackages.size());
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.large_apps_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RowHolder holder, int position) {
        // The row is captured at bind time, so the lambdas below act on this row's package even
        // after the list changes.
        AppRow row = items.get(position);
        holder.icon.setImageDrawable(row.icon);
        holder.title.setText(row.label);
        // Optimization is "enabled" unless the app is exempt.
        holder.summary.setText(context.getString(R.string.battery_optimization) + " "
                + context.getString(row.unrestricted ? R.string.disabled : R.string.enabled));
        // Cleared first, so the programmatic setChecked below cannot fire a change listener left
        // on a recycled view.
        holder.checkBox.setOnCheckedChangeListener(null);
        // Checkboxes show only with privilege and while something is selected.
        holder.checkBox.setVisibility(hasPrivilege && actionModeActive ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(selectedPackages.contains(row.packageName));
        holder.itemView.setOnClickListener(v -> {
            if (hasPrivilege) {
                toggle(row.packageName);
            } else {
                Intent intent = new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
                // NEW_TASK is needed to start an activity from a context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // If no activity handles the intent, the failure is caught and the tap does
                // nothing.
                try {
                    context.startActivity(intent);
                } catch (Exception ignored) {
                }
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (!hasPrivilege) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
            toggle(row.packageName);
            return true;
        });
        // The checkbox flips itself on click; the refresh in toggle then re-sets it from the
        // selection set.
        holder.checkBox.setOnClickListener(v -> toggle(row.packageName));
    }
}
