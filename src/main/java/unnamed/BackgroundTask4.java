/*
 * Runs one of several background jobs chosen by stageId: scanning and pruning remote backup
 * folders, toggling a device-idle whitelist entry, syncing store purchases with a server, testing
 * S3, SFTP and WebDAV connections, enabling or disabling packages through a shell service, and
 * building a week of app-usage chart data. Each stage casts target and argument to the types it
 * needs, and flag means something different in each. Work runs on the calling thread, and results
 * leave through LiveData postValue or Handler.post. The SFTP save takes two steps: stage 4 builds
 * the URI, then posts stage 5 of this same class to the activity's handler.
 */
package unnamed;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.content.Context;
import android.content.Intent;
import android.icu.text.DateFormatSymbols;
import android.icu.util.Calendar;
import android.os.Handler;
import android.widget.Toast;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import flar2.appdashboard.R;
import flar2.appdashboard.backups.s3.S3Activity;
import flar2.appdashboard.backups.sftp.SFTPActivity;
import flar2.appdashboard.backups.webdav.WebDAVActivity;
import flar2.appdashboard.battery.BatteryOptimizationFragment;
import flar2.appdashboard.utils.Tools;

import java.io.Closeable;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import com.android.billingclient.api.Purchase;

public final class BackgroundTask4 implements Runnable {

    /**
     * Selects the switch branch in run(): 0 to 7 are named cases, and every other value, negatives
     * included, runs the WebDAV connection test in default.
     */
    public final byte stageId;
    /**
     * The object the stage works on. Its runtime type must match that stage's cast, such as the
     * view model for 0 or an activity for 3 to 5, or run() throws ClassCastException.
     */
    public final Object target;
    /**
     * Per-stage input: a remote path, a package name, a purchase callback, a connection Intent, a
     * connection URI string, a list of package names, or the key passed to the tag lookup in
     * loadWeeklyUsage.
     */
    public final Object argument;
    /**
     * Meaning depends on stage. In 0 it skips the connectivity checks, in 1 it adds rather than
     * removes the whitelist entry, and in 2 it tags the request as hydrate. In 5 it also stores
     * the URI under pbdsftp, in 6 it disables rather than enables, and in 7 it charts opens
     * instead of minutes. Stages 3, 4 and default pass it on.
     */
    public final boolean flag;

    /**
     * Both constructors fill the same four final fields and differ only in parameter order. Stage
     * 4 uses this one to queue stage 5 with the URI as its argument.
     */
    public BackgroundTask4(Object obj, Object obj2, boolean z, byte b) {
        this.stageId = b;
        this.target = obj;
        this.argument = obj2;
        this.flag = z;
    }

    public BackgroundTask4(Object obj, boolean z, Object obj2, byte b) {
        this.stageId = b;
        this.target = obj;
        this.flag = z;
        this.argument = obj2;
    }

    @Override
    public void run() {
        byte stage = this.stageId;
        boolean flag = this.flag;

        switch (stage) {
            case 0: {
                AppBackupViewModel viewModel = (AppBackupViewModel) this.target;
                String path = (String) this.argument;
                Application application = viewModel.application;
                ArrayList backupItems = viewModel.backupItems;

                // With flag set, both checks are skipped. Otherwise offline is tested before
                // Wi-Fi, so a device with no connection posts NO_INTERNET rather than NO_WIFI.
                // Either case returns before the list is cleared.
                if (!flag && NetworkUtils.isOffline(application)) {
                    viewModel.status.postValue("NO_INTERNET");
                    return;
                }
                if (!flag && NetworkUtils.isNotOnWifi(application)) {
                    viewModel.status.postValue("NO_WIFI");
                    return;
                }

                backupItems.clear();
                // One session serves for resolving the path and listing its folders. The scan
                // tasks get the view model, the folder and the path, not this session.
                BackupProvider provider = BackupProviderRegistry.getProvider();
                RemoteSession session = null;
                try {
                    session = provider.openSession(application);
                    DocumentNode root = BaseTask.resolveDirectory(provider, session, path);
                    // Pool size is one fewer than the core count but never below one: 8 cores give
                    // 7 threads, and a single core gives max(1, 0) = 1.
                    ExecutorService service = Executors.newFixedThreadPool(Math.max(1,
                            Runtime.getRuntime().availableProcessors() - 1));
                    List<Future<?>> futures = new ArrayList<>();
                    for (DocumentNode child : (List<DocumentNode>) root.listFolders()) {
                        futures.add(service.submit(new BackupScanTask(viewModel, child, path, (byte) 0)));
                    }
                    try {
                        // Waits on each folder's task in submit order. A task that throws, or an
                        // interrupted wait, is only logged, so the remaining folders are still
                        // awaited. The finally shuts the pool down even if this loop ends early.
                        for (Future<?> future : futures) {
                            try {
                                future.get();
                            } catch (ExecutionException | InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } finally {
                        service.shutdown();
                    }
                    session.close();
                } catch (Exception e) {
                    // Any failure in opening, resolving, listing or scanning lands here. The
                    // session is closed only if openSession had already returned one.
                    Closeable closeable = session;
                    e.printStackTrace();
                    if (closeable != null) {
                        try {
                            closeable.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                    // Only a message containing this text posts CHECK_NETWORK. Other errors post
                    // no status, and in every case execution falls through to sort, prune and
                    // publish whatever the list holds.
                    if (e.getMessage() != null && e.getMessage().contains("Failed to connect to server")) {
                        viewModel.status.postValue("CHECK_NETWORK");
                    }
                }

                try {
                    // Ordered by comparator mode 7 and then reversed. If sorting throws, the error
                    // is logged and the list keeps its previous order for the pruning below.
                    backupItems.sort(new SortComparator((byte) 7));
                    Collections.reverse(backupItems);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Delete the oldest backups beyond the configured number to keep
                int keepCount = backupItems.isEmpty() ? FeatureFlags.getInt("pbm") : FeatureFlags.getBackupLimit(((BackupItem) backupItems.get(0)).packageName);
                // The limit is one past the number to keep, and zero or negative keeps everything.
                // With keepCount 3 the limit is 4: five items delete indexes 4 and 3, leaving
                // three, while three items delete nothing.
                int limit = keepCount > 0 ? keepCount + 1 : keepCount;
                if (limit > 0 && backupItems.size() >= limit) {
                    // Walking from the last index down means each remove leaves the indexes still
                    // to be visited unchanged.
                    for (int i = backupItems.size() - 1; i >= limit - 1; i--) {
                        try {
                            // Each deletion opens and closes its own session. The delete and the
                            // list removal sit in separate try blocks, so the entry leaves the
                            // published list whether or not the remote delete succeeded.
                            RemoteSession deleteSession = provider.openSession(application);
                            deleteSession.directory(((BackupItem) backupItems.get(i)).folder.getPath()).delete();
                            deleteSession.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            backupItems.remove(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Final display order is descending by the key from SortKeyFunction mode 3. A copy
                // is posted so later changes to backupItems do not alter the value observers hold.
                backupItems.sort(Comparator.comparingLong(new SortKeyFunction((byte) 3)).reversed());
                viewModel.backups.postValue(new ArrayList<>(backupItems));
                return;
            }
            case 1:
                BatteryOptimizationFragment batteryOptimizationFragment = (BatteryOptimizationFragment) this.target;
                String appId = (String) this.argument;
                // getClass() throws NullPointerException when the fragment reference is null, so a
                // missing target fails here before any command is built.
                batteryOptimizationFragment.getClass();

                // When flag is true this builds a + command that adds the package to the
                // device-idle whitelist; when false, a - command that removes it. The package name
                // is appended directly.
                String command = flag ?
                        "cmd deviceidle whitelist +" : "cmd deviceidle whitelist -";

                batteryOptimizationFragment.restrictPackage(command + appId);

                // The refresh runs on the UI thread, and only while the fragment is attached,
                // since requireActivity() throws for a detached fragment.
                if (batteryOptimizationFragment.isAdded()) {
                    batteryOptimizationFragment.requireActivity().runOnUiThread(new FragmentRefreshTask(batteryOptimizationFragment, (byte)0));
                }

                return;
            case 2:
                ArrayList<Purchase> purchases = (ArrayList<Purchase>) this.target;
                PurchaseCallback callback = (PurchaseCallback) this.argument;
                // This is PurchaseSyncHelper's shared in-progress flag. This stage never sets it,
                // and the finally clears it on every exit so another sync can start even after a
                // failure.
                AtomicBoolean wasRunning = PurchaseSyncHelper.syncInProgress;
                try {
                    // The attempt time is stored before any network call, so it records attempts,
                    // not successes.
                    FeatureFlags.putLong("purchase_sync_last_attempt", System.currentTimeMillis());
                    JSONObject localState = PurchaseSyncHelper.loadState();
                    java.util.HashSet refundedProducts = new java.util.HashSet();
                    boolean hasChanges = false;
                    for (Purchase rec : purchases) {
                        // Each purchase's state is keyed from its token. The states done and
                        // rejected are final and skipped. Any other value, including the empty
                        // default for an unseen token, is sent again.
                        String key = PurchaseSyncHelper.keyFor(rec.getPurchaseToken());
                        String state = localState.optString(key, "");
                        if ("done".equals(state) || "rejected".equals(state)) {
                            continue;
                        }
                        JSONObject json = new JSONObject();
                        json.put("appId", "YOUR_APP_ID");
                        json.put("anonId", FeatureFlags.getAnonId());
                        json.put("originalJson", rec.getOriginalJson());
                        json.put("signature", rec.getSignature());
                        // Every character other than letters, digits, dot, underscore or hyphen in
                        // the version label becomes an underscore.
                        json.put("appVersion", "3.19-319".replaceAll("[^A-Za-z0-9._-]", "_"));
                        if (flag) json.put("origin", "hydrate");
                        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
                        builder.url("https://billing.service.example/v1/purchase/sync");
                        builder.method("POST", okhttp3.RequestBody.create(json.toString(),
                                okhttp3.MediaType.parse("application/json")));
                        okhttp3.Request request = builder.build();
                        // A failed request or response leaves this purchase for the next sync
                        try (okhttp3.Response response = PurchaseSyncHelper.getClient().newCall(request)
                                .execute()) {
                            // A 200 with premium true marks the purchase done. A 200 with reason
                            // refunded marks it rejected and collects its products, and any other
                            // 200 leaves the state for a retry. A 400 or 403 marks it rejected. A
                            // body that is not JSON leaves premium false and reason empty, so
                            // nothing changes.
                            if (response.code() == 200) {
                                boolean premium = false;
                                String reason = "";
                                try {
                                    okhttp3.ResponseBody body = response.body();
                                    String bodyStr = body != null ? body.string() : "";
                                    JSONObject bodyJson = new JSONObject(bodyStr);
                                    premium = bodyJson.optBoolean("premium", false);
                                    try {
                                        reason = bodyJson.optString("reason", "");
                                    } catch (Exception ignored) {}
                                } catch (Exception ignored) {}
                                if (premium) {
                                    localState.put(key, "done");
                                    hasChanges = true;
                                } else if ("refunded".equals(reason)) {
                                    localState.put(key, "rejected");
                                    hasChanges = true;
                                    refundedProducts.addAll(rec.getProducts());
                                }
                            } else if (response.code() == 400 || response.code() == 403) {
                                localState.put(key, "rejected");
                                hasChanges = true;
                            }
                        } catch (Exception ignored) {}
                    }
                    // State is written only when some purchase changed. The callback gets the
                    // products of all refunded purchases in one set and is not called when none
                    // were refunded. An exception outside the per-purchase try abandons the loop
                    // and skips both writes.
                    if (hasChanges) FeatureFlags.commitString("purchase_sync_state", localState.toString());
                    if (!refundedProducts.isEmpty()) callback.onRefunded(refundedProducts);
                } catch (Exception ignored) {
                } finally {
                    wasRunning.set(false);
                }
                return;
            case 3:
                final S3Activity s3Activity = (S3Activity) this.target;
                final Intent data = (Intent) this.argument;
                boolean connected = false;
                Handler handler = s3Activity.handler;
                try {
                    // Runs the S3 test on this thread. On an exception the error task is posted
                    // first, so on the handler it runs before the result task, which always
                    // follows, then with false.
                    connected = s3Activity.runConnectionFromIntent(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new AppInfoTask(s3Activity, e, (byte) 0));
                }
                final boolean finalResult = connected;
                handler.post(new ResultPostTask(s3Activity, finalResult, data, flag, (byte) 0));
                return;
            case 4:
                final SFTPActivity sftpActivity = (SFTPActivity) this.target;
                final Intent connectionData = (Intent) this.argument;
                Handler handler2 = sftpActivity.mainHandler;
                String resultUri = null;
                try {
                    // The URI with the host key is built here, off the handler's thread. On
                    // failure it stays null and the error is posted, and stage 5 still runs and
                    // takes its null branch.
                    resultUri = sftpActivity.buildUriWithHostKey(connectionData);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    handler2.post(new AppInfoTask(sftpActivity, e2, (byte) 1));
                }
                // Posting a stage 5 instance of this class moves the preference writes, the dialog
                // and finish() onto the activity's mainHandler.
                handler2.post(new BackgroundTask4(sftpActivity, resultUri, flag, (byte)5));
                return;
            case 5:
                SFTPActivity sftpActivity2 = (SFTPActivity) this.target;
                final String connectionUri = (String) this.argument;

                // A null URI means building it failed: the user sees a toast, the dialog closes,
                // and the activity stays open for another try.
                if (connectionUri != null) {
                    java.util.HashSet<String> existingConnections = FeatureFlags.getStringSet("pbdsftpu");

                    // While editing, the old entry (the intentData string) is removed first, so
                    // saving replaces the connection instead of keeping both.
                    if (sftpActivity2.isEditing) {
                        existingConnections.remove(sftpActivity2.intentData.toString());
                    }

                    boolean isNew = true;
                    try {
                        Intent newIntent = Intent.parseUri(connectionUri, 0);
                        // Identity is host, port, path and username joined without separators and
                        // compared ignoring case: host h, port 22, path /b and user u give h22/bu.
                        // A missing extra is joined as the text null.
                        String key = newIntent.getStringExtra("SFTP_HOST") + newIntent.getStringExtra("SFTP_PORT") +
                                newIntent.getStringExtra("SFTP_PATH") +
                                newIntent.getStringExtra("SFTP_USERNAME");

                        // A match with any stored entry stops the add, and stored entries that
                        // fail to parse are skipped. If the new URI itself fails to parse, isNew
                        // stays true and it is added.
                        for (String existing : existingConnections) {
                            try {
                                Intent existingIntent = Intent.parseUri(existing, 0);
                                String existingKey = existingIntent.getStringExtra("SFTP_HOST") + existingIntent.getStringExtra("SFTP_PORT") +
                                        existingIntent.getStringExtra("SFTP_PATH") +
                                        existingIntent.getStringExtra("SFTP_USERNAME");
                                if (existingKey.equalsIgnoreCase(key)) {
                                    isNew = false;
                                    break;
                                }
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }

                    if (isNew) {
                        existingConnections.add(connectionUri);
                    }

                    // The set is written back even when nothing was added, so the removal of the
                    // edited entry is persisted.
                    FeatureFlags.putStringSet("pbdsftpu", existingConnections);

                    if (flag) {
                        FeatureFlags.putString("pbdsftp", connectionUri);
                    }

                    // Only for a new connection: pbl becomes SFTP, and pbdsftpwo is set true if it
                    // was not already.
                    if (!sftpActivity2.isEditing) {
                        FeatureFlags.putString("pbl", "SFTP");
                        if (!FeatureFlags.getBoolean("pbdsftpwo")) {
                            FeatureFlags.putBoolean("pbdsftpwo", true);
                        }
                    }

                    // The repository is refreshed before the dialog is dismissed and the activity
                    // finished.
                    BackupRepository.getInstance(sftpActivity2).refresh();

                    sftpActivity2.progressDialog.dismiss();
                    sftpActivity2.finish();
                } else {
                    Toast.makeText(sftpActivity2, sftpActivity2.getString(R.string.unknown_error), Toast.LENGTH_LONG).show();
                    sftpActivity2.progressDialog.dismiss();
                }

                return;
            case 6:
                final Application application = (Application) this.target;
                final java.util.List<String> selectedApkList = (java.util.List<String>) this.argument;
                final boolean shouldDisable = flag;

                // One shell service from PermissionChecker runs every command in the loop.
                IShizukuService shell = PermissionChecker.getService(application);

                for (String apkName : selectedApkList) {

                    // When flag is true this builds pm disable-user for user 0; when false, pm
                    // enable. For example, a package a.b with flag false gives pm enable a.b.
                    String cmd = "pm " + (shouldDisable
                                    ? "disable-user --user 0 "
                                    : "enable ") + apkName;

                    try {
                        // Each command's output is posted to the main looper together with the
                        // package name. A command that throws is skipped silently, and the loop
                        // goes on with the next package.
                        String output = shell.runCommand(cmd, 4L);

                        android.os.Handler handler3 = new android.os.Handler(android.os.Looper.getMainLooper());
                        handler3.post(new PermissionScanTask(output, application, apkName, (byte)8));

                    } catch (Exception ignored) {}
                }
                return;

            case 7:
                // loadWeeklyUsage reads target, argument and flag itself.
                loadWeeklyUsage();
                return;

            default:
                final WebDAVActivity webDAVActivity = (WebDAVActivity) this.target;
                final Intent intentData = (Intent) this.argument;
                final boolean finalAttempt = this.flag;
                Handler handler3 = webDAVActivity.mainHandler;
                boolean isValidConnection = false;
                try {
                    // testConnection runs on this thread. An exception starts the error handling
                    // below and leaves isValidConnection false.
                    isValidConnection = webDAVActivity.testConnection(intentData);
                } catch (Exception e3) {
                    e3.printStackTrace();
                    Throwable t = e3;
                    boolean isSsl = false;
                    // The cause chain is walked to any depth, so a handshake or certificate error
                    // counts even when it is wrapped as the cause of the thrown exception.
                    while (t != null) {
                        if (t instanceof javax.net.ssl.SSLHandshakeException
                                || t instanceof java.security.cert.CertificateException
                                || t instanceof java.security.cert.CertPathValidatorException) {
                            isSsl = true;
                            break;
                        }
                        t = t.getCause();
                    }

                    if (isSsl) {
                        java.security.cert.X509Certificate resolvedCert = null;
                        String rawUrl = intentData.getStringExtra("WEBDAV_URL");

                        // A trailing slash is appended before parsing. HttpUrl.parse returns null
                        // for a string it cannot read, and then no certificate is fetched.
                        if (rawUrl == null || !rawUrl.endsWith("/")) {
                            rawUrl = rawUrl + "/";
                        }

                        okhttp3.HttpUrl webDavUrl = okhttp3.HttpUrl.parse(rawUrl);

                        // Fetch the server certificate so the user can decide whether to trust it
                        if (webDavUrl != null && "https".equals(webDavUrl.scheme())) {
                            try {
                                // The SSL context gets TrustAllManager as its only trust manager,
                                // so the handshake can complete against this server just to read
                                // its certificate. The socket is closed by try-with-resources, and
                                // no request is sent.
                                TrustAllManager trustManager = new TrustAllManager();
                                javax.net.ssl.SSLContext sslContext = javax.net.ssl.SSLContext.getInstance("TLS");
                                sslContext.init(null, new javax.net.ssl.TrustManager[]{trustManager}, null);

                                javax.net.ssl.SSLSocketFactory factory = sslContext.getSocketFactory();
                                try (javax.net.ssl.SSLSocket socket = (javax.net.ssl.SSLSocket) factory.createSocket()) {
                                    // Connect and read timeouts are 15 seconds each.
                                    // HttpUrl.port() gives the scheme default, 443 for https, when
                                    // the URL names no port.
                                    socket.connect(new java.net.InetSocketAddress(webDavUrl.host(), webDavUrl.port()), 15000);
                                    socket.setSoTimeout(15000);
                                    socket.startHandshake();

                                    // The first peer certificate is the server's own, and it is
                                    // kept only if it is X.509. Any failure in this block is
                                    // logged and leaves resolvedCert null.
                                    java.security.cert.Certificate[] certs = socket.getSession().getPeerCertificates();
                                    if (certs.length > 0 && certs[0] instanceof java.security.cert.X509Certificate) {
                                        resolvedCert = (java.security.cert.X509Certificate) certs[0];
                                    }
                                }
                            } catch (Exception ignored) {
                                ignored.printStackTrace();
                            }
                        }

                        final java.security.cert.X509Certificate finalCert = resolvedCert;
                        if (finalCert != null) {
                            // No certificate prompt exists in the app (WebDavCertificateTask's WebDAV form is absent):
                            // the untrusted server certificate is reported as the connection error.
                            handler3.post(new AppInfoTask(webDAVActivity, new java.security.cert.CertificateException("Untrusted certificate: " + finalCert.getSubjectX500Principal().getName()), (byte) 27));
                            // Returning here skips the generic error and the ResultPostTask, so
                            // once a certificate is fetched, only the certificate error reaches
                            // the handler.
                            return;
                        }
                    }

                    // Failures that are not certificate errors, and certificate failures where no
                    // certificate could be fetched, post the original exception.
                    final Throwable finalThrowable = e3;
                    handler3.post(new AppInfoTask(webDAVActivity, finalThrowable, (byte) 27));
                }
                final boolean finalIsValid = isValidConnection;
                // Posted after any error task, so a failed test reports its error before the false
                // result.
                handler3.post(new ResultPostTask(webDAVActivity, finalIsValid, intentData, finalAttempt, (byte) 1));
        }
    }

    /**
     * Builds the seven-day usage chart for the first tag the repository returns. It counts
     * launches per day from windows set to the day-start hour pfh and sums foreground time per day
     * from resumed/paused pairs. It then adds weekly totals and averages and bar data with weekday
     * labels, and posts the result to the fragment's usageData.
     */
    private void loadWeeklyUsage() {
        UsageSheetViewModel fragment = (UsageSheetViewModel) this.target;
        String sizeStr = (String) this.argument;

        Context context = fragment.context;

        // Only the first entry's apps and tag color are used, so the lookup must return at least
        // one entry.
        java.util.List<AppUsageInfo> appList = fragment.repository.listTagsFor(sizeStr);
        java.util.List<String> apkList = new java.util.ArrayList<>();

        for (AppData t : (java.util.List<AppData>) appList.get(0).apps) {
            apkList.add(t.packageName);
        }

        java.util.HashMap<String, java.util.List<android.app.usage.UsageEvents.Event>> usageEventsByPkg =
                new java.util.HashMap<>();
        // Holds eight counts: indexes 0 to 6 are today back to six days ago, and index 7 is the
        // weekly average.
        java.util.List<Integer> alltimeOpens = null;

        try {
            android.app.usage.UsageStatsManager usageStatsManager =
                    (android.app.usage.UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);

            alltimeOpens = new java.util.ArrayList<>();
            long today = System.currentTimeMillis();
            // The first window starts seven days ago, set to hour pfh of that day with minutes,
            // seconds and milliseconds cleared.
            long todayTimestamp = today - android.text.format.DateUtils.WEEK_IN_MILLIS;

            android.icu.util.Calendar usageCalendar = android.icu.util.Calendar.getInstance();
            usageCalendar.setTimeInMillis(todayTimestamp);
            usageCalendar.set(android.icu.util.Calendar.HOUR_OF_DAY, FeatureFlags.getInt("pfh"));
            usageCalendar.set(android.icu.util.Calendar.MINUTE, 0);
            usageCalendar.set(android.icu.util.Calendar.SECOND, 0);
            usageCalendar.set(android.icu.util.Calendar.MILLISECOND, 0);

            long startOfWeek = usageCalendar.getTimeInMillis();
            UsageEvents usageEvents = usageStatsManager.queryEvents(startOfWeek, today);

            while (usageEvents.hasNextEvent()) {
                // A new Event is created per step because getNextEvent fills the object passed in
                // and each one is kept in the map. Reusing one would leave every stored entry
                // holding the last event.
                android.app.usage.UsageEvents.Event event = new android.app.usage.UsageEvents.Event();
                usageEvents.getNextEvent(event);

                // Only resumed and paused events of the tag's apps that are not in the hidden set
                // are grouped by package.
                if (!((HashSet) AppRepository2.getInstance(context).hiddenPackages).contains(event.getPackageName())) {
                    if (apkList.contains(event.getPackageName())) {
                        if (event.getEventType() == android.app.usage.UsageEvents.Event.ACTIVITY_RESUMED
                                || event.getEventType() == android.app.usage.UsageEvents.Event.ACTIVITY_PAUSED) {

                            String pkg = event.getPackageName();

                            if (usageEventsByPkg.get(pkg) == null) {
                                java.util.List<android.app.usage.UsageEvents.Event> newEventList = new java.util.ArrayList<>();
                                newEventList.add(event);
                                usageEventsByPkg.put(pkg, newEventList);
                            } else {
                                usageEventsByPkg.get(pkg).add(event);
                            }
                        }
                    }
                }
            }

            // Opens per day, starting with today up to now, then going back six days
            for (int daysAgo = 0; daysAgo < 7; daysAgo++) {
                // With pfh 4 and now Tuesday 10:00, day 0 runs from Tuesday 04:00 to now, and day
                // 1 from Monday 04:00 to Tuesday 04:00. At Tuesday 02:00 the 04:00 start lies in
                // the future, so it moves back to Monday.
                usageCalendar = Calendar.getInstance();
                usageCalendar.setTimeInMillis(today - daysAgo * android.text.format.DateUtils.DAY_IN_MILLIS);
                usageCalendar.set(Calendar.HOUR_OF_DAY, FeatureFlags.getInt("pfh"));
                usageCalendar.set(Calendar.MINUTE, 0);
                usageCalendar.set(Calendar.SECOND, 0);
                usageCalendar.set(Calendar.MILLISECOND, 0);
                // Before the day-start hour, a day began at that hour the day before.
                if (usageCalendar.getTimeInMillis() > today - daysAgo * android.text.format.DateUtils.DAY_IN_MILLIS) {
                    usageCalendar.add(Calendar.DAY_OF_MONTH, -1);
                }
                long openStart = usageCalendar.getTimeInMillis();
                long openEnd = daysAgo == 0 ? today : openStart + android.text.format.DateUtils.DAY_IN_MILLIS;
                alltimeOpens.add(countOpens(openStart, openEnd, usageEventsByPkg));
            }

            // Average opens per day over the whole week
            usageCalendar.setTimeInMillis(todayTimestamp);
            // The whole-window count is divided by 7 with integer division: 45 launches give 6.
            usageCalendar.set(Calendar.HOUR_OF_DAY, FeatureFlags.getInt("pfh"));
            usageCalendar.set(Calendar.MINUTE, 0);
            usageCalendar.set(Calendar.SECOND, 0);
            usageCalendar.set(Calendar.MILLISECOND, 0);
            alltimeOpens.add(countOpens(usageCalendar.getTimeInMillis(), today, usageEventsByPkg) / 7);
        } catch (Exception e) {
            // On a failure the counts are dropped and set to null.
            e.printStackTrace();
            alltimeOpens = null;
        }

        // Chart colors come from the tag color: the bars are darkened by 0.1 and the highlight
        // lightened by 0.1.
        int themedColor = Tools.getThemedTextColor(context, appList.get(0).tag.color);
        int highlightColor = new TypedHelper((byte) 25).lighten(0.1f, themedColor);

        // The second pass regroups events over exactly the last 604800000 ms, which is seven days,
        // using the same filters but without setting the start to hour pfh.
        usageEventsByPkg = new java.util.HashMap<>();
        java.util.List<DailyUsage> dailyUsageList = new java.util.ArrayList<>();
        long endWeek = System.currentTimeMillis();
        long startWeek = endWeek - 604800000L;

        android.app.usage.UsageEvents usageEvents2 =
                ((android.app.usage.UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE))
                        .queryEvents(startWeek, endWeek);

        while (usageEvents2.hasNextEvent()) {
            android.app.usage.UsageEvents.Event event = new android.app.usage.UsageEvents.Event();
            usageEvents2.getNextEvent(event);

            if (((HashSet) AppRepository2.getInstance(context).hiddenPackages).contains(event.getPackageName())) continue;
            if (!apkList.contains(event.getPackageName())) continue;
            if (event.getEventType() != android.app.usage.UsageEvents.Event.ACTIVITY_RESUMED
                    && event.getEventType() != android.app.usage.UsageEvents.Event.ACTIVITY_PAUSED) continue;

            String pkg = event.getPackageName();
            if (usageEventsByPkg.get(pkg) == null) {
                java.util.List<android.app.usage.UsageEvents.Event> newEventList = new java.util.ArrayList<>();
                newEventList.add(event);
                usageEventsByPkg.put(pkg, newEventList);
            } else {
                usageEventsByPkg.get(pkg).add(event);
            }
        }

        // Today's window runs from hour pfh today to now.
        android.icu.util.Calendar usageCalendar = android.icu.util.Calendar.getInstance();
        usageCalendar.set(android.icu.util.Calendar.HOUR_OF_DAY, FeatureFlags.getInt("pfh"));
        usageCalendar.set(android.icu.util.Calendar.MINUTE, 0);
        long dayStart = CalendarHelper.timeWithFields(usageCalendar, Calendar.SECOND, 0, Calendar.MILLISECOND, 0);
        long dayEnd = endWeek;
        // Before the day-start hour, today began at that hour yesterday.
        if (dayStart > dayEnd) {
            usageCalendar.add(android.icu.util.Calendar.DAY_OF_MONTH, -1);
            dayStart = usageCalendar.getTimeInMillis();
        }

        // Day 1 is today, and each later iteration covers the previous day's window. Only events
        // inside dayStart to dayEnd, both ends included, are paired.
        for (int day = 1; day <= 7; day++) {
            long usageTime = 0L;
            for (Map.Entry<String, java.util.List<android.app.usage.UsageEvents.Event>> entry : usageEventsByPkg.entrySet()) {
                long lastResumedTs = 0L;
                long lastPausedTs = 0L;

                // A resume at 10:00 followed by a pause at 10:20 adds 20 minutes and resets both.
                // A later resume before a pause replaces the earlier one, and a pause with no
                // resume before it is dropped.
                for (android.app.usage.UsageEvents.Event event : entry.getValue()) {
                    if (event.getTimeStamp() < dayStart || event.getTimeStamp() > dayEnd) continue;

                    if (event.getEventType() == android.app.usage.UsageEvents.Event.ACTIVITY_RESUMED) {
                        lastResumedTs = event.getTimeStamp();
                    } else if (event.getEventType() == android.app.usage.UsageEvents.Event.ACTIVITY_PAUSED) {
                        lastPausedTs = event.getTimeStamp();
                    }

                    if (lastResumedTs == 0 || lastPausedTs == 0) {
                        // A pause without a preceding resume is discarded
                        if (lastResumedTs == 0 && lastPausedTs != 0) {
                            lastResumedTs = 0;
                            lastPausedTs = 0;
                        }
                    } else {
                        usageTime += lastPausedTs - lastResumedTs;
                        lastResumedTs = 0;
                        lastPausedTs = 0;
                    }
                }

                // An app still in the foreground counts up to the end of the window, within an hour
                if (lastResumedTs != 0 && lastPausedTs == 0 && dayEnd - lastResumedTs < 3600000L) {
                    // The open session is counted up to one second before dayEnd: an app resumed
                    // 30 minutes before the end adds 29 minutes 59 seconds.
                    usageTime += dayEnd - 1000 - lastResumedTs;
                }
            }

            // The label is the DAY_OF_WEEK number as text. The opens come from alltimeOpens[day -
            // 1], so day 1 pairs with today's count.
            dailyUsageList.add(new DailyUsage(
                    usageCalendar.get(android.icu.util.Calendar.DAY_OF_WEEK) + "",
                    usageTime,
                    alltimeOpens.get(day - 1),
                    usageCalendar.get(android.icu.util.Calendar.DAY_OF_WEEK),
                    usageCalendar.getTimeInMillis()
            ));

            // Since dayEnd is dayStart plus a day, dayEnd minus two days is one day before
            // dayStart, the same as the day 1 branch. The result is then set to hour pfh, so from
            // today 04:00 the next window is yesterday 04:00 to today 04:00.
            if (day > 1) {
                usageCalendar.setTimeInMillis(dayEnd - 2 * android.text.format.DateUtils.DAY_IN_MILLIS);
            } else {
                usageCalendar.setTimeInMillis(dayStart - android.text.format.DateUtils.DAY_IN_MILLIS);
            }
            usageCalendar.set(android.icu.util.Calendar.HOUR_OF_DAY, FeatureFlags.getInt("pfh"));
            usageCalendar.set(android.icu.util.Calendar.MINUTE, 0);
            dayStart = CalendarHelper.timeWithFields(usageCalendar, Calendar.SECOND, 0, Calendar.MILLISECOND, 0);
            dayEnd = dayStart + android.text.format.DateUtils.DAY_IN_MILLIS;
        }

        // The weekly total pairs every stored event with no day window and no credit for a
        // still-open session. The average is that total divided by 7, in whole milliseconds.
        long totalUsage = 0L;
        for (Map.Entry<String, java.util.List<android.app.usage.UsageEvents.Event>> entry : usageEventsByPkg.entrySet()) {
            long lastResumedTs = 0L;
            long lastPausedTs = 0L;
            long lastEventTs = 0L;
            long appUsageTotal = 0;
            boolean wasPaused = false;

            for (android.app.usage.UsageEvents.Event event : entry.getValue()) {
                if (event.getEventType() == android.app.usage.UsageEvents.Event.ACTIVITY_RESUMED) {
                    lastResumedTs = event.getTimeStamp();

                    if (wasPaused) {
                        long timeDiff = event.getTimeStamp() - lastEventTs;
                        int diffRelation = timeDiff < 1000 ? -1 : (timeDiff == 1000 ? 0 : 1);
                    }
                } else if (event.getEventType() == android.app.usage.UsageEvents.Event.ACTIVITY_PAUSED) {
                    lastPausedTs = event.getTimeStamp();
                }

                lastEventTs = event.getTimeStamp();
                wasPaused = event.getEventType() == android.app.usage.UsageEvents.Event.ACTIVITY_PAUSED;

                if (lastResumedTs == 0 || lastPausedTs == 0) {
                    if (lastResumedTs == 0 && lastPausedTs != 0) {
                        lastResumedTs = 0;
                        lastPausedTs = 0;
                    }
                } else {
                    appUsageTotal += lastPausedTs - lastResumedTs;
                    lastResumedTs = 0;
                    lastPausedTs = 0;
                }
            }

            totalUsage += appUsageTotal;
        }

        long averageUsage = totalUsage / 7L;

        java.util.List<BarEntry> usageBarEntries = new java.util.ArrayList<>();
        java.util.List<String> weekdayLabels = new java.util.ArrayList<>();
        // Reversed so the bars run from six days ago on the left to today, before the average bar
        // is appended at index 7.
        Collections.reverse(dailyUsageList);

        for (DailyUsage usage : dailyUsageList) {
            if (flag) {
                // When flag is set the bars chart launches. Otherwise they chart minutes,
                // truncated: 125000 ms gives 2.
                usageBarEntries.add(new BarEntry(usageBarEntries.size(), usage.launchCount));
            } else {
                usageBarEntries.add(new BarEntry(usageBarEntries.size(), usage.usageMillis / 60000));
            }
            // getShortWeekdays is indexed by DAY_OF_WEEK, 1 for Sunday to 7 for Saturday, which
            // matches the stored dayOfWeek.
            weekdayLabels.add(DateFormatSymbols.getInstance(Locale.getDefault())
                    .getShortWeekdays()[usage.dayOfWeek]);
        }

        for (Integer i : alltimeOpens) {
            i.intValue();
        }

        // Inserted at index 7, right after the seven days, since the list holds exactly seven
        // entries here. The entry uses the fragment's average label, the weekly average and
        // dayOfWeek 8.
        dailyUsageList.add(7, new DailyUsage(fragment.averageLabel,
                averageUsage,
                alltimeOpens.get(7),
                8,
                0L));

        if (flag) {
            usageBarEntries.add(new BarEntry(usageBarEntries.size(), alltimeOpens.get(7)));
        } else {
            usageBarEntries.add(new BarEntry(usageBarEntries.size(), averageUsage / 60000L));
        }

        weekdayLabels.add(fragment.averageLabel);

        // The dataset has no label, draws no values on the bars, and shows the highlight fully
        // opaque at alpha 255.
        BarDataSet barDataSet = new BarDataSet(usageBarEntries, null);
        barDataSet.setColor(new TypedHelper((byte) 25).darken(0.1f, themedColor));
        barDataSet.setHighLightColor(highlightColor);
        barDataSet.setHighLightAlpha(255);
        barDataSet.setDrawValues(false);

        BarData barData = new BarData(barDataSet);

        java.util.List<UsageChartData> usageChartDataList = new java.util.ArrayList<>();
        usageChartDataList.add(new UsageChartData(
                totalUsage,
                averageUsage,
                dailyUsageList,
                barData,
                weekdayLabels,
                fragment.period,
                themedColor,
                true));

        // postValue lets this method run off the main thread; observers receive the one-element
        // list later, on the main thread.
        fragment.usageData.postValue(usageChartDataList);
    }


    /** The app launches (activities resumed) of the tag's apps between start and end. */
    static int countOpens(long start, long end, java.util.Map<String, java.util.List<android.app.usage.UsageEvents.Event>> eventsByPkg) {
        // Counts only ACTIVITY_RESUMED events over the half-open range from start inclusive to end
        // exclusive, so an event exactly at end falls in the next window. Pauses are ignored, and
        // an empty map gives 0.
        int count = 0;
        for (java.util.List<android.app.usage.UsageEvents.Event> events : eventsByPkg.values()) {
            for (android.app.usage.UsageEvents.Event event : events) {
                if (event.getEventType() == android.app.usage.UsageEvents.Event.ACTIVITY_RESUMED
                        && event.getTimeStamp() >= start && event.getTimeStamp() < end) {
                    count++;
                }
            }
        }
        return count;
    }
}
