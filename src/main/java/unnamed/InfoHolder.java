/*
 * Adds nothing to RecyclerView.ViewHolder beyond a shared type; each row kind subclasses it and
 * carries its own view fields.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of PackageInfoAdapter's row holders; onBindViewHolder casts to the subclass its view type
 * created.
 */
public class InfoHolder extends RecyclerView.ViewHolder {

    public InfoHolder(View itemView) {
        super(itemView);
    }
}
