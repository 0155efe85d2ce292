/*
 * Holds the banner row's action button and close icon, looked up once by resource id when the
 * holder is built so binding code can reuse them.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.google.android.material.button.MaterialButton;

import flar2.appdashboard.R;

public final class BannerViewHolder
extends BaseViewHolder {
    public final MaterialButton actionButton;
    public final ImageView closeButton;

    public BannerViewHolder(View view) {
        super(view);
        this.actionButton = (MaterialButton)view.findViewById(R.id.button);
        this.closeButton = (ImageView)view.findViewById(R.id.close);
    }
}
