package flar2.appdashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The apps tab and an app's detail screens, run from MainActivity on two apps installed for the run. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppsTabTest {
    private Context context;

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
        app.targetSdkVersion = 33;
        app.minSdkVersion = 26;
        app.uid = 10_000 + Math.abs(pkg.hashCode() % 1000);
        info.applicationInfo = app;
        shadowOf(context.getPackageManager()).installPackage(info);
        return info;
    }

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

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        install(context, "com.example.notes", "Notes Pad", "2.1", 21, 1_700_000_000_000L);
        install(context, "org.sample.weather", "Weather Now", "5.0.3", 503, 1_650_000_000_000L);
    }

    @Test
    public void theAppsTabListsTheInstalledApps() throws Exception {
        MainActivity activity = StartTest.launch();
        RecyclerView list = activity.findViewById(R.id.app_usage_recyclerview);
        assertNotNull(list);
        waitFor(() -> texts(list).contains("Weather Now") && texts(list).contains("Notes Pad"), "the two apps in the list");
        System.out.println("List: " + texts(list));
    }
}
