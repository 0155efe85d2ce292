/*
 * Row holder for the directories card, holding one TextView per path shown; the constructor sets
 * none of them, so they stay null until assigned.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

/**
 * The app's directories (type 28).
 */
public class DirsHolder extends InfoHolder {
    public TextView appDir;
    public TextView dataDir;
    public TextView protectedDir;
    public TextView extDir;
    public TextView nativeDir;

    public DirsHolder(View itemView) {
        super(itemView);
    }
}
