/*
 * Static ModifiableMap helpers: one rejects entries, and the other merges a source map into a
 * target.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.Map;

public final class MapOps {
    public static void checkNullEntry(Object obj, Object obj2) {
        ModifiableMap modifiableMap = (ModifiableMap) obj;
        // A non-null value is rejected outright. With null, only an empty map returns normally,
        // while a non-empty one ends in a NullPointerException from throw null.
        if (obj2 != null) {
            Errors.throwUnsupported();
            return;
        }
        if (!modifiableMap.isEmpty()) {
            Iterator it = modifiableMap.entrySet().iterator();
            if (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                entry.getKey();
                entry.getValue();
                throw null;
            }
        }
    }

    public static ModifiableMap mergeInto(Object obj, Object obj2) {
        ModifiableMap modifiableMap = (ModifiableMap) obj;
        AbstractMap abstractMap = (ModifiableMap) obj2;
        if (!abstractMap.isEmpty()) {
            if (!modifiableMap.mutable) {
                // The copy replaces the target, so callers must keep the returned map rather than
                // the one they passed in.
                modifiableMap = modifiableMap.copy();
            }
            modifiableMap.makeMutable();
            if (!abstractMap.isEmpty()) {
                modifiableMap.putAll(abstractMap);
            }
        }
        return modifiableMap;
    }
}
