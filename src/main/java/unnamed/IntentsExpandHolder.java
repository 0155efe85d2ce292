/*
 * Holds the load intents button and its progress bar; the constructor sets neither field, so both
 * stay null until the adapter assigns them.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

/**
 * The button that loads the app's public intents (type 34).
 */
public class IntentsExpandHolder extends InfoHolder {
    public MaterialButton button;
    public ProgressBar progress;

    public IntentsExpandHolder(View itemView) {
        super(itemView);
    }
}
