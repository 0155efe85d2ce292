package unnamed;

import java.util.List;

/** What a tag picker (TagsBottomSheetFragment) does when the user creates or toggles a tag. */
public interface TagActions {
    /** Stores a new tag. */
    void saveTag(AppEntry2 tag);

    /** Adds the tag to, or removes it from, the picker's own package. */
    void applyToPackage(boolean add, AppEntry2 tag);

    /** Adds the tag to, or removes it from, each of the given packages. */
    void applyTagsToApps(boolean add, List packages, AppEntry2 tag);
}
