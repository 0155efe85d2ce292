/*
 * Shows a short Snackbar with a message over the main activity, moving to the UI thread first.
 * Kind 0 reposts a kind-1 copy of itself through runOnUiThread, and the kind-1 copy builds and
 * shows the bar.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.material.snackbar.Snackbar;

import flar2.appdashboard.MainActivity;
import flar2.appdashboard.R;
import flar2.appdashboard.applist.View.AppListFragment;

public final class AppLaunchTask implements Runnable {
    public final byte type;
    public final AppListFragment fragment;
    public final String message;
    public final Bundle extras;

    public AppLaunchTask(AppListFragment appListFragment, String str, Bundle bundle, byte b) {
        this.type = b;
        this.fragment = appListFragment;
        this.message = str;
        this.extras = bundle;
    }

    @Override 
    public final void run() {
        switch (this.type) {
            case 0:
                // The copy carries the same fragment, message and extras, so the bar is built from
                // the values this task was created with.
                this.fragment.requireActivity().runOnUiThread(new AppLaunchTask(this.fragment, this.message, this.extras, (byte) 1));
                break;
            default:
                Snackbar noticeBar = Snackbar.make(((MainActivity) AppContext.mainActivityRef.get()).findViewById(android.R.id.content), this.message, -1);
                // A missing extra_batch key reads as false, so single-app results get a Launch
                // action aimed at the package named in the extras, and batch results get none.
                if (!this.extras.getBoolean("extra_batch")) {
                    String string = this.extras.getString("android.content.pm.extra.PACKAGE_NAME");
                    noticeBar.setAction(R.string.launch, new DispatchClickListener(this.fragment, string, (byte) 5));
                }
                // Anchoring keeps the bar above the bottom navigation instead of under it.
                noticeBar.setAnchorView(((MainActivity) AppContext.mainActivityRef.get()).findViewById(R.id.bottom_navigation));
                noticeBar.show();
                break;
        }
    }
}
