/*
 * Opens the components or certificate screen for an APK file. It hands over the app info, package
 * name, accent colour and file path as intent extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import flar2.appdashboard.appDetail.ApkDetailFragment;
import flar2.appdashboard.appDetail.CertificateActivity;
import flar2.appdashboard.components.View.ComponentsActivity;

/**
 * The APK details screen's buttons that open another screen on the APK file: 0 its signing
 * certificate, 1 its components.
 */
public final class ApkFileClickListener implements View.OnClickListener {
    public final ApkDetailFragment fragment;
    public final String apkPath;
    public final byte kind;

    public ApkFileClickListener(ApkDetailFragment fragment, String apkPath, byte kind) {
        this.fragment = fragment;
        this.apkPath = apkPath;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Kind 1 picks ComponentsActivity, and every other kind, including 0, picks
        // CertificateActivity.
        Intent intent = new Intent(fragment.requireContext(), kind == 1 ? ComponentsActivity.class : CertificateActivity.class);
        intent.putExtra("appinfo", fragment.appInfo);
        // The "appname" key carries the fragment's packageName field, so both target screens read
        // it under that key.
        intent.putExtra("appname", fragment.packageName);
        intent.putExtra("color", fragment.accentColor);
        intent.putExtra("apk", apkPath);
        fragment.startActivity(intent);
    }
}
