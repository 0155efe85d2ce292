/*
 * Publishes one licence state computed from two billing LiveData sources and the app's install
 * age. The constructor makes sure the holder has a manager, then registers both status sources.
 * Every change to either source recomputes the state from both current values.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

import flar2.appdashboard.utils.Tools;

/**
 * The licence state for the explore screen, built by AppViewModelFactory kind 0 from the
 * application and the billing holder (MainApp.appComponent.holder). resultData is PURCHASED while
 * a one-time product or a subscription is held, else TRIAL during the first week after install,
 * else EXPIRED. appComponent.manager is the BillingManager.
 */
public class BillingViewModel extends AndroidViewModel implements SourceObserver.Owner {
    /** The trial length, as the trial card counts it (about seven days). */
    public static final long TRIAL_MILLIS = 612621505L;
    public final TaggedHolder appComponent;
    public final TaggedHolder repository;
    public final MediatorLiveData resultData = new MediatorLiveData();

    public BillingViewModel(Application application, TaggedHolder holder) {
        super(application);
        this.appComponent = holder;
        this.repository = holder;
        // The holder's manager is the app's billing manager, made on first use.
        if (holder.manager == null) {
            holder.attach(BillingManager.getInstance(application));
        }
        resultData.addSource(holder.inAppStatus, new SourceObserver(this, (byte) 0));
        resultData.addSource(holder.subscriptionStatus, new SourceObserver(this, (byte) 1));
    }

    @Override
    public void onSourceChanged(byte kind, Object value) {
        LicenseState state;
        // The changed value is not used; both sources are read fresh, so true in either one means
        // PURCHASED (e.g. in-app false, subscription true).
        if (Boolean.TRUE.equals(appComponent.inAppStatus.getValue()) || Boolean.TRUE.equals(appComponent.subscriptionStatus.getValue())) {
            state = LicenseState.PURCHASED;
        } else if (Tools.getInstallAgeMillis(getApplication()) < TRIAL_MILLIS) {
            state = LicenseState.TRIAL;
        } else {
            state = LicenseState.EXPIRED;
        }
        // Only a different state is set, so observers are not notified again for a repeated value.
        if (resultData.getValue() != state) {
            resultData.setValue(state);
        }
    }
}
