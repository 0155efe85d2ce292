/*
 * A dialog button listener whose action is chosen by a byte code fixed at construction and applied
 * to the given explore fragment. Codes 0 and 1 both launch a document-tree picker with request
 * code 329. Code 2 relaunches the app in a fresh task and ends the process. Code 3 opens a
 * settings sub-page with a fallback. Any other code sets the "pat" flag, refreshes the tag view
 * model and queues background work. The clicked button index is ignored.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.R;
import flar2.appdashboard.explore.ExploreFragment;
import flar2.appdashboard.utils.Tools;

public final class ClickActionListener2 implements DialogInterface.OnClickListener {
    public final byte action;
    public final ExploreFragment fragment;

    public ClickActionListener2(ExploreFragment fragment, byte action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        byte action = this.action;
        ExploreFragment fragment = this.fragment;
        switch (action) {
            case 0:
                // Only ActivityNotFoundException is caught: when no app can handle the tree
                // intent, a short toast (duration 0 is Toast.LENGTH_SHORT) warns the user instead.
                try {
                    fragment.startActivityForResult(Tools.buildDocumentTreeIntent(fragment.requireContext()), 329);
                    return;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(fragment.requireActivity(), fragment.requireActivity().getString(R.string.directory_warning), 0).show();
                    return;
                }
            case 1:
                try {
                    fragment.startActivityForResult(Tools.buildDocumentTreeIntent(fragment.requireContext()), 329);
                    return;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(fragment.requireActivity(), fragment.requireActivity().getString(R.string.directory_warning), 0).show();
                    return;
                }
            case 2:
                // makeRestartActivityTask builds an intent that clears the task and starts the
                // launch activity as its root. It is started before exit so the request is already
                // handed off when this process dies.
                Intent restartIntent = Intent.makeRestartActivityTask(fragment.requireContext().getPackageManager().getLaunchIntentForPackage(fragment.requireContext().getPackageName()).getComponent());
                fragment.requireActivity().startActivity(restartIntent);
                // Ends the whole process, so the return below is never reached.
                Runtime.getRuntime().exit(0);
                return;
            case 3:
                fragment.getClass();
                // Opens MIUI's device info page, falling back to the main settings screen
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.SubSettings")).putExtra(":android:show_fragment", "com.android.settings.device.MiuiDeviceInfoSettings");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Any exception here, not only ActivityNotFoundException, falls back to the
                // general settings screen; a failure of that second launch is swallowed.
                try {
                    fragment.startActivity(intent);
                    return;
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                        Intent intent2 = new Intent("android.settings.SETTINGS");
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        fragment.startActivity(intent2);
                        return;
                    } catch (Exception e1) {
                        return;
                    }
                }
            default:
                fragment.getClass();
                // The flag is stored, then the view model refreshes. The task gets the application
                // context, which outlives the fragment. It is wrapped in a DialogCallback and
                // submitted to the shared pool, so onClick returns without waiting for it.
                FeatureFlags.putBoolean("pat", true);
                fragment.tagViewModel.refresh();
                AppContextTask contextTask = new AppContextTask(fragment.requireContext().getApplicationContext(), (byte) 0);
                MainApp.threadPool.submit(new DialogCallback(contextTask, (byte) 9));
                return;
        }
    }
}
