/*
 * Exercises the explore tab's cards and the screens they, and the tools tab, lead to, on a
 * Robolectric MainActivity with native graphics. Each test seeds the shadow package, usage,
 * storage, permission and activity managers through the static helpers, then launches either
 * inside the trial week or after it. Because loading runs off the main thread, tests wait with
 * settle or awaitLoad before reading anything. Screens are reached through tab, open and shown,
 * which go through each tab's NavHostFragment, and read back with texts, which collects visible
 * TextView text in view-tree order. forgetSingletons and closeDatabase bracket every test so no
 * state from an earlier application leaks in, and other test classes reuse these helpers.
 */
package flar2.appdashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowUsageStatsManager;

import flar2.appdashboard.explore.ExploreFragment;
import flar2.appdashboard.usage.UsageFragment;

/** The explore tab and the screens its cards (and the tools tab's entries to the same screens) lead to. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(shadows = ExploreTabTest.ProcessMemory.class)
public class ExploreTabTest {
    /**
     * A fresh folder per test, made by the rule before each test and deleted after it, holding the
     * APK files apk writes.
     */
    @org.junit.Rule
    public org.junit.rules.TemporaryFolder tmp = new org.junit.rules.TemporaryFolder();
    /**
     * Milliseconds in a day, 24 × 3600000; tests build install, update and usage times as now
     * minus a multiple of it.
     */
    static final long DAY = 86400000L;

    /** The app's singletons live in statics, which would outlast this test's application. */
    @org.junit.Before
    public void forgetSingletons() throws Exception {
        // The classes are looked up by name in the unnamed package, so a missing one makes
        // Class.forName throw and the test fails before it starts.
        for (String name : new String[] {"AppInfoRepository", "AppRepository2", "QueryManager", "BackupRepository",
                "PlayDataRepository", "AppState", "AppStateCache", "FilterState", "SelectionStore", "SelectionTracker", "ArrayUtil"}) {
            Class<?> type = Class.forName("unnamed." + name);
            for (java.lang.reflect.Field field : type.getDeclaredFields()) {
                // Only static, non-final fields whose type is the class itself are cleared, the
                // holders of each class's single instance; other statics keep their values.
                // setAccessible lets private holders be written.
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && !java.lang.reflect.Modifier.isFinal(field.getModifiers())
                        && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // The settings FeatureFlags reads (and their defaults) are this application's, not an earlier test's.
        ((MainApp) context()).onCreate();
    }

    /** The tag database (history, store data) is this test's alone: the next test opens its own. */
    @org.junit.After
    public void closeDatabase() {
        flar2.appdashboard.tags.TagDatabase.closeDatabase();
    }

    /**
     * The Robolectric application of the running test; every shadow below is taken from its system
     * services.
     */
    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** An app installed for the run: label, version, install and update times. */
    static PackageInfo install(String pkg, String label, long installed, long updated) {
        // Every app gets version name 1.0 and version code 1; tests that need another version
        // change the returned info and install it again.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.0";
        info.setLongVersionCode(1);
        info.firstInstallTime = installed;
        info.lastUpdateTime = updated;
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        app.nonLocalizedLabel = label;
        app.enabled = true;
        // sourceDir names a path that does not exist on disk; apk replaces it with a real file
        // where code must read an APK's size.
        app.sourceDir = "/data/app/" + pkg + "/base.apk";
        app.publicSourceDir = app.sourceDir;
        info.applicationInfo = app;
        // installPackage replaces any earlier record for the package, which is how callers update
        // an app: they edit the returned object and install it again.
        shadowOf(context().getPackageManager()).installPackage(info);
        return info;
    }

    static void settle(BooleanSupplier done) throws Exception {
        // At most 400 rounds with 20 ms pauses, about 8 seconds of sleep; the looper is idled
        // before each check so tasks posted from background threads run first.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        // Unlike waitFor in DispatchRulesTest, settle never fails: it idles once more and returns,
        // leaving callers to assert. settle(() -> false) therefore just idles for the whole
        // period.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tab's host: MainActivity tags them bottomNavigation#0..4 in the order explore, apps, tags, backups, tools. */
    static NavHostFragment tab(MainActivity activity, int graphId) {
        // Only the five tags are tried; a tab never shown may have no host yet, so null is
        // skipped, and no match ends in an AssertionError naming the graph id.
        for (int i = 0; i < 5; i++) {
            NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentByTag("bottomNavigation#" + i);
            if (host != null && host.getNavController().getGraph().getId() == graphId) {
                return host;
            }
        }
        throw new AssertionError("no tab " + graphId);
    }

    /** The start inside the trial week (the app installed a day ago): the explore tab stays open. */
    static MainActivity launchInTrialWeek() throws Exception {
        // This app's own record with a first install one DAY ago puts now inside the trial week;
        // re-installing it makes the shadow package manager return the change.
        PackageInfo self = context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
        self.firstInstallTime = System.currentTimeMillis() - DAY;
        shadowOf(context().getPackageManager()).installPackage(self);
        return StartTest.launch();
    }

    /** The start, waited on until the licence check has sent the unpaid, expired install to the apps tab. */
    static MainActivity launch() throws Exception {
        MainActivity activity = StartTest.launch();
        BottomNavigationView tabs = activity.findViewById(R.id.bottom_navigation);
        // settle does not fail, so if the licence check never moves the selection the test still
        // goes on; tests that depend on it assert the selected item.
        settle(() -> tabs.getSelectedItemId() == R.id.action_apps);
        return activity;
    }

    /**
     * Opens a screen by a navigation action of a tab's graph: the tab is shown (a stopped host ignores
     * navigation) and the action taken. The explore tab's screens need a start inside the trial week.
     */
    static Fragment open(MainActivity activity, int graphId, int action, android.os.Bundle args) throws Exception {
        BottomNavigationView tabs = activity.findViewById(R.id.bottom_navigation);
        NavHostFragment host = tab(activity, graphId);
        // Selecting the tab and executing pending transactions at once brings its host up before
        // navigate is called.
        tabs.setSelectedItemId(graphId);
        activity.getSupportFragmentManager().executePendingTransactions();
        host.getNavController().navigate(action, args);
        shadowOf(Looper.getMainLooper()).idle();
        // After idle has run the navigation, the primary navigation fragment is the destination
        // just opened.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static Fragment open(MainActivity activity, int graphId, int action) throws Exception {
        // No arguments, for destinations that need none.
        return open(activity, graphId, action, null);
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        texts(view, out);
        return out;
    }

    private static void texts(View view, List<String> out) {
        // Only TextViews that are shown and not empty are collected, so hidden views and blank
        // labels never shift the indices tests compare; buttons and edit texts are TextViews too
        // and appear.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Depth first in child order, so the list follows the view tree and, in laid-out
            // lists, the order of rows on screen; tests rely on this when they compare indexOf
            // positions or read the text right after a label.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** A tap on a tab's item in the bottom navigation, as a user makes it. */
    static void tapTab(MainActivity activity, int itemId) {
        // Clicking the item view, rather than calling setSelectedItemId, runs the bar's own click
        // handling as a tap would.
        activity.findViewById(R.id.bottom_navigation).findViewById(itemId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ExploreFragment explore(MainActivity activity) {
        // The explore tab's current screen cast to ExploreFragment; a ClassCastException here
        // means the tab shows another destination.
        return (ExploreFragment) tab(activity, R.id.action_explore).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void theToolbarsSettingsIconOpensTheSettings() throws Exception {
        MainActivity activity = launchInTrialWeek();
        // The settings icon navigates within the explore tab's own graph, so the current
        // destination of that tab's controller becomes the settings screen.
        explore(activity).requireView().findViewById(R.id.settings_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.settingsFragment, tab(activity, R.id.action_explore).getNavController().getCurrentDestination().getId());
    }

    @Test
    public void unpaidExpiredInstallIsSentFromExploreToAppsOnEachVisit() throws Exception {
        // launch returns once the licence check has moved the expired, unpaid start to the apps
        // tab.
        MainActivity activity = launch();
        BottomNavigationView tabs = activity.findViewById(R.id.bottom_navigation);
        for (int visit = 0; visit < 2; visit++) {
            // The trial button of the screen shown before the tap; a different instance after it
            // shows the fragment's view was built again.
            View trialButton = explore(activity).trialButton;
            tapTab(activity, R.id.action_explore);
            // The explore screen is built again, and its licence check sends the user back to the apps tab.
            assertTrue(trialButton != explore(activity).trialButton);
            // Both visits end on the apps tab with the explore host detached, so the check runs on
            // every visit and not only the first.
            assertEquals(R.id.action_apps, tabs.getSelectedItemId());
            assertTrue(tab(activity, R.id.action_explore).isDetached());
        }
    }

    /**
     * Inside the trial week (the app installed a day ago), with usage access: Bigmap (300 MB, five
     * sensitive permissions, last used 40 days ago), Smallnote (2 MB, last used 25 days ago), Freshchat
     * (installed 2 days ago, used today) and Tweaker (updated an hour ago). The start shows the explore
     * tab; once the apps are loaded the user goes to the apps tab and back, and stays on explore.
     */
    MainActivity trialWeek() throws Exception {
        long now = System.currentTimeMillis();
        // Set before the launch, so usage access and the permission labels are in place when the
        // first load runs.
        grantUsageAccess();
        permissionLabels();
        PackageInfo big = install("com.example.big", "Bigmap", now - 90 * DAY, now - 90 * DAY);
        big.requestedPermissions = new String[] {"android.permission.READ_SMS", "android.permission.READ_CALL_LOG",
                "android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.ACCESS_FINE_LOCATION"};
        // Bigmap and Smallnote get real APK files of 1 << 10 = 1024 bytes; the sizes the cards
        // show come from storage below, 300 MB and 2 MB.
        apk(big, 1 << 10);
        apk(install("com.example.small", "Smallnote", now - 90 * DAY, now - 90 * DAY), 1 << 10);
        storage("com.example.big", 300_000_000L);
        storage("com.example.small", 2_000_000L);
        install("com.example.fresh", "Freshchat", now - 2 * DAY, now - 2 * DAY);
        // Tweaker was installed 30 days ago but updated 3600000 ms, one hour, ago, so it counts as
        // updated rather than newly installed.
        install("com.example.tweak", "Tweaker", now - 30 * DAY, now - 3600000L);
        // Last use 40 and 25 days ago is more than three weeks; Freshchat's, 1800000 ms or half an
        // hour ago, is not.
        lastUsed("com.example.big", now - 40 * DAY);
        lastUsed("com.example.small", now - 25 * DAY);
        lastUsed("com.example.fresh", now - 1800000L);
        MainActivity activity = launchInTrialWeek();
        // Any load stamp above zero means the first load after the start finished.
        awaitLoad(0);
        tapTab(activity, R.id.action_apps);
        tapTab(activity, R.id.action_explore);
        // Confirms the trial-week start was not sent to the apps tab after the round trip.
        assertEquals(R.id.action_explore, ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).getSelectedItemId());
        return activity;
    }

    /** Lays the explore screen out as on a tall screen, so that every card is bound. */
    static void layOut(ExploreFragment explore) {
        // 1080 by 30000 pixels, taller than ExploreScreensTest's layout, so every card in the
        // explore list is laid out and bound at once.
        explore.getView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        explore.getView().layout(0, 0, 1080, 30000);
    }

    /** The card of one of the explore screen's adapters as laid out (the one showing text, if given), or null. */
    static View card(ExploreFragment explore, RecyclerView.Adapter<?> adapter, String... text) {
        // Layout first, so the recycler's children are the cards bound right now.
        layOut(explore);
        RecyclerView list = explore.appUsageRecycler;
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            // getBindingAdapter gives the adapter that bound the holder even when the recycler's
            // adapter combines several, so each card is matched to one of the fragment's adapter
            // fields. With no text given, containsAll of an empty list is true and the first card
            // of that adapter is returned.
            if (holder.getBindingAdapter() == adapter && texts(holder.itemView).containsAll(java.util.Arrays.asList(text))) {
                return holder.itemView;
            }
        }
        // Null when no laid-out card comes from the adapter or none shows all the texts; settle
        // conditions poll for this.
        return null;
    }

    /** The screen a tab's host shows. */
    static Fragment shown(MainActivity activity, int graphId) {
        // Like explore but for any tab and without a cast; after a navigation it is the screen
        // just opened.
        return tab(activity, graphId).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void exploreCardsShowTheirOwnDataInTheTrialWeek() throws Exception {
        MainActivity activity = trialWeek();
        ExploreFragment explore = explore(activity);
        // Waits for the large, unused and permissions cards and for at least five insights, the
        // five kinds checked at the end.
        settle(() -> card(explore, explore.largeAppsAdapter) != null && card(explore, explore.unusedAppsAdapter) != null
                && card(explore, explore.permissionsAdapter) != null && explore.insightsAdapter.getItemCount() >= 5);
        System.out.println("explore: " + texts(explore.getView()));
        // New & updated: the update and the install, latest first; the large apps card lists sizes, not changes.
        List<String> changes = texts(card(explore, explore.newAndUpdatedAdapter));
        // Tweaker changed an hour ago and Freshchat two days ago, so Tweaker comes first.
        assertTrue(changes.toString(), changes.indexOf("Tweaker") >= 0 && changes.indexOf("Tweaker") < changes.indexOf("Freshchat"));
        List<String> large = texts(card(explore, explore.largeAppsAdapter));
        // Bigmap's 300000000 bytes show as "300 MB", the text right after its label.
        assertEquals(large.toString(), "300 MB", large.get(large.indexOf("Bigmap") + 1));
        assertTrue(large.toString(), !large.contains(context().getString(R.string.updated)));
        // Unused for three weeks: Bigmap and Smallnote, the longest unused first.
        List<String> unused = texts(card(explore, explore.unusedAppsAdapter));
        // Bigmap, last used 40 days ago, comes before Smallnote at 25 days.
        assertTrue(unused.toString(), unused.indexOf("Bigmap") >= 0 && unused.indexOf("Bigmap") < unused.indexOf("Smallnote"));
        // Freshchat was used half an hour ago and Tweaker has no usage stats at all, and neither
        // is listed.
        assertTrue(unused.toString(), !unused.contains("Freshchat") && !unused.contains("Tweaker"));
        // Permissions: the five user apps by their riskiest permission; Bigmap and the app itself (usage access,
        // package installs) are of high risk, the three others ask for none.
        com.github.mikephil.charting.charts.PieChart pie = card(explore, explore.permissionsAdapter).findViewById(R.id.chart);
        com.github.mikephil.charting.data.PieDataSet slices = pie.getData().getDataSet();
        assertEquals("HIGH_RISK", slices.getEntryForIndex(0).getData());
        // Slice 0 holds 2 apps, Bigmap and this app; slice 1 holds the other 3.
        assertEquals(2f, slices.getEntryForIndex(0).getY(), 0f);
        assertEquals(3f, slices.getEntryForIndex(1).getY(), 0f);
        // The centre text is the sum of the slices, 2 + 3 = 5, followed by the user apps label.
        assertEquals((int) pie.getData().getYValueSum() + " " + context().getString(R.string.user_apps), pie.getCenterText().toString());
        // One insight for each kind of app the device has.
        List<String> insights = new ArrayList<>();
        // Each item is an Insight; only its message text is compared.
        for (Object insight : explore.insightsAdapter.items) insights.add(((unnamed.Insight) insight).message);
        android.content.res.Resources res = context().getResources();
        // Each kind is formatted with the count the device gives: 1 for most, 2 for unused apps,
        // Bigmap and Smallnote.
        assertTrue(insights.toString(), insights.containsAll(java.util.Arrays.asList(
                res.getQuantityString(R.plurals.insight_recently_installed, 1, 1), res.getQuantityString(R.plurals.insight_recently_updated, 1, 1),
                res.getQuantityString(R.plurals.insight_sensitive_permissions, 1, 1), res.getQuantityString(R.plurals.insight_unused_apps, 2, 2),
                res.getQuantityString(R.plurals.insight_storage_hogs, 1, 1))));
    }

    @Test
    public void insightsAndTheRowsOfTheNewAndUninstalledCardsOpenTheirScreens() throws Exception {
        long now = System.currentTimeMillis();
        // Installed before trialWeek launches, so Goneapp is part of the first load and its
        // install enters the history.
        install("com.example.gone", "Goneapp", now - 30 * DAY, now - 30 * DAY);
        MainActivity activity = trialWeek();
        // Goneapp is removed while the app runs: Android drops the package and tells the running app.
        shadowOf(context().getPackageManager()).removePackage("com.example.gone");
        // The stamp is read before the broadcast, so awaitLoad waits for the load the removal sets
        // off, not the earlier one.
        long before = unnamed.FeatureFlags.getLong("lct");
        context().sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_PACKAGE_FULLY_REMOVED, android.net.Uri.parse("package:com.example.gone")));
        awaitLoad(before);
        ExploreFragment explore = explore(activity);
        String installed = context().getResources().getQuantityString(R.plurals.insight_recently_installed, 1, 1);
        settle(() -> card(explore, explore.insightsAdapter, installed) != null);
        // The insight card with the recently installed message is clicked; with only Freshchat
        // installed within the week, its screen should list Freshchat.
        card(explore, explore.insightsAdapter, installed).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment insight = shown(activity, R.id.action_explore);
        settle(() -> insight.getView() != null && texts(insight.getView()).contains("Freshchat"));
        // The insight screen receives its kind as the insight_type argument.
        assertEquals("RECENTLY_INSTALLED", insight.getArguments().getString("insight_type"));
        // Back pops the insight screen so the explore screen is shown again before its next card
        // is used.
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The new & updated card's row opens the new & updated screen.
        card(explore, explore.newAndUpdatedAdapter).findViewById(R.id.row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity, R.id.action_explore) instanceof flar2.appdashboard.newAndUpdated.NewAndUpdateFragment);
        // Back on explore, the recently uninstalled card's arrow opens the history.
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        String uninstalled = context().getString(R.string.recently_uninstalled);
        // explore(activity) is fetched afresh on each call from here on, so the check holds even
        // if back navigation built a new explore screen.
        settle(() -> card(explore(activity), explore(activity).recentlyUninstalledAdapter, uninstalled, "Goneapp") != null);
        // Goneapp, removed while the app ran, is listed once (its history holds its install and its removal).
        assertEquals(1, java.util.Collections.frequency(texts(card(explore(activity), explore(activity).recentlyUninstalledAdapter)), "Goneapp"));
        // The card's action icon opens the history screen in the explore tab.
        card(explore(activity), explore(activity).recentlyUninstalledAdapter).findViewById(R.id.action_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity, R.id.action_explore) instanceof flar2.appdashboard.history.HistoryFragment);
    }

    @Test
    public void theDataDisclosuresOkAndTheTrialCardsLaterTakeTheirCardsAway() throws Exception {
        // try/finally turns both flags off again however the test ends, so later tests in the run
        // do not start with them on.
        try {
            ExploreFragment explore = explore(trialWeek());
            // OK on the data disclosure card switches the store data on; the card goes.
            settle(() -> card(explore, explore.dataMsgAdapter) != null && card(explore, explore.trialAdapter) != null);
            card(explore, explore.dataMsgAdapter).findViewById(R.id.button).performClick();
            settle(() -> card(explore, explore.dataMsgAdapter) == null);
            // OK sets both "dpd" and "phdm2".
            assertTrue(unnamed.FeatureFlags.isEnabled("dpd") && unnamed.FeatureFlags.isEnabled("phdm2"));
            assertEquals(null, card(explore, explore.dataMsgAdapter));
            // Later takes the trial card away, also when the licence check posts it again (state TRIAL).
            card(explore, explore.trialAdapter).findViewById(R.id.later_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // scheduleRefresh lets the fragment rebuild its cards; settle(() -> false) idles the
            // whole wait so any repost has landed before the trial card is checked.
            explore.scheduleRefresh();
            settle(() -> false);
            assertEquals(null, card(explore, explore.trialAdapter));
        } finally {
            unnamed.FeatureFlags.putBoolean("dpd", false);
            unnamed.FeatureFlags.putBoolean("phdm2", false);
        }
    }

    @Test
    public void usageRanksAppsByForegroundTime() throws Exception {
        // Install and update times of 0 are long past, so neither app counts as new; the app-op
        // grant below is the same one grantUsageAccess makes.
        install("com.example.maps", "Maps", 0, 0);
        install("com.example.chat", "Chat", 0, 0);
        shadowOf((AppOpsManager) context().getSystemService(Context.APP_OPS_SERVICE))
                .setMode("android:get_usage_stats", android.os.Process.myUid(), context().getPackageName(), AppOpsManager.MODE_ALLOWED);
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) context().getSystemService(Context.USAGE_STATS_SERVICE));
        long now = System.currentTimeMillis();
        // Maps: 600000 ms, 10 minutes, in the foreground three hours ago.
        event(usage, "com.example.maps", now - 3 * 3600000L, UsageEvents.Event.MOVE_TO_FOREGROUND);
        event(usage, "com.example.maps", now - 3 * 3600000L + 600000L, UsageEvents.Event.MOVE_TO_BACKGROUND);
        // Chat: 1800000 ms, 30 minutes, two hours ago, so Chat's 30 minutes rank above Maps's 10.
        event(usage, "com.example.chat", now - 2 * 3600000L, UsageEvents.Event.MOVE_TO_FOREGROUND);
        event(usage, "com.example.chat", now - 2 * 3600000L + 1800000L, UsageEvents.Event.MOVE_TO_BACKGROUND);
        MainActivity activity = launchInTrialWeek();
        UsageFragment screen = (UsageFragment) open(activity, R.id.action_explore, R.id.action_explore_to_usageFragment);
        // rowAdapter is null until the screen builds it, so it is checked before its count.
        settle(() -> screen.rowAdapter != null && screen.rowAdapter.getItemCount() == 2);
        // Row 0 holds the highest foreground time.
        assertEquals("Chat", screen.rowAdapter.rows.get(0).label);
        assertEquals("Maps", screen.rowAdapter.rows.get(1).label);
        System.out.println("usage: " + texts(screen.getView()));
    }

    @Test
    public void usageBeforeTheDayStartHourCountsForToday() throws Exception {
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        long now = System.currentTimeMillis();
        // Between 02:00 and 03:00 in this zone, and the day starts at 04:00: today began yesterday at 04:00.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(String.format("GMT+%02d:00", Math.floorMod(2 - (int) (now / 3600000L % 24), 24))));
        // Worked example of the zone set above: now / 3600000 % 24 is the current UTC hour h, and
        // floorMod(2 − h, 24) hours ahead of GMT puts local time in the 02:00 hour; at 15:30 UTC
        // the offset is 11 and local time is 02:30.
        unnamed.FeatureFlags.putInt(4, "pfh");
        try {
            install("com.example.maps", "Maps", 0, 0);
            grantUsageAccess();
            ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) context().getSystemService(Context.USAGE_STATS_SERVICE));
            // Ten minutes of use, from 20 to 10 minutes ago: in local time both lie after
            // yesterday's 04:00 and before today's, so they belong to the current day.
            event(usage, "com.example.maps", now - 1200000L, UsageEvents.Event.MOVE_TO_FOREGROUND);
            event(usage, "com.example.maps", now - 600000L, UsageEvents.Event.MOVE_TO_BACKGROUND);
            MainActivity activity = launchInTrialWeek();
            UsageFragment screen = (UsageFragment) open(activity, R.id.action_explore, R.id.action_explore_to_usageFragment);
            settle(() -> screen.weekEntries != null);
            // Index 6 is read as today's entry and must hold the full 600000 ms.
            assertEquals(600000L, screen.weekEntries.get(6).usageMillis);
        } finally {
            unnamed.FeatureFlags.putInt(0, "pfh");
            java.util.TimeZone.setDefault(zone);
        }
    }

    /** Three apps: a large one with an APK file of 3 MB, a small one, and one updated yesterday; dates in days ago. */
    void installThree() throws Exception {
        long now = System.currentTimeMillis();
        // Bigmap: installed 40 days ago, updated 30 days ago, with an APK of 3 << 20 = 3145728
        // bytes.
        apk(install("com.example.big", "Bigmap", now - 40 * DAY, now - 30 * DAY), 3 << 20);
        apk(install("com.example.small", "Smallnote", now - 20 * DAY, now - 20 * DAY), 1 << 10);
        // Freshchat: installed 10 days ago, updated one DAY ago.
        apk(install("com.example.fresh", "Freshchat", now - 10 * DAY, now - DAY), 1 << 10);
    }

    @Test
    public void theScreenTimeCardShowsItsRangesTotalWhenFirstShown() throws Exception {
        MainActivity activity = trialWeek();
        ExploreFragment explore = explore(activity);
        settle(() -> card(explore, explore.usageAdapter, context().getString(R.string.screentime)) != null);
        List<String> shown = texts(card(explore, explore.usageAdapter));
        System.out.println("screen time: " + shown);
        // The range is the daily average until the user picks another.
        String average = context().getString(R.string.average_screentime) + ": ";
        assertTrue(shown.toString(), shown.stream().anyMatch(text -> text.startsWith(average)));
    }

    /** Usage access granted, and each app's storage as StorageStatsManager reports it (code + data bytes). */
    static void grantUsageAccess() {
        // Sets the app-op mode for reading usage stats on this app's uid and package to allowed.
        shadowOf((AppOpsManager) context().getSystemService(Context.APP_OPS_SERVICE))
                .setMode("android:get_usage_stats", android.os.Process.myUid(), context().getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    static void storage(String pkg, long bytes) throws Exception {
        // StorageStats has no public constructor or setters, so reflection creates one and writes
        // codeBytes; the other fields stay 0, so bytes is the whole size reported.
        android.app.usage.StorageStats stats = android.app.usage.StorageStats.class.getDeclaredConstructor().newInstance();
        java.lang.reflect.Field code = android.app.usage.StorageStats.class.getDeclaredField("codeBytes");
        code.setAccessible(true);
        code.setLong(stats, bytes);
        // Registered for the default volume and this process's user, the volume that apk and the
        // large apps test put in storageUuid.
        shadowOf((android.app.usage.StorageStatsManager) context().getSystemService(Context.STORAGE_STATS_SERVICE))
                .addStorageStats(android.os.storage.StorageManager.UUID_DEFAULT, pkg, android.os.Process.myUserHandle(), stats);
    }

    void apk(PackageInfo info, int size) throws Exception {
        // newFolder throws if the folder exists, so apk can run only once per package in a test.
        java.io.File file = new java.io.File(tmp.newFolder(info.packageName), "base.apk");
        try (java.io.RandomAccessFile out = new java.io.RandomAccessFile(file, "rw")) {
            // setLength makes a file of exactly size bytes without writing them.
            out.setLength(size);
        }
        info.applicationInfo.sourceDir = file.getPath();
        info.applicationInfo.publicSourceDir = file.getPath();
        info.applicationInfo.storageUuid = android.os.storage.StorageManager.UUID_DEFAULT;
        // Re-installing with the new paths makes the shadow manager report the real file, whose
        // length code can read.
        shadowOf(context().getPackageManager()).installPackage(info);
    }

    Fragment screen(int graphId, int action, String... labels) throws Exception {
        installThree();
        MainActivity activity = launchInTrialWeek();
        Fragment screen = open(activity, graphId, action);
        // Waits until every given label shows; with none, containsAll of an empty list holds as
        // soon as the view exists.
        settle(() -> screen.getView() != null && texts(screen.getView()).containsAll(java.util.Arrays.asList(labels)));
        System.out.println(screen.getClass().getSimpleName() + ": " + texts(screen.getView()));
        return screen;
    }

    @Test
    public void largeAppsListsAppsAbove100MbLargestFirst() throws Exception {
        grantUsageAccess();
        // Smallnote at 2 MB is below the 100 MB bar; Freshchat at 150 MB is above and comes after
        // Bigmap's 300 MB.
        storage("com.example.big", 300_000_000L);
        storage("com.example.small", 2_000_000L);
        storage("com.example.fresh", 150_000_000L);
        List<String> shown = texts(screen(R.id.action_explore, R.id.action_explore_to_largeAppsFragment, "Bigmap", "Freshchat").getView());
        // Above 100 MB only, largest first.
        assertTrue(shown.indexOf("Bigmap") >= 0 && shown.indexOf("Bigmap") < shown.indexOf("Freshchat"));
        assertTrue(!shown.contains("Smallnote"));
    }

    @Test
    public void unusedAppsAreThoseNotUsedForThreeWeeksOldestFirst() throws Exception {
        grantUsageAccess();
        long now = System.currentTimeMillis();
        lastUsed("com.example.big", now - 40 * DAY);
        lastUsed("com.example.small", now - 25 * DAY);
        // Freshchat used a day ago is inside three weeks and must not appear.
        lastUsed("com.example.fresh", now - DAY);
        List<String> shown = texts(screen(R.id.action_explore, R.id.action_explore_to_unusedAppsFragment2, "Bigmap", "Smallnote").getView());
        assertTrue(shown.indexOf("Bigmap") < shown.indexOf("Smallnote"));
        assertTrue(shown.indexOf("Bigmap") >= 0);
        assertTrue(!shown.contains("Freshchat"));
    }

    static void lastUsed(String pkg, long time) {
        // One yearly bucket spanning from 60 days ago to half a day ago; only lastTimeUsed differs
        // between apps.
        long now = System.currentTimeMillis();
        shadowOf((UsageStatsManager) context().getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_YEARLY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(pkg).setFirstTimeStamp(now - 60 * DAY)
                        .setLastTimeStamp(now - DAY / 2).setLastTimeUsed(time).build());
    }

    @Test
    public void searchFindsTheAppsWhoseNameHoldsTheQuery() throws Exception {
        Fragment screen = screen(R.id.action_explore, R.id.action_explore_to_searchFragment);
        // No labels were given to screen, so this idles the full wait for the list to load before
        // searching.
        settle(() -> false);
        android.widget.EditText field = screen.getView().findViewById(R.id.search_edittext);
        field.setText("map");
        // The search runs as the keyboard's search key would run it; of the three apps only
        // Bigmap's name holds "map".
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        settle(() -> texts(screen.getView()).contains("Bigmap"));
        List<String> shown = texts(screen.getView());
        System.out.println("search: " + shown);
        assertTrue(shown.contains("Bigmap"));
        assertTrue(!shown.contains("Smallnote") && !shown.contains("Freshchat"));
    }

    @Test
    public void runningAppsAreThoseWithALongForegroundServiceUsedLately() throws Exception {
        grantUsageAccess();
        long now = System.currentTimeMillis();
        // A daily bucket from two hours ago to an hour ahead, last used an hour ago.
        android.app.usage.UsageStats stats = ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName("com.example.big")
                .setFirstTimeStamp(now - 2 * 3600000L).setLastTimeStamp(now + 3600000L).setLastTimeUsed(now - 3600000L).build();
        // UsageStats has no setter for foreground service time, so mTotalTimeForegroundServiceUsed
        // is written by reflection: 3600000 ms, one hour.
        java.lang.reflect.Field service = android.app.usage.UsageStats.class.getDeclaredField("mTotalTimeForegroundServiceUsed");
        service.setAccessible(true);
        service.setLong(stats, 3600000L);
        shadowOf((UsageStatsManager) context().getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_DAILY, stats);
        List<String> shown = texts(screen(R.id.action_explore, R.id.action_explore_to_runningFragment2, "Bigmap").getView());
        assertTrue(shown.contains("Bigmap"));
        assertTrue(!shown.contains("Smallnote") && !shown.contains("Freshchat"));
    }

    @Test
    public void newAndUpdatedListsTheLatestChangesFirst() throws Exception {
        // Opened through the tools tab's graph. Freshchat changed one day ago, Smallnote 20 days
        // ago and Bigmap 30 days ago, which gives the expected order.
        List<String> shown = texts(screen(R.id.action_tools, R.id.action_exploreFragment_to_NewAndUpdatedFragment, "Freshchat", "Smallnote", "Bigmap").getView());
        // Latest change first; an update later than the install reads "Updated".
        assertTrue(shown.indexOf("Freshchat") < shown.indexOf("Smallnote") && shown.indexOf("Smallnote") < shown.indexOf("Bigmap"));
        // Freshchat's update is later than its install, so its next text starts with Updated;
        // Smallnote's two times are equal, so its text starts with Installed.
        assertTrue(shown.get(shown.indexOf("Freshchat") + 1).startsWith(context().getString(R.string.updated)));
        assertTrue(shown.get(shown.indexOf("Smallnote") + 1).startsWith(context().getString(R.string.installed)));
    }

    /** Waits for the app list load that the start or a refresh runs: it stamps "lct" when done. */
    static void awaitLoad(long after) throws Exception {
        // Callers pass the stamp read before they set a load off, or 0 for the first load after
        // the start.
        settle(() -> unnamed.FeatureFlags.getLong("lct") > after);
    }

    @Test
    public void historyRecordsTheInstallAndOneUpdateAcrossReloads() throws Exception {
        long now = System.currentTimeMillis();
        PackageInfo notes = install("com.example.notes", "Notes", now - 10 * DAY, now - 10 * DAY);
        MainActivity activity = launch();
        awaitLoad(0);
        // The app is updated to version 2, then the list is loaded twice (pull to refresh in the apps tab).
        notes.versionName = "2.0";
        notes.setLongVersionCode(2);
        // The pause puts the new update time strictly after the stamp of the load that just
        // finished.
        Thread.sleep(5);
        notes.lastUpdateTime = System.currentTimeMillis();
        shadowOf(context().getPackageManager()).installPackage(notes);
        unnamed.AppInfoRepository repository = unnamed.AppInfoRepository.getInstance(context());
        // The second refresh checks that a load finding no new change adds no second Updated row.
        for (int i = 0; i < 2; i++) {
            long before = unnamed.FeatureFlags.getLong("lct");
            repository.refresh();
            awaitLoad(before);
        }
        // The history lists the latest change first.
        assertEquals(java.util.Arrays.asList("Updated", "Installed"), historyStates(activity, "Notes"));
    }

    @Test
    public void recentlyInstalledInsightListsThisWeeksInstallsNotYetUpdated() throws Exception {
        long now = System.currentTimeMillis();
        // Newcam, installed two days ago and never updated, is the only fit: Tweaked was updated
        // after its install and Oldpad was installed 20 days ago.
        install("com.example.newcam", "Newcam", now - 2 * DAY, now - 2 * DAY);
        install("com.example.tweaked", "Tweaked", now - 3 * DAY, now - DAY);
        install("com.example.oldpad", "Oldpad", now - 20 * DAY, now - 20 * DAY);
        MainActivity activity = launchInTrialWeek();
        awaitLoad(0);
        List<String> shown = insight(activity, "RECENTLY_INSTALLED", "Newcam");
        assertTrue(shown.contains("Newcam"));
        assertTrue(!shown.contains("Tweaked") && !shown.contains("Oldpad"));
    }

    /** Uninstalls an app for the user with its data kept (pm uninstall -k). */
    static void uninstallKeepingData(String pkg) throws Exception {
        // Robolectric sets FLAG_INSTALLED on every package it installs, so the flag is cleared on its record.
        java.lang.reflect.Field records = org.robolectric.shadows.ShadowPackageManager.class.getDeclaredField("packageInfos");
        // packageInfos is a static map of the shadow, read with get(null); the record is edited in
        // place, so no reinstall is needed. The cast assumes it maps package names to PackageInfo.
        records.setAccessible(true);
        ((java.util.Map<String, PackageInfo>) records.get(null)).get(pkg).applicationInfo.flags &= ~ApplicationInfo.FLAG_INSTALLED;
    }

    @Test
    public void notInstalledListsAppsRemovedWithTheirDataKeptByNameOrLastUse() throws Exception {
        grantUsageAccess();
        long now = System.currentTimeMillis();
        PackageInfo gone = install("com.example.gone", "Goneapp", now - 9 * DAY, now - 9 * DAY);
        install("com.example.kept", "Keptapp", now - 8 * DAY, now - 8 * DAY);
        install("com.example.idle", "Idleapp", now - 8 * DAY, now - 8 * DAY);
        install("com.example.alpha", "Alphaold", now - 30 * DAY, now - 30 * DAY);
        // Goneapp last used 3 days ago, Alphaold 10 days ago, Keptapp 2 days ago; Idleapp gets no
        // usage stats at all.
        lastUsed("com.example.gone", now - 3 * DAY);
        lastUsed("com.example.alpha", now - 10 * DAY);
        lastUsed("com.example.kept", now - 2 * DAY);
        // Goneapp is uninstalled for the user with its data kept (pm uninstall -k): still listed, no longer installed.
        uninstallKeepingData("com.example.gone");
        uninstallKeepingData("com.example.alpha");
        // Idleapp, removed the same way, was never used: it is left out.
        uninstallKeepingData("com.example.idle");
        MainActivity activity = launch();
        awaitLoad(0);
        flar2.appdashboard.notInstalled.NotInstalledFragment screen = (flar2.appdashboard.notInstalled.NotInstalledFragment)
                open(activity, R.id.action_tools, R.id.action_tools_to_notInstalledFragment);
        settle(() -> screen.getView() != null && texts(screen.getView()).contains("Goneapp"));
        List<String> shown = texts(screen.getView());
        System.out.println("not installed: " + shown);
        assertTrue(shown.contains("Goneapp"));
        // Keptapp is still installed and Idleapp was never used, so neither is listed.
        assertTrue(!shown.contains("Keptapp") && !shown.contains("Idleapp"));
        // By name first; by last use (the sort sheet's second order), the latest used first.
        assertTrue(shown.indexOf("Alphaold") >= 0 && shown.indexOf("Alphaold") < shown.indexOf("Goneapp"));
        // Order 1 sorts by last use: Goneapp, 3 days ago, before Alphaold, 10 days ago.
        screen.notInstalledViewModel.setSortMode(1);
        settle(() -> texts(screen.getView()).indexOf("Goneapp") < texts(screen.getView()).indexOf("Alphaold"));
        assertTrue(texts(screen.getView()).indexOf("Goneapp") < texts(screen.getView()).indexOf("Alphaold"));
    }

    @Test
    public void devListGroupsTheAppsByTheirStoreDeveloperMostAppsFirstOrByName() throws Exception {
        long now = System.currentTimeMillis();
        install("com.zeta.maps", "Zetamaps", now - 9 * DAY, now - 9 * DAY);
        install("com.zeta.notes", "Zetanotes", now - 8 * DAY, now - 8 * DAY);
        install("com.alpha.chat", "Alphachat", now - 7 * DAY, now - 7 * DAY);
        MainActivity activity = launch();
        awaitLoad(0);
        // The store data of the three apps, as the app records it (developer names from the store answer).
        org.json.JSONObject answer = new org.json.JSONObject();
        // The answer is keyed by package, each entry holding data.developer.
        for (String[] app : new String[][] {{"com.zeta.maps", "Zeta Apps"}, {"com.zeta.notes", "Zeta Apps"}, {"com.alpha.chat", "Alpha Ltd"}}) {
            answer.put(app[0], new org.json.JSONObject().put("data", new org.json.JSONObject().put("developer", app[1])));
        }
        // The store write runs on its own thread and is joined, so it is off the main thread and
        // done before the screen opens.
        Thread store = new Thread(() -> unnamed.AppHelpers.storeAppDetailsFromJson(context(), answer));
        store.start();
        store.join();
        flar2.appdashboard.devs.DevListFragment screen = (flar2.appdashboard.devs.DevListFragment) open(activity, R.id.action_tools, R.id.action_tools_to_devListFragment);
        settle(() -> screen.getView() != null && texts(screen.getView()).containsAll(java.util.Arrays.asList("Zeta Apps", "Alpha Ltd")));
        // Zeta Apps has 2 apps and Alpha Ltd 1: the four texts from Zeta Apps on are compared
        // below as one sublist.
        List<String> shown = texts(screen.getView());
        System.out.println("devs: " + shown);
        // Most apps first, with their counts.
        assertEquals(java.util.Arrays.asList("Zeta Apps", "2 apps", "Alpha Ltd", "1 app"), shown.subList(shown.indexOf("Zeta Apps"), shown.indexOf("Zeta Apps") + 4));
        // Sorted by name (the sort sheet's second order).
        screen.devViewModel.sortOrder.setValue(1);
        // Order 1, set on the view model's live value, sorts by name, which puts Alpha Ltd first.
        settle(() -> texts(screen.getView()).indexOf("Alpha Ltd") < texts(screen.getView()).indexOf("Zeta Apps"));
        assertTrue(texts(screen.getView()).indexOf("Alpha Ltd") < texts(screen.getView()).indexOf("Zeta Apps"));
    }

    @Test
    public void similarAppsOfflineShowTheirPlaceholderAfterTheFailedLookup() throws Exception {
        long now = System.currentTimeMillis();
        install("com.example.maps", "Maps", now - 9 * DAY, now - 9 * DAY);
        // Enhanced app info (the store lookups) switched on in the settings.
        unnamed.FeatureFlags.setBoolean("dpd", true);
        MainActivity activity = launchInTrialWeek();
        android.os.Bundle args = new android.os.Bundle();
        // The arguments the detail screen is given: package name, app name and the ApplicationInfo
        // from the package manager.
        args.putString("packagename", "com.example.maps");
        args.putString("appname", "Maps");
        args.putParcelable("appinfo", context().getPackageManager().getApplicationInfo("com.example.maps", 0));
        Fragment detail = open(activity, R.id.action_explore, R.id.action_exploreFragment_to_appDetailFragment, args);
        settle(() -> detail.getView() != null && detail.getView().findViewById(R.id.similar_btn) != null
                && detail.getView().findViewById(R.id.similar_btn).isShown());
        detail.getView().findViewById(R.id.similar_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        flar2.appdashboard.similarApps.SimilarAppsFragment similar = (flar2.appdashboard.similarApps.SimilarAppsFragment)
                activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals("com.example.maps", similar.packageName);
        // Offline the lookup (a sign-in token, then the similar-apps service) fails: the placeholder shows, with no rows.
        settle(() -> similar.similarAppsViewModel.loadState.getValue() == unnamed.LoadState.ERROR);
        assertEquals(unnamed.LoadState.ERROR, similar.similarAppsViewModel.loadState.getValue());
        // With loadState at ERROR the placeholder shows and the progress view is gone.
        assertEquals(View.VISIBLE, similar.placeholderView.getVisibility());
        assertEquals(View.GONE, similar.progressView.getVisibility());
    }

    /** The memory Android reports for each process (Robolectric answers none): pid to PSS in kB; for every test of this class. */
    @org.robolectric.annotation.Implements(android.app.ActivityManager.class)
    public static class ProcessMemory extends org.robolectric.shadows.ShadowActivityManager {
        /**
         * pid to PSS in kB, filled by tests; nothing here clears it, so entries stay for later
         * tests of the run.
         */
        static final java.util.Map<Integer, Integer> PSS_KB = new java.util.HashMap<>();

        @org.robolectric.annotation.Implementation
        protected android.os.Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            android.os.Debug.MemoryInfo[] out = new android.os.Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                out[i] = new android.os.Debug.MemoryInfo();
                // Only dalvikPss is set; pids not in the map report 0 kB.
                out[i].dalvikPss = PSS_KB.getOrDefault(pids[i], 0);
            }
            return out;
        }
    }

    @Test
    public void memoryListsTheRunningProcessesLargestFirst() throws Exception {
        long now = System.currentTimeMillis();
        install("com.example.maps", "Maps", now - 9 * DAY, now - 9 * DAY);
        install("com.example.chat", "Chat", now - 9 * DAY, now - 9 * DAY);
        List<android.app.ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        // pids 101 and 102 tie these process records to the PSS_KB entries below.
        processes.add(new android.app.ActivityManager.RunningAppProcessInfo("com.example.chat", 101, new String[] {"com.example.chat"}));
        processes.add(new android.app.ActivityManager.RunningAppProcessInfo("com.example.maps", 102, new String[] {"com.example.maps"}));
        ProcessMemory.PSS_KB.put(101, 60 * 1024);
        // Maps 240 × 1024 = 245760 kB, Chat 60 × 1024 = 61440 kB.
        ProcessMemory.PSS_KB.put(102, 240 * 1024);
        shadowOf((android.app.ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
        MainActivity activity = launch();
        awaitLoad(0);
        // No screen of the app leads to the memory screen: it is shown over the activity as the app shows its other loose screens.
        flar2.appdashboard.memory.MemoryFragment memory = new flar2.appdashboard.memory.MemoryFragment();
        // commitNow adds the screen synchronously, so its view exists when settle starts polling.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, memory).commitNow();
        settle(() -> texts(memory.getView()).containsAll(java.util.Arrays.asList("Maps", "Chat")));
        List<String> shown = texts(memory.getView());
        System.out.println("memory: " + shown);
        // Without Shizuku or root only the processes Android reports are listed, largest first, in MB.
        assertTrue(shown.indexOf("Maps") >= 0 && shown.indexOf("Maps") < shown.indexOf("Chat"));
        // 245760 kB shows as "240 MB", the text right after Maps.
        assertEquals("240 MB", shown.get(shown.indexOf("Maps") + 1));
    }

    /** The history screen's change kinds, latest first (the words the rows start with). */
    static List<String> historyStates(MainActivity activity, String label) throws Exception {
        Fragment screen = open(activity, R.id.action_tools, R.id.action_tools_to_historyFragment);
        settle(() -> screen.getView() != null && texts(screen.getView()).contains(label));
        List<String> shown = texts(screen.getView());
        System.out.println("history: " + shown);
        List<String> states = new ArrayList<>();
        for (String text : shown) {
            // Keeps texts that start with one of the five change words and a space, and adds only
            // that word, in the order shown.
            if (text.matches("(Installed|Updated|Downgraded|Reinstalled|Uninstalled) .*")) {
                states.add(text.split(" ")[0]);
            }
        }
        return states;
    }

    @Test
    public void aChangeFoundAfterTheLastCheckIsToldByItsVersionOnce() throws Exception {
        long now = System.currentTimeMillis();
        PackageInfo notes = install("com.example.notes", "Notes", now - 10 * DAY, now - 10 * DAY);
        // Version code 5 is installed before the start, so the first load records it.
        notes.setLongVersionCode(5);
        shadowOf(context().getPackageManager()).installPackage(notes);
        MainActivity activity = launch();
        awaitLoad(0);
        // Version 4 put back an hour ago, before the last check: its update time is not after it, and no record has it.
        notes.versionName = "0.4";
        notes.setLongVersionCode(4);
        // Code 4 is lower than the recorded 5, and its update time, an hour ago, is not after the
        // last check.
        notes.lastUpdateTime = now - 3600000L;
        shadowOf(context().getPackageManager()).installPackage(notes);
        unnamed.AppInfoRepository repository = unnamed.AppInfoRepository.getInstance(context());
        // Two refreshes, to check that the downgrade is recorded once.
        for (int i = 0; i < 2; i++) {
            long before = unnamed.FeatureFlags.getLong("lct");
            repository.refresh();
            awaitLoad(before);
        }
        assertEquals(java.util.Arrays.asList("Downgraded", "Installed"), historyStates(activity, "Notes"));
    }

    @Test
    public void updatedTodayInsightCountsUpdatesFromLocalMidnightButNotFreshInstalls() throws Exception {
        // midnight is local time today, in the default zone.
        java.util.Calendar midnight = java.util.Calendar.getInstance();
        midnight.set(java.util.Calendar.HOUR_OF_DAY, 0);
        midnight.set(java.util.Calendar.MINUTE, 0);
        midnight.set(java.util.Calendar.SECOND, 0);
        midnight.set(java.util.Calendar.MILLISECOND, 0);
        long today = midnight.getTimeInMillis();
        // Earlyfix, updated 1000 ms after midnight, counts; Latenight, updated 1000 ms before,
        // does not.
        install("com.example.early", "Earlyfix", today - 5 * DAY, today + 1000);
        install("com.example.late", "Latenight", today - 5 * DAY, today - 1000);
        // Freshone was installed and updated at the same moment after midnight, a fresh install,
        // so it is not counted as updated.
        install("com.example.fresh", "Freshone", today + 1000, today + 1000);
        MainActivity activity = launchInTrialWeek();
        awaitLoad(0);
        List<String> shown = insight(activity, "RECENTLY_UPDATED", "Earlyfix");
        assertTrue(shown.contains("Earlyfix"));
        assertTrue(!shown.contains("Latenight") && !shown.contains("Freshone"));
    }

    @Test
    public void historyRecordsAnAppRemovedWhileTheAppRuns() throws Exception {
        long now = System.currentTimeMillis();
        install("com.example.notes", "Notes", now - 10 * DAY, now - 10 * DAY);
        MainActivity activity = launch();
        awaitLoad(0);
        // Notes is removed: Android drops the package and tells the running app.
        shadowOf(context().getPackageManager()).removePackage("com.example.notes");
        // Read before the broadcast so awaitLoad waits for the load the removal sets off.
        long before = unnamed.FeatureFlags.getLong("lct");
        context().sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_PACKAGE_FULLY_REMOVED, android.net.Uri.parse("package:com.example.notes")));
        awaitLoad(before);
        // The removal comes first, then the install recorded by the first load.
        assertEquals(java.util.Arrays.asList("Uninstalled", "Installed"), historyStates(activity, "Notes"));
    }

    @Test
    public void historySearchKeepsTheRowsOfAppsWhoseNameHoldsTheText() throws Exception {
        long now = System.currentTimeMillis();
        // Citymaps was updated after its install, so it has two history rows; Chat has one.
        install("com.example.maps", "Citymaps", now - 5 * DAY, now - DAY);
        install("com.example.chat", "Chat", now - 4 * DAY, now - 4 * DAY);
        MainActivity activity = launch();
        awaitLoad(0);
        Fragment screen = open(activity, R.id.action_tools, R.id.action_tools_to_historyFragment);
        settle(() -> screen.getView() != null && texts(screen.getView()).containsAll(java.util.Arrays.asList("Citymaps", "Chat")));
        ((android.widget.EditText) screen.getView().findViewById(R.id.search_edittext)).setText("MAP");
        // idleFor advances the main looper's clock by 300 ms, so tasks the text change posts with
        // a delay up to that run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        settle(() -> !texts(screen.getView()).contains("Chat"));
        List<String> shown = texts(screen.getView());
        System.out.println("history search: " + shown);
        // Both rows of Citymaps (its install and its update), none of Chat.
        assertEquals(2, java.util.Collections.frequency(shown, "Citymaps"));
        assertTrue(!shown.contains("Chat"));
    }

    @Test
    public void historyFilterSheetHidesTheUncheckedKindOfChange() throws Exception {
        long now = System.currentTimeMillis();
        install("com.example.maps", "Citymaps", now - 5 * DAY, now - DAY);
        install("com.example.chat", "Chat", now - 4 * DAY, now - 4 * DAY);
        MainActivity activity = launch();
        awaitLoad(0);
        Fragment screen = open(activity, R.id.action_tools, R.id.action_tools_to_historyFragment);
        settle(() -> screen.getView() != null && texts(screen.getView()).containsAll(java.util.Arrays.asList("Citymaps", "Chat")));
        screen.getView().findViewById(R.id.sort_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        unnamed.OptionsFragment sheet = ((flar2.appdashboard.history.HistoryFragment) screen).filterSheet;
        settle(() -> sheet.getView() != null);
        android.widget.CheckBox installed = null;
        ViewGroup boxes = (ViewGroup) sheet.getView();
        // Each direct child of the sheet's view is read as a TextView and its label compared; if
        // none reads installed, installed stays null and the click throws.
        for (int i = 0; i < boxes.getChildCount(); i++) {
            if (((TextView) boxes.getChildAt(i)).getText().toString().equals(context().getString(R.string.installed))) {
                installed = (android.widget.CheckBox) boxes.getChildAt(i);
            }
        }
        installed.performClick();
        settle(() -> !texts(screen.getView()).contains("Chat"));
        List<String> shown = texts(screen.getView());
        System.out.println("history filtered: " + shown);
        // Installs unchecked: only the update of Citymaps is left.
        assertEquals(1, java.util.Collections.frequency(shown, "Citymaps"));
        // No row starting with "Installed " is left, so Citymaps's install row went too.
        assertTrue(!shown.contains("Chat") && shown.stream().noneMatch(t -> t.startsWith("Installed ")));
    }

    /** The labels Android gives five sensitive permissions (Robolectric holds none). */
    static void permissionLabels() {
        // Each pair is the permission's name after android.permission. and its label.
        for (String[] permission : new String[][] {{"READ_SMS", "read SMS"}, {"READ_CALL_LOG", "read call log"}, {"CAMERA", "take pictures"},
                {"RECORD_AUDIO", "record audio"}, {"ACCESS_FINE_LOCATION", "precise location"}}) {
            android.content.pm.PermissionInfo info = new android.content.pm.PermissionInfo();
            info.name = "android.permission." + permission[0];
            // Registered as a platform permission, under package android, so label lookups for it
            // succeed.
            info.packageName = "android";
            info.nonLocalizedLabel = permission[1];
            shadowOf(context().getPackageManager()).addPermissionInfo(info);
        }
    }

    @Test
    public void sensitivePermissionsInsightListsUserAppsAskingForThemWithAtMostThreeLabels() throws Exception {
        long now = System.currentTimeMillis();
        permissionLabels();
        // Spyapp asks for the five sensitive permissions plus INTERNET.
        PackageInfo spy = install("com.example.spy", "Spyapp", now - 9 * DAY, now - 9 * DAY);
        spy.requestedPermissions = new String[] {"android.permission.READ_SMS", "android.permission.READ_CALL_LOG",
                "android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.ACCESS_FINE_LOCATION", "android.permission.INTERNET"};
        shadowOf(context().getPackageManager()).installPackage(spy);
        PackageInfo plain = install("com.example.plain", "Plainapp", now - 9 * DAY, now - 9 * DAY);
        // Plainapp asks only for INTERNET.
        plain.requestedPermissions = new String[] {"android.permission.INTERNET"};
        shadowOf(context().getPackageManager()).installPackage(plain);
        PackageInfo system = install("com.example.system", "Systemapp", now - 9 * DAY, now - 9 * DAY);
        system.requestedPermissions = new String[] {"android.permission.READ_SMS"};
        // Systemapp asks for READ_SMS but is flagged as a system app, so the insight leaves it
        // out.
        system.applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        shadowOf(context().getPackageManager()).installPackage(system);
        MainActivity activity = launchInTrialWeek();
        awaitLoad(0);
        List<String> shown = insight(activity, "SENSITIVE_PERMISSIONS", "Spyapp");
        assertTrue(shown.contains("Spyapp"));
        assertTrue(!shown.contains("Plainapp") && !shown.contains("Systemapp"));
        // More than three sensitive permissions: three labels and an ellipsis.
        String summary = shown.get(shown.indexOf("Spyapp") + 1);
        // Five labelled permissions cut to three: split on ", " gives three parts and the text
        // ends with the ellipsis character.
        assertTrue(summary.endsWith("\u2026"));
        assertEquals(3, summary.split(", ").length);
    }

    @Test
    public void statisticsCountTheListedAppsIntoUserAndSystemApps() throws Exception {
        long now = System.currentTimeMillis();
        install("com.example.maps", "Maps", now - 9 * DAY, now - 9 * DAY);
        install("com.example.chat", "Chat", now - 9 * DAY, now - 9 * DAY);
        PackageInfo clock = install("com.example.clock", "Clock", now - 9 * DAY, now - 9 * DAY);
        clock.applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        shadowOf(context().getPackageManager()).installPackage(clock);
        unnamed.FeatureFlags.putBoolean("psnl", true); // the app list holds system apps
        MainActivity activity = launch();
        // Unpaid, with the trial over: the licence check has sent the user to the apps tab.
        assertEquals(R.id.action_apps, ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).getSelectedItemId());
        awaitLoad(0);
        // No screen of the app leads to the statistics screen: it is shown over the activity as the memory screen is.
        flar2.appdashboard.statistics.StatisticsFragment statistics = new flar2.appdashboard.statistics.StatisticsFragment();
        // commitNow adds the screen at once so its view exists when settle polls.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, statistics).commitNow();
        String user = context().getString(R.string.user_apps);
        settle(() -> texts(statistics.getView()).contains(user));
        List<String> shown = texts(statistics.getView());
        // The loading layout gone means the counts shown are final.
        assertEquals(View.GONE, statistics.getView().findViewById(R.id.loading_layout).getVisibility());
        // Maps, Chat and the app itself; Clock is a system app.
        assertEquals("3", shown.get(shown.indexOf(user) + 1));
        // Counts are read as the text after each label: user apps 3 are Maps, Chat and this app,
        // system apps 1 is Clock, and the total 4 = 3 + 1.
        assertEquals("1", shown.get(shown.indexOf(context().getString(R.string.system_apps)) + 1));
        assertEquals("4", shown.get(shown.indexOf(context().getString(R.string.total)) + 1));
    }

    @Test
    public void updatesAvailableInsightCountsTheAppsWhoseStoreVersionIsNewerWithStoreDataOn() throws Exception {
        long now = System.currentTimeMillis();
        install("com.example.maps", "Maps", now - 9 * DAY, now - 9 * DAY);
        install("com.example.chat", "Chat", now - 9 * DAY, now - 9 * DAY);
        unnamed.FeatureFlags.setBoolean("dpd", true); // enhanced app info (the store data) switched on in the settings
        MainActivity activity = launchInTrialWeek();
        awaitLoad(0);
        // The store's latest version of Maps is 2.0, while 1.0 is installed; Chat is current.
        org.json.JSONObject answer = new org.json.JSONObject()
                .put("com.example.maps", new org.json.JSONObject().put("data", new org.json.JSONObject())
                        .put("versionStatus", new org.json.JSONObject().put("latestVersionName", "2.0")))
                .put("com.example.chat", new org.json.JSONObject().put("data", new org.json.JSONObject())
                        .put("versionStatus", new org.json.JSONObject().put("latestVersionName", "1.0")));
        // Maps's store version, 2.0, is newer than the installed 1.0; Chat's matches.
        storeAnswers(answer);
        BottomNavigationView tabs = activity.findViewById(R.id.bottom_navigation);
        tabs.setSelectedItemId(R.id.action_explore);
        activity.getSupportFragmentManager().executePendingTransactions();
        ExploreFragment explore = explore(activity);
        String updates = context().getResources().getQuantityString(R.plurals.insight_updates_available, 1, 1);
        java.util.function.Supplier<List<String>> insights = () -> {
            List<String> messages = new ArrayList<>();
            // The insights are read from the view model's results, which may not be a list before
            // the first result arrives; anything else gives an empty list.
            Object value = explore.appListViewModel.results.getValue();
            if (value instanceof List) for (Object insight : (List) value) messages.add(((unnamed.Insight) insight).message);
            return messages;
        };
        settle(() -> insights.get().contains(updates));
        assertTrue(insights.get().toString(), insights.get().contains(updates));
    }

    @Test
    public void thePermissionsCardsMoreListsTheHighRiskAppsWithTheirPermissions() throws Exception {
        MainActivity activity = trialWeek();
        // Bigmap's five sensitive permissions are allowed.
        PackageInfo big = context().getPackageManager().getPackageInfo("com.example.big", android.content.pm.PackageManager.GET_PERMISSIONS);
        // One flag per requested permission, in the same order as Bigmap's five requested
        // permissions.
        big.requestedPermissionsFlags = new int[] {2, 2, 2, 2, 2};
        shadowOf(context().getPackageManager()).installPackage(big);
        ExploreFragment explore = explore(activity);
        settle(() -> card(explore, explore.permissionsAdapter) != null);
        // The permissions card's button opens the high risk screen in the explore tab.
        card(explore, explore.permissionsAdapter).findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment screen = shown(activity, R.id.action_explore);
        settle(() -> screen.getView() != null && texts(screen.getView()).contains("Bigmap"));
        List<String> shown = texts(screen.getView());
        System.out.println("high risk: " + shown);
        assertTrue(shown.contains(context().getString(R.string.high_risk)) && !shown.contains("Smallnote"));
        // The text after Bigmap's label holds the label PermissionUtils gives the SMS permission
        // group.
        assertTrue(shown.get(shown.indexOf("Bigmap") + 1).contains(unnamed.PermissionUtils.getPermissionGroupLabel(context(), "android.permission-group.SMS")));
        // The app's own usage access has no label on this device: its row names the permission.
        assertTrue(shown.get(shown.indexOf(context().getString(R.string.app_name)) + 1).contains("PACKAGE_USAGE_STATS"));
    }

    @Test
    public void theUpdatesAvailableCardListsTheAppWithANewerStoreVersionAndExplainsItself() throws Exception {
        unnamed.FeatureFlags.setBoolean("dpd", true); // enhanced app info (the store data) switched on in the settings
        try {
            MainActivity activity = trialWeek();
            // The store's latest version of Tweaker is 2.0, while 1.0 is installed.
            org.json.JSONObject answer = new org.json.JSONObject().put("com.example.tweak", new org.json.JSONObject()
                    .put("data", new org.json.JSONObject()).put("versionStatus", new org.json.JSONObject().put("latestVersionName", "2.0")));
            // Tweaker's store version 2.0 is newer than the installed 1.0; the other apps have no
            // store answer.
            storeAnswers(answer);
            // The card settings: saved once as offered, then opened again to tick Updates available.
            for (int pass = 0; pass < 2; pass++) {
                // Pass 0 saves the settings as offered; pass 1 also ticks the Updates available
                // row before saving.
                explore(activity).requireView().findViewById(R.id.card_settings).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
                RecyclerView rows = dialog.findViewById(R.id.recyclerview);
                // Scrolled to the last row and idled so the rows near the end are bound, where the
                // Updates available row is looked for.
                rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
                shadowOf(Looper.getMainLooper()).idle();
                for (int i = 0; pass == 1 && i < rows.getChildCount(); i++) {
                    if (texts(rows.getChildAt(i)).contains(context().getString(R.string.updates_available))) {
                        rows.getChildAt(i).performClick();
                    }
                }
                dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            ExploreFragment explore = explore(activity);
            settle(() -> card(explore, explore.updateAvailableAdapter, "Tweaker") != null);
            List<String> shown = texts(card(explore, explore.updateAvailableAdapter));
            System.out.println("updates available: " + shown);
            assertTrue(shown.toString(), shown.contains("Tweaker") && !shown.contains("Bigmap"));
            // Its about icon explains the card as the insight's screen does.
            card(explore, explore.updateAvailableAdapter).findViewById(R.id.action_icon).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            android.app.Dialog about = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertTrue(about.isShowing() && texts(about.getWindow().getDecorView()).contains(context().getString(R.string.title_updates_available)));
        } finally {
            // finally turns store data off and removes "pecl" whatever the outcome, for the tests
            // that follow.
            unnamed.FeatureFlags.putBoolean("dpd", false);
            unnamed.FeatureFlags.removePref("pecl");
        }
    }

    @Test
    public void theTagsCardListsTheTagsWithTheirAppCountsAddsATagAndOpensTheTagsTab() throws Exception {
        MainActivity activity = trialWeek();
        // Two tags made in the tags tab, Bigmap tagged Work.
        tapTab(activity, R.id.action_tags);
        flar2.appdashboard.tags.TagFragment.TagsFragment tags = (flar2.appdashboard.tags.TagFragment.TagsFragment) shown(activity, R.id.action_tags);
        // Typed in lower case; the card shows them capitalised, as Work (1) and Games (0).
        TagsTabTest.addTag(tags, "work");
        TagsTabTest.addTag(tags, "games");
        unnamed.AppRepository2 repository = tags.tagsViewModel.database;
        TagsTabTest.waitFor(() -> TagsTabTest.tagNames(repository).size() == 2);
        // Bigmap is linked to Work by a task submitted to the repository, so Work counts 1 and
        // Games 0.
        repository.submitTask(new unnamed.CategoryLink(TagsTabTest.bg(() -> repository.findTagId("Work")), TagsTabTest.itemId(repository, "com.example.big")));
        tapTab(activity, R.id.action_explore);
        ExploreFragment explore = explore(activity);
        settle(() -> card(explore, explore.tagSummaryAdapter, "Work (1)", "Games (0)") != null);
        // The card's New tag button adds a tag through its sheet.
        card(explore, explore.tagSummaryAdapter, "Work (1)", "Games (0)").findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        unnamed.NewTagBottomSheet sheet = (unnamed.NewTagBottomSheet) explore.getParentFragmentManager().findFragmentByTag("TAG");
        sheet.editText.setText("music");
        // IME_ACTION_DONE on the field submits the sheet as the keyboard's done key would.
        sheet.editText.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        settle(() -> card(explore, explore.tagSummaryAdapter, "Music (0)") != null);
        // Its icon opens the tags tab.
        card(explore, explore.tagSummaryAdapter, "Music (0)", "Work (1)").findViewById(R.id.icon).performClick();
        // The card's icon switches the bottom navigation to the tags tab.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.action_tags, ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).getSelectedItemId());
    }

    @Test
    public void theAppRowsOfTheNewAndUnusedCardsOpenTheInstalledAppsDetails() throws Exception {
        MainActivity activity = trialWeek();
        // Tweaker, updated an hour ago, on the new & updated card; Bigmap, unused for 40 days, on the unused apps card.
        for (String[] row : new String[][] {{"Tweaker", "com.example.tweak"}, {"Bigmap", "com.example.big"}}) {
            ExploreFragment explore = explore(activity);
            // The card is picked by the row's label: Tweaker's on the new & updated card, Bigmap's
            // on the unused apps card.
            RecyclerView.Adapter<?> adapter = row[0].equals("Tweaker") ? explore.newAndUpdatedAdapter : explore.unusedAppsAdapter;
            settle(() -> card(explore, adapter, row[0]) != null);
            View view = ExploreScreensTest.find(card(explore, adapter, row[0]), row[0]);
            while (!view.hasOnClickListeners()) view = (View) view.getParent();
            // The loop above climbed from the label to the first ancestor with a click listener,
            // the row.
            view.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment detail = shown(activity, R.id.action_explore);
            settle(() -> detail.getView() != null && texts(detail.getView()).contains("Version 1.0"));
            // The detail screen gets the row's package as its packagename argument.
            assertEquals(row[1], detail.getArguments().getString("packagename"));
            assertTrue(texts(detail.getView()).toString(), !texts(detail.getView()).contains(context().getString(R.string.not_installed)));
            // Back returns to explore before the second row is tried.
            activity.getOnBackPressedDispatcher().onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theCardSettingsNameTheNetworkCard() throws Exception {
        MainActivity activity = launchInTrialWeek();
        explore(activity).requireView().findViewById(R.id.card_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Scrolled down to the last cards.
        RecyclerView list = dialog.findViewById(R.id.recyclerview);
        // Scrolled to the last row and idled so the final cards' rows are bound and their texts
        // read.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = texts(dialog);
        // The network card is listed under its string, and no row shows the adapter field name
        // instead.
        assertTrue(rows.toString(), rows.contains(context().getString(R.string.network_usage)) && !rows.contains("networkAdapter"));
    }

    /** The store's answer for the installed apps, stored as the store-data worker stores it, and the app list reloaded. */
    static void storeAnswers(org.json.JSONObject answer) throws Exception {
        // storeAppDetailsFromJson runs on its own thread and is joined, so the write is done
        // before the stamp is read.
        Thread store = new Thread(() -> unnamed.AppHelpers.storeAppDetailsFromJson(context(), answer));
        store.start();
        store.join();
        // The stamp is read after the write and before refresh, so awaitLoad waits for the load
        // that picks up the stored answer.
        long loaded = unnamed.FeatureFlags.getLong("lct");
        unnamed.AppInfoRepository.getInstance(context()).refresh();
        awaitLoad(loaded);
    }

    /** The apps behind one insight (its screen opened from the explore tab), once the given app is listed. */
    static List<String> insight(MainActivity activity, String type, String listed) throws Exception {
        android.os.Bundle args = new android.os.Bundle();
        args.putString("insight_type", type);
        // The insight screen takes its kind from the insight_type argument.
        Fragment screen = open(activity, R.id.action_explore, R.id.action_explore_to_insightAppsFragment, args);
        settle(() -> screen.getView() != null && texts(screen.getView()).contains(listed));
        return texts(screen.getView());
    }

    static void event(ShadowUsageStatsManager usage, String pkg, long time, int type) {
        // Builds one event with package, timestamp and event type and adds it to the shadow's
        // events.
        usage.addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(pkg).setTimeStamp(time).setEventType(type).build());
    }
}
