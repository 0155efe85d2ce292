/*
 * Plain holder: apps is final and starts empty, so the parser only appends to it, while total is
 * set on its own.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a store search as AppHelpers.parseSearchResults reads it: the total hit count and
 * the apps of this page.
 */
public final class SearchResults {
    public int total;
    public final List<SearchResultApp> apps = new ArrayList<>();
}
