package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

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

/**
 * Process-wide singleton that tracks entitlement state for every known product id and drives the
 * billing client's connect, query, purchase and acknowledge steps.
 */
public final class BillingManager implements ResumeListener {
    public static volatile BillingManager instance = null;
    /**
     * Delays for the two install-time reconnect attempts in scheduleInstallRetry: the first waits
     * 15 s, the second 60 s.
     */
    public static final long[] RETRY_DELAYS_MS = {15000, 60000};
    public static int retryCount = 0;

    public final List productIds = java.util.Arrays.asList(TaggedHolder.FULL_SKUS);
    public final AtomicInteger connectRetryCounter = new AtomicInteger(0);
    public final AtomicInteger counter = new AtomicInteger(0);

    public volatile DigestFactory cache;
    public volatile boolean ready;
    public volatile kz billingClient;
    /**
     * No deferred refresh runs until this moment; it starts 2.5 s after construction and
     * requestRefresh only ever moves it later.
     */
    public volatile long deferUntilMillis = SystemClock.elapsedRealtime() + 2500L;
    public volatile boolean refreshPending = false;
    public volatile long pendingUpdateTime = 0;
    public volatile boolean forceQuery = false;
    public volatile boolean legacyChecked = false;
    public boolean connected = false;

    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public IndexedFlagsObserver billingSupport;

    public final List inAppProductIds = Arrays.asList(TaggedHolder.LIFETIME_SKUS);
    public final List subscriptionProductIds = Arrays.asList(TaggedHolder.SUBSCRIPTION_SKUS);

    public final ProductList inAppProducts;

    public final ProductList subscriptionProducts;

    public final HashMap entitlementStates;
    public final HashMap productCallbacks;
    public final ObserverList purchaseHistory;

    public long retryDelayMillis = 1000L;

    public final fk2 inAppStatus;
    public final fk2 subscriptionStatus;

    public long offsetMillis = -14400000L;

    @Override
    public final void onResume() {
        // inAppStatus goes true when a purchase flow launches, so a true value here means the user
        // is returning from that flow.
        Boolean currentStatus = (Boolean) inAppStatus.getValue();

        // While connected and no flow is open, purchases are re-queried on every resume; otherwise
        // a raised flag is cleared so the next resume queries again.
        if (connected && (currentStatus == null || !currentStatus)) {
            boolean shouldQueryInApp = false;
            if (cache.hasPref("pcb")) {
                PreferenceStore preferences = DigestFactory.preferences;
                shouldQueryInApp = preferences == null || !preferences.getBoolean("pcb", false);
            }

            // The direct query runs only when "pcb" exists in the cache and the preference store
            // is absent or holds false for it; every other case refreshes and clears the flag.
            if (shouldQueryInApp) {
                queryInAppPurchases();
            } else {
                refreshInAppPurchases();
                cache.setPcbFlag(false);
            }
        } else if (currentStatus != null && currentStatus) {
            inAppStatus.postValue(false);
        }
    }

    /**
     * Starts a background status check at most once every six hours (21,600,000 ms) unless
     * revalidate is set or no check was ever stored.
     */
    public final void refreshPurchases(boolean revalidate) {
        PurchaseCallback validationCallback = new PurchaseCallback(this, (byte) 1);
        final AtomicBoolean inFlight = PurchaseSyncHelper.syncInProgress;
        final long CHECK_INTERVAL = 6 * 60 * 60 * 1000L;

        long lastCheckTime = FeatureFlags.getLongPref("purchase_status_last_check");
        // Math.abs makes a clock set backwards count as elapsed time as well.
        long timeSinceCheck = Math.abs(System.currentTimeMillis() - lastCheckTime);

        boolean shouldCheck = revalidate || lastCheckTime <= 0 || timeSinceCheck >= CHECK_INTERVAL;
        // The compare-and-set lets only one caller submit the task; while syncChecked stays true,
        // later calls return without doing anything.
        if (!shouldCheck || !PurchaseSyncHelper.syncChecked.compareAndSet(false, true)) {
            return;
        }

        MainApp.threadPool.submit(new BackgroundTask(validationCallback, (byte) 21));
    }

    /**
     * True when the stored "phrj" purchase names any of the given ids. A missing entry, an empty
     * set or any parse failure gives false.
     */
    public final boolean containsPendingProduct(HashSet productIds) {
        try {
            if (!productIds.isEmpty() && cache.hasPref("phrj")) {
                String pendingJson = cache.getPref("phrj");
                String pendingSig = cache.getPref("phrs");
                JSONObject pendingPurchase = new JSONObject(pendingJson);

                ArrayList pendingIds = new ArrayList<>();
                // Stored purchases carry either a "productIds" array or a single "productId"; both
                // forms are accepted.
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
     * Drops the stored legacy claim when its product is among the migrated ids. An empty set or an
     * invalid claim leaves everything untouched.
     */
    public final void migrateLegacyClaim(HashSet migratedProductIds) {
        if (migratedProductIds.isEmpty()) return;

        JSONObject claim = getLegacyClaim();
        if (claim != null) {
            String claimProductId = claim.optString("p", "");
            if (migratedProductIds.contains(claimProductId)) {
                try {
                    // Each step has its own try so the stored blob is still emptied when removing
                    // the preference fails.
                    cache.removePref("lcr");
                } catch (Exception ignored) {}

                try {
                    Context context = AppContextHolder.appContext;
                    if (context != null) {
                        FeatureFlags.markPref("prefClaimBlob");
                        byte[] emptyBlob = new byte[0];
                        // The blob is overwritten with zero bytes under its key rather than
                        // deleted.
                        ArgumentChecks.requireNotEmpty("legacy_claim_v1", "key cannot be null or empty");
                        ParcelableByteArrayHolder holder = new ParcelableByteArrayHolder(
                                "legacy_claim_v1", true, emptyBlob);
                        KeyCodec.forContext(context).write(holder);
                    }
                } catch (Throwable ignored) {}
            }
        }
    }

    /**
     * Only rewrites "subw" when the id was present, so unknown ids cause no write.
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

    public final void clearLegacyEntitlements() {
        if (cache.hasPref("phrj")) {
            cache.removePref("phrj");
            cache.removePref("phrs");
        }

        try {
            Context context = AppContextHolder.appContext;
            if (context != null) {
                FeatureFlags.markPref("prefLegacyBlob");
                byte[] emptyBlob = new byte[0];
                ArgumentChecks.requireNotEmpty("legacy_entitlement_v1", "key cannot be null or empty");
                ParcelableByteArrayHolder holder = new ParcelableByteArrayHolder(
                        "legacy_entitlement_v1", true, emptyBlob);
                KeyCodec.forContext(context).write(holder);
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Marks a valid legacy claim's product as purchased and returns that id (or an empty set) so
     * callers keep it out of the NOT_PURCHASED reset.
     */
    public final HashSet checkLegacyStatus() {
        HashSet legacyProductIds = new HashSet<>();
        JSONObject claim = getLegacyClaim();

        if (claim != null) {
            String productId = claim.optString("p", "");
            setProductState(productId, ProductKind.PURCHASED);
            legacyProductIds.add(productId);

            // The first call in this instance always qualifies for a background re-check, whatever
            // the stored timestamp says.
            boolean wasChecked = legacyChecked;
            legacyChecked = true;

            CallbackDispatcher legacyCheckCallback = new CallbackDispatcher(this, productId, (byte) 2);
            Pattern pattern = AppConfig.pattern;
            long lastCheckTime = FeatureFlags.getLongPref("legacy_status_last_check");

            // Re-check at most every six hours unless this is the first check
            if ((!wasChecked || lastCheckTime <= 0
                    || Math.abs(System.currentTimeMillis() - lastCheckTime) >= 21600000L)
                    && AppConfig.legacyCheckRunning.compareAndSet(false, true)) {
                MainApp.threadPool.submit(new BackgroundTask(legacyCheckCallback, (byte) 5));
                return legacyProductIds;
            }
        }

        return legacyProductIds;
    }

    /**
     * productId must be a key of productCallbacks; an unknown id fails on the map lookup. Nothing
     * happens until product details have arrived.
     */
    public final void launchPurchaseFlow(Activity activity, String productId, String tag) {
        final ResponseData productDetails = (ResponseData)
                ((BaseRepository) productCallbacks.get(productId)).getValue();

        if (productDetails != null) {
            final String productType = productDetails.productType;
            ProductList productList;

            if (productType.equals("subs")) {
                final AnimatedHost paramsBuilder = new AnimatedHost((byte) 15, false);
                paramsBuilder.productDetails = productDetails;

                if (productDetails.getOfferDetails() != null) {
                    String basePlanId = productDetails.getOfferDetails().basePlanId;
                    if (basePlanId != null) {
                        paramsBuilder.offerToken = basePlanId;
                    }
                }

                // An explicit tag is used as the offer token; only when it is null is one picked
                // from the product's offers.
                String resolvedOfferToken = tag;
                if (resolvedOfferToken == null && productDetails.offers != null && !productDetails.offers.isEmpty()) {
                    List<ResultGroup> offers = productDetails.offers;
                    String fallbackToken = null;
                    boolean found = false;

                    // Prefer the first offer that is neither prepaid nor installment
                    for (ResultGroup offer : offers) {
                        if (offer != null) {
                            String offerTag = offer.tag;
                            if (!"prepaid-1m".equals(offerTag) && !"install-12m".equals(offerTag)) {
                                fallbackToken = offer.offerToken;
                                found = true;
                                break;
                            }
                        }
                    }

                    // When every offer is null or tagged prepaid or installment, the first offer
                    // is used anyway.
                    if (!found) {
                        fallbackToken = ((ResultGroup) offers.get(0)).offerToken;
                    }

                    resolvedOfferToken = fallbackToken;
                }

                // Subscriptions cannot launch without a resolved token, so an empty result throws
                // before the client is called.
                if (TextUtils.isEmpty(resolvedOfferToken)) {
                    throw new IllegalArgumentException("offerToken can not be empty");
                }

                paramsBuilder.offerToken = resolvedOfferToken;

                ResponseData details = paramsBuilder.productDetails;
                if (details == null) {
                    throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                }

                productList = aw1.b(new ProductParams(paramsBuilder));
            } else {
                // One-time products take no explicit offer token; only the base plan id from the
                // offer details is set.
                final AnimatedHost paramsBuilder = new AnimatedHost((byte) 15, false);
                paramsBuilder.productDetails = productDetails;

                if (productDetails.getOfferDetails() != null) {
                    String basePlanId = productDetails.getOfferDetails().basePlanId;
                    if (basePlanId != null) {
                        paramsBuilder.offerToken = basePlanId;
                    }
                }

                ResponseData details = paramsBuilder.productDetails;
                if (details == null) {
                    throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                }

                productList = aw1.b(new ProductParams(paramsBuilder));
            }

            final ArrayList<ProductParams> finalParams = new ArrayList<>(productList);
            final String accountId = FeatureFlags.getStoredId();
            final kz client = billingClient;

            // The launch accepts one or more non-null params; these checks keep an empty or partly
            // null list from reaching the client.
            if (finalParams.isEmpty()) {
                throw new IllegalArgumentException("Details of the products must be provided.");
            }

            for (Object param : finalParams) {
                if (param == null) {
                    throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                }
            }

            final String packageName = ((ProductParams) finalParams.get(0))
                    .details.json.optString("packageName");

            final TaskResult builder = new TaskResult((byte) 1);
            builder.hasPackageName = !packageName.isEmpty();
            builder.accountId = accountId;

            boolean hasOldSku = !TextUtils.isEmpty(null) || !TextUtils.isEmpty(null);
            boolean isAccountEmpty = TextUtils.isEmpty(null);
            boolean isOldSkuNull = !hasOldSku;

            if (!isOldSkuNull && !isAccountEmpty) {
                throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
            }

            builder.settings = new TypedHelper((byte) 17);
            builder.extras = new ArrayList();
            builder.items = ImmutableArrayList.copyOf(finalParams);

            // Only response 0 flags the flow as open; any other code leaves inAppStatus unchanged.
            int responseCode = client.c(activity, builder).responseCode;
            if (responseCode == 0) {
                inAppStatus.postValue(true);
            } else {
                return;
            }
        }
    }

    /**
     * Exponential backoff: delays run 1 s, 2 s, 4 s up to 512 s, then stay at 900,000 ms (15 min),
     * because 1,024,000 exceeds the cap.
     */
    public final void scheduleRetry() {
        connected = false;
        mainHandler.postDelayed(new DeferredAction(this, (byte) 1),
                retryDelayMillis);
        retryDelayMillis = Math.min(retryDelayMillis * 2, 15 * 60 * 1000L);
    }

    /**
     * Response 0 resets the backoff and loads details and purchases. Response 3 stops retrying and
     * fills only still-unknown products with NOT_PURCHASED.
     */
    public final void handleBillingResult(DavStatus billingResult) {
        int responseCode = billingResult.responseCode;

        if (responseCode == 0) {
            retryDelayMillis = 1000L;
            retryCount = 0;
            connected = true;
            queryProductDetails();
            refreshInAppPurchases();
        } else {
            if (responseCode == 3) {
                markUnavailableProducts();
                return;
            }

            // Other failures reuse scheduleRetry's backoff, but the connected flag is not cleared
            // here.
            mainHandler.postDelayed(new DeferredAction(this, (byte) 1),
                    retryDelayMillis);
            retryDelayMillis = Math.min(retryDelayMillis * 2, 15 * 60 * 1000L);
        }
    }

    /**
     * Coalesces refreshes: each call pushes the earliest run to at least 1.5 s from now without
     * ever pulling an earlier deadline forward.
     */
    public final void requestRefresh() {
        if (connected && billingClient != null) {
            refreshPending = true;
            deferUntilMillis = Math.max(deferUntilMillis, SystemClock.elapsedRealtime() + 1500L);

            mainHandler.post(new DeferredAction(this, (byte) 4));
        }
    }

    /**
     * A failed or empty result closes the purchase flow flag; purchases are processed only on
     * response 0 with a non-null list.
     */
    public final void onPurchasesUpdated(DavStatus billingResult, List purchases) {
        boolean fallbackState = false;
        if (billingResult.responseCode == 0 && purchases != null) {
            processPurchases(purchases);
        } else {
            inAppStatus.postValue(fallbackState);
        }
    }

    /**
     * With live purchases the store result is the source of truth. With a null or empty list,
     * state is rebuilt from the "cpp" cache, subscription windows and legacy records. Products not
     * found by either path end as NOT_PURCHASED.
     */
    public final void processPurchases(List purchases) {
        final ProductKind ACKNOWLEDGED = ProductKind.PURCHASED;
        final ProductKind NOT_PURCHASED = ProductKind.NOT_PURCHASED;
        HashSet processedProductIds = new HashSet<>();

        ArrayList acknowledgedPurchases = new ArrayList<>();

        if (purchases != null && !purchases.isEmpty()) {
            for (Object purchaseObj : purchases) {
                PurchaseRecord purchase = (PurchaseRecord) purchaseObj;

                ArrayList productIds = purchase.getProductIds();
                for (Object productIdObj : productIds) {
                    String productId = (String) productIdObj;
                    // Ids are counted as processed before the rejection and signature checks, so a
                    // rejected or unverified purchase still keeps its product out of the final
                    // reset.
                    if (entitlementStates.get(productId) != null) {
                        processedProductIds.add(productId);
                    }
                }

                // A missing purchaseState reads as 1. State 4 is treated as pending payment: it is
                // shown but never cached, synced or acknowledged.
                int purchaseState = purchase.purchaseObject.optInt("purchaseState", 1);

                if (purchaseState == 4) {
                    updateEntitlements(purchase);
                    continue;
                }

                String purchaseToken = purchase.getPurchaseToken();
                final AtomicBoolean inFlight = PurchaseSyncHelper.syncInProgress;

                // A purchase is rejected only when its hashed token maps to "rejected" in the
                // stored sync state; an empty or null token never matches.
                boolean isRejected = purchaseToken != null && !purchaseToken.isEmpty() ?
                        "rejected".equals(
                                PurchaseSyncHelper.loadSyncState()
                                        .optString(
                                                PurchaseSyncHelper.hashKey(purchaseToken), ""))
                        : false;

                if (!isRejected && XorSigner.verify(purchase.purchaseJson, purchase.signature)) {
                    updateEntitlements(purchase);

                    acknowledgedPurchases.add(purchase);

                    // A missing "acknowledged" field counts as true, so only an explicit false
                    // triggers an acknowledge call.
                    if (!purchase.purchaseObject.optBoolean("acknowledged", true)) {
                        kz client = billingClient;
                        String token = purchase.getPurchaseToken();
                        if (token == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }

                        AcknowledgeParams params = new AcknowledgeParams();
                        params.purchaseToken = token;

                        client.a(params, new CallbackDispatcher(this, purchase, (byte) 0));
                    }
                }
            }

            // Only in-app purchases go into "cpp"; subscriptions are tracked separately in "subw".
            // The cache is replaced as a whole and left as is when no in-app purchase verified.
            if (!acknowledgedPurchases.isEmpty()) {
                try {
                    JSONArray cacheArray = new JSONArray();

                    for (Object purchaseObj : acknowledgedPurchases) {
                        PurchaseRecord purchase = (PurchaseRecord) purchaseObj;

                        ArrayList productIds = purchase.getProductIds();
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
                            entry.put("j", purchase.purchaseJson);
                            entry.put("s", purchase.signature);
                            cacheArray.put(entry);
                        }
                    }

                    if (cacheArray.length() > 0) {
                        cache.putPref("cpp", cacheArray.toString());
                        IndexValidator.saveCurrentEntitlements(cacheArray.toString());
                    }
                } catch (JSONException e) {
                }
            }

            PurchaseSyncHelper.syncPurchases(acknowledgedPurchases,
                    new PurchaseCallback(this, (byte) 0), false);

            // Each verified subscription gets its "a" timestamp refreshed. An existing expiry "e"
            // is kept, and 0 is stored when none is known yet.
            if (!acknowledgedPurchases.isEmpty()) {
                boolean updated = false;
                try {
                    JSONObject windows = getSubscriptionWindow();
                    long now = System.currentTimeMillis();

                    for (Object purchaseObj : acknowledgedPurchases) {
                        PurchaseRecord purchase = (PurchaseRecord) purchaseObj;

                        for (Object productIdObj : purchase.getProductIds()) {
                            String productId = (String) productIdObj;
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
                    refreshPurchases(false);
                }
            }

            processedProductIds.addAll(checkLegacyStatus());
        } else {
            // Offline path: cached purchases are re-verified and re-checked against the rejection
            // list before they count.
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

                        PurchaseRecord purchase = new PurchaseRecord(json, signature);
                        int purchaseState = purchase.purchaseObject.optInt("purchaseState", 1);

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
                        cachePrimaryMigratedIds.addAll(purchase.getProductIds());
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

                    // A subscription counts while its stored expiry is in the future. With no
                    // expiry, it counts for 24 h after acknowledgement; e.g. "a" 10 h ago with "e"
                    // = 0 still counts.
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

            // State restored from cache is followed by a forced revalidation.
            if (!cachePrimaryMigratedIds.isEmpty() || !subscriptionMigratedIds.isEmpty()) {
                refreshPurchases(true);
            }

            if (cache.hasPref("phrj")) {
                try {
                    String json = cache.getPref("phrj");
                    String signature = cache.getPref("phrs");
                    LegacyPurchase legacyPurchase = new LegacyPurchase(json, signature);

                    // A "phrj" record counts only when it predates the fixed purchase-time cutoff
                    // in isLegacyPurchase. Its ids are marked processed even if the signature
                    // check fails, but only a verified record sets PURCHASED.
                    if (isLegacyPurchase(legacyPurchase)) {
                        for (Object productIdObj : legacyPurchase.getProductIds()) {
                            String productId = (String) productIdObj;
                            if (productIds.contains(productId)) {
                                processedProductIds.add(productId);
                                if (XorSigner.verify(legacyPurchase.json, legacyPurchase.signature)) {
                                    for (Object legacyProductIdObj : legacyPurchase.getProductIds()) {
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

        // A refresh requested while processing ran is replayed once processing completes.
        if (refreshPending && pendingUpdateTime > 0) {
            mainHandler.post(new DeferredAction(this, (byte) 0));
        }
    }

    /**
     * Each product type is queried separately, and exceptions are only logged, so a failure for
     * one type does not block the other.
     */
    public final void queryProductDetails() {
        if (inAppProducts != null && !inAppProducts.isEmpty()) {
            try {
                kz client = billingClient;
                StatementTask request = new StatementTask((byte) 3);
                request.setProductList(inAppProducts);
                if (request.products == null) {
                    throw new IllegalArgumentException("Product list must be set to a non empty list.");
                }
                client.d(new ProductDetailsQuery(request), this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (subscriptionProducts != null && !subscriptionProducts.isEmpty()) {
            try {
                kz client = billingClient;
                StatementTask request = new StatementTask((byte) 3);
                request.setProductList(subscriptionProducts);
                if (request.products == null) {
                    throw new IllegalArgumentException("Product list must be set to a non empty list.");
                }
                client.d(new ProductDetailsQuery(request), this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the "lcr" claim only when its product id is known and its order id normalises to
     * non-null. Any other case, including a parse error or no cache, gives null.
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
     * Never returns null; a missing or unparsable "subw" yields an empty object, so callers can
     * add entries and write it back.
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

    public final void queryInAppPurchases() {
        kz client = billingClient;
        QueryBuilder query = new QueryBuilder();
        query.productType = "inapp";
        client.e(query.build(), new PurchaseCallback(this, (byte) 2));
    }

    /**
     * Removes cached purchases that name any of the given ids and records their tokens as
     * rejected. The token comes from "token", or else "purchaseToken".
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
                    rejectedTokens.add(purchase.optString("token", purchase.optString("purchaseToken")));
                } else {
                    filteredArray.put(entry);
                }
            }

            // When nothing remains, both the preference and the stored blob are cleared. A partial
            // removal rewrites both, and with no removal nothing is written.
            if (filteredArray.length() == 0) {
                cache.removePref("cpp");
                try {
                    Context context = AppContextHolder.appContext;
                    if (context != null) {
                        FeatureFlags.markPref("prefCurrentBlob");
                        byte[] emptyBlob = new byte[0];
                        ArgumentChecks.requireNotEmpty("current_entitlements_v1", "key cannot be null or empty");
                        ParcelableByteArrayHolder holder = new ParcelableByteArrayHolder(
                                "current_entitlements_v1", true, emptyBlob);
                        KeyCodec.forContext(context).write(holder);
                    }
                } catch (Throwable ignored) {}
            } else if (filteredArray.length() != cacheArray.length()) {
                cache.putPref("cpp", filteredArray.toString());
                IndexValidator.saveCurrentEntitlements(filteredArray.toString());
            }

            PurchaseSyncHelper.markRejected(rejectedTokens);
        } catch (JSONException ignored) {}
    }

    /**
     * Only fills products whose state is still null, so a known state is never overwritten by an
     * unavailable billing service.
     */
    public final void markUnavailableProducts() {
        final ProductKind UNAVAILABLE = ProductKind.NOT_PURCHASED;

        for (Object productIdObj : inAppProductIds) {
            String productId = (String) productIdObj;
            BaseRepository state = (fk2) entitlementStates.get(productId);
            if (state != null && state.getValue() == null) {
                setProductState(productId, UNAVAILABLE);
            }
        }

        for (Object productIdObj : subscriptionProductIds) {
            String productId = (String) productIdObj;
            BaseRepository state = (fk2) entitlementStates.get(productId);
            if (state != null && state.getValue() == null) {
                setProductState(productId, UNAVAILABLE);
            }
        }
    }

    public final void refreshInAppPurchases() {
        kz client = billingClient;
        if (client == null) {
            markUnavailableProducts();
            return;
        }

        QueryBuilder query = new QueryBuilder();
        query.productType = "inapp";
        client.e(query.build(), new CallbackDispatcher(this, client, (byte) 3));
    }

    /**
     * At most two extra connect attempts, and only within 24 h of first install. currentRetry is 0
     * or 1 here, which keeps the index inside RETRY_DELAYS_MS.
     */
    public final void scheduleInstallRetry() {
        int currentRetry = connectRetryCounter.get();
        if (currentRetry >= 2) {
            return;
        }

        try {
            Context context = AppContextHolder.appContext;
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

            // compareAndSet keeps two concurrent callers from both scheduling the same attempt.
            if (connectRetryCounter.compareAndSet(currentRetry, currentRetry + 1)) {
                mainHandler.postDelayed(new DeferredAction(this, (byte) 2),
                        RETRY_DELAYS_MS[currentRetry]);
            }
        } catch (Exception ignored) {}
    }

    /**
     * Unknown ids are ignored. postValue allows calls from any thread, and a follow-up action is
     * posted to the main thread after every change.
     */
    public final void setProductState(String productId, ProductKind state) {
        BaseRepository stateLiveData =
                (fk2) entitlementStates.get(productId);
        if (stateLiveData == null) {
            return;
        }

        stateLiveData.postValue(state);

        new Handler(Looper.getMainLooper())
                .post(new DeferredAction(this, (byte) 5));
    }

    /**
     * Maps purchase state to entitlement: state 4 gives PENDING; any other state gives PURCHASED
     * when acknowledged (missing counts as acknowledged), otherwise UNACKNOWLEDGED. Ids without a
     * state holder are skipped.
     */
    public final void updateEntitlements(PurchaseRecord purchase) {
        final ProductKind ACKNOWLEDGED = ProductKind.PURCHASED;
        final ProductKind PENDING_ACK = ProductKind.UNACKNOWLEDGED;
        final ProductKind PENDING_PAYMENT = ProductKind.PENDING;

        JSONObject purchaseJson = purchase.purchaseObject;
        ArrayList productIds = purchase.getProductIds();

        for (Object idObj : productIds) {
            String productId = (String) idObj;
            BaseRepository liveData = (fk2) entitlementStates.get(productId);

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

        new Handler(Looper.getMainLooper())
                .post(new DeferredAction(this, (byte) 5));
    }

    /**
     * Only the first known product id decides. A missing purchaseTime reads as 0 and so falls
     * below the cutoff. A record with no known id gives false.
     */
    public final boolean isLegacyPurchase(LegacyPurchase purchase) {
        ArrayList purchaseProductIds = purchase.getProductIds();

        for (Object idObj : purchaseProductIds) {
            String productId = (String) idObj;
            if (!productIds.contains(productId)) {
                continue;
            }

            long purchaseTime = purchase.parsed.optLong("purchaseTime");
            boolean isLegacyByTime = purchaseTime < 1703950494000L;

            return isLegacyByTime;
        }

        return false;
    }

    /**
     * Double-checked locking; the volatile field lets other threads see a fully built instance.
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
        ProductBuilder lifetimeProduct = new ProductBuilder();
        lifetimeProduct.productId = "appdash.lifetime";
        lifetimeProduct.productType = "inapp";
        ProductBuilder fullProduct = new ProductBuilder();
        fullProduct.productId = "appdash_full";
        fullProduct.productType = "inapp";
        ProductBuilder fullDotProduct = new ProductBuilder();
        fullDotProduct.productId = "appdash.full";
        fullDotProduct.productType = "inapp";
        this.inAppProducts = aw1.b(new Object[]{
                lifetimeProduct.build(),
                fullProduct.build(),
                fullDotProduct.build()
        });
        ProductBuilder basicProduct = new ProductBuilder();
        basicProduct.productId = "appdash.basic";
        basicProduct.productType = "subs";
        ProductBuilder annualProduct = new ProductBuilder();
        annualProduct.productId = "appdash.annual";
        annualProduct.productType = "subs";
        this.subscriptionProducts = aw1.b(new Object[]{
                basicProduct.build(),
                annualProduct.build()
        });
        this.entitlementStates = new HashMap();
        this.productCallbacks = new HashMap();
        this.purchaseHistory = new ObserverList();
        this.inAppStatus = new fk2();
        this.subscriptionStatus = new fk2();
        this.ready = false;
        this.retryDelayMillis = 1000L;
        this.offsetMillis = -14400000L;

        // Every known id gets a state holder and a details listener before the client exists, so
        // lookups by product id never miss for these ids.
        for (Object id : this.inAppProductIds) {
            String productId = (String) id;
            fk2 stateLiveData = new fk2();
            BatchSink listener = new BatchSink(this);
            this.entitlementStates.put(productId, stateLiveData);
            this.productCallbacks.put(productId, listener);
        }

        for (Object id : this.subscriptionProductIds) {
            String productId = (String) id;
            fk2 stateLiveData = new fk2();
            BatchSink listener = new BatchSink(this);
            this.entitlementStates.put(productId, stateLiveData);
            this.productCallbacks.put(productId, listener);
        }

        this.inAppStatus.l(false);
        this.subscriptionStatus.l(false);

        ClientBuilder builder = new ClientBuilder(application);
        builder.listener = this;
        builder.pendingPurchasesParams = new Monitor((byte) 13);
        // These checks run after the builder fields are set, so the listener and pending-purchase
        // checks always pass; only a null application throws.
        if (application == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        if (builder.listener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        if (builder.pendingPurchasesParams == null) {
            throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
        }
        kz client;
        if (builder.listener != null) {
            client = builder.useAlternateClient()
                    ? new lc5(builder.pendingPurchasesParams, application, builder.listener, builder)
                    : new kz(builder.pendingPurchasesParams, application, builder.listener, builder);
        } else {
            client = builder.useAlternateClient()
                    ? new lc5(builder.pendingPurchasesParams, application, builder)
                    : new kz(builder.pendingPurchasesParams, application, builder);
        }
        this.billingClient = client;

        // Background setup is queued last, after every field is assigned.
        executor.execute(new DownloadTask(this, application, (byte) 12));
    }
}
