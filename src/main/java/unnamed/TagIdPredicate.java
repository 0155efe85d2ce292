/*
 * Matches list items by tag id. Each item is cast to AppEntry2, so an item of any other type
 * throws ClassCastException.
 */
package unnamed;

import java.util.function.Predicate;

/**
 * True for the tag with the given id.
 */
public final class TagIdPredicate implements Predicate {
    public final int tagId;

    public TagIdPredicate(int tagId) {
        this.tagId = tagId;
    }

    @Override
    public final boolean test(Object tag) {
        return ((AppEntry2) tag).tagId == tagId;
    }
}
