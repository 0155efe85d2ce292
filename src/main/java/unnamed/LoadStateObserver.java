/*
 * Observer for the similar apps screen whose kind picks which LiveData it follows: the app list or
 * the load state. Both kinds update the same placeholder, list and progress views.
 */
package unnamed;

import android.view.View;

import androidx.lifecycle.Observer;

import flar2.appdashboard.similarApps.SimilarAppsFragment;

import java.util.List;

/**
 * The similar apps screen's observers: kind 0 shows the loaded apps (an empty result shows the
 * placeholder), kind 1 follows the LoadState (the progress shows while LOADING, the placeholder
 * on ERROR).
 */
public final class LoadStateObserver implements Observer<Object> {
    public final SimilarAppsFragment fragment;
    public final byte kind;

    public LoadStateObserver(SimilarAppsFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        if (kind == 0) {
            List apps = (List) value;
            fragment.appsAdapter.setItems(apps);
            boolean empty = apps == null || apps.isEmpty();
            // The placeholder shows for an empty list only once loading has stopped, so an empty
            // list during loading doesn't flash it; a null list counts as empty.
            fragment.placeholderView.setVisibility(empty && fragment.similarAppsViewModel.loadState.getValue() != LoadState.LOADING ? View.VISIBLE : View.GONE);
            fragment.recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
            return;
        }
        LoadState state = (LoadState) value;
        fragment.progressView.setVisibility(state == LoadState.LOADING ? View.VISIBLE : View.GONE);
        // SUCCESS leaves the placeholder and the list to the app list observer.
        if (state == LoadState.ERROR) {
            fragment.placeholderView.setVisibility(View.VISIBLE);
            fragment.recyclerView.setVisibility(View.GONE);
        }
    }
}
