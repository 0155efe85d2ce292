/*
 * Reads the package name and tap action from the launching intent. It then starts either the
 * package's launch intent or MainActivity carrying that app's ApplicationInfo, and finishes inside
 * onCreate in every case. With no package name it only finishes; an app with no launcher entry
 * gets its detail page instead.
 */
package flar2.appdashboard.widgets;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import flar2.appdashboard.MainActivity;

/**
 * Where a tap on an app in a widget lands: with the tap action "launch" the app is started;
 * otherwise the dashboard opens on that app's detail page. It shows nothing itself and finishes
 * at once.
 */
public class WidgetTrampolineActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent source = getIntent();
        String packageName = source != null ? source.getStringExtra("extra_package_name") : null;
        String tapAction = source != null ? source.getStringExtra("extra_tap_action") : null;
        if (packageName != null) {
            PackageManager pm = getPackageManager();
            // A null launch intent, whether the app has no launcher activity or the tap action is
            // anything else, falls through to the detail branch.
            Intent launch = "launch".equals(tapAction) ? pm.getLaunchIntentForPackage(packageName) : null;
            if (launch != null) {
                // The other app is started in its own task, not on top of this one.
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(launch);
            } else {
                try {
                    // MATCH_UNINSTALLED_PACKAGES also resolves apps that were uninstalled but kept
                    // their data. A name that cannot be resolved at all throws, and then nothing
                    // opens.
                    ApplicationInfo info = pm.getApplicationInfo(packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES);
                    Intent details = new Intent(this, MainActivity.class);
                    details.putExtra("extra_widget_app_detail", true);
                    details.putExtra("appinfo", info);
                    details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(details);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        // Finishing on every path keeps this invisible activity out of the back stack.
        finish();
    }
}
