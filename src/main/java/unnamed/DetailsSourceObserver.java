/*
 * Observes a details source and, on each emission, reloads the details state with the label map
 * given at construction, whichever kind it was built for.
 */
package unnamed;

import androidx.lifecycle.Observer;

import java.util.Map;

/**
 * Source observer of the app details list: each value of its source (kind 0 the package source,
 * kind 1 the store data of a package that is not installed) reloads the details with the status
 * labels.
 */
public final class DetailsSourceObserver implements Observer {
    public final AppDetailsState state;
    public final Map labels;
    public final byte kind;

    public DetailsSourceObserver(AppDetailsState state, Map labels, byte kind) {
        this.state = state;
        this.labels = labels;
        this.kind = kind;
    }

    @Override
    public final void onChanged(Object value) {
        // The emitted value is not read; every change leads to a full reload with the same
        // captured labels.
        state.reload(labels);
    }
}
