/*
 * View holder for a titled info row whose summary may hold a link; the title and summary fields
 * are assigned outside the constructor.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

/**
 * A titled row whose summary may be a link (type 41).
 */
public class LinkHolder extends InfoHolder {
    public TextView title;
    public TextView summary;

    public LinkHolder(View itemView) {
        super(itemView);
    }
}
