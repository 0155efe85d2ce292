/*
 * Obtains a backend access token and lets every caller share one in-flight fetch. getToken serves
 * the cached token while it is fresh. Otherwise it queues the caller and, if no fetch is running,
 * starts one. A stored device token goes straight to exchangeDeviceToken; without one,
 * requestIntegrityVerdict gets a Play Integrity token, and registerDevice trades it for a device
 * token, stores it and then runs the exchange. notifySuccess and notifyFailure release the queued
 * callers together and clear fetchInProgress, and the shown code touches both of those only inside
 * methods synchronized on the class.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.integrity.IntegrityManager;
import com.google.android.play.core.integrity.IntegrityManagerFactory;
import com.google.android.play.core.integrity.IntegrityTokenRequest;
import com.google.android.play.core.integrity.IntegrityTokenResponse;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;

import org.json.JSONObject;

public abstract class AuthTokenManager {
    private static final String AUTH_URL = "https://auth.backend.example/auth/token";
    private static final String DEVICE_URL = "https://auth.backend.example/auth/device";
    private static final String CLIENT_ID = "YOUR_CLIENT_ID";
    /**
     * Freshness window for the cached token: 55 × 60 × 1000 = 3,300,000 ms.
     */
    private static final long TOKEN_EXPIRY_MS = 55 * 60 * 1000L; // 55 minutes

    /**
     * Content type for both JSON request bodies posted below.
     */
    public static final okhttp3.MediaType jsonMediaType = okhttp3.MediaType.parse("application/json; charset=utf-8");

    /**
     * One shared client serves both the device registration and the token exchange, so both use
     * its connection pool and dispatcher threads.
     */
    public static final okhttp3.OkHttpClient httpClient = new okhttp3.OkHttpClient();

    // In-memory cache
    public static volatile String token = null;
    /**
     * getToken compares this against the current time: the token is served while fewer than
     * TOKEN_EXPIRY_MS milliseconds have passed since this value.
     */
    public static volatile long tokenExpiry = 0;
    /**
     * Set when getToken starts a fetch and cleared by notifySuccess or notifyFailure; while it is
     * set, new callers only queue.
     */
    public static volatile boolean fetchInProgress = false;
    /**
     * Callers waiting on the running fetch; the shown code accesses it only inside
     * class-synchronized methods.
     */
    public static final ArrayList<TokenCallback> pendingCallbacks = new ArrayList();

    /**
     * The flag is cleared and the list emptied before any callback runs, so a callback that calls
     * getToken again starts a new fetch and is not invoked a second time by this loop; callbacks
     * run while the class lock is held.
     */
    public static synchronized void notifySuccess(String tok) {
        fetchInProgress = false;
        ArrayList copy = new ArrayList(pendingCallbacks);
        pendingCallbacks.clear();
        Iterator it = copy.iterator();
        while (it.hasNext()) {
            ((TokenCallback) it.next()).onSuccess(tok);
        }
    }

    /**
     * Same copy, clear and notify order as notifySuccess, with the same exception passed to every
     * waiting caller.
     */
    public static synchronized void notifyFailure(Exception e) {
        fetchInProgress = false;
        ArrayList copy = new ArrayList(pendingCallbacks);
        pendingCallbacks.clear();
        Iterator it = copy.iterator();
        while (it.hasNext()) {
            ((TokenCallback) it.next()).onFailure(e);
        }
    }

    /** Same as getToken: the callback gets the token once one is available. */
    public static void enqueue(Context context, TokenCallback callback) {
        getToken(context, callback);
    }

    public static synchronized void getToken(Context context, TokenCallback callback) {
        // Example: if tokenExpiry holds time t, a call at t + 54 min returns the cached token at
        // once, while a call at t + 56 min queues the callback.
        if (token != null && System.currentTimeMillis() - tokenExpiry < TOKEN_EXPIRY_MS) {
            // Runs synchronously on the caller's thread, before getToken returns.
            callback.onSuccess(token);
            return;
        }

        // Queued before the in-progress check, so callers that arrive during a fetch receive the
        // same outcome.
        pendingCallbacks.add(callback);

        // Because the method is synchronized, the check and the set below are atomic, so only the
        // first of several concurrent callers starts a fetch.
        if (fetchInProgress) return;
        fetchInProgress = true;

        // Check if we already have a cached device token
        String cachedDeviceToken = null;
        // Any exception from the lookup leaves cachedDeviceToken null, which falls back to a new
        // integrity check instead of failing.
        try {
            new DigestFactory(context);
            cachedDeviceToken = DigestFactory.getString("device_token");
        } catch (Exception e) {
            // ignore
        }

        // A stored device token skips both Play Integrity and the registration request.
        if (cachedDeviceToken != null) {
            exchangeDeviceToken(cachedDeviceToken, new ExchangeCallback(context));
        } else {
            requestIntegrityVerdict(context);
        }
    }

    /**
     * Asks Play Integrity for a token bound to a fresh nonce; the verdict is registered with the
     * backend for a device token (registerDevice), and a failure reaches every waiting caller.
     */
    public static void requestIntegrityVerdict(Context context) {
        // Build a unique nonce
        byte[] nonceBytes = new byte[24];
        // The 24 random bytes become 32 unpadded, URL-safe Base64 characters (24 × 4 / 3), and the
        // same string is passed on to registerDevice for its request body.
        new SecureRandom().nextBytes(nonceBytes);
        String nonce = Base64.getUrlEncoder().withoutPadding().encodeToString(nonceBytes);

        // The manager uses the application context when there is one, so it does not hold a
        // shorter-lived context.
        Context applicationContext = context.getApplicationContext();
        IntegrityManager manager = IntegrityManagerFactory.create(applicationContext != null ? applicationContext : context);
        Task<IntegrityTokenResponse> integrityTask = manager.requestIntegrityToken(
                IntegrityTokenRequest.builder().setNonce(nonce).build());
        // Both listeners run on the main thread; registerDevice only enqueues its HTTP call, so no
        // network I/O runs there.
        integrityTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD,
                response -> registerDevice(context, nonce, response.token()));
        // The method reference resolves to notifyFailure(Exception), so an integrity failure
        // empties the queue and clears fetchInProgress.
        integrityTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, AuthTokenManager::notifyFailure);
    }

    /**
     * Sends the integrity token to the backend, which answers with a device token; it is stored
     * ("device_token") and exchanged for an access token.
     */
    public static void registerDevice(Context context, String nonce, String integrityToken) {
        // Errors while building the JSON or the request go to notifyFailure, just like network
        // errors.
        try {
            JSONObject body = new JSONObject();
            body.put("integrityToken", integrityToken);
            body.put("nonce", nonce);
            body.put("clientId", CLIENT_ID);

            okhttp3.Request request = new okhttp3.Request.Builder()
                    .url(DEVICE_URL)
                    .post(okhttp3.RequestBody.create(body.toString(), jsonMediaType))
                    .header("Accept", "application/json")
                    .build();
            // enqueue returns at once; the callback methods run later on an OkHttp worker thread.
            httpClient.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, java.io.IOException e) {
                    notifyFailure(e);
                }

                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                    // The try-with-resources closes the response on every path, including the
                    // early return.
                    try (okhttp3.Response r = response) {
                        okhttp3.ResponseBody responseBody = r.body();
                        // A non-2xx status or a missing body fails all waiting callers with a
                        // message such as "Device registration failed: HTTP 403".
                        if (!r.isSuccessful() || responseBody == null) {
                            notifyFailure(new java.io.IOException("Device registration failed: HTTP " + r.code()));
                            return;
                        }
                        // Malformed JSON or a missing "deviceToken" field throws, and the catch
                        // below reports it.
                        String deviceToken = new JSONObject(responseBody.string()).getString("deviceToken");
                        new DigestFactory(context);
                        // The device token is stored before the exchange, so a later getToken can
                        // reuse it even if this exchange fails.
                        DigestFactory.putString("device_token", deviceToken);
                        exchangeDeviceToken(deviceToken, new ExchangeCallback(context));
                    } catch (Exception e) {
                        notifyFailure(e);
                    }
                }
            });
        } catch (Exception e) {
            notifyFailure(e);
        }
    }

    /**
     * Posts the device token and client id to AUTH_URL; the callback alone handles the response.
     */
    public static void exchangeDeviceToken(String deviceToken, ExchangeCallback callback) {
        try {
            JSONObject body = new JSONObject();
            body.put("deviceToken", deviceToken);
            body.put("clientId", CLIENT_ID);

            okhttp3.Request request = new okhttp3.Request.Builder()
                    .url(AUTH_URL)
                    .post(okhttp3.RequestBody.create(body.toString(), jsonMediaType))
                    .header("Accept", "application/json")
                    .build();

            httpClient.newCall(request).enqueue(callback);
        } catch (Exception e) {
            // Errors while building the request reach the callback's one-argument onFailure, not
            // the OkHttp failure path.
            callback.onFailure(e);
        }
    }
}
