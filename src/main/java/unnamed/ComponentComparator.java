/*
 * Comparator over ComponentEntry; mode 8 compares export state and every other mode compares short
 * names.
 */
package unnamed;

import java.util.Comparator;

/**
 * Orders components: 6 by short name ignoring case; 8 exported ones first (a stable sort keeps
 * the name order within each part).
 */
public final class ComponentComparator implements Comparator<Object> {
    public final byte mode;

    public ComponentComparator(byte mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object a, Object b) {
        ComponentEntry first = (ComponentEntry) a;
        ComponentEntry second = (ComponentEntry) b;
        if (mode == 8) {
            // Arguments are swapped so true sorts first: exported first vs unexported second gives
            // Boolean.compare(false, true), which is -1.
            return Boolean.compare(second.exported, first.exported);
        }
        // String.valueOf turns a null name into "null", so it is sorted as that text rather than
        // throwing.
        return String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(first.packageName), String.valueOf(second.packageName));
    }
}
