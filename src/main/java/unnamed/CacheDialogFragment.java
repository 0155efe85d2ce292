/*
 * Does its whole job in onCreate: it builds a text share intent for appInfo, launches the chooser
 * and dismisses itself, so it never shows a dialog of its own.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import flar2.appdashboard.R;

/**
 * The share action of an app (app details "share", the options sheet's share): opens the system
 * share chooser with the app's name and its Play Store link, then closes itself.
 */
public class CacheDialogFragment extends DialogFragment {
    public final ApplicationInfo appInfo;
    /** The screen the share started from (an AppDetailFragment or an options sheet's host). */
    public final Object host;

    /**
     * Used when the system recreates the fragment; appInfo is then null, so nothing is shared and
     * the fragment only dismisses itself.
     */
    public CacheDialogFragment() {
        this(null, null);
    }

    public CacheDialogFragment(ApplicationInfo appInfo, Object host) {
        this.appInfo = appInfo;
        this.host = host;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (appInfo != null) {
            String label = AppUtils.getAppLabel(requireContext(), appInfo.packageName);
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, label);
            // The text is the label, a newline, then the store URL with the package name as id.
            send.putExtra(Intent.EXTRA_TEXT, label + "\nhttps://play.google.com/store/apps/details?id=" + appInfo.packageName);
            try {
                startActivity(Intent.createChooser(send, getString(R.string.cab_share)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs whether or not the chooser started; the state-loss variant does not throw if state
        // was already saved.
        dismissAllowingStateLoss();
    }
}
