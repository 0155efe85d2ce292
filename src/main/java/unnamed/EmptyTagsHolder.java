package unnamed;

import android.view.View;
import com.google.android.material.button.MaterialButton;

import flar2.appdashboard.R;

/**
 * The tags card when there are no tags (explore_parent_tags_empty): the new-tag button.
 */
public final class EmptyTagsHolder extends ExploreCardHolder {
    public final MaterialButton button;

    public EmptyTagsHolder(View view) {
        super(view);
        this.button = (MaterialButton) view.findViewById(R.id.button);
    }
}
