/*
 * Dialog click handler tied to an AppStorageSheet that starts a task for the sheet's one package
 * name. Mode 0 starts ContextPackageTask with the application context; any other mode starts
 * ApplicationPackageTask with the Application.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.Collections;

public final class AppInfoClickListener implements DialogInterface.OnClickListener {
    public final AppStorageSheet fragment;
    public final byte mode;

    public AppInfoClickListener(AppStorageSheet fragment, byte mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppStorageSheet fragment = this.fragment;
        // The pressed button (which) is ignored; only the mode chosen at construction picks the
        // task.
        switch(this.mode) {
            case 0: {
                ContextPackageTask.start(fragment.requireContext().getApplicationContext(), Collections.singletonList(fragment.packageInfo.packageName));
                return;
            }
            default: {
                ApplicationPackageTask.start(fragment.requireActivity().getApplication(), Collections.singletonList(fragment.packageInfo.packageName));
            }
        }
    }
}
