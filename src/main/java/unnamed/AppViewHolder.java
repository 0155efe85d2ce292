/*
 * Holds one app row's views and opens the options sheet for the tapped app. A click reads the item
 * at the holder's current position from the adapter's AsyncListDiffer list. When the hosting
 * fragment's manager can still commit, it shows an AppOptionsBottomSheet for that item's package
 * and name.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.R;

public final class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final TextView titleText;
    public final TextView descText;
    public final ImageView iconView;
    public final ImageView notInstalledIcon;
    /** The screen hosting the list: a Fragment that is the sheet's AppActionCallback. */
    public final Fragment fragment;
    public final AppListAdapter2 adapter;

    public AppViewHolder(View view, Fragment fragment, AppListAdapter2 adapter) {
        super(view);
        titleText  = view.findViewById(R.id.title);
        descText   = view.findViewById(R.id.desc);
        TextView grantedText = view.findViewById(R.id.granted);
        iconView         = view.findViewById(R.id.icon);
        notInstalledIcon = view.findViewById(R.id.not_installed);
        this.fragment    = fragment;
        this.adapter     = adapter;
        // The holder itself handles taps on the whole row.
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // -1 is RecyclerView.NO_POSITION, returned while the row is being removed or the list is
        // being recalculated; the size check also skips a list that shrank since binding.
        int pos = getBindingAdapterPosition();
        java.util.List items = ((androidx.recyclerview.widget.AsyncListDiffer) adapter.items).getCurrentList();
        if (pos != -1 && pos < items.size() && fragment != null) {
            AppData d = (AppData) items.get(pos);
            String packageName = d.packageName;
            String appName = d.appName;
            // Only show the sheet while the fragment manager can still commit transactions
            if (!fragment.getParentFragmentManager().isStateSaved()) {
                // The fragment must implement AppActionCallback or this cast throws; the final
                // false is passed straight to the sheet.
                AppOptionsBottomSheet sheet = AppOptionsBottomSheet.newInstance((AppActionCallback) fragment, packageName, appName, false);
                sheet.show(fragment.getParentFragmentManager(), sheet.tagName);
            }
        }
    }
}
