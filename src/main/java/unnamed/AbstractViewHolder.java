/*
 * Abstract item holder that only forwards its view to RecyclerItemHolder.
 */
package unnamed;

import android.view.View;

public abstract class AbstractViewHolder extends RecyclerItemHolder {
    public AbstractViewHolder(final View view) {
        super(view);
    }
}
