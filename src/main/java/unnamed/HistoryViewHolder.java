/*
 * Holds the views of one history row, plus icons and colors resolved once when the holder is
 * built. A dispatched click on the row opens the app options sheet for that row's package on the
 * history fragment's parent fragment manager.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import flar2.appdashboard.R;
import flar2.appdashboard.history.HistoryFragment;

public final class HistoryViewHolder extends RecyclerItemHolder implements DispatchClickListener.Owner {
    public final TextView appNameView;
    public final TextView versionView;
    public final TextView summaryView;
    public final ImageView iconView;
    public final ImageView statusIconView;
    public final ImageView notInstalledIcon;
    public final View cardView;

    public final Drawable installIcon;
    public final Drawable uninstallIcon;
    public final Drawable reinstallIcon;
    public final Drawable updateIcon;
    public final Drawable downgradeIcon;

    public final int googleGreenColor;
    public final int googleRedColor;
    public final int iconBlueColor;
    public final int googleYellowColor;

    /**
     * The screen whose parent fragment manager shows the options sheet.
     */
    public final HistoryFragment fragment;

    public HistoryViewHolder(View view, HistoryFragment historyFragment) {
        super(view);
        this.fragment = historyFragment;
        // Each id must exist in the row layout; findViewById returns null for a missing one.
        appNameView = view.findViewById(R.id.item_title);
        iconView = view.findViewById(R.id.item_icon);
        versionView = view.findViewById(R.id.version);
        summaryView = view.findViewById(R.id.item_summary);
        statusIconView = view.findViewById(R.id.status);
        cardView = view.findViewById(R.id.item_card);
        notInstalledIcon = view.findViewById(R.id.not_installed);

        // Resolved through the row view's context, so the drawables and colors follow that
        // context's theme and configuration.
        Context context = view.getContext();
        installIcon = context.getDrawable(R.drawable.ic_install_large);
        uninstallIcon = context.getDrawable(R.drawable.ic_uninstall2_large);
        reinstallIcon = context.getDrawable(R.drawable.ic_reinstall_large);
        updateIcon = context.getDrawable(R.drawable.ic_update_large);
        downgradeIcon = context.getDrawable(R.drawable.ic_downgrade_large);
        googleGreenColor = context.getColor(R.color.google_green_old);
        googleRedColor = context.getColor(R.color.google_red);
        iconBlueColor = context.getColor(R.color.iconBlue);
        googleYellowColor = context.getColor(R.color.google_yellow);
    }

    /**
     * A tap on a history row opens the app's options sheet, with its changelog.
     */
    @Override
    public void onDispatchClick(byte kind, Object value, View view) {
        // value must be a HistoryRow; kind and view are not used.
        HistoryRow row = (HistoryRow) value;
        try {
            AppOptionsBottomSheet sheet = AppOptionsBottomSheet.newInstance(fragment, row.packageName, row.label, true);
            sheet.show(fragment.getParentFragmentManager(), "app_options");
        } catch (IllegalStateException ignored) {
            // The sheet can't be shown once the fragment manager has saved its state.
        }
    }
}
