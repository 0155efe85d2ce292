/*
 * onClick branches on kind. 0 opens the app's system settings and dismisses the sheet. Any other
 * value shows TagsBottomSheetFragment with "pName" and "tagList" on top of this sheet, which stays
 * open.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

/**
 * The app usage sheet's other buttons: kind 0 opens the app's system settings (and closes the
 * sheet), kind 1 the tag picker for the app with its current tags.
 */
public final class SimpleActionListener implements View.OnClickListener {
    public final AppOptionsSheet3 sheet;
    public final byte kind;

    public SimpleActionListener(AppOptionsSheet3 sheet, byte kind) {
        this.sheet = sheet;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            AppUtils.openAppSettings(sheet.requireContext(), sheet.packageName);
            // The sheet is dismissed only after the settings screen has been started.
            sheet.dismiss();
            return;
        }
        // Every kind other than 0 reaches the tag picker.
        TagsBottomSheetFragment tagsSheet = new TagsBottomSheetFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pName", sheet.packageName);
        bundle.putIntegerArrayList("tagList", sheet.items);
        tagsSheet.setArguments(bundle);
        tagsSheet.show(sheet.getParentFragmentManager(), "TAG");
    }
}
