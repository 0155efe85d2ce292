/*
 * Runs one of several background tasks, chosen by the kind byte, with its inputs carried in five
 * untyped slots that run casts according to that kind. Kinds 0 and 3 reveal two views and set HTML
 * text, but only while the bottom sheet is still added. Kind 1 builds a backup item from a folder
 * with retries and backoff, then pushes it onto two shared queues. Kind 4 hands its slots to a
 * permission scanner. Every other kind shows data-safety info from a cache in shared preferences
 * when it is fresh, or else requests it over HTTP after fetching an auth token.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

import flar2.appdashboard.privacy.PrivacyFragment;
import flar2.appdashboard.tags.TagDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ThreadLocalRandom;

import org.json.JSONObject;

public final class BackgroundJob implements Runnable {
    /**
     * Only 0, 1, 3 and 4 have their own branches in run; any other value, 2 included, takes the
     * data-safety branch.
     */
    public final byte kind;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final Object quaternary;
    public final Object payload;

    /**
     * Slots are stored as given; their runtime types must match the casts for this kind in run, or
     * run throws ClassCastException.
     */
    public BackgroundJob(Object primary, Object secondary, Object tertiary,
            Object quaternary, Object payload, byte kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.quaternary = quaternary;
        this.payload = payload;
    }

    /**
     * Fills the same slots as the other constructor, but takes the payload third and typed as a
     * String.
     */
    public BackgroundJob(Object primary, Object secondary, String payload,
            Object tertiary, Object quaternary, byte kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.payload = payload;
        this.tertiary = tertiary;
        this.quaternary = quaternary;
    }

    @Override
    public void run() {
        byte jobKind = this.kind;
        // Used only by kind 1 to count failed build attempts.
        int retries = 0;
        switch (jobKind) {
            case 0: {
                AppOptionsBottomSheet af = (AppOptionsBottomSheet) this.primary;
                View progressBar = (View) this.secondary;
                View statusView = (View) this.tertiary;
                TextView textView = (TextView) this.quaternary;
                String message = (String) this.payload;
                // A sheet that is no longer added skips the view updates entirely.
                if (af.isAdded()) {
                    progressBar.setVisibility(View.VISIBLE);
                    statusView.setVisibility(View.VISIBLE);
                    textView.setText(Html.fromHtml(message, 63));
                }
                break;
            }

            case 1: {
                BackupRepository br = (BackupRepository) this.primary;
                UriHolder holder2 = (UriHolder) this.secondary;
                String dir = (String) this.payload;
                ConcurrentLinkedQueue itemsQueue = (ConcurrentLinkedQueue) this.tertiary;
                ConcurrentLinkedQueue uriQueue = (ConcurrentLinkedQueue) this.quaternary;
                BackupItem result = null;
                // Backoff trace: the first failure sleeps 500 ms plus 100 to 299 ms of jitter, the
                // second sleeps 1000 ms plus jitter, and the third gives up, so there are at most
                // three attempts and two sleeps.
                long delay = 500;
                while (true) {
                    try {
                        result = br.buildItemFromFolder(holder2, dir);
                        break;
                    } catch (Exception e) {
                        retries++;
                        if (retries >= 3) {
                            e.printStackTrace();
                            break;
                        }
                        try {
                            long jitter = ThreadLocalRandom.current().nextLong(100, 300);
                            Thread.sleep(delay + jitter);
                            delay *= 2;
                        } catch (InterruptedException ie) {
                            // Restores the interrupt flag so the owning thread still sees it, and
                            // stops retrying with result still null.
                            Thread.currentThread().interrupt();
                            break;
                        }
                    }
                }
                // If every attempt failed, neither queue gets an entry. Otherwise the item is
                // queued before its package name (the repository's items list the backed-up packages).
                if (result != null) {
                    itemsQueue.add(result);
                    uriQueue.add(result.packageName);
                }
                break;
            }

            case 3: {
                AppOptionsBottomSheet af2 = (AppOptionsBottomSheet) this.primary;
                View progressBar2 = (View) this.secondary;
                View statusView2 = (View) this.tertiary;
                TextView textView2 = (TextView) this.quaternary;
                AppData appDetails = (AppData) this.payload;
                if (af2.isAdded()) {
                    progressBar2.setVisibility(View.VISIBLE);
                    statusView2.setVisibility(View.VISIBLE);
                    // The text shown is the app data's updateChanges field rather than a plain
                    // message.
                    textView2.setText(Html.fromHtml(appDetails.updateChanges, 63));
                }
                break;
            }
            case 4: {
                // The four remaining slots go to the scanner as raw collections, in slot order.
                PermissionScanner ps = (PermissionScanner) this.primary;
                ps.scanPermissions((HashMap) this.secondary, (List) this.tertiary,
                        (ArrayList) this.quaternary, (HashMap) this.payload);
                break;
            }

            default: {
                PrivacyFragment pf = (PrivacyFragment) this.primary;
                Context context = (Context) this.secondary;
                String pkg2 = (String) this.payload;
                MaterialCardView parentCard = (MaterialCardView) this.tertiary;
                LinearLayout retryContainer = (LinearLayout) this.quaternary;
                // Stays -1 if the package lookup fails for any reason.
                long currentVersionCode = -1;
                try {
                    PackageInfo pi = context.getPackageManager().getPackageInfo(pkg2, 0);
                    // API 28 and above expose the full long version code; older releases only have
                    // the int field.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        currentVersionCode = pi.getLongVersionCode();
                    } else {
                        currentVersionCode = pi.versionCode;
                    }
                } catch (Exception ignored) {}
                SharedPreferences cachePrefs = context.getSharedPreferences("datasafety_cache", Context.MODE_PRIVATE);
                // A missing entry yields version -1 and timestamp 0, so even if the lookup also
                // failed with -1, the age check below rejects it.
                long cachedVersionCode = cachePrefs.getLong("vc_" + pkg2, -1);
                long cachedTimestamp = cachePrefs.getLong("ts_" + pkg2, 0);
                JSONObject cachedApiData = null;
                // 18 × 3,600,000 ms = 64,800,000 ms, which is 18 hours; an entry saved 10 hours
                // ago for the same version is used, while one saved 19 hours ago is refetched.
                if (cachedVersionCode == currentVersionCode && (System.currentTimeMillis() - cachedTimestamp) <= 18 * 3600000L) {
                    String cachedJson = cachePrefs.getString("json_" + pkg2, null);
                    if (cachedJson != null) {
                        try {
                            // Malformed JSON leaves cachedApiData null, so the code falls through
                            // to the network request.
                            cachedApiData = new JSONObject(cachedJson);
                        } catch (Exception ignored) {}
                    }
                }
                if (cachedApiData != null) {
                    if (pf.isAdded()) {
                        // View updates must run on the UI thread, and only while the fragment is
                        // attached, since requireActivity needs an attached fragment.
                        pf.requireActivity().runOnUiThread(new AppTaskRunnable(pf, cachedApiData, parentCard, retryContainer, (byte)9));
                    }
                } else {
                    // Receives the current version code, the same value the cache check compares
                    // against.
                    CacheEntryTask cet = new CacheEntryTask(pf, context, pkg2, currentVersionCode, parentCard, retryContainer);
                    java.nio.charset.Charset configManager = java.nio.charset.StandardCharsets.UTF_8;
                    // The package name travels as the appId query parameter, and the Uri builder
                    // encodes it.
                    String fullUrl = Uri.parse("https://api.backend.example/api/datasafety/get")
                            .buildUpon()
                            .appendQueryParameter("appId", pkg2)
                            .build()
                            .toString();
                    okhttp3.Request.Builder getRequest = new okhttp3.Request.Builder();
                    getRequest.url(fullUrl);
                    getRequest.get();
                    // The request is not sent here; the unfinished builder and URL go to the
                    // callback that getToken is given.
                    AuthTokenManager.getToken(context, new HttpCallback(getRequest, context, fullUrl, cet));
                }
                break;
            }
        }
    }
}
