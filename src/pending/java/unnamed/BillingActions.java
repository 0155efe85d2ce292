/*
 * Interface fields are initialised once, when the interface is first initialised, so
 * registerActions runs then and hands KeyValueMaps.create three pairs of billing broadcast action
 * strings and their BillingBroadcastAction values.
 */
package unnamed;

/**
 * Pairs the billing broadcast action strings with their action constants.
 */
public interface BillingActions {

    int DEFAULT_VERSION = initDefaultVersion();

    boolean actionsRegistered = registerActions();


    static int initDefaultVersion() {
        return 0;
    }

    static boolean registerActions() {

        KeyValueMaps.create(3, new Object[]{"com.android.vending.billing.PURCHASES_UPDATED", BillingBroadcastAction.PURCHASES_UPDATED_ACTION, "com.android.vending.billing.LOCAL_BROADCAST_PURCHASES_UPDATED", BillingBroadcastAction.LOCAL_PURCHASES_UPDATED_ACTION, "com.android.vending.billing.ALTERNATIVE_BILLING", BillingBroadcastAction.ALTERNATIVE_BILLING_ACTION}, null);
        return true;
    }
}
