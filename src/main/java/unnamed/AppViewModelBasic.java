/*
 * Holds the trial card's mediator LiveData and a label that follows the basic subscription. Only
 * source kind 16 changes state here, and the card builder reads pendingLabel.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

/**
 * View model of the explore screen's trial card (a LoadResult of view kind 15, built by
 * ExploreFragment.scheduleRefresh). ExploreFragment creates liveData on first use and adds the
 * purchase state of the "appdash.basic" subscription as source 16: while that subscription is
 * held, pendingLabel names it, and the card says the premium features are previewed with it.
 */
public class AppViewModelBasic extends AndroidViewModel implements SourceObserver.Owner {
    /**
     * Null until ExploreFragment creates it.
     */
    public MediatorLiveData liveData;
    public final Application application;
    public String pendingLabel;

    public AppViewModelBasic(Application application) {
        super(application);
        this.application = application;
    }

    @Override
    public void onSourceChanged(byte kind, Object value) {
        if (kind == 16) {
            // Any value other than PURCHASED, including null, clears the label, so once the
            // subscription is no longer held the card stops naming it.
            pendingLabel = value == ProductKind.PURCHASED ? "Basic" : null;
        }
    }
}
