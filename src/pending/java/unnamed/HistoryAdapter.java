package unnamed;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import flar2.appdashboard.R;
import flar2.appdashboard.history.HistoryFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shows history as header rows and child rows, both read from itemList.
 */
public final class HistoryAdapter extends BaseRecyclerAdapter {
    /**
     * Static, so every adapter shares it. The locale is read once, when the class loads.
     */
    public static final SimpleDateFormat timeFormat  = new SimpleDateFormat("h:mm a", Locale.getDefault());
    public static final ViewTypeKey itemComparator = new ViewTypeKey((byte) 7);
    /**
     * Static, and each constructor overwrites it. Every adapter therefore loads icons through the
     * most recently created loader.
     */
    public static GlideImageLoader iconLoader;
    public final SimpleDateFormat monthFormat = new SimpleDateFormat("MMM yyyy", Locale.getDefault());
    public final HistoryFragment historyFragment;
    public final ListDiffer itemList;

    public HistoryAdapter(GlideImageLoader iconLoader, HistoryFragment historyFragment) {
        itemList = new ListDiffer(this, itemComparator);
        this.historyFragment = historyFragment;
        HistoryAdapter.iconLoader   = iconLoader;
        // Two view types, matching the 0 and 1 that getItemViewType returns.
        setViewTypeCount(2);
    }

    @Override
    public final int getItemViewType(int position) {
        HistoryItem item = (HistoryItem) itemList.items.get(position);
        // Header items give view type 1. All other items give 0.
        return item.isHeader ? 1 : 0;
    }

    @Override
    public final RecyclerItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.history_recycler_parent_item, parent, false);
            return new HistoryHeaderHolder(view);
        } else {
            View view = inflater.inflate(R.layout.history_recycler_child_item, parent, false);
            return new HistoryChildHolder(view, historyFragment);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerItemHolder holder, int position) {
        HistoryItem item = (HistoryItem) itemList.items.get(position);

        // The bind path is chosen by the holder's class, not by item.isHeader.
        if (holder instanceof HistoryHeaderHolder) {
            HistoryHeaderHolder headerHolder = (HistoryHeaderHolder) holder;
            headerHolder.titleText.setText(item.title);
        } else if (holder instanceof HistoryChildHolder) {
            HistoryChildHolder childHolder = (HistoryChildHolder) holder;
            HistoryDetails history = item.details;
            ImageView iconView         = childHolder.iconView;
            TextView appNameView       = childHolder.appNameView;
            ImageView statusIconView   = childHolder.statusIconView;
            TextView summaryView       = childHolder.summaryView;
            TextView versionView       = childHolder.versionView;
            ImageView notInstalledIcon = childHolder.notInstalledIcon;
            int            googleRedColor     = childHolder.googleRedColor;
            CharSequence highlighted = history.highlightedName;
            String       version     = history.version;
            String       packageName = history.packageName;
            long         timestamp   = history.timestamp;
            // A highlighted name, when present, replaces the plain app name.
            appNameView.setText(highlighted != null ? highlighted : history.appName);
            iconLoader.loadImage(iconView, packageName);
            // Checked on every bind. Both branches set both the alpha and the badge, so a recycled
            // row never keeps the previous app's state.
            boolean isInstalled = AppUtils.isPackageInstalled(childHolder.itemView.getContext(), packageName);
            if (isInstalled) {
                iconView.setAlpha(1f);
                notInstalledIcon.setVisibility(View.INVISIBLE);
            } else {
                iconView.setAlpha(0.4f);
                notInstalledIcon.setVisibility(View.VISIBLE);
            }
            // A null version and the string "0" both count as no version. The text is cleared so a
            // recycled row does not show a stale version.
            if (version != null && !version.equals("0")) {
                versionView.setText("Version: " + version);
            } else {
                versionView.setText("");
            }
            String status;
            // Any action code other than 1 to 4 falls through to the installed style.
            switch ( StringUtils.getActionType(history.action)) {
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
            // The listener is replaced on every bind so a recycled card acts on the current
            // history entry.
            childHolder.cardView.setOnClickListener(new DispatchClickListener(childHolder, history, (byte) 28));
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerItemHolder holder, int position, List payloads) {
        // Only the first payload is checked. It must be a String, or the cast throws. An empty
        // list or any other payload triggers a full rebind.
        if (!payloads.isEmpty() && "HIGHLIGHT_CHANGED".equals((String) payloads.get(0))) {
            if (holder instanceof HistoryChildHolder) {
                HistoryChildHolder childHolder = (HistoryChildHolder) holder;
                HistoryItem item = (HistoryItem) itemList.items.get(position);
                CharSequence highlighted = item.details.highlightedName;
                // Same name rule as the full bind, but only the name view is touched.
                if (highlighted != null) {
                    childHolder.appNameView.setText(highlighted);
                } else {
                    childHolder.appNameView.setText(item.details.appName);
                }
            }
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public final int getItemCount() {
        return itemList.items.size();
    }

}
