/*
 * Shows app install history as header rows and event rows in a RecyclerView. Items live in an
 * AsyncListDiffer driven by itemComparator, so each submitted list is diffed in the background and
 * only changed rows rebind. A row whose highlight text alone changed goes through the payload
 * path, which replaces just the app name. Header items, type 0, use HistoryHeaderHolder. Event
 * rows use HistoryViewHolder and show the icon from the static loader, installed state, version
 * and a coloured status line chosen by actionType.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.R;
import flar2.appdashboard.history.HistoryFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public final class HistoryAdapter extends RecyclerView.Adapter<RecyclerItemHolder> {
    /**
     * Static, so every adapter shares it; it gives the hour and minute in each status line, e.g.
     * 9:05 PM.
     */
    public static final SimpleDateFormat timeFormat  = new SimpleDateFormat("h:mm a", Locale.getDefault());
    /**
     * Rows are the same when they are the same header or the same event; a row whose only change
     * is its search highlight gets the HIGHLIGHT_CHANGED payload.
     */
    public static final DiffUtil.ItemCallback itemComparator = new DiffUtil.ItemCallback() {
        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            HistoryListItem a = (HistoryListItem) oldItem;
            HistoryListItem b = (HistoryListItem) newItem;
            // Rows of different types are never the same item.
            if (a.type != b.type) {
                return false;
            }
            // Headers match on title; event rows on package, timestamp and event type, so one
            // package can fill several rows.
            if (a.type == 0) {
                return Objects.equals(a.title, b.title);
            }
            return Objects.equals(a.row.packageName, b.row.packageName) && a.row.timestamp == b.row.timestamp
                    && a.row.eventType == b.row.eventType;
        }

        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            HistoryListItem a = (HistoryListItem) oldItem;
            HistoryListItem b = (HistoryListItem) newItem;
            if (a.type == 0) {
                return true;
            }
            // Headers never change content; event rows compare only the text of their highlight
            // label, with String.valueOf turning null into "null" so two null labels count as
            // equal.
            return Objects.equals(String.valueOf(a.row.highlightedLabel), String.valueOf(b.row.highlightedLabel));
        }

        @Override
        public Object getChangePayload(Object oldItem, Object newItem) {
            // Returned for every change: only the highlight label is compared, so any content
            // change of an event row is a highlight change, and headers never reach here.
            return "HIGHLIGHT_CHANGED";
        }
    };
    /**
     * Static and replaced by each new adapter, so the most recently built adapter's loader serves
     * bindings in every adapter.
     */
    public static GlideImageLoader iconLoader;
    public final SimpleDateFormat monthFormat = new SimpleDateFormat("MMM yyyy", Locale.getDefault());
    public final HistoryFragment historyFragment;
    public final AsyncListDiffer itemList;

    public HistoryAdapter(GlideImageLoader iconLoader, HistoryFragment historyFragment) {
        itemList = new AsyncListDiffer(this, itemComparator);
        this.historyFragment = historyFragment;
        HistoryAdapter.iconLoader   = iconLoader;
    }

    @Override
    public final int getItemViewType(int position) {
        HistoryListItem item = (HistoryListItem) itemList.getCurrentList().get(position);
        // Type 0 items map to view type 1 and every other type to 0.
        return item.type == 0 ? 1 : 0;
    }

    @Override
    public final RecyclerItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // getItemViewType gives 1 for headers, so 1 builds the header row.
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.history_recycler_parent_item, parent, false);
            return new HistoryHeaderHolder(view);
        } else {
            View view = inflater.inflate(R.layout.history_recycler_child_item, parent, false);
            return new HistoryViewHolder(view, historyFragment);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerItemHolder holder, int position) {
        // position indexes the differ's current list, the same list getItemCount sizes.
        HistoryListItem item = (HistoryListItem) itemList.getCurrentList().get(position);

        if (holder instanceof HistoryHeaderHolder) {
            HistoryHeaderHolder headerHolder = (HistoryHeaderHolder) holder;
            headerHolder.titleText.setText(item.title);
        } else if (holder instanceof HistoryViewHolder) {
            HistoryViewHolder childHolder = (HistoryViewHolder) holder;
            HistoryRow history = item.row;
            ImageView iconView         = childHolder.iconView;
            TextView appNameView       = childHolder.appNameView;
            ImageView statusIconView   = childHolder.statusIconView;
            TextView summaryView       = childHolder.summaryView;
            TextView versionView       = childHolder.versionView;
            ImageView notInstalledIcon = childHolder.notInstalledIcon;
            int            googleRedColor     = childHolder.googleRedColor;
            CharSequence highlighted = history.highlightedLabel;
            String       version     = history.versionName;
            String       packageName = history.packageName;
            long         timestamp   = history.timestamp;
            // The highlighted label, when present, replaces the plain one.
            appNameView.setText(highlighted != null ? highlighted : history.label);
            iconLoader.loadImage(iconView, packageName);
            // Checked on every bind so the row follows the current install state; INVISIBLE keeps
            // the marker's space in the layout.
            boolean isInstalled = AppUtils.isPackageInstalled(childHolder.itemView.getContext(), packageName);
            if (isInstalled) {
                iconView.setAlpha(1f);
                notInstalledIcon.setVisibility(View.INVISIBLE);
            } else {
                iconView.setAlpha(0.4f);
                notInstalledIcon.setVisibility(View.VISIBLE);
            }
            // A missing version or "0" leaves the line blank; e.g. "2.1" shows "Version: 2.1".
            if (version != null && !version.equals("0")) {
                versionView.setText("Version: " + version);
            } else {
                versionView.setText("");
            }
            String status;
            // Example: eventType 3 gives style 1, a red uninstall icon and "Uninstalled 9:05 PM";
            // any unmapped eventType falls to the green installed style.
            switch (actionType(history.eventType)) {
                case 1: // uninstalled
                    statusIconView.setImageDrawable(childHolder.uninstallIcon);
                    statusIconView.setImageTintList(ColorStateList.valueOf(googleRedColor));
                    status = "Uninstalled " + timeFormat.format(new Date(timestamp));
                    break;
                case 2: // updated
                    statusIconView.setImageDrawable(childHolder.updateIcon);
                    statusIconView.setImageTintList(ColorStateList.valueOf(childHolder.iconBlueColor));
                    status = "Updated " + timeFormat.format(new Date(timestamp));
                    break;
                case 3: // reinstalled
                    statusIconView.setImageDrawable(childHolder.reinstallIcon);
                    statusIconView.setImageTintList(ColorStateList.valueOf(childHolder.googleYellowColor));
                    status = "Reinstalled " + timeFormat.format(new Date(timestamp));
                    break;
                case 4:  // downgraded
                    statusIconView.setImageDrawable(childHolder.downgradeIcon);
                    statusIconView.setImageTintList(ColorStateList.valueOf(googleRedColor));
                    status = "Downgraded " + timeFormat.format(new Date(timestamp));
                    break;
                default: // installed
                    statusIconView.setImageDrawable(childHolder.installIcon);
                    statusIconView.setImageTintList(ColorStateList.valueOf(childHolder.googleGreenColor));
                    status = "Installed " + timeFormat.format(new Date(timestamp));
                    break;
            }
            summaryView.setText(status);
            // Replaced on every bind so a recycled card carries this row's event rather than an
            // earlier one.
            childHolder.cardView.setOnClickListener(new DispatchClickListener(childHolder, history, (byte) 28));
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerItemHolder holder, int position, List payloads) {
        // Only the first payload is checked; a header row receiving this payload keeps its
        // content, and no payload or any other payload does a full bind.
        if (!payloads.isEmpty() && "HIGHLIGHT_CHANGED".equals((String) payloads.get(0))) {
            if (holder instanceof HistoryViewHolder) {
                HistoryViewHolder childHolder = (HistoryViewHolder) holder;
                HistoryListItem item = (HistoryListItem) itemList.getCurrentList().get(position);
                CharSequence highlighted = item.row.highlightedLabel;
                if (highlighted != null) {
                    childHolder.appNameView.setText(highlighted);
                } else {
                    childHolder.appNameView.setText(item.row.label);
                }
            }
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public final int getItemCount() {
        return itemList.getCurrentList().size();
    }

    /**
     * The row style for a history event type (1 installed, 2 updated, 3 uninstalled, 4
     * reinstalled, 5 downgraded): 1 uninstalled, 2 updated, 3 reinstalled, 4 downgraded, 0
     * installed.
     */
    public static int actionType(int eventType) {
        // Example: eventType 5 returns 4; eventType 1 and any unlisted value return 0.
        switch (eventType) {
            case 3: return 1;
            case 2: return 2;
            case 4: return 3;
            case 5: return 4;
            default: return 0;
        }
    }

}
