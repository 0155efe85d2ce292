/*
 * Tracks Play Billing purchases and publishes a ProductKind for each configured product id through
 * the LiveData in entitlementStates, and ProductDetails through productCallbacks. The singleton
 * from getInstance builds the BillingClient and hands further startup to a single-thread executor.
 * A successful connection result in handleBillingResult triggers queryProductDetails and
 * refreshInAppPurchases, while failed results back off through mainHandler. Purchase lists end in
 * processPurchases, which verifies signatures, acknowledges, caches in-app purchases under the
 * "cpp" pref and stamps subscription windows under "subw"; with no live purchases it rebuilds
 * state from that cache, the windows, a legacy pending-purchase record and a legacy claim. The
 * constructor does not assign the cache field, and most methods dereference it, so it must be set
 * before they run.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.util.Preconditions;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;

import flar2.appdashboard.MainApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BillingManager implements DefaultLifecycleObserver, PurchasesUpdatedListener, ProductDetailsResponseListener {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to a
     * partly built manager.
     */
    public static volatile BillingManager instance = null;
    /**
     * Indexed by connectRetryCounter in scheduleInstallRetry: the first extra attempt waits 15000
     * ms and the second 60000 ms. The counter stops at 2, so the index never goes past 1.
     */
    public static final long[] RETRY_DELAYS_MS = {15000, 60000};
    /**
     * Static and shared by every instance; handleBillingResult resets it to 0 on a successful
     * connection.
     */
    public static int retryCount = 0;

    /**
     * Ids that a legacy claim or a legacy pending purchase must name to count; getLegacyClaim,
     * isLegacyPurchase and the legacy branch of processPurchases check against this list.
     */
    public final List productIds = java.util.Arrays.asList(TaggedHolder.FULL_SKUS);
    public final AtomicInteger connectRetryCounter = new AtomicInteger(0);
    public final AtomicInteger counter = new AtomicInteger(0);

    /**
     * Preference store behind most state: "cpp" holds cached purchases as a JSON array of {j:
     * original JSON, s: signature}, "subw" the subscription windows, "phrj"/"phrs" a legacy
     * pending purchase and its signature, "lcr" the legacy claim, and "pcb" a flag read in
     * onResume.
     */
    public volatile DigestFactory cache;
    public volatile boolean ready;
    public volatile BillingClient billingClient;
    /**
     * Compared against SystemClock.elapsedRealtime, so wall-clock changes do not move it. It
     * starts 2.5 s after construction, and requestRefresh only ever pushes it later through
     * Math.max.
     */
    public volatile long deferUntilMillis = SystemClock.elapsedRealtime() + 2500L;
    /**
     * processPurchases posts DeferredAction kind 0 at its end only while this is true and
     * pendingUpdateTime is above zero.
     */
    public volatile boolean refreshPending = false;
    public volatile long pendingUpdateTime = 0;
    /**
     * Handed to PurchaseSyncHelper.syncPurchases only on the cache-fallback path of
     * processPurchases; the live path always passes false.
     */
    public volatile boolean forceQuery = false;
    /**
     * False until the first checkLegacyStatus call that finds a claim; that first call skips the
     * six-hour throttle.
     */
    public volatile boolean legacyChecked = false;
    /**
     * Not volatile, unlike the fields around it. It is set true only on a successful connection
     * result and false in scheduleRetry; onResume and requestRefresh do nothing billing-related
     * while it is false.
     */
    public boolean connected = false;

    /**
     * One thread, so tasks given to it run one at a time in submission order; the constructor's
     * deferred startup runs here.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Reconnect attempts, install retries and DeferredAction steps are posted here, so they run on
     * the main thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public IndexedFlagsObserver billingSupport;

    public final List inAppProductIds = Arrays.asList(TaggedHolder.LIFETIME_SKUS);
    public final List subscriptionProductIds = Arrays.asList(TaggedHolder.SUBSCRIPTION_SKUS);

    /**
     * Built in the constructor and used only as the query list for in-app product details.
     */
    public final ImmutableList<QueryProductDetailsParams.Product> inAppProducts;

    public final ImmutableList<QueryProductDetailsParams.Product> subscriptionProducts;

    /**
     * Maps each id from inAppProductIds and subscriptionProductIds to a MutableLiveData of
     * ProductKind. Entries start with no value, which markUnavailableProducts uses to tell
     * untouched products apart; ids without an entry are ignored by every writer.
     */
    public final HashMap entitlementStates;
    /**
     * Maps the same ids to a MutableLiveData of ProductDetails, filled by onProductDetailsResponse
     * and read by launchPurchaseFlow.
     */
    public final HashMap productCallbacks;
    public final ObserverList purchaseHistory;

    /**
     * Reconnect backoff: each failed connection doubles it, capped at 900000 ms. Starting from
     * 1000 ms, the waits go 1, 2, 4 … 512 s; the next doubling, to 1024 s, is capped, so every
     * later wait is 900 s until a success resets it to 1000 ms.
     */
    public long retryDelayMillis = 1000L;

    /**
     * Set true once launchBillingFlow returns code 0, and back to false by onResume or by a
     * purchase update that fails or carries no list.
     */
    public final MutableLiveData<Boolean> inAppStatus;
    public final MutableLiveData<Boolean> subscriptionStatus;

    /**
     * Holds elapsedRealtime from the last product-details response with code 0, or this fixed
     * negative value otherwise.
     */
    public long offsetMillis = -14400000L;

    @Override
    public final void onResume(LifecycleOwner owner) {
        // Null counts as false here, so a missing value takes the same path as an idle flow.
        Boolean currentStatus = (Boolean) inAppStatus.getValue();

        // Query or refresh only when connected and no flow is flagged. If the flag is set, the
        // else branch just clears it, whether or not the client is connected.
        if (connected && (currentStatus == null || !currentStatus)) {
            boolean shouldQueryInApp = false;
            // Only a present "pcb" pref can select queryInAppPurchases; when the pref is absent,
            // the refresh branch runs and the flag is cleared.
            if (cache.hasPref("pcb")) {
                EncryptedPrefs preferences = DigestFactory.prefs;
                // A null static prefs object counts as the flag being unset, so the direct query
                // runs.
                shouldQueryInApp = preferences == null || !preferences.getBoolean("pcb", false);
            }

            if (shouldQueryInApp) {
                queryInAppPurchases();
            } else {
                // Refreshing goes through refreshInAppPurchases, which copes with a null client,
                // then clears the "pcb" flag.
                refreshInAppPurchases();
                cache.setPcbFlag(false);
            }
        } else if (currentStatus != null && currentStatus) {
            inAppStatus.postValue(false);
        }
    }

    /**
     * Starts a background revalidation at most once per six hours, unless revalidate forces it.
     * The result comes back to a PurchaseCallback of kind 1.
     */
    public final void refreshPurchases(boolean revalidate) {
        PurchaseCallback validationCallback = new PurchaseCallback(this, (byte) 1);
        final AtomicBoolean inFlight = PurchaseSyncHelper.syncInProgress;
        final long CHECK_INTERVAL = 6 * 60 * 60 * 1000L;

        long lastCheckTime = FeatureFlags.getLongPref("purchase_status_last_check");
        // Math.abs makes a stored time in the future count by its distance too, so a clock set
        // back does not block checks forever.
        long timeSinceCheck = Math.abs(System.currentTimeMillis() - lastCheckTime);

        // Example: a check two hours ago gives 7200000 ms, below 21600000, so only revalidate or a
        // missing timestamp starts a new one.
        boolean shouldCheck = revalidate || lastCheckTime <= 0 || timeSinceCheck >= CHECK_INTERVAL;
        // The compare-and-set lets only one caller submit the task; while inFlight stays true (the check clears it),
        // later calls return without doing anything.
        if (!shouldCheck || !PurchaseSyncHelper.inFlight.compareAndSet(false, true)) {
            return;
        }

        MainApp.threadPool.submit(new BackgroundTask(validationCallback, (byte) 21));
    }

    /**
     * Answers whether the legacy pending purchase in "phrj" names any id in the given set. An
     * empty set, a missing pref or unparsable JSON all give false.
     */
    public final boolean containsPendingProduct(HashSet productIds) {
        try {
            if (!productIds.isEmpty() && cache.hasPref("phrj")) {
                String pendingJson = cache.getPref("phrj");
                String pendingSig = cache.getPref("phrs");
                JSONObject pendingPurchase = new JSONObject(pendingJson);

                ArrayList pendingIds = new ArrayList<>();
                // The record may list its ids as a "productIds" array or as a single "productId";
                // the array takes priority when both are present.
                if (pendingPurchase.has("productIds")) {
                    JSONArray idArray = pendingPurchase.optJSONArray("productIds");
                    if (idArray != null) {
                        for (int index = 0; index < idArray.length(); index++) {
                            pendingIds.add(idArray.optString(index));
                        }
                    }
                } else if (pendingPurchase.has("productId")) {
                    pendingIds.add(pendingPurchase.optString("productId"));
                }

                for (Object productId : pendingIds) {
                    if (productIds.contains((String) productId)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // Parsing error
        }
        return false;
    }

    /**
     * Drops the legacy claim once one of its product ids has been migrated; a claim for any other
     * product, or an empty set, leaves everything in place.
     */
    public final void migrateLegacyClaim(HashSet migratedProductIds) {
        if (migratedProductIds.isEmpty()) return;

        JSONObject claim = getLegacyClaim();
        if (claim != null) {
            String claimProductId = claim.optString("p", "");
            if (migratedProductIds.contains(claimProductId)) {
                try {
                    // Kept in its own try so that a failure here still lets the stored claim blob
                    // be blanked below, and a blob failure cannot undo this removal.
                    cache.removePref("lcr");
                } catch (Exception ignored) {}

                try {
                    Context context = AppContextHolder.context;
                    if (context != null) {
                        FeatureFlags.removePref("prefClaimBlob");
                        // The blob is cleared by writing an empty byte array under
                        // "legacy_claim_v1", after the "prefClaimBlob" flag is removed.
                        byte[] emptyBlob = new byte[0];
                        Preconditions.checkStringNotEmpty("legacy_claim_v1", "key cannot be null or empty");
                        ParcelableByteArrayHolder holder = new ParcelableByteArrayHolder(
                                "legacy_claim_v1", true, emptyBlob);
                        KeyCodec.forContext(context).write(holder);
                    }
                } catch (Throwable ignored) {}
            }
        }
    }

    /**
     * Removes one product's window from "subw" and writes it back only if that id was present, so
     * a missing id costs no write.
     */
    public final void removeSubscriptionWindow(String productId) {
        try {
            JSONObject windows = getSubscriptionWindow();
            if (windows.has(productId)) {
                windows.remove(productId);
                cache.putPref("subw", windows.toString());
            }
        } catch (Exception ignored) {}
    }

    /**
     * The legacy purchase JSON and its signature are removed together, keyed on the JSON pref
     * being present.
     */
    public final void clearLegacyEntitlements() {
        if (cache.hasPref("phrj")) {
            cache.removePref("phrj");
            cache.removePref("phrs");
        }

        try {
            Context context = AppContextHolder.context;
            if (context != null) {
                // Blanks the stored legacy entitlement blob the same way migrateLegacyClaim blanks
                // the claim: flag removed, then an empty array written under
                // "legacy_entitlement_v1".
                FeatureFlags.removePref("prefLegacyBlob");
                byte[] emptyBlob = new byte[0];
                Preconditions.checkStringNotEmpty("legacy_entitlement_v1", "key cannot be null or empty");
                ParcelableByteArrayHolder holder = new ParcelableByteArrayHolder(
                        "legacy_entitlement_v1", true, emptyBlob);
                KeyCodec.forContext(context).write(holder);
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Returns a set holding the legacy claim's product id, or an empty set when getLegacyClaim
     * finds no valid claim. That product is marked PURCHASED at once, before any background check
     * confirms it.
     */
    public final HashSet checkLegacyStatus() {
        HashSet legacyProductIds = new HashSet<>();
        JSONObject claim = getLegacyClaim();

        if (claim != null) {
            String productId = claim.optString("p", "");
            setProductState(productId, ProductKind.PURCHASED);
            legacyProductIds.add(productId);

            // Read before the flag is set so that the first call in the process bypasses the
            // six-hour throttle.
            boolean wasChecked = legacyChecked;
            legacyChecked = true;

            CallbackDispatcher legacyCheckCallback = new CallbackDispatcher(this, productId, (byte) 2);
            Pattern pattern = AppConfig.orderIdLoose;
            long lastCheckTime = FeatureFlags.getLongPref("legacy_status_last_check");

            // Re-check at most every six hours unless this is the first check
            if ((!wasChecked || lastCheckTime <= 0
                    || Math.abs(System.currentTimeMillis() - lastCheckTime) >= 21600000L)
                    && AppConfig.legacyCheckInFlight.compareAndSet(false, true)) {
                MainApp.threadPool.submit(new BackgroundTask(legacyCheckCallback, (byte) 5));
                return legacyProductIds;
            }
        }

        return legacyProductIds;
    }

    /**
     * productId must be a key of productCallbacks, because the lookup result is dereferenced. If
     * its ProductDetails have not arrived yet, the method returns without launching anything.
     */
    public final void launchPurchaseFlow(Activity activity, String productId, String tag) {
        final ProductDetails productDetails = (ProductDetails)
                ((LiveData) productCallbacks.get(productId)).getValue();

        if (productDetails != null) {
            final String productType = productDetails.getProductType();
            ImmutableList<BillingFlowParams.ProductDetailsParams> productList;

            if (productType.equals("subs")) {
                final BillingFlowParams.ProductDetailsParams.Builder paramsBuilder =
                        BillingFlowParams.ProductDetailsParams.newBuilder();
                // setProductDetails also takes a one-time product's own offer token.
                paramsBuilder.setProductDetails(productDetails);

                // An explicit tag is used as the subscription offer token as is; only a null tag
                // triggers the automatic choice below.
                String resolvedOfferToken = tag;
                if (resolvedOfferToken == null && productDetails.getSubscriptionOfferDetails() != null && !productDetails.getSubscriptionOfferDetails().isEmpty()) {
                    List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
                    String fallbackToken = null;
                    boolean found = false;

                    // Prefer the first offer that is neither prepaid nor installment
                    for (ProductDetails.SubscriptionOfferDetails offer : offers) {
                        if (offer != null) {
                            String offerTag = offer.getBasePlanId();
                            if (!"prepaid-1m".equals(offerTag) && !"install-12m".equals(offerTag)) {
                                fallbackToken = offer.getOfferToken();
                                found = true;
                                break;
                            }
                        }
                    }

                    if (!found) {
                        fallbackToken = offers.get(0).getOfferToken();
                    }

                    resolvedOfferToken = fallbackToken;
                }

                // A null tag with a null or empty offer list leaves the token null, so this throws
                // instead of launching.
                if (TextUtils.isEmpty(resolvedOfferToken)) {
                    throw new IllegalArgumentException("offerToken can not be empty");
                }

                paramsBuilder.setOfferToken(resolvedOfferToken);

                ProductDetails details = productDetails;
                if (details == null) {
                    throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                }

                productList = ImmutableList.of(paramsBuilder.build());
            } else {
                final BillingFlowParams.ProductDetailsParams.Builder paramsBuilder =
                        BillingFlowParams.ProductDetailsParams.newBuilder();
                // setProductDetails also takes a one-time product's own offer token.
                paramsBuilder.setProductDetails(productDetails);

                ProductDetails details = productDetails;
                if (details == null) {
                    throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                }

                productList = ImmutableList.of(paramsBuilder.build());
            }

            // Both branches produce a single ProductDetailsParams, so the list checks below pass
            // for any details that reached this point.
            final ArrayList<BillingFlowParams.ProductDetailsParams> finalParams = new ArrayList<>(productList);
            final String accountId = FeatureFlags.getAnonId();
            final BillingClient client = billingClient;

            if (finalParams.isEmpty()) {
                throw new IllegalArgumentException("Details of the products must be provided.");
            }

            for (Object param : finalParams) {
                if (param == null) {
                    throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                }
            }

            final BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
            builder.setObfuscatedAccountId(accountId);

            boolean hasOldSku = !TextUtils.isEmpty(null) || !TextUtils.isEmpty(null);
            boolean isAccountEmpty = TextUtils.isEmpty(null);
            boolean isOldSkuNull = !hasOldSku;

            if (!isOldSkuNull && !isAccountEmpty) {
                throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
            }

            builder.setProductDetailsParamsList(ImmutableList.copyOf(finalParams));

            int responseCode = client.launchBillingFlow(activity, builder.build()).getResponseCode();
            // Only code 0 flags the flow as started; any other code returns with the flag left as
            // it was.
            if (responseCode == 0) {
                inAppStatus.postValue(true);
            } else {
                return;
            }
        }
    }

    /**
     * Marks the client disconnected and posts a reconnect (DeferredAction kind 1) after the
     * current backoff, then doubles the backoff up to its 900000 ms cap for the next failure.
     */
    public final void scheduleRetry() {
        connected = false;
        mainHandler.postDelayed(new DeferredAction(this, (byte) 1),
                retryDelayMillis);
        retryDelayMillis = Math.min(retryDelayMillis * 2, 15 * 60 * 1000L);
    }

    public final void handleBillingResult(BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();

        // Code 0 resets both backoff counters and starts the two follow-up queries, whose results
        // arrive later through onProductDetailsResponse and the query callbacks.
        if (responseCode == 0) {
            retryDelayMillis = 1000L;
            retryCount = 0;
            connected = true;
            queryProductDetails();
            refreshInAppPurchases();
        } else {
            // Code 3, billing unavailable in Play Billing, gives up without a retry and gives
            // NOT_PURCHASED only to products that still have no state.
            if (responseCode == 3) {
                markUnavailableProducts();
                return;
            }

            // Other failures retry with the same backoff as scheduleRetry, but leave connected
            // untouched.
            mainHandler.postDelayed(new DeferredAction(this, (byte) 1),
                    retryDelayMillis);
            retryDelayMillis = Math.min(retryDelayMillis * 2, 15 * 60 * 1000L);
        }
    }

    /**
     * Ignored while disconnected. Otherwise marks a refresh as pending, keeps the deferral at
     * least 1.5 s ahead and lets DeferredAction kind 4 act on it.
     */
    public final void requestRefresh() {
        if (connected && billingClient != null) {
            refreshPending = true;
            deferUntilMillis = Math.max(deferUntilMillis, SystemClock.elapsedRealtime() + 1500L);

            mainHandler.post(new DeferredAction(this, (byte) 4));
        }
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        boolean fallbackState = false;
        // A success with an empty list still reaches processPurchases, which then takes its
        // cache-fallback path; a failed result or a null list only clears the flow flag.
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            processPurchases(purchases);
        } else {
            inAppStatus.postValue(fallbackState);
        }
    }

    /**
     * Turns a purchase list into entitlement states. A non-empty list is trusted as the live
     * truth; a null or empty one makes state be rebuilt from local records. Either way, each
     * configured id not found ends as NOT_PURCHASED.
     */
    public final void processPurchases(List purchases) {
        final ProductKind ACKNOWLEDGED = ProductKind.PURCHASED;
        final ProductKind NOT_PURCHASED = ProductKind.NOT_PURCHASED;
        HashSet processedProductIds = new HashSet<>();

        ArrayList acknowledgedPurchases = new ArrayList<>();

        if (purchases != null && !purchases.isEmpty()) {
            for (Object purchaseObj : purchases) {
                Purchase purchase = (Purchase) purchaseObj;

                ArrayList productIds = new ArrayList<>(purchase.getProducts());
                for (Object productIdObj : productIds) {
                    String productId = (String) productIdObj;
                    // Ids are recorded as seen before any check, so a known product whose purchase
                    // later fails verification or is rejected keeps its earlier state, instead of
                    // being reset at the end.
                    if (entitlementStates.get(productId) != null) {
                        processedProductIds.add(productId);
                    }
                }

                // A missing purchaseState reads as 1, so only an explicit 4 takes the pending
                // path.
                int purchaseState = jsonOf(purchase).optInt("purchaseState", 1);

                // Pending purchases get the PENDING state through updateEntitlements but skip
                // verification, acknowledgement, caching and syncing.
                if (purchaseState == 4) {
                    updateEntitlements(purchase);
                    continue;
                }

                String purchaseToken = purchase.getPurchaseToken();
                final AtomicBoolean inFlight = PurchaseSyncHelper.syncInProgress;

                // A token counts as rejected when the stored sync state maps its hashed key to
                // "rejected"; a null or empty token never does.
                boolean isRejected = purchaseToken != null && !purchaseToken.isEmpty() ?
                        "rejected".equals(
                                PurchaseSyncHelper.loadSyncState()
                                        .optString(
                                                PurchaseSyncHelper.hashKey(purchaseToken), ""))
                        : false;

                if (!isRejected && XorSigner.verify(purchase.getOriginalJson(), purchase.getSignature())) {
                    updateEntitlements(purchase);

                    acknowledgedPurchases.add(purchase);

                    // A missing "acknowledged" field counts as acknowledged, so only an explicit
                    // false starts acknowledgePurchase, whose result goes to a CallbackDispatcher
                    // of kind 0.
                    if (!jsonOf(purchase).optBoolean("acknowledged", true)) {
                        BillingClient client = billingClient;
                        String token = purchase.getPurchaseToken();
                        if (token == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }

                        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(token).build();

                        client.acknowledgePurchase(params, new CallbackDispatcher(this, purchase, (byte) 0));
                    }
                }
            }

            // Only purchases naming an in-app id are cached; if none qualify, the existing "cpp"
            // value is left as it was rather than cleared.
            if (!acknowledgedPurchases.isEmpty()) {
                try {
                    JSONArray cacheArray = new JSONArray();

                    for (Object purchaseObj : acknowledgedPurchases) {
                        Purchase purchase = (Purchase) purchaseObj;

                        ArrayList productIds = new ArrayList<>(purchase.getProducts());
                        boolean isInApp = false;
                        for (Object productIdObj : productIds) {
                            String productId = (String) productIdObj;
                            if (inAppProductIds.contains(productId)) {
                                isInApp = true;
                                break;
                            }
                        }

                        if (isInApp) {
                            JSONObject entry = new JSONObject();
                            entry.put("j", purchase.getOriginalJson());
                            entry.put("s", purchase.getSignature());
                            cacheArray.put(entry);
                        }
                    }

                    if (cacheArray.length() > 0) {
                        cache.putPref("cpp", cacheArray.toString());
                        AppShellUtils.saveCurrentEntitlements(cacheArray.toString());
                    }
                } catch (JSONException e) {
                }
            }

            // Called on this path even with an empty list, always with forceQuery off.
            PurchaseSyncHelper.syncPurchases(acknowledgedPurchases,
                    new PurchaseCallback(this, (byte) 0), false);

            if (!acknowledgedPurchases.isEmpty()) {
                boolean updated = false;
                try {
                    JSONObject windows = getSubscriptionWindow();
                    long now = System.currentTimeMillis();

                    for (Object purchaseObj : acknowledgedPurchases) {
                        Purchase purchase = (Purchase) purchaseObj;

                        for (Object productIdObj : new ArrayList<>(purchase.getProducts())) {
                            String productId = (String) productIdObj;
                            // Each verified subscription purchase gets "a" stamped with now. "e"
                            // is set to 0 only when missing, so an expiry recorded earlier
                            // survives.
                            if (subscriptionProductIds.contains(productId)) {
                                JSONObject window = windows.optJSONObject(productId);
                                if (window == null) {
                                    window = new JSONObject();
                                }

                                window.put("a", now);
                                if (!window.has("e")) {
                                    window.put("e", 0L);
                                }

                                windows.put(productId, window);
                                updated = true;
                            }
                        }
                    }

                    if (updated) {
                        cache.putPref("subw", windows.toString());
                    }
                } catch (JSONException ignored) {}

                if (updated) {
                    // Passes false, so the six-hour throttle in refreshPurchases still applies.
                    refreshPurchases(false);
                }
            }

            // The legacy claim is checked on both paths, and its product then counts as seen.
            processedProductIds.addAll(checkLegacyStatus());
        } else {
            // Fallback path: no live purchases, so state is rebuilt from the cached purchases,
            // subscription windows and legacy records, in that order.
            HashSet cachePrimaryMigratedIds = new HashSet<>();
            ArrayList unacknowledgedForSync = new ArrayList<>();

            try {
                String cachedPurchases = cache.getPref("cpp");

                if (cachedPurchases != null && !cachedPurchases.isEmpty()) {
                    JSONArray cacheArray = new JSONArray(cachedPurchases);

                    for (int index = 0; index < cacheArray.length(); index++) {
                        JSONObject entry = cacheArray.getJSONObject(index);
                        String json = entry.getString("j");
                        String signature = entry.getString("s");

                        Purchase purchase = new Purchase(json, signature);
                        int purchaseState = jsonOf(purchase).optInt("purchaseState", 1);

                        // Cached entries are checked again here: pending ones and ones whose
                        // signature fails are skipped without touching state.
                        if (purchaseState == 4 || !XorSigner.verify(json, signature)) {
                            continue;
                        }

                        String purchaseToken = purchase.getPurchaseToken();
                        final AtomicBoolean inFlight = PurchaseSyncHelper.syncInProgress;

                        boolean isRejected = purchaseToken != null && !purchaseToken.isEmpty() ?
                                "rejected".equals(
                                        PurchaseSyncHelper.loadSyncState()
                                                .optString(
                                                        PurchaseSyncHelper.hashKey(purchaseToken), ""))
                                : false;

                        if (isRejected) {
                            continue;
                        }

                        updateEntitlements(purchase);
                        cachePrimaryMigratedIds.addAll(new ArrayList<>(purchase.getProducts()));
                        // These purchases are the ones re-synced below, with forceQuery passed
                        // through.
                        unacknowledgedForSync.add(purchase);
                    }
                }
            } catch (JSONException e) {
            }

            if (!unacknowledgedForSync.isEmpty()) {
                PurchaseSyncHelper.syncPurchases(unacknowledgedForSync,
                        new PurchaseCallback(this, (byte) 0), forceQuery);
            }

            processedProductIds.addAll(cachePrimaryMigratedIds);
            HashSet subscriptionMigratedIds = new HashSet<>();

            try {
                JSONObject windows = getSubscriptionWindow();
                long now = System.currentTimeMillis();

                for (Object productIdObj : subscriptionProductIds) {
                    String productId = (String) productIdObj;
                    JSONObject window = windows.optJSONObject(productId);
                    if (window == null) {
                        continue;
                    }

                    long expiresAt = window.optLong("e", 0L);
                    long acknowledgedAt = window.optLong("a", 0L);

                    // A window grants access while its expiry lies ahead, or, with no expiry set,
                    // within 24 h of the last stamp. Example: e = 0 and a three hours ago gives
                    // access; a 25 hours ago does not.
                    boolean isWithinExpiry = expiresAt > now;
                    boolean isWithinLocalGrace = expiresAt <= 0 && acknowledgedAt > 0 &&
                            now - acknowledgedAt < 24 * 60 * 60 * 1000L;

                    if (isWithinExpiry || isWithinLocalGrace) {
                        setProductState(productId, ACKNOWLEDGED);
                        subscriptionMigratedIds.add(productId);
                    }
                }
            } catch (Exception e) {
            }

            processedProductIds.addAll(subscriptionMigratedIds);

            // Anything granted from local data forces a revalidation that bypasses the six-hour
            // throttle.
            if (!cachePrimaryMigratedIds.isEmpty() || !subscriptionMigratedIds.isEmpty()) {
                refreshPurchases(true);
            }

            if (cache.hasPref("phrj")) {
                try {
                    String json = cache.getPref("phrj");
                    String signature = cache.getPref("phrs");
                    Purchase legacyPurchase = new Purchase(json, signature);

                    // A legacy purchase counts as seen when it names a product from productIds,
                    // even if its signature fails. Only a verified one sets PURCHASED, and a
                    // revalidation is forced for each matching id.
                    if (isLegacyPurchase(legacyPurchase)) {
                        for (Object productIdObj : new ArrayList<>(legacyPurchase.getProducts())) {
                            String productId = (String) productIdObj;
                            if (productIds.contains(productId)) {
                                processedProductIds.add(productId);
                                if (XorSigner.verify(legacyPurchase.getOriginalJson(), legacyPurchase.getSignature())) {
                                    for (Object legacyProductIdObj : new ArrayList<>(legacyPurchase.getProducts())) {
                                        setProductState((String) legacyProductIdObj, ACKNOWLEDGED);
                                    }
                                }
                                refreshPurchases(true);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            processedProductIds.addAll(checkLegacyStatus());
        }

        // Every configured id not seen on either path is set NOT_PURCHASED, which also clears
        // states from earlier runs.
        for (Object productIdObj : inAppProductIds) {
            String productId = (String) productIdObj;
            if (!processedProductIds.contains(productId)) {
                setProductState(productId, NOT_PURCHASED);
            }
        }

        for (Object productIdObj : subscriptionProductIds) {
            String productId = (String) productIdObj;
            if (!processedProductIds.contains(productId)) {
                setProductState(productId, NOT_PURCHASED);
            }
        }

        // The follow-up runs only when requestRefresh set refreshPending and pendingUpdateTime
        // holds a positive time.
        if (refreshPending && pendingUpdateTime > 0) {
            mainHandler.post(new DeferredAction(this, (byte) 0));
        }
    }

    /**
     * Issues separate asynchronous queries for the in-app and subscription lists; both answer
     * through onProductDetailsResponse. Each query catches its own exception, so a failure in the
     * first does not stop the second.
     */
    public final void queryProductDetails() {
        if (inAppProducts != null && !inAppProducts.isEmpty()) {
            try {
                BillingClient client = billingClient;
                QueryProductDetailsParams.Builder request = QueryProductDetailsParams.newBuilder();
                request.setProductList(inAppProducts);
                if (inAppProducts == null) {
                    throw new IllegalArgumentException("Product list must be set to a non empty list.");
                }
                client.queryProductDetailsAsync(request.build(), this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (subscriptionProducts != null && !subscriptionProducts.isEmpty()) {
            try {
                BillingClient client = billingClient;
                QueryProductDetailsParams.Builder request = QueryProductDetailsParams.newBuilder();
                request.setProductList(subscriptionProducts);
                if (subscriptionProducts == null) {
                    throw new IllegalArgumentException("Product list must be set to a non empty list.");
                }
                client.queryProductDetailsAsync(request.build(), this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the stored claim only when its "p" is in productIds and AppConfig.normalizeOrderId
     * accepts its "o". A null cache, an empty pref or bad JSON give null.
     */
    public final JSONObject getLegacyClaim() {
        try {
            if (cache != null) {
                String claimJson = cache.getPref("lcr");
                if (claimJson != null && !claimJson.isEmpty()) {
                    JSONObject claim = new JSONObject(claimJson);

                    String productId = claim.optString("p", "");
                    String orderId = claim.optString("o", "");

                    if (productIds.contains(productId) &&
                        AppConfig.normalizeOrderId(orderId) != null) {
                        return claim;
                    }
                }
            }
        } catch (Exception ignored) {}
        return null;
    }

    /**
     * Never returns null: a missing or unparsable "subw" gives a fresh empty object, so the
     * callers that write it back replace a corrupt value.
     */
    public final JSONObject getSubscriptionWindow() {
        try {
            String windowJson = cache.getPref("subw");
            if (windowJson != null && !windowJson.isEmpty()) {
                return new JSONObject(windowJson);
            }
        } catch (JSONException ignored) {}
        return new JSONObject();
    }

    /**
     * Unlike refreshInAppPurchases, this dereferences billingClient without a null check, and its
     * result goes to a PurchaseCallback of kind 2.
     */
    public final void queryInAppPurchases() {
        BillingClient client = billingClient;
        QueryPurchasesParams.Builder query = QueryPurchasesParams.newBuilder();
        query.setProductType("inapp");
        client.queryPurchasesAsync(query.build(), new PurchaseCallback(this, (byte) 2));
    }

    /**
     * Removes cached purchases that name any id in the given set and has PurchaseSyncHelper mark
     * their tokens rejected, so later runs skip them. Example: cache [A, B] with set {A} leaves
     * [B] and marks A's token.
     */
    public final void pruneCachedPurchases(HashSet productIds) {
        try {
            String cachedPurchases = cache.getPref("cpp");
            if (cachedPurchases == null || cachedPurchases.isEmpty()) {
                return;
            }

            JSONArray cacheArray = new JSONArray(cachedPurchases);
            JSONArray filteredArray = new JSONArray();
            ArrayList rejectedTokens = new ArrayList<>();

            for (int i = 0; i < cacheArray.length(); i++) {
                JSONObject entry = cacheArray.getJSONObject(i);
                String json = entry.getString("j");
                String sig = entry.getString("s");
                JSONObject purchase = new JSONObject(json);

                ArrayList ids = new ArrayList<>();
                // A purchase with neither id field matches nothing, so it is always kept.
                if (purchase.has("productIds")) {
                    JSONArray idArray = purchase.optJSONArray("productIds");
                    if (idArray != null) {
                        for (int index = 0; index < idArray.length(); index++) {
                            ids.add(idArray.optString(index));
                        }
                    }
                } else if (purchase.has("productId")) {
                    ids.add(purchase.optString("productId"));
                }

                boolean isBadProduct = false;
                for (Object idObj : ids) {
                    String id = (String) idObj;
                    if (productIds.contains(id)) {
                        isBadProduct = true;
                        break;
                    }
                }

                if (isBadProduct) {
                    // The token is read from "token", falling back to "purchaseToken", and to an
                    // empty string when both are absent.
                    rejectedTokens.add(purchase.optString("token", purchase.optString("purchaseToken")));
                } else {
                    filteredArray.put(entry);
                }
            }

            // If nothing survives, the pref is removed and the stored blob blanked; if only some
            // entries go, both are rewritten; if none are removed, nothing is written.
            if (filteredArray.length() == 0) {
                cache.removePref("cpp");
                try {
                    Context context = AppContextHolder.context;
                    if (context != null) {
                        FeatureFlags.removePref("prefCurrentBlob");
                        byte[] emptyBlob = new byte[0];
                        Preconditions.checkStringNotEmpty("current_entitlements_v1", "key cannot be null or empty");
                        ParcelableByteArrayHolder holder = new ParcelableByteArrayHolder(
                                "current_entitlements_v1", true, emptyBlob);
                        KeyCodec.forContext(context).write(holder);
                    }
                } catch (Throwable ignored) {}
            } else if (filteredArray.length() != cacheArray.length()) {
                cache.putPref("cpp", filteredArray.toString());
                AppShellUtils.saveCurrentEntitlements(filteredArray.toString());
            }

            // Called even when the list is empty, so there are no guards around it.
            PurchaseSyncHelper.markRejected(rejectedTokens);
        } catch (JSONException ignored) {}
    }

    /**
     * Gives NOT_PURCHASED only to products that have never received a state, so states already
     * known survive an unavailable billing service.
     */
    public final void markUnavailableProducts() {
        final ProductKind UNAVAILABLE = ProductKind.NOT_PURCHASED;

        for (Object productIdObj : inAppProductIds) {
            String productId = (String) productIdObj;
            MutableLiveData state = (MutableLiveData) entitlementStates.get(productId);
            if (state != null && state.getValue() == null) {
                setProductState(productId, UNAVAILABLE);
            }
        }

        for (Object productIdObj : subscriptionProductIds) {
            String productId = (String) productIdObj;
            MutableLiveData state = (MutableLiveData) entitlementStates.get(productId);
            if (state != null && state.getValue() == null) {
                setProductState(productId, UNAVAILABLE);
            }
        }
    }

    /**
     * Without a client, products are settled as unavailable; otherwise the in-app query result
     * goes to a CallbackDispatcher of kind 3, which is also given this client.
     */
    public final void refreshInAppPurchases() {
        BillingClient client = billingClient;
        if (client == null) {
            markUnavailableProducts();
            return;
        }

        QueryPurchasesParams.Builder query = QueryPurchasesParams.newBuilder();
        query.setProductType("inapp");
        client.queryPurchasesAsync(query.build(), new CallbackDispatcher(this, client, (byte) 3));
    }

    /**
     * Allows at most two extra connection attempts, and only during the first day after install.
     * Example: counter 0 posts DeferredAction kind 2 after 15000 ms, counter 1 after 60000 ms, and
     * counter 2 returns.
     */
    public final void scheduleInstallRetry() {
        int currentRetry = connectRetryCounter.get();
        if (currentRetry >= 2) {
            return;
        }

        try {
            Context context = AppContextHolder.context;
            if (context == null) {
                return;
            }

            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);

            long firstInstallTime = packageInfo.firstInstallTime;
            long currentTime = System.currentTimeMillis();

            if (currentTime - firstInstallTime >= 24 * 60 * 60 * 1000L) {
                return;
            }

            // The compare-and-set keeps two concurrent callers from both scheduling the same slot;
            // the loser schedules nothing.
            if (connectRetryCounter.compareAndSet(currentRetry, currentRetry + 1)) {
                mainHandler.postDelayed(new DeferredAction(this, (byte) 2),
                        RETRY_DELAYS_MS[currentRetry]);
            }
        } catch (Exception ignored) {}
    }

    /**
     * Unknown ids return early without posting the follow-up. postValue delivers the state on the
     * main thread later, not during this call.
     */
    public final void setProductState(String productId, ProductKind state) {
        MutableLiveData stateLiveData =
                (MutableLiveData) entitlementStates.get(productId);
        if (stateLiveData == null) {
            return;
        }

        stateLiveData.postValue(state);

        new Handler(Looper.getMainLooper())
                .post(new DeferredAction(this, (byte) 5));
    }

    /**
     * Maps one purchase onto the state of each configured id it names: state 4 gives PENDING; any
     * other gives PURCHASED, or UNACKNOWLEDGED when "acknowledged" is explicitly false.
     */
    public final void updateEntitlements(Purchase purchase) {
        final ProductKind ACKNOWLEDGED = ProductKind.PURCHASED;
        final ProductKind PENDING_ACK = ProductKind.UNACKNOWLEDGED;
        final ProductKind PENDING_PAYMENT = ProductKind.PENDING;

        JSONObject purchaseJson = jsonOf(purchase);
        ArrayList productIds = new ArrayList<>(purchase.getProducts());

        for (Object idObj : productIds) {
            String productId = (String) idObj;
            MutableLiveData liveData = (MutableLiveData) entitlementStates.get(productId);

            if (liveData == null) {
                continue;
            }

            int purchaseState = purchaseJson.optInt("purchaseState", 1);

            switch (purchaseState != 4 ? 1 : 2) {
                case 1:
                    boolean isAcknowledged = purchaseJson.optBoolean("acknowledged", true);
                    if (isAcknowledged) {
                        liveData.postValue(ACKNOWLEDGED);
                    } else {
                        liveData.postValue(PENDING_ACK);
                    }
                    break;

                case 2:
                    liveData.postValue(PENDING_PAYMENT);
                    break;

                default:
                    break;
            }
        }

        // Posted even when no id in the purchase has an entry in entitlementStates.
        new Handler(Looper.getMainLooper())
                .post(new DeferredAction(this, (byte) 5));
    }

    /**
     * Only the first product id found in productIds decides, by comparing the purchase time with a
     * fixed cutoff; a purchase naming none of them is never legacy.
     */
    public final boolean isLegacyPurchase(Purchase purchase) {
        ArrayList purchaseProductIds = new ArrayList<>(purchase.getProducts());

        for (Object idObj : purchaseProductIds) {
            String productId = (String) idObj;
            if (!productIds.contains(productId)) {
                continue;
            }

            long purchaseTime = purchase.getPurchaseTime();
            boolean isLegacyByTime = purchaseTime < 1703950494000L;

            return isLegacyByTime;
        }

        return false;
    }

    /**
     * Details arrive per product id into productCallbacks. offsetMillis records elapsedRealtime
     * only on response code 0; any other code stores a fixed negative value.
     */
    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        int rawCode = billingResult.getResponseCode();
        if (rawCode == 0 && productDetailsList != null) {
            for (ProductDetails details : productDetailsList) {
                // Details for ids without a slot in productCallbacks are dropped.
                MutableLiveData callback = (MutableLiveData) productCallbacks.get(details.getProductId());
                if (callback != null) {
                    callback.postValue(details);
                }
            }
        }
        offsetMillis = rawCode == 0 ? SystemClock.elapsedRealtime() : -14400000L;
    }

    /** The purchase's JSON; unparsable JSON reads as an empty object. */
    public static JSONObject jsonOf(Purchase purchase) {
        try {
            return new JSONObject(purchase.getOriginalJson());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * Double-checked locking: only the first call's application is used, and later calls ignore
     * their argument.
     */
    public static BillingManager getInstance(Application application) {
        BillingManager instance = BillingManager.instance;
        if (instance == null) {
            synchronized (BillingManager.class) {
                instance = BillingManager.instance;
                if (instance == null) {
                    instance = new BillingManager(application);
                    BillingManager.instance = instance;
                }
            }
        }
        return instance;
    }

    public BillingManager(Application application) {
        // Builds the query lists for three in-app products and two subscriptions; both lists are
        // fixed for the life of the manager.
        QueryProductDetailsParams.Product.Builder lifetimeProduct = QueryProductDetailsParams.Product.newBuilder();
        lifetimeProduct.setProductId("appdash.lifetime");
        lifetimeProduct.setProductType("inapp");
        QueryProductDetailsParams.Product.Builder fullProduct = QueryProductDetailsParams.Product.newBuilder();
        fullProduct.setProductId("appdash_full");
        fullProduct.setProductType("inapp");
        QueryProductDetailsParams.Product.Builder fullDotProduct = QueryProductDetailsParams.Product.newBuilder();
        fullDotProduct.setProductId("appdash.full");
        fullDotProduct.setProductType("inapp");
        this.inAppProducts = ImmutableList.copyOf(new QueryProductDetailsParams.Product[]{
                lifetimeProduct.build(),
                fullProduct.build(),
                fullDotProduct.build()
        });
        QueryProductDetailsParams.Product.Builder basicProduct = QueryProductDetailsParams.Product.newBuilder();
        basicProduct.setProductId("appdash.basic");
        basicProduct.setProductType("subs");
        QueryProductDetailsParams.Product.Builder annualProduct = QueryProductDetailsParams.Product.newBuilder();
        annualProduct.setProductId("appdash.annual");
        annualProduct.setProductType("subs");
        this.subscriptionProducts = ImmutableList.copyOf(new QueryProductDetailsParams.Product[]{
                basicProduct.build(),
                annualProduct.build()
        });
        this.entitlementStates = new HashMap();
        this.productCallbacks = new HashMap();
        this.purchaseHistory = new ObserverList();
        this.inAppStatus = new MutableLiveData<>();
        this.subscriptionStatus = new MutableLiveData<>();
        this.ready = false;
        this.retryDelayMillis = 1000L;
        this.offsetMillis = -14400000L;

        // Each configured id gets a state slot and a details slot, both with no value yet.
        for (Object id : this.inAppProductIds) {
            String productId = (String) id;
            MutableLiveData stateLiveData = new MutableLiveData();
            MutableLiveData listener = new MutableLiveData();
            this.entitlementStates.put(productId, stateLiveData);
            this.productCallbacks.put(productId, listener);
        }

        for (Object id : this.subscriptionProductIds) {
            String productId = (String) id;
            MutableLiveData stateLiveData = new MutableLiveData();
            MutableLiveData listener = new MutableLiveData();
            this.entitlementStates.put(productId, stateLiveData);
            this.productCallbacks.put(productId, listener);
        }

        // LiveData.setValue must run on the main thread, so the constructor, and with it the first
        // getInstance call, must run there too.
        this.inAppStatus.setValue(false);
        this.subscriptionStatus.setValue(false);

        BillingClient.Builder builder = BillingClient.newBuilder(application);
        PurchasesUpdatedListener listener = this;
        builder.setListener(listener);
        // Pending purchases are enabled for one-time products, which is how state 4 purchases can
        // reach processPurchases.
        PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
        builder.enablePendingPurchases(pendingPurchasesParams);
        if (application == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        if (listener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        if (pendingPurchasesParams == null) {
            throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
        }
        BillingClient client = builder.build();
        this.billingClient = client;

        // The remaining startup runs as DeferredAction kind 12 on the single-thread executor, off
        // the calling thread.
        executor.execute(new DeferredAction(this, application, (byte) 12));
    }
}
