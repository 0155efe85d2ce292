package unnamed;

import android.view.View;

import flar2.appdashboard.explore.ExploreFragment;

/**
 * Kind 0 and every other kind run the same steps.
 */
public final class ExploreClickListener implements View.OnClickListener {
    public final byte kind;
    public final AppListAdapter2 listener;
    public final ItemHolder holder;

    public ExploreClickListener(AppListAdapter2 host, ItemHolder holder, byte kind) {
        this.kind = kind;
        this.listener = host;
        this.holder = holder;
    }
    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                AppListAdapter2 host = this.listener;
                zl listDiff = (zl) host.items;
                wc3 holder = this.holder;
                // A negative position, or one past the end of the current list, is ignored, so a
                // stale holder does nothing.
                int adapterPosition = holder.c();
                if (adapterPosition < 0 || adapterPosition >= listDiff.f.size()) {
                    return;
                }
                LoadResult result = (LoadResult) listDiff.f.get(adapterPosition);
                // A null entry at a valid position is ignored.
                if (result != null) {
                    // Any exception here, including a cast failure when filterSet is not an
                    // ExploreFragment, is caught and the click does nothing.
                    try {
                        ((ExploreFragment) host.filterSet).confirmUninstallUnused(result.item);
                        return;
                    } catch (Exception e2) {
                        return;
                    }
                }
                return;
            default:
                AppListAdapter2 host2 = this.listener;
                zl listDiff2 = (zl) host2.items;
                wc3 holder2 = this.holder;
                int adapterPosition2 = holder2.c();
                if (adapterPosition2 < 0 || adapterPosition2 >= listDiff2.f.size()) {
                    return;
                }
                LoadResult result2 = (LoadResult) listDiff2.f.get(adapterPosition2);
                if (result2 != null) {
                    try {
                        ((ExploreFragment) host2.filterSet).confirmUninstallUnused(result2.item);
                        return;
                    } catch (Exception e3) {
                        return;
                    }
                }
                return;
        }
    }
}
