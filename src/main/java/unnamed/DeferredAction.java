/*
 * Runs a BillingManager step chosen by kind, and also serves as the billing client's connection
 * listener. Setup (12) builds the purchase cache, marks the manager ready and posts a connect (1)
 * to the main handler. Connect starts the client, whose setup result returns through
 * onBillingSetupFinished; if the client is already ready, it refreshes purchases instead. Deferred
 * refresh (0, 4) keeps reposting itself until deferUntilMillis passes, then clears the pending
 * flags and refreshes. Any other kind recomputes subscriptionStatus from the entitlement LiveData
 * map.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

/**
 * BillingManager's posted actions, picked by kind: 1 and 2 (re)connect the billing client
 * (scheduled retries); 0 and 4 run a deferred purchase refresh once deferUntilMillis has passed;
 * 5 follows a state change (subscriptionStatus tells whether any product is owned); 12 is the
 * background setup after construction (opens the purchase cache, then connects on the main thread).
 */
public final class DeferredAction implements Runnable, BillingClientStateListener {
    public final BillingManager manager;
    public final Context context;
    public final byte kind;

    /**
     * For kinds that never read context; only kind 12 uses it, to build the cache.
     */
    public DeferredAction(BillingManager manager, byte kind) {
        this(manager, null, kind);
    }

    public DeferredAction(BillingManager manager, Context context, byte kind) {
        this.manager = manager;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        BillingManager manager = this.manager;
        switch (kind) {
            case 1:
            case 2: {
                BillingClient client = manager.billingClient;
                // A null client does nothing. A client that is not ready starts connecting with
                // this object as its listener. A ready client skips straight to the refresh.
                if (client != null && !client.isReady()) {
                    client.startConnection(this);
                } else if (client != null) {
                    manager.refreshInAppPurchases();
                }
                return;
            }
            case 12: {
                // Opening the encrypted purchase cache is slow, so it runs on the manager's executor.
                manager.cache = new DigestFactory(context);
                // ready turns true only after the cache is assigned, and the connect is posted
                // last, so the connection never starts before the cache exists.
                manager.ready = true;
                BillingManager.mainHandler.post(new DeferredAction(manager, (byte) 1));
                return;
            }
            case 0:
            case 4: {
                // Once the pending flag is cleared, any still-queued copy of this task ends here,
                // so a refresh runs once per request.
                if (!manager.refreshPending) {
                    return;
                }
                // Uses elapsedRealtime, so wall-clock changes don't move the deadline. For
                // example, a deadline 3000 ms ahead reposts this task after 3000 ms; the next run
                // finds wait ≤ 0 and refreshes.
                long wait = manager.deferUntilMillis - SystemClock.elapsedRealtime();
                if (wait > 0) {
                    BillingManager.mainHandler.postDelayed(this, wait);
                    return;
                }
                // Both flags are cleared before refreshing, so a refresh that requests a new
                // deferral starts from a clean state.
                manager.refreshPending = false;
                manager.pendingUpdateTime = 0;
                manager.refreshInAppPurchases();
                return;
            }
            default: {
                // Covers kind 5 and any other kind. An empty map or no owned product publishes
                // false.
                boolean owned = false;
                for (Object state : manager.entitlementStates.values()) {
                    // Each map value is cast to LiveData; a value that is still null counts as not
                    // owned.
                    Object value = ((androidx.lifecycle.LiveData) state).getValue();
                    if (value == ProductKind.PURCHASED || value == ProductKind.RESTORED) {
                        owned = true;
                        break;
                    }
                }
                manager.subscriptionStatus.setValue(owned);
                return;
            }
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        // The manager decides from the result code whether to refresh or retry.
        manager.handleBillingResult(result);
    }

    @Override
    public void onBillingServiceDisconnected() {
        // A lost connection is not retried here; the manager schedules the retry.
        manager.scheduleRetry();
    }
}
