package flar2.appdashboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static flar2.appdashboard.RemoteBackupTest.waitFor;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import flar2.appdashboard.backups.BackupFragment.BackupFragment;
import flar2.appdashboard.backups.dropbox.DropboxActivity;
import flar2.appdashboard.backups.gdrive.GDriveActivity;
import flar2.appdashboard.backups.onedrive.OneDriveActivity;
import flar2.appdashboard.backups.service.BackupServiceGDrive;
import flar2.appdashboard.backups.service.BackupServiceRemote;
import flar2.appdashboard.backups.service.RestoreServiceGDrive;
import flar2.appdashboard.backups.service.RestoreServiceRemote;
import unnamed.BackupItem;
import unnamed.BackupRepository;
import unnamed.BackupService;
import unnamed.FeatureFlags;
import unnamed.NetworkUtils;

/**
 * Google Drive, OneDrive and Dropbox backup locations against the storage stand-in stubs/cloudserver/cloudserver.py
 * (python3), started by this class. The app's fixed addresses (www.googleapis.com, graph.microsoft.com,
 * login.microsoftonline.com, www.dropbox.com, api.dropboxapi.com, content.dropboxapi.com) are not changed: this JVM resolves them to 127.0.0.1 through a hosts file (jdk.net.hosts.file, set below before any
 * name is looked up), the server answers HTTPS on 127.0.0.1:443 with a certificate this class makes for those names
 * (openssl), and this JVM trusts it (javax.net.ssl.trustStore, a PKCS12 store made with keytool). Sign-in goes through
 * the stand-ins (stubs/java/com/google/android/gms/auth/GoogleAuthUtil: a made-up token for the chosen account).
 */
@RunWith(RobolectricTestRunner.class)
public class CloudBackupTest {

    static final String PKG = "com.example.notes";
    static final String ACCOUNT = "backup.tester@example.com";
    static final File DIR = new File("target/cloudserver").getAbsoluteFile();
    static Process server;

    static {
        try {
            RemoteBackupTest.run("rm", "-rf", DIR.getPath());
            assertTrue(DIR.mkdirs());
            RemoteBackupTest.trustLoopbackHttps(DIR, "www.googleapis.com", "graph.microsoft.com", "login.microsoftonline.com", "www.dropbox.com",
                    "api.dropboxapi.com", "content.dropboxapi.com");
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Rule public TemporaryFolder temp = new TemporaryFolder();


    /** The storage stand-in on 127.0.0.1:443, its files in target/cloudserver/store, its log in target/cloudserver/log. */
    static void startServer() throws Exception {
        if (server != null) return;
        server = new ProcessBuilder("python3", new File("stubs/cloudserver/cloudserver.py").getAbsolutePath(), new File(DIR, "store").getPath(),
                new File(DIR, "cert.pem").getPath(), new File(DIR, "key.pem").getPath(), "443")
                .redirectErrorStream(true).redirectOutput(new File(DIR, "log")).start();
        for (int i = 0; i < 500 && !new String(Files.readAllBytes(new File(DIR, "log").toPath()), StandardCharsets.UTF_8).contains("listening"); i++) {
            assertTrue("cloudserver exited", server.isAlive());
            Thread.sleep(10);
        }
    }

    @AfterClass
    public static void stopServer() throws Exception {
        if (server != null) {
            server.destroy();
            server.waitFor(5, TimeUnit.SECONDS);
        }
    }

    @Before
    public void online() throws Exception {
        startServer();
        java.security.Security.removeProvider("AndroidKeyStore");
        java.security.Security.addProvider(new RemoteBackupTest.KeyStoreStandIn()); // OneDrive's and Dropbox's tokens are kept encrypted with its keys
        // The Google API client (HttpsURLConnection) takes the default socket factory, which under Robolectric comes from
        // Conscrypt with an empty trust store: one trusting the class's trust store instead.
        javax.net.ssl.TrustManagerFactory tmf = javax.net.ssl.TrustManagerFactory.getInstance(javax.net.ssl.TrustManagerFactory.getDefaultAlgorithm());
        java.security.KeyStore trust = java.security.KeyStore.getInstance("PKCS12");
        try (java.io.InputStream in = new java.io.FileInputStream(new File(DIR, "trust.p12"))) {
            trust.load(in, "changeit".toCharArray());
        }
        tmf.init(trust);
        javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS");
        tls.init(null, tmf.getTrustManagers(), null);
        javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        unnamed.DigestFactory.prefs = null; // opened again in this test's application
        unnamed.AppPrefs.preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()); // this test's settings
        FeatureFlags.putString("pbl", "EMPTY"); // no location yet, as the app's first start leaves it
        // MainApp's start saved the theme into the previous test's settings (ArrayUtil keeps them): the backups tab reads it in root mode.
        FeatureFlags.putString("pt", RuntimeEnvironment.getApplication().getString(R.string.follow_system));
        BackupRepository.instance = null; // the app's singleton would outlive this test's application
        RemoteBackupTest.onWifi();
    }

    /** Installs an app whose sourceDir is a real APK in the temp folder, as BackupsTabTest does. */
    File install(String pkg, String label, int code, String name) throws Exception {
        return BackupsTabTest.install(temp, pkg, label, code, name);
    }

    /** Starts the backup service the app picks for the location and runs it to the end. */
    static void backUp(Context context, Class<? extends BackupService> expected, String... packages) throws Exception {
        Intent intent = NetworkUtils.createBackupIntent(context).putExtra("packages", packages);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        ServiceController<? extends BackupService> controller = Robolectric.buildService(expected, intent).create().startCommand(0, 1);
        BackupService service = controller.get();
        waitFor(() -> service.activeJobs.get() == 0, "the backup");
    }

    /** The stand-in's files: path from the Drive root ("AppDash/pkg/...") to its bytes in the store. */
    static java.util.Map<String, File> driveFiles() throws Exception {
        JSONObject index = new JSONObject(new String(Files.readAllBytes(new File(DIR, "store/index.json").toPath()), StandardCharsets.UTF_8));
        java.util.Map<String, File> files = new java.util.TreeMap<>();
        for (java.util.Iterator<String> ids = index.keys(); ids.hasNext(); ) {
            String id = ids.next();
            StringBuilder path = new StringBuilder();
            for (String at = id; !at.equals("root"); at = index.getJSONObject(at).getJSONArray("parents").getString(0)) {
                path.insert(0, "/" + index.getJSONObject(at).getString("name"));
            }
            files.put(path.substring(1), new File(DIR, "store/blobs/" + id));
        }
        return files;
    }

    /** Connects Drive as the backup location in its screen: connect, the account picked in the chooser. */
    static void connectDrive() throws Exception {
        GDriveActivity screen = Robolectric.buildActivity(GDriveActivity.class).setup().get();
        screen.connectButton.performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(GDriveActivity.REQUEST_ACCOUNT, chooser.requestCode);
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, ACCOUNT));
        waitFor(screen::isFinishing, "the Drive sign-in");
    }

    // ---- Google Drive ----

    @Test
    public void driveSignInSavesTheLocationWithItsFolderMade() throws Exception {
        StartTest.launch();
        connectDrive();
        assertEquals("GDRIVE", FeatureFlags.getString("pbl"));
        assertEquals(ACCOUNT, Intent.parseUri(FeatureFlags.getString("pbdgd2"), 0).getStringExtra("GDRIVE_ACCOUNT"));
        assertTrue(driveFiles().containsKey("AppDash"));
    }

    @Test
    public void driveBackupIsStoredListedAndDeleted() throws Exception {
        MainActivity activity = StartTest.launch();
        connectDrive();
        File apk = install(PKG, "Notes", 42, "4.2");
        FeatureFlags.putBoolean("pr", true); // root mode (settings "pr"): the full Drive backup (without it, the APK alone, below)
        backUp(activity, BackupServiceGDrive.class, PKG);
        File apkOnDrive = null;
        for (java.util.Map.Entry<String, File> file : driveFiles().entrySet()) {
            if (file.getKey().matches("AppDash/" + PKG.replace(".", "\\.") + "/[^/]+/" + PKG.replace(".", "\\.") + "-4\\.2\\.apk")) apkOnDrive = file.getValue();
        }
        assertTrue(driveFiles().keySet().toString(), apkOnDrive != null);
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(apkOnDrive.toPath()));
        assertEquals("Notes", RemoteBackupTest.listed(activity, 1).get(0).title); // by its .appdash marker

        BackupFragment.deleteBackups(activity, Collections.singletonList(PKG));
        assertEquals(Collections.singleton("AppDash"), driveFiles().keySet());
    }

    @Test
    public void driveBackupInRootModeWhoseApkCannotBeReadKeepsTheOlderBackupUntilOneIsMade() throws Exception {
        MainActivity activity = StartTest.launch();
        connectDrive();
        BackupFragment.deleteBackups(activity, Collections.singletonList(PKG)); // none left by the class's other tests
        String versionFolder = "AppDash/" + PKG.replace(".", "\\.") + "/\\d+";
        FeatureFlags.putBoolean("pr", true); // root mode: the backup is made in a local work folder, then uploaded
        try {
            install(PKG, "Notes", 42, "4.2");
            backUp(activity, BackupServiceGDrive.class, PKG);
            List<String> old = driveFiles().keySet().stream().filter(k -> k.matches(versionFolder)).collect(java.util.stream.Collectors.toList());
            assertEquals(1, old.size());

            FeatureFlags.setInt(1, "pbm"); // keep one version
            assertTrue(install(PKG, "Notes", 43, "4.3").delete()); // the new version's APK can't be read
            backUp(activity, BackupServiceGDrive.class, PKG);
            assertEquals(old, driveFiles().keySet().stream().filter(k -> k.matches(versionFolder)).collect(java.util.stream.Collectors.toList()));

            install(PKG, "Notes", 44, "4.4"); // a readable APK: the new backup replaces the old one
            backUp(activity, BackupServiceGDrive.class, PKG);
            List<String> now = driveFiles().keySet().stream().filter(k -> k.matches(versionFolder)).collect(java.util.stream.Collectors.toList());
            assertEquals(1, now.size());
            assertTrue(now.get(0), now.get(0).startsWith("AppDash/" + PKG + "/44"));
        } finally {
            FeatureFlags.putBoolean("pr", false);
            FeatureFlags.remove("pbm");
        }
    }

    @Test
    public void driveBackupWithoutRootIsTheApkListedAndRestored() throws Exception {
        MainActivity activity = StartTest.launch();
        connectDrive();
        File apk = install(PKG, "Notes", 42, "4.2");
        backUp(activity, BackupServiceGDrive.class, PKG); // root mode off: the APK alone (AppBackupHelper)
        File apkOnDrive = null;
        for (java.util.Map.Entry<String, File> file : driveFiles().entrySet()) {
            if (file.getKey().matches("AppDash/" + PKG.replace(".", "\\.") + "/42\\d+/" + PKG.replace(".", "\\.") + "-4\\.2\\.apk")) apkOnDrive = file.getValue();
        }
        assertTrue(driveFiles().keySet().toString(), apkOnDrive != null);
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(apkOnDrive.toPath()));

        List<BackupItem> rows = RemoteBackupTest.listed(activity, 1);
        assertEquals(PKG, rows.get(0).packageName);
        assertEquals("Notes", rows.get(0).title);

        File restored = RemoteBackupTest.restore(activity, RestoreServiceGDrive.class, PKG); // the sheet's backup, fetched by its Drive id
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(restored.toPath()));
    }

    /**
     * Restores the app's Drive backup as the backups tab does (RemoteBackupTest.restore): the restore sheet lists it, then
     * (after beforeRestore) its restore button starts the Drive restore service, run here with the sheet's intent.
     */
    static RestoreServiceGDrive restoreFromSheet(MainActivity activity, Runnable beforeRestore) throws Exception {
        unnamed.RestoreOptionsSheet sheet = unnamed.RestoreOptionsSheet.createForUri(null, new ArrayList<>(Collections.singletonList(PKG)));
        sheet.show(activity.getSupportFragmentManager(), "restore");
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.Button restoreButton = sheet.getView().findViewById(R.id.button_restore);
        waitFor(restoreButton::isEnabled, "the restore sheet's backups");
        beforeRestore.run();
        restoreButton.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RestoreServiceGDrive.class.getName(), started.getComponent().getClassName()); // as the manifest names it
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        return Robolectric.buildService(RestoreServiceGDrive.class, started).create().startCommand(0, 1).get();
    }

    /** The commands the root shell stand-in (stubs/rootshell) received, one a line. */
    static String shellLog() {
        try {
            return new String(Files.readAllBytes(java.nio.file.Paths.get(System.getenv("ROOTSHELL_LOG"))), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }

    @Test
    public void driveBackupInRootModeIsFetchedByItsDriveIdAndInstalledThroughTheRootShell() throws Exception {
        Files.deleteIfExists(java.nio.file.Paths.get(System.getenv("ROOTSHELL_LOG")));
        MainActivity activity = StartTest.launch();
        connectDrive();
        File apk = install(PKG, "Notes", 42, "4.2");
        BackupsTabTest.makeRealApk(apk, PKG, 42, "4.2"); // a real APK, for the root shell stand-in's install session
        FeatureFlags.putBoolean("pr", true); // root mode: each part is fetched and restored by the service itself
        backUp(activity, BackupServiceGDrive.class, PKG);
        restoreFromSheet(activity, () -> { });
        waitFor(() -> shellLog().contains("su: pm install-commit"), "the install");
        assertTrue(shellLog(), shellLog().contains("su: pm install-write -S " + apk.length() + " "));
    }

    @Test
    public void driveBackupDeletedAfterTheSheetListedItEndsInTheFailureNotification() throws Exception {
        MainActivity activity = StartTest.launch();
        connectDrive();
        install(PKG, "Notes", 42, "4.2");
        backUp(activity, BackupServiceGDrive.class, PKG);
        RestoreServiceGDrive restore = restoreFromSheet(activity, () -> BackupFragment.deleteBackups(activity, Collections.singletonList(PKG)));
        android.app.NotificationManager nm = activity.getSystemService(android.app.NotificationManager.class);
        BooleanSupplier failed = () -> shadowOf(nm).getAllNotifications().stream().anyMatch(n ->
                activity.getString(R.string.some_restores_failed).equals(n.extras.getString(android.app.Notification.EXTRA_TITLE)));
        waitFor(failed, "the failure notification");
        assertTrue(restore.downloadUrls.isEmpty());
    }

    // ---- OneDrive ----

    /** Connects OneDrive as the backup location in its screen: connect, the browser signs in and comes back to the app. */
    static OneDriveActivity connectOneDrive() throws Exception {
        org.robolectric.android.controller.ActivityController<OneDriveActivity> controller = Robolectric.buildActivity(OneDriveActivity.class).setup();
        OneDriveActivity screen = controller.get();
        screen.connectButton.performClick();
        // The browser: opens the sign-in page the app asked for (the stand-in signs in at once) and follows its redirect back.
        Intent browser = shadowOf(screen).getNextStartedActivity();
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(browser.getData().toString()).openConnection();
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        controller.newIntent(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(page.getHeaderField("Location"))));
        waitFor(screen::isFinishing, "the OneDrive sign-in");
        return screen;
    }

    @Test
    public void oneDriveSignInSavesTheLocationWithTheAccountsTokens() throws Exception {
        StartTest.launch();
        OneDriveActivity screen = connectOneDrive();
        assertEquals("ONEDRIVE", FeatureFlags.getString("pbl"));
        Intent location = Intent.parseUri(FeatureFlags.getString("pbdod"), 0);
        assertEquals("onedrive.tester@example.com", location.getStringExtra("ONEDRIVE_ACCOUNT"));
        // The stored token is the one the server issued: it is handed out again without a new sign-in.
        assertTrue(unnamed.OneDriveAuth.getAccessToken(screen, location.getStringExtra("ONEDRIVE_TOKEN_KEY")).startsWith("standin-"));
    }

    @Test
    public void oneDriveBackupIsStoredListedRestoredAndDeleted() throws Exception {
        MainActivity activity = StartTest.launch();
        connectOneDrive();
        File apk = install(PKG, "Notes", 42, "4.2");
        File folder = new File(DIR, "store/onedrive/" + PKG); // the app folder's items on the stand-in
        // Root mode off: the APK alone (AppBackupHelper).
        RemoteBackupTest.backUpListRestoreDelete(activity, BackupServiceRemote.class, RestoreServiceRemote.class, folder, apk);
    }

    // ---- Dropbox ----

    /**
     * Connects Dropbox as the backup location in its screen: connect, the browser signs in and follows the redirect,
     * which the manifest hands to the screen. Before StartTest.launch, whose signApp installs the package again
     * without the manifest's intent filters.
     */
    static void connectDropbox() throws Exception {
        org.robolectric.android.controller.ActivityController<DropboxActivity> controller = Robolectric.buildActivity(DropboxActivity.class).setup();
        DropboxActivity screen = controller.get();
        screen.connectButton.performClick();
        Intent browser = shadowOf(screen).getNextStartedActivity();
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(browser.getData().toString()).openConnection();
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        Intent redirect = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(page.getHeaderField("Location"))).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(DropboxActivity.class.getName(), screen.getPackageManager().resolveActivity(redirect, 0).activityInfo.name);
        controller.newIntent(redirect);
        waitFor(screen::isFinishing, "the Dropbox sign-in");
    }

    @Test
    public void dropboxSignInSavesTheLocationWithTheAccountsTokens() throws Exception {
        connectDropbox();
        assertEquals("DROPBOX", FeatureFlags.getString("pbl"));
        Intent location = Intent.parseUri(FeatureFlags.getString("pbddbx"), 0);
        assertEquals("dropbox.tester@example.com", location.getStringExtra("DROPBOX_ACCOUNT"));
        assertTrue(unnamed.DropboxAuth.getAccessToken(RuntimeEnvironment.getApplication(), location.getStringExtra("DROPBOX_TOKEN_KEY")).startsWith("standin-"));
    }

    @Test
    public void dropboxBackupIsStoredListedRestoredAndDeleted() throws Exception {
        connectDropbox();
        MainActivity activity = StartTest.launch();
        File apk = install(PKG, "Notes", 42, "4.2");
        // Root mode off: the APK alone (AppBackupHelper), in the app folder's items on the stand-in.
        RemoteBackupTest.backUpListRestoreDelete(activity, BackupServiceRemote.class, RestoreServiceRemote.class, new File(DIR, "store/dropbox/" + PKG), apk);
    }
}
