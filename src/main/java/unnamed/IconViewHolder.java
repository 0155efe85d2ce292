/*
 * Holds a title view, a subtitle view and two icon views; the constructor only passes the view to
 * BaseViewHolder, so these fields start null.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class IconViewHolder extends BaseViewHolder {
    public TextView titleView;
    public TextView subtitleView;
    public ImageView leadingIcon;
    public ImageView trailingIcon;

    public IconViewHolder(View view) {
        super(view);
    }
}
