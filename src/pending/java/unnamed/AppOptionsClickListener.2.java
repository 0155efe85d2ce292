package unnamed;

import android.os.Bundle;
import android.view.View;

/**
 * One listener class serves several buttons, and action picks the behaviour.
 */
public final class AppOptionsClickListener implements View.OnClickListener {
    public final byte action;
    public final AppOptionsSheet3 fragment;

    public AppOptionsClickListener(AppOptionsSheet3 appOptionsSheet3, byte action) {
        this.action = action;
        this.fragment = appOptionsSheet3;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            // Action 0 opens app info for the package. Every other value opens the tag sheet with
            // the package name and tag list.
            case 0:
                AppUtils.openAppInfo(fragment.L0(), fragment.packageName);
                fragment.g1();
                break;
            default:
                TagsBottomSheetFragment tagsBottomSheetFragment = new TagsBottomSheetFragment();
                Bundle bundle = new Bundle();
                bundle.putString("pName", fragment.packageName);
                bundle.putIntegerArrayList("tagList", fragment.items);
                tagsBottomSheetFragment.Q0(bundle);
                tagsBottomSheetFragment.e1(fragment.a0(), "TAG");
                break;
        }
    }
}
