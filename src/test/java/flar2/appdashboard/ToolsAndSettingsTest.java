/*
 * Robolectric tests that drive MainActivity through the tools tab and settings, and also cover APK
 * installs, freezing, the task manager, widgets, the daily worker, the receivers and the purchase
 * screen. Each test asserts on views, on FeatureFlags values, on the command log named by
 * ROOTSHELL_LOG, on sent broadcasts or on WorkManager states. The two @Before methods give each
 * test fresh preferences, statics and command log. launch() keeps the activity controller in
 * started, and the @After method closes it. Background threads post their results back, so most
 * helpers poll: idle() pumps the main looper, and loops retry up to fixed counts. Fake apps enter
 * the shadow package manager through install() and launchable(), and they must be installed before
 * the activity is launched.
 */
package flar2.appdashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.ListPreference;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import flar2.appdashboard.appReceiver.AppReceiver;
import flar2.appdashboard.battery.BatteryOptimizationFragment;
import unnamed.BatteryAppAdapter;
import flar2.appdashboard.tools.ToolsFragment;
import androidx.preference.PreferenceManager;

import unnamed.AppPrefs;
import unnamed.FeatureFlags;
import unnamed.GroupEntry;
import unnamed.SyncController;
import unnamed.TaggedHolder;

/** The tools tab's screens, settings, about, the daily worker, the receivers and the purchase screen. */
@RunWith(RobolectricTestRunner.class)
public class ToolsAndSettingsTest {

    private org.robolectric.android.controller.ActivityController<MainActivity> started;

    /** MainActivity from the launcher intent, as StartTest launches it; it is closed after the test. */
    MainActivity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StartTest.signApp(context);
        // The launcher intent comes from the package manager, so the activity starts with the same
        // action and category that a launcher tap would give; getLaunchIntentForPackage returns
        // null if no launcher activity resolves.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() takes the activity through create, start, resume and visible; the following
        // idle() lets the work those steps posted run before the activity is returned.
        started = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        idle();
        return started.get();
    }

    /** AppCompat keeps every live activity in a static list that night-mode changes recreate. */
    @org.junit.After
    public void closeTheActivity() {
        // An activity that is already destroyed is left alone; any other is taken through pause,
        // stop and destroy, which removes it from AppCompat's list.
        if (started != null && !started.get().isDestroyed()) {
            started.pause().stop().destroy();
        }
    }

    @Before
    public void freshPreferences() {
        // AppPrefs keeps the first application's preferences in a static; each test has its own.
        AppPrefs.preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The same for the process-wide app list and permission scanner.
        unnamed.AppInfoRepository.instance = null;
        unnamed.PermissionScanner.instance = null;
        unnamed.QueryManager.instance = null;
        // The theme, icon size and backup location MainApp's first start stores (it stored them in the
        // previous application's preferences).
        if (FeatureFlags.getString("pt") == null) {
            FeatureFlags.putString("pt", RuntimeEnvironment.getApplication().getString(R.string.follow_system));
            FeatureFlags.putString("piq", "64");
            FeatureFlags.putString("pbl", "EMPTY");
        }
    }

    /** The commands the root shell / Shizuku shell stand-in (stubs/rootshell) received, as "su: CMD" or "sh: CMD". */
    static List<String> shellCommands() throws Exception {
        // ROOTSHELL_LOG must be set, because Paths.get throws on a null name. The log holds one
        // command per line; a missing file reads as an empty list, so "no commands yet" is not an
        // error.
        java.nio.file.Path log = java.nio.file.Paths.get(System.getenv("ROOTSHELL_LOG"));
        return java.nio.file.Files.exists(log) ? java.nio.file.Files.readAllLines(log) : new java.util.ArrayList<>();
    }

    @Before
    public void noShellCommandsYet() throws Exception {
        // The log and its ".fail" companion are both removed. The ".fail" file lists commands that
        // the shell should fail (see withRootAFailedCommitIsReportedAsAFailedInstall), and it
        // would otherwise carry over into the next test.
        java.nio.file.Files.deleteIfExists(java.nio.file.Paths.get(System.getenv("ROOTSHELL_LOG")));
        java.nio.file.Files.deleteIfExists(java.nio.file.Paths.get(System.getenv("ROOTSHELL_LOG") + ".fail"));
    }

    /** Waits until the stand-in shell has received the given command line. */
    static List<String> awaitShellCommand(String command) throws Exception {
        List<String> commands = shellCommands();
        // Each round re-reads the whole log after idle(), which sleeps at least 400 ms, so the
        // wait is bounded at roughly 40 s. The last list is returned even if it lacks the command,
        // and callers assert on it themselves.
        for (int i = 0; i < 100 && !commands.contains(command); i++) {
            idle();
            commands = shellCommands();
        }
        return commands;
    }

    /** The freeze screen's page (0 frozen, 1 not frozen) with the app's row checked (or long-pressed) into the selection. */
    static void selectOnFreezePage(flar2.appdashboard.freeze.FreezeFragment freeze, int page, String label) throws Exception {
        // A plain tap on the row's checkbox, not a long press.
        selectOnFreezePage(freeze, page, label, false);
    }

    static void selectOnFreezePage(flar2.appdashboard.freeze.FreezeFragment freeze, int page, String label, boolean longPress) throws Exception {
        ((androidx.viewpager2.widget.ViewPager2) freeze.requireView().findViewById(R.id.freeze_pager)).setCurrentItem(page, false);
        tick(freeze.requireView(), label, longPress);
    }

    /** Ticks the checkbox of the list row showing the label (or long-presses the row). */
    static void tick(View list, String label, boolean longPress) throws Exception {
        View row = null;
        // The list fills in from background work, so the label is searched for again after each
        // idle(), for at most 100 rounds.
        for (int i = 0; i < 100 && row == null; i++) {
            idle();
            row = find(list, label);
        }
        assertNotNull("row " + label, row);
        // Climbs from the label to the first ancestor that contains item_checkbox, which is the
        // row. If no ancestor has that id, the climb leaves the view hierarchy and the cast
        // throws.
        while (row.findViewById(R.id.item_checkbox) == null) {
            row = (View) row.getParent();
        }
        if (longPress) {
            // A long press selects the row through the row's own handler, where a short press
            // ticks the checkbox.
            row.performLongClick();
        } else {
            row.findViewById(R.id.item_checkbox).performClick();
        }
        idle();
    }

    /** Clicks the view or the nearest parent that takes clicks. */
    static void click(View view) throws Exception {
        // The climb starts at the view itself; a view tree with no clickable ancestor ends in a
        // failed cast at the root.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** The app's result broadcast (status and summary text) after a batch action. */
    static String resultBroadcast() throws Exception {
        // Each of up to 50 rounds runs pending work, then moves the main looper's clock 100 ms
        // ahead so that delayed posts fire, and then scans every broadcast sent so far.
        for (int i = 0; i < 50; i++) {
            idle();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                // The first matching broadcast wins, even one left by an earlier action in the
                // same test. The status defaults to -9 when absent, so a root install reads "0
                // org.sample.weather", and a freeze reads "0 1 " followed by the disabled text,
                // because its PACKAGE_NAME extra carries a count and a word.
                if ("flar2.appdashboard.installservice.resultreceiver".equals(sent.getAction())) {
                    return sent.getIntExtra("android.content.pm.extra.STATUS", -9) + " "
                            + sent.getStringExtra("android.content.pm.extra.PACKAGE_NAME");
                }
            }
        }
        // After 50 rounds with no result broadcast, null is returned and the caller's assertEquals
        // fails.
        return null;
    }

    @org.junit.Rule
    public org.junit.rules.TemporaryFolder temp = new org.junit.rules.TemporaryFolder();

    /** A real APK holding the binary manifest of the package, made with aapt (the build's resource linker). */
    File apk(String pkg) throws Exception {
        // Each APK gets its own temporary folder, deleted after the test by the TemporaryFolder
        // rule. Every manifest has the label "Weather", whatever the package.
        File dir = temp.newFolder();
        File xml = new File(dir, "AndroidManifest.xml");
        java.nio.file.Files.writeString(xml.toPath(), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
                + pkg + "\"><uses-sdk android:minSdkVersion=\"21\" android:targetSdkVersion=\"33\"/><application android:label=\"Weather\"/></manifest>");
        File apk = new File(dir, pkg + ".apk");
        // Needs aapt on the PATH and the framework resources at that fixed path; a non-zero exit
        // code fails the test at once.
        java.lang.Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", xml.getPath(),
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start();
        assertEquals(0, aapt.waitFor());
        // The entry the app's APK check looks for.
        assertTrue(new File(dir, "classes.dex").createNewFile());
        // aapt runs with the folder as its working directory, so the entry is stored under the
        // plain name classes.dex rather than its full path.
        assertEquals(0, new ProcessBuilder("aapt", "add", apk.getPath(), "classes.dex").directory(dir).inheritIO().start().waitFor());
        return apk;
    }

    /** Clicks the tools tab's "Install APKs" row and answers the file chooser with the picked files. */
    MainActivity pickApks(File... apks) throws Exception {
        MainActivity activity = launch();
        // The tools tab's screen is the primary navigation fragment of that tab's NavHostFragment.
        Fragment tools = tab(activity, R.id.action_tools).getChildFragmentManager().getPrimaryNavigationFragment();
        click(find(tools.requireView(), activity.getString(R.string.install_apks)));
        org.robolectric.shadows.ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // The next activity started for a result must be the chooser; anything else started
        // earlier would fail this check.
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent picked = new Intent();
        // One file comes back as the result's data. Several come back as ClipData, whose first
        // item comes from newRawUri and whose other items are added one by one, e.g. two APKs give
        // a ClipData of two URIs and no data.
        if (apks.length == 1) {
            picked.setData(android.net.Uri.fromFile(apks[0]));
        } else {
            picked.setClipData(android.content.ClipData.newRawUri("apks", android.net.Uri.fromFile(apks[0])));
            for (int i = 1; i < apks.length; i++) {
                picked.getClipData().addItem(new android.content.ClipData.Item(android.net.Uri.fromFile(apks[i])));
            }
        }
        // The result is delivered with the chooser's own intent, so it reaches the activity under
        // the request code that the activity started it with.
        shadowOf(activity).receiveResult(chooser.intent, android.app.Activity.RESULT_OK, picked);
        idle();
        return activity;
    }

    /** The status receivers of the install sessions committed so far, as the app made them (null: none). */
    static List<android.app.PendingIntent> committedSessions(Class<?> service, int count) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<android.app.PendingIntent> receivers = new java.util.ArrayList<>();
        // The session list is rebuilt from scratch each round until count receivers are found or
        // 100 rounds pass, so the result can hold fewer than count.
        for (int i = 0; i < 100 && receivers.size() < count; i++) {
            idle();
            receivers.clear();
            for (android.content.pm.PackageInstaller.SessionInfo session : context.getPackageManager().getPackageInstaller().getAllSessions()) {
                // With FLAG_NO_CREATE, getService only finds a PendingIntent the app already made
                // with this session id as its request code and an intent for this service, so
                // sessions that other code opened are skipped.
                android.app.PendingIntent receiver = android.app.PendingIntent.getService(context, session.getSessionId(),
                        new Intent(context, service), android.app.PendingIntent.FLAG_NO_CREATE | android.app.PendingIntent.FLAG_MUTABLE);
                if (receiver != null) {
                    receivers.add(receiver);
                }
            }
        }
        return receivers;
    }

    /** The installer's status as Android sends it to the session's receiver; the service started as Android starts it. */
    static void report(android.app.PendingIntent receiver, Class<? extends android.app.Service> service, Intent status) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Sending with a fill-in intent plays the part of the installer adding its status extras
        // to the receiver's intent.
        receiver.send(context, 0, status);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The PendingIntent must have started exactly the expected service class, or the status
        // went to the wrong handler.
        assertEquals(service.getName(), started.getComponent().getClassName());
        started.fillIn(status, 0); // Robolectric's PendingIntent leaves out the installer's fill-in
        // The service is created and given one onStartCommand call with start id 1, as the system
        // would do after the send.
        Robolectric.buildService(service, started).create().startCommand(0, 1);
        idle();
    }

    @Test
    public void anApkPickedInTheToolsTabInstallsThroughAnInstallerSession() throws Exception {
        MainActivity activity = pickApks(apk("org.sample.weather"));
        List<android.app.PendingIntent> sessions = committedSessions(flar2.appdashboard.apkUtils.APKInstallService.class, 1);
        assertEquals(1, sessions.size());
        // The package must be on the device before the success status arrives, because the app's
        // message uses the installed app's label, "Weather".
        install("org.sample.weather", "Weather"); // what the system's installer does on success
        report(sessions.get(0), flar2.appdashboard.apkUtils.APKInstallService.class, new Intent()
                .putExtra(android.content.pm.PackageInstaller.EXTRA_STATUS, android.content.pm.PackageInstaller.STATUS_SUCCESS)
                .putExtra(android.content.pm.PackageInstaller.EXTRA_PACKAGE_NAME, "org.sample.weather"));
        View shown = null;
        for (int i = 0; i < 50 && shown == null; i++) {
            idle();
            // The toast or snackbar text is found by exact match on the installed string followed
            // by the label.
            shown = find(activity.findViewById(android.R.id.content), activity.getString(R.string.installed) + " Weather");
        }
        assertNotNull(shown);
    }


    @Test
    public void aBatchOfApksInstallsInSessionsAndAsksTheUserThroughInstallIntentActivity() throws Exception {
        // Two APKs go down the batch path, so their sessions are looked up against
        // BatchInstallService rather than APKInstallService.
        pickApks(apk("org.sample.one"), apk("org.sample.two"));
        List<android.app.PendingIntent> sessions = committedSessions(flar2.appdashboard.apkUtils.BatchInstallService.class, 2);
        assertEquals(2, sessions.size());
        Intent confirm = new Intent("android.content.pm.action.CONFIRM_INSTALL");
        // Only the first session reports; a pending-user-action status carries the system's
        // confirmation intent and session id 7, which the app must hand on to
        // InstallIntentActivity.
        report(sessions.get(0), flar2.appdashboard.apkUtils.BatchInstallService.class, new Intent()
                .putExtra(android.content.pm.PackageInstaller.EXTRA_STATUS, android.content.pm.PackageInstaller.STATUS_PENDING_USER_ACTION)
                .putExtra(android.content.pm.PackageInstaller.EXTRA_SESSION_ID, 7)
                .putExtra(Intent.EXTRA_INTENT, confirm));
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Started activities with no component, such as the file chooser picked earlier, are
        // skipped until the explicit one shows up.
        while (asked != null && asked.getComponent() == null) { // the file chooser
            asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(flar2.appdashboard.apkUtils.InstallIntentActivity.class.getName(), asked.getComponent().getClassName());
        assertEquals(7, asked.getIntExtra("session_id", -1));

        // The activity shows the system's confirmation and closes once it answers.
        org.robolectric.android.controller.ActivityController<flar2.appdashboard.apkUtils.InstallIntentActivity> prompt =
                Robolectric.buildActivity(flar2.appdashboard.apkUtils.InstallIntentActivity.class, asked).setup();
        org.robolectric.shadows.ShadowActivity.IntentForResult shown = shadowOf(prompt.get()).getNextStartedActivityForResult();
        assertEquals("android.content.pm.action.CONFIRM_INSTALL", shown.intent.getAction());
        // A null result data with RESULT_OK is enough to count as the system's answer.
        shadowOf(prompt.get()).receiveResult(shown.intent, android.app.Activity.RESULT_OK, null);
        assertTrue(prompt.get().isFinishing());
    }

    @Test
    public void theInstallPromptLeftWithoutAnAnswerIsShownAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The prompt is built straight from an intent shaped like the app's own, so no install
        // session is needed for this check.
        Intent asked = new Intent(context, flar2.appdashboard.apkUtils.InstallIntentActivity.class)
                .putExtra("install_intent", new Intent("android.content.pm.action.CONFIRM_INSTALL")).putExtra("session_id", 7);
        org.robolectric.android.controller.ActivityController<flar2.appdashboard.apkUtils.InstallIntentActivity> prompt =
                Robolectric.buildActivity(flar2.appdashboard.apkUtils.InstallIntentActivity.class, asked).setup();
        // The confirmation is started and taken off the queue, but it is never answered.
        shadowOf(prompt.get()).getNextStartedActivityForResult();
        // Finishing and destroying before any answer is the case where the activity starts itself
        // again with the same extras.
        prompt.get().finish();
        prompt.pause().stop().destroy();
        Intent again = shadowOf(prompt.get()).getNextStartedActivity();
        assertEquals(flar2.appdashboard.apkUtils.InstallIntentActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(7, again.getIntExtra("session_id", -1));
        // The nested confirmation intent must survive the relaunch unchanged, along with session
        // id 7.
        assertEquals("android.content.pm.action.CONFIRM_INSTALL", ((Intent) again.getParcelableExtra("install_intent")).getAction());
    }

    @Test
    public void anInstallPromptThatNoActivityCanShowIsNotStartedAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // With activity checks on, starting an intent that nothing resolves throws, which is how
        // the prompt learns that no installer can show CONFIRM_INSTALL.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no installer answers the confirmation
        Intent asked = new Intent(context, flar2.appdashboard.apkUtils.InstallIntentActivity.class)
                .putExtra("install_intent", new Intent("android.content.pm.action.CONFIRM_INSTALL")).putExtra("session_id", 7);
        org.robolectric.android.controller.ActivityController<flar2.appdashboard.apkUtils.InstallIntentActivity> prompt =
                Robolectric.buildActivity(flar2.appdashboard.apkUtils.InstallIntentActivity.class, asked).setup();
        // The prompt finishes during setup, because its start failed.
        assertTrue(prompt.get().isFinishing());
        prompt.pause().stop().destroy();
        // No second start is queued: an unanswerable prompt is not repeated.
        assertEquals(null, shadowOf(prompt.get()).getNextStartedActivity());
    }

    @Test
    public void withRootAPickedApkInstallsThroughThePmSessionCommands() throws Exception {
        // With "pr" set, the install runs as shell commands, each logged with the su prefix.
        FeatureFlags.putBoolean("pr", true);
        File apk = apk("org.sample.weather");
        pickApks(apk);
        // The whole log must equal these three lines in order: create, then write of the APK's
        // exact byte length into session 1 as "package", then commit of session 1.
        assertEquals(java.util.Arrays.asList(
                        "su: pm install-create -r -t -d -i 'flar2.appdashboard'",
                        "su: pm install-write -S " + apk.length() + " 1 package",
                        "su: pm install-commit 1"),
                awaitShellCommand("su: pm install-commit 1"));
        // Status 0 is reported along with the package name read from the APK.
        assertEquals("0 org.sample.weather", resultBroadcast());
    }

    @Test
    public void withRootAFailedCommitIsReportedAsAFailedInstall() throws Exception {
        FeatureFlags.putBoolean("pr", true);
        // The ".fail" file names the commit command, so the shell fails it while the create and
        // write still succeed.
        java.nio.file.Files.writeString(java.nio.file.Paths.get(System.getenv("ROOTSHELL_LOG") + ".fail"), "pm install-commit\n");
        pickApks(apk("org.sample.weather"));
        awaitShellCommand("su: pm install-commit 1");
        Intent failed = null;
        // Each round advances the clock 100 ms, then keeps the last broadcast addressed to
        // RestoreReceiver by component; the loop stops once one is found or 50 rounds pass.
        for (int i = 0; i < 50 && failed == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                if (sent.getComponent() != null && sent.getComponent().getClassName().equals("flar2.appdashboard.backups.RestoreReceiver")) {
                    failed = sent;
                }
            }
        }
        assertNotNull(failed);
        // A failed commit arrives as status 1, with a message built from the failed command line.
        assertEquals(1, failed.getIntExtra("android.content.pm.extra.STATUS", -9));
        assertEquals("Failure [INSTALL_FAILED_ABORTED: pm install-commit 1]", failed.getStringExtra("android.content.pm.extra.STATUS_MESSAGE"));
    }

    @Test
    public void freezeDisablesTheSelectedAppThroughTheRootShell() throws Exception {
        FeatureFlags.putBoolean("pr", true);
        // The "pfm" value chosen here makes freeze run "pm disable" through su.
        FeatureFlags.putString("pfm", "disable");
        launchable(install("com.example.cam", "Cam"));
        flar2.appdashboard.freeze.FreezeFragment freeze =
                (flar2.appdashboard.freeze.FreezeFragment) openTool(R.string.freeze_apps, R.id.freezeFragment);
        // Page 1 lists apps that are not frozen, where an enabled app such as Cam appears.
        selectOnFreezePage(freeze, 1, "Cam");
        // The tick must reach the shared selection model before the action bar's Freeze acts on
        // it.
        assertTrue(freeze.sharedStateModel.getItems().contains("com.example.cam"));
        click(find(freeze.contextualActionBar, freeze.getString(R.string.freeze)));
        assertTrue(awaitShellCommand("su: pm disable com.example.cam").contains("su: pm disable com.example.cam"));
        assertEquals("0 1 " + freeze.getString(R.string.disabled), resultBroadcast());
    }

    @Test
    public void withShizukuFreezeStopsTheAppThroughTheShizukuService() throws Exception {
        // The Shizuku host is delivered before launch; the finally block hands Shizuku a null
        // binder so the next test starts without it.
        shizukuhost.ShizukuHost host = shizukuhost.ShizukuHost.deliver(RuntimeEnvironment.getApplication(), 13, true);
        try {
            FeatureFlags.putBoolean("ps", true);
            FeatureFlags.putString("pfm", "stop");
            // Without usage access the stop method lists every launchable app (with it, only those used today).
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.AppOpsManager.class)).setMode(
                    "android:get_usage_stats", Process.myUid(), "flar2.appdashboard", android.app.AppOpsManager.MODE_IGNORED);
            launchable(install("com.example.cam", "Cam"));
            flar2.appdashboard.freeze.FreezeFragment freeze =
                    (flar2.appdashboard.freeze.FreezeFragment) openTool(R.string.freeze_apps, R.id.freezeFragment);
            // Opening the freeze screen must already have bound ShizukuProcessService as the
            // host's first user service.
            assertTrue(host.userServices.get(0) instanceof flar2.appdashboard.shizuku.ShizukuProcessService);
            selectOnFreezePage(freeze, 1, "Cam");
            click(find(freeze.contextualActionBar, freeze.getString(R.string.freeze)));
            // Commands run through the Shizuku service are logged with the sh prefix rather than
            // su.
            assertTrue(awaitShellCommand("sh: am force-stop com.example.cam").contains("sh: am force-stop com.example.cam"));
        } finally {
            rikka.shizuku.Shizuku.onBinderReceived(null, RuntimeEnvironment.getApplication().getPackageName());
        }
    }

    /** The running MainActivity given the APKs a remote restore downloaded (files in its cache folder), as its notification does. */
    void openWithDownloadedApks(File... downloaded) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The activity is launched first, so the download list reaches a running activity through
        // onNewIntent rather than onCreate.
        launch();
        ArrayList<android.net.Uri> uris = new ArrayList<>();
        for (File file : downloaded) {
            uris.add(android.net.Uri.fromFile(file));
        }
        // The extra's name and its list of file URIs match what the restore notification's intent
        // carries.
        started.newIntent(new Intent(context, MainActivity.class).putParcelableArrayListExtra("download_url_list", uris));
        idle();
    }

    /** A copy of the file in the app's cache folder, where downloaded APKs wait to be installed. */
    static File cached(File file) throws Exception {
        File copy = new File(RuntimeEnvironment.getApplication().getCacheDir(), file.getName());
        // An existing copy with the same name is overwritten, so repeated calls do not fail.
        java.nio.file.Files.copy(file.toPath(), copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return copy;
    }

    @Test
    public void withShizukuADownloadedApkInstallsThroughTheShizukuServicesPmSession() throws Exception {
        shizukuhost.ShizukuHost.deliver(RuntimeEnvironment.getApplication(), 13, true);
        try {
            FeatureFlags.putBoolean("ps", true);
            // The APK must be inside the cache folder for the app to install it from the download
            // list.
            File apk = cached(apk("org.sample.weather"));
            openWithDownloadedApks(apk);
            // The same three-step session as the root path, but every line carries the sh prefix.
            assertEquals(java.util.Arrays.asList(
                            "sh: pm install-create -r -t -d -i 'flar2.appdashboard'",
                            "sh: pm install-write -S " + apk.length() + " 1 package",
                            "sh: pm install-commit 1"),
                    awaitShellCommand("sh: pm install-commit 1"));
        } finally {
            rikka.shizuku.Shizuku.onBinderReceived(null, RuntimeEnvironment.getApplication().getPackageName());
        }
    }

    /** In root mode: the apps tab's row of the app opens its detail, whose button opens the actions sheet. */
    View openActionsInRootMode(String label) throws Exception {
        // "pr" must be set before launch, because the activity reads it as it starts.
        FeatureFlags.putBoolean("pr", true);
        MainActivity activity = launch();
        View row = null;
        for (int i = 0; i < 100 && row == null; i++) {
            idle();
            // The apps tab's list fills in asynchronously, so the label is searched for after each
            // idle().
            row = find(activity.findViewById(R.id.app_usage_recyclerview), label);
        }
        assertNotNull("row " + label, row);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // taps within 500 ms of the last one are ignored
        click(row);
        View fab = null;
        // The detail screen may show the fab before its handler is attached, so the loop waits
        // until it has one.
        for (int i = 0; i < 100 && (fab == null || !fab.hasOnClickListeners()); i++) {
            idle();
            fab = activity.findViewById(R.id.fab);
        }
        fab.performClick();
        idle();
        View sheet = null;
        // The actions sheet lives in a child fragment manager, so every top-level fragment's
        // children are searched, and the last match is kept.
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (androidx.fragment.app.Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof unnamed.AppActionsSheet) {
                    sheet = child.requireView();
                }
            }
        }
        assertNotNull(sheet);
        return sheet;
    }

    @Test
    public void forceStopFromAnAppsActionsRunsThroughTheRootShell() throws Exception {
        launchable(install("com.example.cam", "Cam"));
        // The sheet returned above is searched for its expanded kill button, which is pressed
        // directly.
        openActionsInRootMode("Cam").findViewById(R.id.kill_expanded).performClick();
        assertTrue(awaitShellCommand("su: am force-stop com.example.cam").contains("su: am force-stop com.example.cam"));
    }

    @Test
    public void disableFromAnAppsActionsRunsThroughTheRootShell() throws Exception {
        launchable(install("com.example.cam", "Cam"));
        // Pressing the expanded disable button of the same sheet should log a su "pm disable".
        openActionsInRootMode("Cam").findViewById(R.id.disable_expanded).performClick();
        assertTrue(awaitShellCommand("su: pm disable com.example.cam").contains("su: pm disable com.example.cam"));
    }

    @Test
    public void unfreezeEnablesADisabledAppThroughTheRootShell() throws Exception {
        FeatureFlags.putBoolean("pr", true);
        FeatureFlags.putString("pfm", "disable");
        launchable(install("com.example.cam", "Cam"));
        // The app is disabled with user state 0 so that it lands on page 0, the frozen list.
        RuntimeEnvironment.getApplication().getPackageManager().setApplicationEnabledSetting("com.example.cam",
                android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);
        flar2.appdashboard.freeze.FreezeFragment freeze =
                (flar2.appdashboard.freeze.FreezeFragment) openTool(R.string.freeze_apps, R.id.freezeFragment);
        // A long press selects the row on the frozen page, and the test checks that this too fills
        // the shared selection.
        selectOnFreezePage(freeze, 0, "Cam", true);
        assertTrue(freeze.sharedStateModel.getItems().contains("com.example.cam"));
        click(find(freeze.contextualActionBar, freeze.getString(R.string.unfreeze)));
        assertTrue(awaitShellCommand("su: pm enable com.example.cam").contains("su: pm enable com.example.cam"));
    }

    static String install(String pkg, String label, String... permissions) {
        Context context = RuntimeEnvironment.getApplication();
        // The same fixed version and times are given to every fake app, so ordering and dates in
        // the UI depend only on the label and package.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.0";
        info.firstInstallTime = 1_000_000L;
        info.lastUpdateTime = 2_000_000L;
        info.requestedPermissions = permissions;
        // All flags are zero, so every requested permission counts as requested but not granted;
        // tests that need a grant install again with REQUESTED_PERMISSION_GRANTED.
        info.requestedPermissionsFlags = new int[permissions.length];
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.name = label;
        // The label goes into both name and nonLocalizedLabel, so the package manager reports it
        // without any resources.
        info.applicationInfo.nonLocalizedLabel = label;
        // The source path is never created; nothing here reads the file.
        info.applicationInfo.sourceDir = "/data/app/" + pkg + "/base.apk";
        info.applicationInfo.enabled = true;
        shadowOf(context.getPackageManager()).installPackage(info);
        // The package name is returned so that calls chain, as in launchable(install(...)).
        return pkg;
    }

    static void idle() throws Exception {
        // Twenty rounds of a 20 ms sleep and then a main-looper idle: the sleeps let background
        // threads post their results, and the idles run them, about 400 ms in all.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static NavHostFragment tab(MainActivity activity, int tabId) throws Exception {
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(tabId);
        idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The tab's NavHostFragment is the one whose graph id equals the menu item id; if none
            // matches, the test fails with the id.
            if (f instanceof NavHostFragment && ((NavHostFragment) f).getNavController().getGraph().getId() == tabId) {
                return (NavHostFragment) f;
            }
        }
        throw new AssertionError("no tab " + tabId);
    }

    static View find(View view, String text) {
        // contentEquals compares the text as characters, so styled (Spanned) text still matches;
        // views that are gone or hidden are not skipped.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // The search is depth first in child order, and the first match wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the tools tab and clicks the row with the given title; returns the screen it shows. */
    Fragment openTool(int titleRes, int destination) throws Exception {
        MainActivity activity = launch();
        NavHostFragment host = tab(activity, R.id.action_tools);
        Fragment tools = host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(tools instanceof ToolsFragment);
        // The row's title must be found by its exact string resource text, or the test fails
        // naming the missing row.
        View title = find(tools.requireView(), activity.getString(titleRes));
        assertNotNull("row " + activity.getString(titleRes), title);
        View row = title;
        // The click goes to the first ancestor that has a listener, since the title itself takes
        // no clicks.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        idle();
        // The navigation must have reached the expected destination id, not just opened some
        // screen.
        assertEquals(destination, host.getNavController().getCurrentDestination().getId());
        Fragment screen = host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertNotNull(screen.getView());
        return screen;
    }

    /** The apps of the summary's camera group once the scan has listed the given app. */
    java.util.Set<String> cameraApps(Fragment screen, String waitFor) throws Exception {
        java.util.Set<String> apps = java.util.Collections.emptySet();
        // The loop keeps polling until the camera group contains waitFor, so a set without it
        // after 100 rounds is returned as is.
        for (int i = 0; i < 100 && !apps.contains(waitFor); i++) {
            idle();
            // The key is the one ViewModelProvider builds for get(Class), so this returns the same
            // SyncController instance that the screen itself holds.
            SyncController model = new androidx.lifecycle.ViewModelProvider(screen).get(
                    "androidx.lifecycle.ViewModelProvider.DefaultKey:unnamed.SyncController", SyncController.class);
            List<?> groups = (List<?>) model.sourceData.getValue();
            // A model that has not loaded yet has null source data, which is treated as no groups.
            for (Object g : groups == null ? java.util.Collections.emptyList() : groups) {
                if ("Camera".equals(((GroupEntry) g).groupKey)) {
                    apps = ((GroupEntry) g).getEntries().keySet();
                }
            }
        }
        return apps;
    }

    java.util.Set<String> cameraAppsWithASystemApp(boolean withSystemApps) throws Exception {
        // "ppus" decides, in these tests, whether the summary takes in apps flagged as system.
        FeatureFlags.putBoolean("psnl", true); // the app list holds system apps
        FeatureFlags.putBoolean("ppus", withSystemApps);
        install("com.example.cam", "Cam", "android.permission.CAMERA");
        String system = install("com.example.syscam", "SysCam", "android.permission.CAMERA");
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(system, 0);
        // install() has no way to pass flags, so the fetched info is marked FLAG_SYSTEM and
        // installed again over the first copy.
        info.applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        Fragment screen = openTool(R.string.permissions, R.id.permissionsSummaryFragment);
        // The wait is for the system app when it should appear, and otherwise for the normal app,
        // so the absence check runs only after the scan has listed something.
        return cameraApps(screen, withSystemApps ? system : "com.example.cam");
    }

    /** The apps of the summary's group with the given key once the scan has listed the given app. */
    java.util.Set<String> groupApps(Fragment screen, String key, String waitFor) throws Exception {
        java.util.Set<String> apps = java.util.Collections.emptySet();
        // Same polling as cameraApps, for any group key; GroupEntry.groupKey is compared exactly.
        for (int i = 0; i < 100 && !apps.contains(waitFor); i++) {
            idle();
            SyncController model = new androidx.lifecycle.ViewModelProvider(screen).get(
                    "androidx.lifecycle.ViewModelProvider.DefaultKey:unnamed.SyncController", SyncController.class);
            List<?> groups = (List<?>) model.sourceData.getValue();
            for (Object g : groups == null ? java.util.Collections.emptyList() : groups) {
                if (key.equals(((GroupEntry) g).groupKey)) {
                    apps = ((GroupEntry) g).getEntries().keySet();
                }
            }
        }
        return apps;
    }

    @Test
    public void aGrantedHighRiskPermissionPutsAnAppOnTheHighRiskListUnlessTrusted() throws Exception {
        for (String pkg : new String[] {"com.example.sms", "com.example.trusted"}) {
            // substring(12) drops "com.example.", which is 12 characters, so the labels are "sms"
            // and "trusted".
            install(pkg, pkg.substring(12), "android.permission.READ_SMS");
            PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(pkg, 0);
            // Only READ_SMS is requested, so one flag marks it granted.
            info.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        // "ppts" holds the trusted set before the summary opens, so its first scan already sees
        // it.
        FeatureFlags.putStringSet("ppts", new java.util.HashSet<>(java.util.Collections.singleton("com.example.trusted")));
        Fragment screen = openTool(R.string.permissions, R.id.permissionsSummaryFragment);
        // The wait is for the untrusted app, so the trusted app's absence is checked against a
        // finished list.
        java.util.Set<String> risky = groupApps(screen, "HIGH_RISK", "com.example.sms");
        assertTrue(risky.contains("com.example.sms"));
        assertFalse(risky.contains("com.example.trusted"));
    }

    @Test
    public void thePermissionsSummaryLeavesSystemAppsOut() throws Exception {
        java.util.Set<String> apps = cameraAppsWithASystemApp(false);
        assertTrue(apps.contains("com.example.cam"));
        assertFalse(apps.contains("com.example.syscam"));
    }

    @Test
    public void thePermissionsSummaryTakesSystemAppsInWhenAsked() throws Exception {
        java.util.Set<String> apps = cameraAppsWithASystemApp(true);
        assertTrue(apps.contains("com.example.cam"));
        assertTrue(apps.contains("com.example.syscam"));
    }

    @Test
    public void permissionsSummaryListsTheAppsHoldingEachPermission() throws Exception {
        install("com.example.cam", "Cam", "android.permission.CAMERA");
        Fragment screen = openTool(R.string.permissions, R.id.permissionsSummaryFragment);
        SyncController model = null;
        List<?> groups = null;
        boolean held = false;
        // Polling ends as soon as the Camera group holds the app; each round fetches the model
        // again in case the screen has replaced it.
        for (int i = 0; i < 100 && !held; i++) {
            idle();
            model = new androidx.lifecycle.ViewModelProvider(screen).get(
                    "androidx.lifecycle.ViewModelProvider.DefaultKey:unnamed.SyncController", SyncController.class);
            groups = (List<?>) model.sourceData.getValue();
            for (Object g : groups == null ? java.util.Collections.emptyList() : groups) {
                held |= "Camera".equals(((GroupEntry) g).groupKey) && ((GroupEntry) g).getEntries().containsKey("com.example.cam");
            }
        }
        assertTrue(held);
        // One more idle() lets the list show the new groups before its row is searched for.
        idle();

        // The camera group's row opens the apps of that permission.
        View row = find(screen.requireView(), "Camera");
        // Climb to the clickable row, as in click(), but without its trailing idle().
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        idle();
        NavHostFragment host = (NavHostFragment) screen.getParentFragment();
        assertEquals(R.id.appsFragment, host.getNavController().getCurrentDestination().getId());
        Fragment apps = host.getChildFragmentManager().getPrimaryNavigationFragment();
        // The apps screen gets the group's title and a serializable map keyed by package as its
        // arguments.
        assertEquals("Camera", apps.requireArguments().getString("title"));
        assertTrue(((java.util.Map<?, ?>) apps.requireArguments().getSerializable("appPermissionMap")).containsKey("com.example.cam"));
    }

    @Test
    public void thePermissionsSummarySearchOpensFromItsMenu() throws Exception {
        Fragment screen = openTool(R.string.permissions, R.id.permissionsSummaryFragment);
        // Selecting through the activity's options panel reaches the fragment's menu handler as a
        // real tap would; true means the item was handled.
        assertTrue(screen.requireActivity().onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL,
                new org.robolectric.fakes.RoboMenuItem(R.id.action_search)));
        idle();
        NavHostFragment host = (NavHostFragment) screen.getParentFragment();
        assertEquals(R.id.permissionsSearchFragment, host.getNavController().getCurrentDestination().getId());
    }

    @Test
    public void batteryOptimisationListsTheLaunchableAppsWithTheirOptimisationState() throws Exception {
        launchable(install("com.example.cam", "Cam"));
        launchable(install("com.example.notes", "Notes"));
        // Notes alone is set to ignore optimisations, so it is the only row expected to read
        // unrestricted.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.os.PowerManager.class))
                .setIgnoringBatteryOptimizations("com.example.notes", true);
        BatteryOptimizationFragment screen = (BatteryOptimizationFragment) openTool(R.string.battery, R.id.batteryOptimizationFragment);
        // The adapter is filled asynchronously; the loop waits for both rows, or for 50 rounds.
        for (int i = 0; i < 50 && screen.adapter.items.size() < 2; i++) {
            idle();
        }
        StringBuilder rows = new StringBuilder();
        for (BatteryAppAdapter.AppRow row : screen.adapter.items) {
            rows.append(row.label).append('=').append(row.unrestricted).append(' ');
        }
        // Rows appear in label order with a trailing space after each pair, e.g. "Cam=false
        // Notes=true ".
        assertEquals("Cam=false Notes=true ", rows.toString());
    }

    @Test
    public void withRootTappedAppsLeaveBatteryOptimisationThroughTheDeviceIdleWhitelist() throws Exception {
        FeatureFlags.putBoolean("pr", true);
        launchable(install("com.example.cam", "Cam"));
        BatteryOptimizationFragment screen = (BatteryOptimizationFragment) openTool(R.string.battery, R.id.batteryOptimizationFragment);
        View row = null;
        for (int i = 0; i < 50 && row == null; i++) {
            idle();
            row = find(screen.requireView(), "Cam");
        }
        // Tapping the row selects the app before the unrestrict button acts on the selection.
        click(row);
        screen.requireView().findViewById(R.id.unrestrict_button).performClick();
        // With "pr" set, the whitelist change is a su command that adds the package with a "+"
        // prefix.
        assertTrue(awaitShellCommand("su: cmd deviceidle whitelist +com.example.cam").contains("su: cmd deviceidle whitelist +com.example.cam"));
    }

    static void launchable(String pkg) {
        // The activity name is only the package plus ".Main"; there is no class behind it.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // With the activity and a MAIN/LAUNCHER filter registered, launcher queries list the app,
        // which the freeze, battery and apps screens rely on.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    @Test
    public void freezeOpensInRootModeAndAsksForTheFreezeMethodFirst() throws Exception {
        FeatureFlags.putBoolean("pr", true);
        flar2.appdashboard.freeze.FreezeFragment freeze =
                (flar2.appdashboard.freeze.FreezeFragment) openTool(R.string.freeze_apps, R.id.freezeFragment);
        // In this mode the method dialog opens by itself before anything can be frozen.
        assertTrue(freeze.freezeMethodDialog.isShowing());
        android.widget.ListView methods = freeze.freezeMethodDialog.getListView();
        // Position 1 of the method list stores "disable" under "pfm" and closes the dialog; the
        // null view is accepted by performItemClick.
        methods.performItemClick(null, 1, 1);
        idle();
        assertEquals("disable", FeatureFlags.getString("pfm"));
        assertFalse(freeze.freezeMethodDialog.isShowing());
    }

    @Test
    public void withShizukuOnlyTheFreezeMethodHideNeedsRoot() throws Exception {
        shizukuhost.ShizukuHost.deliver(RuntimeEnvironment.getApplication(), 13, true);
        FeatureFlags.putBoolean("ps", true);
        flar2.appdashboard.freeze.FreezeFragment freeze;
        try {
            freeze = (flar2.appdashboard.freeze.FreezeFragment) openTool(R.string.freeze_apps, R.id.freezeFragment);
        } finally {
            // The binder is cleared right after the screen opens; the dialog read below was
            // already built while Shizuku was present.
            rikka.shizuku.Shizuku.onBinderReceived(null, RuntimeEnvironment.getApplication().getPackageName());
        }
        android.widget.ListAdapter methods = freeze.freezeMethodDialog.getListView().getAdapter();
        StringBuilder usable = new StringBuilder();
        // Four methods are read as "+" for enabled and "-" for disabled; only position 2 is greyed
        // out.
        for (int i = 0; i < 4; i++) {
            usable.append(methods.isEnabled(i) ? "+" : "-");
        }
        assertEquals("++-+", usable.toString());
        // The unusable method's label gets "   (root)" appended to the hide text, with three
        // spaces.
        assertEquals(freeze.getString(R.string.hide) + "   (root)", methods.getItem(2).toString());
    }

    @Test
    public void taskManagerOpensInRootModeAndSamples() throws Exception {
        FeatureFlags.putBoolean("pr", true);
        flar2.appdashboard.taskmgr2.TaskManagerFragment tasks =
                (flar2.appdashboard.taskmgr2.TaskManagerFragment) openTool(R.string.task_manager, R.id.taskManagerFragment);
        // Opening the screen must already have started its sampler.
        assertTrue(tasks.refresher.running);
    }

    @Test
    public void withoutRootOrShizukuTheToolsTabHasNoTaskManager() throws Exception {
        MainActivity activity = launch();
        Fragment tools = tab(activity, R.id.action_tools).getChildFragmentManager().getPrimaryNavigationFragment();
        // With neither "pr" nor "ps" set, the task manager row is absent while an ordinary row
        // such as battery is still present.
        assertEquals(null, find(tools.requireView(), activity.getString(R.string.task_manager)));
        assertNotNull(find(tools.requireView(), activity.getString(R.string.battery)));
    }

    @Test
    public void ignoredAppsAreAddedWithThePickerAndRemovedFromTheirSelectionBar() throws Exception {
        for (String[] app : new String[][] {{"com.example.cam", "Cam"}, {"com.example.notes", "Notes"}, {"com.example.maps", "Maps"}}) {
            launchable(install(app[0], app[1]));
        }
        // Usage access is allowed here, which makes the running apps screen list the launchable
        // apps.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.AppOpsManager.class)).setMode(
                "android:get_usage_stats", Process.myUid(), "flar2.appdashboard", android.app.AppOpsManager.MODE_ALLOWED);
        Fragment running = openTool(R.string.running_apps, R.id.runningFragment);
        assertTrue(running.requireActivity().onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL,
                new org.robolectric.fakes.RoboMenuItem(R.id.action_ignored_apps)));
        idle();
        flar2.appdashboard.ignoredApps.IgnoredAppsFragment ignored = (flar2.appdashboard.ignoredApps.IgnoredAppsFragment)
                running.getParentFragment().getChildFragmentManager().getPrimaryNavigationFragment();
        ignored.fab.performClick();
        idle();
        // The picker is a DialogFragment that the ignored apps screen shows under the tag "TAG";
        // its rows live in the dialog's own window, not in the activity's.
        androidx.fragment.app.DialogFragment picker = (androidx.fragment.app.DialogFragment) ignored.getParentFragmentManager().findFragmentByTag("TAG");
        View dialog = picker.getDialog().getWindow().getDecorView();
        tick(dialog, "Cam", false);
        tick(dialog, "Notes", false);
        click(find(dialog, ignored.getString(R.string.add_apps)));
        // Adding stores the ticked packages as a set under "ppia", so order does not matter.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("com.example.cam", "com.example.notes")), FeatureFlags.getStringSet("ppia"));
        // The list opens with nothing selected; a ticked app brings up the Remove bar.
        assertEquals(View.GONE, ignored.actionModeView.getVisibility());
        tick(ignored.requireView(), "Notes", false);
        // Ticking one row brings up the bar that holds Remove.
        assertEquals(View.VISIBLE, ignored.actionBarView.getVisibility());
        click(find(ignored.actionBarView, ignored.getString(R.string.remove)));
        // Only the unticked Cam remains after Remove, and the bar hides again.
        assertEquals(java.util.Collections.singleton("com.example.cam"), FeatureFlags.getStringSet("ppia"));
        assertEquals(View.GONE, ignored.actionBarView.getVisibility());
    }

    /** The settings, opened from the tools tab's toolbar item (menu_tools). */
    SettingsFragment openSettings() throws Exception {
        MainActivity activity = launch();
        NavHostFragment host = tab(activity, R.id.action_tools);
        Fragment tools = host.getChildFragmentManager().getPrimaryNavigationFragment();
        androidx.appcompat.widget.Toolbar toolbar = tools.requireView().findViewById(R.id.toolbar);
        // performIdentifierAction runs the item's handler just as a tap on the toolbar item would;
        // true means it was handled.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0));
        idle();
        assertEquals(R.id.settingsFragment, host.getNavController().getCurrentDestination().getId());
        return (SettingsFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Taps the settings row with the given title. */
    static void tapSetting(SettingsFragment settings, String title) throws Exception {
        androidx.recyclerview.widget.RecyclerView list = settings.getListView();
        View row = null;
        // The preference list is a RecyclerView that binds only rows near the screen, so each
        // position is scrolled to and searched in turn, stopping at the first match or after the
        // last item.
        for (int i = 0; row == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            row = find(list, title);
        }
        assertNotNull("row " + title, row);
        click(row);
    }

    @Test
    public void withShizukuTheTaskManagerDropsTheRowOfAnAppWhoseProcessEnded() throws Exception {
        // Shizuku is delivered and "ps" is set before the screen opens, so the sampler reads
        // processes through the Shizuku service.
        shizukuhost.ShizukuHost.deliver(RuntimeEnvironment.getApplication(), 13, true);
        FeatureFlags.putBoolean("ps", true);
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(install("com.example.cam", "Cam"), 0);
        // A fixed uid is given to Cam, so that a real process running under that uid maps back to
        // the app.
        info.applicationInfo.uid = 10123;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // The app's process, under its uid: it takes some CPU time (the sampler leaves out processes
        // with none), then sleeps.
        java.lang.Process cam = new ProcessBuilder("/usr/bin/setpriv", "--reuid=10123", "--regid=10123", "--clear-groups",
                "/bin/sh", "-c", "i=0; while [ $i -lt 100000 ]; do i=$((i+1)); done; exec /usr/bin/sleep 600").start();
        try {
            Fragment tasks = openTool(R.string.task_manager, R.id.taskManagerFragment);
            // Each round advances the main clock by one second so the sampler's timer fires, then
            // lets its results land, for at most 30 rounds.
            for (int i = 0; i < 30 && find(tasks.requireView(), "Cam") == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
                idle();
            }
            assertNotNull(find(tasks.requireView(), "Cam"));
            // Killing the process and waiting for it means the next samples no longer find the
            // uid's process.
            cam.destroy();
            cam.waitFor();
            for (int i = 0; i < 30 && find(tasks.requireView(), "Cam") != null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
                idle();
            }
            assertEquals(null, find(tasks.requireView(), "Cam"));
        } finally {
            // The process is destroyed again in case an assertion failed first; destroying a
            // finished process has no effect.
            cam.destroy();
            rikka.shizuku.Shizuku.onBinderReceived(null, RuntimeEnvironment.getApplication().getPackageName());
        }
    }

    @Test
    public void aTrustedAppLeavesTheHighRiskListAndTheTrustedAppsListFollowsEachAddAndRemove() throws Exception {
        for (String[] app : new String[][] {{"com.example.maps", "Maps"}, {"com.example.chat", "Chat"}, {"com.example.mail", "Mail"}}) {
            // All three apps are granted CAMERA and installed as in install(), so each shows on
            // the high risk list.
            install(app[0], app[1], "android.permission.CAMERA");
            PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(app[0], 0);
            info.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        Fragment summary = openTool(R.string.permissions, R.id.permissionsSummaryFragment);
        // The count is taken once Mail, the last one installed, is listed, so all three are
        // included.
        int highRisk = groupApps(summary, "HIGH_RISK", "com.example.mail").size();
        // The high risk card opens the list of those apps in the same navigation host.
        click(summary.requireView().findViewById(R.id.high_risk));
        NavHostFragment host = (NavHostFragment) summary.getParentFragment();
        flar2.appdashboard.permissionsSummary.apps.AppsFragment risky =
                (flar2.appdashboard.permissionsSummary.apps.AppsFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        tick(risky.requireView(), "Chat", false);
        // Each reason under a row reads as words: the group's label and the installer tag's text.
        View mail = find(risky.requireView(), "Mail");
        // Climb from Mail's label to the row that holds the reasons text.
        while (mail.findViewById(R.id.desc) == null) {
            mail = (View) mail.getParent();
        }
        // One reason per line, e.g. "Camera" and the unknown installer text, since the fake apps
        // have no installer.
        List<String> reasons = java.util.Arrays.asList(((TextView) mail.findViewById(R.id.desc)).getText().toString().split("\n"));
        assertTrue(reasons.toString(), reasons.contains("Camera") && reasons.contains(risky.getString(R.string.unknown_installer)));
        // Trusted, the app leaves the high risk list.
        click(find(risky.actionBarView, risky.getString(R.string.trust)));
        for (int i = 0; i < 100 && find(risky.requireView(), "Chat") != null; i++) {
            idle();
        }
        assertEquals(null, find(risky.requireView(), "Chat"));
        // On this list the settings toolbar item opens the same fragment class in trusted mode.
        assertTrue(risky.toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0));
        idle();
        flar2.appdashboard.permissionsSummary.apps.AppsFragment trusted =
                (flar2.appdashboard.permissionsSummary.apps.AppsFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(trusted.trustedMode);
        trusted.requireView().findViewById(R.id.fab).performClick();
        // The fab builds a multi-choice AlertDialog, which the fragment keeps in its dialog field.
        androidx.appcompat.app.AlertDialog dialog = trusted.dialog;
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            // Items are matched by their label string; clicking Mail checks it before the positive
            // button confirms.
            if ("Mail".equals(dialog.getListView().getItemAtPosition(i).toString())) {
                dialog.getListView().performItemClick(null, i, i);
            }
        }
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The added app is listed (tick waits for its row); removed, it leaves the list.
        tick(trusted.requireView(), "Mail", false);
        click(find(trusted.actionBarView, trusted.getString(R.string.remove)));
        // After Remove only Chat, trusted earlier, is left in "ppts".
        assertEquals(java.util.Collections.singleton("com.example.chat"), FeatureFlags.getStringSet("ppts"));
        for (int i = 0; i < 100 && find(trusted.requireView(), "Mail") != null; i++) {
            idle();
        }
        assertEquals(null, find(trusted.requireView(), "Mail"));
        assertNotNull(find(trusted.requireView(), "Chat"));
        // Back on the summary, the high risk card counts the trusted app no more.
        for (int i = 0; i < 2; i++) {
            summary.requireActivity().getOnBackPressedDispatcher().onBackPressed();
            idle();
        }
        // With 3 apps counted earlier, the card must now read "2 " followed by the apps text.
        assertEquals((highRisk - 1) + " " + summary.getString(R.string.apps), ((TextView) summary.requireView().findViewById(R.id.high_risk_count)).getText().toString());
    }

    @Test
    public void supportOpensThePurchaseScreenForAnUnpaidUser() throws Exception {
        SettingsFragment settings = openSettings();
        tapSetting(settings, "Support");
        // Support starts PaywallActivity, as expected for a user who has not paid.
        assertEquals(new ComponentName(settings.requireContext(), PaywallActivity.class),
                shadowOf(settings.requireActivity()).getNextStartedActivity().getComponent());
    }

    @Test
    public void theBackupDirectoryRowAsksForAFolderAndStoresIt() throws Exception {
        SettingsFragment settings = openSettings();
        tapSetting(settings, settings.getString(R.string.backup_directory));
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(settings.requireActivity()).getNextStartedActivityForResult();
        // The folder picker is the document tree chooser.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        // A tree URI for external storage; its decoded path is "/tree/primary:Backups", which is
        // what the summary must show.
        android.net.Uri folder = android.provider.DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:Backups");
        shadowOf(settings.requireActivity()).receiveResult(picker.intent, android.app.Activity.RESULT_OK, new Intent().setData(folder));
        idle();
        // The full URI string is stored under "pbdsfs", while the summary shows only its path.
        assertEquals(folder.toString(), FeatureFlags.getString("pbdsfs"));
        assertEquals(folder.getPath(), settings.findPreference("pbdsfs").getSummary().toString());
    }

    @Test
    public void anAppExcludedInTheSettingsKeepsItsBackupsPastTheLimit() throws Exception {
        BackupsTabTest device = new BackupsTabTest();
        // BackupsTabTest prepares the document tree and its backing folder.
        device.storage();
        String notes = "com.example.notes";
        BackupsTabTest.install(temp, notes, "Notes", 42, "4.2");
        install("com.example.cam", "Cam");
        install("com.example.maps", "Maps");
        SettingsFragment settings = openSettings();
        MainActivity activity = (MainActivity) settings.requireActivity();
        // The backup tree is handed to the activity under request code 329, as the folder picker's
        // result would be.
        activity.onActivityResult(329, android.app.Activity.RESULT_OK, new Intent().setData(device.tree));
        tapSetting(settings, "Excluded apps");
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        android.widget.ListView apps = dialog.getListView();
        for (int i = 0; i < apps.getCount(); i++) {
            // Notes is checked by its label in the excluded apps dialog; the other apps stay
            // unchecked.
            if ("Notes".equals(apps.getItemAtPosition(i).toString())) {
                apps.performItemClick(null, i, i);
            }
        }
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The excluded set is stored under "pbmbl".
        assertEquals(java.util.Collections.singleton(notes), FeatureFlags.getStringSet("pbmbl"));

        // One backup kept per app: the excluded app's earlier version stays.
        FeatureFlags.setInt(1, "pbm");
        BackupsTabTest.backUp(activity, notes);
        BackupsTabTest.install(temp, notes, "Notes", 43, "4.3");
        BackupsTabTest.backUp(activity, notes);
        // Two version folders remain for Notes even with "pbm" at 1, because the excluded app is
        // outside the limit.
        assertEquals(2, new File(device.folder, notes).listFiles(File::isDirectory).length);
    }

    @Test
    public void recommendationsShowTheDismissedExploreCardsAgain() throws Exception {
        for (String hidden : new String[] {"phr", "phs", "phnc", "phdm2"}) {
            // All four flags start as true.
            FeatureFlags.putBoolean(hidden, true);
        }
        tapSetting(openSettings(), "Recommendations");
        for (String hidden : new String[] {"phr", "phs", "phnc", "phdm2"}) {
            // Tapping the row resets every one of them to false; the flag name is given as the
            // failure message.
            assertFalse(hidden, FeatureFlags.getBoolean(hidden));
        }
    }

    @Test
    public void anApkChosenInTheApkAnalyzerOpensItsDetails() throws Exception {
        File apk = apk("com.example.weather");
        MainActivity activity = launch();
        NavHostFragment host = tab(activity, R.id.action_tools);
        Fragment tools = host.getChildFragmentManager().getPrimaryNavigationFragment();
        click(find(tools.requireView(), activity.getString(R.string.apk_analyzer)));
        org.robolectric.shadows.ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // The picked APK comes back as the result's data, just like a single pick for install.
        shadowOf(activity).receiveResult(chooser.intent, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(apk)));
        idle();
        assertEquals(R.id.apkDetailFragment, host.getNavController().getCurrentDestination().getId());
        Fragment details = host.getChildFragmentManager().getPrimaryNavigationFragment();
        View name = null;
        // The details fill in from background parsing, so the loop waits for the package name
        // text.
        for (int i = 0; i < 50 && name == null; i++) {
            idle();
            name = find(details.requireView(), "com.example.weather");
        }
        assertNotNull(name);
    }

    @Test
    public void theCarouselWidgetsHeaderOpensTheNewAndUpdatedScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StartTest.signApp(context);
        // The app is installed through WorkersAndWidgetsTest's helper, whose arguments 900 and 1
        // feed that helper.
        WorkersAndWidgetsTest.install("com.example.alpha", "Alpha", 900, 1);
        int id = WorkersAndWidgetsTest.placeAndConfigure(flar2.appdashboard.widgets.recentCarousel.RecentAppsCarouselWidget.class,
                flar2.appdashboard.widgets.recentCarousel.RecentAppsCarouselWidgetConfigureActivity.class, R.id.widget_filter_updated);
        // The header click on the rendered widget starts an activity, which Robolectric queues
        // rather than running.
        shadowOf(android.appwidget.AppWidgetManager.getInstance(context)).getViewFor(id).findViewById(R.id.widget_header).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The queued intent starts MainActivity and the controller is kept in started, so the
        // @After method closes it.
        started = Robolectric.buildActivity(MainActivity.class, opened).setup();
        idle();
        boolean shown = false;
        for (Fragment f : started.get().getSupportFragmentManager().getFragments()) {
            // Only the primary fragment of each NavHostFragment is checked, and it must be
            // resumed, not merely created.
            Fragment screen = f instanceof NavHostFragment ? f.getChildFragmentManager().getPrimaryNavigationFragment() : null;
            shown |= screen instanceof flar2.appdashboard.newAndUpdated.NewAndUpdateFragment && screen.isResumed();
        }
        assertTrue(shown);
    }

    @Test
    public void theThemeSettingIsStoredAndSetsNightMode() throws Exception {
        SettingsFragment settings = openSettings();
        MainActivity activity = (MainActivity) settings.requireActivity();
        ListPreference theme = settings.findPreference("pt");
        String dark = activity.getString(R.string.dark);
        // callChangeListener followed by setValue follows the path the preference takes on a user
        // choice, where the value is stored only if the listener accepts it.
        if (theme.callChangeListener(dark)) {
            theme.setValue(dark);
        }
        idle();
        assertEquals(dark, FeatureFlags.getString("pt"));
        // Choosing dark must also set AppCompat's default night mode to yes.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        SettingsFragment settings = openSettings();
        MainActivity activity = (MainActivity) settings.requireActivity();
        androidx.appcompat.widget.Toolbar toolbar = settings.requireView().findViewById(R.id.toolbar);
        // The about screen opens from the settings toolbar, through the same
        // performIdentifierAction path.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_about, 0));
        idle();
        View version = activity.findViewById(R.id.app_version);
        assertEquals(activity.getString(R.string.version) + " 3.19", ((TextView) version).getText().toString());
        activity.findViewById(R.id.help).performClick();
        // The help button starts an ACTION_VIEW intent for the help page.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://app.example/appdashboard/help", page.getDataString());
    }

    @Test
    public void theAppSubtitleSettingSwitchesLabelsToPackageNames() throws Exception {
        SettingsFragment settings = openSettings();
        MainActivity activity = (MainActivity) settings.requireActivity();
        ListPreference subtitle = settings.findPreference("palss");
        // Both choices are tried in turn, first name and then package name.
        for (String choice : new String[] {activity.getString(R.string.name), activity.getString(R.string.package_name)}) {
            if (subtitle.callChangeListener(choice)) {
                subtitle.setValue(choice);
            }
            idle();
            assertEquals(choice, FeatureFlags.getString("palss"));
            // "pals" follows the choice: it is true only for the package name choice.
            assertEquals(choice.equals(activity.getString(R.string.package_name)), FeatureFlags.getBoolean("pals"));
        }
    }

    @Test
    public void theDailyWorkerClearsALargeCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File cached = new File(context.getCacheDir(), "thumbs/icon.png");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        ApplicationInfo app = context.getPackageManager().getApplicationInfo("flar2.appdashboard", 0);
        StorageStats stats = new StorageStats();
        // The cache size is set to 100_000_001 bytes and registered for this package's storage
        // UUID and user, where the worker looks it up.
        stats.cacheBytes = 100_000_001L;
        shadowOf(context.getSystemService(StorageStatsManager.class))
                .addStorageStats(app.storageUuid, app.packageName, Process.myUserHandle(), stats);
        OneTimeWorkRequest request = OneTimeWorkRequest.from(AppDashWorker.class);
        // get() blocks until the request is queued, not until it has run.
        WorkManager.getInstance(context).enqueue(request).getResult().get();
        WorkInfo.State state = null;
        // Polls every 20 ms for at most 100 rounds until the work reaches a finished state,
        // running posted main-thread work in between.
        for (int i = 0; i < 100 && (state == null || !state.isFinished()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            state = WorkManager.getInstance(context).getWorkInfoById(request.getId()).get().getState();
        }
        assertEquals(WorkInfo.State.SUCCEEDED, state);
        // The worker deleted the nested file in the cache folder.
        assertFalse(cached.exists());
    }

    @Test
    public void theDailyWorkerFailsWhenItsStorageStatsCannotBeRead() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // No storage stats are registered here, so the worker's lookup finds nothing for this app.
        OneTimeWorkRequest request = OneTimeWorkRequest.from(AppDashWorker.class);
        WorkManager.getInstance(context).enqueue(request).getResult().get();
        WorkInfo.State state = null;
        for (int i = 0; i < 100 && (state == null || !state.isFinished()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            state = WorkManager.getInstance(context).getWorkInfoById(request.getId()).get().getState();
        }
        // Missing stats end the work as FAILED rather than SUCCEEDED.
        assertEquals(WorkInfo.State.FAILED, state);
    }

    @Test
    public void thePurchaseScreenBeforeExpiryOffersToSkip() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Started without the "bmt" extra, the screen shows the offer that has not expired.
        PaywallActivity paywall = Robolectric.buildActivity(PaywallActivity.class,
                new Intent(context, PaywallActivity.class)).setup().get();
        idle();
        assertEquals(View.VISIBLE, paywall.findViewById(R.id.skip).getVisibility());
        assertEquals(View.GONE, paywall.findViewById(R.id.paywall_expired_msg).getVisibility());
        // The app component's holder state is FALSE, so the app stays unpaid.
        assertEquals(Boolean.FALSE, ((TaggedHolder) ((MainApp) context).appComponent.holder).state().getValue());
    }

    @Test
    public void theReceiversTakeTheirBroadcastsAndDoNothing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName());
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.example.cam"));
        // A non-empty query shows each receiver is registered in the manifest for its action.
        assertFalse(context.getPackageManager().queryBroadcastReceivers(boot, 0).isEmpty());
        assertFalse(context.getPackageManager().queryBroadcastReceivers(added.setPackage(context.getPackageName()), 0).isEmpty());
        androidx.work.WorkQuery all = androidx.work.WorkQuery.Builder
                .fromStates(java.util.Arrays.asList(WorkInfo.State.values())).build();
        idle();
        // Every WorkInfo in every state is counted before the broadcasts, after one idle() so that
        // launch-time work is already included.
        int work = WorkManager.getInstance(context).getWorkInfos(all).get().size();
        // Each receiver is run twice: once by a direct onReceive call, and once through
        // sendBroadcast to its registered filter.
        new BootReceiver().onReceive(context, boot);
        new AppReceiver().onReceive(context, added);
        context.sendBroadcast(boot);
        context.sendBroadcast(added);
        idle();
        // Both receivers' onReceive is empty in this build: no work is scheduled by them.
        assertEquals(work, WorkManager.getInstance(context).getWorkInfos(all).get().size());
    }

    @Test
    public void thePurchaseScreenShowsTheExpiredOfferAndStaysUnpaid() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PaywallActivity paywall = Robolectric.buildActivity(PaywallActivity.class,
                new Intent(context, PaywallActivity.class).putExtra("bmt", true)).setup().get();
        idle();
        assertEquals(context.getString(R.string.paywall_title_expired),
                ((TextView) paywall.findViewById(R.id.paywall_title)).getText().toString());
        assertEquals(View.VISIBLE, paywall.findViewById(R.id.paywall_expired_msg).getVisibility());
        // In the expired state the continue button is disabled.
        assertFalse(paywall.continueButton.isEnabled());
        TaggedHolder holder = (TaggedHolder) ((MainApp) context).appComponent.holder;
        assertEquals(Boolean.FALSE, holder.state().getValue());
    }
}
