/*
 * A ViewHolder that only carries references: its view fields start as null and stay null until the
 * adapter assigns them, so binding must not run before that.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A row of the new-and-updated list; the adapter fills the view fields after inflating. */
public final class NewUpdatedViewHolder extends RecyclerView.ViewHolder {
    public TextView itemTitle;
    public TextView summary;
    public TextView version;
    public TextView changelog;
    public ImageView icon;
    public LinearLayout changelogLayout;

    public NewUpdatedViewHolder(View itemView) {
        super(itemView);
    }
}
