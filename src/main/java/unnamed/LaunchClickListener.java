/*
 * Click handler that resolves a package's launch intent through the PackageManager and starts it.
 * The kind decides where the host and the package come from, and every kind other than 5 uses the
 * activity branch.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.fragment.app.DialogFragment;

/**
 * Opens an app's launcher activity. Kinds 0 and 1: host is the installing activity and data the
 * installed package name (the result screen's launch button and the snackbar action). Kind 5: host
 * is the storage sheet and data its PackageManager; the sheet's package is opened and the sheet
 * closed.
 */
public final class LaunchClickListener implements View.OnClickListener {
    public final Object host;
    public final Object data;
    public final byte kind;

    public LaunchClickListener(Object host, Object data, byte kind) {
        this.host = host;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 5: {
                AppStorageSheet sheet = (AppStorageSheet) host;
                PackageManager pm = (PackageManager) data;
                Intent intent = pm.getLaunchIntentForPackage(sheet.packageName);
                // A package without a launcher activity gets a null intent, and then nothing
                // starts.
                if (intent != null) {
                    sheet.startActivity(intent);
                }
                ((DialogFragment) sheet).dismiss();
                break;
            }
            // Kinds 0 and 1, and any other value but 5, take this branch; host is cast to Activity
            // and data to String.
            default: {
                Activity activity = (Activity) host;
                String packageName = (String) data;
                // A null package name skips the lookup, so the click does nothing.
                Intent intent = packageName != null ? activity.getPackageManager().getLaunchIntentForPackage(packageName) : null;
                if (intent == null) {
                    return;
                }
                activity.startActivity(intent);
                break;
            }
        }
    }
}
