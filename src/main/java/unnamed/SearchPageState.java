/*
 * Plain mutable holder with no logic. Callers set the query, the rows and the paging counters
 * together, and nothing here keeps them consistent.
 */
package unnamed;

import java.util.ArrayList;

/** The state of the search screen's result list: the query, the rows found and the paging counters. */
public final class SearchPageState {
    /** The query of the results shown. */
    public String query = "";
    public final ArrayList results = new ArrayList();
    public int totalCount;
    public int loadedCount;
    public int page;
    public boolean hasMore;
}
