/*
 * One listener class for several buttons, told apart by kind. It reads the activity's
 * applicationInfo, sourcePath and accentColor and then finishes, opens another screen, hands off
 * to AppUtils, or shows the manifest. detailIntent packs the same extras for the components and
 * certificate screens. showManifest decodes on the shared thread pool and builds the dialog back
 * on the main thread.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.R;
import flar2.appdashboard.appDetail.ApkDetailActivity;
import flar2.appdashboard.appDetail.CertificateActivity;
import flar2.appdashboard.components.View.ComponentsActivity;

import java.util.List;

/**
 * Buttons of the APK details screen. 0 the back arrow (closes the screen), 1 and 7 the result
 * overlay's secondary button (closes the overlay), 2 components, 3 certificate, 4 manifest,
 * 5 Play Store page, 6 opens the installed app.
 */
public final class ActivityClickListener implements View.OnClickListener {
    public final ApkDetailActivity activity;
    public final byte kind;

    public ActivityClickListener(ApkDetailActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        final ApkDetailActivity activity = this.activity;
        switch (kind) {
            case 0:
                activity.finish();
                return;
            case 2:
                activity.startActivity(detailIntent(ComponentsActivity.class));
                return;
            case 3:
                activity.startActivity(detailIntent(CertificateActivity.class));
                return;
            case 4:
                // sourcePath is passed so the manifest is read from the APK being viewed rather
                // than the installed copy.
                showManifest(activity, activity.applicationInfo, activity.sourcePath);
                return;
            case 5:
                AppUtils.openInPlayStore(activity, activity.applicationInfo.packageName);
                return;
            case 6:
                AppUtils.launchApp(activity, activity.applicationInfo.packageName);
                return;
            // Every kind without its own case, including 1 and 7, hides the result views.
            default:
                activity.hideResultViews();
                return;
        }
    }

    /**
     * The extras the components and certificate screens read: the app, its name, the accent colour
     * and the APK file.
     */
    public final Intent detailIntent(Class target) {
        Intent intent = new Intent(activity, target);
        intent.putExtra("appinfo", activity.applicationInfo);
        // The label is loaded through the package manager at click time, not stored on the
        // activity.
        intent.putExtra("appname", activity.applicationInfo.loadLabel(activity.getPackageManager()).toString());
        intent.putExtra("color", activity.accentColor);
        intent.putExtra("apk", activity.sourcePath);
        return intent;
    }

    /**
     * The APK's manifest, decoded in the background and shown as text lines in a dialog.
     */
    public static void showManifest(final Activity activity, ApplicationInfo appInfo, String apkPath) {
        // A copy is changed, so the activity's own ApplicationInfo keeps its original paths.
        final ApplicationInfo info = new ApplicationInfo(appInfo);
        // With no APK path, the installed app's source directory is read.
        if (apkPath != null) {
            info.sourceDir = apkPath;
            info.publicSourceDir = apkPath;
        }
        // A main-looper handler, because the dialog and RecyclerView must be built on the UI
        // thread while decoding runs on the pool.
        final Handler handler = new Handler(Looper.getMainLooper());
        MainApp.threadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Decoding runs off the main thread; the resulting raw List goes into the adapter
                // as it is.
                final List lines = new ManifestViewModel(activity.getApplication(), info).readLines();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have closed while decoding ran; a dialog on a finishing
                        // or destroyed activity cannot be shown, so the result is dropped.
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }
                        RecyclerView recyclerView = new RecyclerView(activity);
                        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                        RecyclerAdapter adapter = new RecyclerAdapter(activity);
                        // The items are filled before setAdapter, so no change notification is
                        // needed.
                        adapter.items.addAll(lines);
                        recyclerView.setAdapter(adapter);
                        new MaterialAlertDialogBuilder(activity, R.style.AppTheme_AlertDialogTheme)
                                .setTitle("AndroidManifest.xml")
                                .setView(recyclerView)
                                .setPositiveButton(android.R.string.ok, null)
                                .show();
                    }
                });
            }
        });
    }
}
