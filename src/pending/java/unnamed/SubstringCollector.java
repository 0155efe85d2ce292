/*
 * For each (key, start index) pair it receives, stores the suffix of source from that index in
 * owner.results under the key.
 */
package unnamed;

import java.util.HashMap;
import java.util.function.BiConsumer;

public final class SubstringCollector implements BiConsumer {
    public final String source;
    public final SubstringHolder owner;

    public SubstringCollector(SubstringHolder substringHolder, String string) {
        this.owner = substringHolder;
        this.source = string;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        Integer key = (Integer) obj;
        Integer beginIndex = (Integer) obj2;
        HashMap results = owner.results;
        // Example: with source "abcdef", accept(1, 2) stores "cdef" under key 1; an index past the
        // string's length throws.
        results.put(key, source.substring(beginIndex.intValue()));
    }
}
