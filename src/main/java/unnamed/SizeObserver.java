/*
 * Turns each list the observed LiveData emits into the card list's contents. A null or empty value
 * hides the RecyclerView; any other list gets a new PackageInfoAdapter tinted with the fragment's
 * theme color and is shown.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.appDetail.AppDetailFragment;

import java.util.List;

/**
 * Fills a card list of the app details screen: kind 0 the usage card, kind 1 the storage card.
 * An empty list hides the list.
 */
public final class SizeObserver implements Observer {
    public final AppDetailFragment fragment;
    public final RecyclerView recyclerView;
    public final byte kind;

    public SizeObserver(AppDetailFragment fragment, RecyclerView recyclerView, byte kind) {
        this.fragment = fragment;
        this.recyclerView = recyclerView;
        this.kind = kind;
    }

    @Override
    public final void onChanged(Object value) {
        List list = (List) value;
        if (list == null || list.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        // A new adapter is built on every change instead of the old one being updated, so the list
        // always shows exactly the latest value.
        PackageInfoAdapter adapter = new PackageInfoAdapter(list, (Context) AppContext.contextRef.get(), fragment);
        adapter.primaryColor = fragment.themeColor;
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);
    }
}
