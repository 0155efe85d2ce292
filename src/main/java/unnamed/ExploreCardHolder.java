/*
 * Adds nothing to BaseViewHolder; it only gives the explore card holders a common type.
 */
package unnamed;

import android.view.View;

/**
 * Base of the explore screen's card holders (AppListAdapter2 mode 2); each card type's holder
 * finds its views in its constructor.
 */
public class ExploreCardHolder extends BaseViewHolder {
    public ExploreCardHolder(View view) {
        super(view);
    }
}
