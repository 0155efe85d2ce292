/*
 * Reproduces the app's start under Robolectric, either from the launcher intent or from a share,
 * and checks what the first screen, the stored settings and the background work look like
 * afterwards. Each start first re-installs the app's package record with a signature, then builds
 * MainActivity through setup() and drains the main looper so that posted work has run before
 * anything is asserted. Every controller goes into a static list, and the @After step destroys
 * them all. TagsTabTest reuses launch, start and that teardown, so the helpers must stay static
 * and callable from outside this class. Settings are read and written through FeatureFlags keys,
 * and those values live on across tests in the same process.
 */
package flar2.appdashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.navigation.fragment.NavHostFragment;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Locale;

import unnamed.ErrorDialogFragment;
import unnamed.EventBus;
import unnamed.FeatureFlags;
import unnamed.NotificationMessage;
import unnamed.LocaleAwareActivity;
import unnamed.WishlistBottomSheet;

import flar2.appdashboard.shizuku.ShizukuProcessService;
import rikka.shizuku.Shizuku;
import rikka.shizuku.ShizukuApiConstants;
import shizukuhost.ShizukuHost;

/**
 * The start as the launcher makes it: MainApp, then MainActivity from the launcher intent. Run alone
 * (`mvn -B test -Dtest=StartTest`), it prints the texts of the first screen and writes its window to
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /** Installs the app as a device holds it: signed (MainActivity reads its signing certificate). */
    static void signApp(Context context) throws Exception {
        // Starts from the record Robolectric already holds for the app, so the re-installed record
        // keeps its other fields and only gains the signature array.
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        // The signature bytes are used as they stand; all that matters here is that the
        // certificate read finds one entry.
        info.signatures = new Signature[] {new Signature("308201a1300d06092a864886f70d0101050500")};
        // Installing over the existing record is what makes later getPackageInfo calls return it
        // with signatures.
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /** Activities started by a test; destroyed after it, so their Shizuku listeners (static) go with them. */
    static final List<org.robolectric.android.controller.ActivityController<MainActivity>> started = new ArrayList<>();

    /**
     * The list is copied and cleared before anything is destroyed, so it is already empty for the
     * next test even if one destroy throws midway. setup() left each activity resumed, so pause,
     * stop and destroy follow the lifecycle order from there.
     */
    @org.junit.After
    public void destroyActivities() {
        List<org.robolectric.android.controller.ActivityController<MainActivity>> controllers = new ArrayList<>(started);
        started.clear();
        for (org.robolectric.android.controller.ActivityController<MainActivity> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Signing has to come before the start, because the activity reads the certificate while it
     * starts. The intent comes from the package manager, so it is the same one a launcher would
     * send.
     */
    static MainActivity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        signApp(context);
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return start(launcher);
    }

    static MainActivity start(Intent intent) {
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        started.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Depth-first walk in child index order that collects the text of every TextView that is shown
     * and non-empty; isShown also fails when any ancestor is hidden, so texts of hidden tabs are
     * left out.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void launcherStartsBehindTheTrialCheckWithItsDailyWorkerAndNightModeStored() throws Exception {
        MainActivity activity = launch();

        // Nothing is bought and the install (Robolectric's, time 0) is past the trial week: the explore
        // tab's licence check sends the user to the apps tab.
        BottomNavigationView tabs = activity.findViewById(R.id.bottom_navigation);
        // All five bottom tabs are in the menu, even though the licence check moved the selection
        // off the first one.
        assertEquals(5, tabs.getMenu().size());
        assertEquals(R.id.action_apps, tabs.getSelectedItemId());
        // The first tab's host fragment is added under the tag "bottomNavigation#0"; the other
        // tabs use the following indexes.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("bottomNavigation#0"));
        // When no theme is stored, the start falls back to following the system and writes the
        // follow_system string back under "pt".
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
        assertEquals(activity.getString(R.string.follow_system), FeatureFlags.getString("pt"));

        // The daily job is enqueued off the main thread, so this loop polls up to 100 times, 20 ms
        // apart (about 2 s), idling the main looper each round. If the unique work
        // "APPDASH_WORKER" never appears, daily.get(0) below fails the test with an index error.
        List<WorkInfo> daily = null;
        for (int i = 0; i < 100 && (daily == null || daily.isEmpty()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            daily = WorkManager.getInstance(activity).getWorkInfosForUniqueWork("APPDASH_WORKER").get();
        }
        assertEquals(WorkInfo.State.ENQUEUED, daily.get(0).getState());

        List<String> shown = new ArrayList<>();
        View window = activity.getWindow().getDecorView();
        texts(window, shown);
        System.out.println("First screen texts: " + shown);
        // The apps tab's menu title must be among the visible texts, which shows the bottom bar
        // was laid out and drawn with its labels.
        assertTrue(shown.contains(tabs.getMenu().findItem(R.id.action_apps).getTitle().toString()));
        // createBitmap refuses a width or height of 0, which a decor view that was never laid out
        // would have, so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, which is the module root under Maven, so
        // the image lands in target/.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A non-empty file shows that both the draw and the PNG compression wrote something.
        assertTrue(png.length() > 0);
    }

    @Test
    public void nightModeFollowsTheStoredThemeAndResetsAnUnknownOne() {
        // Calling onCreate directly runs the application's start again against the newly stored
        // value, without a new process.
        MainApp app = (MainApp) RuntimeEnvironment.getApplication();
        FeatureFlags.putString("pt", app.getString(R.string.dark));
        app.onCreate();
        // Each stored "pt" value maps to a mode: dark gives MODE_NIGHT_YES, light gives
        // MODE_NIGHT_NO, and an unknown "sepia" gives follow-system and is also overwritten with
        // the follow_system string.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        FeatureFlags.putString("pt", app.getString(R.string.light));
        app.onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        FeatureFlags.putString("pt", "sepia");
        app.onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
        assertEquals(app.getString(R.string.follow_system), FeatureFlags.getString("pt"));
    }

    @Test
    public void theLanguageSettingMapsToALocale() {
        // A "pl" value of the form language_COUNTRY fills both parts of the locale, as zh_CN does,
        // while a bare "fr" gives a locale without a country.
        FeatureFlags.putString("pl", "zh_CN");
        assertEquals(new Locale("zh", "CN"), LocaleAwareActivity.getSavedLocale());
        FeatureFlags.putString("pl", "pt_BR");
        assertEquals(new Locale("pt", "BR"), LocaleAwareActivity.getSavedLocale());
        FeatureFlags.putString("pl", "fr");
        assertEquals(new Locale("fr"), LocaleAwareActivity.getSavedLocale());
        FeatureFlags.putString("pl", "default");
        // "default" falls back to the system's first locale, which is compared by language and
        // country only.
        Locale system = android.content.res.Resources.getSystem().getConfiguration().getLocales().get(0);
        assertEquals(new Locale(system.getLanguage(), system.getCountry()), LocaleAwareActivity.getSavedLocale());
    }

    @Test
    public void theAppsFirstSettingPutsTheAppsTabFirst() throws Exception {
        // Set before launch so that the first start already reads it. With "pknp" on, the apps
        // graph sits at tag #0 and explore at #1, and each host's graph id equals its menu item
        // id.
        FeatureFlags.setBoolean("pknp", true);
        MainActivity activity = launch();
        NavHostFragment first = (NavHostFragment) activity.getSupportFragmentManager().findFragmentByTag("bottomNavigation#0");
        assertEquals(R.id.action_apps, first.getNavController().getGraph().getId());
        NavHostFragment second = (NavHostFragment) activity.getSupportFragmentManager().findFragmentByTag("bottomNavigation#1");
        assertEquals(R.id.action_explore, second.getNavController().getGraph().getId());
    }

    @Test
    public void aSharedStoreLinkOpensTheWishlistSheetWithItsAppId() throws Exception {
        // Started through start() rather than launch(), so the signing that launch would do has to
        // happen here.
        Context context = RuntimeEnvironment.getApplication();
        signApp(context);
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(context.getPackageName())
                .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.notes&hl=en")
                .putExtra(Intent.EXTRA_SUBJECT, "Notes");
        MainActivity activity = start(share);
        WishlistBottomSheet sheet = (WishlistBottomSheet) activity.getSupportFragmentManager().findFragmentByTag("WishlistBottomSheet");
        // Only the id query parameter ends up as appId, without "&hl=en"; the title comes from
        // EXTRA_SUBJECT.
        assertEquals("com.example.notes", sheet.getArguments().getString("appId"));
        assertEquals("Notes", sheet.getArguments().getString("appTitle"));
    }

    /** The Shizuku host's binder arrives as the Shizuku app hands it over; the start binds the app's service. */
    private static ShizukuHost startWithShizuku(int version) throws Exception {
        // Returns the host so the caller can inspect the service requests it received.
        ShizukuHost host = ShizukuHost.deliver(RuntimeEnvironment.getApplication(), version, true);
        try {
            launch();
        } finally {
            // The finally block runs even when launch throws, handing a null binder to Shizuku
            // before the next start in the same test.
            Shizuku.onBinderReceived(null, RuntimeEnvironment.getApplication().getPackageName());
        }
        return host;
    }

    @Test
    public void theStartBindsTheShizukuServiceFromShizukuVersionTenOnly() throws Exception {
        // Version 13 leads to exactly one user-service request, whose component names
        // ShizukuProcessService, and to one created instance of that class.
        ShizukuHost host = startWithShizuku(13);
        assertEquals(1, host.userServiceRequests.size());
        android.content.ComponentName service = host.userServiceRequests.get(0).getParcelable(ShizukuApiConstants.USER_SERVICE_ARG_COMPONENT);
        assertEquals(ShizukuProcessService.class.getName(), service.getClassName());
        assertTrue(host.userServices.get(0) instanceof ShizukuProcessService);

        // The second start runs in the same test after the first one's reset, and version 9 makes
        // no request at all.
        assertTrue(startWithShizuku(9).userServiceRequests.isEmpty());
    }

    @Test
    public void aPostedErrorIsShownInTheErrorDialogOneAtATime() throws Exception {
        MainActivity activity = launch();
        // Posted from the test thread; the idle lets the activity's main-thread handling show the
        // dialog.
        EventBus.getInstance().post(new NotificationMessage("Restore failed", "The APK could not be read"));
        shadowOf(Looper.getMainLooper()).idle();
        ErrorDialogFragment dialog = (ErrorDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("error");
        assertEquals("Restore failed", dialog.getArguments().getString("title"));
        assertEquals("The APK could not be read", dialog.getArguments().getString("error_message"));
        // An empty queue after the dialog appears shows the message was taken off the queue when
        // it was shown.
        assertTrue(((java.util.Collection<?>) EventBus.getInstance().queue).isEmpty());
    }

    @Test
    public void backFromAnotherTabReturnsToTheFirstTab() throws Exception {
        // "pknp" makes apps the first tab, which is where back has to return to.
        FeatureFlags.setBoolean("pknp", true);
        MainActivity activity = launch();
        BottomNavigationView tabs = activity.findViewById(R.id.bottom_navigation);
        tabs.setSelectedItemId(R.id.action_tools);
        shadowOf(Looper.getMainLooper()).idle();
        // Selecting tools attaches its host at index 4; after back that host is detached, not
        // removed, since it is still found by its tag.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("bottomNavigation#4").isDetached() == false);
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.action_apps, tabs.getSelectedItemId());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("bottomNavigation#4").isDetached());
    }
}
