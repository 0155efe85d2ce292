/*
 * Robolectric tests that install fake packages through the shadow package manager and open the
 * privacy fragment for one of them over a launched main activity. They check the
 * sensitive-permission rows, the exported-component summary and the other-risks list that the
 * fragment renders. Before each test, the self-typed static singletons of several app classes are
 * cleared by reflection and the application's onCreate is rerun, so that state from an earlier
 * test's application cannot leak in. After each test, the activities that were started are torn
 * down and the tag database is closed.
 */
package flar2.appdashboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import flar2.appdashboard.privacy.PrivacyFragment;

/** The privacy screen of one app: its sensitive permissions, exported components and other risks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrivacyTest {

    /** The app's singletons live in statics, which would outlast this test's application. */
    @org.junit.Before
    public void forgetSingletons() throws Exception {
        for (String name : new String[] {"AppInfoRepository", "AppRepository2", "QueryManager", "BackupRepository",
                "PlayDataRepository", "AppState", "AppStateCache", "FilterState", "SelectionStore", "SelectionTracker", "ArrayUtil"}) {
            // A name missing from the list above makes Class.forName throw, which fails setup
            // before any test runs.
            Class<?> type = Class.forName("unnamed." + name);
            for (java.lang.reflect.Field field : type.getDeclaredFields()) {
                // Only static, non-final fields whose type is the declaring class itself are
                // cleared; setting a static final field by reflection would throw.
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && !java.lang.reflect.Modifier.isFinal(field.getModifiers())
                        && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        ((MainApp) context()).onCreate();
    }

    @org.junit.After
    public void finish() {
        // Each recorded controller is paused, stopped and destroyed in lifecycle order, and the
        // list is then cleared so the next test does not tear these activities down again.
        for (org.robolectric.android.controller.ActivityController<MainActivity> controller : StartTest.started) {
            controller.pause().stop().destroy();
        }
        StartTest.started.clear();
        flar2.appdashboard.tags.TagDatabase.closeDatabase();
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** An app installed for the run with the given requested permissions, granted where said, and flags. */
    static PackageInfo install(String pkg, String label, int targetSdk, int flags, String[] permissions, int[] permissionFlags) {
        // permissions and permissionFlags are parallel arrays: the flag at index i applies to the
        // permission at index i, with REQUESTED_PERMISSION_GRANTED marking it granted and 0
        // meaning requested only.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.0";
        info.setLongVersionCode(1);
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        app.nonLocalizedLabel = label;
        app.enabled = true;
        app.targetSdkVersion = targetSdk;
        app.flags = flags;
        app.sourceDir = "/data/app/" + pkg + "/base.apk";
        app.publicSourceDir = app.sourceDir;
        info.applicationInfo = app;
        info.requestedPermissions = permissions;
        info.requestedPermissionsFlags = permissionFlags;
        // The returned info can be edited and installed again, which is how the first test adds
        // its components.
        shadowOf(context().getPackageManager()).installPackage(info);
        return info;
    }

    /** Shows the screen for pkg over the running activity (no navigation action leads to it). */
    static PrivacyFragment show(String pkg) throws Exception {
        MainActivity activity = ExploreTabTest.launch();
        PrivacyFragment privacy = new PrivacyFragment();
        Bundle args = new Bundle();
        args.putString("packagename", pkg);
        privacy.setArguments(args);
        // commitNow attaches the fragment synchronously, so getView is non-null on the very next
        // line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, privacy).commitNow();
        LinearLayout risks = privacy.getView().findViewById(R.id.other_risks_container);
        android.widget.TextView components = privacy.getView().findViewById(R.id.components_summary);
        // The summary text is captured before loading so that the wait below can tell when the
        // loaded result has replaced it.
        String before = components.getText().toString();
        View risksEmpty = privacy.getView().findViewById(R.id.other_risks_empty);
        // Loading counts as finished only when the risks section has rows or shows its empty view,
        // and the component summary has changed from its initial text.
        ExploreTabTest.settle(() -> (risks.getChildCount() > 0 || risksEmpty.getVisibility() == View.VISIBLE)
                && !components.getText().toString().equals(before));
        return privacy;
    }

    @Test
    public void showsTheSensitivePermissionsExportedComponentsAndRisksOfAnApp() throws Exception {
        PackageInfo cam = install("com.example.cam", "Cam", 28, ApplicationInfo.FLAG_DEBUGGABLE,
                new String[] {"android.permission.INTERNET", "android.permission.CAMERA", "android.permission.ACCESS_FINE_LOCATION"},
                new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED, PackageInfo.REQUESTED_PERMISSION_GRANTED, 0});
        // One exported activity and one non-exported service; only exported components are
        // counted, giving "1 activities, 0 services".
        ActivityInfo main = new ActivityInfo();
        main.packageName = cam.packageName;
        main.name = "com.example.cam.Main";
        main.exported = true;
        main.applicationInfo = cam.applicationInfo;
        ServiceInfo sync = new ServiceInfo();
        sync.packageName = cam.packageName;
        sync.name = "com.example.cam.Sync";
        sync.exported = false;
        sync.applicationInfo = cam.applicationInfo;
        cam.activities = new ActivityInfo[] {main};
        cam.services = new ServiceInfo[] {sync};
        // The package is installed again so that the components attached after the first install
        // are registered.
        shadowOf(context().getPackageManager()).installPackage(cam);
        PrivacyFragment privacy = show("com.example.cam");
        View view = privacy.getView();
        List<String> shown = ExploreTabTest.texts(view);
        System.out.println("privacy: " + shown);
        // INTERNET is not privacy-relevant; the camera is granted, fine location only requested (Robolectric has no labels: the names show).
        assertEquals(Arrays.asList("android.permission.CAMERA", "Allowed", "android.permission.ACCESS_FINE_LOCATION", "Not allowed"),
                ExploreTabTest.texts(view.findViewById(R.id.sensitive_container)));
        assertEquals("Exported: 1 activities, 0 services, 0 providers, 0 receivers",
                ((android.widget.TextView) view.findViewById(R.id.components_summary)).getText().toString());
        // Not from the Play Store, targeting API 28 (< 30) and debuggable.
        assertEquals(Arrays.asList("Installed from an unknown source", "Targets old API level 28", "App is debuggable"),
                ExploreTabTest.texts(view.findViewById(R.id.other_risks_container)));
        // No stored details with a privacy policy: its card is hidden.
        assertEquals(View.GONE, view.findViewById(R.id.privacy_policy_card).getVisibility());
    }

    @Test
    public void aSystemAppOnCurrentApiWithoutSensitivePermissionsShowsNoRisks() throws Exception {
        // A system app that targets API 30 and requests only INTERNET should trigger none of the
        // risk or sensitive-permission rows.
        install("com.example.clock", "Clock", 30, ApplicationInfo.FLAG_SYSTEM,
                new String[] {"android.permission.INTERNET"}, new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED});
        View view = show("com.example.clock").getView();
        // A system app has no installer of record, so the unknown source is not told; API 30 is not old.
        assertEquals(0, ((LinearLayout) view.findViewById(R.id.other_risks_container)).getChildCount());
        assertEquals(View.VISIBLE, view.findViewById(R.id.other_risks_empty).getVisibility());
        // With no sensitive permissions, the container has no rows and its empty view is shown in
        // their place.
        assertEquals(0, ((LinearLayout) view.findViewById(R.id.sensitive_container)).getChildCount());
        assertEquals(View.VISIBLE, view.findViewById(R.id.sensitive_empty).getVisibility());
        assertEquals("No exported components",
                ((android.widget.TextView) view.findViewById(R.id.components_summary)).getText().toString());
    }
}
