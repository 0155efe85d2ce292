package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Process-wide token cache. At most one fetch runs at a time, and every caller waiting on it gets
 * the same result.
 */
public abstract class AuthTokenManager {
    private static final String AUTH_URL = "https://auth.backend.example/auth/token";
    private static final String CLIENT_ID = "YOUR_CLIENT_ID";
    private static final long TOKEN_EXPIRY_MS = 55 * 60 * 1000L; // 55 minutes

    public static final okhttp3.MediaType jsonMediaType = okhttp3.MediaType.parse("application/json; charset=utf-8");

    public static final okhttp3.OkHttpClient httpClient = new okhttp3.OkHttpClient();

    // In-memory cache
    public static volatile String token = null;
    /**
     * Written under the class lock in the methods here. Volatile so that reads outside the lock
     * see the latest value.
     */
    public static volatile long tokenExpiry = 0;
    public static volatile boolean fetchInProgress = false;
    public static final ArrayList<TokenCallback> pendingCallbacks = new ArrayList();

    /**
     * Clears the in-progress flag first, so a callback that calls getToken again starts a new
     * fetch instead of being queued forever.
     */
    public static synchronized void notifySuccess(String tok) {
        fetchInProgress = false;
        // Copied and cleared before the loop. A callback that re-enters getToken (the lock is
        // reentrant) then adds to a fresh list, not the one being iterated.
        ArrayList copy = new ArrayList(pendingCallbacks);
        pendingCallbacks.clear();
        Iterator it = copy.iterator();
        while (it.hasNext()) {
            ((TokenCallback) it.next()).onSuccess(tok);
        }
    }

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
        // The token is served while fewer than 55 minutes have passed since the time stored in
        // tokenExpiry. That field must therefore hold when the token was obtained. Its initial 0
        // always counts as stale.
        if (token != null && System.currentTimeMillis() - tokenExpiry < TOKEN_EXPIRY_MS) {
            callback.onSuccess(token);
            return;
        }

        // Queued before the in-flight check, so callers who arrive during a fetch get the same
        // outcome without starting another fetch.
        pendingCallbacks.add(callback);

        if (fetchInProgress) return;
        fetchInProgress = true;

        // Check if we already have a cached device token
        String cachedDeviceToken = null;
        // A failure to read the stored device token is treated as "none", which falls back to a
        // fresh integrity request.
        try {
            new DigestFactory(context);
            cachedDeviceToken = DigestFactory.getString("device_token");
        } catch (Exception e) {
            // ignore
        }

        if (cachedDeviceToken != null) {
            // A stored device token skips the integrity request and goes straight to the exchange.
            exchangeDeviceToken(cachedDeviceToken, new ExchangeCallback(context));
        } else {
            requestIntegrityVerdict(context);
        }
    }

    /**
     * Always produces a TaskResult: either a real request, or one already failed with -13, -14 or
     * -2.
     */
    public static void requestIntegrityVerdict(Context context) {
        int playStoreVersion = 0;
        AppVerdictTask task = new AppVerdictTask(context, (byte) 7, false);

        // Build a unique nonce
        byte[] nonceBytes = new byte[24];
        // 24 random bytes encode to 32 URL-safe characters. No padding is needed because 24 is a
        // multiple of 3.
        new SecureRandom().nextBytes(nonceBytes);
        String nonce = Base64.getUrlEncoder().withoutPadding().encodeToString(nonceBytes);

        // Lazily create the shared integrity component
        IntegrityComponent component;
        // Built once under the holder's lock. It uses the application context when there is one,
        // so the shared component does not hold a shorter-lived context.
        synchronized (IntegrityComponentHolder.class) {
            component = IntegrityComponentHolder.component;
            if (component == null) {
                Context applicationContext = context.getApplicationContext();
                component = new IntegrityComponent(applicationContext != null ? applicationContext : context);
                IntegrityComponentHolder.component = component;
            }
        }
        IntegrityRequester requester = (IntegrityRequester) ((IntegrityManagerProvider) component.managerProvider).get();
        if (nonce == null) {
            KeyFactory2.throwNullPointer("Null nonce");
            return;
        }

        IntegrityNonceRequest request = new IntegrityNonceRequest(nonce);
        IntegrityServiceClient client = requester.client;
        ServiceConnectionManager connection = client.connection;
        TaskResult integrityTask;
        if (connection != null) {
            PlayStoreConfig playStoreConfig = PlayStoreSignatures.CONFIG;
            try {
                PackageInfo packageInfo = client.context.getPackageManager()
                        .getPackageInfo("com.android.vending", PackageManager.GET_SIGNATURES);
                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                // The version is taken only when the Play Store app is enabled and its signatures
                // pass the check. Otherwise it stays 0 and the request fails with -14.
                if (applicationInfo != null && applicationInfo.enabled
                        && PlayStoreSignatures.isTrusted(packageInfo.signatures)) {
                    playStoreVersion = packageInfo.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Play Store is not installed
            }

            if (playStoreVersion >= 82380000) {
                byte[] nonceData = null;
                IllegalArgumentException decodeError = null;
                try {
                    nonceData = android.util.Base64.decode(request.nonce,
                            android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP);
                } catch (IllegalArgumentException e) {
                    decodeError = e;
                }
                // A nonce that will not decode fails the task with -13 instead of throwing.
                if (decodeError != null) {
                    IntegrityRequestException error = new IntegrityRequestException(-13, decodeError);
                    integrityTask = new TaskResult((byte) 9);
                    integrityTask.setFailure(error);
                } else {
                    client.logger.info("requestIntegrityToken(%s)", request);
                    TaskSource source = new TaskSource();
                    TokenRequestRunnable tokenRequest = new TokenRequestRunnable(client, source, nonceData, source, request);
                    ConnectedRunnable runnable = new ConnectedRunnable(connection, source, source, tokenRequest);
                    // The request runs on the connection's handler thread, so the task completes
                    // later.
                    connection.getHandler().post(runnable);
                    integrityTask = source.task;
                }
            } else {
                // Play Store missing, untrusted or too old
                IntegrityRequestException error = new IntegrityRequestException(-14, null);
                integrityTask = new TaskResult((byte) 9);
                integrityTask.setFailure(error);
            }
        } else {
            IntegrityRequestException error = new IntegrityRequestException(-2, null);
            integrityTask = new TaskResult((byte) 9);
            integrityTask.setFailure(error);
        }

        FormBuilder onSuccess = new FormBuilder(task, nonce, (byte) 22);
        MainThreadExecutor mainExecutor = TaskDispatchers.main;
        integrityTask.addListener(mainExecutor, onSuccess);
        // Register the failure listener and dispatch if the task has already finished
        Monitor onFailure = new Monitor(task);
        FailureListenerEntry entry = new FailureListenerEntry(mainExecutor, onFailure);
        ((ListenerQueue) integrityTask.listeners).add(entry);
        // The failure entry bypasses addListener. In the failure branches the task has already
        // failed before any listener is attached, so only this flush delivers the failure.
        integrityTask.flushIfComplete();
    }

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

            // The response is handled asynchronously. Only errors raised while building the
            // request reach onFailure here, on the caller's thread.
            httpClient.newCall(request).enqueue(callback);
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }
}
