/*
 * Keeps its own insertion-ordered copy of a source map's entries, taken once when constructed.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class CopiedMap {

    public final LinkedHashMap entries = new LinkedHashMap();

    public CopiedMap(LinkedHashMap source) {
        entries.putAll(source); // Copy the entries
    }
}
