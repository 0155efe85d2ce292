/*
 * Row holder for a public intent in the APK details list; the constructor leaves card and summary
 * null until whoever binds the row assigns them.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

/**
 * One public intent of the app (type 35).
 */
public class PublicIntentHolder extends InfoHolder {
    public LinearLayout card;
    public TextView summary;

    public PublicIntentHolder(View itemView) {
        super(itemView);
    }
}
