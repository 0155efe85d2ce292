/*
 * Routes a click on one of the dashboard's icons to the matching callback on the adapter's
 * actionListener. The callback is chosen by the kind byte fixed at construction.
 */
package unnamed;

import android.view.View;

public final class IconClickListener implements View.OnClickListener {

    public final byte kind;
    public final PackageInfoAdapter dashboard;

    public IconClickListener(PackageInfoAdapter dashboard, byte kind) {
        this.kind = kind;
        this.dashboard = dashboard;
    }

    @Override
    public void onClick(View v) {
        // Kinds 0, 1 and 2 map to the user/system, paid and ad-free callbacks. Every other value,
        // negatives included, falls to bundleIconClicked.
        switch (kind) {
            case 0:
                dashboard.actionListener.userSystemIconClicked(v);
                break;
            case 1:
                dashboard.actionListener.paidIconClicked(v);
                break;
            case 2:
                dashboard.actionListener.adFreeIconClicked(v);
                break;
            default:
                dashboard.actionListener.bundleIconClicked(v);
                break;
        }
    }
}
