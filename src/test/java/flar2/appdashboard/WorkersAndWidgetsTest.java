/*
 * Robolectric tests that drive the app's settings screen, WorkManager workers, home screen
 * widgets, Glide icon loading and content providers, either through a launched MainActivity or
 * directly through the application context. Before each test, freshPreferences waits for the app's
 * thread pool to drain, points AppPrefs at this test's preferences, clears the repository
 * singletons and closes the tag database. After each test, the After methods restore the default
 * locale, tear down any launched activity and kill the stub store process. Helpers launch the
 * activity, pump the main looper, reach SettingsFragment through the apps tab, install fake
 * packages, bind and confirm widgets, and run workers to completion. Work finishes on background
 * threads, so many assertions poll in bounded loops instead of checking once.
 */
package flar2.appdashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppPrefs;
import unnamed.FeatureFlags;
import unnamed.LocaleAwareActivity;

/** Settings read elsewhere, the workers, the widgets, the Glide module and the proxy providers. */
@RunWith(RobolectricTestRunner.class)
public class WorkersAndWidgetsTest {

    /**
     * Controller of the MainActivity built by launch(); it stays null in tests that never launch,
     * and closeTheActivity uses it to end the activity's lifecycle.
     */
    private org.robolectric.android.controller.ActivityController<MainActivity> started;
    /**
     * Captured when JUnit creates the test instance, before any test body runs, so a test that
     * switches the default locale can have it put back in closeTheActivity.
     */
    private final Locale locale = Locale.getDefault();

    /**
     * Runs before every test. The loop polls at most 500 times with a 20 ms sleep, about 10
     * seconds, and stops as soon as the pool has no running task and an empty queue. If the wait
     * runs out it carries on without failing.
     */
    @Before
    public void freshPreferences() throws Exception {
        // The last test's background work on the app's pool (a list load opening the database) ends
        // before the database is closed: closing it while it opens deadlocks Room.
        for (int i = 0; i < 500 && (flar2.appdashboard.MainApp.threadPool.getActiveCount() > 0
                || !flar2.appdashboard.MainApp.threadPool.getQueue().isEmpty()); i++) {
            Thread.sleep(20);
        }
        // AppPrefs keeps the first application's preferences in a static; each test has its own.
        AppPrefs.preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Dropping the cached instances makes the next getInstance call build a new object in this
        // test instead of reusing one that holds the previous test's state.
        unnamed.AppInfoRepository.instance = null;
        unnamed.PermissionScanner.instance = null;
        // Comes after the pool wait on purpose, so no list load is still opening the database when
        // it is closed.
        flar2.appdashboard.tags.TagDatabase.closeDatabase();
    }

    /**
     * Runs after every test, including failed ones, so the locale and the activity do not leak
     * into the next test.
     */
    @After
    public void closeTheActivity() {
        Locale.setDefault(locale);
        // Skips a controller whose activity is already destroyed, so the pause, stop and destroy
        // sequence is not replayed on it; the apps-first test destroys its first activity itself.
        if (started != null && !started.get().isDestroyed()) {
            started.pause().stop().destroy();
        }
    }

    /**
     * Launches MainActivity the way the launcher does and keeps its controller in started for
     * teardown and for tests that read the activity afterwards.
     */
    MainActivity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StartTest.signApp(context);
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() drives the activity through create, start, post-create, resume and visible in
        // one call.
        started = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        // Lets the work that the launch posted to the main looper, and results posted back from
        // background threads, run before the caller inspects the activity.
        idle();
        return started.get();
    }

    /**
     * Each of the 20 rounds sleeps 20 ms and then runs everything queued on the paused main
     * looper, about 400 ms in all. The sleep gives background threads time to post results, and
     * the next round runs them.
     */
    static void idle() throws Exception {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The settings screen, opened from the apps tab's own navigation action. */
    SettingsFragment settings() throws Exception {
        // Launches a fresh activity, so each call to settings() also replaces started.
        MainActivity activity = launch();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_apps);
        idle();
        // Picks the NavHostFragment whose graph id equals the apps tab's menu item id; the code
        // relies on each tab's graph sharing its item's id.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NavHostFragment && ((NavHostFragment) f).getNavController().getGraph().getId() == R.id.action_apps) {
                ((NavHostFragment) f).getNavController().navigate(R.id.action_apps_to_settingsFragment);
                idle();
                // After navigating, the settings screen is the host's primary navigation fragment.
                // The cast fails if navigation did not reach SettingsFragment.
                return (SettingsFragment) f.getChildFragmentManager().getPrimaryNavigationFragment();
            }
        }
        // Reached only when no NavHostFragment carries the apps graph, for example if the tab did
        // not open.
        throw new AssertionError("no apps tab");
    }

    /** Chooses a value as a tap in the list dialog does. */
    static void choose(ListPreference preference, String value) throws Exception {
        // Mirrors Preference's own rule that a change listener returning false vetoes the new
        // value, so setValue runs only when the listener accepts it.
        if (preference.callChangeListener(value)) {
            preference.setValue(value);
        }
        idle();
    }

    /**
     * get() blocks on the ListenableFuture. The result is null when the unique work was never
     * enqueued, otherwise it is the list's last entry.
     */
    static WorkInfo autoBackup(Context context) throws Exception {
        List<WorkInfo> work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("flar2.appdashboard.AUTOBACKUP").get();
        return work.isEmpty() ? null : work.get(work.size() - 1);
    }

    @Test
    public void theLanguageSettingIsStoredAndTheAppRestartsInIt() throws Exception {
        SettingsFragment settings = settings();
        MainActivity activity = started.get();
        // Clears activities the launch already started, so the next getNextStartedActivity returns
        // the restart intent.
        shadowOf(activity).clearNextStartedActivities();
        choose(settings.findPreference("pl"), "pt_BR");
        assertEquals("pt_BR", FeatureFlags.getString("pl"));
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // Uses exact equality, so an extra flag on the restart intent also fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, restart.getFlags());
        // The new MainActivity reads the stored language as it attaches its context.
        assertEquals(new Locale("pt", "BR"), LocaleAwareActivity.getSavedLocale());
    }

    @Test
    public void theAutoBackupScheduleIsQueuedAndDroppedWhenBackingUpOnUpdates() throws Exception {
        FeatureFlags.putBoolean("pr", true); // the schedule items show in root mode
        // Stored before the settings screen opens, so the screen and the scheduled work see one
        // selected package.
        FeatureFlags.putStringSet("abl", new java.util.HashSet<>(java.util.Arrays.asList("com.example.cam")));
        SettingsFragment settings = settings();
        Context context = settings.requireContext();
        ListPreference when = settings.findPreference("pbab");
        Preference schedule = settings.findPreference("pbabs");
        // The schedule item stays disabled until the backup mode is Scheduled.
        assertFalse(schedule.isEnabled());
        choose(when, "Scheduled");
        assertTrue(schedule.isEnabled());
        assertTrue(settings.findPreference("pbbo").isVisible()); // the app is not exempt from battery optimisation

        // The schedule click first opens a list dialog of days and then a time picker. The test
        // taps the first day, confirms, then sets 2:30 and confirms the picker.
        schedule.performClick();
        idle();
        AlertDialog days = (AlertDialog) ShadowDialog.getLatestDialog();
        days.getListView().performItemClick(null, 0, 0);
        days.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(2, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After both dialogs are confirmed, the unique work must exist, be waiting, and carry the
        // same string as a tag as its unique name.
        WorkInfo queued = autoBackup(context);
        assertNotNull(queued);
        assertEquals(WorkInfo.State.ENQUEUED, queued.getState());
        assertTrue(queued.getTags().contains("flar2.appdashboard.AUTOBACKUP"));
        // The summary is checked with endsWith and a 12-hour form of the time chosen above.
        assertTrue(settings.getBackupScheduleSummary().endsWith("2:30 AM"));

        // Chooses the entry by its displayed string value from resources, not by a fixed literal.
        choose(when, context.getString(R.string.when_updated));
        // The same unique work is now cancelled, not removed, so autoBackup still returns it.
        assertEquals(WorkInfo.State.CANCELLED, autoBackup(context).getState());
        assertFalse(schedule.isEnabled());
        assertFalse(settings.findPreference("pbbo").isVisible());
    }

    /** Enqueues a worker as the app does and waits for WorkManager to finish it. */
    static WorkInfo.State runWorker(Class<? extends androidx.work.ListenableWorker> worker) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        androidx.work.OneTimeWorkRequest request = androidx.work.OneTimeWorkRequest.from(worker);
        // Waiting on the enqueue operation's result makes sure the request is recorded before
        // getWorkInfoById looks it up.
        WorkManager.getInstance(context).enqueue(request).getResult().get();
        for (int i = 0; i < 200; i++) {
            WorkInfo.State state = WorkManager.getInstance(context).getWorkInfoById(request.getId()).get().getState();
            if (state.isFinished()) {
                return state;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError(worker.getSimpleName() + " did not finish");
    }

    /**
     * JUnit creates this folder before each test and deletes it afterwards, so every stub store
     * gets its own empty directory of pages.
     */
    @org.junit.Rule
    public org.junit.rules.TemporaryFolder temp = new org.junit.rules.TemporaryFolder();
    /**
     * Process of the stub store started by startStore. stopTheStore destroys it after each test
     * that set it.
     */
    private Process store;

    @After
    public void stopTheStore() {
        if (store != null) {
            store.destroy();
        }
    }

    /** Starts stubs/playstore on loopback with one app page and points the app's store setting at it. */
    void startStore(String pkg, String name, String icon, String summary) throws Exception {
        // Writes one page as <pkg>.json holding the name, icon and summary keys into a fresh
        // folder, then starts the Python stub server on that folder.
        java.io.File apps = temp.newFolder("store");
        org.json.JSONObject app = new org.json.JSONObject().put("name", name).put("icon", icon).put("summary", summary);
        java.nio.file.Files.write(new java.io.File(apps, pkg + ".json").toPath(), app.toString().getBytes("UTF-8"));
        store = new ProcessBuilder("python3", "stubs/playstore/server.py", apps.getPath()).redirectErrorStream(true).start();
        // readLine blocks until the server prints its first line. Because stderr is merged into
        // stdout, a startup error becomes that line and shows up as the assertion message.
        String first = new java.io.BufferedReader(new java.io.InputStreamReader(store.getInputStream())).readLine();
        assertTrue(first, first != null && first.startsWith("PORT "));
        FeatureFlags.putString("psu", "http://127.0.0.1:" + first.substring(5).trim());
    }

    /**
     * Reads the appdata table directly through Room's open helper and returns name, icon URL and
     * summary for the package's first row, or null when it has no row.
     */
    static String[] appData(String pkg) {
        android.database.Cursor c = flar2.appdashboard.tags.TagDatabase.getInstance(RuntimeEnvironment.getApplication())
                .getOpenHelper().getReadableDatabase()
                .query("SELECT appname, iconurl, summary FROM appdata WHERE packagename = ?", new Object[] {pkg});
        try {
            return c.moveToFirst() ? new String[] {c.getString(0), c.getString(1), c.getString(2)} : null;
        } finally {
            c.close();
        }
    }

    @Test
    public void theStoreDataWorkerWritesTheStorePageOfAQueuedApp() throws Exception {
        // Cleared so that getInstance builds a repository inside this test, after the store
        // address is set.
        unnamed.PlayDataRepository.instance = null;
        startStore("com.example.notes", "Notes & Lists", "http://127.0.0.1/icons/notes.png", "Write notes.");
        unnamed.PlayDataRepository.getInstance(RuntimeEnvironment.getApplication()).addEntry("com.example.notes");
        // The worker must report success first. The row is then polled up to 100 times at 50 ms,
        // about 5 seconds, in case the write lands after the worker reports.
        assertEquals(WorkInfo.State.SUCCEEDED, runWorker(flar2.appdashboard.playData.PlayDataRefreshWorker.class));
        String[] row = null;
        for (int i = 0; i < 100 && row == null; i++) {
            Thread.sleep(50);
            row = appData("com.example.notes");
        }
        assertNotNull(row);
        // Joining with a pipe checks all three columns, in order, in one assertion.
        assertEquals("Notes & Lists|http://127.0.0.1/icons/notes.png|Write notes.", String.join("|", row));
    }


    /** Installs an app for the run, installed and last updated the given hours ago. */
    static String install(String pkg, String label, long installedHoursAgo, long updatedHoursAgo) {
        // Builds a minimal installed, enabled package for Robolectric's package manager. Hours
        // become milliseconds at 3,600,000 per hour, so 900 hours ago is about 37.5 days back.
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.0";
        info.firstInstallTime = System.currentTimeMillis() - installedHoursAgo * 3_600_000L;
        info.lastUpdateTime = System.currentTimeMillis() - updatedHoursAgo * 3_600_000L;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = "/data/app/" + pkg + "/base.apk";
        info.applicationInfo.enabled = true;
        // Installing a package name that is already present replaces it, which the system-apps
        // test relies on.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return pkg;
    }

    /**
     * Static, so widget ids keep rising from 40 across every test in this JVM and no two placed
     * widgets share an id.
     */
    private static int nextWidgetId = 40;

    /** A widget of the provider placed on the home screen, and its configure screen confirmed with the filter. */
    static int placeAndConfigure(Class<? extends android.appwidget.AppWidgetProvider> provider,
            Class<? extends android.app.Activity> configure, int filter) throws Exception {
        // Binds a new id to the provider, opens its configure activity with the configure action
        // and that id, checks the given filter radio button, and confirms. The helper then
        // requires RESULT_OK and a finishing screen before returning the id.
        Context context = RuntimeEnvironment.getApplication();
        int id = nextWidgetId++;
        shadowOf(android.appwidget.AppWidgetManager.getInstance(context)).bindAppWidgetId(id, new android.content.ComponentName(context, provider));
        Intent intent = new Intent(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(context, configure).putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        android.app.Activity screen = Robolectric.buildActivity(configure, intent).setup().get();
        ((android.widget.RadioGroup) screen.findViewById(R.id.widget_filter_group)).check(filter);
        screen.findViewById(R.id.widget_config_confirm).performClick();
        idle();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        return id;
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView.
     */
    static String text(android.view.View widget, int id) {
        return ((android.widget.TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void theCarouselWidgetShowsTheRecentlyUpdatedAppsAndRotates() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Fresh was installed and last updated 2 hours ago. Alpha and Beta were installed 900
        // hours ago and updated 1 and 3 hours ago.
        install("com.example.fresh", "Fresh", 2, 2);
        install("com.example.alpha", "Alpha", 900, 1);
        install("com.example.beta", "Beta", 900, 3);
        // The updated-only filter keeps Alpha and Beta and leaves out Fresh, which was never
        // updated after install.
        int id = placeAndConfigure(flar2.appdashboard.widgets.recentCarousel.RecentAppsCarouselWidget.class,
                flar2.appdashboard.widgets.recentCarousel.RecentAppsCarouselWidgetConfigureActivity.class, R.id.widget_filter_updated);
        org.robolectric.shadows.ShadowAppWidgetManager widgets = shadowOf(android.appwidget.AppWidgetManager.getInstance(context));
        android.view.View widget = widgets.getViewFor(id);
        assertEquals(context.getString(R.string.widget_updated_only), text(widget, R.id.widget_title));
        // Updated apps only, the latest first: Alpha in the centre, Beta on both sides.
        assertEquals("Alpha Beta Beta", text(widget, R.id.center_name) + " " + text(widget, R.id.left_name) + " " + text(widget, R.id.right_name));

        // One step right moves the centre from index 0, Alpha, to index 1, Beta.
        widget.findViewById(R.id.right_arrow).performClick();
        idle();
        assertEquals("Beta", text(widgets.getViewFor(id), R.id.center_name));
        // The stored index is 1 after one step from 0; a missing entry would read as the default
        // of -1.
        assertEquals(1, context.getSharedPreferences("recent_apps_carousel_widget_prefs", 0).getInt("widget_index_" + id, -1));
    }

    @Test
    public void theCarouselRotatesLeftPastTheFirstAppToTheLast() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Updated 1, 2 and 3 hours ago, the latest first gives the order Alpha, Beta, Gamma at
        // indices 0 to 2.
        install("com.example.alpha", "Alpha", 900, 1);
        install("com.example.beta", "Beta", 900, 2);
        install("com.example.gamma", "Gamma", 900, 3);
        int id = placeAndConfigure(flar2.appdashboard.widgets.recentCarousel.RecentAppsCarouselWidget.class,
                flar2.appdashboard.widgets.recentCarousel.RecentAppsCarouselWidgetConfigureActivity.class, R.id.widget_filter_updated);
        org.robolectric.shadows.ShadowAppWidgetManager widgets = shadowOf(android.appwidget.AppWidgetManager.getInstance(context));
        // Tapping the left preview at index 0 wraps to index 2. Gamma moves to the centre, with
        // Beta at index 1 on the left and Alpha at index 0 on the right.
        widgets.getViewFor(id).findViewById(R.id.left_preview).performClick();
        idle();
        android.view.View widget = widgets.getViewFor(id);
        assertEquals("Gamma Beta Alpha", text(widget, R.id.center_name) + " " + text(widget, R.id.left_name) + " " + text(widget, R.id.right_name));
    }

    @Test
    public void aCarouselWithNoAppsInItsRangeSaysSo() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Installed and updated 900 hours ago, far outside a 7-day range of 168 hours, so the all
        // filter still finds nothing.
        install("com.example.alpha", "Alpha", 900, 900);
        int id = placeAndConfigure(flar2.appdashboard.widgets.recentCarousel.RecentAppsCarouselWidget.class,
                flar2.appdashboard.widgets.recentCarousel.RecentAppsCarouselWidgetConfigureActivity.class, R.id.widget_filter_all);
        android.view.View widget = shadowOf(android.appwidget.AppWidgetManager.getInstance(context)).getViewFor(id);
        assertEquals(android.view.View.VISIBLE, widget.findViewById(R.id.widget_empty).getVisibility());
        assertEquals(android.view.View.GONE, widget.findViewById(R.id.carousel_content).getVisibility());
        // The empty text is formatted with the 7-day range string, although the configure screen
        // was confirmed without touching a range.
        assertEquals(context.getString(R.string.widget_empty_all, context.getString(R.string.widget_range_7d)),
                text(widget, R.id.widget_empty));
    }

    @Test
    public void anEmptyCarouselsSettingsAndRefreshButtonsWork() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Placed with no test package installed, so the carousel starts out empty.
        int id = placeAndConfigure(flar2.appdashboard.widgets.recentCarousel.RecentAppsCarouselWidget.class,
                flar2.appdashboard.widgets.recentCarousel.RecentAppsCarouselWidgetConfigureActivity.class, R.id.widget_filter_updated);
        org.robolectric.shadows.ShadowAppWidgetManager widgets = shadowOf(android.appwidget.AppWidgetManager.getInstance(context));
        widgets.getViewFor(id).findViewById(R.id.widget_settings).performClick();
        // Read from the application's shadow because the settings button starts its activity from
        // the widget, not from a test activity. A null intent still reaches the assertion as a
        // readable mismatch.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(flar2.appdashboard.widgets.recentCarousel.RecentAppsCarouselWidgetConfigureActivity.class.getName(),
                opened == null ? null : opened.getComponent().getClassName());

        install("com.example.alpha", "Alpha", 900, 1);
        widgets.getViewFor(id).findViewById(R.id.widget_refresh).performClick();
        // Refresh may finish off the main thread, so this polls up to 20 idle rounds, about 8
        // seconds, until the carousel content becomes visible.
        for (int i = 0; i < 20 && widgets.getViewFor(id).findViewById(R.id.carousel_content).getVisibility() != android.view.View.VISIBLE; i++) {
            idle();
        }
        assertEquals("Alpha", text(widgets.getViewFor(id), R.id.center_name));
    }

    @Test
    public void theUpdateWidgetListsItsAppsThroughItsRemoteViewsService() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Fresh, installed 2 hours ago and never updated, is new. Alpha, installed long ago and
        // updated an hour ago, is not, so the new-only filter should leave one row.
        install("com.example.fresh", "Fresh", 2, 2);
        install("com.example.alpha", "Alpha", 900, 1);
        int id = placeAndConfigure(flar2.appdashboard.widgets.updatable.UpdateAvailableWidgetProvider.class,
                flar2.appdashboard.widgets.updatable.UpdateAvailableWidgetConfigActivity.class, R.id.widget_filter_new);
        android.view.View widget = shadowOf(android.appwidget.AppWidgetManager.getInstance(context)).getViewFor(id);
        assertEquals(context.getString(R.string.widget_new_only), text(widget, R.id.widget_title));

        // The launcher binds the widget's service with the intent the widget gives its stack.
        Intent bind = new Intent(context, flar2.appdashboard.widgets.updatable.UpdateAvailableWidgetService.class)
                .putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        // Builds the service and asks it for its factory with the same id extra the widget puts on
        // its stack intent.
        android.widget.RemoteViewsService.RemoteViewsFactory rows =
                Robolectric.setupService(flar2.appdashboard.widgets.updatable.UpdateAvailableWidgetService.class).onGetViewFactory(bind);
        // onCreate and then onDataSetChanged follow the order a launcher uses; the rows are loaded
        // only after onDataSetChanged.
        rows.onCreate();
        rows.onDataSetChanged();
        assertEquals(1, rows.getCount());
        assertNotNull(rows.getViewAt(0));
        // Casts to the factory class to read its rows field and check which app the single row
        // holds.
        assertEquals("Fresh", ((unnamed.UpdateAvailableRemoteViewsFactory) rows).rows.get(0).label);

        // The row's icon, as the launcher reads it from the widget's icon provider: a PNG of 56 dp.
        android.net.Uri icon = unnamed.AppBackupHelper.buildIconUri("com.example.fresh", 0);
        // Opens the icon through the content resolver as the launcher would, then decodes the PNG
        // and checks its width is 56.
        try (java.io.InputStream png = context.getContentResolver().openInputStream(icon)) {
            android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeStream(png);
            assertEquals(56, bitmap.getWidth());
        }
        // Serving the icon also leaves a cached PNG under a path that includes the 56 size.
        assertTrue(new java.io.File(context.getCacheDir(), "widget_updatable_icons/stack/56/com.example.fresh.png").isFile());
    }


    @Test
    public void appIconsLoadThroughGlideWithTheAppsModule() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        install("com.example.cam", "Cam", 900, 900);
        // A 48 by 48 solid red bitmap becomes the package's icon, so any centre pixel of the shown
        // drawable tells whether the icon came through.
        android.graphics.Bitmap red = android.graphics.Bitmap.createBitmap(48, 48, android.graphics.Bitmap.Config.ARGB_8888);
        red.eraseColor(android.graphics.Color.RED);
        shadowOf(context.getPackageManager()).setApplicationIcon("com.example.cam",
                new android.graphics.drawable.BitmapDrawable(context.getResources(), red));
        android.widget.ImageView view = new android.widget.ImageView(context);
        // Layout parameters and an explicit layout give the view a fixed 48 by 48 size, so Glide
        // can size its request.
        view.setLayoutParams(new android.view.ViewGroup.LayoutParams(48, 48));
        view.layout(0, 0, 48, 48);
        FeatureFlags.loadIcon(com.bumptech.glide.Glide.with(context), view, "com.example.cam");
        android.graphics.drawable.Drawable shown = null;
        // Polls up to 100 idle rounds, about 40 seconds, until the view shows a BitmapDrawable
        // whose centre pixel at (24, 24) is red.
        for (int i = 0; i < 100 && !(shown instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) shown).getBitmap().getPixel(24, 24) == android.graphics.Color.RED); i++) {
            idle();
            shown = view.getDrawable();
        }
        assertEquals(android.graphics.Color.RED, ((android.graphics.drawable.BitmapDrawable) shown).getBitmap().getPixel(24, 24));
    }


    @Test
    public void theProxyProvidersHoldNoData() throws Exception {
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Every nested class of ProxyContentProvider is registered under "flar2.appdashboard."
        // plus its simple name and exercised through the resolver.
        for (Class<?> provider : com.px.ProxyContentProvider.class.getDeclaredClasses()) {
            String authority = "flar2.appdashboard." + provider.getSimpleName();
            Robolectric.setupContentProvider(provider.asSubclass(android.content.ContentProvider.class), authority);
            android.net.Uri uri = android.net.Uri.parse("content://" + authority + "/any");
            android.content.ContentValues values = new android.content.ContentValues();
            values.put("k", "v");
            // The provider's simple name is the failure message, so a failing query names the
            // nested class.
            assertEquals(provider.getSimpleName(), null, resolver.query(uri, null, null, null, null));
            assertEquals(null, resolver.getType(uri));
            assertEquals(null, resolver.insert(uri, values));
            assertEquals(0, resolver.update(uri, values, null, null));
            assertEquals(0, resolver.delete(uri, null, null));
        }
        // The count of 20 ties the loop to the number of nested classes declared.
        assertEquals(20, com.px.ProxyContentProvider.class.getDeclaredClasses().length);
    }


    @Test
    public void theMaxBackupsSettingIsStoredAndShown() throws Exception {
        SettingsFragment settings = settings();
        Preference max = settings.findPreference("pbm");
        // With no stored value, the summary shows the unlimited string.
        assertEquals(settings.getString(R.string.unlimited), max.getSummary().toString());
        max.performClick();
        idle();
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        // Tapping list position 3 stores 3 and shows "3". For this item the position and the
        // stored value agree.
        choices.getListView().performItemClick(null, 3, 3);
        idle();
        assertEquals(3, FeatureFlags.getInt("pbm"));
        assertEquals("3", max.getSummary().toString());
        // The choice applies on tap alone, with no confirm button, and the dialog closes.
        assertFalse(choices.isShowing());
    }

    /**
     * Reads the repository's current value without observing it. A null value, before any load,
     * yields an empty set; otherwise the package names are collected.
     */
    static java.util.Set<String> listedApps(Context context) {
        java.util.Set<String> apps = new java.util.HashSet<>();
        Object list = unnamed.AppInfoRepository.getInstance(context).getValue();
        for (Object app : list == null ? java.util.Collections.emptyList() : (List<?>) list) {
            apps.add(((unnamed.AppInfo3) app).packageName);
        }
        return apps;
    }

    @Test
    public void theSystemAppsSwitchBringsSystemAppsIntoTheAppList() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        install("com.example.cam", "Cam", 900, 900);
        // Installed first as an ordinary app, then read back, flagged FLAG_SYSTEM and installed
        // again to replace the first entry.
        String system = install("com.example.syscam", "SysCam", 900, 900);
        android.content.pm.PackageInfo info = context.getPackageManager().getPackageInfo(system, 0);
        info.applicationInfo.flags |= android.content.pm.ApplicationInfo.FLAG_SYSTEM;
        shadowOf(context.getPackageManager()).installPackage(info);
        SettingsFragment settings = settings();
        java.util.Set<String> apps = listedApps(context);
        // Waits until the non-system app appears, so the list is known to be loaded before the
        // system app's absence is checked.
        for (int i = 0; i < 100 && !apps.contains("com.example.cam"); i++) {
            idle();
            apps = listedApps(context);
        }
        assertFalse(apps.contains(system));

        // Clicking the switch toggles it on, and the list is then polled until the system app
        // appears.
        settings.findPreference("psnl").performClick();
        for (int i = 0; i < 100 && !apps.contains(system); i++) {
            idle();
            apps = listedApps(context);
        }
        assertTrue(FeatureFlags.getBoolean("psnl"));
        assertTrue(apps.contains(system));
    }


    @Test
    public void theIconProviderRefusesAModeOutsideItsCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        install("com.example.fresh", "Fresh", 2, 2);
        // The mode parameter holds a percent-encoded relative path that would leave the icon
        // cache.
        android.net.Uri outside = android.net.Uri.parse(
                "content://flar2.appdashboard.widgets.updatable.iconprovider/icon/com.example.fresh?mode=..%2F..%2Fshared_prefs&size=56");
        try {
            // If opening succeeds, the stream is closed and the test fails with the served URI.
            context.getContentResolver().openInputStream(outside).close();
            throw new AssertionError("served " + outside);
        } catch (java.io.FileNotFoundException expected) {
            // The provider must refuse with FileNotFoundException, and its message must contain
            // "Invalid mode".
            assertTrue(expected.getMessage(), expected.getMessage().contains("Invalid mode"));
        }
    }

    @Test
    public void anUnknownPackageIsDroppedAndAnUnreachableStoreIsTriedAgain() throws Exception {
        unnamed.PlayDataRepository.instance = null;
        startStore("com.example.notes", "Notes", "", "");
        // The local store is the repository and shadows the field of the same name; the field,
        // reached as this.store, is the stub process.
        unnamed.PlayDataRepository store = unnamed.PlayDataRepository.getInstance(RuntimeEnvironment.getApplication());
        store.addEntry("com.example.unknown");
        // refresh() is called directly, and the table and the pending queue are checked right
        // after it returns.
        store.refresh();
        // The store has no page for it (404): no row, and it is not queued again.
        assertEquals(null, appData("com.example.unknown"));
        assertTrue(store.pending.isEmpty());

        store.addEntry("com.example.notes");
        // waitFor ensures the process has exited and no longer answers before the second refresh.
        this.store.destroy();
        this.store.waitFor();
        store.refresh();
        // The store can't be reached: the package waits for the next refresh.
        assertEquals(null, appData("com.example.notes"));
        assertTrue(store.pending.contains("com.example.notes"));
    }

    @Test
    public void theAutoBackupSwitchQueuesTheNextScheduledRun() throws Exception {
        FeatureFlags.putString("pbab", "Scheduled");
        // One hour before now has already passed today, so the next run falls tomorrow, about 23
        // hours ahead.
        FeatureFlags.putLong("pbabt", System.currentTimeMillis() - 3_600_000L); // passed today: tomorrow
        FeatureFlags.putStringSet("abl", new java.util.HashSet<>(java.util.Arrays.asList("com.example.cam")));
        SettingsFragment settings = settings();
        Context context = settings.requireContext();
        // Nothing is queued before the switch is turned on, even with the schedule and packages
        // stored.
        assertEquals(null, autoBackup(context));
        // Clicking the switch turns it on and should queue the scheduled backup; the loop then
        // waits up to 50 idle rounds, about 20 seconds, for it.
        settings.findPreference("pat").performClick();
        WorkInfo queued = null;
        for (int i = 0; i < 50 && queued == null; i++) {
            idle();
            queued = autoBackup(context);
        }
        assertTrue(FeatureFlags.getBoolean("pat"));
        assertEquals(WorkInfo.State.ENQUEUED, queued.getState());
        assertTrue(queued.getTags().contains("flar2.appdashboard.AUTOBACKUP"));
        // The run waits for the stored time tomorrow, 23 hours from now.
        String id = queued.getId().toString();
        // The WorkSpec is read on a separate thread because Room refuses queries on the main
        // thread by default.
        androidx.work.impl.model.WorkSpec spec = java.util.concurrent.Executors.newSingleThreadExecutor().submit(() ->
                androidx.work.impl.WorkManagerImpl.getInstance(context).getWorkDatabase().workSpecDao().getWorkSpec(id)).get();
        // The delay is tomorrow's run time minus now: 24 hours less 1 hour, less the few
        // milliseconds the test took. It must fall between 22 and 23 hours.
        assertTrue(String.valueOf(spec.initialDelay), spec.initialDelay > 22 * 3_600_000L && spec.initialDelay <= 23 * 3_600_000L);
        // The packages chosen under abl reach the worker as its "packages" input array.
        assertEquals("com.example.cam", String.join(",", spec.input.getStringArray("packages")));
    }

    @Test
    public void theShortcutSettingPinsALauncherShortcut() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        android.content.pm.ShortcutManager shortcuts = context.getSystemService(android.content.pm.ShortcutManager.class);
        // With pinning reported as supported, the shortcut item is shown, and the click can pin a
        // shortcut.
        shadowOf(shortcuts).setIsRequestPinShortcutSupported(true);
        SettingsFragment settings = settings();
        Preference add = settings.findPreference("pcs");
        assertTrue(add.isVisible());
        add.performClick();
        idle();
        // Exactly one shortcut is pinned, with the app's name as its label and MainActivity as its
        // target.
        assertEquals(1, shortcuts.getPinnedShortcuts().size());
        android.content.pm.ShortcutInfo pinned = shortcuts.getPinnedShortcuts().get(0);
        assertEquals(context.getString(R.string.app_name), pinned.getShortLabel().toString());
        assertEquals(MainActivity.class.getName(), pinned.getIntent().getComponent().getClassName());
    }

    @Test
    public void theUpdateWidgetsRefreshButtonRebuildsEveryUpdateWidget() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Two update widgets are placed with the new filter and the updated filter.
        int first = placeAndConfigure(flar2.appdashboard.widgets.updatable.UpdateAvailableWidgetProvider.class,
                flar2.appdashboard.widgets.updatable.UpdateAvailableWidgetConfigActivity.class, R.id.widget_filter_new);
        int second = placeAndConfigure(flar2.appdashboard.widgets.updatable.UpdateAvailableWidgetProvider.class,
                flar2.appdashboard.widgets.updatable.UpdateAvailableWidgetConfigActivity.class, R.id.widget_filter_updated);
        // Their stored filters are then overwritten directly, with 0 and 3, before any refresh.
        unnamed.AppBackupHelper.getPrefs(context).edit().putInt("filter_" + first, 0).putInt("filter_" + second, 3).commit();
        org.robolectric.shadows.ShadowAppWidgetManager widgets = shadowOf(android.appwidget.AppWidgetManager.getInstance(context));
        // Refresh is clicked only on the first widget. Both titles change, so the refresh rebuilds
        // every update widget from its stored filter: 0 gives the new-and-updated title, 3 the
        // updates-available title.
        widgets.getViewFor(first).findViewById(R.id.refresh_button).performClick();
        idle();
        assertEquals(context.getString(R.string.widget_new_and_updated), text(widgets.getViewFor(first), R.id.widget_title));
        assertEquals(context.getString(R.string.updates_available), text(widgets.getViewFor(second), R.id.widget_title));
    }

    @Test
    public void theStartFetchesStoreDataOnceTheLastRefreshIsADayOld() throws Exception {
        unnamed.PlayDataRepository.instance = null;
        startStore("com.example.notes", "Notes", "http://127.0.0.1/n.png", "Notes app.");
        // 25 hours back is more than a day, so the launch should start a store fetch for the
        // queued package.
        long dayAndAnHourAgo = System.currentTimeMillis() - 25 * 3_600_000L;
        FeatureFlags.putLong("lpdr", dayAndAnHourAgo);
        unnamed.PlayDataRepository.getInstance(RuntimeEnvironment.getApplication()).addEntry("com.example.notes");
        launch();
        String[] row = null;
        // Polls up to 100 idle rounds, about 40 seconds, until the row appears; it fails with a
        // NullPointerException on row[0] if none does.
        for (int i = 0; i < 100 && row == null; i++) {
            idle();
            row = appData("com.example.notes");
        }
        assertEquals("Notes", row[0]);
        // The last-refresh time is stored apart from the row, so this waits separately, up to 50
        // idle rounds, for it to move past the old value.
        for (int i = 0; i < 50 && FeatureFlags.getLong("lpdr") == dayAndAnHourAgo; i++) {
            idle();
        }
        assertTrue(FeatureFlags.getLong("lpdr") > dayAndAnHourAgo);
    }

    @Test
    public void theDayStartHourChangesWhileTheSettingsAreOpen() throws Exception {
        settings();
        // The usage screens start each day at this hour; the settings screen hears the change (it threw here).
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("pfh", 4).apply();
        // Lets the preference listener run before reading the value back.
        idle();
        // FeatureFlags must read the value that was written to the default preferences.
        assertEquals(4, FeatureFlags.getInt("pfh"));
    }

    @Test
    public void theUpdateWidgetListsOverTheRangeAndWithTheTapActionChosenOnItsConfigureScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Installed and last updated 240 hours ago, 10 days back.
        install("com.example.older", "Older", 240, 240);
        // Binds the widget by hand so the configure screen can be opened with an intent that
        // carries only the widget id, without the configure action.
        int id = nextWidgetId++;
        shadowOf(android.appwidget.AppWidgetManager.getInstance(context)).bindAppWidgetId(id, new android.content.ComponentName(context,
                flar2.appdashboard.widgets.updatable.UpdateAvailableWidgetProvider.class));
        android.app.Activity screen = Robolectric.buildActivity(flar2.appdashboard.widgets.updatable.UpdateAvailableWidgetConfigActivity.class,
                new Intent().putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
        ((android.widget.RadioGroup) screen.findViewById(R.id.widget_filter_group)).check(R.id.widget_filter_new);
        ((android.widget.RadioGroup) screen.findViewById(R.id.widget_range_group)).check(R.id.widget_range_30d);
        ((android.widget.RadioGroup) screen.findViewById(R.id.widget_tap_group)).check(R.id.widget_tap_launch);
        screen.findViewById(R.id.widget_config_confirm).performClick();
        idle();
        // onDataSetChanged is called without onCreate and is enough to load the rows here.
        android.widget.RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(flar2.appdashboard.widgets.updatable.UpdateAvailableWidgetService.class)
                .onGetViewFactory(new Intent().putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        rows.onDataSetChanged();
        // Installed 10 days ago: inside the 30 days chosen (the rows used 7 days whatever was chosen).
        assertEquals(1, rows.getCount());
        // The row's fill-in intent, as the launcher merges it into the widget's click template.
        java.lang.reflect.Field actions = android.widget.RemoteViews.class.getDeclaredField("mActions");
        java.lang.reflect.Field fill = android.widget.RemoteViews.RemoteResponse.class.getDeclaredField("mFillIntent");
        actions.setAccessible(true);
        fill.setAccessible(true);
        String tap = null;
        // Walks each action of the first row and, for every field typed RemoteResponse, reads the
        // extra_tap_action extra of its fill-in intent. If several match, the last one found wins.
        for (Object action : (List<?>) actions.get(rows.getViewAt(0))) {
            for (java.lang.reflect.Field f : action.getClass().getDeclaredFields()) {
                if (f.getType() == android.widget.RemoteViews.RemoteResponse.class) {
                    f.setAccessible(true);
                    tap = ((Intent) fill.get(f.get(action))).getStringExtra("extra_tap_action");
                }
            }
        }
        assertEquals("launch", tap);
    }

    @Test
    public void theAppsFirstSwitchOfTheSettingsPutsTheAppsTabFirstAtTheNextStart() throws Exception {
        // Turns the switch on through its change listener, as a tap would, before the next start.
        androidx.preference.SwitchPreferenceCompat appsFirst = settings().findPreference("pknp");
        if (appsFirst.callChangeListener(true)) {
            appsFirst.setChecked(true);
        }
        // The first activity is destroyed here, so closeTheActivity only tears down the relaunched
        // one.
        started.pause().stop().destroy();
        try {
            MainActivity activity = launch();
            // The tag bottomNavigation#0 holds the first tab's host, whose graph must now be the
            // apps tab's.
            NavHostFragment first = (NavHostFragment) activity.getSupportFragmentManager().findFragmentByTag("bottomNavigation#0");
            assertEquals(R.id.action_apps, first.getNavController().getGraph().getId());
        } finally {
            // In a finally block so the switch is turned off even when the assertion fails.
            FeatureFlags.putBoolean("pknp", false); // the settings outlive the test in this process
        }
    }

    @Test
    public void theDayStartHourSetOnTheSettingsScreenIsTheOneTheUsageScreensRead() throws Exception {
        // Sets the value through the change listener, as dragging the bar would.
        androidx.preference.SeekBarPreference dayStart = settings().findPreference("pfh");
        if (dayStart.callChangeListener(4)) {
            dayStart.setValue(4);
        }
        idle();
        // The value the settings screen stores must be the one FeatureFlags returns.
        assertEquals(4, FeatureFlags.getInt("pfh"));
    }
}
