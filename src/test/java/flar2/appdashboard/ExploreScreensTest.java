/*
 * Follows the explore tab's cards to the large apps and similar apps screens, starting inside the
 * trial week so the explore tab stays selected. exploreTab backdates this app's own install by a
 * day, launches, and waits until the laid-out explore view shows a given text. shownIn, layOut and
 * find then locate the current screen, force a full-height layout so every row binds, and pick
 * views by their text or description. The similar apps test writes per-app JSON files under DIR
 * and starts the Python stub server as a child process, which the @AfterClass hook stops. Each
 * test resets the app's singletons through ExploreTabTest and closes the tag database afterwards.
 */
package flar2.appdashboard;

import static flar2.appdashboard.ExploreTabTest.DAY;
import static flar2.appdashboard.ExploreTabTest.context;
import static flar2.appdashboard.ExploreTabTest.install;
import static flar2.appdashboard.ExploreTabTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageEvents;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import flar2.appdashboard.explore.ExploreFragment;
import flar2.appdashboard.largeApps.LargeAppsFragment;
import flar2.appdashboard.similarApps.SimilarAppsFragment;

/**
 * Screens reached from the explore tab's cards, inside the trial week (the explore tab stays). The similar apps
 * lookup goes to the app's fixed backend addresses (api.example, auth.backend.example): as in CloudBackupTest, this
 * JVM resolves them to 127.0.0.1 through a hosts file and trusts the certificate made here for them, and
 * stubs/playstore/server.py answers them over HTTPS on 127.0.0.1:443 from its per-app data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExploreScreensTest {
    /**
     * Working directory for the run: the per-app JSON goes under apps, and the server is handed
     * cert.pem and key.pem from here, the same directory given to trustLoopbackHttps.
     */
    static final File DIR = new File("target/explorescreens").getAbsoluteFile();
    static Process store;

    static {
        // Runs once as the class loads, before any test; a failure is rethrown as
        // ExceptionInInitializerError, which fails every test of the class.
        try {
            new File(DIR, "apps").mkdirs();
            RemoteBackupTest.trustLoopbackHttps(DIR, "api.example", "auth.backend.example");
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }


    @org.junit.AfterClass
    public static void stopStore() throws Exception {
        if (store != null) {
            store.destroy();
            // Waiting after destroy makes sure the server process has exited before the class
            // finishes, so it no longer holds its port when the run goes on.
            store.waitFor();
        }
    }

    @org.junit.Before
    public void forgetSingletons() throws Exception {
        // Reuses ExploreTabTest's reset, which clears the static singletons and runs
        // MainApp.onCreate again, so this class starts from the same state.
        new ExploreTabTest().forgetSingletons();
    }

    @org.junit.After
    public void closeDatabase() {
        flar2.appdashboard.tags.TagDatabase.closeDatabase();
    }

    /** The start on the trial week's second day: the explore tab, laid out as on a screen, once it shows the text. */
    static ExploreFragment exploreTab(String shown) throws Exception {
        // This app's own record is fetched, given a first install one DAY back and installed
        // again, since the shadow package manager only returns the change once the record is
        // replaced.
        PackageInfo own = context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
        own.firstInstallTime = System.currentTimeMillis() - DAY;
        shadowOf(context().getPackageManager()).installPackage(own);
        MainActivity activity = StartTest.launch();
        ExploreFragment explore = (ExploreFragment) shownIn(activity);
        settle(() -> layOut(explore.getView()).contains(shown));
        System.out.println("explore: " + layOut(explore.getView()));
        // Confirms the start stayed on explore once settled, rather than being moved to another
        // tab.
        assertEquals(R.id.action_explore, ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).getSelectedItemId());
        return explore;
    }

    /** The screen the explore tab shows. */
    static Fragment shownIn(MainActivity activity) {
        // The primary navigation fragment of the explore tab's host is its current destination, so
        // after a navigation this returns the screen just opened.
        return ExploreTabTest.tab(activity, R.id.action_explore).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static List<String> layOut(View view) {
        // EXACTLY specs of 1080 by 20000 pixels lay every row out at once, so texts sees cards and
        // rows that a real screen would leave below the fold and a RecyclerView would not bind.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
        return ExploreTabTest.texts(view);
    }

    /** The view under root showing the text (or with it as content description). */
    static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Only the first match is returned; with no match get(0) throws IndexOutOfBoundsException,
        // failing the test at that step.
        return found.get(0);
    }

    @Test
    public void largeAppsTickedRowsShowTheBarWhoseIgnoreDropsThemFromTheList() throws Exception {
        ExploreTabTest.grantUsageAccess();
        for (String[] app : new String[][] {{"com.example.big", "Bigmap", "300"}, {"com.example.huge", "Hugevideo", "500"}}) {
            // Installed and updated 40 days ago; the third element is the size in MB, multiplied
            // below, so "300" becomes 300000000 bytes.
            PackageInfo info = install(app[0], app[1], System.currentTimeMillis() - 40 * DAY, System.currentTimeMillis() - 40 * DAY);
            // Set to the default volume, the same UUID ExploreTabTest.storage registers the stats
            // under, so the size lookup for the app finds them.
            info.applicationInfo.storageUuid = android.os.storage.StorageManager.UUID_DEFAULT;
            shadowOf(context().getPackageManager()).installPackage(info);
            ExploreTabTest.storage(app[0], Long.parseLong(app[2]) * 1_000_000L);
        }
        ExploreFragment explore = exploreTab(context().getString(R.string.screentime));
        // Back from the apps tab, the explore tab has measured the apps' storage.
        for (int item : new int[] {R.id.action_apps, R.id.action_explore}) {
            explore.requireActivity().findViewById(R.id.bottom_navigation).findViewById(item).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        settle(() -> layOut(explore.getView()).contains("Hugevideo"));
        // The large apps card's More.
        View card = find(explore.getView(), context().getString(R.string.large_apps));
        while (card.findViewById(R.id.button) == null) card = (View) card.getParent();
        // The loop above climbed from the card's title to the first ancestor that holds a button;
        // that button is the card's More.
        card.findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LargeAppsFragment large = (LargeAppsFragment) shownIn((MainActivity) explore.requireActivity());
        // large is the screen the explore tab shows right after the click; settle waits until its
        // list has loaded Bigmap.
        settle(() -> layOut(large.getView()).contains("Bigmap"));
        System.out.println("large apps: " + layOut(large.getView()));
        // Largest first: Bigmap's row is the second; its box ticked brings up the bar.
        RecyclerView rows = large.getView().findViewById(R.id.recyclerview);
        ((unnamed.LargeAppsItemHolder) rows.findViewHolderForAdapterPosition(1)).checkBox.performClick();
        // After the tick on row 1, which is Bigmap at 300 MB behind Hugevideo at 500 MB, idling
        // delivers the selection so the bar's state can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, large.actionModeView.getVisibility());
        // The count text is "1 " followed by the selected string: one ticked row.
        assertEquals("1 " + context().getString(R.string.selected), large.actionModeCount.getText().toString());
        find(large.actionBarView, context().getString(R.string.ignore)).performClick();
        settle(() -> !layOut(large.getView()).contains("Bigmap"));
        assertTrue(layOut(large.getView()).contains("Hugevideo") && !layOut(large.getView()).contains("Bigmap"));
        // Ignoring records the package name in the string set FeatureFlags keeps under "ppia".
        assertTrue(unnamed.FeatureFlags.getStringSet("ppia").contains("com.example.big"));
        // With its only ticked row gone, the bar is hidden again.
        assertEquals(View.GONE, large.actionModeView.getVisibility());
        // The select-all box ticks the rest: the bar counts them and their size.
        large.getView().findViewById(R.id.select_layout).performClick();
        // Select all ticks the rows left, only Hugevideo, so the bar reads one selected and the
        // size 500 MB.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, large.actionModeView.getVisibility());
        assertEquals("1 " + context().getString(R.string.selected) + ", 500 MB", large.actionModeCount.getText() + ", " + large.actionModeSize.getText());
    }

    @Test
    public void screenTimeRowOpensTheInstalledAppsDetailsWhoseSimilarAppsTheStoreFindsByGenre() throws Exception {
        // The store's data: Roadmaps and Atlas are navigation apps, Chat is not.
        for (String[] app : new String[][] {{"com.example.roadmaps", "Roadmaps", "Maps"}, {"com.example.atlas", "Atlas", "Maps"}, {"com.example.chat", "Chat", "Social"}}) {
            // One JSON file per package, named after it, holding the name and genre the stub
            // server reads from the directory it is given.
            Files.write(new File(DIR, "apps/" + app[0] + ".json").toPath(),
                    new org.json.JSONObject().put("name", app[1]).put("genre", app[2]).toString().getBytes(StandardCharsets.UTF_8));
        }
        // The server is started on 443 with its errors merged into its output, whose first line is
        // read next.
        store = new ProcessBuilder("python3", "stubs/playstore/server.py", DIR + "/apps", DIR + "/cert.pem", DIR + "/key.pem", "443").redirectErrorStream(true).start();
        // Reading this line blocks until the server prints it, so the test does not go on before
        // the server has started.
        assertEquals("PORT 443", new java.io.BufferedReader(new java.io.InputStreamReader(store.getInputStream())).readLine());
        // This device registered with the backend before: its device token is kept encrypted with the key store's keys.
        java.security.Security.removeProvider("AndroidKeyStore");
        java.security.Security.addProvider(new RemoteBackupTest.KeyStoreStandIn());
        // Clearing prefs makes the constructor below open the preferences for this test's context
        // before the device token is written.
        unnamed.DigestFactory.prefs = null;
        new unnamed.DigestFactory(context());
        unnamed.DigestFactory.putString("device_token", "device-1");
        unnamed.FeatureFlags.setBoolean("dpd", true); // enhanced app info (the store lookups) switched on in the settings
        // Roadmaps, used for half an hour today.
        long now = System.currentTimeMillis();
        install("com.example.roadmaps", "Roadmaps", now - 30 * DAY, now - 30 * DAY);
        ExploreTabTest.grantUsageAccess();
        org.robolectric.shadows.ShadowUsageStatsManager usage = shadowOf((android.app.usage.UsageStatsManager) context().getSystemService(android.content.Context.USAGE_STATS_SERVICE));
        // Foreground an hour ago, background half an hour ago: 3600000 − 1800000 = 1800000 ms of
        // use, enough to list Roadmaps on the screen time card that exploreTab waits for.
        ExploreTabTest.event(usage, "com.example.roadmaps", now - 3600000L, UsageEvents.Event.MOVE_TO_FOREGROUND);
        ExploreTabTest.event(usage, "com.example.roadmaps", now - 1800000L, UsageEvents.Event.MOVE_TO_BACKGROUND);
        ExploreFragment explore = exploreTab("Roadmaps");
        View row = find(explore.getView(), "Roadmaps");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        // The loop above climbed from the label to the first ancestor with a click listener, the
        // row itself.
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment detail = shownIn((MainActivity) explore.requireActivity());
        // The details screen counts as ready once its similar button is shown; detail is captured
        // once, right after the click.
        settle(() -> detail.getView() != null && detail.getView().findViewById(R.id.similar_btn).isShown());
        List<String> shown = ExploreTabTest.texts(detail.getView());
        System.out.println("details: " + shown);
        // "Version 1.0" comes from the info install gave Roadmaps, and no not-installed label
        // confirms the details are for the installed app.
        assertTrue(shown.contains("Version 1.0") && !shown.contains(context().getString(R.string.not_installed)));
        detail.getView().findViewById(R.id.similar_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Similar apps is shown over the whole activity in android.R.id.content, not in the
        // explore tab's navigation host, so it is found through the activity's fragment manager.
        SimilarAppsFragment similar = (SimilarAppsFragment) explore.requireActivity().getSupportFragmentManager().findFragmentById(android.R.id.content);
        settle(() -> layOut(similar.getView()).contains("Atlas"));
        System.out.println("similar: " + layOut(similar.getView()));
        // Atlas shares the Maps genre with Roadmaps; Chat, of genre Social, is left out.
        assertTrue(layOut(similar.getView()).contains("Atlas") && !layOut(similar.getView()).contains("Chat"));
    }
}
