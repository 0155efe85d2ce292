/*
 * Opens a web page for the store card link that was clicked, choosing the address by kind and
 * handing it to the system as a view intent started from the fragment.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import flar2.appdashboard.appDetail.AppDetailFragment;

/**
 * Links of the store card of the app details screen: kind 0 the category (its Play Store category
 * page), 1 the privacy policy button and 2 the privacy policy address (the policy page).
 */
public final class AppDataClickListener implements View.OnClickListener {
    public final AppDetailFragment fragment;
    public final AppData appData;
    public final byte kind;

    public AppDataClickListener(AppDetailFragment fragment, AppData appData, byte kind) {
        this.fragment = fragment;
        this.appData = appData;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        String address;
        if (kind == 0) {
            // Without a category id there is no page to build, so the click does nothing.
            if (appData.categoryId == null) {
                return;
            }
            address = "https://play.google.com/store/apps/category/" + appData.categoryId;
        } else {
            // Every kind other than 0 goes to the privacy policy, so kinds 1 and 2 behave the same
            // here.
            address = appData.privacyPolicy;
        }
        try {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
