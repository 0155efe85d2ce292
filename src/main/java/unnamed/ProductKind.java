/*
 * The states a product can be in; BillingManager maps each product id to one of these.
 */
package unnamed;

/** The entitlement state of one product id, as BillingManager keeps it in entitlementStates. */
public enum ProductKind {
    PURCHASED,
    NOT_PURCHASED,
    /** Paid but not yet acknowledged. */
    UNACKNOWLEDGED,
    /** Payment still pending. */
    PENDING,
    REFUNDED,
    /** Restored from an order id the user entered. */
    RESTORED
}
