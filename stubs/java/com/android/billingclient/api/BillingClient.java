// Stand-in for the billing client (billing is not served here): it answers unpaid — no products, no purchases, purchase flows unavailable — unless a test sets purchases itself.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
        public static final int NETWORK_ERROR = 12;
    }

    /** Purchases a test has set for itself; empty unless a test calls setTestPurchases. */
    private static final List<Purchase> testPurchases = new ArrayList<>();

    /** For tests only: the purchases that queryPurchasesAsync reports from now on. */
    public static synchronized void setTestPurchases(List<Purchase> purchases) {
        testPurchases.clear();
        if (purchases != null) {
            testPurchases.addAll(purchases);
        }
    }

    /**
     * The product type is ignored here, so INAPP and SUBS queries both get every test purchase,
     * while the real client returns only purchases of the requested type.
     */
    private static synchronized List<Purchase> currentTestPurchases(String productType) {
        return new ArrayList<>(testPurchases);
    }

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final PendingPurchasesParams pendingPurchasesParams;
    private boolean ready;

    protected BillingClient(Context context, PurchasesUpdatedListener listener, PendingPurchasesParams pendingPurchasesParams) {
        this.context = context;
        this.listener = listener;
        this.pendingPurchasesParams = pendingPurchasesParams;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return ready;
    }

    /** Connects at once: the stand-in service is always there, it only has nothing to sell. */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public void endConnection() {
        ready = false;
    }

    /** No purchase flow can run here. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        return new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "Billing is not available");
    }

    /**
     * The params are ignored, and the callback comes at once with OK whenever connected, while the
     * real client sends the token to the Play service and answers later.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        int code = ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(code, ""));
    }

    /** No products are offered. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        int code = ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
        responseListener.onProductDetailsResponse(new BillingResult(code, ""), Collections.emptyList());
    }

    /** No purchases, unless a test has set its own. */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        if (!ready) {
            responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, ""), Collections.emptyList());
            return;
        }
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), currentTestPurchases(params.getProductType()));
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private PendingPurchasesParams pendingPurchasesParams;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            this.pendingPurchasesParams = params;
            return this;
        }

        public Builder enablePendingPurchases() {
            this.pendingPurchasesParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
            return this;
        }

        /**
         * No checks run here, while the real builder throws when no purchases-updated listener was
         * set or pending purchases were not enabled.
         */
        public BillingClient build() {
            return new BillingClient(context, listener, pendingPurchasesParams);
        }
    }
}
