/*
 * Click listener that picks one entry of a fixed page table by its kind. It opens that entry from
 * the fragment with an ACTION_VIEW intent, so the system chooses the browser or store app.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * A row of the About screen: 0 help, 1 terms, 2 privacy policy, 3 the developer's other apps on
 * the Play Store; each opens its page in the browser (or store).
 */
public final class AboutClickListener implements View.OnClickListener {
    static final String[] PAGES = {
            "https://app.example/appdashboard/help",
            "https://app.example/appdashboard/terms",
            "https://app.example/appdashboard/privacy",
            "https://play.google.com/store/apps/developer?id=flar2"
    };

    public final Fragment fragment;
    public final byte kind;

    public AboutClickListener(Fragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Kinds outside 0 to 3 do nothing instead of throwing ArrayIndexOutOfBoundsException.
        if (kind < 0 || kind >= PAGES.length) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PAGES[kind]));
        try {
            fragment.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
