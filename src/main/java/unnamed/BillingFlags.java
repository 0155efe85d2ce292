/*
 * A process-wide flag; volatile, so a write on one thread is seen by reads on other threads.
 */
package unnamed;

/** Billing state flags: failed is set when a purchase query could not be answered. */
public final class BillingFlags {
    public static volatile boolean failed;

    private BillingFlags() {
    }

    public static void setFailed(boolean value) {
        failed = value;
    }
}
