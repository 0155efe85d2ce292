/*
 * Click listener for the app detail screen that opens a DeveloperDialog for the stored entity's
 * name. The dialog is shown through the fragment's parent fragment manager, with the dialog's own
 * tag passed to showIfNotVisible.
 */
package unnamed;

import android.view.View;

import flar2.appdashboard.appDetail.AppDetailFragment;

public final class ClickHandler2 implements View.OnClickListener {
    public final byte action;
    public final AppDetailFragment fragment;
    public final DeveloperEntity entity;

    public ClickHandler2(AppDetailFragment fragment, DeveloperEntity i, byte b) {
        this.action = b;
        this.fragment = fragment;
        this.entity = i;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        DeveloperEntity item = this.entity;
        AppDetailFragment f = this.fragment;
        // Both branches do the same thing, so every action value opens the dialog. Any exception
        // while creating or showing it is swallowed, and the click then has no visible effect.
        switch (i) {
            case 0:
                try {
                    DeveloperDialog am = DeveloperDialog.newInstance(item.name);
                    am.showIfNotVisible(f.getParentFragmentManager(), am.dialogTag);
                } catch (Exception e) {
                }
                return;
            default:
                try {
                    DeveloperDialog am = DeveloperDialog.newInstance(item.name);
                    am.showIfNotVisible(f.getParentFragmentManager(), am.dialogTag);
                } catch (Exception e) {
                }
                return;
        }
    }
}
