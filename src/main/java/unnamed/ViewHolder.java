/*
 * Holds the container, title, subtitle, detail and icon views of a RecyclerView row; the
 * constructor leaves all five to be assigned outside this class.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ViewHolder extends RecyclerView.ViewHolder {
    public View container;
    public TextView detail;
    public ImageView icon;
    public TextView subtitle;
    public TextView title;

    public ViewHolder(View v) {
        super(v);
    }
}
