/*
 * Tests one element against a fixed query string, with the byte kind choosing both the element's
 * expected type and the match rule. The rules are substring checks on lowercased names or labels,
 * exact package or string equality, account extras read from intent URIs, and path-prefix
 * matching. Because it implements Predicate, it can be handed to stream calls such as anyMatch, as
 * kind 19 does with a nested filter. The query is never lowercased here, so substring kinds match
 * case-insensitively only when the caller passes a lowercase query.
 */
package unnamed;

import android.content.Intent;


import java.net.URISyntaxException;
import java.text.Collator;
import java.util.function.Predicate;

public final class QueryFilter implements Predicate {
    public final byte kind;
    public final String query;

    public QueryFilter(String query, byte kind) {
        this.kind = kind;
        this.query = query;
    }

    @Override
    public final boolean test(Object t) {
        String path;
        Collator collator;
        byte kind = this.kind;
        String query = this.query;
        // Each kind casts t to a fixed type, so an element of another type throws
        // ClassCastException rather than returning false.
        switch (kind) {
            case 0:
                return ((NamedItem) t).name.toLowerCase().contains(query);
            case 1:
                return ((NamedItem) t).name.toLowerCase().contains(query);
            case 2:
                return ((AppInfo3) t).packageName.equals(query);
            case 3:
                return ((AppInfo3) t).packageName.equals(query);
            case 4:
                return ((AppInfo3) t).packageName.equals(query);
            case 5:
                AppInfo3 info = (AppInfo3) t;
                boolean contains = info.getLabel().toLowerCase().contains(query);
                if (contains) {
                    return true;
                }
                return info.packageName.toLowerCase().contains(query);
            case 6:
                AppInfo3 labelInfo = (AppInfo3) t;
                return labelInfo.getLabel().toLowerCase().contains(query);
            case 7:
                // This is the reverse of kind 8: the element must be a substring of the query, so
                // an empty element string always matches.
                return query.contains((String) t);
            case 8:
                return ((String) t).equals(query);
            case 9:
                String dropboxUri = (String) t;
                // Kinds 9, 10 and 15 parse the element as an intent URI. A missing extra gives
                // null and equalsIgnoreCase(null) is false, so that entry never matches, and a
                // malformed URI is also treated as no match.
                try {
                    return query.equalsIgnoreCase(Intent.parseUri(dropboxUri, 0).getStringExtra("DROPBOX_ACCOUNT"));
                } catch (URISyntaxException e) {
                    return false;
                }
            case 10:
                String gdriveUri = (String) t;
                try {
                    return query.equalsIgnoreCase(Intent.parseUri(gdriveUri, 0).getStringExtra("GDRIVE_ACCOUNT"));
                } catch (URISyntaxException e) {
                    return false;
                }
            case 11:
                String entryPath = (String) t;
                if (entryPath.equals(query)) {
                    return true;
                }
                // This matches the query path itself or anything beneath it. Query "/a" accepts
                // "/a" and "/a/b" but not "/ab", because the slash is appended before the prefix
                // test.
                return entryPath.startsWith(query + "/");
            case 12:
                path = (String) t;
                if (path.equals(query)) {
                    return true;
                }
                return path.startsWith(query + "/");
            case 13:
                String path2 = (String) t;
                if (path2.equals(query)) {
                    return true;
                }
                return path2.startsWith(query + "/");
            case 14:
                // Kind 14 (a Document row, which no class has) is in QueryFilter_ScreenParts; nothing builds it.
                return false;
            case 15:
                String onedriveUri = (String) t;
                try {
                    return query.equalsIgnoreCase(Intent.parseUri(onedriveUri, 0).getStringExtra("ONEDRIVE_ACCOUNT"));
                } catch (URISyntaxException e) {
                    return false;
                }
            case 16:
                return ((String) t).equals(query);
            case 17:
                return ((String) t).equals(query);
            case 18:
                return ((AppUsageInfo) t).tag.name.equals(query);
            case 19:
                AppUsageInfo app = (AppUsageInfo) t;
                collator = TagsViewModel.collator;
                // kind 23 falls through to the default branch
                return app.apps.stream().anyMatch(new QueryFilter(query, (byte) 23));
            case 20:
                AppData details = (AppData) t;
                collator = TagsViewModel.collator;
                return details.appName.toLowerCase().contains(query);
            case 21:
                AppUsageInfo usage = (AppUsageInfo) t;
                collator = TagsViewModel.collator;
                return usage.tag.name.toLowerCase().contains(query);
            case 22:
                AppEntry2 entry = (AppEntry2) t;
                collator = TagsViewModel.collator;
                return entry.name.equals(query);
            // Covers kind 23 and every byte value not listed above.
            default:
                AppData defaultDetails = (AppData) t;
                collator = TagsViewModel.collator;
                return defaultDetails.appName.toLowerCase().contains(query);
        }
    }
}
