/*
 * A view holder of the explore lists. The constructor leaves chipView null; it is a public field
 * set after construction.
 */
package unnamed;

import android.view.View;

import com.google.android.material.chip.Chip;

/** Tag chip row of the explore lists. */
public final class TagHolder extends ExploreHolder {
    public Chip chipView;

    public TagHolder(View itemView) {
        super(itemView);
    }
}
