/*
 * Routes billing results into BillingManager. The Play Billing purchase query goes to
 * processPurchases. Refunded product ids and live subscription expiries from the status check
 * update the manager's cached purchases and product states, and the JSON kept under the "subw"
 * preference.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * BillingManager's callbacks for its purchase queries and background checks. Kind 2 is the in-app
 * purchase query listener; kind 0 receives the purchase sync's refunds; kind 1 the purchase
 * status check's refunded and still active products.
 */
public final class PurchaseCallback implements PurchasesResponseListener {
    public final BillingManager manager;
    public final byte kind;

    public PurchaseCallback(BillingManager manager, byte kind) {
        this.manager = manager;
        this.kind = kind;
    }

    /** A failed query processes no live purchases, so state is rebuilt from the caches. */
    @Override
    public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
        // Response code 0 is BillingResponseCode.OK; any other code hands processPurchases null,
        // never a possibly partial list.
        manager.processPurchases(result.getResponseCode() == 0 ? purchases : null);
    }

    /** The server reports these products refunded: their cached purchases go, and they lose their state. */
    public void onRefunded(Collection<String> productIds) {
        if (productIds == null || productIds.isEmpty()) {
            return;
        }
        // Copying into a set drops duplicate ids, so each product is pruned and marked only once.
        HashSet<String> ids = new HashSet<>(productIds);
        manager.pruneCachedPurchases(ids);
        for (String id : ids) {
            // Dropping the window means a refunded subscription keeps no expiry in "subw".
            manager.removeSubscriptionWindow(id);
            manager.setProductState(id, ProductKind.REFUNDED);
        }
    }

    /**
     * Status check result: refunded products are dropped as in onRefunded; each active
     * subscription's known expiry (ms) is stored in its "subw" window.
     */
    public void onEntitlements(Set<String> refunded, Map<String, Long> aliveExpiries) {
        // A null or empty refunded set makes onRefunded return at once, so the expiries below are
        // still processed.
        onRefunded(refunded);
        if (aliveExpiries == null || aliveExpiries.isEmpty()) {
            return;
        }
        // Any JSON failure inside the loop skips the write, because putPref is reached only after
        // the loop; refunds handled above stay applied.
        try {
            JSONObject windows = manager.getSubscriptionWindow();
            boolean updated = false;
            for (Map.Entry<String, Long> entry : aliveExpiries.entrySet()) {
                // Only ids the manager lists as subscriptions are stored; a null expiry is skipped
                // because unboxing it would throw.
                if (!manager.subscriptionProductIds.contains(entry.getKey()) || entry.getValue() == null) {
                    continue;
                }
                // An existing window object is reused, so its other keys survive and only "e" is
                // overwritten.
                JSONObject window = windows.optJSONObject(entry.getKey());
                if (window == null) {
                    window = new JSONObject();
                }
                window.put("e", entry.getValue().longValue());
                windows.put(entry.getKey(), window);
                updated = true;
            }
            // The preference is written once, after the loop, and only if some entry was stored;
            // three alive ids that are all non-subscriptions write nothing.
            if (updated) {
                DigestFactory.putPref("subw", windows.toString());
            }
        } catch (Exception ignored) {
        }
    }
}
