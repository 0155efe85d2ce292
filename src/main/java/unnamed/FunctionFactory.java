/*
 * A single Function whose behavior is chosen by kind. Kinds 0, 2 and 3 ignore the argument and
 * return a new empty WeakHashMap, HashSet or HashMap. Kind 1 parses a String into an Integer. Any
 * other kind maps an AppData to its lowercased appName, or to "" when the name is null.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.WeakHashMap;
import java.util.function.Function;

public final class FunctionFactory implements Function {
    public final byte kind;

    public FunctionFactory(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object arg) {
        switch (this.kind) {
            case 0:
                return new WeakHashMap<>();
            case 1:
                return Integer.valueOf((String) arg);
            case 2:
                return new HashSet();
            case 3:
                return new HashMap();
            default:
                String name = ((AppData) arg).appName;
                return name != null ? name.toLowerCase() : "";
        }
    }
}
