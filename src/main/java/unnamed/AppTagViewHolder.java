/*
 * Holds a tag row's action button and close icon, looked up once by id from the row view so that
 * binding code can reuse them.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.google.android.material.button.MaterialButton;

import flar2.appdashboard.R;

public final class AppTagViewHolder extends BaseViewHolder {
    public final MaterialButton actionButton;
    public final ImageView closeIcon;

    public AppTagViewHolder(View view) {
        super(view);
        this.actionButton = (MaterialButton) view.findViewById(R.id.button);
        this.closeIcon = (ImageView) view.findViewById(R.id.close);
    }
}
