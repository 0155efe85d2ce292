package unnamed;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;

/**
 * The billing repository: the app's product ids and the purchase state of each, which the
 * billing manager (manager, set when it starts) keeps up to date. The billing client is the
 * unpaid stand-in, so nothing is owned unless a purchase is reported.
 */
public final class TaggedHolder {
    public static final String[] LIFETIME_SKUS = {"appdash.lifetime", "appdash_full", "appdash.full"};
    public static final String[] SUBSCRIPTION_SKUS = {"appdash.basic", "appdash.annual"};
    public static final String[] FULL_SKUS = {"appdash.lifetime", "appdash_full", "appdash.full",
            "appdash.basic", "appdash.annual"};

    public final Application application;
    /** The BillingManager, once it has started. */
    public volatile Object manager;
    /** Whether an in-app (lifetime) purchase is owned. */
    public final MutableLiveData<Boolean> inAppStatus = new MutableLiveData<>(Boolean.FALSE);
    /** Whether a subscription is active. */
    public final MutableLiveData<Boolean> subscriptionStatus = new MutableLiveData<>(Boolean.FALSE);
    /** The purchase state (ProductKind) of each product id. */
    public final HashMap<String, MutableLiveData<Object>> entitlementStates = new HashMap<>();

    public TaggedHolder(Application application) {
        this.application = application;
        for (String id : FULL_SKUS) {
            entitlementStates.put(id, new MutableLiveData<>());
        }
    }

    public LiveData<Boolean> state() {
        return inAppStatus;
    }

    public LiveData<Boolean> getLiveData() {
        return subscriptionStatus;
    }

    /** The purchase state of one product id, or null for an unknown id. */
    public LiveData<Object> product(String productId) {
        return entitlementStates.get(productId);
    }

    /** The subscription the settings screen offers to manage: basic, the first subscription. */
    public String findBasicOrAnnualSku() {
        return SUBSCRIPTION_SKUS[0];
    }
}
