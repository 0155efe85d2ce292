package unnamed;

import android.content.DialogInterface;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final AppOptionsBottomSheet dialog;
    public final TagsViewModel service;

    public ConfirmClickListener(AppOptionsBottomSheet appOptionsBottomSheet, TagsViewModel tagsViewModel) {
        this.dialog = appOptionsBottomSheet;
        this.service = tagsViewModel;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        AppOptionsBottomSheet appOptionsBottomSheet = this.dialog;
        // Values are read at click time, so the sheet's current tag and package are used.
        String tagName = appOptionsBottomSheet.tagName;
        String packageName = appOptionsBottomSheet.packageName;
        TagsViewModel tagsViewModel = this.service;
        // The tag change is queued on the view model's executor with mode 1, and g1() runs right
        // away without waiting for it.
        tagsViewModel.executor.submit(new TagsTask(tagsViewModel, tagName, packageName, (byte) 1));
        appOptionsBottomSheet.g1();
    }
}
