package unnamed;

/**
 * Receives what AppShellUtils' Block Store look-ups found: onResult for the claim and the current
 * entitlements (null when nothing could be read), onResults for the legacy entitlement.
 */
public interface EntitlementCallback {
    void onResult(String value);

    void onResults(String value, String extra);
}
