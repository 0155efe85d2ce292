/*
 * Callback that receives one SearchResult through onResult.
 */
package unnamed;

public interface ResultCallback4 {
    void onResult(SearchResult result);
}
