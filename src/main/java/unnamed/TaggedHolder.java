/*
 * Holds one LiveData per product id for purchase state and another for product details, plus three
 * summary flags. attach connects these to a BillingManager, and every state change recomputes the
 * flags from all ids. Every flag stays false until attach runs and the manager reports a state.
 */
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
    /**
     * These ids count toward inAppStatus. FULL_SKUS is this list followed by SUBSCRIPTION_SKUS,
     * and it is the set of keys for both maps.
     */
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
    /** The store's product details of each product id (ProductDetails), which the paywall shows. */
    public final HashMap<String, MutableLiveData<Object>> details = new HashMap<>();
    /** Whether anything (lifetime product or subscription) is owned. */
    public final MutableLiveData<Boolean> paid = new MutableLiveData<>(Boolean.FALSE);

    public TaggedHolder(Application application) {
        this.application = application;
        // Every id gets both of its LiveData up front, so get on a known id never returns null.
        // The state LiveData start with no value, which owns treats as not owned.
        for (String id : FULL_SKUS) {
            entitlementStates.put(id, new MutableLiveData<>());
            details.put(id, new MutableLiveData<>());
        }
    }

    /**
     * Follows the billing manager's purchase states and product details, which it keeps per product
     * id (call on the main thread). A product is owned while the manager has it PURCHASED (verified
     * and acknowledged) or RESTORED; UNACKNOWLEDGED and PENDING are not owned yet, as DeferredAction
     * kind 5 counts them.
     */
    @SuppressWarnings("unchecked")
    public void attach(BillingManager billing) {
        // manager is stored before any observer is added, so it is already set when the first
        // callback runs.
        manager = billing;
        for (String id : FULL_SKUS) {
            ((LiveData<Object>) billing.entitlementStates.get(id)).observeForever(v -> {
                // The per-id state is copied before the flags are recomputed, because owns reads
                // these copies.
                entitlementStates.get(id).setValue(v);
                inAppStatus.setValue(owns(LIFETIME_SKUS));
                subscriptionStatus.setValue(owns(SUBSCRIPTION_SKUS));
                // Both values were just set to non-null Booleans, so the unboxing cannot hit null.
                // For example, a purchased basic subscription with no lifetime product gives inApp
                // false, subscription true and paid true.
                paid.setValue(inAppStatus.getValue() || subscriptionStatus.getValue());
            });
            ((LiveData<Object>) billing.productCallbacks.get(id)).observeForever(details.get(id)::setValue);
        }
    }

    /**
     * Returns true as soon as one listed id is PURCHASED or RESTORED. An empty array, or ids whose
     * states are all null, give false.
     */
    private boolean owns(String[] ids) {
        for (String id : ids) {
            Object state = entitlementStates.get(id).getValue();
            // Compared by identity against the ProductKind constants.
            if (state == ProductKind.PURCHASED || state == ProductKind.RESTORED) {
                return true;
            }
        }
        return false;
    }

    /** Whether anything is paid for (the paywall closes on it). */
    public LiveData<Boolean> state() {
        return paid;
    }

    /**
     * Returns only the subscription flag, not paid.
     */
    public LiveData<Boolean> getLiveData() {
        return subscriptionStatus;
    }

    /** The store's product details (ProductDetails) of one product id, or null for an unknown id. */
    public LiveData<Object> product(String productId) {
        return details.get(productId);
    }

    /** The purchase state (ProductKind) of one product id, or null for an unknown id. */
    public LiveData<Object> entitlement(String productId) {
        return entitlementStates.get(productId);
    }

    /**
     * The subscription the user holds (basic or annual), which the settings screen offers to
     * manage, or null.
     */
    public String findBasicOrAnnualSku() {
        // Checks ids in SUBSCRIPTION_SKUS order, so if both are owned, the one listed first is
        // returned.
        for (String id : SUBSCRIPTION_SKUS) {
            if (owns(new String[] {id})) {
                return id;
            }
        }
        return null;
    }
}
