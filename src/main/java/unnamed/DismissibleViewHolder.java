/*
 * Holds a view holder's action button and close icon, looked up once by id from the given view so
 * that binding code can reuse them.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.google.android.material.button.MaterialButton;

import flar2.appdashboard.R;

public final class DismissibleViewHolder extends BaseViewHolder {
    public final ImageView closeIcon;
    public final MaterialButton button;

    public DismissibleViewHolder(View view) {
        super(view);
        this.button = (MaterialButton) view.findViewById(R.id.button);
        this.closeIcon = (ImageView) view.findViewById(R.id.close);
    }
}
