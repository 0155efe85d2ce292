/*
 * requestIntegrityVerdict makes a random URL-safe nonce and takes a requester from a shared
 * IntegrityComponent created on first use. It turns the request into a TaskResult that has already
 * failed when there is no connection, the Play Store check fails or the nonce will not decode.
 * Otherwise the task stays pending after the request is posted to the connection's handler. Either
 * way the same two listeners are attached on the main executor, FormBuilder for success and
 * Monitor for failure, both holding the AppVerdictTask made at the start. The holder's static
 * component is the only state kept between calls.
 */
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
 * Library part that was inlined into AuthTokenManager.requestIntegrityVerdict (out of the build):
 * Play Integrity's IntegrityManager.requestIntegrityToken internals (Play Store version and
 * signature check, service connection, nonce decoding, the result task and its listeners). The app
 * now calls the Play Integrity API (IntegrityManagerFactory) instead. Moved unchanged.
 */
public abstract class AuthTokenManager_LibraryParts {
    /**
     * Always produces a TaskResult: either a real request, or one already failed with -13, -14 or
     * -2.
     */
    public static void requestIntegrityVerdict(Context context) {
        int playStoreVersion = 0;
        // The AppVerdictTask is handed to both listeners at the end, so it receives whichever
        // outcome the integrity task reaches.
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
            // Every later call reuses the stored component, so its context comes from the first
            // caller.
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
        // A null connection fails with -2 without consulting the package manager.
        if (connection != null) {
            PlayStoreConfig playStoreConfig = PlayStoreSignatures.CONFIG;
            try {
                // GET_SIGNATURES fills packageInfo.signatures for the trust check below.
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

            // Example: a trusted Play Store with versionCode 82379999 fails with -14, while
            // 82380000 or higher goes on to decode the nonce.
            if (playStoreVersion >= 82380000) {
                byte[] nonceData = null;
                IllegalArgumentException decodeError = null;
                try {
                    // The nonce was encoded URL-safe without padding, so these flags read it back
                    // to its 24 random bytes.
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
                    // One TaskSource goes to both runnables and its task becomes integrityTask, so
                    // whatever completes the source completes the task the listeners watch.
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

        // FormBuilder, built with mode 22, gets the verdict task and the nonce.
        FormBuilder onSuccess = new FormBuilder(task, nonce, (byte) 22);
        MainThreadExecutor mainExecutor = TaskDispatchers.main;
        integrityTask.addListener(mainExecutor, onSuccess);
        // Register the failure listener and dispatch if the task has already finished
        Monitor onFailure = new Monitor(task);
        // Both listeners use TaskDispatchers.main, so their callbacks run on that executor
        // whichever thread completes the task.
        FailureListenerEntry entry = new FailureListenerEntry(mainExecutor, onFailure);
        ((ListenerQueue) integrityTask.listeners).add(entry);
        // The failure entry bypasses addListener. In the failure branches the task has already
        // failed before any listener is attached, so only this flush delivers the failure.
        integrityTask.flushIfComplete();
    }

}
