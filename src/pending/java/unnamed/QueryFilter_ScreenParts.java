/*
 * Kind 14 matches a row when its lowercased text contains the query. The query itself is not
 * lowercased here, so it must already be lowercase to match. Every other kind returns false.
 */
package unnamed;

/**
 * Stays out of the build: QueryFilter kind 14 (a search over Document rows with a text field; no
 * class named Document is in the tree), moved unchanged out of QueryFilter.test. Nothing builds
 * kind 14; put it back when that class is written.
 */
final class QueryFilter_ScreenParts {
    boolean test(QueryFilter f, Object t) {
        String query = f.query;
        switch (f.kind) {
            case 14:
                return ((Document) t).text.toLowerCase().contains(query);
        }
        return false;
    }
}
