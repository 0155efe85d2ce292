/*
 * Describes one list-loader item kind: it supplies the open-source row layout, uses the loader
 * item id as its type, and wraps the given view in an OpenSourceViewHolder.
 */
package unnamed;

import android.view.View;

import flar2.appdashboard.R;

public final class OpenSourceItemFactory extends ListLoaderItem {
    @Override
    public final int getLayoutRes() {
        return R.layout.listloader_opensource;
    }

    @Override
    public final int getItemType() {
        return R.id.loader_item_id;
    }

    @Override
    public final FreezeViewHolder createViewHolder(View view) {
        return new OpenSourceViewHolder(view);
    }
}
