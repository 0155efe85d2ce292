// Stand-in for the billing client's AcknowledgePurchaseResponseListener callback (billing is not served here).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
