/*
 * One Predicate class serves several list filters and picks its test by kind. Unknown kinds reject
 * every entry.
 */
package unnamed;

import java.util.Locale;
import java.util.function.Predicate;

/**
 * Tests list entries against a text (TagsViewModel). query is already lower case for the search
 * kinds.
 * 19: a tag (AppUsageInfo) whose name does not contain the query but has an app whose name does.
 * 20: an app (AppData) whose name contains the query.
 * 21: a tag (AppUsageInfo) whose name contains the query.
 * 22: a tag (AppEntry2) named like the text, case ignored.
 */
public final class StringPredicate implements Predicate {
    private final String text;
    private final byte kind;

    public StringPredicate(String text, byte kind) {
        this.text = text;
        this.kind = kind;
    }

    /**
     * Lowercases with Locale.ROOT, so the result does not depend on the device language. A null
     * value never matches, and an empty query matches every non-null value.
     */
    private static boolean contains(String value, String query) {
        return value != null && value.toLowerCase(Locale.ROOT).contains(query);
    }

    @Override
    public boolean test(Object o) {
        switch (kind) {
            case 19: {
                AppUsageInfo usage = (AppUsageInfo) o;
                // Tags whose own name matches are excluded, so kinds 19 and 21 pick disjoint sets.
                // With query "mail", tag "Mail" passes only 21, while tag "Work" holding app
                // "Gmail" passes only 19.
                if (contains(usage.tag.name, text)) {
                    return false;
                }
                for (Object app : usage.apps) {
                    if (contains(((AppData) app).appName, text)) {
                        return true;
                    }
                }
                return false;
            }
            case 20:
                return contains(((AppData) o).appName, text);
            case 21:
                return contains(((AppUsageInfo) o).tag.name, text);
            case 22: {
                AppEntry2 tag = (AppEntry2) o;
                // equalsIgnoreCase compares case-insensitively without lowercasing first, so this
                // kind works whatever the case of text. A null entry or name gives false.
                return tag != null && tag.name != null && tag.name.equalsIgnoreCase(text);
            }
            default:
                return false;
        }
    }
}
