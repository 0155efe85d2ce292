/*
 * View holder for the add-tag chip row. The constructor leaves chipView null, so it is assigned by
 * whatever binds the row.
 */
package unnamed;

import android.view.View;

import com.google.android.material.chip.Chip;

/** The add-tag chip row of the explore lists. */
public final class AddTagHolder extends ExploreHolder {
    public Chip chipView;

    public AddTagHolder(View itemView) {
        super(itemView);
    }
}
