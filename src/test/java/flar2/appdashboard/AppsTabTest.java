/*
 * Drives the app's apps tab, its sort and filter sheet, its selection bar and an app's detail
 * screens under Robolectric, with packages installed into the shadow package manager instead of on
 * a device. Each test launches MainActivity, clicks views, and then polls the visible text until
 * the expected state appears or the poll times out. install, waitFor, texts, withText, tap and
 * find are the shared tools: install builds the package records, waitFor idles the main looper
 * between checks, texts reads every shown label in layout order, and find searches nested fragment
 * managers. setUp clears process-wide singletons and restores the preferences before every test,
 * and closeDatabase closes the tag database after it. Some tests also build real APK files with
 * aapt and a hand-made dex, point the shared storage provider at a temporary folder, or read the
 * root shell's commands from the file named by the ROOTSHELL_LOG environment variable.
 */
package flar2.appdashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.provider.DocumentsContract;
import flar2.appdashboard.backups.service.BackupServiceStorage;
import flar2.appdashboard.tags.TagDatabase;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowPopupMenu;
import unnamed.AppActionsSheet;
import unnamed.AppEntry2;
import unnamed.AppRepository2;
import unnamed.BackupDialog;
import unnamed.BackupRepository;
import unnamed.TagRepositoryTask;
import unnamed.TagsBottomSheetFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import flar2.appdashboard.appDetail.ApkDetailActivity;
import flar2.appdashboard.appDetail.AppDetailFragment;
import flar2.appdashboard.components.View.ComponentsActivity;
import flar2.appdashboard.permissions.PermissionsFragment;
import flar2.appdashboard.appDetail.CertificateActivity;
import flar2.appdashboard.appDetail.NotesFragment;
import flar2.appdashboard.applist.View.AppListFragment;
import unnamed.AppInfoRepository;
import unnamed.WishlistFilterSheet3;

import java.io.File;
import java.text.DateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The apps tab and an app's detail screens, run from MainActivity on two apps installed for the run. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppsTabTest {
    /**
     * The Robolectric application, set in setUp before the two apps are installed. install,
     * storage and the repository-building tests all use it.
     */
    private Context context;

    /**
     * Builds the PackageInfo and ApplicationInfo and registers them with the shadow package
     * manager, then returns the info so a test can change it and install it again. lastUpdateTime
     * is always one day (86,400,000 ms) after the install time. For example, 1,700,000,000,000
     * gives 1,700,086,400,000, which the detail test expects under Updated.
     */
    static PackageInfo install(Context context, String pkg, String label, String version, long code, long installed) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = version;
        info.setLongVersionCode(code);
        info.firstInstallTime = installed;
        info.lastUpdateTime = installed + 86_400_000L;
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        app.name = label;
        app.nonLocalizedLabel = label;
        app.enabled = true;
        app.sourceDir = "/data/app/" + pkg + "/base.apk";
        app.publicSourceDir = app.sourceDir;
        app.dataDir = "/data/data/" + pkg;
        app.nativeLibraryDir = "/data/app/" + pkg + "/lib/arm64";
        app.targetSdkVersion = 33;
        app.minSdkVersion = 26;
        // Math.abs is applied to the remainder, which lies between -999 and 999, so the uid always
        // falls in the range 10,000 to 10,999.
        app.uid = 10_000 + Math.abs(pkg.hashCode() % 1000);
        info.applicationInfo = app;
        // The tests call installPackage again with this same object after changing its fields,
        // such as flags, signing info or sourceDir, so that the package manager reports the new
        // values.
        shadowOf(context.getPackageManager()).installPackage(info);
        return info;
    }

    /**
     * Polls at most 250 times. Each round idles the main looper first, so anything posted by
     * background threads runs before the check, and then sleeps 20 ms. That gives about five
     * seconds of sleeping before the AssertionError that names what was awaited.
     */
    static void waitFor(BooleanSupplier done, String what) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /**
     * Waits until the app's thread pool has no task left and the main looper none: the list's
     * passes run on several threads, so one that started before a change could post after it.
     */
    static void waitForIdleApp() throws Exception {
        // Both conditions must hold in the same check: no running task in MainApp's pool and an
        // empty queue. Either one alone would pass while work is still starting or still waiting.
        waitFor(() -> flar2.appdashboard.MainApp.threadPool.getActiveCount() == 0
                && flar2.appdashboard.MainApp.threadPool.getQueue().isEmpty(), "the app's background work");
        // One more idle runs whatever the finished tasks posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The result keeps layout order, depth first and children in index order. shownApps and every
     * "label, then value at index + 1" lookup below depend on that order.
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Only TextViews that are shown and hold non-empty text are collected. EditText is a
        // TextView, so typed field text is collected as well.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Recurses into every child, including hidden ones; isShown filters those out at the
            // leaf.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Before
    public void setUp() {
        // Each test is a fresh process: the installed-app repository is a process-wide singleton.
        AppInfoRepository.instance = null;
        freshPreferences();
        unnamed.SelectionTracker.instance = null;
        unnamed.AutoBackupList.instance = null;
        BackupRepository.instance = null;
        context = RuntimeEnvironment.getApplication();
        // Notes Pad is the older install, at 1,650,000,000,000 with version code 21, and Weather
        // Now is the newer one, at 1,700,000,000,000. The install-date sort and backup-folder
        // tests rely on these values.
        install(context, "com.example.notes", "Notes Pad", "2.1", 21, 1_650_000_000_000L);
        install(context, "org.sample.weather", "Weather Now", "5.0.3", 503, 1_700_000_000_000L);
    }

    /** The preferences as the app's start left them in the first test (later starts write to that test's). */
    private static java.util.Map<String, ?> startPreferences;

    /**
     * AppPrefs keeps the first application's preferences in a static, where each later start writes its
     * defaults: each test gets its own, holding what the start wrote and nothing an earlier test set.
     */
    @SuppressWarnings("unchecked")
    private static void freshPreferences() {
        // The snapshot is taken only while the field is null. Every later call reuses the map
        // captured on the first call.
        if (startPreferences == null) {
            startPreferences = new java.util.HashMap<>(unnamed.AppPrefs.preferences.getAll());
        }
        // Clearing and then rewriting in one editor removes keys that an earlier test added but
        // keeps the values the start wrote.
        android.content.SharedPreferences.Editor editor = androidx.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear();
        startPreferences.forEach((key, value) -> {
            // Only String, Boolean, Integer, Long and Set values are copied back. A value of any
            // other type, such as Float, is left out of the restored preferences.
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Set) {
                editor.putStringSet(key, (Set<String>) value);
            }
        });
        // commit writes synchronously, so the restored values are in place before AppPrefs is
        // pointed at the same preferences.
        editor.commit();
        unnamed.AppPrefs.preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @org.junit.After
    public void closeDatabase() {
        // Runs after each test, so the next test's setUp starts without an open database.
        TagDatabase.closeDatabase(); // the tag database is a process-wide singleton too
    }

    @Test
    public void theAppsTabListsTheInstalledApps() throws Exception {
        MainActivity activity = StartTest.launch();
        // The list is looked up once. The lambda below reads its current children on every poll.
        RecyclerView list = activity.findViewById(R.id.app_usage_recyclerview);
        assertNotNull(list);
        waitFor(() -> texts(list).contains("Weather Now") && texts(list).contains("Notes Pad"), "the two apps in the list");
        // Printed only for the test log; the waitFor above is the assertion.
        System.out.println("List: " + texts(list));
    }

    /** The shown fragment of the given type, anywhere under the activity. */
    static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        // Depth-first search: a fragment that is added and of the requested type wins before its
        // own children are searched. Only added fragments are searched, so a fragment that has
        // been removed but is still listed is skipped, along with its children. Returns null when
        // nothing matches.
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) {
                return type.cast(fragment);
            }
            T inner = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private static AppListFragment appList(MainActivity activity) {
        return find(activity.getSupportFragmentManager(), AppListFragment.class);
    }

    /** The app names in the list's order (rows are title, version, package). */
    private static List<String> shownApps(RecyclerView list) {
        // Keeps only the four known labels present in the list. For example, texts [Weather Now,
        // 5.0.3, org.sample.weather, Notes Pad, ...] gives [Weather Now, Notes Pad].
        List<String> all = texts(list);
        List<String> names = new ArrayList<>();
        for (String name : new String[] {"Notes Pad", "Weather Now", "System Clock", "Zeta Maps"}) {
            if (all.contains(name)) {
                names.add(name);
            }
        }
        // Sorts by first position in texts, so the result follows the rows' on-screen order. The
        // subtraction cannot overflow for list indexes this small.
        names.sort((a, b) -> all.indexOf(a) - all.indexOf(b));
        return names;
    }

    private MainActivity launchWithList() throws Exception {
        MainActivity activity = StartTest.launch();
        RecyclerView list = activity.findViewById(R.id.app_usage_recyclerview);
        // At least two names, so a third app installed by a test does not block the wait.
        waitFor(() -> shownApps(list).size() >= 2, "the list");
        return activity;
    }

    @Test
    public void theSearchFieldFiltersTheListByName() throws Exception {
        MainActivity activity = launchWithList();
        RecyclerView list = activity.findViewById(R.id.app_usage_recyclerview);
        EditText search = activity.findViewById(R.id.search_edittext);
        search.setText("weath");
        // The clear button appears as soon as the field has text, before the list has been
        // filtered.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_clear).getVisibility());
        // Advances the main looper's clock by 250 ms, so any delayed work the text change posted
        // runs before the poll starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        waitFor(() -> shownApps(list).equals(List.of("Weather Now")), "only Weather Now");
        // Emptying the field must bring both rows back, the same way the filter took one away.
        search.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        waitFor(() -> shownApps(list).size() == 2, "both apps again");
    }

    @Test
    public void theSortSheetSortsByInstallDateNewestFirst() throws Exception {
        MainActivity activity = launchWithList();
        RecyclerView list = activity.findViewById(R.id.app_usage_recyclerview);
        // The default order is by name, so Notes Pad comes first.
        assertEquals(List.of("Notes Pad", "Weather Now"), shownApps(list));
        activity.findViewById(R.id.sort_filter).performClick();
        // The sheet is shown through a fragment transaction, so the app is idled before it is
        // looked up.
        waitForIdleApp();
        WishlistFilterSheet3 sheet = (WishlistFilterSheet3) appList(activity).getChildFragmentManager().findFragmentByTag(WishlistFilterSheet3.TAG);
        sheet.sortGroup.check(5); // "Install date"
        // Weather Now's install time, 1,700,000,000,000, is later than Notes Pad's,
        // 1,650,000,000,000, so Weather Now comes first.
        waitFor(() -> shownApps(list).equals(List.of("Weather Now", "Notes Pad")), "newest install first");
        // Lets the install-date pass finish, so it cannot post its order after the reversed one.
        waitForIdleApp();
        sheet.reverseSwitch.setChecked(true);
        waitFor(() -> shownApps(list).equals(List.of("Notes Pad", "Weather Now")), "oldest install first");
    }

    @Test
    public void systemAppsWithoutALauncherShowOnlyWithTheSystemAppsSetting() throws Exception {
        // Installed at time 0 with the system flag set afterwards. The second installPackage makes
        // the package manager report that flag.
        PackageInfo clock = install(context, "android.sys.clock", "System Clock", "1", 1, 0L);
        clock.applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        shadowOf(context.getPackageManager()).installPackage(clock);
        MainActivity activity = launchWithList();
        RecyclerView list = activity.findViewById(R.id.app_usage_recyclerview);
        // The clock has no launcher activity, so with default settings it is absent and only the
        // two user apps show.
        assertEquals(List.of("Notes Pad", "Weather Now"), shownApps(list));
    }

    /** The view under root showing exactly this text, or the list row holding it. */
    static View withText(View root, String text) {
        // A match must be a shown TextView whose whole text equals the label, not merely contains
        // it.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    // When the match lies under a RecyclerView, the RecyclerView's direct child,
                    // which is the row, is returned instead of the label, so clicks reach the
                    // row's listeners. Only the nearest RecyclerView above the match converts it,
                    // because deeper levels return first.
                    return root instanceof RecyclerView ? ((ViewGroup) root).getChildAt(i) : found;
                }
            }
        }
        return null;
    }

    /** Clicks the view or the nearest parent that takes clicks. */
    static void tap(View view) {
        // Climbs by getParent until it finds a view with a click listener. The caller's view must
        // have such an ancestor.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Idling runs whatever the click posted before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void selectionModeSelectsAllInvertsAndCopiesTheSelectedNames() throws Exception {
        MainActivity activity = launchWithList();
        RecyclerView list = activity.findViewById(R.id.app_usage_recyclerview);
        AppListFragment fragment = appList(activity);
        // A long press on the row starts selection with just that app.
        withText(list, "Weather Now").performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("org.sample.weather"), fragment.selectionManager.getSelected());
        assertEquals(View.VISIBLE, fragment.actionModeView.getVisibility());

        activity.findViewById(R.id.action_mode_more).performClick();
        // The More button builds the menu, and the action is run by its id on the menu held by
        // viewModelProvider.
        fragment.viewModelProvider.getMenu().performIdentifierAction(R.id.action_select_all, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, fragment.selectionManager.getSelected().size()); // with App Dashboard itself
        activity.findViewById(R.id.action_mode_more).performClick();
        // Inverting a full selection leaves nothing selected.
        fragment.viewModelProvider.getMenu().performIdentifierAction(R.id.action_invert_selection, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.selectionManager.getSelected().isEmpty());
        // An empty selection hides the selection bar.
        assertEquals(View.GONE, fragment.actionModeView.getVisibility());

        // A new long press starts a fresh selection after the bar has closed.
        withText(list, "Notes Pad").performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        withText(list, "Weather Now").performClick(); // a tap while selecting adds the row
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, fragment.selectionManager.getSelected().size());
        // The copy action is found by its label anywhere in the window, not only in the list.
        tap(withText(activity.getWindow().getDecorView(), activity.getString(R.string.cab_copy_list)));
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text is split on newlines and compared as sets, so the order of the names is
        // not asserted.
        assertEquals(Set.of("Notes Pad", "Weather Now"), Set.of(copied.split("\n")));
        // Copying also ends the selection.
        assertTrue(fragment.selectionManager.getSelected().isEmpty());
    }

    private MainActivity openDetail(String label) throws Exception {
        MainActivity activity = launchWithList();
        RecyclerView list = activity.findViewById(R.id.app_usage_recyclerview);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // taps within 500 ms of the last one are ignored
        withText(list, label).performClick();
        // Waits for both conditions: the fragment being added and its view being created. The text
        // reads that follow need the view.
        waitFor(() -> find(activity.getSupportFragmentManager(), AppDetailFragment.class) != null
                && find(activity.getSupportFragmentManager(), AppDetailFragment.class).getView() != null, "the detail screen");
        return activity;
    }

    @Test
    public void tappingAnAppOpensItsDetailWithVersionAndDates() throws Exception {
        MainActivity activity = openDetail("Weather Now");
        // The view is read once. Later polls walk its current children.
        View detail = find(activity.getSupportFragmentManager(), AppDetailFragment.class).getView();
        waitFor(() -> texts(detail).contains("org.sample.weather"), "the app's info");
        System.out.println("Detail: " + texts(detail));
        List<String> shown = texts(detail);
        assertTrue(shown.contains("Weather Now"));
        assertTrue(shown.contains("Version 5.0.3"));
        // Built from the targetSdkVersion of 33 that install sets.
        assertTrue(shown.contains("33 (Android 13)"));
        // The expected strings are formatted with the same style the screen is expected to use:
        // medium date and short time.
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        // The date sits right after its label in the layout order that texts keeps. Install time
        // is 1,700,000,000,000 and update time is one day later.
        assertEquals(format.format(new Date(1_700_000_000_000L)), shown.get(shown.indexOf("Installed") + 1));
        assertEquals(format.format(new Date(1_700_086_400_000L)), shown.get(shown.indexOf("Updated") + 1));
    }

    private static NotesFragment openNotes(MainActivity activity) throws Exception {
        // The notes screen opens from the detail fragment's notes action.
        find(activity.getSupportFragmentManager(), AppDetailFragment.class).getView().findViewById(R.id.action_notes).performClick();
        waitFor(() -> find(activity.getSupportFragmentManager(), NotesFragment.class) != null
                && find(activity.getSupportFragmentManager(), NotesFragment.class).getView() != null, "the notes screen");
        return find(activity.getSupportFragmentManager(), NotesFragment.class);
    }

    @Test
    public void aNoteIsWrittenSavedAndShownAgain() throws Exception {
        MainActivity activity = openDetail("Notes Pad");
        NotesFragment notes = openNotes(activity);
        assertTrue(texts(notes.getView()).contains("com.example.notes"));
        EditText editor = notes.getView().findViewById(R.id.edit_text);
        // A package with no stored note opens with an empty editor.
        assertEquals("", editor.getText().toString());
        editor.setText("Syncs with the desktop app");
        notes.getView().findViewById(R.id.save_button).performClick();
        // The save runs off the main thread, so the test waits for its toast.
        waitFor(() -> activity.getString(R.string.saved).equals(ShadowToast.getTextOfLatestToast()), "the saved toast");

        // Back returns to the detail screen. Reopening the notes then has to read the note from
        // storage.
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        NotesFragment again = openNotes(activity);
        EditText shown = again.getView().findViewById(R.id.edit_text);
        waitFor(() -> "Syncs with the desktop app".equals(shown.getText().toString()), "the stored note");
    }

    /** A self-signed certificate: CN=Weather Dev, O=Sample Inc, C=US, SHA256withRSA, serial e4a18895cc448bd1. */
    static final String CERT = "3082020f30820178a003020102020900e4a18895cc448bd1300d06092a864886f70d01010b05003038310b3009060355" +
            "04061302555331133011060355040a130a53616d706c6520496e63311430120603550403130b57656174686572204465" +
            "76301e170d3234303130313134323230335a170d3333313232393134323230335a3038310b3009060355040613025553" +
            "31133011060355040a130a53616d706c6520496e63311430120603550403130b576561746865722044657630819f300d" +
            "06092a864886f70d010101050003818d003081890281810081d2aa5d402809ed92e0940e4e900cb80dad60f46a8677aa" +
            "81587df0acdd86cc0aa5c0e8b12076213ec56a1124dd1c8da589510c2b3603b7f08a7373076a7e2f231505a91bbf71c1" +
            "82cd33f8c67197004c34f1f1a3871c8b5845bf582a00b992f67f3520375c38170698a12021436f6fc507d302fa0e5f45" +
            "8399a59be1a4b7250203010001a321301f301d0603551d0e04160414f40a88dcc18d8a9996d53fb80fa87c61c486df56" +
            "300d06092a864886f70d01010b05000381810050e1374004095239f2332f92b05533a7aa9d36e98d36922a8efe459606" +
            "589f51d3b864d7c86749f171381abfe24236ccfe62215415fc917876c72158ff633fe5855015c6309f636b131fe11f53" +
            "fa70319296e427c47873de94a565494d562c37cf1b2769bce490d470308ac006a22c2f095dd3549c750f820e94f7cc63" +
            "9386ba";

    @Test
    public void theCertificateButtonShowsTheSigningCertificatesFields() throws Exception {
        // The installed record is fetched, given SigningInfo with one signature, and installed
        // again, so the detail screen reads that certificate.
        PackageInfo weather = context.getPackageManager().getPackageInfo("org.sample.weather", 0);
        weather.signingInfo = new SigningInfo();
        shadowOf(weather.signingInfo).setSignatures(new Signature[] {new Signature(CERT)});
        shadowOf(context.getPackageManager()).installPackage(weather);
        MainActivity activity = openDetail("Weather Now");
        find(activity.getSupportFragmentManager(), AppDetailFragment.class).getView().findViewById(R.id.certificate_btn).performClick();
        // The button's intent is only recorded, so the test builds CertificateActivity from it
        // itself.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CertificateActivity.class.getName(), started.getComponent().getClassName());
        CertificateActivity certificate = Robolectric.buildActivity(CertificateActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = texts(certificate.getWindow().getDecorView());
        System.out.println("Certificate: " + shown);
        // Each field's value is the text right after its label.
        assertEquals("SHA256withRSA", shown.get(shown.indexOf(certificate.getString(R.string.algorithm)) + 1));
        // The serial is expected in decimal. BigInteger turns the hex serial from the
        // certificate's description into that form.
        assertEquals(new java.math.BigInteger("e4a18895cc448bd1", 16).toString(), shown.get(shown.indexOf(certificate.getString(R.string.serial_number)) + 1));
        assertEquals("Weather Dev", shown.get(shown.indexOf(certificate.getString(R.string.name)) + 1));
        assertEquals("Sample Inc", shown.get(shown.indexOf(certificate.getString(R.string.organization)) + 1));
        assertEquals("US", shown.get(shown.indexOf(certificate.getString(R.string.country)) + 1));
    }

    @Test
    public void thePermissionsButtonListsTheAppsRequestedPermissions() throws Exception {
        PackageInfo weather = context.getPackageManager().getPackageInfo("org.sample.weather", 0);
        // requestedPermissionsFlags is parallel to requestedPermissions: INTERNET is marked
        // granted and ACCESS_FINE_LOCATION carries no flag.
        weather.requestedPermissions = new String[] {"android.permission.INTERNET", "android.permission.ACCESS_FINE_LOCATION"};
        weather.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED, 0};
        // Each row holds a name, a protection level as text and a description. Level 0 is the
        // normal level and 1 the dangerous level, as Android's PermissionInfo defines them.
        for (String[] p : new String[][] {{"android.permission.INTERNET", "0", "have full network access"},
                {"android.permission.ACCESS_FINE_LOCATION", "1", "access precise location only in the foreground"}}) {
            android.content.pm.PermissionInfo permission = new android.content.pm.PermissionInfo();
            permission.name = p[0];
            permission.packageName = "android";
            permission.protectionLevel = Integer.parseInt(p[1]);
            permission.nonLocalizedDescription = p[2];
            shadowOf(context.getPackageManager()).addPermissionInfo(permission);
        }
        // Installing again makes the package manager report the requested permissions set above.
        shadowOf(context.getPackageManager()).installPackage(weather);
        MainActivity activity = openDetail("Weather Now");
        find(activity.getSupportFragmentManager(), AppDetailFragment.class).getView().findViewById(R.id.permission_btn).performClick();
        waitFor(() -> find(activity.getSupportFragmentManager(), PermissionsFragment.class) != null
                && find(activity.getSupportFragmentManager(), PermissionsFragment.class).getView() != null, "the permissions screen");
        View screen = find(activity.getSupportFragmentManager(), PermissionsFragment.class).getView();
        // texts joined into one string lets the check match the short name inside the full
        // permission name.
        waitFor(() -> texts(screen).toString().contains("ACCESS_FINE_LOCATION"), "the permissions");
        List<String> shown = texts(screen);
        // The status is two texts after the permission name, with one text between them.
        assertEquals(activity.getString(R.string.not_allowed), shown.get(shown.indexOf("android.permission.ACCESS_FINE_LOCATION") + 2));
        assertEquals(activity.getString(R.string.allowed), shown.get(shown.indexOf("android.permission.INTERNET") + 2));
    }

    @Test
    public void theComponentsButtonListsTheAppsActivitiesAndARowsOpenIconStartsIt() throws Exception {
        PackageInfo weather = context.getPackageManager().getPackageInfo("org.sample.weather", 0);
        android.content.pm.ActivityInfo forecast = new android.content.pm.ActivityInfo();
        forecast.name = "org.sample.weather.ForecastActivity";
        forecast.packageName = "org.sample.weather";
        forecast.applicationInfo = weather.applicationInfo;
        forecast.exported = true;
        // The activity is exported and added to the package, so the components screen has one row
        // for it.
        weather.activities = new android.content.pm.ActivityInfo[] {forecast};
        shadowOf(context.getPackageManager()).installPackage(weather);
        MainActivity activity = openDetail("Weather Now");
        find(activity.getSupportFragmentManager(), AppDetailFragment.class).getView().findViewById(R.id.components_btn).performClick();
        // As with the certificate, the components screen is built from the intent the button
        // recorded.
        Intent started = shadowOf(activity).getNextStartedActivity();
        ComponentsActivity components = Robolectric.buildActivity(ComponentsActivity.class, started).setup().get();
        waitFor(() -> texts(components.getWindow().getDecorView()).toString().contains("ForecastActivity"), "the activity listed");
        // findViewById returns the first open icon in the tree, which belongs to the only row.
        components.findViewById(R.id.open).performClick();
        assertEquals(forecast.name, shadowOf(components).getNextStartedActivity().getComponent().getClassName());
    }

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** A real APK holding the binary manifest, made with aapt (the build's resource linker). */
    private File apk(String manifest) throws Exception {
        // TemporaryFolder.newFile fails if the file already exists, so this can run only once per
        // test.
        File xml = temp.newFile("AndroidManifest.xml");
        java.nio.file.Files.writeString(xml.toPath(), manifest);
        File apk = new File(temp.getRoot(), "base.apk");
        // aapt compiles the text manifest against the framework resources at that fixed path into
        // a binary one, and -f overwrites any earlier APK.
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", xml.getPath(),
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start();
        // A non-zero exit from aapt fails the test here rather than later, when the APK is read.
        assertEquals(0, aapt.waitFor());
        java.nio.file.Files.write(new File(temp.getRoot(), "classes.dex").toPath(), emptyDex());
        // The working directory is the temporary root, so the entry is stored under the bare name
        // classes.dex.
        Process add = new ProcessBuilder("aapt", "add", apk.getPath(), "classes.dex").directory(temp.getRoot()).inheritIO().start();
        assertEquals(0, add.waitFor());
        return apk;
    }

    /** A valid dex file holding no classes: the header and a map of the header and the map. */
    private static byte[] emptyDex() throws Exception {
        // 0x70 (112) bytes of header plus a 28-byte map list gives 140 bytes. Dex values are
        // little endian.
        java.nio.ByteBuffer dex = java.nio.ByteBuffer.allocate(0x70 + 28).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        dex.put("dex\n035\0".getBytes("ISO-8859-1"));
        dex.putInt(32, 0x70 + 28).putInt(36, 0x70).putInt(40, 0x12345678).putInt(52, 0x70); // file size, header size, endian, map
        dex.putInt(104, 28).putInt(108, 0x70); // data size and offset
        // The map list starts right after the header, at the offset written into the header above.
        dex.position(0x70);
        // The map holds a count of 2 and then two 12-byte entries, each with type, padding, size
        // and offset: one header item at offset 0 and one map list at 0x70. That is 4 + 24 = 28
        // bytes.
        dex.putInt(2).putShort((short) 0).putShort((short) 0).putInt(1).putInt(0).putShort((short) 0x1000).putShort((short) 0).putInt(1).putInt(0x70);
        byte[] bytes = dex.array();
        // The SHA-1 signature covers bytes 32 to the end and is stored in bytes 12 to 31. It has
        // to be written before the checksum, because the checksum covers those bytes.
        System.arraycopy(java.security.MessageDigest.getInstance("SHA-1").digest(java.util.Arrays.copyOfRange(bytes, 32, bytes.length)), 0, bytes, 12, 20);
        java.util.zip.Adler32 adler = new java.util.zip.Adler32();
        // The Adler-32 checksum covers bytes 12 to the end.
        adler.update(bytes, 12, bytes.length - 12);
        // bytes is the buffer's backing array, so this write also lands in the array that is
        // returned.
        dex.putInt(8, (int) adler.getValue());
        return bytes;
    }

    @Test
    public void theManifestButtonShowsTheAppsManifestAsText() throws Exception {
        // The manifest holds a package name, one permission and one exported activity. The dialog
        // test looks for each of them.
        File apk = apk("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"org.sample.weather\">"
                + "<uses-permission android:name=\"android.permission.INTERNET\"/>"
                + "<application android:label=\"Weather Now\"><activity android:name=\".ForecastActivity\" android:exported=\"true\"/></application></manifest>");
        PackageInfo weather = context.getPackageManager().getPackageInfo("org.sample.weather", 0);
        // Pointing both source paths at the built APK makes the manifest button read that file.
        weather.applicationInfo.sourceDir = apk.getPath();
        weather.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(context.getPackageManager()).installPackage(weather);
        MainActivity activity = openDetail("Weather Now");
        find(activity.getSupportFragmentManager(), AppDetailFragment.class).getView().findViewById(R.id.manifest_btn).performClick();
        // The dialog appears after background work, so the test polls for the latest dialog to be
        // showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), "the manifest dialog");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor(() -> texts(dialog).toString().contains("ForecastActivity"), "the manifest text");
        String text = String.join("\n", texts(dialog));
        // Besides the manifest's own text, the dialog is expected to name the file
        // AndroidManifest.xml.
        assertTrue(text.contains("AndroidManifest.xml"));
        assertTrue(text.contains("org.sample.weather"));
        assertTrue(text.contains("android.permission.INTERNET"));
    }

    @Test
    public void anApkFileOpenedByAViewIntentShowsItsDetailsAndOffersInstall() throws Exception {
        File apk = apk("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"com.example.forecast\""
                + " android:versionCode=\"7\" android:versionName=\"1.7\"><uses-sdk android:minSdkVersion=\"24\" android:targetSdkVersion=\"33\"/>"
                + "<uses-permission android:name=\"android.permission.CAMERA\"/><application android:label=\"Forecast Tool\"/></manifest>");
        // Deleting the log first means shellCommands later returns only this test's commands.
        java.nio.file.Files.deleteIfExists(java.nio.file.Paths.get(System.getenv("ROOTSHELL_LOG")));
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(android.net.Uri.fromFile(apk), "application/vnd.android.package-archive");
        // Confirms that a view intent for this MIME type resolves to ApkDetailActivity before the
        // activity is built with it.
        assertEquals(ApkDetailActivity.class.getName(), context.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        ApkDetailActivity screen = Robolectric.buildActivity(ApkDetailActivity.class, view).setup().get();
        View root = screen.getWindow().getDecorView();
        // Waits for both the package name and the version code 7 taken from the manifest.
        waitFor(() -> texts(root).contains("com.example.forecast") && texts(root).contains("7"), "the APK's details");
                List<String> shown = texts(root);
        assertTrue(shown.contains("Forecast Tool"));
        // The version row is the version label, a space, and the manifest's versionName.
        assertTrue(shown.contains(screen.getString(R.string.version) + " 1.7"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.install_button).getVisibility());
        screen.findViewById(R.id.install_button).performClick();
        // A click hides the install button at once and switches the status text to the installing
        // message before any result arrives.
        assertEquals(View.GONE, screen.findViewById(R.id.install_button).getVisibility());
        assertEquals(screen.getString(R.string.installing), ((TextView) screen.findViewById(R.id.install_text)).getText().toString());
        // The install goes through the root shell (its stand-in answers Success): the screen shows the result.
        waitFor(() -> {
            // Each poll also advances the looper clock by 100 ms, so delayed steps of the install
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return screen.getString(R.string.installed).equals(((TextView) screen.findViewById(R.id.install_text)).getText().toString());
        }, "the installed state");
        // The logged command starts with the "su: " prefix, then install-write with -S and the
        // APK's exact byte length followed by a space.
        assertTrue(shellCommands().stream().anyMatch(c -> c.startsWith("su: pm install-write -S " + apk.length() + " ")));
    }

    /** Runs the selection bar's action with this label, from the bar or from its More menu. */
    private static void cab(MainActivity activity, String label) {
        // Actions that fit on the bar are tapped directly. The others are run from the popup menu
        // that the More button opens.
        View bar = appList(activity).actionModeBar;
        View item = withText(bar, label);
        if (item != null) {
            tap(item);
            return;
        }
        tap(withText(bar, activity.getString(R.string.more)));
        android.widget.PopupMenu more = ShadowPopupMenu.getLatestPopupMenu();
        // Fires the listener for every menu item whose title equals the label, through the
        // shadow's stored listener.
        for (int i = 0; i < more.getMenu().size(); i++) {
            if (label.equals(more.getMenu().getItem(i).getTitle().toString())) {
                shadowOf(more).getOnMenuItemClickListener().onMenuItemClick(more.getMenu().getItem(i));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses the first app, taps the others, as the user selects rows. */
    private static AppListFragment select(MainActivity activity, String... labels) {
        RecyclerView list = activity.findViewById(R.id.app_usage_recyclerview);
        // The first row gets a long press to start the selection. Each later row gets a plain
        // click, which adds it while selecting.
        for (int i = 0; i < labels.length; i++) {
            View row = withText(list, labels[i]);
            if (i == 0) {
                row.performLongClick();
            } else {
                row.performClick();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return appList(activity);
    }

    @Test
    public void theSelectionsBackupWritesTheSelectedAppsApkToTheBackupFolder() throws Exception {
        File folder = temp.newFolder("Backups");
        // Must come before launch, so the provider and network state are in place when the app
        // looks for them.
        Uri tree = storageFolder(folder);
        File apk = apk("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"com.example.notes\"><application/></manifest>");
        PackageInfo notes = context.getPackageManager().getPackageInfo("com.example.notes", 0);
        // Both source paths point at the built APK, so the backup copies a real file whose length
        // can be compared.
        notes.applicationInfo.sourceDir = notes.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(context.getPackageManager()).installPackage(notes);
        MainActivity activity = launchWithList();
        // Hands the activity the tree uri with read and write grant flags under request code 329,
        // after the activity is running.
        activity.onActivityResult(329, Activity.RESULT_OK, new Intent().setData(tree).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        AppListFragment fragment = select(activity, "Notes Pad");
        cab(activity, activity.getString(R.string.backup));
        // The backup sheet is added to the list fragment's parent manager, so it is looked up
        // there by its tag.
        BackupDialog sheet = (BackupDialog) fragment.getParentFragmentManager().findFragmentByTag(BackupDialog.TAG);
        sheet.dataCheckBox.setChecked(false); // the APK only: app data needs root
        sheet.getView().findViewById(R.id.button_restore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Starting the backup ends the selection.
        assertTrue(fragment.selectionManager.getSelected().isEmpty());

        // The service start is only recorded, so the test builds the service and runs startCommand
        // itself.
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(BackupServiceStorage.class.getName(), started.getComponent().getClassName());
        BackupServiceStorage service = Robolectric.buildService(BackupServiceStorage.class, started).create().startCommand(0, 1).get();
        // Waits until the service has no active job and the package folder exists.
        waitFor(() -> service.activeJobs.get() == 0 && new File(folder, "com.example.notes").exists(), "the backup");
        File[] versions = new File(folder, "com.example.notes").listFiles(File::isDirectory);
        assertEquals(1, versions.length);
        // The single version folder's name begins with the version code 21 that setUp installed.
        assertTrue(versions[0].getName().startsWith("21"));
        // The copied APK is named after the package and the versionName 2.1, and has the source
        // file's exact length.
        assertEquals(apk.length(), new File(versions[0], "com.example.notes-2.1.apk").length());
    }

    /** The device's storage provider over the folder, listed as documents providers are, and the device online. */
    private Uri storageFolder(File folder) {
        // The provider's static base folder is set before create, so the provider serves the
        // temporary folder.
        BackupsTabTest.StorageProvider.base = folder;
        ProviderInfo info = new ProviderInfo();
        info.authority = BackupsTabTest.AUTHORITY;
        info.packageName = "com.android.externalstorage";
        info.name = BackupsTabTest.StorageProvider.class.getName();
        Robolectric.buildContentProvider(BackupsTabTest.StorageProvider.class).create(info);
        ResolveInfo listed = new ResolveInfo();
        listed.providerInfo = info;
        // Registering the provider under DocumentsContract.PROVIDER_INTERFACE lets a query for
        // documents providers find it.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), listed);
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Gives the active network the internet capability.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // The tree uri names the document id root under the provider's authority.
        return DocumentsContract.buildTreeDocumentUri(BackupsTabTest.AUTHORITY, "root");
    }

    @Test
    public void theSelectionsTagsSheetTagsEverySelectedAppAndTheirRowsShowTheTag() throws Exception {
        AppRepository2 repository = new AppRepository2((android.app.Application) context);
        // The task is submitted to the tag database's executor, and get() waits for it, so the tag
        // exists before the app launches.
        TagDatabase.singleThreadExecutor.submit(new TagRepositoryTask(repository, new AppEntry2("Work", 0xff3366cc, 0), (byte) 1)).get();
        MainActivity activity = launchWithList();
        // The apps' database rows must exist before a tag can link them, so the test waits for
        // both item ids to be above zero.
        waitFor(() -> room(() -> repository.getItemId("com.example.notes") > 0 && repository.getItemId("org.sample.weather") > 0), "the apps in the database");
        AppListFragment fragment = select(activity, "Notes Pad", "Weather Now");
        // The selection count text comes from the count string filled with 2.
        assertEquals(activity.getString(R.string.actionmode_n_selected, 2), fragment.actionModeCountView.getText().toString());
        cab(activity, activity.getString(R.string.tags));
        TagsBottomSheetFragment sheet = find(activity.getSupportFragmentManager(), TagsBottomSheetFragment.class);
        waitFor(() -> withText(sheet.getView(), "Work") != null, "the tag chip");
        withText(sheet.getView(), "Work").performClick();
        // Polls until the tag's package list contains both selected packages.
        waitFor(() -> room(() -> java.util.Arrays.asList(repository.getStringArray("Work")).containsAll(List.of("com.example.notes", "org.sample.weather"))), "both apps tagged");
        RecyclerView list = activity.findViewById(R.id.app_usage_recyclerview);
        // The tag name appears once in each tagged row, so exactly two occurrences means both rows
        // show it.
        waitFor(() -> java.util.Collections.frequency(texts(list), "Work") == 2, "the tag on both rows");
    }

    /** Room keeps its queries off the main thread, which runs the test. */
    private static boolean room(java.util.concurrent.Callable<Boolean> query) {
        try {
            // Each call runs the query on a new single-thread executor and blocks for its result.
            // Any failure or interruption becomes an AssertionError.
            return java.util.concurrent.Executors.newSingleThreadExecutor().submit(query).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theSelectionsUninstallAsksTheSystemToUninstallEachApp() throws Exception {
        MainActivity activity = launchWithList();
        AppListFragment fragment = select(activity, "Notes Pad");
        cab(activity, activity.getString(R.string.uninstall));
        // The confirmation dialog names the app before anything is started.
        assertTrue(texts(fragment.currentDialog.getWindow().getDecorView()).contains("Notes Pad"));
        ((androidx.appcompat.app.AlertDialog) fragment.currentDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The delete intent is recorded on the application, one for the one selected app, with a
        // package: uri.
        Intent uninstall = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.notes", uninstall.getDataString());
        assertTrue(fragment.selectionManager.getSelected().isEmpty());
        // The system uninstaller removes it; pulled down, the list drops the app.
        shadowOf(context.getPackageManager()).deletePackage("com.example.notes");
        // SwipeRefreshLayout keeps its listener in the private field mListener. Calling it
        // directly acts as a pull without a touch gesture.
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener pull =
                org.robolectric.util.ReflectionHelpers.getField(fragment.swipeRefreshLayout, "mListener");
        pull.onRefresh();
        RecyclerView list = activity.findViewById(R.id.app_usage_recyclerview);
        // After the refresh, the deleted package no longer shows.
        waitFor(() -> shownApps(list).equals(List.of("Weather Now")), "the list without the removed app");
    }

    private static AppDetailFragment detail(MainActivity activity) {
        return find(activity.getSupportFragmentManager(), AppDetailFragment.class);
    }

    /** The detail's action sheet (its fab), with the given action tapped. */
    private static void detailAction(MainActivity activity, int action) {
        // The fab opens the action sheet, which the detail's parent manager holds under the tag
        // actions. The sheet is looked up after an idle.
        detail(activity).getView().findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppActionsSheet sheet = (AppActionsSheet) detail(activity).getParentFragmentManager().findFragmentByTag("actions");
        sheet.getView().findViewById(action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theDetailsOpenButtonStartsTheAppsLauncherActivity() throws Exception {
        android.content.ComponentName main = new android.content.ComponentName("org.sample.weather", "org.sample.weather.MainActivity");
        // Adds an activity with a main launcher filter, so the package has a launch intent for the
        // open button.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        android.content.IntentFilter launcher = new android.content.IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, launcher);
        MainActivity activity = openDetail("Weather Now");
        detail(activity).getView().findViewById(R.id.open_btn).performClick();
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        // The started intent names exactly that launcher component.
        assertEquals(main, started.getComponent());
    }

    @Test
    public void theDetailsUninstallAsksTheSystemUninstaller() throws Exception {
        MainActivity activity = openDetail("Weather Now");
        detailAction(activity, R.id.uninstall_expanded);
        // This uninstall starts for a result, and EXTRA_RETURN_RESULT set to true asks the system
        // to return one.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_DELETE, started.intent.getAction());
        assertEquals("package:org.sample.weather", started.intent.getDataString());
        assertTrue(started.intent.getBooleanExtra(Intent.EXTRA_RETURN_RESULT, false));
    }

    @Test
    public void theDetailsShareSendsTheAppsNameAndStoreLink() throws Exception {
        MainActivity activity = openDetail("Weather Now");
        detailAction(activity, R.id.share_expanded);
        Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        // The chooser carries the send intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the app's label, a newline, and a store page address for the package
        // id.
        assertEquals("Weather Now\nhttps://play.google.com/store/apps/details?id=org.sample.weather", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theDetailsTagChipTagsTheApp() throws Exception {
        AppRepository2 repository = new AppRepository2((android.app.Application) context);
        TagDatabase.singleThreadExecutor.submit(new TagRepositoryTask(repository, new AppEntry2("Travel", 0xff3366cc, 0), (byte) 1)).get();
        MainActivity activity = openDetail("Weather Now");
        waitFor(() -> room(() -> repository.getItemId("org.sample.weather") > 0), "the app in the database");
        // The tag group holds only the add-tags chip until the app has a tag.
        ViewGroup tags = detail(activity).tagsGroup;
        waitFor(() -> tags.getChildCount() == 1, "the add-tags chip");
        tags.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TagsBottomSheetFragment sheet = find(activity.getSupportFragmentManager(), TagsBottomSheetFragment.class);
        waitFor(() -> withText(sheet.getView(), "Travel") != null, "the tag chip");
        withText(sheet.getView(), "Travel").performClick();
        // Exactly one package is tagged Travel, with no other app added.
        waitFor(() -> room(() -> java.util.Arrays.asList(repository.getStringArray("Travel")).equals(List.of("org.sample.weather"))), "the app tagged");
        // The detail screen shows the new tag in its tag group.
        waitFor(() -> texts(tags).contains("Travel"), "the tag on the detail screen");
    }

    @Test
    public void theDetailsBackupWritesTheAppToTheBackupFolderAndItsBackupsCardListsEachVersionNewestFirst() throws Exception {
        File folder = temp.newFolder("Backups");
        Uri tree = storageFolder(folder);
        File apk = apk("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"org.sample.weather\"><application/></manifest>");
        MainActivity activity = openDetail("Weather Now");
        activity.onActivityResult(329, Activity.RESULT_OK, new Intent().setData(tree).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        File backups = new File(folder, "org.sample.weather");
        String[] versions = {"3.4", "3.5"}; // the app is updated between its two backups
        for (int i = 0; i < versions.length; i++) {
            // Each round installs the app again with version code 34 and then 35 but the same
            // install time, and points it at the built APK before backing it up.
            PackageInfo weather = install(context, "org.sample.weather", "Weather Now", versions[i], 34 + i, 1_700_000_000_000L);
            weather.applicationInfo.sourceDir = weather.applicationInfo.publicSourceDir = apk.getPath();
            shadowOf(context.getPackageManager()).installPackage(weather);
            detail(activity).getView().findViewById(R.id.action_backup).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            BackupDialog sheet = (BackupDialog) detail(activity).getParentFragmentManager().findFragmentByTag(BackupDialog.TAG);
            // Only the APK is backed up, and the recorded intent carries backup_data set to false.
            sheet.dataCheckBox.setChecked(false);
            sheet.getView().findViewById(R.id.button_restore).performClick();
            Intent started = shadowOf(activity.getApplication()).getNextStartedService();
            assertEquals(false, started.getBooleanExtra("backup_data", true));
            BackupServiceStorage service = Robolectric.buildService(BackupServiceStorage.class, started).create().startCommand(0, 1).get();
            // count is a fresh final copy of i + 1 that the lambda can capture.
            int count = i + 1;
            // The wait ends when this round's version folder exists beside the earlier ones.
            waitFor(() -> service.activeJobs.get() == 0 && backups.exists() && backups.listFiles(File::isDirectory).length == count, "backup " + count);
        }
        java.util.Map<String, String> dates = new java.util.HashMap<>();
        for (File backup : backups.listFiles(File::isDirectory)) {
            // Each backup folder's meta.json gives the versionname that names the APK and the
            // timestamp whose formatted date the card shows.
            org.json.JSONObject meta = new org.json.JSONObject(new String(java.nio.file.Files.readAllBytes(new File(backup, "meta.json").toPath())));
            assertEquals(apk.length(), new File(backup, "org.sample.weather-" + meta.getString("versionname") + ".apk").length());
            dates.put(meta.getString("versionname"), DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(meta.getLong("timestamp"))));
        }
        // Newest first: 3.5 then 3.4, each version label followed by its own date.
        List<String> rows = List.of("Version 3.5", dates.get("3.5"), "Version 3.4", dates.get("3.4"));
        View card = detail(activity).getView().findViewById(R.id.backups_card_wrapper);
        waitFor(() -> card.getVisibility() == View.VISIBLE && texts(card).containsAll(rows), "both backups in the backups card");
        List<String> shown = texts(card);
        // retainAll keeps only the expected strings, in the card's order, so the equality checks
        // the order. If both backups format to the same minute, both copies of the date stay, and
        // rows holds two copies as well.
        shown.retainAll(rows);
        assertEquals(rows, shown); // newest first, each version over its date
    }

    /** The commands the app sent to the root shell stand-in (stubs/rootshell), as it logged them. */
    private static List<String> shellCommands() throws Exception {
        // A missing log file means no command has been logged yet and gives an empty list.
        java.nio.file.Path log = java.nio.file.Paths.get(System.getenv("ROOTSHELL_LOG"));
        return java.nio.file.Files.exists(log) ? java.nio.file.Files.readAllLines(log) : new ArrayList<>();
    }

    /** The detail screen in root mode, with the action sheet's action run. */
    private MainActivity rootAction(int action) throws Exception {
        java.nio.file.Files.deleteIfExists(java.nio.file.Paths.get(System.getenv("ROOTSHELL_LOG")));
        // The flag is set before openDetail, so it is in place when the screen is built.
        unnamed.FeatureFlags.putBoolean("pr", true);
        MainActivity activity = openDetail("Weather Now");
        detailAction(activity, action);
        return activity;
    }

    private static void waitForSnackbar(MainActivity activity, String text) throws Exception {
        // The snackbar's text is found among the window's visible text.
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains(text), "the snackbar " + text);
    }

    @Test
    public void theDetailsDisableRunsPmDisableAsRoot() throws Exception {
        MainActivity activity = rootAction(R.id.disable_expanded);
        assertTrue(shellCommands().contains("su: pm disable org.sample.weather"));
        // The snackbar reads the app label, a space, and the disabled string.
        waitForSnackbar(activity, "Weather Now " + activity.getString(R.string.disabled));
    }

    @Test
    public void theDetailsHideRunsPmHideAsRoot() throws Exception {
        MainActivity activity = rootAction(R.id.hide_expanded);
        assertTrue(shellCommands().contains("su: pm hide org.sample.weather"));
        waitForSnackbar(activity, "Weather Now " + activity.getString(R.string.hidden));
    }

    @Test
    public void theDetailsClearCacheRunsPmClearCacheOnlyAsRoot() throws Exception {
        MainActivity activity = rootAction(R.id.wipe_cache_expanded);
        // The snackbar is awaited first. The log is then checked for the cache-only clear command.
        waitForSnackbar(activity, activity.getString(R.string.cache_deleted));
        assertTrue(shellCommands().contains("su: pm clear --cache-only org.sample.weather"));
    }

    @Test
    public void theDetailsWipeDataAsksThenRunsPmClearAsRoot() throws Exception {
        MainActivity activity = rootAction(R.id.wipe_data_expanded);
        // Nothing has reached the shell before the confirmation dialog is accepted.
        assertTrue(shellCommands().isEmpty());
        ((androidx.appcompat.app.AlertDialog) detail(activity).alertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitForSnackbar(activity, activity.getString(R.string.data_deleted));
        assertTrue(shellCommands().contains("su: pm clear org.sample.weather"));
    }

    /** The app's size as the storage stats service reports it (code and data bytes). */
    private void storage(String pkg, long code, long data) throws Exception {
        // Same as the four-argument form with zero cache bytes.
        storage(pkg, code, data, 0L);
    }

    private void storage(String pkg, long code, long data, long cache) throws Exception {
        PackageInfo info = context.getPackageManager().getPackageInfo(pkg, 0);
        // The storage UUID is set and the package installed again, so a lookup by the default
        // volume finds the stats added below.
        info.applicationInfo.storageUuid = android.os.storage.StorageManager.UUID_DEFAULT;
        shadowOf(context.getPackageManager()).installPackage(info);
        // StorageStats is created through reflection, and its private byte fields are set
        // directly.
        android.app.usage.StorageStats stats = org.robolectric.util.ReflectionHelpers.callConstructor(android.app.usage.StorageStats.class);
        org.robolectric.util.ReflectionHelpers.setField(stats, "codeBytes", code);
        org.robolectric.util.ReflectionHelpers.setField(stats, "dataBytes", data);
        org.robolectric.util.ReflectionHelpers.setField(stats, "cacheBytes", cache);
        // The stats are registered for the default volume, this package and the current user.
        shadowOf(context.getSystemService(android.app.usage.StorageStatsManager.class))
                .addStorageStats(android.os.storage.StorageManager.UUID_DEFAULT, pkg, android.os.Process.myUserHandle(), stats);
    }

    private static WishlistFilterSheet3 sortSheet(MainActivity activity) {
        // Opens the sort and filter sheet and returns it from the list fragment's child manager
        // after an idle.
        activity.findViewById(R.id.sort_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (WishlistFilterSheet3) appList(activity).getChildFragmentManager().findFragmentByTag(WishlistFilterSheet3.TAG);
    }

    @Test
    public void withoutUsageAccessTheSizeSortKeepsTheNameOrder() throws Exception {
        // Marks the usage-stats app op as ignored for this app, so the app lacks usage access.
        shadowOf(context.getSystemService(android.app.AppOpsManager.class)).setMode(android.app.AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), context.getPackageName(), android.app.AppOpsManager.MODE_IGNORED);
        storage("org.sample.weather", 30_000_000L, 4_000_000L);
        MainActivity activity = launchWithList();
        RecyclerView list = activity.findViewById(R.id.app_usage_recyclerview);
        // The same sort button that the size-sort test checks.
        sortSheet(activity).sortGroup.check(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Without usage access the view model is expected to fall back to sort mode 0, and the
        // list keeps name order.
        waitFor(() -> appList(activity).appListViewModel.sortMode == 0, "the name sort");
        assertEquals(List.of("Notes Pad", "Weather Now"), shownApps(list));
    }

    @Test
    public void anApksBundleShowsItsSplitsLanguagesDensityAndAbi() throws Exception {
        File base = apk("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"com.example.forecast\""
                + " android:versionCode=\"7\" android:versionName=\"1.7\"><application android:label=\"Forecast Tool\"/></manifest>");
        File bundle = new File(temp.getRoot(), "Forecast.apks");
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(bundle))) {
            // Every entry is a copy of the same base APK. Only the split names carry a language, a
            // density or an ABI.
            for (String name : new String[] {"base.apk", "split_config.en.apk", "split_config.fr.apk", "split_config.xxhdpi.apk", "split_config.arm64_v8a.apk"}) {
                zip.putNextEntry(new java.util.zip.ZipEntry(name));
                zip.write(java.nio.file.Files.readAllBytes(base.toPath()));
                zip.closeEntry();
            }
        }
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(android.net.Uri.fromFile(bundle), "application/vnd.android.package-archive");
        ApkDetailActivity screen = Robolectric.buildActivity(ApkDetailActivity.class, view).setup().get();
        View root = screen.getWindow().getDecorView();
        waitFor(() -> texts(root).contains(screen.getString(R.string.density)), "the bundle's rows");
        List<String> shown = texts(root);
        // The installer type reads APKS for a bundle.
        assertEquals("APKS", shown.get(shown.indexOf(screen.getString(R.string.installer_type)) + 1));
        // Both language splits are expected, joined with a comma and a space in entry order.
        assertEquals("en, fr", shown.get(shown.indexOf(screen.getString(R.string.language)) + 1));
        assertEquals("xxhdpi (480 DPI)", shown.get(shown.indexOf(screen.getString(R.string.density)) + 1));
        assertEquals("arm64_v8a", shown.get(shown.indexOf(screen.getString(R.string.supported_abis)) + 1));
    }

    @Test
    public void theDisabledAndPausedFiltersKeepOnlyThoseApps() throws Exception {
        PackageInfo weather = context.getPackageManager().getPackageInfo("org.sample.weather", 0);
        // A disabled application is what the disabled filter keeps, and FLAG_SUSPENDED on Notes
        // Pad is what the paused filter keeps.
        weather.applicationInfo.enabled = false;
        shadowOf(context.getPackageManager()).installPackage(weather);
        PackageInfo notes = context.getPackageManager().getPackageInfo("com.example.notes", 0);
        notes.applicationInfo.flags |= ApplicationInfo.FLAG_SUSPENDED;
        shadowOf(context.getPackageManager()).installPackage(notes);
        MainActivity activity = launchWithList();
        RecyclerView list = activity.findViewById(R.id.app_usage_recyclerview);
        WishlistFilterSheet3 sheet = sortSheet(activity);
        withText(sheet.filterGroup, activity.getString(R.string.disabled)).performClick();
        waitFor(() -> shownApps(list).equals(List.of("Weather Now")), "only the disabled app");
        // The second click unticks disabled before paused is ticked, so only the paused filter
        // applies.
        withText(sheet.filterGroup, activity.getString(R.string.disabled)).performClick();
        withText(sheet.filterGroup, activity.getString(R.string.paused)).performClick();
        waitFor(() -> shownApps(list).equals(List.of("Notes Pad")), "only the paused app");
    }

    @Test
    public void theAutoBackupFilterKeepsTheAppsTheSelectionToggledForAutoBackup() throws Exception {
        MainActivity activity = launchWithList();
        RecyclerView list = activity.findViewById(R.id.app_usage_recyclerview);
        select(activity, "Weather Now");
        cab(activity, activity.getString(R.string.toogle_auto_backup));
        // Closing the selection bar lets the sort sheet open over the plain list.
        activity.findViewById(R.id.action_mode_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        withText(sortSheet(activity).filterGroup, activity.getString(R.string.autobackup)).performClick();
        waitFor(() -> shownApps(list).equals(List.of("Weather Now")), "only the auto-backup app");
    }

    @Test
    public void anAppNewlyInstalledWithBackUpAllAppsOnStaysInAutoBackupWhenAnotherAppIsToggled() throws Exception {
        // The flag is set before launch. Zeta Maps is installed only after the app has started, as
        // a newly installed app.
        unnamed.FeatureFlags.setBoolean("pba", true);
        MainActivity activity = launchWithList();
        RecyclerView list = activity.findViewById(R.id.app_usage_recyclerview);
        install(context, "com.example.maps", "Zeta Maps", "1.0", 10, 1_710_000_000_000L);
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener pull = org.robolectric.util.ReflectionHelpers.getField(
                find(activity.getSupportFragmentManager(), AppListFragment.class).swipeRefreshLayout, "mListener");
        pull.onRefresh();
        waitFor(() -> shownApps(list).contains("Zeta Maps"), "the new app in the list");
        // The refresh's background work must finish before the detail is opened and the switch
        // toggled.
        waitForIdleApp();
        // Advances past the tap debounce described in openDetail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        withText(list, "Weather Now").performClick();
        waitFor(() -> detail(activity) != null && detail(activity).getView() != null, "the detail screen");
        detail(activity).getView().findViewById(R.id.autobackup_switch).performClick();
        // Toggling auto backup for Weather Now must leave the newly installed app in the abl set.
        assertTrue(unnamed.FeatureFlags.getStringSet("abl").contains("com.example.maps"));
    }

    @Test
    public void theSizeSortPutsTheLargestAppFirstAndShowsEachSize() throws Exception {
        // Notes Pad totals 3 MB + 2 MB = 5 MB and Weather Now 30 MB + 4 MB = 34 MB, so Weather Now
        // sorts first.
        storage("com.example.notes", 3_000_000L, 2_000_000L);
        storage("org.sample.weather", 30_000_000L, 4_000_000L);
        MainActivity activity = launchWithList();
        RecyclerView list = activity.findViewById(R.id.app_usage_recyclerview);
        sortSheet(activity).sortGroup.check(1);
        waitFor(() -> shownApps(list).equals(List.of("Weather Now", "Notes Pad")), "the largest app first");
        // Each row shows its total, code plus data, formatted as a short file size.
        assertTrue(texts(list).contains(android.text.format.Formatter.formatShortFileSize(activity, 34_000_000L)));
        assertTrue(texts(list).contains(android.text.format.Formatter.formatShortFileSize(activity, 5_000_000L)));
    }

    @Test
    public void theMostUsedSortShowsTheDailyAverageOfTwoAppsUsedEquallyLong() throws Exception {
        // Each app in the foreground 14 hours this week: 2 hours a day.
        long now = System.currentTimeMillis();
        org.robolectric.shadows.ShadowUsageStatsManager usage = shadowOf(context.getSystemService(android.app.usage.UsageStatsManager.class));
        for (String pkg : new String[] {"com.example.notes", "org.sample.weather"}) {
            // Each app gets one daily record spanning six days back to a minute ago, with 14
            // hours, that is 50,400,000 ms, in the foreground.
            usage.addUsageStats(android.app.usage.UsageStatsManager.INTERVAL_DAILY, org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                    .setPackageName(pkg).setFirstTimeStamp(now - 6 * 86_400_000L).setLastTimeStamp(now - 60_000L)
                    .setTotalTimeInForeground(14 * 3_600_000L).build());
        }
        MainActivity activity = launchWithList();
        RecyclerView list = activity.findViewById(R.id.app_usage_recyclerview);
        sortSheet(activity).sortGroup.check(2);
        // The expected text is the daily-average label, a colon and a space, and two hours
        // formatted by the app's own Tools.formatTimeAgo.
        String average = activity.getString(R.string.daily_avg) + ": " + flar2.appdashboard.utils.Tools.formatTimeAgo(activity, 2 * 3_600_000L);
        // The text must appear twice, once in each app's row.
        waitFor(() -> texts(list).stream().filter(average::equals).count() == 2, "each app's daily average");
    }

    @Test
    public void listRowsShowEachAppsOwnIcon() throws Exception {
        // A 48 × 48 bitmap filled red. The check reads its centre pixel at (24, 24).
        android.graphics.Bitmap red = android.graphics.Bitmap.createBitmap(48, 48, android.graphics.Bitmap.Config.ARGB_8888);
        red.eraseColor(android.graphics.Color.RED);
        shadowOf(context.getPackageManager()).setApplicationIcon("org.sample.weather", new android.graphics.drawable.BitmapDrawable(context.getResources(), red));
        MainActivity activity = launchWithList();
        // withText returns the whole row, so the icon is found inside Weather Now's own row.
        android.widget.ImageView icon = withText(activity.findViewById(R.id.app_usage_recyclerview), "Weather Now").findViewById(R.id.item_icon);
        waitFor(() -> icon.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(24, 24) == android.graphics.Color.RED, "the app's icon");
    }

    @Test
    public void theDetailsStorageCardSplitsTheSizeIntoAppDataAndCache() throws Exception {
        // 40 MB of code, 60 MB of data, 10 MB of cache. The total is 40 + 60 = 100 MB, and data
        // without cache is 60 − 10 = 50 MB.
        storage("org.sample.weather", 40_000_000L, 60_000_000L, 10_000_000L);
        MainActivity activity = openDetail("Weather Now");
        View card = detail(activity).getView().findViewById(R.id.package_storage_recyclerview);
        waitFor(() -> texts(card).size() > 0, "the storage card");
        // Data is shown without its cache: 60 MB of data holding 10 MB of cache.
        assertEquals(List.of("Size", "100 MB", "App", "40.00 MB", "Data", "50.00 MB", "Cache", "10.00 MB"), texts(card));
    }

    @Test
    public void theSortSheetsTagChipsKeepTheAppsOfAnyOrAllTickedTags() throws Exception {
        // A third app, with the oldest install, so that one tag can cover an app the other does
        // not.
        install(context, "net.demo.maps", "Zeta Maps", "1.0", 1, 1_600_000_000_000L);
        AppRepository2 repository = new AppRepository2((android.app.Application) context);
        TagDatabase.singleThreadExecutor.submit(new TagRepositoryTask(repository, new AppEntry2("Travel", 0xff3366cc, 0), (byte) 1)).get();
        TagDatabase.singleThreadExecutor.submit(new TagRepositoryTask(repository, new AppEntry2("Work", 0xff33cc66, 0), (byte) 1)).get();
        MainActivity activity = launchWithList();
        RecyclerView list = activity.findViewById(R.id.app_usage_recyclerview);
        // All three apps need database rows before tag links can be made.
        waitFor(() -> room(() -> repository.getItemId("com.example.notes") > 0 && repository.getItemId("org.sample.weather") > 0 && repository.getItemId("net.demo.maps") > 0), "the apps in the database");
        int travel = TagsTabTest.bg(() -> repository.findTagId("Travel"));
        int work = TagsTabTest.bg(() -> repository.findTagId("Work"));
        // Travel links Notes Pad and Weather Now. Work links Weather Now and Zeta Maps. Either tag
        // then gives all three apps, and both tags give only Weather Now.
        repository.submitTask(new unnamed.CategoryLink(travel, TagsTabTest.itemId(repository, "com.example.notes")));
        repository.submitTask(new unnamed.CategoryLink(travel, TagsTabTest.itemId(repository, "org.sample.weather")));
        repository.submitTask(new unnamed.CategoryLink(work, TagsTabTest.itemId(repository, "org.sample.weather")));
        repository.submitTask(new unnamed.CategoryLink(work, TagsTabTest.itemId(repository, "net.demo.maps")));
        WishlistFilterSheet3 sheet = sortSheet(activity);
        RecyclerView chips = sheet.getView().findViewById(R.id.tags_recyclerview);
        waitFor(() -> withText(chips, "Travel") != null && withText(chips, "Work") != null, "the tag chips");
        // Ticking one chip keeps only the apps with that tag.
        withText(chips, "Travel").performClick();
        waitFor(() -> shownApps(list).equals(List.of("Notes Pad", "Weather Now")), "the Travel apps");
        // With two chips ticked, an app matching either one is kept.
        withText(chips, "Work").performClick();
        waitFor(() -> shownApps(list).equals(List.of("Notes Pad", "Weather Now", "Zeta Maps")), "the apps of either tag");
        // The match switch moves from any ticked tag to all ticked tags.
        sheet.matchSwitch.performClick();
        waitFor(() -> shownApps(list).equals(List.of("Weather Now")), "the app with both tags");
        withText(chips, "Travel").performClick();
        // The filter pass from unticking Travel must finish before Work is unticked, so a late
        // pass cannot overwrite the final list.
        waitForIdleApp();
        withText(chips, "Work").performClick();
        waitFor(() -> shownApps(list).equals(List.of("Notes Pad", "Weather Now", "Zeta Maps")), "every app again");
    }

    @Test
    public void backInSelectionModeEndsTheSelection() throws Exception {
        MainActivity activity = launchWithList();
        AppListFragment fragment = select(activity, "Weather Now");
        assertEquals(View.VISIBLE, fragment.actionModeView.getVisibility());
        // Back is sent through the activity's back dispatcher.
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitFor(() -> fragment.actionModeView.getVisibility() == View.GONE, "the selection bar gone");
        assertTrue(fragment.selectionManager.getSelected().isEmpty());
        // Back ends the selection but stays on the apps tab, where the row is still shown.
        assertTrue(withText(activity.findViewById(R.id.app_usage_recyclerview), "Weather Now").isShown()); // still on the apps tab
    }

    @Test
    public void theDetailsPrivacyButtonShowsOnceTheStoresDataForTheAppArrives() throws Exception {
        MainActivity activity = openDetail("Weather Now");
        View button = detail(activity).getView().findViewById(R.id.privacy_policy_btn);
        AppRepository2 repository = new AppRepository2((android.app.Application) context);
        // The app's database row must exist before store data can be attached to it.
        waitFor(() -> room(() -> repository.getItemId("org.sample.weather") > 0), "the app in the database");
        // Another app's store page is read first: the app's row, still without store data, hides the button.
        storePage("com.example.notes", "Notes Pad");
        waitFor(() -> button.getVisibility() == View.GONE, "the button hidden without store data");
        // Once the app's own page is stored and announced, the button shows.
        storePage("org.sample.weather", "Weather Now");
        waitFor(() -> button.getVisibility() == View.VISIBLE, "the privacy button");
    }

    /** The store's page of an app read as PlayDataRepository.refresh reads it. */
    private void storePage(String pkg, String title) {
        // The database write runs off the main thread through room, and the test blocks until it
        // is done.
        room(() -> {
            unnamed.PlayDataRepository.store(TagDatabase.getInstance(context).getOpenHelper().getWritableDatabase(), pkg,
                    "<meta property=\"og:title\" content=\"" + title + "\">");
            return true;
        });
        // Posting the package name to packageData tells observers which app's store data has just
        // been stored.
        unnamed.PlayDataRepository.getInstance(context).packageData.postValue(pkg);
    }
}
