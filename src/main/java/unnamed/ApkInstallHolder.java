/*
 * View holder for the install-APKs card. It looks up its button once in the constructor, so
 * binding doesn't repeat findViewById.
 */
package unnamed;

import android.view.View;
import com.google.android.material.button.MaterialButton;

import flar2.appdashboard.R;

/**
 * The install-APKs card (explore_parent_apkinstall).
 */
public final class ApkInstallHolder extends ExploreCardHolder {
    public final MaterialButton button;

    public ApkInstallHolder(View view) {
        super(view);
        this.button = (MaterialButton) view.findViewById(R.id.button);
    }
}
