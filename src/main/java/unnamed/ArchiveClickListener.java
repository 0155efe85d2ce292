/*
 * Click handler created with the app's archive state fixed at creation. A tap sends the sheet's
 * package as a one-item list to ArchiveUtils and then dismisses the sheet.
 */
package unnamed;

import android.view.View;

import java.util.Collections;

/**
 * The app actions sheet's archive button: an archived app is restored (unarchived), any other is
 * archived; the sheet closes.
 */
public final class ArchiveClickListener implements View.OnClickListener {
    public final AppActionsSheet sheet;
    public final boolean archived;

    public ArchiveClickListener(AppActionsSheet sheet, boolean archived) {
        this.sheet = sheet;
        this.archived = archived;
    }

    @Override
    public void onClick(View view) {
        // A sheet that is no longer added has no context, and requireContext would throw, so the
        // tap is dropped.
        if (!sheet.isAdded()) {
            return;
        }
        if (archived) {
            ArchiveUtils.unarchive(sheet.requireContext(), Collections.singletonList(sheet.packageName));
        } else {
            ArchiveUtils.requestArchive(sheet.requireContext(), Collections.singletonList(sheet.packageName));
        }
        // Dismisses right after the request is made; the installer reports its outcome later as a
        // broadcast.
        sheet.dismiss();
    }
}
