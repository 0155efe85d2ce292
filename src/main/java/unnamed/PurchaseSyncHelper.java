/*
 * Decides when billing purchases need a background sync, keeping each purchase's outcome in a JSON
 * object saved through FeatureFlags under "purchase_sync_state". hashKey reduces each purchase
 * token to a short SHA-256 key, and the same key is used for lookups in syncPurchases and writes
 * in markRejected. syncPurchases submits a BackgroundTask4 only when some purchase is unsynced,
 * the retry window allows it and syncInProgress is free. getClient lazily builds and shares one
 * OkHttpClient with fixed timeouts.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;

import flar2.appdashboard.MainApp;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public abstract class PurchaseSyncHelper {
    /**
     * syncPurchases flips this from false to true before submitting. While it stays true, later
     * calls return without submitting.
     */
    public static final AtomicBoolean syncInProgress = new AtomicBoolean(false);
    /** Set while a purchase status sync runs; the sync clears it when done. */
    public static final AtomicBoolean inFlight = new AtomicBoolean(false);
    public static final AtomicBoolean syncChecked = new AtomicBoolean(false);

    public static void syncPurchases(@NonNull ArrayList<Purchase> purchases,
                                     @NonNull PurchaseCallback callback,
                                     boolean isAccountPurchase) {
        if (purchases.isEmpty()) {
            return;
        }

        // Each entry maps a hashed key to "done", "rejected" or some other value, and any other
        // value counts as still unsynced.
        JSONObject syncState = loadSyncState();

        boolean hasUnsynced = false;
        boolean hasNewKeys = false;

        // For example, states {"", "done"} set both flags, {"done", "rejected"} set neither so the
        // method returns, and any other stored value sets only hasUnsynced.
        for (Purchase p : purchases) {
            String hashedKey = hashKey(p.getPurchaseToken());
            String state = syncState.optString(hashedKey, "");
            if (state.isEmpty()) {
                hasNewKeys = true;
                hasUnsynced = true;
            } else if (!"done".equals(state) && !"rejected".equals(state)) {
                hasUnsynced = true;
            }
        }

        if (!hasUnsynced) {
            return;
        }

        long lastAttemptTime = FeatureFlags.getLong("purchase_sync_last_attempt");
        // Math.abs keeps a clock set backward from giving negative hours. Integer division floors
        // the result, so 5 h 59 min gives 5, which is not yet due.
        long hoursSinceLastAttempt = Math.abs(System.currentTimeMillis() - lastAttemptTime) / (1000L * 60 * 60);
        // A new token skips the window, and so does a stored time of zero or less, which is
        // treated as no earlier attempt.
        boolean promptDue = hoursSinceLastAttempt >= 6;

        // Known purchases are retried at most every six hours
        if (!hasNewKeys && lastAttemptTime > 0 && !promptDue) {
            return;
        }

        if (!syncInProgress.compareAndSet(false, true)) {
            return;
        }

        MainApp.threadPool.submit(new BackgroundTask4(purchases, isAccountPurchase, callback, (byte) 2));
    }

    public static void markRejected(@NonNull ArrayList<String> rejectedKeys) {
        if (rejectedKeys.isEmpty()) {
            return;
        }
        try {
            JSONObject syncState = loadSyncState();
            boolean hasChanges = false;
            for (String key : rejectedKeys) {
                // The remaining entries must be raw purchase tokens, because they are hashed here
                // the same way syncPurchases hashes them.
                if (key == null || key.isEmpty()) {
                    continue;
                }
                String hashedKey = hashKey(key);
                if (!"rejected".equals(syncState.optString(hashedKey, ""))) {
                    syncState.put(hashedKey, "rejected");
                    hasChanges = true;
                }
            }
            // State is written back only when something changed, and any exception leaves the
            // saved state as it was.
            if (hasChanges) {
                FeatureFlags.putString("purchase_sync_state", syncState.toString());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Absent, empty or unparsable state all yield an empty object, which makes every purchase look
     * new to syncPurchases.
     */
    public static JSONObject loadSyncState() {
        try {
            String saved = FeatureFlags.getString("purchase_sync_state");
            if (saved != null && !saved.isEmpty()) {
                return new JSONObject(saved);
            }
        } catch (Exception e) {
        }
        return new JSONObject();
    }

    public static JSONObject loadState() {
        return loadSyncState();
    }

    public static String keyFor(@NonNull String purchaseToken) {
        return hashKey(purchaseToken);
    }

    public static String hashKey(@NonNull String purchaseToken) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(purchaseToken.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(16);
            // Keeps the first 8 of the 32 digest bytes as 16 lowercase hex characters. %02x prints
            // a negative byte as unsigned, so -1 becomes ff.
            for (int i = 0; i < 8; i++) {
                sb.append(String.format("%02x", hash[i]));
            }
            return sb.toString();
        } catch (Exception e) {
            // Without SHA-256 the key falls back to the first 16 characters of the raw token.
            return purchaseToken.length() > 16 ? purchaseToken.substring(0, 16) : purchaseToken;
        }
    }

    public static volatile okhttp3.OkHttpClient client;

    /**
     * Double-checked locking on the volatile field builds a single client. Connect and read time
     * out after 15 seconds, writes after 20.
     */
    public static okhttp3.OkHttpClient getClient() {
        if (client == null) {
            synchronized (PurchaseSyncHelper.class) {
                if (client == null) {
                    okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
                    builder.connectTimeout(15L, java.util.concurrent.TimeUnit.SECONDS);
                    builder.readTimeout(15L, java.util.concurrent.TimeUnit.SECONDS);
                    builder.writeTimeout(20L, java.util.concurrent.TimeUnit.SECONDS);
                    client = builder.build();
                }
            }
        }
        return client;
    }

    public static okhttp3.OkHttpClient httpClient() {
        return getClient();
    }
}
