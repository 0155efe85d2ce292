/*
 * Three callbacks that a tag list reports through; each one passes the AppEntry2 the user acted
 * on.
 */
package unnamed;

import java.util.List;

/** Told when the user selects, removes or toggles a tag in a tag list (tag chips, filter sheets). */
public interface TagSelectionListener {
    void onTagSelected(boolean selected, List tags, AppEntry2 entry);

    void onTagRemoved(AppEntry2 entry);

    void onTagToggled(boolean checked, AppEntry2 entry);
}
