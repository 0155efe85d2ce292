package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.List;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final AppOptionsBottomSheet dialog;
    public final TagsViewModel service;
    /** Kind 1: the fragment whose backup confirmation this is, and the packages to back up. */
    public final Fragment fragment;
    public final List<String> packages;
    public final byte kind;

    public ConfirmClickListener(AppOptionsBottomSheet appOptionsBottomSheet, TagsViewModel tagsViewModel) {
        this.dialog = appOptionsBottomSheet;
        this.service = tagsViewModel;
        this.fragment = null;
        this.packages = null;
        this.kind = 0;
    }

    public ConfirmClickListener(Fragment fragment, List<String> packages, byte kind) {
        this.dialog = null;
        this.service = null;
        this.fragment = fragment;
        this.packages = packages;
        this.kind = kind;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (kind == 1) {
            // Backup confirmed: the listed packages go to the backup service of the chosen location.
            Context context = fragment.requireActivity();
            Intent intent = NetworkUtils.backupServiceIntent(context);
            intent.putExtra("packages", packages.toArray(new String[0]));
            context.startForegroundService(intent);
            return;
        }
        AppOptionsBottomSheet appOptionsBottomSheet = this.dialog;
        // Values are read at click time, so the sheet's current tag and package are used.
        String tagName = appOptionsBottomSheet.tagName;
        String packageName = appOptionsBottomSheet.packageName;
        TagsViewModel tagsViewModel = this.service;
        // The tag change is queued on the view model's executor with mode 1, and the sheet is
        // dismissed right away without waiting for it.
        tagsViewModel.executor.submit(new TagsTask(tagsViewModel, tagName, packageName, (byte) 1));
        appOptionsBottomSheet.dismiss();
    }
}
