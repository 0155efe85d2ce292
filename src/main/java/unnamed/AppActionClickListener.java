package unnamed;

import android.content.DialogInterface;

import java.util.Collections;

public final class AppActionClickListener implements DialogInterface.OnClickListener {
    public final AppOptionsSheet fragment;
    public final byte action;

    public AppActionClickListener(AppOptionsSheet fragment, byte action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AppOptionsSheet fragment;

        // Action 0 uninstalls through Shizuku ("ps"), and any other value as root ("pr"). Both get a
        // one-element list holding only this app's package name.
        switch (action) {
            case 0:
                fragment = this.fragment;
                // requireActivity throws if the fragment is detached when the dialog is clicked.
                ResourceUtils.uninstallWithShizuku(fragment.requireActivity().getApplication(), Collections.singletonList(fragment.applicationInfo.packageName));

                break;
            default:
                fragment = this.fragment;
                ResourceUtils.uninstallPackages(fragment.requireContext().getApplicationContext(), Collections.singletonList(fragment.applicationInfo.packageName));

        }
    }
}
