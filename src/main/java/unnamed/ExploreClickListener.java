/*
 * Handles a click on a list row. It reads the holder's current binding position and looks up the
 * LoadResult at that position in the host adapter's AsyncListDiffer. It then passes that result's
 * item, cast to a List, to the host's ExploreFragment through confirmUninstallUnused.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.explore.ExploreFragment;

public final class ExploreClickListener implements View.OnClickListener {
    public final byte kind;
    public final AppListAdapter2 listener;
    public final RecyclerView.ViewHolder holder;

    public ExploreClickListener(AppListAdapter2 host, RecyclerView.ViewHolder holder, byte kind) {
        this.kind = kind;
        this.listener = host;
        this.holder = holder;
    }
    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                AppListAdapter2 host = this.listener;
                AsyncListDiffer listDiff = (AsyncListDiffer) host.items;
                RecyclerView.ViewHolder holder = this.holder;
                int adapterPosition = holder.getBindingAdapterPosition();
                // An unbound or stale holder reports a negative position, and the list may have
                // shrunk since binding. Out-of-range positions therefore end the click with no
                // effect.
                if (adapterPosition < 0 || adapterPosition >= listDiff.getCurrentList().size()) {
                    return;
                }
                LoadResult result = (LoadResult) listDiff.getCurrentList().get(adapterPosition);
                if (result != null) {
                    // Any exception from the casts or the fragment call ends the click silently.
                    try {
                        ((ExploreFragment) host.filterSet).confirmUninstallUnused((java.util.List) result.item);
                        return;
                    } catch (Exception e2) {
                        return;
                    }
                }
                return;
            // Every kind other than 0 runs this branch, which performs the same steps as case 0.
            default:
                AppListAdapter2 host2 = this.listener;
                AsyncListDiffer listDiff2 = (AsyncListDiffer) host2.items;
                RecyclerView.ViewHolder holder2 = this.holder;
                int adapterPosition2 = holder2.getBindingAdapterPosition();
                if (adapterPosition2 < 0 || adapterPosition2 >= listDiff2.getCurrentList().size()) {
                    return;
                }
                LoadResult result2 = (LoadResult) listDiff2.getCurrentList().get(adapterPosition2);
                if (result2 != null) {
                    try {
                        ((ExploreFragment) host2.filterSet).confirmUninstallUnused((java.util.List) result2.item);
                        return;
                    } catch (Exception e3) {
                        return;
                    }
                }
                return;
        }
    }
}
